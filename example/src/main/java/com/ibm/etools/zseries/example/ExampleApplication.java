/*
 * Runs one command, chosen by the first application argument, against the utility plug-in and
 * prints or shows the result. The message and timeout commands print what the started plug-in
 * answers. The launcher command builds a connection for a host, then either restores its launcher
 * from the connection's property set or creates one from the preferences and stores it. The
 * preferences and properties commands open a preference dialog with one page. host ties a
 * connection to a properties file in the workspace, print writes the launcher's settings, open
 * owns the display for the lifetime of a dialog, and any other argument list prints the usage and
 * ends with code 2.
 */
package com.ibm.etools.zseries.example;

import com.ibm.etools.zseries.util.DStoreWithSSHConnectorService;
import com.ibm.etools.zseries.util.IBMServerLauncher;
import com.ibm.etools.zseries.util.UtilPlugin;
import com.ibm.etools.zseries.util.preferences.ZDaemonServerLauncherPreferencesPage;
import com.ibm.etools.zseries.util.preferences.ZseriesServerLauncherForm;
import com.ibm.etools.zseries.util.preferences.ZseriesServerLauncherPreferencesPage;
import com.ibm.etools.zseries.util.propertypages.PortOverridePropertyPage;
import com.ibm.etools.zseries.util.wizards.ZDaemonServerLauncherForm;

import java.io.File;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * The host's part: runs one command against the plug-in.
 *   preferences [full] | properties HOST | launcher HOST USER [SYSTEMTYPE] | message ID | timeout
 */
public class ExampleApplication implements IApplication {

	/** The daemon launcher page as a plug-in using this one completes it. */
	public static class DaemonLauncherPage extends ZDaemonServerLauncherPreferencesPage {
		public DaemonLauncherPage() {
			setTitle("Daemon Server Launcher"); //$NON-NLS-1$
			// launcherForm is the superclass's field; it is set here in the constructor, so it is
			// in place before the dialog calls createContents.
			launcherForm = new ZDaemonServerLauncherForm(this);
		}

		protected Control createContents(Composite parent) {
			return createControls(parent);
		}
	}

	/** The full launcher page as a plug-in using this one completes it. */
	public static class FullLauncherPage extends ZseriesServerLauncherPreferencesPage {
		public FullLauncherPage() {
			setTitle("Server Launcher"); //$NON-NLS-1$
			// Same as DaemonLauncherPage, but with the form of every launcher setting instead of
			// the daemon form.
			launcherForm = new ZseriesServerLauncherForm(this);
		}

		protected Control createContents(Composite parent) {
			return createControls(parent);
		}
	}

	public Object start(IApplicationContext context) throws Exception {
		// The arguments left over after Main has taken out its own -product and -data options.
		String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		// With no arguments the command is "", which matches no branch and prints the usage.
		String command = args.length > 0 ? args[0] : ""; //$NON-NLS-1$
		UtilPlugin plugin = UtilPlugin.getDefault();
		// Needs exactly one ID; an ID the plug-in does not know gives null and prints the word
		// null, e.g. ZUTL9999E in the tests.
		if (command.equals("message") && args.length == 2) { //$NON-NLS-1$
			SystemMessage message = plugin.getPluginMessageFromID(args[1]);
			System.out.println(message == null ? "null" : message.getLevelOneText()); //$NON-NLS-1$
		} else if (command.equals("timeout")) { //$NON-NLS-1$
			System.out.println(plugin.getSocketTimeOutValue());
		} else if (command.equals("launcher") && args.length >= 3) { //$NON-NLS-1$
			// The system type defaults to com.ibm.etools.zos.system when only host and user are
			// given, e.g. "launcher zhost USER1".
			Host host = host(args[1], args[2], args.length > 3 ? args[3] : "com.ibm.etools.zos.system"); //$NON-NLS-1$
			DStoreWithSSHConnectorService connectorService = new DStoreWithSSHConnectorService(host);
			IBMServerLauncher launcher = new IBMServerLauncher("launcher", connectorService); //$NON-NLS-1$
			// A connection that already holds a "Launcher Properties" set was stored by an earlier
			// run, so its launcher is read back from that set instead of from the preferences.
			if (host.getPropertySet("Launcher Properties") != null) { //$NON-NLS-1$
				launcher.restoreFromProperties();
				print("Launcher of " + host.getHostName() + ", restored from the connection", launcher, connectorService); //$NON-NLS-1$ //$NON-NLS-2$
			} else {
				// Printed before saving, so the output shows the values the new launcher took from
				// the preferences.
				print("Launcher of " + host.getHostName() + ", new from the preferences", launcher, connectorService); //$NON-NLS-1$ //$NON-NLS-2$
				launcher.saveToProperties();
				// Commit stores the property sets in the connection's file, so the next run for
				// the same host and workspace takes the restore branch above.
				host.commit();
			}
		} else if (command.equals("preferences") && args.length == 1) { //$NON-NLS-1$
			// "preferences" alone shows the daemon page and "preferences full" shows the page of
			// every setting; any other second word falls through to the usage.
			open(null, new PreferenceNode("daemon", new DaemonLauncherPage())); //$NON-NLS-1$
		} else if (command.equals("preferences") && args.length == 2 && args[1].equals("full")) { //$NON-NLS-1$ //$NON-NLS-2$
			open(null, new PreferenceNode("full", new FullLauncherPage())); //$NON-NLS-1$
		} else if (command.equals("properties") && args.length == 2) { //$NON-NLS-1$
			PortOverridePropertyPage page = new PortOverridePropertyPage();
			page.setTitle("Port Overrides"); //$NON-NLS-1$
			// The page's element is a connection with no user and no system type, read from the
			// same workspace file the launcher command writes.
			page.setElement(host(args[1], null, null));
			open("Properties for " + args[1], new PreferenceNode("ports", page)); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			System.out.println("usage: preferences [full] | properties HOST | launcher HOST USER [SYSTEMTYPE] | message ID | timeout"); //$NON-NLS-1$
			// Main turns an Integer result into the process exit code, so a usage error exits with
			// 2.
			return Integer.valueOf(2);
		}
		return IApplication.EXIT_OK;
	}

