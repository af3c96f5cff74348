/*
 * Stand-in for RSE's property set: properties kept in the order they were first added; the type an
 * integer or enumeration property is added with is not checked here.
 */
package org.eclipse.rse.core.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class PropertySet implements IPropertySet {
	private final String name;
	private final Map<String, Property> properties = new LinkedHashMap<String, Property>();

	public PropertySet(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String[] getPropertyKeys() {
		return properties.keySet().toArray(new String[0]);
	}

	public IProperty getProperty(String key) {
		return properties.get(key);
	}

	public String getPropertyValue(String key) {
		Property property = properties.get(key);
		return property == null ? null : property.value;
	}

	public IProperty addProperty(String key, String value) {
		return addProperty(key, value, PropertyType.getStringPropertyType());
	}

	public IProperty addProperty(String key, String value, PropertyType type) {
		Property property = new Property(value);
		// The type argument is dropped here, while RSE's property keeps it and returns it from
		// getType.
		properties.put(key, property);
		return property;
	}

	private static class Property implements IProperty {
		private final String value;
		private String label;
		private boolean enabled = true;

		Property(String value) {
			this.value = value;
		}

		public String getValue() {
			return value;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
	}
}
