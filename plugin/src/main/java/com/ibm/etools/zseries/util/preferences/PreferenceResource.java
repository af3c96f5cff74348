package com.ibm.etools.zseries.util.preferences;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Texts of the launcher preference pages, from preferenceResource.properties in this package.
 */
public class PreferenceResource {
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(
			"com.ibm.etools.zseries.util.preferences.preferenceResource", Locale.getDefault(), //$NON-NLS-1$
			PreferenceResource.class.getClassLoader());

	public static ResourceBundle getResourceBundle() {
		return RESOURCE_BUNDLE;
	}

	public static String getString(String key) {
		return RESOURCE_BUNDLE.getString(key);
	}
}
