package com.ibm.etools.zseries.util.preferences;

/**
 * Default values and the daemon login property shared by the launcher and its preference pages.
 */
public interface IZOSServerLauncherConstants {
	/** Default server path and launch command for SSH. */
	public static final String SERVER_PATH_EDEFAULT = "dstore"; //$NON-NLS-1$
	public static final String SERVER_SCRIPT_EDEFAULT = "./server.zseries"; //$NON-NLS-1$

	/** Label and values of the "Daemon_Auth=" launcher property. */
	public static final String DAEMON_AUTHENTICATION_LABEL = "Daemon authentication"; //$NON-NLS-1$
	public static final String DAEMON_AUTHENTICATION_PASSWORD = "password"; //$NON-NLS-1$
	public static final String DAEMON_AUTHENTICATION_CERTIFICATE = "certificate"; //$NON-NLS-1$
}
