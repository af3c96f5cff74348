/*
 * Stand-in for RSE's widget helpers: SWT widgets laid out in a GridLayout, with the given
 * listener attached.
 */
package org.eclipse.rse.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class SystemWidgetHelpers {
	public static Group createGroupComposite(Composite parent, int numColumns, String label) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(label);
		group.setLayout(new GridLayout(numColumns, false));
		group.setLayoutData(new GridData(GridData.FILL_BOTH));
		return group;
	}

	public static Composite createComposite(Composite parent, int numColumns) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(numColumns, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return composite;
	}

	public static Label createVerbiage(Composite parent, String text, int span, boolean border, int widthHint) {
		Label label = new Label(parent, SWT.WRAP | (border ? SWT.BORDER : SWT.NONE));
		label.setText(text);
		GridData data = spanning(span);
		data.widthHint = widthHint;
		label.setLayoutData(data);
		return label;
	}

	public static Label createSpacerLine(Composite parent, int span, boolean border) {
		Label line = new Label(parent, border ? SWT.SEPARATOR | SWT.HORIZONTAL : SWT.NONE);
		line.setLayoutData(spanning(span));
		return line;
	}

	public static Button createCheckBox(Composite parent, int span, String label, Listener listener) {
		Button button = new Button(parent, SWT.CHECK);
		button.setText(label);
		button.setLayoutData(spanning(span));
		// A null listener makes SWT's addListener throw IllegalArgumentException, while RSE's
		// helper skips attaching it.
		button.addListener(SWT.Selection, listener);
		return button;
	}

	public static Label createLabel(Composite parent, String text) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		return label;
	}

	public static Text createTextField(Composite parent, Listener listener) {
		Text text = new Text(parent, SWT.SINGLE | SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// With a null listener this throws IllegalArgumentException from SWT, while RSE's helper
		// adds no listener.
		text.addListener(SWT.Modify, listener);
		return text;
	}

	private static GridData spanning(int span) {
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalSpan = span;
		return data;
	}
}
