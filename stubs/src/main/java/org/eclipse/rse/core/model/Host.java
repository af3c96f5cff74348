/*
 * Stand-in for RSE's connection: a host whose property sets are kept in a properties file,
 * one "set/property" key for each value, read when it is created and written on commit().
 */
package org.eclipse.rse.core.model;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.eclipse.rse.core.IRSESystemType;

public class Host implements IHost {
	private final String hostName;
	private final String userId;
	private final IRSESystemType systemType;
	private final File file;
	private final Map<String, IPropertySet> propertySets = new LinkedHashMap<String, IPropertySet>();

	public Host(String hostName, String userId, IRSESystemType systemType, File file) throws IOException {
		this.hostName = hostName;
		this.userId = userId;
		this.systemType = systemType;
		this.file = file;
		if (file.exists()) {
			Properties stored = new Properties();
			try (InputStream in = new FileInputStream(file)) {
				stored.load(in);
			}
			for (String key : stored.stringPropertyNames()) {
				int slash = key.indexOf('/');
				IPropertySet set = getPropertySet(key.substring(0, slash));
				if (set == null)
					set = createPropertySet(key.substring(0, slash));
				set.addProperty(key.substring(slash + 1), stored.getProperty(key));
			}
		}
	}

	public String getHostName() {
		return hostName;
	}

	public String getDefaultUserId() {
		return userId;
	}

	public IRSESystemType getSystemType() {
		return systemType;
	}

	public IPropertySet getPropertySet(String name) {
		return propertySets.get(name);
	}

	public IPropertySet createPropertySet(String name) {
		IPropertySet set = new PropertySet(name);
		propertySets.put(name, set);
		return set;
	}

	/**
	 * Flattens each set's values into set/property keys and writes them to this host's own file;
	 * in RSE, commit() instead saves through the host's system profile.
	 */
	public boolean commit() {
		Properties stored = new Properties();
		for (IPropertySet set : propertySets.values()) {
			for (String key : set.getPropertyKeys())
				stored.setProperty(set.getName() + "/" + key, set.getPropertyValue(key)); //$NON-NLS-1$
		}
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			stored.store(out, hostName);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
