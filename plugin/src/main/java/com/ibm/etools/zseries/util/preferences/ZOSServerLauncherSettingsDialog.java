/*
 * Shows a host name field above a daemon launcher form. In edit mode both are filled from the
 * selected row's properties; otherwise they come from setDefaultProperties, the stored defaults,
 * or IBM defaults. On OK the dialog checks the name and the ports, builds a new properties object
 * from the form's launcher type, daemon port and login plus every other setting from the row or
 * the defaults, and writes it into a new or the selected table row. The dialog is itself the
 * form's message line, so port faults show in its title area.
 */
package com.ibm.etools.zseries.util.preferences;

import com.ibm.etools.zseries.util.UtilPlugin;
import com.ibm.etools.zseries.util.wizards.ZDaemonServerLauncherForm;

import java.util.ResourceBundle;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog adding a host's launcher settings to the table, or editing the selected row: a host name
 * above a daemon form. The other settings are kept from the row, or taken from the defaults.
 */
public class ZOSServerLauncherSettingsDialog extends TitleAreaDialog implements ISystemMessageLine
{
	private static ResourceBundle resources = PreferenceResource.getResourceBundle();

	private Table serverLauncherTable;
	private boolean editMode;
	private IZOSServerLauncherProperties properties;
	private Text hostNameText;
	private ZDaemonServerLauncherForm launcherForm;

	public ZOSServerLauncherSettingsDialog(Shell shell, Table serverLauncherTable, boolean editMode) {
		super(shell);
		this.serverLauncherTable = serverLauncherTable;
		this.editMode = editMode;
		if (editMode) {
			// Edit mode needs a selected row; the row's properties are kept under the key
			// SERVER_LAUNCHER_PROPERTIES, which okPressed writes.
			properties = (IZOSServerLauncherProperties) serverLauncherTable.getSelection()[0].getData("SERVER_LAUNCHER_PROPERTIES"); //$NON-NLS-1$
		}
	}

	/**
	 * Call before the dialog opens: createDialogArea reads these properties to fill the fields,
	 * and okPressed keeps their non-daemon settings.
	 */
	public void setDefaultProperties(IZOSServerLauncherProperties properties) {
		this.properties = properties;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(resources.getString("USSServerLauncherComposite.Dialog_Title")); //$NON-NLS-1$
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		setTitle(resources.getString("USSServerLauncherComposite.Dialog_Title")); //$NON-NLS-1$
		Composite hostComposite = SystemWidgetHelpers.createComposite(area, 2);
		SystemWidgetHelpers.createLabel(hostComposite, resources.getString("USSServerLauncherComposite.Host_Name")); //$NON-NLS-1$
		hostNameText = new Text(hostComposite, SWT.SINGLE | SWT.BORDER);
		hostNameText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		launcherForm = new ZDaemonServerLauncherForm(this);
		launcherForm.createContents(area);
		// With no properties the form looks up the stored default entry or falls back to IBM
		// defaults, and the host name stays empty.
		if (properties == null) {
			launcherForm.setHostname(null);
		} else {
			hostNameText.setText(properties.getSystemName());
			launcherForm.setProperties(properties);
		}
		return area;
	}

	/**
	 * Writes the row, unless the host name is empty or the form has a fault.
	 */
	protected void okPressed() {
		String hostName = hostNameText.getText().trim();
		if (hostName.length() == 0) {
			// Surrounding blanks are trimmed, so "  " counts as empty; the dialog stays open and
			// shows ZUTL1001E's text.
			setErrorMessage(UtilPlugin.getDefault().getPluginMessageFromID("ZUTL1001E")); //$NON-NLS-1$
			return;
		}
		// verify has already reported the port fault through this dialog's message line; the
		// dialog stays open.
		if (!launcherForm.verify()) {
			return;
		}
		// Settings the daemon form has no control for come from the row being edited or from the
		// given defaults; without either, the form's own getters supply IBM defaults.
		IZOSServerLauncherProperties others = properties == null ? launcherForm : properties;
		String launcherType = launcherForm.getServerLauncherType().getName();
		// Always a new object, so an edited row's old properties are replaced rather than changed.
		ZDaemonServerLauncherProperties rowProperties = new ZDaemonServerLauncherProperties(hostName, launcherType);
		rowProperties.setDaemonPort(String.valueOf(launcherForm.getDaemonPortAsInt()));
		rowProperties.setDaemonAuthType(String.valueOf(launcherForm.getDaemonAuthTypeAsInt()));
		rowProperties.setREXECPort(String.valueOf(others.getREXECPortAsInt()));
		rowProperties.setInstalledPath(others.getServerInstallPath());
		rowProperties.setStartingCommand(others.getServerInvocation());
		rowProperties.setSSHPort(String.valueOf(others.getSSHPortAsInt()));
		rowProperties.setSSHAuthentication(others.getSSHAuthentication());
		rowProperties.setDataStoreLocationForSSH(others.getDataStoreLocationForSSH());
		rowProperties.setDataStoreScriptLocationForSSH(others.getDataStoreScriptLocationForSSH());
		rowProperties.setAuto_detect(others.isAutoDetect());
		rowProperties.setUseSSLRexec(others.isUseSSLRexec());
		rowProperties.setUseSSLRunning(others.isUseSSLRunning());

		// Editing rewrites the selected row in place; adding appends a row at the end of the
		// table.
		TableItem tableItem = editMode ? serverLauncherTable.getSelection()[0] : new TableItem(serverLauncherTable, SWT.NONE);
		tableItem.setData("SERVER_LAUNCHER_PROPERTIES", rowProperties); //$NON-NLS-1$
		// The columns are host, launcher type and daemon port, e.g. zhost, Daemon and the port
		// entered.
		tableItem.setText(new String[] {hostName, launcherType, String.valueOf(rowProperties.getDaemonPortAsInt())});
		// Non-Daemon rows get their port cell emptied right after it is set.
		ZOSServerLauncherPropertiesUtil.hideZOSProperties(tableItem, launcherType);
		// Closes the dialog only after the row is written.
		super.okPressed();
	}

	public void clearErrorMessage() {
		setErrorMessage((String) null);
	}

	public void setErrorMessage(SystemMessage message) {
		// Shows the message's first-level text in the title area.
		setErrorMessage(message.getLevelOneText());
	}
}
