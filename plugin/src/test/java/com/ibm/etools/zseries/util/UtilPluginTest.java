/*
 * Checks that starting the plug-in makes it the default instance with its message file loaded, and
 * how the socket time-out is read.
 */
package com.ibm.etools.zseries.util;

import static org.junit.Assert.*;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.ui.RSEUIPlugin;
import org.junit.Test;

public class UtilPluginTest {
	@Test
	public void startLoadsMessageFile() throws Exception {
		UtilPlugin plugin = TestSupport.plugin();
		assertSame(plugin, UtilPlugin.getDefault());
		assertEquals("Enter a host name.", plugin.getPluginMessageFromID("ZUTL1001E").getLevelOneText());
		assertNull(plugin.getPluginMessageFromID("ZUTL9999E"));
	}

	@Test
	public void socketTimeOutFallsBackWhenUnsetOrZero() throws Exception {
		UtilPlugin plugin = TestSupport.plugin();
		IPreferenceStore store = RSEUIPlugin.getDefault().getPreferenceStore();
		String key = "org.eclipse.rse.connectorservice.dstore.ui.preferences.sockettimeout";
		// The key is unset here, and the store's integer default of 0 gives the fallback of 10000,
		// just as an explicit 0 does at the end.
		assertEquals(10000, plugin.getSocketTimeOutValue());
		store.setValue(key, 2500);
		assertEquals(2500, plugin.getSocketTimeOutValue());
		store.setValue(key, 0);
		assertEquals(10000, plugin.getSocketTimeOutValue());
	}
}
