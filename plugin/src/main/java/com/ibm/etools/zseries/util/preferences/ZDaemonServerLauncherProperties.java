/*
 * Holds one system's launcher settings. Ports and the daemon auth type are kept as strings and
 * parsed to ints only when read, with a class default used when a value does not parse. The
 * constructor maps a type name to one of four ServerLaunchType literals. initFromPersistence fills
 * the remaining fields from the properties that ZOSServerLauncherPropertiesUtil.extractProperties
 * returns for a stored entry.
 */
package com.ibm.etools.zseries.util.preferences;

import org.eclipse.rse.core.subsystems.ServerLaunchType;

public class ZDaemonServerLauncherProperties implements IZOSServerLauncherProperties, IZOSServerLauncherConstants {

	private String systemName = ""; //$NON-NLS-1$
	/**
	 * Stays null when the constructor's type name matches none of the four literals.
	 */
	protected ServerLaunchType launcherType;	

	/**
	 * These two have no initializer, so they start as null. Integer.parseInt(null) throws
	 * NumberFormatException, so the int getters return the defaults until a setter or
	 * initFromPersistence fills them.
	 */
	private String daemonPort;
	private String daemonAuthType;
	private String rexecPort = ""; //$NON-NLS-1$	
	
	private String installPath = ""; //$NON-NLS-1$
	private String scriptFileName = ""; //$NON-NLS-1$
	private String SSHPort = ""; //$NON-NLS-1$
	private String SSHAuthentication = ""; //$NON-NLS-1$	
	private String dataStoreForSSH = ""; //$NON-NLS-1$	
	private String scriptForSSH = ""; //$NON-NLS-1$	
	
	public static final int DEFAULT_DAEMON_PORT = 4035;
	public static final int DEFAULT_DAEMON_AUTH_TYPE = 0;
	public static final int DEFAULT_REXEC_PORT = 512;	
	public static final String DEFAULT_INSTALL_HOME = "dstore"; //$NON-NLS-1$
	public static final String DEFAULT_START_COMMAND_zOS = "./server.zseries"; //$NON-NLS-1$
	public static final String DEFAULT_START_COMMAND_zLinux = "./server.linux"; //$NON-NLS-1$
	public static final int DEFAULT_SSH_PORT = 22;	
	public static final String DEFAULT_SSH_AUTHENTICATION = "password"; //$NON-NLS-1$	
	
	
	private boolean auto_detect;
	private boolean use_ssl_running = false;
	private boolean use_ssl_rexec = false;


	public ZDaemonServerLauncherProperties(String hostName, String type) {
		this.systemName = hostName;
		
		// Matches by literal name. A null type throws NullPointerException here, so callers must
		// pass a non-null name.
		if (type.equals(ServerLaunchType.RUNNING_LITERAL.getName())) {
			launcherType=ServerLaunchType.RUNNING_LITERAL;
		} else if (type.equals(ServerLaunchType.DAEMON_LITERAL.getName())) {
			launcherType=ServerLaunchType.DAEMON_LITERAL;			
		} else if (type.equals(ServerLaunchType.REXEC_LITERAL.getName())) {
			launcherType=ServerLaunchType.REXEC_LITERAL;						
		} else if (type.equals(ServerLaunchType.SSH_LITERAL.getName())) {
			launcherType=ServerLaunchType.SSH_LITERAL;									
		}
		
	}
	
	public void setDaemonPort(String port) {
		daemonPort = port;
	}
	
	public void setDaemonAuthType(String authType) {
		daemonAuthType = authType;
	}
	
	public void setREXECPort(String port) {
		rexecPort = port;
	}
	
	public void setInstalledPath(String path) {
		installPath = path;
	}
		
	public void setStartingCommand(String command) {
		scriptFileName = command;
	}
	
	public void setSSHPort(String port) {
		SSHPort = port;
	}
	
	public void setSSHAuthentication(String auth) {
		SSHAuthentication = auth;
	}
	
	//
	//  Interface methods
	//
	
