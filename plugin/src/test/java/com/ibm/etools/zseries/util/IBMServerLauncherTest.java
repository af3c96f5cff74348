/*
 * Tests IBMServerLauncher, built on a DStoreWithSSHConnectorService whose stub Host keeps its
 * properties in a file in TestSupport's temporary folder. Every test gets the plug-in first, which
 * resets the default entry and the host entries, so a launcher starts from built-in values unless
 * the test stores an entry. Entries are written as keys run together with no separators, and each
 * value ends where the next key begins. The tests cover the built-in values, a host entry winning
 * over the default entry, restoreIBMDefault, saving and restoring through the connection's
 * properties, and the user ID added for z/OS.
 */
package com.ibm.etools.zseries.util;

import static org.junit.Assert.*;

import java.io.File;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.subsystems.ServerLaunchType;
import org.junit.Before;
import org.junit.Test;

public class IBMServerLauncherTest {
	private IPreferenceStore store;

	@Before
	public void setUp() throws Exception {
		// TestSupport.plugin() sets both launcher keys back to their defaults on every call, so
		// entries stored by one test never reach the next.
		store = TestSupport.plugin().getPreferenceStore();
	}

	private DStoreWithSSHConnectorService connection(String hostName, String systemType) throws Exception {
		// The name plus nanoTime gives each connection a fresh property file, so properties saved
		// in one test are never read back by another; the lambda serves as the system type because
		// IRSESystemType has only getId.
		return new DStoreWithSSHConnectorService(new Host(hostName, "USER1", () -> systemType,
				new File(TestSupport.dir, hostName + System.nanoTime() + ".properties")));
	}

	/**
	 * The values a launcher holds when no stored entry applies and after restoreIBMDefault: daemon
	 * launch, auth type 0, SSL and auto-detect off.
	 */
	private static void assertIBMDefaults(IBMServerLauncher launcher) {
		assertEquals(ServerLaunchType.DAEMON_LITERAL, launcher.getServerLaunchType());
		assertEquals(512, launcher.getRexecPort());
		assertEquals(4035, launcher.getDaemonPort());
		assertEquals(22, launcher.getSSHPort());
		assertEquals(0, launcher.getDaemonAuthType());
		assertEquals("dstore", launcher.getServerPath());
		assertEquals("./server.zseries", launcher.getServerScriptForProperties());
		assertEquals("dstore", launcher.getServerSSHPath());
		assertEquals("./server.zseries", launcher.getServerSSHScript());
		assertEquals("password", launcher.getSSHAuthType());
		assertFalse(launcher.getAutoDetectSSL());
		// SSL is read from the connector service, which shows that the launcher passes its SSL
		// setting on to the connection.
		assertFalse(((DStoreWithSSHConnectorService) launcher.getConnectorService()).isUsingSSL());
	}

	@Test
	public void newConnectionTakesIBMDefaultsAndRegistersAsCredentialsProvider() throws Exception {
		DStoreWithSSHConnectorService service = connection("plain", "com.ibm.etools.zos.system");
		IBMServerLauncher launcher = new IBMServerLauncher("l", service);
		assertIBMDefaults(launcher);
		// Building the launcher registers it as the service's credentials provider.
		assertSame(launcher, service.getCredentialsProvider());
	}

	@Test
	public void storedDefaultEntryReachesNewConnection() throws Exception {
		// Flags such as AUTU_DETECT and SSL_NETWORK_REXEC appear only when they are on. Here every
		// field differs from the built-in value, so each assert below proves that the field came
		// from this entry.
		store.setValue(TestSupport.DEFAULTS, "Daemon_Auth=1Launcher=SSHPath=/opt/dsCommand=./start.shPort_r=600Port_d=4100"
				+ "Path_SSH=/ssh/dsCommand_SSH=./ssh.shPort_s=2222SSH_Auth=keyAUTU_DETECTSSL_NETWORK_REXEC");
		// HOSTS is empty after setUp, so host "any" has no host entry and the default entry
		// applies.
		IBMServerLauncher launcher = new IBMServerLauncher("l", connection("any", "x"));
		assertEquals(ServerLaunchType.SSH_LITERAL, launcher.getServerLaunchType());
		assertEquals("/opt/ds", launcher.getServerPath());
		assertEquals("./start.sh", launcher.getServerScriptForProperties());
		assertEquals(600, launcher.getRexecPort());
		assertEquals(4100, launcher.getDaemonPort());
		assertEquals(1, launcher.getDaemonAuthType());
		assertEquals("/ssh/ds", launcher.getServerSSHPath());
		assertEquals("./ssh.sh", launcher.getServerSSHScript());
		assertEquals(2222, launcher.getSSHPort());
		assertEquals("key", launcher.getSSHAuthType());
		assertTrue(launcher.getAutoDetectSSL());
		assertTrue(((DStoreWithSSHConnectorService) launcher.getConnectorService()).isUsingSSL());
	}

