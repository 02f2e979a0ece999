/*
 * Tests the command-blocking plugin end to end by starting a Server in the working folder, feeding
 * it typed lines of the form "name[,op][,permission...] /command args", and checking both what was
 * printed and the YAML the plugin saved. Standard output is captured into a per-test buffer before
 * each test, so every assertion searches all text printed since the server started. Each type call
 * ends by disabling the plugins, so a second start in one test reads the files the first left
 * behind.
 */
package com.norvalio.commandblocker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Starts the plugin in the stand-in server, in a folder under target/ whose plugins/ is emptied first.
 */
class CommandBlockerTest {
	/**
	 * The old-style config file sits directly in plugins/, unlike the config.yml that getConfig
	 * keeps under plugins/CommandBlocker.
	 */
	private static final File CONFIG = new File("plugins/CommandBlockerConfig.yml");
	/**
	 * The real console, kept so showOutput can restore it after the capture.
	 */
	private final PrintStream console = System.out;
	/**
	 * JUnit creates a new instance per test method by default, so each test starts with an empty
	 * buffer.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeEach
	void emptyServerFolder() throws Exception {
		if (new File("plugins").exists()) {
			try (Stream<Path> files = Files.walk(Path.of("plugins"))) {
				// Reverse order puts children before their parents, so files go before the folders
				// holding them; plugins itself is deleted too, and Server.load recreates it.
				files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		// Autoflush pushes each println into the buffer at once.
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@AfterEach
	void showOutput() {
		System.setOut(console);
		// Replays the captured text so it still appears in the test log.
		console.print(output());
	}

	private String output() {
		return out.toString(StandardCharsets.UTF_8);
	}

	private static Server start() throws Exception {
		Server server = new Server();
		// load reads plugin.yml through the test class loader and enables the plugin at once, so
		// its files exist when start returns.
		server.load(CommandBlockerTest.class.getClassLoader());
		return server;
	}

	private static void type(Server server, String... lines) throws Exception {
		// After the last line, run calls onDisable on every plugin, so with no lines this just
		// disables.
		server.run(new BufferedReader(new StringReader(String.join("\n", lines))));
	}

	/** A config from before the per-player lists, with the Message "blocked!". */
	private static void oldConfig(String... nonOp) throws Exception {
		YamlConfiguration config = new YamlConfiguration();
		config.set("Message", "blocked!");
		// Entries such as "/give~dirt" are expected to block "/give dirt", as the tests below
		// check.
		config.set("BlockedCommands.NonOP", List.of(nonOp));
		config.set("BlockedCommands.OP", List.of("/ban", "/mute"));
		config.save(CONFIG);
	}

	private static Object read(String path) {
		// Rereads the file each time, so checks see what the plugin saved to disk.
		return YamlConfiguration.loadConfiguration(CONFIG).get(path);
	}

	private void assertBlocked(String player, String message) {
		assertTrue(output().contains("[to " + player + "] " + message), output());
	}

	private void assertRan(String player, String command, boolean ran) {
		// The trailing newline keeps "/stop" from matching a "ran /stopwatch" line; the line
		// appears only when no listener cancelled the command and no plugin command claimed it.
		assertEquals(ran, output().contains("[server] " + player + " ran " + command + "\n"), output());
	}

	@Test
	void firstStartWritesAndPrintsTheDefaultConfigAndStopPrintsALine() throws Exception {
		type(start());
		assertEquals("\u00a7c This command is blocked!", read("Message"));
		assertEquals(List.of("/stop", "/ban", "/kick"), read("BlockedCommands.NonOP"));
		assertEquals(List.of("/ban", "/mute"), read("BlockedCommands.OP"));
		assertEquals(List.of("/blockedusercommand", "/blatest", "/lalauserllala"), read("BlockedCommands.User.testuser"));
		assertTrue(output().contains("Blocked NonOp Commands: [/stop, /ban, /kick]\n"));
		// endsWith proves the disable line is the last thing printed.
		assertTrue(output().endsWith("UltimateCommandBlocker has been disabled!\n"));
	}

	@Test
	void laterStartAddsThePlayerListsToAConfigWithout() throws Exception {
		oldConfig("/stop");
		type(start());
		assertEquals("blocked!", read("Message"));
		assertEquals(List.of("/stop"), read("BlockedCommands.NonOP"));
		// An existing config gains testuser's list with a fourth entry, "/test~this", that a fresh
		// default lacks.
		assertEquals(List.of("/blockedusercommand", "/blatest", "/lalauserllala", "/test~this"), read("BlockedCommands.User.testuser"));
		assertTrue(read("BlockedCommands.User.testuser2") instanceof List);
	}

