/*
 * Stand-in for RSE's core message texts: the labels of the launcher properties.
 */
package org.eclipse.rse.internal.core;

public class RSECoreMessages {
	public static String RESID_CONNECTION_PORT_LABEL = "Port"; //$NON-NLS-1$
	public static String RESID_PROP_SERVERLAUNCHER_PATH = "Path"; //$NON-NLS-1$
	public static String RESID_PROP_SERVERLAUNCHER_INVOCATION = "Server launch command"; //$NON-NLS-1$
}
