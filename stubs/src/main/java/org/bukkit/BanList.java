// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Ignores reason, expiry and source, so bans never lift, unlike Bukkit's ban list.
 */
public class BanList {
	public enum Type {
		NAME
	}

	private final Set<String> names = new HashSet<>();

	public void addBan(String name, String reason, Date expires, String source) {
		names.add(name.toLowerCase());
	}

	public boolean isBanned(String name) {
		return names.contains(name.toLowerCase());
	}
}
