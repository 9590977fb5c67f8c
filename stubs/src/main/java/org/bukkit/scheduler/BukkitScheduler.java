// Stand-in for the Bukkit API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

/** A clock of 20 ticks a second that runs its tasks on the server's own thread. */
public class BukkitScheduler {
	private record Task(Runnable runnable, long next, long period) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private long now;

	/**
	 * Returns no task id, unlike Bukkit's, which returns one.
	 */
	public void scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(task, now + delay, period));
	}

	public void runTaskLater(Plugin plugin, Runnable task, long delay) {
		scheduleSyncRepeatingTask(plugin, task, delay, 0);
	}

	/** Runs the clock on; a task that throws is reported and stays scheduled. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			now++;
			for (Task task : List.copyOf(tasks)) {
				if (task.next() <= now) {
					tasks.remove(task);
					if (task.period() > 0) {
						tasks.add(new Task(task.runnable(), now + task.period(), task.period()));
					}
					try {
						task.runnable().run();
					} catch (RuntimeException e) {
						System.out.println("Task failed: " + e);
					}
				}
			}
		}
	}
}
