package com.ibm.etools.zseries.example;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * Starts the Eclipse runtime over this class path, every entry but the framework a bundle, and
 * runs the example application with the remaining arguments.
 * Options: -product (run as the example product), -data DIR (the folder of the workspace and
 * configuration; ~/.zseries-example when not given).
 */
public class Main {
	public static void main(String[] args) throws Exception {
		List<String> rest = new ArrayList<String>(Arrays.asList(args));
		boolean product = rest.remove("-product"); //$NON-NLS-1$
		File data = new File(System.getProperty("user.home"), ".zseries-example"); //$NON-NLS-1$ //$NON-NLS-2$
		int dataIndex = rest.indexOf("-data"); //$NON-NLS-1$
		if (dataIndex >= 0) {
			data = new File(rest.remove(dataIndex + 1));
			rest.remove(dataIndex);
		}

		List<String> bundles = new ArrayList<String>();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) { //$NON-NLS-1$
			String name = new File(entry).getName();
			if (name.startsWith("org.eclipse.osgi-")) //$NON-NLS-1$
				continue;
			String start = name.startsWith("org.eclipse.equinox.common-") ? "@2:start" //$NON-NLS-1$ //$NON-NLS-2$
					: name.matches("org\\.eclipse\\.(equinox\\.registry|equinox\\.app|core\\.runtime)-.*") ? "@start" : ""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			bundles.add("reference:file:" + new File(entry).getAbsolutePath() + start); //$NON-NLS-1$
		}
		Map<String, String> properties = new HashMap<String, String>();
		properties.put("osgi.bundles", String.join(",", bundles)); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("osgi.configuration.area", new File(data, "configuration").getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("osgi.instance.area", new File(data, "workspace").getAbsolutePath()); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("osgi.clean", "true"); //$NON-NLS-1$ //$NON-NLS-2$
		properties.put("eclipse.application", "com.ibm.etools.zseries.example.app"); //$NON-NLS-1$ //$NON-NLS-2$
		if (product)
			properties.put("eclipse.product", "com.ibm.etools.zseries.example.product"); //$NON-NLS-1$ //$NON-NLS-2$
		EclipseStarter.setInitialProperties(properties);
		Object result = EclipseStarter.run(rest.toArray(new String[0]), null);
		System.exit(result instanceof Integer ? (Integer) result : 0);
	}
}
