/*
 * Read side of one launcher's settings, implemented both by stored entries and by the launcher
 * forms, so a dialog can take any setting from either one.
 */
package com.ibm.etools.zseries.util.preferences;

import org.eclipse.rse.core.subsystems.ServerLaunchType;

/**
 * The launcher settings of one host, or the defaults.
 */
public interface IZOSServerLauncherProperties {
	public String getSystemName();

	public ServerLaunchType getServerLauncherType();

	public String getServerInstallPath();

	public String getServerInvocation();

	public int getREXECPortAsInt();

	public int getDaemonPortAsInt();

	/**
	 * An index into the daemon login list: 0 is password and 1 is certificate, as the forms select
	 * it.
	 */
	public int getDaemonAuthTypeAsInt();

	public int getSSHPortAsInt();

	public String getSSHAuthentication();

	public String getDataStoreLocationForSSH();

	public String getDataStoreScriptLocationForSSH();

	public boolean isAutoDetect();

	public boolean isUseSSLRexec();

	public boolean isUseSSLRunning();
}
