/*
 * Stand-in for RSE's base UI plug-in: message files read from the bundle, and a preference store
 * kept in the workspace when the Eclipse runtime runs (in memory otherwise).
 */
package org.eclipse.rse.ui;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageFile;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;

public abstract class SystemBasePlugin extends Plugin {
	private PreferenceStore preferenceStore;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		initializeImageRegistry();
	}

	protected abstract void initializeImageRegistry();

	/**
	 * The folder of the plug-in's icons, relative to its root.
	 */
	public String getIconPath() {
		return "icons/"; //$NON-NLS-1$
	}

	protected SystemMessageFile loadMessageFile(Bundle bundle, String fileName) {
		return loadDefaultMessageFile(bundle, fileName);
	}

	/**
	 * Reads the message file from the bundle; null when it has none.
	 */
	protected SystemMessageFile loadDefaultMessageFile(Bundle bundle, String fileName) {
		URL url = bundle.getResource(fileName);
		if (url == null)
			return null;
		try (InputStream in = url.openStream()) {
			return new SystemMessageFile(in);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public SystemMessage getMessage(SystemMessageFile file, String id) {
		return file == null ? null : file.getMessage(id);
	}

	public IPreferenceStore getPreferenceStore() {
		if (preferenceStore == null) {
			preferenceStore = new PreferenceStore();
			Bundle bundle = FrameworkUtil.getBundle(getClass());
			if (Platform.isRunning() && bundle != null) {
				File file = Platform.getStateLocation(bundle).append("pref_store.ini").toFile(); //$NON-NLS-1$
				preferenceStore.setFilename(file.getPath());
				try {
					if (file.exists())
						preferenceStore.load();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return preferenceStore;
	}
}
