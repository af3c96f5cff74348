package com.ibm.etools.zseries.util.preferences;

import com.ibm.etools.zseries.util.UtilPlugin;

import java.io.IOException;
import java.util.StringTokenizer;

import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.core.subsystems.ServerLaunchType;
import org.eclipse.swt.widgets.TableItem;

/**
 * Reads the launcher entries the preference pages store. An entry is a run of "Key=value" fields
 * with no separator, in the order the pages write them, followed by the bare flags AUTU_DETECT,
 * SSL_NETWORK_REXEC and SSL_NETWORK_RUNNING when set.
 */
public class ZOSServerLauncherPropertiesUtil {

	public static IPreferenceStore getZOSPreferenceStore() {
		return UtilPlugin.getDefault().getPreferenceStore();
	}

	/**
	 * Writes the store, so that its entries are there on the next start.
	 */
	public static void saveZOSPreferenceStore() {
		IPreferenceStore store = getZOSPreferenceStore();
		if (store instanceof IPersistentPreferenceStore && store.needsSaving()) {
			try {
				((IPersistentPreferenceStore) store).save();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The text between startKey and endKey (or the end of the entry); "" when startKey is absent.
	 */
	public static String extractString(String entry, String startKey, String endKey) {
		int start = entry.indexOf(startKey);
		if (start < 0) { return ""; } //$NON-NLS-1$
		start += startKey.length();
		int end = entry.indexOf(endKey, start);
		return end < 0 ? entry.substring(start) : entry.substring(start, end);
	}

	public static ZDaemonServerLauncherProperties extractProperties(String entry, String systemName) {
		ZDaemonServerLauncherProperties properties = new ZDaemonServerLauncherProperties(systemName, extractString(entry, "Launcher=", "Path=")); //$NON-NLS-1$ //$NON-NLS-2$
		properties.setDaemonAuthType(extractString(entry, "Daemon_Auth=", "Launcher=")); //$NON-NLS-1$ //$NON-NLS-2$
		properties.setInstalledPath(extractString(entry, "Path=", "Command=")); //$NON-NLS-1$ //$NON-NLS-2$
		properties.setStartingCommand(extractString(entry, "Command=", "Port_r=")); //$NON-NLS-1$ //$NON-NLS-2$
		properties.setREXECPort(extractString(entry, "Port_r=", "Port_d=")); //$NON-NLS-1$ //$NON-NLS-2$
		properties.setDaemonPort(extractString(entry, "Port_d=", "Path_SSH=")); //$NON-NLS-1$ //$NON-NLS-2$
		properties.setDataStoreLocationForSSH(extractString(entry, "Path_SSH=", "Command_SSH=")); //$NON-NLS-1$ //$NON-NLS-2$
		properties.setDataStoreScriptLocationForSSH(extractString(entry, "Command_SSH=", "Port_s=")); //$NON-NLS-1$ //$NON-NLS-2$
		properties.setSSHPort(extractString(entry, "Port_s=", "SSH_Auth=")); //$NON-NLS-1$ //$NON-NLS-2$
		// the flags follow the last field directly
		properties.setSSHAuthentication(extractString(entry, "SSH_Auth=", ";").split("AUTU_DETECT|SSL_NETWORK_", 2)[0]); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		properties.setAuto_detect(entry.indexOf("AUTU_DETECT") >= 0); //$NON-NLS-1$
		properties.setUseSSLRexec(entry.indexOf("SSL_NETWORK_REXEC") >= 0); //$NON-NLS-1$
		properties.setUseSSLRunning(entry.indexOf("SSL_NETWORK_RUNNING") >= 0); //$NON-NLS-1$
		return properties;
	}

	/**
	 * The properties of hostName's entry in the ';'-separated list stored under preferenceID, or
	 * null when it has none.
	 */
	public static IZOSServerLauncherProperties getZOSPreferences(String preferenceID, String hostName) {
		StringTokenizer entries = new StringTokenizer(getZOSPreferenceStore().getString(preferenceID), ";"); //$NON-NLS-1$
		while (entries.hasMoreTokens()) {
			String entry = entries.nextToken();
			if (extractString(entry, "System=", "Launcher=").equals(hostName)) { //$NON-NLS-1$ //$NON-NLS-2$
				return extractProperties(entry, hostName);
			}
		}
		return null;
	}

	/**
	 * Empties the cells the row's launcher type does not use: the daemon port shows for Daemon rows
	 * only.
	 */
	public static void hideZOSProperties(TableItem tableItem, String launcherType) {
		if (!ServerLaunchType.DAEMON_LITERAL.getName().equals(launcherType)) {
			tableItem.setText(2, ""); //$NON-NLS-1$
		}
	}
}
