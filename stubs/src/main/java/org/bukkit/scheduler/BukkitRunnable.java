// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/**
 * A second call schedules it again; Bukkit's throws once scheduled.
 */
public abstract class BukkitRunnable implements Runnable {
	public void runTaskLater(Plugin plugin, long delay) {
		Bukkit.getServer().getScheduler().runTaskLater(plugin, this, delay);
	}
}
