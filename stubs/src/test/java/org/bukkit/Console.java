package org.bukkit;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/** For the plug-ins' tests: plays lines through the stand-in server, as the README runs it, and reads what it prints. */
public final class Console {
	public static InputStream lines(String... lines) {
		return new ByteArrayInputStream((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
	}

	/** Runs the plug-in in target/classes, the module's own. */
	public static String run(InputStream input) throws Exception {
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setIn(input);
		System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
		try {
			Server.main(new String[] { "target/classes" });
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString(StandardCharsets.UTF_8);
	}

	public static String run(String... lines) throws Exception {
		return run(lines(lines));
	}

	public static void assertInOrder(String printed, String... parts) {
		int at = 0;
		for (String part : parts) {
			at = printed.indexOf(part, at);
			assertTrue(at >= 0, part + " missing, or out of order, in:\n" + printed);
			at += part.length();
		}
	}
}
