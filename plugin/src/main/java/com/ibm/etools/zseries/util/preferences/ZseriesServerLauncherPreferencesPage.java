/*
 * Abstract preference page that edits a table of per-host server launcher settings plus one
 * default launcher form, and saves both as flat strings in the z/OS preference store.
 * createControls builds the form and the table composite, then loadPreferences parses the saved
 * string into rows through populateTable, which attaches a ZDaemonServerLauncherProperties object
 * to each row under "SERVER_LAUNCHER_PROPERTIES". On OK or Apply, saveDefaultPreferences writes
 * the form if it verifies, and savePreferences rebuilds the table string from the attached objects
 * through addToPreference. Error messages arriving through the ISystemMessageLine methods also
 * switch page validity and the composite's add button. Subclasses must assign launcherForm before
 * createControls runs, because it is used there without a null check.
 */
package com.ibm.etools.zseries.util.preferences;

import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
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

public abstract class ZseriesServerLauncherPreferencesPage extends PreferencePage 
					implements	IWorkbenchPreferencePage,
								IZOSServerLauncherConstants,
								ISystemMessageLine
{
	/**
	 * Shared by loading and both save paths; savePreferences flushes it through
	 * saveZOSPreferenceStore after writing.
	 */
	protected IPreferenceStore store = ZOSServerLauncherPropertiesUtil.getZOSPreferenceStore();
	protected IZOSServerLauncherComposite serverLauncherComposite;
	protected ZseriesServerLauncherForm launcherForm;
	/**
	 * Store key for the per-host table records; savedDefaultPreferenceID below holds the single
	 * default-form string.
	 */
	protected String savedPreferenceID = "USSSubSystemServerLauncherPreferences";
	protected String savedDefaultPreferenceID = "USSSubSystemServerLauncherPreferencesDefault";
	private static ResourceBundle resources = PreferenceResource.getResourceBundle();

	public ZseriesServerLauncherPreferencesPage()
	{
		super();
		serverLauncherComposite = new ZOSServerLauncherComposite();
	}
	
	protected abstract Control createContents(Composite parent);
	
	/**
	 * The order matters: the composite's control must exist before loadPreferences asks it for the
	 * table, pack runs only after the rows are added, and setDefault links the filled-in form to
	 * the composite last.
	 */
	protected Control createControls(Composite parent)
	{
		Composite content = new Composite(parent, SWT.NONE);
		// 1 columns
		content.setLayout(new GridLayout());
	
		GridData layoutData = new GridData();
		// Lets the one-column content area take the page's spare height.
		layoutData.grabExcessVerticalSpace = true;
		content.setLayoutData(layoutData);

		launcherForm.setGroupName(resources.getString("USSServerLauncherComposite.Default_Group_Label"));
		launcherForm.createContents(content);
		launcherForm.setHostname(null);
		Control control = serverLauncherComposite.createControl(content);
		loadPreferences();
		serverLauncherComposite.pack();
		
		serverLauncherComposite.setDefault(launcherForm);
		
		return control;
	}

	public void init(IWorkbench workbench) {	}

	/**
	 * The saved value is a list of records separated by ';', e.g.
	 * "System=hostALauncher=DAEMONPath=/u;System=hostB…". The host name is the text between
	 * "System=" and "Launcher=", and the launcher type is the text between "Launcher=" and
	 * "Path=". A record where either is empty is skipped, and an empty stored value leaves the
	 * table empty.
	 */
	protected void loadPreferences()
	{
		String preferencesString  = store.getString(savedPreferenceID);
		if (preferencesString.length() < 1) return;

		Table serverLauncherTable = serverLauncherComposite.getServerLauncherTable();

		StringTokenizer records = new StringTokenizer(preferencesString, ";");
		// The count is taken once, so the loop runs exactly once per ';'-separated record.
		int num = records.countTokens();

		for (int i = 0; i < num; i++)
		{
			String item = records.nextToken();

			String hostName = ZOSServerLauncherPropertiesUtil.extractString(item, "System=", "Launcher=");
			if (hostName.length() == 0) continue;
			String launcherType = ZOSServerLauncherPropertiesUtil.extractString(item, "Launcher=", "Path=");
			if (launcherType.length() == 0) continue;

			populateTable(serverLauncherTable, item, hostName, launcherType);
		}
	}

	/**
	 * Each row keeps the full parsed properties object as data, while its seven columns show only
	 * the host, type, daemon port, SSH paths, SSH port and SSH authentication.
	 */
	protected void populateTable(Table serverLauncherTable, String item, String hostName, String launcherType) {
		TableItem tableItem = new TableItem(serverLauncherTable, SWT.NONE);
				
		ZDaemonServerLauncherProperties props = new ZDaemonServerLauncherProperties(hostName, launcherType);
				props.initFromPersistence(item);
				tableItem.setData("SERVER_LAUNCHER_PROPERTIES", props);
	
				tableItem.setText(new String[] { hostName,
					   								 launcherType,
		 										     String.valueOf(props.getDaemonPortAsInt()),
					   								 props.getDataStoreLocationForSSH(),
					   								 props.getDataStoreScriptLocationForSSH(),
					   								 String.valueOf(props.getSSHPortAsInt()),
					 								 props.getSSHAuthentication()});
				// Which columns get hidden depends on the row's launcher type.
				ZOSServerLauncherPropertiesUtil.hideZOSProperties(tableItem, launcherType);
	}

	/**
	 * The defaults are written only when the form verifies, but the table is saved either way;
	 * performApply goes through here, so Apply and OK behave the same.
	 */
	public boolean performOk()
	{
		if (launcherForm.verify())
			saveDefaultPreferences();
		savePreferences();
		return super.performOk();
	}

	public void performApply()
	{
		performOk();
	}
	
	/**
	 * Fields are concatenated with no separator, and the three flags are added as bare markers
	 * only when set. Unlike table records there is no "System=" part and no trailing ';'.
	 */
	protected void saveDefaultPreferences()
	{
		String preferencesString = "";
		
		preferencesString += "Daemon_Auth=" + launcherForm.getDaemonAuthTypeAsInt();
		preferencesString += "Launcher=" + launcherForm.getServerLauncherType().getName();
		preferencesString += "Path=" + launcherForm.getServerInstallPath();
		preferencesString += "Command=" + launcherForm.getServerInvocation();
		preferencesString += "Port_r=" + launcherForm.getREXECPortAsInt();
		preferencesString += "Port_d=" + launcherForm.getDaemonPortAsInt();
		preferencesString += "Path_SSH=" + launcherForm.getDataStoreLocationForSSH();
		preferencesString += "Command_SSH=" + launcherForm.getDataStoreScriptLocationForSSH();
		preferencesString += "Port_s=" + launcherForm.getSSHPortAsInt();
		preferencesString += "SSH_Auth=" + launcherForm.getSSHAuthentication();
		if (launcherForm.isAutoDetect())
			preferencesString += "AUTU_DETECT";
		if (launcherForm.isUseSSLRexec())
			preferencesString += "SSL_NETWORK_REXEC";		
		if (launcherForm.isUseSSLRunning())
			preferencesString += "SSL_NETWORK_RUNNING";		

		store.setValue(savedDefaultPreferenceID, preferencesString);
	}

	/**
	 * An empty table stores an empty string, which loadPreferences treats as no records. An
	 * exception while building leaves the key at its prior value, but the store is still flushed.
	 */
	private void savePreferences()
	{
		Table serverLauncherTable = serverLauncherComposite.getServerLauncherTable();
		TableItem[] records = serverLauncherTable.getItems();

		String preferencesString = "";
		try
		{
			for (int i = 0; i < records.length; i++)
			{
				TableItem item = records[i];
				preferencesString = addToPreference(preferencesString, item);
			}
			store.setValue(savedPreferenceID, preferencesString);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		ZOSServerLauncherPropertiesUtil.saveZOSPreferenceStore();
	}

	/**
	 * Appends one record terminated by ';' to the string passed in, so calls must be chained in
	 * table order to build the full list.
	 */
	protected String addToPreference(String preferencesString, TableItem item)
	{
		ZDaemonServerLauncherProperties serverLauncherProperties =
			(ZDaemonServerLauncherProperties) item.getData("SERVER_LAUNCHER_PROPERTIES");
		
		String SSHAuthentication = null;
		// The table shows localized text, so it is mapped back to a fixed token: when it matches
		// the resource's key label, "key" is stored, and any other value, including null, stores
		// "password".
		if (resources.getString("USSServerLauncherComposite.Table.SSH_Authentication_Key").equals(serverLauncherProperties.getSSHAuthentication()))
		{
			SSHAuthentication = "key";
		}
		else
		{
			SSHAuthentication = "password";
		}
		preferencesString += "System=" + serverLauncherProperties.getSystemName();
		preferencesString += "Launcher=" + serverLauncherProperties.getServerLauncherType().getName();
		preferencesString += "Path=" + serverLauncherProperties.getServerInstallPath();
		preferencesString += "Command=" + serverLauncherProperties.getServerInvocation();
		preferencesString += "Port_r=" + serverLauncherProperties.getREXECPortAsInt();
		preferencesString += "Port_d=" + serverLauncherProperties.getDaemonPortAsInt();
		preferencesString += "Path_SSH=" + serverLauncherProperties.getDataStoreLocationForSSH();
		preferencesString += "Command_SSH=" + serverLauncherProperties.getDataStoreScriptLocationForSSH();
		preferencesString += "Port_s=" + serverLauncherProperties.getSSHPortAsInt();
		preferencesString += "SSH_Auth=" + SSHAuthentication;
		Object obj = item.getData("SERVER_LAUNCHER_PROPERTIES");
		if (obj != null && obj instanceof ZDaemonServerLauncherProperties)
		{
			// Flag markers follow "SSH_Auth=" in a fixed order (auto-detect, SSL rexec, SSL
			// running) and are present only when true.
			if (serverLauncherProperties.isAutoDetect())
				preferencesString += "AUTU_DETECT";
			if (serverLauncherProperties.isUseSSLRexec())
				preferencesString += "SSL_NETWORK_REXEC";
			
			if (serverLauncherProperties.isUseSSLRunning())
				preferencesString += "SSL_NETWORK_RUNNING";
		}

		preferencesString += ";";
		return preferencesString;
	}

	
	public void clearErrorMessage() {
		// Clearing the error is the only path that re-enables the page and the add button.
		setErrorMessage((String)null);
		enableButtons(true);		
	}
	
	// turn off the button when there is an error
	private void enableButtons(boolean status) {
		// Drives page validity as well as the composite's add button; the composite is checked
		// because this can run before it exists.
		setValid(status);
		if (serverLauncherComposite != null)
			serverLauncherComposite.setAddButton(status);		
	}
	
	public void clearMessage() {
		setMessage((String)null);
		
	}
	public SystemMessage getSystemErrorMessage() {
		// Always null: this page keeps no SystemMessage, only the text handed to the base page.
		return null;
	}
	public void setErrorMessage(SystemMessage message) {
		// Only the level-one text is shown; a null message is ignored rather than clearing the
		// error.
		if (message!=null)
			setErrorMessage(message.getLevelOneText());
	}
	
	public void setErrorMessage(Throwable exc) {
		
	}
	
	public void setMessage(SystemMessage message) {
		if (message!=null)
			setMessage(message.getLevelOneText());		
	}
	
	public void setErrorMessage(String message) {
		super.setErrorMessage(message);
		// A non-null message disables the buttons, but passing null does not re-enable them; that
		// only happens in clearErrorMessage.
		if (message!=null)
			enableButtons(false);
	}
	
	protected void performDefaults() {
		// Only the default form is reset; table rows stay, and the page is marked valid again in
		// case an error had disabled it.
		launcherForm.restoreIBMDefault();
	    setValid(true);
	    super.performDefaults();
	}
}
