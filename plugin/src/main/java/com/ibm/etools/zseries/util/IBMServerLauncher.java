package com.ibm.etools.zseries.util;

import com.ibm.etools.zseries.util.preferences.IZOSServerLauncherConstants;
import com.ibm.etools.zseries.util.preferences.IZOSServerLauncherProperties;
import com.ibm.etools.zseries.util.preferences.PreferenceResource;
import com.ibm.etools.zseries.util.preferences.ZDaemonServerLauncherProperties;
import com.ibm.etools.zseries.util.preferences.ZOSServerLauncherPropertiesUtil;

import org.eclipse.core.runtime.Preferences;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.core.model.IProperty;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.PropertyType;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.RemoteServerLauncher;
import org.eclipse.rse.core.subsystems.ServerLaunchType;
import org.eclipse.rse.internal.core.RSECoreMessages;

/**
 * USS Daemon/ZDaemon Server Launcher.
 */
public class IBMServerLauncher extends RemoteServerLauncher implements IZOSServerLauncherConstants {
	
	/**
	 * Standard SSH port, used both as the field default and by restoreIBMDefault.
	 */
	protected static final int SSH_PORT_EDEFAULT = 22;

	// SSH daemon
	protected int _sshPort = SSH_PORT_EDEFAULT;
	protected String _serverSSHPath = SERVER_PATH_EDEFAULT;
	protected String _serverSSHScript = SERVER_SCRIPT_EDEFAULT;
	protected String _sshAuthType = null;

	// daemon (0 = password login)
	protected int _daemonAuthType = 0;
	
	/** Flag used to hide/show certificate preference for daemon login */
	private boolean _showCertificate = false;
	
	
	/**
	 * Constructor
	 */
	public IBMServerLauncher(String name, IConnectorService connectorService)
	{
		// Field initializers such as _sshPort = 22 run only after this superclass constructor
		// returns.
		super(name, connectorService);	
		
		// cache daemon certificate preference
		Preferences store = UtilPlugin.getDefault().getPluginPreferences();
		// A key that was never stored shows the certificate option, rather than taking
		// getBoolean's false default.
		boolean showCertificateIsDefined = store.contains(UtilPlugin.SHOW_CERTIFICATE);
		if (showCertificateIsDefined)
			_showCertificate = store.getBoolean(UtilPlugin.SHOW_CERTIFICATE);
		else
			_showCertificate = true;
		
		// retrieve hostname property
		String hostName = connectorService.getHostName();
		// if persistent preferences exist, set properties from them
		initialPreferences(hostName);

	}
	
	/**
	 * Initialize based on persistent preferences
	 */
	protected void initialPreferences(String hostName) {
		// Properties are looked up per host name; a null result falls through to the platform
		// defaults.
		IZOSServerLauncherProperties properties = ZOSServerLauncherPropertiesUtil.getZOSPreferences("USSSubSystemServerLauncherPreferences", hostName); //$NON-NLS-1$
		initialPreferences(properties);
	}
	
	/**
	 * Initialize based on given properties
	 */
	protected void initialPreferences(IZOSServerLauncherProperties properties) {
		if (properties == null) {
			setDefaultPreferences();
		} else {
			setServerLaunchType(properties.getServerLauncherType());
			setServerPath(properties.getServerInstallPath());
			setServerScript(properties.getServerInvocation());
			setRexecPort(properties.getREXECPortAsInt());
			setDaemonPort(properties.getDaemonPortAsInt());
			setDaemonAuthType(properties.getDaemonAuthTypeAsInt());
			setSSHPort(properties.getSSHPortAsInt());
			setSSHAuthType(properties.getSSHAuthentication());
			setServerSSHPath(properties.getDataStoreLocationForSSH());
			setServerSSHScript(properties.getDataStoreScriptLocationForSSH());
			setAutoDetectSSL(properties.isAutoDetect());
			// SSL is on if either the REXEC or the running-server SSL flag is set.
			getConnectorService().setIsUsingSSL(properties.isUseSSLRexec() || properties.isUseSSLRunning());
		}
	}
	
