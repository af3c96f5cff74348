/*
 * Extends the daemon form with fields for the REXEC server, the SSH server, the SSH login and
 * three SSL check boxes, all added to the group the daemon form builds. Each setter and default
 * method calls the daemon form's version first and then fills its own fields. The getters return
 * what these fields hold instead of the daemon form's fixed defaults. getPortFields adds the REXEC
 * and SSH ports, so verify checks three ports.
 */
package com.ibm.etools.zseries.util.preferences;

import com.ibm.etools.zseries.util.wizards.ZDaemonServerLauncherForm;

import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Form of every launcher setting: the daemon form's, plus the REXEC and SSH servers and SSL.
 */
public class ZseriesServerLauncherForm extends ZDaemonServerLauncherForm
{
	private Text installPathText, commandText, rexecPortText;
	private Text sshPathText, sshCommandText, sshPortText;
	private Combo sshAuthCombo;
	private Button autoDetectButton, sslRexecButton, sslRunningButton;

	public ZseriesServerLauncherForm(ISystemMessageLine msgLine) {
		super(msgLine);
	}

	public Control createContents(Composite parent) {
		// The added fields go below the daemon ones in the same two-column group; this must run
		// before setProperties or restoreIBMDefault, which write into these fields.
		Composite group = (Composite) super.createContents(parent);
		installPathText = createTextField(group, "USSServerLauncherComposite.Install_Path"); //$NON-NLS-1$
		commandText = createTextField(group, "USSServerLauncherComposite.Command"); //$NON-NLS-1$
		rexecPortText = createTextField(group, "USSServerLauncherComposite.REXEC_Port"); //$NON-NLS-1$
		sshPathText = createTextField(group, "USSServerLauncherComposite.SSH_Path"); //$NON-NLS-1$
		sshCommandText = createTextField(group, "USSServerLauncherComposite.SSH_Command"); //$NON-NLS-1$
		sshPortText = createTextField(group, "USSServerLauncherComposite.SSH_Port"); //$NON-NLS-1$
		// The list holds password and key; a read-only combo ignores setText with text that is not
		// one of its items.
		sshAuthCombo = createCombo(group, "USSServerLauncherComposite.Table.SSH_Authentication", new String[] { //$NON-NLS-1$
				resources.getString("USSServerLauncherComposite.Table.SSH_Authentication_Password"), //$NON-NLS-1$
				resources.getString("USSServerLauncherComposite.Table.SSH_Authentication_Key")}); //$NON-NLS-1$
		// Each check box spans both columns and has this form as its listener, like the text
		// fields.
		autoDetectButton = SystemWidgetHelpers.createCheckBox(group, 2, resources.getString("USSServerLauncherComposite.Auto_Detect_SSL"), this); //$NON-NLS-1$
		sslRexecButton = SystemWidgetHelpers.createCheckBox(group, 2, resources.getString("USSServerLauncherComposite.SSL_REXEC"), this); //$NON-NLS-1$
		sslRunningButton = SystemWidgetHelpers.createCheckBox(group, 2, resources.getString("USSServerLauncherComposite.SSL_Running"), this); //$NON-NLS-1$
		return group;
	}

	public void setProperties(IZOSServerLauncherProperties properties) {
		// The daemon fields are filled first; then every other setting is taken from the
		// properties instead of being left at the defaults.
		super.setProperties(properties);
		installPathText.setText(properties.getServerInstallPath());
		commandText.setText(properties.getServerInvocation());
		// Ports are ints in the properties and are shown as text, so they are checked again as
		// text on the next verify.
		rexecPortText.setText(String.valueOf(properties.getREXECPortAsInt()));
		sshPathText.setText(properties.getDataStoreLocationForSSH());
		sshCommandText.setText(properties.getDataStoreScriptLocationForSSH());
		sshPortText.setText(String.valueOf(properties.getSSHPortAsInt()));
		sshAuthCombo.setText(properties.getSSHAuthentication());
		autoDetectButton.setSelection(properties.isAutoDetect());
		sslRexecButton.setSelection(properties.isUseSSLRexec());
		sslRunningButton.setSelection(properties.isUseSSLRunning());
	}

	public void restoreIBMDefault() {
		// Same order as setProperties: daemon defaults first, then the IBM defaults of the added
		// fields, with all three SSL boxes cleared.
		super.restoreIBMDefault();
		installPathText.setText(ZDaemonServerLauncherProperties.DEFAULT_INSTALL_HOME);
		commandText.setText(ZDaemonServerLauncherProperties.DEFAULT_START_COMMAND_zOS);
		rexecPortText.setText(String.valueOf(ZDaemonServerLauncherProperties.DEFAULT_REXEC_PORT));
		sshPathText.setText(SERVER_PATH_EDEFAULT);
		sshCommandText.setText(SERVER_SCRIPT_EDEFAULT);
		sshPortText.setText(String.valueOf(ZDaemonServerLauncherProperties.DEFAULT_SSH_PORT));
		sshAuthCombo.setText(ZDaemonServerLauncherProperties.DEFAULT_SSH_AUTHENTICATION);
		autoDetectButton.setSelection(false);
		sslRexecButton.setSelection(false);
		sslRunningButton.setSelection(false);
	}

	protected Text[] getPortFields() {
		// Element 0 is the daemon port; verify stops at the first invalid one in the order daemon,
		// REXEC, SSH.
		return new Text[] {super.getPortFields()[0], rexecPortText, sshPortText};
	}

	//
	//  Interface methods
	//

	public String getServerInstallPath() {
		return installPathText.getText();
	}

	public String getServerInvocation() {
		return commandText.getText();
	}

	public int getREXECPortAsInt() {
		// Text that is not an integer makes parseInt throw NumberFormatException, so callers check
		// with verify first.
		return Integer.parseInt(rexecPortText.getText().trim());
	}

	public int getSSHPortAsInt() {
		// Parsed the same way as the REXEC port.
		return Integer.parseInt(sshPortText.getText().trim());
	}

	public String getSSHAuthentication() {
		// The text of the chosen list item, not its index as with the daemon login.
		return sshAuthCombo.getText();
	}

	public String getDataStoreLocationForSSH() {
		return sshPathText.getText();
	}

	public String getDataStoreScriptLocationForSSH() {
		return sshCommandText.getText();
	}

	public boolean isAutoDetect() {
		// Unlike the daemon form, which always answers false, these reflect the check boxes.
		return autoDetectButton.getSelection();
	}

	public boolean isUseSSLRexec() {
		return sslRexecButton.getSelection();
	}

	public boolean isUseSSLRunning() {
		return sslRunningButton.getSelection();
	}
}
