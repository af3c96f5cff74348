/*
 * Stand-in for RSE's named set of string properties.
 */
package org.eclipse.rse.core.model;

public interface IPropertySet {
	String getName();

	String[] getPropertyKeys();

	IProperty getProperty(String key);

	String getPropertyValue(String key);

	IProperty addProperty(String key, String value);

	IProperty addProperty(String key, String value, PropertyType type);
}
