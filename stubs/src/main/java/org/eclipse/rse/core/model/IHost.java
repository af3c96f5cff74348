/*
 * Stand-in for RSE's connection (host): its names, system type and property sets.
 */
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.IRSESystemType;

public interface IHost {
	String getHostName();

	String getDefaultUserId();

	IRSESystemType getSystemType();

	IPropertySet getPropertySet(String name);

	IPropertySet createPropertySet(String name);

	/**
	 * Writes the connection's property sets so that they are there on the next start.
	 */
	boolean commit();
}
