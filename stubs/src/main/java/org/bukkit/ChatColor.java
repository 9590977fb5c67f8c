// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.regex.Pattern;

/**
 * Only four of Bukkit's colours are defined here.
 */
public enum ChatColor {
	DARK_AQUA('3'), GRAY('7'), GREEN('a'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll(Pattern.quote(String.valueOf(altColorChar)) + "([0-9A-Fa-fK-Ok-oRr])", "\u00a7$1");
	}
}