	/**
	 * Initialize the default preferences for launcher based on platform preferences
	 */
	protected void setDefaultPreferences() {
		IPreferenceStore store = ZOSServerLauncherPropertiesUtil.getZOSPreferenceStore();
		// JFace returns an empty string for a missing key, which selects the hard-coded defaults
		// below.
		String preferencesString = store.getString("USSSubSystemServerLauncherPreferencesDefault"); //$NON-NLS-1$
		setDefaultPreferences(preferencesString);
	}
	
	/**
	 * Reset based on given default preferences
	 */
	protected void setDefaultPreferences(String preferencesString) {
		// Empty means no stored default string exists, so the hard-coded values apply.
		if (preferencesString.length() < 1) {
			restoreIBMDefault();
		} else {
		
			ZDaemonServerLauncherProperties properties = ZOSServerLauncherPropertiesUtil.extractProperties(preferencesString, "");
			setServerLaunchType(properties.getServerLauncherType());
			setServerPath(properties.getServerInstallPath());
			setServerScript(properties.getServerInvocation());
			setRexecPort(properties.getREXECPortAsInt());
			setDaemonPort(properties.getDaemonPortAsInt());
			setDaemonAuthType(properties.getDaemonAuthTypeAsInt());
			setSSHPort(properties.getSSHPortAsInt());
			setSSHAuthType(properties.getSSHAuthentication());
			setServerSSHPath(properties.getDataStoreLocationForSSH());
			setServerSSHScript(properties.getDataStoreScriptLocationForSSH());
			setAutoDetectSSL(properties.isAutoDetect());
			// SSL is on if either the REXEC or the running-server SSL flag is set.
			getConnectorService().setIsUsingSSL(properties.isUseSSLRexec() || properties.isUseSSLRunning());
		}
	}	
	
	/**
	 * Restore IBM's default values for server launcher
	 */
	public void restoreIBMDefault() {
		// Default ports plus daemon auth type 0, the password login noted at the field. The launch
		// type comes from UtilPlugin, which a product extension can change.
		setRexecPort(ZDaemonServerLauncherProperties.DEFAULT_REXEC_PORT);
		setDaemonPort(ZDaemonServerLauncherProperties.DEFAULT_DAEMON_PORT);
		setDaemonAuthType(ZDaemonServerLauncherProperties.DEFAULT_DAEMON_AUTH_TYPE);
		setServerPath("dstore");
		setServerScript("./server.zseries");
		setServerLaunchType(UtilPlugin.getDefault().getDefaultServerLauncherType());
		setSSHPort(SSH_PORT_EDEFAULT);
		setSSHAuthType("password");
		setServerSSHPath("dstore");
		setServerSSHScript("./server.zseries");
		// SSL is off by default
		setAutoDetectSSL(false);
		getConnectorService().setIsUsingSSL(false);
	}
	
	/**
	 * Required hook to advertise which launch types this launcher supports.
	 */
	protected ServerLaunchType[] getSupportedLauncherEnumTypes() {
		// Every type listed here is offered to the user; a type left out cannot be selected.
		return new ServerLaunchType[] {ServerLaunchType.DAEMON_LITERAL, ServerLaunchType.REXEC_LITERAL, ServerLaunchType.RUNNING_LITERAL, ServerLaunchType.SSH_LITERAL};
	}	

