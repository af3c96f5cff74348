/*
 * Stand-in for RSE's connector service: the members a server launcher uses.
 */
package org.eclipse.rse.core.subsystems;

import org.eclipse.rse.core.model.IHost;

public interface IConnectorService {
	String getHostName();

	IHost getHost();

	String getUserId();

	void setIsUsingSSL(boolean flag);
}
