package com.ibm.etools.zseries.util;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.osgi.launch.EquinoxFactory;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.osgi.framework.launch.Framework;

/**
 * Starts UtilPlugin once with a bare framework's context, its store kept in a temporary file, and
 * finds widgets for the UI tests.
 */
public class TestSupport {
	public static final String HOSTS = "USSSubSystemServerLauncherPreferences";
	public static final String DEFAULTS = "USSSubSystemServerLauncherPreferencesDefault";
	private static UtilPlugin plugin;
	public static File dir;

	/** The started plug-in, with no launcher entries stored. */
	public static synchronized UtilPlugin plugin() throws Exception {
		if (plugin == null) {
			dir = Files.createTempDirectory("zutil").toFile();
			Map<String, String> config = new HashMap<String, String>();
			config.put("org.osgi.framework.storage", new File(dir, "osgi").getPath());
			Framework framework = new EquinoxFactory().newFramework(config);
			framework.start();
			plugin = new UtilPlugin();
			plugin.start(framework.getBundleContext());
			((PreferenceStore) plugin.getPreferenceStore()).setFilename(new File(dir, "store.ini").getPath());
		}
		IPreferenceStore store = plugin.getPreferenceStore();
		store.setToDefault(HOSTS);
		store.setToDefault(DEFAULTS);
		return plugin;
	}

	/** Every control of this type under the composite, in creation order. */
	public static <T extends Control> List<T> find(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Composite)
				found.addAll(find((Composite) child, type));
		}
		return found;
	}
}
