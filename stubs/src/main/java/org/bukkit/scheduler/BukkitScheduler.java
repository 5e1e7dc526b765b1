// Stand-in for the Bukkit API's BukkitScheduler: counts ticks and runs each task when it is due.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private record Task(long due, Runnable task) {
	}

	private final List<Task> tasks = new ArrayList<>();
	private long now;

	public void runTaskLater(Plugin plugin, Runnable task, long delay) {
		tasks.add(new Task(now + delay, task));
	}

	public void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		runTaskLater(plugin, task, delay);
	}

	/** Host side: n ticks pass, and the tasks due run. */
	public void tick(int n) {
		for (int i = 0; i < n; i++) {
			now++;
			for (Task task : new ArrayList<>(tasks)) {
				if (task.due() <= now) {
					tasks.remove(task);
					task.task().run();
				}
			}
		}
	}
}
