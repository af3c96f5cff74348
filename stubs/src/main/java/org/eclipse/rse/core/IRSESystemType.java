/*
 * Stand-in for RSE's system type: only the ID the plug-in compares.
 */
package org.eclipse.rse.core;

public interface IRSESystemType {
	String getId();
}
