/*
 * Builds a group with a three-column table of launcher entries and Add, Edit and Remove buttons,
 * and acts as the selection listener for all four widgets. Add opens a settings dialog seeded with
 * the properties passed to setDefault, and on OK selects the last row. Edit opens the dialog in
 * edit mode over the same table. Remove deletes every selected row and then selects the first row
 * left. createControl must run before widgetSelected, pack or getServerLauncherTable, because
 * those widgets are created there.
 */
package com.ibm.etools.zseries.util.preferences;

import java.util.ResourceBundle;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class ZOSServerLauncherComposite implements IZOSServerLauncherComposite, SelectionListener 
{
	/**
	 * Each row carries its properties object as item data. The field is null until createControl
	 * runs.
	 */
	protected Table serverLauncherTable;
	private Button addButton, removeButton, editButton;
	private TableColumn hostName, launcher, daemonPort;
	
	private static ResourceBundle resources = PreferenceResource.getResourceBundle();
	/**
	 * Set by setDefault and handed only to dialogs opened by Add. It stays null if setDefault was
	 * never called.
	 */
	private IZOSServerLauncherProperties defaultProperties;

    public Control createControl(Composite parent) {      
        Group tableGroup = SystemWidgetHelpers.createGroupComposite(parent,
                2, resources.getString("USSServerLauncherComposite.Group_Label")); //$NON-NLS-1$

        // set the context sensitive help ID
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();
		helpSystem.setHelp(tableGroup, "org.eclipse.rse.ui.srln0000"); //$NON-NLS-1$
        
        /*=============================================================================
         *                                     Server Launcher Table
         *=============================================================================*/
        serverLauncherTable = new Table(tableGroup, SWT.MULTI | SWT.FULL_SELECTION| SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		serverLauncherTable.setLinesVisible(true);
		serverLauncherTable.setHeaderVisible(true);
		GridData gridData = new GridData (GridData.FILL_BOTH);
		// Reserves vertical space for about five rows before the table scrolls.
		gridData.heightHint = serverLauncherTable.getItemHeight() * 5;

		serverLauncherTable.setLayoutData(gridData);	
		
		// host name
		hostName = new TableColumn(serverLauncherTable, SWT.NONE);
		hostName.setText(resources.getString("USSServerLauncherComposite.Table.System_Name")); //$NON-NLS-1$
		hostName.pack();

		// launcher type
		launcher = new TableColumn(serverLauncherTable, SWT.NONE);
		launcher.setText(resources.getString("USSServerLauncherComposite.Table.Launcher")); //$NON-NLS-1$
		launcher.pack();


		// DAEMON Port
		daemonPort = new TableColumn(serverLauncherTable, SWT.NONE);
		daemonPort.setText(resources.getString("USSServerLauncherComposite.Table.Daemon_Port")); //$NON-NLS-1$
		daemonPort.pack();
		
		// Registering on the table lets every selection change re-evaluate whether Edit and Remove
		// are enabled.
		serverLauncherTable.addSelectionListener(this);
		
		/*=============================================================================
         *                      Add/Edit/Remove buttons
         *=============================================================================*/
		Composite buttonComposite = new Composite(tableGroup, SWT.NONE);
		buttonComposite.setLayoutData(new GridData (GridData.VERTICAL_ALIGN_BEGINNING));							
		buttonComposite.setLayout(new GridLayout());
		
		addButton = new Button(buttonComposite, SWT.PUSH);
		addButton.setText(resources.getString("USSServerLauncherComposite.Button.Add")); //$NON-NLS-1$
		addButton.setLayoutData(new GridData());		
		addButton.addSelectionListener(this);		
		
		editButton = new Button(buttonComposite, SWT.PUSH);
		editButton.setText(resources.getString("USSServerLauncherComposite.Button.Edit")); //$NON-NLS-1$
		editButton.setLayoutData(new GridData());		
		editButton.addSelectionListener(this);	
		// Edit and Remove start disabled because no row is selected yet.
		editButton.setEnabled(false);	
		
		removeButton = new Button(buttonComposite, SWT.PUSH);
		removeButton.setText(resources.getString("USSServerLauncherComposite.Button.Remove")); //$NON-NLS-1$
		removeButton.setLayoutData(new GridData());		
		removeButton.addSelectionListener(this);	
		removeButton.setEnabled(false);
		
		Dialog.applyDialogFont(parent);
        // Returns the parent passed in, not the group or the table.
        return parent;
    }

	public void widgetSelected(SelectionEvent e) {	
		if (e.widget == serverLauncherTable) {
			enableButtons();
		}	else if (e.widget == addButton) {
			ZOSServerLauncherSettingsDialog dlg = createDialog(false);
			dlg.setDefaultProperties(defaultProperties);
			// Only an OK result changes the selection. Selecting the last row highlights where an
			// appended item sits. With no rows the index is -1, which SWT's select ignores.
			if (dlg.open() == Dialog.OK) {
				serverLauncherTable.deselectAll();
				serverLauncherTable.select(serverLauncherTable.getItemCount()-1);				
				enableButtons();
				pack();
			}
		} else if (e.widget == editButton) {
			ZOSServerLauncherSettingsDialog dlg = createDialog(true);
			// The dialog result is ignored here. The buttons and columns are refreshed whether the
			// user confirmed or cancelled.
			dlg.open();			
			enableButtons();
			pack();
		}	else if (e.widget == removeButton) {
			// All selected rows go in one call. For example, with rows 0 to 3 and rows 1 and 3
			// selected, two rows remain and row 0 becomes selected.
			serverLauncherTable.remove(serverLauncherTable.getSelectionIndices());
			
			if (serverLauncherTable.getItemCount() > 0) {
				serverLauncherTable.deselectAll();
				serverLauncherTable.select(0);
			}				
			enableButtons();
			pack();
		}		
	}
	
	/**
	 * Creates the launcher properties dialog, in edit or add mode.
	 */
	protected ZOSServerLauncherSettingsDialog createDialog(boolean editMode) {
		return new ZOSServerLauncherSettingsDialog(serverLauncherTable.getShell(), serverLauncherTable, editMode);
	}

	/* (non-Javadoc)
	 *
	 * @see SelectionListener#widgetDefaultSelected(SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}
	
	private void enableButtons() {
		// Edit needs exactly one selected row and Remove needs at least one. With three rows and
		// two selected, Edit is off and Remove is on.
		if (serverLauncherTable.getItemCount() > 0) {
			editButton.setEnabled(serverLauncherTable.getSelectionCount() == 1);
			removeButton.setEnabled(serverLauncherTable.getSelectionCount() > 0);
		} else {
			removeButton.setEnabled(false);
			editButton.setEnabled(false);
		}
	}
	
	/**
	 * Only the host and launcher columns are resized. The daemon port column keeps the width it
	 * got in createControl.
	 */
	public void pack() {
		hostName.pack();
		launcher.pack();		
	}
	
	public Table getServerLauncherTable() {
		return serverLauncherTable;
	}
	
	private void packTableColumn(TableColumn column) {
		// get the width of the column before pack
		int oldWidth = column.getWidth();
		// calculate the width needed to display the longest item
		column.pack();
		int tempWidth = column.getWidth();
		// reset the width to the smaller of the current width and the previous
		// width
		if (oldWidth > tempWidth)
			oldWidth = tempWidth;
		// if the column is too big, then cap it at 150 pixels so the user can
		// see the text in other columns
		if (tempWidth > 150)
			column.setWidth(Math.max(oldWidth, 150));
	}

	/**
	 * The null check lets the page call this before createControl has built the button.
	 */
	public void setAddButton(boolean status) {
		if (addButton != null) {
			addButton.setEnabled(status);
		}		
	}
	
	/**
	 * Stores the reference that later Add dialogs receive.
	 */
	public void setDefault(IZOSServerLauncherProperties properties) {
		this.defaultProperties = properties;		
	} 	
}
