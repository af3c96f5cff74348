/*
 * Stand-in for the workbench's preference page type: a JFace page the workbench initializes.
 */
package org.eclipse.ui;

import org.eclipse.jface.preference.IPreferencePage;

public interface IWorkbenchPreferencePage extends IPreferencePage {
	void init(IWorkbench workbench);
}
