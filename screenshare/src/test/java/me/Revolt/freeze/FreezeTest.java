/*
 * Plays /ss scripts through the scripted server and checks the printed output in order. Each test
 * starts without the saved config.yml, and writeConfig writes one naming only the keys under test,
 * while JavaPlugin.getConfig takes any other key from the bundled config.yml. At 20 ticks a
 * second, three minutes are 3600 ticks, so wait 3601 runs one tick past them.
 */
package me.Revolt.freeze;

import static org.bukkit.Console.assertInOrder;
import static org.bukkit.Console.lines;
import static org.bukkit.Console.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

class FreezeTest {
	private static final Path CONFIG = Path.of("plugins", "Freeze", "config.yml");
	private static final String P = "§8[§cScreenshare§8] ";

	@BeforeEach
	void deleteConfig() throws IOException {
		Files.deleteIfExists(CONFIG);
	}

	private static void writeConfig(String yaml) throws IOException {
		Files.createDirectories(CONFIG.getParent());
		Files.writeString(CONFIG, yaml);
	}

	@Test
	void enablingWritesEveryDefault() throws Exception {
		assertInOrder(run(), "Screenshare 1.0 enabled!", "Screenshare 1.0 disabled!");
		assertEquals(new Yaml().<Object>load(getClass().getResourceAsStream("/config.yml")), new Yaml().load(Files.readString(CONFIG)));
	}

	@Test
	void ssAnswersMissingPermissionNameAndPlayer() throws Exception {
		// Bob lacks ss.ss, so his refusal comes without the prefix; Zed never joined, so he is
		// offline.
		assertInOrder(run("join Bob", "join Mod ss.ss", "Bob /ss Mod", "Mod /ss", "Mod /ss Zed"), "[Bob] §cYou don't have permission",
				"[Mod] " + P + "§7Usage: /ss <player>", "[Mod] " + P + "§cThat player is not online.");
	}

	@Test
	void frozenPlayerCountsDownThenIsBannedOrStaysFrozen() throws Exception {
		// Played twice; each run builds a new server with an empty ban list, so the first run's
		// ban does not reach the second.
		String[] play = { "join Mod ss.ss", "join Bob", "join Amy", "Mod /ss Bob", "move Bob", "move Amy", "Mod /ss Amy", "wait 3601", "move Bob", "join Bob" };
		// Each later minute is expected twice, and assertInOrder resumes after each match, so the
		// second copy needs a later line.
		assertInOrder(run(play), "[Bob] " + P + "§cYou are frozen", "[Mod] " + P + "§aThe player is frozen", "Bob is at 0 64 0", "Amy is at 1 64 0",
				"[Mod] " + P + "Bob§7's time left: §c3 min!", "[Bob] " + P + "§7Time left", "Amy§7's time left: §c3 min!", "§c2 min!", "§c2 min!", "§c1 min!", "§c1 min!",
				"[Bob] " + P + "§cYour screenshare time has run out.", "[Mod] §ctoTarget Bob did not join", "Bob was kicked: " + P, "Bob is banned");

		writeConfig("banExpired: false\n");
		String printed = run(play);
		// Bob is still online and held at x 0 after the expiry.
		assertInOrder(printed, "did not join", "Bob is at 0 64 0");
		assertFalse(printed.contains("kicked") || printed.contains("banned"), printed);
	}

	@Test
	void withoutCountdownFrozenPlayerIsToldNotToLeave() throws Exception {
		writeConfig("time: -1\n");
		String printed = run("join Mod ss.ss", "join Bob", "Mod /ss Bob", "move Bob", "wait 3601");
		assertInOrder(printed, "[Bob] " + P + "§cYou are frozen for a screenshare. Don't", "Bob is at 0 64 0");
		// wait 3601 spans three minutes, yet no countdown or expiry line may appear.
		assertFalse(printed.contains("min!") || printed.contains("run out"), printed);
	}

	@Test
	void ssAgainReleasesAndTheNextFreezeCountsFromTime() throws Exception {
		writeConfig("time: 5\n");
		// The last expected line follows the move to x 1, so the fresh /ss must count from 5
		// again, not carry on from the first freeze.
		assertInOrder(run("join Mod ss.ss", "join Bob", "Mod /ss Bob", "wait 1", "Mod /ss Bob", "move Bob", "Mod /ss Bob", "wait 1"), "§c5 min!",
				"[Mod] " + P + "§aThe player is released.", "[Bob] " + P + "§aYou are no longer frozen.", "Bob is at 1 64 0", "left: §c5 min!");
	}

	@Test
	void frozenPlayerWhoQuitsIsBanned() throws Exception {
		// Only Bob was frozen when he quit, so only he is refused on rejoining.
		String printed = run("join Mod ss.ss", "join Bob", "join Amy", "Mod /ss Bob", "quit Bob", "quit Amy", "join Bob", "join Amy");
		assertTrue(printed.contains("Bob is banned") && !printed.contains("Amy is banned"), printed);
	}

	@Test
	void ssreloadReadsTheEditedConfig() throws Exception {
		InputStream edit = new InputStream() {
			// Null until the first read, so the edit is written once, just when the server asks
			// for more input.
			private InputStream rest;

			@Override
			public int read() throws IOException {
				if (rest == null) {
					writeConfig("Prefix: '&e[Edited] '\n");
					rest = lines("Mod /ssreload", "Mod /ss");
				}
				// Once both lines are read this gives -1, which ends the server's read loop and
				// disables the plug-in.
				return rest.read();
			}
		};
		// The server reads the edit only once it has played the first lines.
		assertInOrder(run(new SequenceInputStream(lines("join Mod ss.ss", "Mod /ss"), edit)), "[Mod] " + P + "§7Usage",
				"[Mod] §e[Edited] §aScreenshare 1.0 Reloaded", "[Mod] §e[Edited] §7Usage");
	}

	@Test
	void sshelpListsTheCommandsThenTheUsage() throws Exception {
		// The second line matches the usage the server prints, with <command> replaced, when
		// onCommand returns false.
		assertInOrder(run("join Mod", "Mod /sshelp"), "[Mod] §7Commands for Screenshare:§c\n/ss <playername>\n/ssreload\n", "[Mod] /sshelp\n");
	}
}
