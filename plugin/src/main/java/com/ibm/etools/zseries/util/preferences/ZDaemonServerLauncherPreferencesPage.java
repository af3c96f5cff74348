package com.ibm.etools.zseries.util.preferences;

import com.ibm.etools.zseries.util.wizards.ZDaemonServerLauncherForm;

import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.Mnemonics;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * Base class for server launcher preference pages that include a daemon port.
 */

public abstract class ZDaemonServerLauncherPreferencesPage 
	extends PreferencePage 
	implements IWorkbenchPreferencePage, 
	           IZOSServerLauncherConstants,
	           ISystemMessageLine 
{
	/**
	 * All launcher preferences are read from and written to this store. savePreferences then asks
	 * ZOSServerLauncherPropertiesUtil to save it.
	 */
	protected IPreferenceStore store = ZOSServerLauncherPropertiesUtil.getZOSPreferenceStore();
	
	protected IZOSServerLauncherComposite serverLauncherComposite;
	protected ZDaemonServerLauncherForm launcherForm;
	/**
	 * Key for the table rows, stored as one string of ';'-terminated entries. loadPreferences and
	 * addToPreference must agree on this format.
	 */
	protected String savedPreferenceID = "USSSubSystemServerLauncherPreferences"; //$NON-NLS-1$
	/**
	 * Key for the single default entry written by saveDefaultPreferences. That entry has no
	 * System= field.
	 */
	protected String savedDefaultPreferenceID = "USSSubSystemServerLauncherPreferencesDefault"; //$NON-NLS-1$

	private static ResourceBundle resources = PreferenceResource.getResourceBundle();		
			

  	/**
	 * Constructor for preference page.
	 *
	 */
	public ZDaemonServerLauncherPreferencesPage() {
		super();
		// The table composite exists from construction. A subclass must assign launcherForm before
		// createControls runs, or the first call on it fails.
		serverLauncherComposite = new ZOSServerLauncherComposite();
	}

	/**
	 * 	 
	 * @see org.eclipse.jface.preference.PreferencePage#createContents(Composite)
	 */	
	abstract protected Control createContents(Composite parent);
	
	/** 
	 *  Create contents of the preference page.
	 */
	protected Control createControls(Composite parent) {
		// Subclasses call this from createContents. The default form is built first, so it sits
		// above the launcher table.
		Composite content = new Composite(parent, SWT.NONE);

		content.setLayout(new GridLayout());
		GridData layoutData = new GridData();
		layoutData.grabExcessVerticalSpace = true;
		content.setLayoutData(layoutData);
		
		launcherForm.setGroupName(resources.getString("USSServerLauncherComposite.Default_Group_Label"));
		launcherForm.createContents(content);
		launcherForm.setHostname(null);
		
		Control control = serverLauncherComposite.createControl(content);
		
		// Rows are loaded only after createControl has built the table, because loadPreferences
		// adds TableItems to it.
		loadPreferences();		
		// Columns are packed after loading so their widths fit the loaded host names and launcher
		// types.
		serverLauncherComposite.pack();
		// The form becomes the default properties handed to the Add dialog.
		serverLauncherComposite.setDefault(launcherForm);
		
		// Mnemonics are assigned last, once every labelled control exists.
		new Mnemonics().setOnPreferencePage(true).setMnemonics(parent);
		
		return control;
	}	

	/**
	 * Nothing to be done here.
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		// nothing to be done here.
	}

	/**
	 * Load the existing preferences and display them in the table.
	 */
	protected void loadPreferences() {
		
		String preferencesString = store.getString(savedPreferenceID);
		// A missing or empty value leaves the table empty.
		if (preferencesString.length() < 1) { return; }
			
		Table serverLauncherTable = serverLauncherComposite.getServerLauncherTable();
		// Each ';'-separated token is one row. Fields inside a row have no separator, so the host
		// is taken between "System=" and "Launcher=", and the type between "Launcher=" and
		// "Path=".
		StringTokenizer records = new StringTokenizer(preferencesString, ";"); //$NON-NLS-1$

		// The count is taken once before the loop, so the nextToken calls match it exactly.
		int num = records.countTokens();
		for (int i = 0; i < num; i++) {
			String item = records.nextToken();

			String hostName = ZOSServerLauncherPropertiesUtil.extractString(item, "System=", "Launcher="); //$NON-NLS-1$ //$NON-NLS-2$
			// Entries with no host name or no launcher type are skipped rather than shown as blank
			// rows.
			if (hostName.length() == 0) { continue; }
			
			String launcherType =ZOSServerLauncherPropertiesUtil.extractString(item, "Launcher=", "Path="); //$NON-NLS-1$ //$NON-NLS-2$
			if (launcherType.length() == 0) { continue; }
			
			populateTable(serverLauncherTable, item, hostName, launcherType);
		}

	}	

	/**
	 * 
	 * @param serverLauncherTable
	 * @param item
	 * @param hostName
	 * @param launcherType
	 */
	protected void populateTable(Table serverLauncherTable, String item, String hostName, String launcherType) {
		// Adds one row per stored entry. The properties object is kept under
		// "SERVER_LAUNCHER_PROPERTIES", and addToPreference reads it back under the same key and
		// casts it.
		TableItem tableItem = new TableItem(serverLauncherTable, SWT.NONE);

		ZDaemonServerLauncherProperties properties = new ZDaemonServerLauncherProperties(hostName,launcherType);
		properties.initFromPersistence(item);
		tableItem.setData("SERVER_LAUNCHER_PROPERTIES", properties); //$NON-NLS-1$
		// Cell order is host, launcher, daemon port, matching the columns created in
		// ZOSServerLauncherComposite.
		tableItem.setText(new String[] { hostName,launcherType,String.valueOf(properties.getDaemonPortAsInt()) });

		ZOSServerLauncherPropertiesUtil.hideZOSProperties(tableItem, launcherType);
	
	}
	
	/**
	 * Called when the user clicks OK.
	 */
	public boolean performOk() {
		// if the default values were verified, save them too.
		if (launcherForm.verify()) {
			// Defaults are saved only when the form verifies. The table is saved either way.
			saveDefaultPreferences();
		}
		// save the info in the table too
		savePreferences();
		return super.performOk();		
	}
	
	/**
	 * Called when the user clicks Apply.
	 * This is the same as what we do for OK.
	 */
	public void performApply() {
		// Apply runs the same save as OK, and the returned flag is ignored.
		performOk();		
	}
	
	/**
	 * Called when the user clicks the Apply or OK button.
	 * Persist the default information in the new default panel.
	 */
	protected void saveDefaultPreferences() {
		
		// Same key order as addToPreference, but "Daemon_Auth=" comes first and there is no
		// "System=". REXEC and SSH ports are written as 0.
		String preferencesString = ""; //$NON-NLS-1$
		preferencesString += "Daemon_Auth=" + launcherForm.getDaemonAuthTypeAsInt(); //$NON-NLS-1$
		preferencesString += "Launcher=" + launcherForm.getServerLauncherType().getName(); //$NON-NLS-1$		
		preferencesString += "Path="; //$NON-NLS-1$		
		preferencesString += "Command="; //$NON-NLS-1$
		preferencesString += "Port_r=0"; //$NON-NLS-1$
		preferencesString += "Port_d=" + launcherForm.getDaemonPortAsInt(); //$NON-NLS-1$
		preferencesString += "Path_SSH=";	 //$NON-NLS-1$	
		preferencesString += "Command_SSH="; //$NON-NLS-1$
		preferencesString += "Port_s=0";		 //$NON-NLS-1$
		preferencesString += "SSH_Auth="; //$NON-NLS-1$
		store.setValue(savedDefaultPreferenceID, preferencesString);
	}
	
	/**
	 * Called by performOK() when the user clicks the Apply or OK button. 
 	 * Save the information in the table.
	 */
	private void savePreferences() {
		Table serverLauncherTable = serverLauncherComposite.getServerLauncherTable();
		TableItem[] records = serverLauncherTable.getItems();
		// The whole table replaces the stored value. An empty table stores "".
		String preferencesString = ""; //$NON-NLS-1$

		// If building any row throws, the stored value is left as it was, but the store is still
		// saved below.
		try {
			for (int i = 0; i < records.length; i++) {
				TableItem item = records[i];
				preferencesString = addToPreference(preferencesString, item);
			}
			store.setValue(savedPreferenceID, preferencesString);
		} catch (Exception e) { e.printStackTrace(); }

		ZOSServerLauncherPropertiesUtil.saveZOSPreferenceStore();
		
	}

    /**
     * Called by savePreferences() for each line in the table view
     */
	protected String addToPreference(String preferencesString, TableItem item) {

		// Every row must have been created with this properties type under this key, or the cast
		// fails.
		ZDaemonServerLauncherProperties serverLauncherProperties = (ZDaemonServerLauncherProperties) item.getData("SERVER_LAUNCHER_PROPERTIES"); //$NON-NLS-1$
		
		String SSHAuthentication;
		// Only the localized "key" label is saved as "key". Any other value, including null, is
		// saved as "password".
		if (resources.getString("USSServerLauncherComposite.Table.SSH_Authentication_Key").equals(serverLauncherProperties.getSSHAuthentication())) { //$NON-NLS-1$
			SSHAuthentication = "key"; //$NON-NLS-1$			
		} else {
			SSHAuthentication = "password"; //$NON-NLS-1$
		}
		// These keys are written in a fixed order. Loading reads System= up to Launcher= and
		// Launcher= up to Path=, so reordering them breaks loading.
		preferencesString += "System=" + serverLauncherProperties.getSystemName(); //$NON-NLS-1$
		preferencesString += "Launcher=" + serverLauncherProperties.getServerLauncherType().getName(); //$NON-NLS-1$		
		preferencesString += "Path=" + serverLauncherProperties.getServerInstallPath(); //$NON-NLS-1$		
		preferencesString += "Command=" + serverLauncherProperties.getServerInvocation(); //$NON-NLS-1$
		preferencesString += "Port_r=" + serverLauncherProperties.getREXECPortAsInt(); //$NON-NLS-1$
		preferencesString += "Port_d=" + serverLauncherProperties.getDaemonPortAsInt(); //$NON-NLS-1$
		preferencesString += "Path_SSH=" + serverLauncherProperties.getDataStoreLocationForSSH(); //$NON-NLS-1$
		preferencesString += "Command_SSH=" + serverLauncherProperties.getDataStoreScriptLocationForSSH(); //$NON-NLS-1$
		preferencesString += "Port_s=" + serverLauncherProperties.getSSHPortAsInt(); //$NON-NLS-1$
		preferencesString += "SSH_Auth=" + SSHAuthentication;   //$NON-NLS-1$

		Object obj = item.getData("SERVER_LAUNCHER_PROPERTIES"); //$NON-NLS-1$
		if (obj != null) {
			if (obj instanceof ZDaemonServerLauncherProperties) {
				// persist the "transient" fields too
				if (serverLauncherProperties.isAutoDetect()) { preferencesString += "AUTU_DETECT"; } //$NON-NLS-1$
				if (serverLauncherProperties.isUseSSLRexec()) { preferencesString += "SSL_NETWORK_REXEC"; } //$NON-NLS-1$
				if (serverLauncherProperties.isUseSSLRunning()) { preferencesString += "SSL_NETWORK_RUNNING"; } //$NON-NLS-1$
				
			}
		}
		
		// ';' ends each entry and is what loadPreferences splits on. A ';' inside any field value
		// would split the entry when it is loaded.
		preferencesString += ";"; //$NON-NLS-1$
		return preferencesString;		
	}
	
	public void clearErrorMessage() {
		// Clearing the error makes the page valid again and re-enables Add.
		setErrorMessage((String)null); 
		enableButtons(true);
	}
	
	private void enableButtons(boolean status) {
		setValid(status);
		
		if (serverLauncherComposite != null) {
			serverLauncherComposite.setAddButton(status);			
		}		
	}
	
	public void clearMessage() {
		setMessage((String)null);
	}

	public SystemMessage getSystemErrorMessage() {
		return null;
	}
	
	public void setErrorMessage(SystemMessage message) {
		if (message != null) {
			setErrorMessage(message.getLevelOneText());
		}
	}
	
	public void setErrorMessage(Throwable exc) {
	}
	
	public void setMessage(SystemMessage message) {
		if (message != null) {
			setMessage(message.getLevelOneText());
		}
	}
		
	public void setErrorMessage(String message) {		
		super.setErrorMessage(message);		
		
		// Any non-null error marks the page invalid and disables Add until clearErrorMessage runs.
		if (message != null) {
			// hack to disable add button if there is an error message
			enableButtons(false);			
		}
	}
	
	/**
	 * Restores ibm subsystem type defaults.
	 */
	protected void performDefaults() {
		// Only the default form is reset. Rows in the table are kept.
		launcherForm.restoreIBMDefault();
		setValid(true);
		super.performDefaults();
	}		
}
