/*
 * Contract for the control a preference page builds its per-host launcher table from: creating and
 * packing it, setting the defaults, reaching the table, and switching the add button's state.
 */
package com.ibm.etools.zseries.util.preferences;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;

/**
 * The per-host launcher table of a preference page.
 */
public interface IZOSServerLauncherComposite {
	public Control createControl(Composite parent);

	public void pack();

	public void setDefault(IZOSServerLauncherProperties properties);

	public Table getServerLauncherTable();

	public void setAddButton(boolean status);
}