	@Test
	public void hostEntryWinsOverDefaultEntry() throws Exception {
		// Host entries end with ';' and begin with System=. The launcher picks the entry whose
		// System matches the connection's host name "zhost", so the zero ports and empty paths of
		// the default entry and of the "other" row must not show.
		store.setValue(TestSupport.DEFAULTS, "Daemon_Auth=0Launcher=RunningPath=Command=Port_r=0Port_d=4035Path_SSH=Command_SSH=Port_s=0SSH_Auth=");
		store.setValue(TestSupport.HOSTS, "System=otherLauncher=DaemonPath=aCommand=bPort_r=1Port_d=2Path_SSH=cCommand_SSH=dPort_s=3SSH_Auth=password;"
				+ "System=zhostLauncher=REXECPath=/pCommand=./cPort_r=700Port_d=4200Path_SSH=/sCommand_SSH=./sPort_s=2200SSH_Auth=keySSL_NETWORK_REXEC;");
		IBMServerLauncher launcher = new IBMServerLauncher("l", connection("zhost", "x"));
		assertEquals(ServerLaunchType.REXEC_LITERAL, launcher.getServerLaunchType());
		assertEquals(700, launcher.getRexecPort());
		assertEquals(4200, launcher.getDaemonPort());
		assertEquals(2200, launcher.getSSHPort());
		assertEquals("/p", launcher.getServerPath());
		assertEquals("key", launcher.getSSHAuthType());
		// The zhost entry carries no AUTU_DETECT flag.
		assertFalse(launcher.getAutoDetectSSL());
		// either SSL flag turns SSL on, for a host entry as for the default entry
		assertTrue(((DStoreWithSSHConnectorService) launcher.getConnectorService()).isUsingSSL());
	}

	@Test
	public void restoreIBMDefaultUndoesEverySetting() throws Exception {
		// Every field and flag is set away from its built-in value, so restoreIBMDefault must
		// reset each one for assertIBMDefaults to pass.
		store.setValue(TestSupport.DEFAULTS, "Daemon_Auth=1Launcher=SSHPath=/xCommand=yPort_r=9Port_d=9Path_SSH=zCommand_SSH=wPort_s=9SSH_Auth=keyAUTU_DETECTSSL_NETWORK_RUNNING");
		IBMServerLauncher launcher = new IBMServerLauncher("l", connection("h", "x"));
		launcher.restoreIBMDefault();
		assertIBMDefaults(launcher);
	}

	@Test
	public void savedPropertiesRestoreAnotherLauncherOfTheConnection() throws Exception {
		DStoreWithSSHConnectorService service = connection("saved", "x");
		IBMServerLauncher launcher = new IBMServerLauncher("l", service);
		launcher.setServerLaunchType(ServerLaunchType.SSH_LITERAL);
		launcher.setSSHPort(2022);
		launcher.setServerSSHPath("/ssh");
		launcher.setServerSSHScript("./go");
		launcher.setSSHAuthType("key");
		launcher.setDaemonPort(4999);
		launcher.setDaemonAuthType(1);
		// The values go into the host's "Launcher Properties" set, which is read again further
		// down.
		launcher.saveToProperties();

		// A second launcher on the same service starts from the built-in values, and
		// restoreFromProperties then loads what the first one saved; it also takes over as
		// credentials provider.
		IBMServerLauncher restored = new IBMServerLauncher("r", service);
		restored.restoreFromProperties();
		assertEquals(ServerLaunchType.SSH_LITERAL, restored.getServerLaunchType());
		assertEquals(2022, restored.getSSHPort());
		assertEquals("/ssh", restored.getServerSSHPath());
		assertEquals("./go", restored.getServerSSHScript());
		assertEquals("key", restored.getSSHAuthType());
		assertEquals(4999, restored.getDaemonPort());
		assertEquals(1, restored.getDaemonAuthType());
		assertSame(restored, service.getCredentialsProvider());

		// a port that is not a number stops the restore there
		service.getHost().getPropertySet("Launcher Properties").addProperty("Port_s=", "abc");
		IBMServerLauncher partly = new IBMServerLauncher("p", service);
		partly.restoreFromProperties();
		// The SSH port and the fields restored after it keep the constructor's values, even though
		// saved values exist for the SSH path and the daemon auth type.
		assertEquals(22, partly.getSSHPort());
		assertEquals("dstore", partly.getServerSSHPath());
		assertEquals(0, partly.getDaemonAuthType());
	}

	@Test
	public void serverScriptAddsUserForZosOnly() throws Exception {
		IBMServerLauncher zos = new IBMServerLauncher("l", connection("z", "com.ibm.etools.zos.system"));
		// For the z/OS system type, the connection's default user ID is added after a space; the
		// form kept for properties stays without it.
		assertEquals("./server.zseries USER1", zos.getServerScript());
		assertEquals("./server.zseries", zos.getServerScriptForProperties());
		IBMServerLauncher linux = new IBMServerLauncher("l", connection("l", "org.eclipse.rse.systemtype.linux"));
		assertEquals("./server.zseries", linux.getServerScript());
	}
}