	/**
	 * Internal routine to restore property values from persistence
	 */
	@Override
	public void restoreFromProperties()
	{
		// The usingSSH and daemon flags below read _serverLaunchType, so they come after the
		// superclass restore.
		super.restoreFromProperties();
		IPropertySet set = getPropertySet("Launcher Properties");
		if (set != null) 
		{
			try 
			{
				// A null launch type counts as not SSH, while the daemon check further down treats
				// null as daemon.
				boolean usingSSH = _serverLaunchType != null && _serverLaunchType.getType() == ServerLaunchType.SSH;
				// ssh port
				IProperty sshPortProperty = set.getProperty("Port_s=");

				if (sshPortProperty != null)
				{
					sshPortProperty.setEnabled(usingSSH);
					sshPortProperty.setLabel(RSECoreMessages.RESID_CONNECTION_PORT_LABEL);
					// A non-numeric stored port throws here, and the catch then skips every
					// property after this one.
					_sshPort = Integer.parseInt(sshPortProperty.getValue());	
				}
				// ssh server path
				IProperty serverPathProperty = set.getProperty("Path_SSH=");
				if (serverPathProperty != null)
				{
					serverPathProperty.setEnabled(usingSSH);
					serverPathProperty.setLabel(RSECoreMessages.RESID_PROP_SERVERLAUNCHER_PATH);
					_serverSSHPath = serverPathProperty.getValue();	
				}
				// ssh server invocation
				IProperty serverScriptProperty = set.getProperty("Command_SSH=");
				if (serverScriptProperty != null)
				{
					serverScriptProperty.setEnabled(usingSSH);
					serverScriptProperty.setLabel(RSECoreMessages.RESID_PROP_SERVERLAUNCHER_INVOCATION);
					_serverSSHScript = serverScriptProperty.getValue();	
				}
				// ssh authentication				
				IProperty sshAuthTypeProperty = set.getProperty("SSH_Auth=");
				if (sshAuthTypeProperty != null)
				{
					sshAuthTypeProperty.setEnabled(usingSSH);
					sshAuthTypeProperty.setLabel(PreferenceResource.getString("USSServerLauncherComposite.Table.SSH_Authentication"));				
					_sshAuthType = sshAuthTypeProperty.getValue();
				}
				// daemon authentication
				IProperty daemonAuthTypeProperty = set.getProperty("Daemon_Auth=");
				// When the certificate option is hidden, the property is only disabled and
				// _daemonAuthType keeps its current value.
				if (_showCertificate)
				{
					boolean daemon = _serverLaunchType == null || _serverLaunchType.getType() == ServerLaunchType.DAEMON;
					if (daemonAuthTypeProperty != null)
					{
						daemonAuthTypeProperty.setEnabled(daemon);
						daemonAuthTypeProperty.setLabel(DAEMON_AUTHENTICATION_LABEL);
						String daemonAuthType = daemonAuthTypeProperty.getValue();
						// A value matching neither constant leaves _daemonAuthType unchanged.
						if (daemonAuthType.equals(DAEMON_AUTHENTICATION_PASSWORD))
						{
							_daemonAuthType = 0;	
						}
						else if (daemonAuthType.equals(DAEMON_AUTHENTICATION_CERTIFICATE))
						{
							_daemonAuthType = 1;	
						}
						// set credentials provider
						IConnectorService conService = getConnectorService();
						if (conService instanceof DStoreWithSSHConnectorService)
						{
							DStoreWithSSHConnectorService dsconService = (DStoreWithSSHConnectorService)conService;
							dsconService.setCredentialsProvider(this);
						}		
					}
				}
				else
				{
					if (daemonAuthTypeProperty != null)
					{
						daemonAuthTypeProperty.setEnabled(false);
					}	
				}
			} catch (Exception e) {
				// Fields restored before the failure keep their new values; the rest keep their
				// old ones.
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Internal routine to save current property values to persistence
	 */
	@Override
	public void saveToProperties()
	{
		super.saveToProperties();
		IPropertySet set = getPropertySet("Launcher Properties");
		if (set != null) 
		{	
			// ssh port
			IProperty sshPortProperty = set.addProperty("Port_s=", ""+_sshPort, PropertyType.getIntegerPropertyType());
			// _serverLaunchType is dereferenced without a null check here, unlike in
			// restoreFromProperties.
			boolean usingSSH = _serverLaunchType.getType() == ServerLaunchType.SSH;
			sshPortProperty.setEnabled(usingSSH);
			sshPortProperty.setLabel(RSECoreMessages.RESID_CONNECTION_PORT_LABEL);

			// ssh server path				
			IProperty serverPathProperty = set.addProperty("Path_SSH=", ""+_serverSSHPath);
			serverPathProperty.setLabel(RSECoreMessages.RESID_PROP_SERVERLAUNCHER_PATH);
			serverPathProperty.setEnabled(usingSSH);
			
			// ssh server invocation				
			IProperty serverScriptProperty = set.addProperty("Command_SSH=", ""+_serverSSHScript);
			serverScriptProperty.setEnabled(usingSSH);
			serverScriptProperty.setLabel(RSECoreMessages.RESID_PROP_SERVERLAUNCHER_INVOCATION);
			
			// ssh authentication				
			IProperty sshAuthTypeProperty = set.addProperty("SSH_Auth=", ""+_sshAuthType, 
					PropertyType.getEnumPropertyType(new String[] {"password", "key"}));
			sshAuthTypeProperty.setEnabled(usingSSH);
			sshAuthTypeProperty.setLabel(PreferenceResource.getString("USSServerLauncherComposite.Table.SSH_Authentication"));
			
			boolean daemon = _serverLaunchType.getType() == ServerLaunchType.DAEMON;
			// Any value other than 0 or 1 is saved as password.
			String daemonAuthType = DAEMON_AUTHENTICATION_PASSWORD;
			if (_daemonAuthType == 0)
			{
				daemonAuthType = DAEMON_AUTHENTICATION_PASSWORD;	
			}
			else if (_daemonAuthType == 1)
			{
				daemonAuthType = DAEMON_AUTHENTICATION_CERTIFICATE;	
			}
					
			// daemon authentication				
			IProperty daemonAuthTypeProperty = set.addProperty("Daemon_Auth=", daemonAuthType, 
					PropertyType.getEnumPropertyType(new String[] {DAEMON_AUTHENTICATION_PASSWORD, DAEMON_AUTHENTICATION_CERTIFICATE}));

			// The property is always written; the flag only controls whether it is enabled and
			// labelled.
			if (_showCertificate)
			{
				daemonAuthTypeProperty.setEnabled(daemon);
				daemonAuthTypeProperty.setLabel(DAEMON_AUTHENTICATION_LABEL);
			}
			else
			{
				daemonAuthTypeProperty.setEnabled(false);
			}
		}
	}

	/**
	 * @return Returns the _sshPort.
	 */
	public int getSSHPort() {
		return _sshPort;
	}
	/**
	 * @param port The _sshPort to set.
	 */
	public void setSSHPort(int port) {
		_sshPort = port;
	}
	/**
	 * @return Returns the _serverSSHPath.
	 */
	public String getServerSSHPath() {
		return _serverSSHPath;
	}
	/**
	 * @param path The _serverSSHPath to set.
	 */
	public void setServerSSHPath(String path) {
		_serverSSHPath = path;
	}
	/**
	 * @return Returns the _serverSSHScript.
	 */
	public String getServerSSHScript() {
		return _serverSSHScript;
	}
	/**
	 * @param script The _serverSSHScript to set.
	 */
	public void setServerSSHScript(String script) {
		_serverSSHScript = script;
	}
	/**
	 * @return Returns the _sshAuthType.
	 */
	public String getSSHAuthType() {
		return _sshAuthType;
	}
	/**
	 * @param authType The _sshAuthType to set.
	 */
	public void setSSHAuthType(String authType) {
		_sshAuthType = authType;
	}
	
	/**
	 * @return Returns the _daemonAuthType.
	 */
	public int getDaemonAuthType() {
		return _daemonAuthType;
	}
	/**
	 * @param type The _daemonAuthType to set.
	 */
	public void setDaemonAuthType(int type) {
		// Every call, including those made from the constructor through initialPreferences,
		// re-registers this launcher as credentials provider.
		_daemonAuthType = type;
		// set credentials provider
		IConnectorService conService = getConnectorService();
		if (conService instanceof DStoreWithSSHConnectorService)
		{
			DStoreWithSSHConnectorService dsconService = (DStoreWithSSHConnectorService)conService;
			dsconService.setCredentialsProvider(this);
		}					
	}	
	
	/**
	 * Overriding super class so as to return the corresponding
	 * server script for dstore server running in console mode.
	 * @return The stored server script name or command
	 */
	@Override
	public String getServerScript()
	{	
		String serverScript = super.getServerScript();
		// For this system type the user ID is appended after a space, e.g. "./server.zseries" and
		// user USER1 give "./server.zseries USER1". It is built from _serverScript rather than the
		// superclass result.
		if (getConnectorService().getHost().getSystemType().getId().equals("com.ibm.etools.zos.system"))
		{
			serverScript = _serverScript + " " + getConnectorService().getUserId();
		}		
		return serverScript;
	}	
	
	/**
	 * Returns the server script value of the super class -
	 * used if an object of this class is used to populate server script property.
	 * @return The stored server script name or command
	 */
	public String getServerScriptForProperties()
	{
		// Gives the stored script without the user ID that getServerScript may append.
		return super.getServerScript();
	}
}
