/*
 * Stand-in for RSE's remote server launcher: the base settings of how a connection starts its
 * server, saved to and restored from the "Launcher Properties" set of the connection.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IPropertySet;

public class RemoteServerLauncher {
	protected static final String PROPERTY_SET_NAME = "Launcher Properties"; //$NON-NLS-1$

	private final IConnectorService connectorService;

	protected ServerLaunchType _serverLaunchType = ServerLaunchType.DAEMON_LITERAL;
	protected String _serverPath;
	protected String _serverScript;
	protected int _rexecPort;
	protected int _daemonPort;
	protected boolean _autoDetectSSL;

	public RemoteServerLauncher(String name, IConnectorService connectorService) {
		// The name is ignored here, while RSE's launcher keeps it as its name.
		this.connectorService = connectorService;
	}

	public IConnectorService getConnectorService() {
		return connectorService;
	}

	/**
	 * The launcher's property sets are kept with its connection.
	 */
	public IPropertySet getPropertySet(String setName) {
		return connectorService.getHost().getPropertySet(setName);
	}

	public ServerLaunchType getServerLaunchType() {
		return _serverLaunchType;
	}

	public void setServerLaunchType(ServerLaunchType type) {
		_serverLaunchType = type;
	}

	public String getServerPath() {
		return _serverPath;
	}

	public void setServerPath(String path) {
		_serverPath = path;
	}

	public String getServerScript() {
		return _serverScript;
	}

	public void setServerScript(String script) {
		_serverScript = script;
	}

	public int getRexecPort() {
		return _rexecPort;
	}

	public void setRexecPort(int port) {
		_rexecPort = port;
	}

	public int getDaemonPort() {
		return _daemonPort;
	}

	public void setDaemonPort(int port) {
		_daemonPort = port;
	}

	public boolean getAutoDetectSSL() {
		return _autoDetectSSL;
	}

	public void setAutoDetectSSL(boolean autoDetect) {
		_autoDetectSSL = autoDetect;
	}

	public void saveToProperties() {
		IHost host = connectorService.getHost();
		IPropertySet set = host.getPropertySet(PROPERTY_SET_NAME);
		if (set == null)
			set = host.createPropertySet(PROPERTY_SET_NAME);
		set.addProperty("server.launch.type", _serverLaunchType.getName()); //$NON-NLS-1$
		set.addProperty("server.path", _serverPath); //$NON-NLS-1$
		set.addProperty("server.script", _serverScript); //$NON-NLS-1$
		set.addProperty("rexec.port", String.valueOf(_rexecPort)); //$NON-NLS-1$
		set.addProperty("daemon.port", String.valueOf(_daemonPort)); //$NON-NLS-1$
		set.addProperty("autodetect.ssl", String.valueOf(_autoDetectSSL)); //$NON-NLS-1$
	}

	public void restoreFromProperties() {
		IPropertySet set = getPropertySet(PROPERTY_SET_NAME);
		if (set == null)
			return;
		_serverLaunchType = ServerLaunchType.get(set.getPropertyValue("server.launch.type")); //$NON-NLS-1$
		_serverPath = set.getPropertyValue("server.path"); //$NON-NLS-1$
		_serverScript = set.getPropertyValue("server.script"); //$NON-NLS-1$
		_rexecPort = Integer.parseInt(set.getPropertyValue("rexec.port")); //$NON-NLS-1$
		_daemonPort = Integer.parseInt(set.getPropertyValue("daemon.port")); //$NON-NLS-1$
		_autoDetectSSL = Boolean.parseBoolean(set.getPropertyValue("autodetect.ssl")); //$NON-NLS-1$
	}
}
