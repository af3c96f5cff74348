/*
 * Stand-in for the workbench's entry point. Its help system keeps a control's help context ID
 * in the control's data under HELP_KEY, where F1 help would look it up.
 */
package org.eclipse.ui;

public final class PlatformUI {
	public static final String HELP_KEY = "org.eclipse.ui.help"; //$NON-NLS-1$

	private static final IWorkbench WORKBENCH = () -> (control, contextId) -> control.setData(HELP_KEY, contextId);

	private PlatformUI() {
	}

	public static IWorkbench getWorkbench() {
		return WORKBENCH;
	}
}
