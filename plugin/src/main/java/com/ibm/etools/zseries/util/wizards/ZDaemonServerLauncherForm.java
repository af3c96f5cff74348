/*
 * Builds a group with a launcher type list, a daemon port field and a daemon login list, and
 * answers the launcher properties interface from them. createContents must run before setHostname,
 * setProperties, restoreIBMDefault or any getter, since all of these use its controls. setHostname
 * chooses where the values come from: the host's stored entry, the stored default entry, or IBM
 * defaults. Each text field event runs verify, which checks the port fields and reports the first
 * fault on the message line. Settings without a control return fixed defaults, which subclasses
 * replace.
 */
package com.ibm.etools.zseries.util.wizards;

import com.ibm.etools.zseries.util.UtilPlugin;
import com.ibm.etools.zseries.util.preferences.IZOSServerLauncherConstants;
import com.ibm.etools.zseries.util.preferences.IZOSServerLauncherProperties;
import com.ibm.etools.zseries.util.preferences.PreferenceResource;
import com.ibm.etools.zseries.util.preferences.ZDaemonServerLauncherProperties;
import com.ibm.etools.zseries.util.preferences.ZOSServerLauncherPropertiesUtil;

import java.util.ResourceBundle;

import org.eclipse.rse.core.subsystems.ServerLaunchType;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.messages.ISystemMessageLine;
import org.eclipse.rse.ui.validators.ISystemValidator;
import org.eclipse.rse.ui.validators.ValidatorPortInput;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Form of the daemon launcher settings: launcher type, daemon port and daemon login. Faults are
 * reported through the message line it is built with. The settings it has no control for are
 * IBM's defaults.
 */
public class ZDaemonServerLauncherForm implements IZOSServerLauncherProperties, IZOSServerLauncherConstants, Listener
{
	/** The launcher types IBMServerLauncher supports, in the order the type list shows them. */
	private static final ServerLaunchType[] LAUNCHER_TYPES = {ServerLaunchType.DAEMON_LITERAL, ServerLaunchType.REXEC_LITERAL, ServerLaunchType.RUNNING_LITERAL, ServerLaunchType.SSH_LITERAL};

	/**
	 * Shared with subclasses for their labels and list items.
	 */
	protected static ResourceBundle resources = PreferenceResource.getResourceBundle();

	protected ISystemMessageLine msgLine;
	/**
	 * validate answers null for valid text and a message otherwise.
	 */
	private ISystemValidator portValidator = new ValidatorPortInput();
	/**
	 * Title of the group; it stays empty unless setGroupName is called before createContents.
	 */
	private String groupName = ""; //$NON-NLS-1$

	/**
	 * Its items follow LAUNCHER_TYPES, so the selection index picks the type.
	 */
	private Combo launcherTypeCombo;
	private Text daemonPortText;
	private Combo daemonAuthCombo;

