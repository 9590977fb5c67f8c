// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
	private final String name;
	// Derived from the name alone, so a player who comes back is the same player.
	private final UUID uniqueId;
	private final Set<String> permissions;
	private Location location = new Location(0, 64, 0);

	public Player(String name, Set<String> permissions) {
		this.name = name;
		this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		this.permissions = permissions;
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uniqueId;
	}

	public Location getLocation() {
		return location;
	}

	public void teleport(Location location) {
		this.location = location;
	}

	@Override
	public boolean hasPermission(String permission) {
		// Only names given at join count, unlike Bukkit, which also grants permissions by default
		// and to operators.
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[" + name + "] " + message);
	}

	public void kickPlayer(String message) {
		System.out.println(name + " was kicked: " + message);
		Bukkit.getServer().quit(this);
	}

	public void setBanned(boolean banned) {
		if (banned) {
			Bukkit.getBanList(BanList.Type.NAME).addBan(name, null, null, null);
		}
	}
}