	/** A connection whose property sets are kept in the workspace. */
	private static Host host(String name, String user, String systemTypeId) throws Exception {
		// The instance location is the workspace folder that Main sets through osgi.instance.area.
		File workspace = new File(Platform.getInstanceLocation().getURL().getFile());
		// The system type is given as a supplier of the passed id, which is null for the
		// properties command; e.g. name zhost gives the file
		// workspace/.metadata/connections/zhost.properties.
		return new Host(name, user, () -> systemTypeId, new File(workspace, ".metadata/connections/" + name + ".properties")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static void print(String title, IBMServerLauncher launcher, DStoreWithSSHConnectorService connectorService) {
		System.out.println(title + ":"); //$NON-NLS-1$
		System.out.println("  launcher type:       " + launcher.getServerLaunchType().getName()); //$NON-NLS-1$
		// Auth type 1 is the second entry of the daemon form's login list, certificate; 0 and any
		// other value print as password.
		System.out.println("  daemon port, login:  " + launcher.getDaemonPort() + ", " + (launcher.getDaemonAuthType() == 1 ? "certificate" : "password")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		System.out.println("  REXEC port:          " + launcher.getRexecPort()); //$NON-NLS-1$
		System.out.println("  server path, script: " + launcher.getServerPath() + ", " + launcher.getServerScriptForProperties()); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("  SSH port, login:     " + launcher.getSSHPort() + ", " + launcher.getSSHAuthType()); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("  SSH path, script:    " + launcher.getServerSSHPath() + ", " + launcher.getServerSSHScript()); //$NON-NLS-1$ //$NON-NLS-2$
		System.out.println("  auto-detect SSL:     " + launcher.getAutoDetectSSL()); //$NON-NLS-1$
		System.out.println("  SSL:                 " + connectorService.isUsingSSL()); //$NON-NLS-1$
		// Compares references: true only when the connector service hands out this very launcher
		// object.
		System.out.println("  credentials by it:   " + (connectorService.getCredentialsProvider() == launcher)); //$NON-NLS-1$
		System.out.println("  server command:      " + launcher.getServerScript()); //$NON-NLS-1$
	}

	private static void open(String title, PreferenceNode... nodes) {
		// SWT needs a display before any shell is made, and each call creates and disposes its
		// own.
		Display display = new Display();
		PreferenceManager manager = new PreferenceManager();
		for (PreferenceNode node : nodes)
			manager.addToRoot(node);
		PreferenceDialog dialog = new PreferenceDialog(null, manager);
		// create builds the shell, so getShell is non-null when the title is set below; a null
		// title keeps the dialog's own title.
		dialog.create();
		if (title != null)
			dialog.getShell().setText(title);
		// The dialog blocks here until the user closes it; only then is the display disposed.
		dialog.open();
		display.dispose();
	}

	public void stop() {
		// start runs one command and returns; nothing is left to stop
	}
}
