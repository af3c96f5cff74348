/*
 * Drives the daemon and full launcher preference pages inside a real SWT shell and checks what
 * they write to the plug-in's store. Controls are found by type and by index in creation order,
 * and buttons by their label with mnemonics removed. Buttons that open the settings dialog are
 * pressed only after a runnable is queued, because press blocks while the dialog is open; the
 * dialog's own event loop runs the runnable, which must close the dialog. Rows are then checked in
 * the table, in the store, in the saved store file and in a launcher built from them.
 */
package com.ibm.etools.zseries.util.preferences;

import static org.junit.Assert.*;

import com.ibm.etools.zseries.util.DStoreWithSSHConnectorService;
import com.ibm.etools.zseries.util.IBMServerLauncher;
import com.ibm.etools.zseries.util.TestSupport;
import com.ibm.etools.zseries.util.wizards.ZDaemonServerLauncherForm;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.rse.core.model.Host;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PreferencePagesTest {
	/**
	 * ROW1 is a daemon launch on port 4100; ROW2 is an SSH launch with SSH port 2022, key auth and
	 * the SSL_NETWORK_RUNNING flag.
	 */
	static final String ROW1 = "System=h1Launcher=DaemonPath=dstoreCommand=./server.zseriesPort_r=512Port_d=4100Path_SSH=dstoreCommand_SSH=./server.zseriesPort_s=22SSH_Auth=password;";
	static final String ROW2 = "System=h2Launcher=SSHPath=dstoreCommand=./server.zseriesPort_r=512Port_d=4035Path_SSH=/sshCommand_SSH=./server.zseriesPort_s=2022SSH_Auth=keySSL_NETWORK_RUNNING;";

	/** The pages as a plug-in using this one completes them. */
	static class DaemonPage extends ZDaemonServerLauncherPreferencesPage {
		DaemonPage() {
			// The form has to be set before createControl, because createContents builds the page
			// from it.
			launcherForm = new ZDaemonServerLauncherForm(this);
		}

		protected Control createContents(Composite parent) {
			return createControls(parent);
		}
	}

	static class FullPage extends ZseriesServerLauncherPreferencesPage {
		FullPage() {
			launcherForm = new ZseriesServerLauncherForm(this);
		}

		protected Control createContents(Composite parent) {
			return createControls(parent);
		}
	}

	private IPreferenceStore store;
	private Display display;
	private Shell shell;

	@Before
	public void setUp() throws Exception {
		store = TestSupport.plugin().getPreferenceStore();
		display = Display.getDefault();
		shell = new Shell(display);
	}

	@After
	public void tearDown() {
		// Disposes every shell, including a dialog that a failing test left open, so the next
		// test's searches see only its own shell.
		for (Shell open : display.getShells())
			open.dispose();
	}

	private <T extends PreferencePage> T open(T page) {
		page.createControl(shell);
		return page;
	}

	/**
	 * Indexes count across the whole shell in creation order; on the daemon page, text(0) is the
	 * default daemon port field.
	 */
	private Text text(int index) {
		return TestSupport.find(shell, Text.class).get(index);
	}

	private Combo combo(int index) {
		return TestSupport.find(shell, Combo.class).get(index);
	}

	private Table table() {
		return TestSupport.find(shell, Table.class).get(0);
	}

	private static Button button(Composite parent, String label) {
		for (Button button : TestSupport.find(parent, Button.class))
			if (button.getText().replace("&", "").equals(label))
				return button;
		throw new AssertionError("no button " + label);
	}

	private static void press(Control control) {
		// notifyListeners runs the Selection listeners directly; setting a selection in code sends
		// no event, which is why select presses the table afterwards.
		control.notifyListeners(SWT.Selection, new Event());
	}

	private void select(int... rows) {
		table().setSelection(rows);
		press(table());
	}

	/** Presses the table's button; answer acts on the settings dialog it opens. */
	private void pressWithDialog(String label, Consumer<Shell> answer) {
		display.asyncExec(() -> {
			// JFace sets a dialog's shell data to the dialog, which picks it out among the open
			// shells.
			for (Shell open : display.getShells())
				if (open.getData() instanceof ZOSServerLauncherSettingsDialog)
					answer.accept(open);
		});
		press(button(shell, label));
	}

	/** The dialog's editable fields: host name, then daemon port. */
	private static List<Text> fields(Shell dialog) {
		List<Text> texts = TestSupport.find(dialog, Text.class);
		// The read-only message text is removed, which leaves the host name field and then the
		// daemon port field.
		texts.removeIf(t -> (t.getStyle() & SWT.READ_ONLY) != 0);
		return texts;
	}

	@Test
	public void daemonPageShowsRowsAndSavesTableAndDefaults() throws Exception {
		store.setValue(TestSupport.HOSTS, ROW1 + ROW2);
		DaemonPage page = open(new DaemonPage());
		assertEquals(2, table().getItemCount());
		assertArrayEquals(new String[] {"h1", "Daemon", "4100"}, texts(0));
		// ROW2 is an SSH launch, so its daemon port column is empty.
		assertArrayEquals(new String[] {"h2", "SSH", ""}, texts(1));

		// combo(0) is the launch type, with index 3 being SSH; text(0) is the daemon port;
		// combo(1) is the auth type, and index 1 becomes Daemon_Auth=1.
		combo(0).select(3);
		text(0).setText("4300");
		combo(1).select(1);
		// Clearing HOSTS first shows that apply writes the table rows back.
		store.setValue(TestSupport.HOSTS, "");
		page.performApply();
		String defaults = "Daemon_Auth=1Launcher=SSHPath=Command=Port_r=0Port_d=4300Path_SSH=Command_SSH=Port_s=0SSH_Auth=";
		assertEquals(defaults, store.getString(TestSupport.DEFAULTS));
		assertEquals(ROW1 + ROW2, store.getString(TestSupport.HOSTS));

		// Loading store.ini from disk shows that apply also saves the store to its file.
		PreferenceStore saved = new PreferenceStore(new File(TestSupport.dir, "store.ini").getPath());
		saved.load();
		assertEquals(defaults, saved.getString(TestSupport.DEFAULTS));
		assertEquals(ROW1 + ROW2, saved.getString(TestSupport.HOSTS));

		// saved defaults show again
		shell.dispose();
		shell = new Shell(display);
		open(new DaemonPage());
		assertEquals("SSH", combo(0).getText());
		assertEquals("4300", text(0).getText());
		assertEquals(1, combo(1).getSelectionIndex());
	}

	private String[] texts(int row) {
		return new String[] {table().getItem(row).getText(0), table().getItem(row).getText(1), table().getItem(row).getText(2)};
	}

	@Test
	public void badDefaultPortTurnsAddOffAndOkSavesOnlyTheTable() {
		store.setValue(TestSupport.HOSTS, ROW1);
		DaemonPage page = open(new DaemonPage());
		// An empty, a non-numeric and an above-65535 port each make the page invalid.
		for (String bad : new String[] {"", "port", "70000"}) {
			text(0).setText(bad);
			assertFalse(button(shell, "Add...").getEnabled());
			assertFalse(page.isValid());
			assertNotNull(page.getErrorMessage());
		}
		// OK replaces "stale" with the table rows but leaves DEFAULTS empty, so invalid defaults
		// are not saved while the table is.
		store.setValue(TestSupport.HOSTS, "stale");
		page.performOk();
		assertEquals(ROW1, store.getString(TestSupport.HOSTS));
		assertEquals("", store.getString(TestSupport.DEFAULTS));

		text(0).setText("4035");
		assertTrue(button(shell, "Add...").getEnabled());
		assertNull(page.getErrorMessage());
	}

	@Test
	public void restoreDefaultsResetsFormAndKeepsRows() {
		store.setValue(TestSupport.HOSTS, ROW1 + ROW2);
		DaemonPage page = open(new DaemonPage());
		combo(0).select(2);
		text(0).setText("abc");
		combo(1).select(1);
		// Resets launch type, port and auth type and clears the error, but leaves the table rows
		// alone.
		page.performDefaults();
		assertEquals("Daemon", combo(0).getText());
		assertEquals("4035", text(0).getText());
		assertEquals(0, combo(1).getSelectionIndex());
		assertTrue(page.isValid());
		assertEquals(2, table().getItemCount());
	}

	@Test
	public void fullPageSavesEverySettingAndShowsItAgain() {
		store.setValue(TestSupport.HOSTS, ROW1);
		FullPage page = open(new FullPage());
		assertArrayEquals(new String[] {"h1", "Daemon", "4100"}, texts(0));
		assertEquals("dstore", text(1).getText());
		// Text order on the full page: daemon port, path, command, REXEC port, SSH path, SSH
		// command, SSH port, which matches the fields of the entry checked below.
		String[] values = {"4100", "/usr/ds", "./start", "600", "/ssh/ds", "./ssh", "2022"};
		for (int i = 0; i < values.length; i++)
			text(i).setText(values[i]);
		// Index 1 is REXEC, and combo(2) is the SSH auth type.
		combo(0).select(1);
		combo(2).setText("key");
		for (Button check : TestSupport.find(shell, Button.class))
			if ((check.getStyle() & SWT.CHECK) != 0)
				check.setSelection(true);
		page.performOk();
		// All three check boxes are on, so AUTU_DETECT, SSL_NETWORK_REXEC and SSL_NETWORK_RUNNING
		// follow SSH_Auth in that order.
		assertEquals("Daemon_Auth=0Launcher=REXECPath=/usr/dsCommand=./startPort_r=600Port_d=4100Path_SSH=/ssh/ds"
				+ "Command_SSH=./sshPort_s=2022SSH_Auth=keyAUTU_DETECTSSL_NETWORK_REXECSSL_NETWORK_RUNNING", store.getString(TestSupport.DEFAULTS));

		shell.dispose();
		shell = new Shell(display);
		open(new FullPage());
		for (int i = 0; i < values.length; i++)
			assertEquals(values[i], text(i).getText());
		assertEquals("REXEC", combo(0).getText());
		assertEquals("key", combo(2).getText());
		for (Button check : TestSupport.find(shell, Button.class))
			if ((check.getStyle() & SWT.CHECK) != 0)
				assertTrue(check.getSelection());
	}

	@Test
	public void addAppendsSelectedRowThatReachesTheLauncher() throws Exception {
		store.setValue(TestSupport.HOSTS, ROW1);
		DaemonPage page = open(new DaemonPage());
		pressWithDialog("Add...", dialog -> {
			fields(dialog).get(0).setText("newhost");
			fields(dialog).get(1).setText("4500");
			press(button(dialog, "OK"));
		});
		assertEquals(2, table().getItemCount());
		assertArrayEquals(new String[] {"newhost", "Daemon", "4500"}, texts(1));
		// The added row is appended and selected, which enables Edit.
		assertArrayEquals(new int[] {1}, table().getSelectionIndices());
		assertTrue(button(shell, "Edit...").getEnabled());

		page.performOk();
		// After OK, a launcher for "newhost" takes its daemon port from the new row; the SSH port
		// and path are the dialog's defaults.
		Host host = new Host("newhost", "u", () -> "x", new File(TestSupport.dir, "newhost.properties"));
		IBMServerLauncher launcher = new IBMServerLauncher("l", new DStoreWithSSHConnectorService(host));
		assertEquals(4500, launcher.getDaemonPort());
		assertEquals(22, launcher.getSSHPort());
		assertEquals("dstore", launcher.getServerPath());
	}

	@Test
	public void editChangesSelectedRowAndKeepsItsOtherSettings() {
		store.setValue(TestSupport.HOSTS, ROW1 + ROW2);
		open(new DaemonPage());
		select(1);
		pressWithDialog("Edit...", dialog -> {
			assertEquals("h2", fields(dialog).get(0).getText());
			// The dialog's first combo is the launch type, with index 0 being Daemon.
			TestSupport.find(dialog, Combo.class).get(0).select(0);
			fields(dialog).get(1).setText("4600");
			press(button(dialog, "OK"));
		});
		assertArrayEquals(new String[] {"h2", "Daemon", "4600"}, texts(1));
		// Each item keeps its full launcher properties as data under this key, so settings the
		// dialog does not show, such as ROW2's SSH port and SSL flag, survive an edit.
		ZDaemonServerLauncherProperties row = (ZDaemonServerLauncherProperties) table().getItem(1).getData("SERVER_LAUNCHER_PROPERTIES");
		assertEquals(2022, row.getSSHPortAsInt());
		assertTrue(row.isUseSSLRunning());
	}

	@Test
	public void removeAndButtonEnabling() {
		store.setValue(TestSupport.HOSTS, ROW1 + ROW2 + ROW1.replace("h1", "h3"));
		open(new DaemonPage());
		assertFalse(button(shell, "Edit...").getEnabled());
		assertFalse(button(shell, "Remove").getEnabled());
		// With two rows selected, only Remove is enabled.
		select(0, 1);
		assertFalse(button(shell, "Edit...").getEnabled());
		assertTrue(button(shell, "Remove").getEnabled());
		press(button(shell, "Remove"));
		assertEquals(1, table().getItemCount());
		assertEquals("h3", table().getItem(0).getText());
		// After a removal, the remaining first row is selected; removing it as well leaves nothing
		// to edit or remove.
		assertArrayEquals(new int[] {0}, table().getSelectionIndices());
		assertTrue(button(shell, "Edit...").getEnabled());
		press(button(shell, "Remove"));
		assertFalse(button(shell, "Edit...").getEnabled());
		assertFalse(button(shell, "Remove").getEnabled());
	}

	@Test
	public void emptyHostNameIsRefused() {
		open(new DaemonPage());
		boolean[] shown = new boolean[1];
		pressWithDialog("Add...", dialog -> {
			// With an empty host name, OK shows the ZUTL1001E text in the dialog and keeps the
			// dialog open; Cancel then closes it without adding a row.
			press(button(dialog, "OK"));
			for (Text text : TestSupport.find(dialog, Text.class))
				shown[0] |= text.getText().trim().equals("Enter a host name.");
			assertFalse(dialog.isDisposed());
			press(button(dialog, "Cancel"));
		});
		assertTrue(shown[0]);
		assertEquals(0, table().getItemCount());
	}
}