	public ZDaemonServerLauncherForm(ISystemMessageLine msgLine) {
		this.msgLine = msgLine;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Control createContents(Composite parent) {
		Group group = SystemWidgetHelpers.createGroupComposite(parent, 2, groupName);
		// Names are built in LAUNCHER_TYPES order so that getServerLauncherType can map an index
		// straight back.
		String[] typeNames = new String[LAUNCHER_TYPES.length];
		for (int i = 0; i < LAUNCHER_TYPES.length; i++) {
			typeNames[i] = LAUNCHER_TYPES[i].getName();
		}
		launcherTypeCombo = createCombo(group, "USSServerLauncherComposite.Table.Launcher", typeNames); //$NON-NLS-1$
		daemonPortText = createTextField(group, "USSServerLauncherComposite.Table.Daemon_Port"); //$NON-NLS-1$
		// Item 0 is password and item 1 is certificate; getDaemonAuthTypeAsInt returns this index.
		daemonAuthCombo = createCombo(group, "USSServerLauncherComposite.Daemon_Authentication", new String[] { //$NON-NLS-1$
				resources.getString("USSServerLauncherComposite.Password"), resources.getString("USSServerLauncherComposite.Certificate")}); //$NON-NLS-1$ //$NON-NLS-2$
		return group;
	}

	/**
	 * A labelled list to choose from, with its first item chosen.
	 */
	protected Combo createCombo(Composite parent, String labelKey, String[] items) {
		SystemWidgetHelpers.createLabel(parent, resources.getString(labelKey));
		// Read-only, so only listed items can be chosen; selecting item 0 keeps the index valid
		// before any value is set.
		Combo combo = new Combo(parent, SWT.READ_ONLY);
		combo.setItems(items);
		combo.select(0);
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return combo;
	}

	/**
	 * A labelled text field, checked as it is typed in.
	 */
	protected Text createTextField(Composite parent, String labelKey) {
		SystemWidgetHelpers.createLabel(parent, resources.getString(labelKey));
		// The form is the field's listener, so handleEvent, and with it verify, runs on the
		// field's events.
		return SystemWidgetHelpers.createTextField(parent, this);
	}

	/**
	 * Fills the form from hostName's stored entry, else from the stored default entry, else with
	 * IBM defaults; a null hostName takes the defaults.
	 */
	public void setHostname(String hostName) {
		// The lookup reads the ';'-separated list stored under
		// USSSubSystemServerLauncherPreferences and matches each entry's System= field against the
		// name.
		IZOSServerLauncherProperties properties = hostName == null ? null
				: ZOSServerLauncherPropertiesUtil.getZOSPreferences("USSSubSystemServerLauncherPreferences", hostName); //$NON-NLS-1$
		// The default entry is read even when the host has one of its own, but it is used only
		// when the host lookup gives nothing.
		String defaults = ZOSServerLauncherPropertiesUtil.getZOSPreferenceStore().getString("USSSubSystemServerLauncherPreferencesDefault"); //$NON-NLS-1$
		if (properties == null && defaults.length() > 0) {
			// The default entry belongs to no host, so "" is passed as its system name.
			properties = ZOSServerLauncherPropertiesUtil.extractProperties(defaults, ""); //$NON-NLS-1$
		}
		// With neither a host entry nor a stored default, the IBM defaults are used.
		if (properties == null) {
			restoreIBMDefault();
		} else {
			setProperties(properties);
		}
	}

	public void setProperties(IZOSServerLauncherProperties properties) {
		// A null type leaves the list at its current choice.
		if (properties.getServerLauncherType() != null) {
			launcherTypeCombo.setText(properties.getServerLauncherType().getName());
		}
		daemonPortText.setText(String.valueOf(properties.getDaemonPortAsInt()));
		// The stored login type is the list index, e.g. 1 selects certificate.
		daemonAuthCombo.select(properties.getDaemonAuthTypeAsInt());
	}

	public void restoreIBMDefault() {
		// The default launcher type comes from the plug-in rather than from a constant here.
		launcherTypeCombo.setText(UtilPlugin.getDefault().getDefaultServerLauncherType().getName());
		daemonPortText.setText(String.valueOf(ZDaemonServerLauncherProperties.DEFAULT_DAEMON_PORT));
		daemonAuthCombo.select(ZDaemonServerLauncherProperties.DEFAULT_DAEMON_AUTH_TYPE);
	}

	/**
	 * The port fields verify checks.
	 */
	protected Text[] getPortFields() {
		// Subclasses extend this array, and verify checks it in order.
		return new Text[] {daemonPortText};
	}

	/**
	 * Checks every port field; the first fault goes to the message line, which is cleared when all
	 * is right.
	 */
	public boolean verify() {
		Text[] ports = getPortFields();
		for (int i = 0; i < ports.length; i++) {
			// Each port is checked as typed, in array order.
			SystemMessage message = portValidator.validate(ports[i].getText());
			if (message != null) {
				msgLine.setErrorMessage(message);
				return false;
			}
		}
		// Clears any earlier fault once every port passes.
		msgLine.clearErrorMessage();
		return true;
	}

	public void handleEvent(Event event) {
		verify();
	}

	//
	//  Interface methods
	//

	public String getSystemName() {
		// The form has no host name field; the settings dialog takes the name from its own field.
		return ""; //$NON-NLS-1$
	}

	public ServerLaunchType getServerLauncherType() {
		// Relies on the list items being in LAUNCHER_TYPES order, e.g. index 3 gives SSH.
		return LAUNCHER_TYPES[launcherTypeCombo.getSelectionIndex()];
	}

	public int getDaemonPortAsInt() {
		// Text that is not an integer makes parseInt throw NumberFormatException, so call verify
		// before relying on it.
		return Integer.parseInt(daemonPortText.getText().trim());
	}

	public int getDaemonAuthTypeAsInt() {
		// 0 means password and 1 means certificate.
		return daemonAuthCombo.getSelectionIndex();
	}

	public String getServerInstallPath() {
		// From here on the form has no controls, so each getter returns a fixed IBM default;
		// ZseriesServerLauncherForm returns its field values instead.
		return ZDaemonServerLauncherProperties.DEFAULT_INSTALL_HOME;
	}

	public String getServerInvocation() {
		return ZDaemonServerLauncherProperties.DEFAULT_START_COMMAND_zOS;
	}

	public int getREXECPortAsInt() {
		return ZDaemonServerLauncherProperties.DEFAULT_REXEC_PORT;
	}

	public int getSSHPortAsInt() {
		return ZDaemonServerLauncherProperties.DEFAULT_SSH_PORT;
	}

	public String getSSHAuthentication() {
		return ZDaemonServerLauncherProperties.DEFAULT_SSH_AUTHENTICATION;
	}

	public String getDataStoreLocationForSSH() {
		return SERVER_PATH_EDEFAULT;
	}

	public String getDataStoreScriptLocationForSSH() {
		return SERVER_SCRIPT_EDEFAULT;
	}

	public boolean isAutoDetect() {
		// Always false here; the full form reads its check boxes.
		return false;
	}

	public boolean isUseSSLRexec() {
		return false;
	}

	public boolean isUseSSLRunning() {
		return false;
	}
}