	public String getSystemName() {
		return systemName;
	}
	
	public ServerLaunchType getServerLauncherType() {
		return launcherType;
	}
	
	public int getREXECPortAsInt() {
		return parseInt(rexecPort, DEFAULT_REXEC_PORT);
	}
	
	public String getServerInstallPath() {
		return installPath;
	}
	
	public String getServerInvocation() {
		return scriptFileName;
	}
	
	/**
	 * Uses the same fallback as parseInt but also prints the stack trace of the failure. For
	 * example, a null or "abc" daemon port yields 4035.
	 */
	public int getDaemonPortAsInt() {
		int port;
		try {
			port = Integer.parseInt(daemonPort);
		} catch (NumberFormatException e) {
			port = DEFAULT_DAEMON_PORT;
			e.printStackTrace();
		} 
		return port;
	}		
	
	public int getDaemonAuthTypeAsInt() {
		return parseInt(daemonAuthType, DEFAULT_DAEMON_AUTH_TYPE);
	}	
	
	public int getSSHPortAsInt() {
		return parseInt(SSHPort, DEFAULT_SSH_PORT);
	}	

	/**
	 * The stored value as a number; the default when it is missing or not a number.
	 */
	private static int parseInt(String value, int defaultValue) {
		try {
			// Integer.parseInt does not trim, so "" or " 22" also throws and yields the default,
			// for example 22 for the SSH port.
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
	
	public String getSSHAuthentication() {
		return SSHAuthentication;  
	}

	public void setDataStoreLocationForSSH(String dataStoreForSSH) {
		this.dataStoreForSSH = dataStoreForSSH;
	}

	public void setDataStoreScriptLocationForSSH(String scriptForSSH) {
		this.scriptForSSH = scriptForSSH;
	}
	
	public String getDataStoreLocationForSSH() {
		return dataStoreForSSH;
	}
	
	public String getDataStoreScriptLocationForSSH() {
		return scriptForSSH;
	}
	
	public boolean isAutoDetect() {
		return auto_detect;
	}

	public void setAuto_detect(boolean auto_detect) {
		this.auto_detect = auto_detect;
	}
	
	
	public boolean isUseSSLRunning() {
		return use_ssl_running;
	} 
	
	public void setUseSSLRunning(boolean use_ssl_running) {
		this.use_ssl_running = use_ssl_running;
	}	
	
	public boolean isUseSSLRexec() {
		return use_ssl_rexec;
	} 
	
	public void setUseSSLRexec(boolean use_ssl_rexec) {
		this.use_ssl_rexec = use_ssl_rexec;		
	}		
	
	
	/**
	 * Read the properties from the persistence string.
	 */	
	protected String initFromPersistence(String persistenceEntry) {
		IZOSServerLauncherProperties properties = ZOSServerLauncherPropertiesUtil.extractProperties(persistenceEntry, ""); //$NON-NLS-1$ 

		this.installPath = properties.getServerInstallPath();
		this.scriptFileName = properties.getServerInvocation();
		// Ports are stored back as the string form of the parsed ints. A later get...AsInt call
		// therefore parses a value that is already numeric.
		this.rexecPort = String.valueOf(properties.getREXECPortAsInt());
		this.daemonPort = String.valueOf(properties.getDaemonPortAsInt());

		this.dataStoreForSSH = properties.getDataStoreLocationForSSH();
		this.scriptForSSH = properties.getDataStoreScriptLocationForSSH();
		this.SSHPort = String.valueOf(properties.getSSHPortAsInt());
		this.SSHAuthentication = properties.getSSHAuthentication();

		// The SSL and auto-detect flags are copied as well. addToPreference writes them as markers
		// appended after the SSH_Auth value.
		this.use_ssl_running = properties.isUseSSLRunning();
		this.use_ssl_rexec = properties.isUseSSLRexec();
		this.auto_detect = properties.isAutoDetect();


		// Returns the entry unchanged. populateTable ignores the returned value.
		return persistenceEntry;
	}	
	
	
	
}
