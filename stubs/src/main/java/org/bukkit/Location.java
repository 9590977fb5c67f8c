// Stand-in for the Bukkit API.
package org.bukkit;

/**
 * Integer coordinates with no world; Bukkit's Location holds a world, doubles, yaw and pitch.
 */
public record Location(int x, int y, int z) {
	@Override
	public String toString() {
		return x + " " + y + " " + z;
	}
}
