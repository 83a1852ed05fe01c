// Stand-in for Bukkit's BukkitScheduler: repeating tasks run as the clock advances, 20 ticks a
// second; a task's exception is printed and the task keeps running.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final List<long[]> times = new ArrayList<>();
	private final List<Runnable> tasks = new ArrayList<>();
	private long currentTick;

	/** Runs the task after delay ticks (the next tick at the soonest), then every period ticks. */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		// A negative period repeats every tick here; Bukkit runs such a task once.
		times.add(new long[] { currentTick + Math.max(1, delay), Math.max(1, period) });
		tasks.add(task);
		return tasks.size();
	}

	public void tick(int ticks) {
		for (int t = 0; t < ticks; t++) {
			currentTick++;
			for (int i = 0; i < tasks.size(); i++) {
				if (times.get(i)[0] > currentTick) continue;
				times.get(i)[0] += times.get(i)[1];
				try {
					tasks.get(i).run();
				} catch (RuntimeException e) {
					System.out.println("Task #" + (i + 1) + " generated an exception");
					e.printStackTrace(System.out);
				}
			}
		}
	}
}
