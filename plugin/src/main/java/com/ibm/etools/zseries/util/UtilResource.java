/*
 * Holds localized strings for the password-expiry dialog, the port override dialog and the wizard
 * configuration pages. The static block has NLS fill each public static String field from the
 * entry in the bundle whose key matches the field name. A field whose key is renamed or absent
 * gets NLS's missing-message text instead of staying null.
 */
package com.ibm.etools.zseries.util;

import org.eclipse.osgi.util.NLS;

/**
 * The UtilResource is a NLS message access class.
 */
public class UtilResource extends NLS {
	
	/**
	 * This is a base name, not a path; NLS resolves it to the zUtilResource properties file in
	 * this package and its locale variants.
	 */
	private static final String BUNDLE_NAME = "com.ibm.etools.zseries.util.zUtilResource";//$NON-NLS-1$

	// PasswordExpiring Dialog
	public static String passwordExpiring_title_PasswordExpired;
	public static String passwordExpiring_promptString_PasswordExpired;
	public static String passwordExpiring_promptString_WrongPassword;
	public static String passwordExpiring_promptString_NonMatchPassword;
	public static String passwordExpiring_promptString_SamePassword;
	
	// PortListDialog
	public static String PORT_OVERRIDE_VERBAGE;
	public static String PORT_OVERRIDE_OVERRIDE_SERVER_PORT;
	public static String PORT_OVERRIDE_SERVER_PORT_LABEL;
	public static String PORT_OVERRIDE_SERVER_PORT_DESCRIPTION;

	public static String PORT_OVERRIDE_OVERRIDE_DEBUG_PORT;
	public static String PORT_OVERRIDE_DEBUG_PORT_LABEL;
	public static String PORT_OVERRIDE_DEBUG_PORT_DESCRIPTION;

	public static String PORT_OVERRIDE_OVERRIDE_DEBUG_PROFILE_PORT;
	public static String PORT_OVERRIDE_DEBUG_PROFILE_PORT_LABEL;
	public static String PORT_OVERRIDE_DEBUG_PROFILE_PORT_DESCRIPTION;
	
	// wizard configuration pages
	public static String Z_WIZARD_CONFIGURATION;
	public static String Z_WIZARD_CONNECTION_CONFIGURATION;
	public static String Z_WIZARD_CONNECTION_CONFIGURATION_DESCRIPTION;
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, UtilResource.class);
	}
}
