/*
 * Stand-in for RSE's UI plug-in: always there, with its own preference store.
 */
package org.eclipse.rse.ui;

public class RSEUIPlugin extends SystemBasePlugin {
	private static final RSEUIPlugin instance = new RSEUIPlugin();

	public static RSEUIPlugin getDefault() {
		return instance;
	}

	protected void initializeImageRegistry() {
		getIconPath();
	}
}
