/*
 * Holds a connection's host, an SSL flag and the launcher that provides its credentials; the host
 * name and user ID are read from the host on each call.
 */
package com.ibm.etools.zseries.util;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;

/**
 * Connector service of a z/OS connection, over its host. Its server launcher is the connection's
 * credentials provider.
 */
public class DStoreWithSSHConnectorService implements IConnectorService {
	private final IHost host;
	/**
	 * False until setIsUsingSSL is called.
	 */
	private boolean usingSSL;
	/**
	 * Null until setCredentialsProvider is called; ExampleApplication checks whether it is the
	 * launcher built over this service.
	 */
	private IBMServerLauncher credentialsProvider;

	public DStoreWithSSHConnectorService(IHost host) {
		this.host = host;
	}

	public String getHostName() {
		return host.getHostName();
	}

	public IHost getHost() {
		return host;
	}

	public String getUserId() {
		return host.getDefaultUserId();
	}

	public void setIsUsingSSL(boolean flag) {
		usingSSL = flag;
	}

	public boolean isUsingSSL() {
		return usingSSL;
	}

	public void setCredentialsProvider(IBMServerLauncher launcher) {
		credentialsProvider = launcher;
	}

	public IBMServerLauncher getCredentialsProvider() {
		return credentialsProvider;
	}
}
