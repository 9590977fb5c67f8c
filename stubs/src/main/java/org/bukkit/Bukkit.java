// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

/**
 * broadcastMessage reaches online players only, unlike Bukkit's, which also shows it on the
 * console.
 */
public final class Bukkit {
	static Server server;

	public static Server getServer() {
		return server;
	}

	public static BanList getBanList(BanList.Type type) {
		return server.bans;
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.players;
	}

	public static void broadcast(String message, String permission) {
		for (Player player : server.players) {
			if (permission == null || player.hasPermission(permission)) {
				player.sendMessage(message);
			}
		}
	}

	public static void broadcastMessage(String message) {
		broadcast(message, null);
	}
}
