/*
 * Plays scripted lines through the scripted server and checks what it prints. Console.run loads
 * the plug-in in target/classes and returns all output, and assertInOrder finds each expected part
 * after the end of the previous match. A move shifts a player one block along x, so "is at 1 64 0"
 * means the move went through and "0 64 0" means it was held.
 */
package me.Revolt.freeze;

import static org.bukkit.Console.assertInOrder;
import static org.bukkit.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

class MainTest {
	private static final Path MESSAGES = Path.of("plugins", "Freeze", "messages.yml");
	private static final String P = "§8[§bFreeze§8]";
	/**
	 * Every word after the name becomes a permission, so Mod holds exactly these four.
	 */
	private static final String STAFF = "join Mod freeze.freeze freeze.freezeall freeze.notify freeze.bypass";

	@BeforeEach
	void deleteFiles() throws IOException {
		// Removing both files keeps the message edited below from reaching other tests.
		Files.deleteIfExists(MESSAGES);
		Files.deleteIfExists(MESSAGES.resolveSibling("config.yml"));
	}

	@Test
	void enablingWritesDefaultsAndKeepsEditedMessages() throws Exception {
		run();
		// Compared as parsed YAML, so key order and layout may differ from the bundled file.
		assertEquals(new Yaml().<Object>load(getClass().getResourceAsStream("/config.yml")), new Yaml().load(Files.readString(MESSAGES.resolveSibling("config.yml"))));
		assertEquals(13, new Yaml().<Map<?, ?>>load(Files.readString(MESSAGES)).size());
		// The next run must show the edit, so messages.yml has to be read rather than rewritten.
		Files.writeString(MESSAGES, Files.readString(MESSAGES).replace("Usage: /freeze <player name>", "Name a player"));
		assertInOrder(run(STAFF, "Mod /freeze"), "[Mod] " + P + "§7 Name a player");
	}

	@Test
	void freezeAnswersUsageOfflineBypassAndMissingPermission() throws Exception {
		String printed = run(STAFF, "join Bob", "join Ann freeze.bypass", "Mod /freeze", "Mod /freeze Zed", "Mod /freeze Ann", "Bob /freeze Ann", "Ann /freeze Bob",
				"move Bob");
		// The usage reply carries P, so it is the plug-in's own message, not the usage the server
		// prints when onCommand returns false.
		assertInOrder(printed, "[Mod] " + P + "§7 Usage: /freeze", "[Mod] " + P + "§7 That player is not online", "[Mod] " + P + "§7 You can't freeze §3Ann",
				"Bob is at 1 64 0");
		// Four lines in all: three replies to Mod and Bob's position, so the joins and the
		// commands from Bob and Ann print nothing.
		assertEquals(4, printed.lines().count(), printed);
	}

	@Test
	void freezeTogglesOnePlayer() throws Exception {
		assertInOrder(run(STAFF, "join Bob", "Mod /freeze Bob", "move Bob", "Mod /freeze Bob", "move Bob"), "[Mod] " + P + "§cMod§7 has frozen Bob",
				"[Bob] " + P + "§7 You have been frozen by Mod", "Bob is at 0 64 0", "[Mod] " + P + "§3Bob§7 is no longer frozen", "[Bob] §7 You are no longer frozen",
				"Bob is at 1 64 0");
	}

	@Test
	void freezeallTogglesEveryoneWithoutBypass() throws Exception {
		String printed = run(STAFF, "join Amy", "join Bob", "Mod /freezeall", "move Amy", "move Bob", "move Mod", "Mod /freeze Bob", "move Bob", "Mod /freezeall",
				"move Amy");
		assertInOrder(printed, "[Amy] " + P + "§7 Server is now frozen", "[Bob] " + P + "§7 Server is now frozen", "[Mod] " + P + "§7 You have frozen",
				"[Mod] " + P + "§cMod§7 has frozen the server", "Amy is at 0 64 0", "Bob is at 0 64 0", "Mod is at 1 64 0", "Bob§7 is no longer frozen",
				"Bob is at 1 64 0", "[Amy] " + P + "§7 Server is now unfrozen", "Amy is at 1 64 0");
		// split gives one piece more than there are matches, so three pieces mean exactly two
		// occurrences; the output ends with Amy's position, so no trailing empty piece is dropped.
		assertEquals(2, printed.split("frozen the server").length - 1, printed);
	}

	@Test
	void frozenPlayersNeitherTakeNorDealDamage() throws Exception {
		// zombie matches no player, so its hit comes from a bare Entity, and fall has no damager
		// at all.
		assertInOrder(run(STAFF, "join Bob", "join Amy", "Mod /freeze Bob", "hit Amy Bob", "hit zombie Bob", "fall Bob", "hit Bob Amy", "hit Mod Amy", "fall Amy"),
				"[Amy] " + P + "§3Bob§7 is frozen. You can't damage them", "Bob takes no damage", "Bob takes no damage", "Bob takes no damage",
				"Amy takes no damage", "Amy takes damage", "Amy takes damage");
	}

	@Test
	void singleFrozenPlayerWhoQuitsIsAnnouncedAndStaysFrozen() throws Exception {
		assertInOrder(run(STAFF, "join Bob", "Mod /freeze Bob", "quit Bob", "join Bob", "move Bob"), "[Mod] \n \n  " + P + "§3Bob§c left while frozen",
				"Bob is at 0 64 0");
	}

	@Test
	void greetingsComeAfterHundredTicks() throws Exception {
		// The move after wait 99 must print before any greeting, since only the last wait brings
		// the clock to 100.
		String printed = run("join SampleDev", "join SampleGuest", "join Bob", "wait 99", "move Bob", "wait 1");
		assertInOrder(printed, "Bob is at 1 64 0", "[SampleDev] §cThis server is using your plugin §bFreeze", "[SampleDev] §cVersion§7: §b1.0",
				"[SampleGuest] §cKID\n".repeat(5));
		assertFalse(printed.contains("[Bob]"), printed);
	}
}
