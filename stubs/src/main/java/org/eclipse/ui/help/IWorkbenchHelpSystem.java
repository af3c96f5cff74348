/*
 * Stand-in for the workbench help system: attaches a help context ID to a control.
 */
package org.eclipse.ui.help;

import org.eclipse.swt.widgets.Control;

public interface IWorkbenchHelpSystem {
	void setHelp(Control control, String contextId);
}
