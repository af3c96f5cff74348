/*
 * Stand-in for RSE's property types: plain strings, integers and enumerations.
 */
package org.eclipse.rse.core.model;

public class PropertyType {
	private static final PropertyType STRING = new PropertyType(null);
	/**
	 * Built just like STRING, so only identity tells the two apart; RSE's types carry a kind.
	 */
	private static final PropertyType INTEGER = new PropertyType(null);

	private final String[] enumValues;

	private PropertyType(String[] enumValues) {
		this.enumValues = enumValues;
	}

	public static PropertyType getStringPropertyType() {
		return STRING;
	}

	public static PropertyType getIntegerPropertyType() {
		return INTEGER;
	}

	public static PropertyType getEnumPropertyType(String[] values) {
		return new PropertyType(values);
	}
}
