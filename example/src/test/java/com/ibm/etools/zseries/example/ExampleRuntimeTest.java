/*
 * Starts Main in a new Java process for each run and checks what the example application prints;
 * runs that share a data folder share a workspace, so a later run sees what an earlier one stored.
 */
package com.ibm.etools.zseries.example;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * Runs the example as its users do: the real Eclipse runtime started by Main, in a new process.
 */
public class ExampleRuntimeTest {
	private static String run(File data, String... args) throws Exception {
		// Drops the test libraries and test classes, since Main makes every class path entry
		// except the framework a bundle.
		String classPath = Arrays.stream(System.getProperty("surefire.test.class.path").split(File.pathSeparator))
				.filter(entry -> !entry.contains("junit") && !entry.contains("hamcrest") && !entry.endsWith("test-classes"))
				.collect(Collectors.joining(File.pathSeparator));
		List<String> command = new ArrayList<String>(Arrays.asList("java", "-cp", classPath, Main.class.getName(), "-data", data.getPath()));
		command.addAll(Arrays.asList(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// A non-zero exit, such as 2 for the usage, fails the test with the whole output as its
		// message.
		assertEquals(output, 0, process.waitFor());
		return output;
	}

	@Test
	public void productChoosesTheDefaultLauncher() throws Exception {
		File data = Files.createTempDirectory("example").toFile();
		// With -product the launcher comes out as SSH, and this first run saves it to zhost's
		// connection.
		assertTrue(run(data, "-product", "launcher", "zhost", "USER1").contains("launcher type:       SSH"));
		// Same data folder and host without -product: the saved launcher is restored and is still
		// SSH.
		String restored = run(data, "launcher", "zhost", "USER1");
		assertTrue(restored, restored.contains("restored from the connection") && restored.contains("launcher type:       SSH"));
		// A new host with no stored set and no product gets a Daemon launcher, and its server
		// command is the default script followed by the user ID.
		String plain = run(data, "launcher", "yhost", "USER1");
		assertTrue(plain, plain.contains("launcher type:       Daemon"));
		assertTrue(plain.contains("server command:      ./server.zseries USER1"));
	}

	@Test
	public void startedPluginAnswersMessagesAndTimeOut() throws Exception {
		File data = Files.createTempDirectory("example").toFile();
		assertEquals("Enter a host name.", run(data, "message", "ZUTL1001E").trim());
		assertEquals("null", run(data, "message", "ZUTL9999E").trim());
		assertEquals("10000", run(data, "timeout").trim());
	}
}