	@Test
	void nonOpsFaceNonOpOpsFaceOpAndBypassSkipsBoth() throws Exception {
		oldConfig("/stop", "/give~dirt");
		// "admin,op" makes an op; "mod,commandblocker.bypass" only grants a permission.
		type(start(), "alice /stop now", "alice /mute x", "admin,op /mute x", "admin,op /stop",
				"mod,commandblocker.bypass /stop", "alice /give dirt", "alice /stopwatch");
		assertBlocked("alice", "blocked!");
		assertRan("alice", "/stop now", false);
		assertRan("alice", "/mute x", true);
		assertRan("admin", "/mute x", false);
		assertRan("admin", "/stop", true);
		assertRan("mod", "/stop", true);
		assertRan("alice", "/give dirt", false);
		// "/stopwatch" runs although "/stop" is listed, so only the whole first word matches.
		assertRan("alice", "/stopwatch", true);
		// An op's blocked use is also logged under this prefix.
		assertTrue(output().contains("[CommandBlocker] admin used /mute"));
	}

	@Test
	void linesOfThePlainTextFilesBlockWithTheMessageOfConfigYml() throws Exception {
		Server server = start();
		assertTrue(new File("plugins/CommandBlocker/CommandBlocker.txt").exists() && new File("plugins/CommandBlocker/CommandBlockerOP.txt").exists());
		assertEquals("[CommandBlocker] This Command is blocked!",
				YamlConfiguration.loadConfiguration(new File("plugins/CommandBlocker/config.yml")).get("Message"));
		// The files are written after start, so the plugin must read them when a command arrives,
		// not only on enable.
		Files.writeString(Path.of("plugins/CommandBlocker/CommandBlocker.txt"), "/foo\n");
		Files.writeString(Path.of("plugins/CommandBlocker/CommandBlockerOP.txt"), "/gamemode\n");
		type(server, "alice /foo bar", "alice /food", "admin,op /gamemode", "admin,op /foo");
		assertBlocked("alice", "\u00a7c[CommandBlocker] This Command is blocked!");
		assertRan("alice", "/foo bar", false);
		assertRan("alice", "/food", true);
		assertRan("admin", "/gamemode", false);
		assertRan("admin", "/foo", true);
	}

	@Test
	void aPlayersOwnListBlocksHimEvenWithBypass() throws Exception {
		oldConfig("/stop");
		// Holding the bypass permission does not exempt testuser, and alice is unaffected by
		// testuser's list.
		type(start(), "testuser,commandblocker.bypass /blatest", "testuser /blatestx", "testuser /test this", "alice /blatest");
		assertBlocked("testuser", "blocked!");
		assertRan("testuser", "/blatest", false);
		assertRan("testuser", "/blatestx", true);
		assertRan("testuser", "/test this", false);
		assertRan("alice", "/blatest", true);
	}

	@Test
	void commandblockerAnswersCheckPrintsNonOpThenTheUsage() throws Exception {
		type(start(), "alice /commandblocker");
		assertTrue(output().contains("[to alice] Check\nVor [/stop, /ban, /kick]\n"), output());
		// onCommand returned false, so the server sent the plugin.yml usage with <command>
		// replaced by the label, right after a line ending in /kick.
		assertTrue(output().contains("/kick\n[to alice] /commandblocker\n"), output());
	}

	@Test
	void cbaddAddsACommandToNonOpForOpsOnly() throws Exception {
		oldConfig("/stop", "/give~dirt");
		type(start(), "alice /cbadd /bar", "admin,op /cbadd", "admin,op /cbadd foo", "admin,op /cbadd /foo", "alice /foo", "alice /give dirt");
		assertBlocked("alice", "\u00a7cNo Permissions!");
		// The -1 limit keeps trailing empty parts, so 3 parts means exactly two errors: "/cbadd"
		// without an argument and "foo" without a slash.
		assertEquals(3, output().split("\\[to admin\\] \u00a7cNo Argument or doesn't start with /\n", -1).length);
		// The new entry is appended after the existing ones, in order.
		assertEquals(List.of("/stop", "/give~dirt", "/foo"), read("BlockedCommands.NonOP"));
		assertRan("alice", "/foo", false);
		assertRan("alice", "/give dirt", false);
		YamlConfiguration withoutNonOp = YamlConfiguration.loadConfiguration(CONFIG);
		// Clears NonOP so the next start meets a config without that list.
		withoutNonOp.set("BlockedCommands.NonOP", null);
		withoutNonOp.save(CONFIG);
		// A second server in the same folder; the first saved the file this one reads.
		type(start(), "admin,op /cbadd /bar");
		assertEquals(List.of("/bar"), read("BlockedCommands.NonOP"));
	}
}
