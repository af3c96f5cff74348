/*
 * Stand-in for RSE's property: a value with its label and enabled state.
 */
package org.eclipse.rse.core.model;

public interface IProperty {
	String getValue();

	void setLabel(String label);

	void setEnabled(boolean enabled);
}
