/*
 * Stand-in for the workbench: the help system is all this plug-in asks of it.
 */
package org.eclipse.ui;

import org.eclipse.ui.help.IWorkbenchHelpSystem;

public interface IWorkbench {
	IWorkbenchHelpSystem getHelpSystem();
}
