/*
 * Stand-in for RSE's mnemonics helper: gives each labelled button and label under a composite a
 * mnemonic, the first letter of its text that no other has taken.
 */
package org.eclipse.rse.ui;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class Mnemonics {
	private final Set<Character> used = new HashSet<Character>();

	/**
	 * On a preference page, D and A stay for its Restore Defaults and Apply buttons.
	 */
	public Mnemonics setOnPreferencePage(boolean onPreferencePage) {
		if (onPreferencePage) {
			used.add('d');
			used.add('a');
		}
		return this;
	}

	public void setMnemonics(Composite parent) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Button && (child.getStyle() & (SWT.PUSH | SWT.CHECK | SWT.RADIO)) != 0)
				((Button) child).setText(addMnemonic(((Button) child).getText()));
			else if (child instanceof Label)
				((Label) child).setText(addMnemonic(((Label) child).getText()));
			else if (child instanceof Composite)
				setMnemonics((Composite) child);
		}
	}

	private String addMnemonic(String text) {
		if (text.indexOf('&') >= 0)
			return text;
		for (int i = 0; i < text.length(); i++) {
			char c = Character.toLowerCase(text.charAt(i));
			if (Character.isLetterOrDigit(c) && used.add(c))
				return text.substring(0, i) + '&' + text.substring(i);
		}
		return text;
	}
}
