/*
 * Stand-in for RSE's base property page: a JFace page on an element (here a connection) whose
 * content comes from createContentArea, and whose message line makes it invalid while it shows
 * an error.
 */
package org.eclipse.rse.ui.propertypages;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class SystemBasePropertyPage extends PreferencePage implements ISystemMessageLine {
	private Object element;

	public Object getElement() {
		return element;
	}

	public void setElement(Object element) {
		this.element = element;
	}

	protected Control createContents(Composite parent) {
		return createContentArea(parent);
	}

	protected abstract Control createContentArea(Composite parent);

	public void clearErrorMessage() {
		setErrorMessage((String) null);
		setValid(true);
	}

	public void setErrorMessage(SystemMessage message) {
		setErrorMessage(message.getLevelOneText());
		setValid(false);
	}
}
