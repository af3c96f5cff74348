/*
 * Tests the port override property page for a stub Host whose file is new in every test. The page
 * shows three check boxes, each paired with a port field: server, debug and debug profile, in that
 * order. Its state comes from the host's "port.overrides" property set. OK checks only the ports
 * that are checked; when they are valid, it writes all six properties and commits the host.
 */
package com.ibm.etools.zseries.util.propertypages;

import static org.junit.Assert.*;

import com.ibm.etools.zseries.util.TestSupport;
import com.ibm.etools.zseries.util.UtilResource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PortOverridePropertyPageTest {
	private Shell shell;
	private File file;
	private PortOverridePropertyPage page;
	private List<Button> checks;
	private List<Text> ports;

	@Before
	public void setUp() throws Exception {
		TestSupport.plugin();
		shell = new Shell(Display.getDefault());
		file = new File(TestSupport.dir, "ports" + System.nanoTime() + ".properties");
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	private Host open(Host host) {
		page = new PortOverridePropertyPage();
		page.setElement(host);
		page.createControl(shell);
		checks = TestSupport.find(shell, Button.class);
		// Only the check boxes are kept; the page's texts are just the three port fields.
		checks.removeIf(b -> (b.getStyle() & SWT.CHECK) == 0);
		ports = TestSupport.find(shell, Text.class);
		return host;
	}

	private void toggle(int index, boolean selected) {
		checks.get(index).setSelection(selected);
		checks.get(index).notifyListeners(SWT.Selection, new Event());
	}

	@Test
	public void storedOverridesShow() throws Exception {
		Host host = new Host("h", "u", null, file);
		IPropertySet set = host.createPropertySet("port.overrides");
		set.addProperty("override.server.port", "true");
		set.addProperty("server.port", "4000");
		// "TRUE" leaves the box unchecked, so only the exact "true" counts; the stored port still
		// shows, in a disabled field.
		set.addProperty("override.debug.port", "TRUE");
		set.addProperty("debug.port", "5000");
		open(host);
		assertTrue(checks.get(0).getSelection());
		assertFalse(checks.get(1).getSelection());
		assertFalse(checks.get(2).getSelection());
		assertTrue(ports.get(0).getEnabled());
		assertFalse(ports.get(1).getEnabled());
		assertFalse(ports.get(2).getEnabled());
		assertEquals("4000", ports.get(0).getText());
		assertEquals("5000", ports.get(1).getText());
		assertEquals("", ports.get(2).getText());
	}

	@Test
	public void toggleEnablesItsField() throws Exception {
		open(new Host("h", "u", null, file));
		toggle(2, true);
		assertTrue(ports.get(2).getEnabled());
		assertFalse(ports.get(1).getEnabled());
		toggle(2, false);
		assertFalse(ports.get(2).getEnabled());
	}

	@Test
	public void okStoresAndCommitsTheOverrides() throws Exception {
		open(new Host("h", "u", null, file));
		toggle(1, true);
		ports.get(1).setText("4100");
		// The text of an unchecked field is stored as it is, without checks.
		ports.get(2).setText("not checked");
		assertTrue(page.performOk());

		// A new Host reads the file, which proves that OK committed the set.
		IPropertySet set = new Host("h", "u", null, file).getPropertySet("port.overrides");
		assertEquals("false", set.getPropertyValue("override.server.port"));
		assertEquals("true", set.getPropertyValue("override.debug.port"));
		assertEquals("false", set.getPropertyValue("override.debug.profile.port"));
		assertEquals("", set.getPropertyValue("server.port"));
		assertEquals("4100", set.getPropertyValue("debug.port"));
		assertEquals("not checked", set.getPropertyValue("debug.profile.port"));
	}

	@Test
	public void badCheckedPortIsReportedAndNothingStored() throws Exception {
		Host host = open(new Host("h", "u", null, file));
		toggle(0, true);
		String[][] cases = {{"", "Enter a port number."}, {"x1", "The port \"x1\" is not a number."}, {"65536", "The port 65536 is not between 1 and 65535."}};
		for (String[] bad : cases) {
			ports.get(0).setText(bad[0]);
			assertFalse(page.performOk());
			assertEquals(bad[1], page.getErrorMessage());
		}
		// A failed OK neither creates the set nor writes the file.
		assertNull(host.getPropertySet("port.overrides"));
		assertFalse(file.exists());
	}

	@Test
	public void everyUtilResourceTextIsPresent() throws Exception {
		for (Field field : UtilResource.class.getFields()) {
			if (Modifier.isStatic(field.getModifiers())) {
				String text = (String) field.get(null);
				// Eclipse NLS fills a field with no text in the message file with a value that
				// begins this way.
				assertFalse(field.getName(), text.startsWith("NLS missing message"));
			}
		}
	}
}
