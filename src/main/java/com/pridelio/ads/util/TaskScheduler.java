package com.pridelio.ads.util;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the SDK's background tasks, one at a time, on a thread of its own.
 */
public class TaskScheduler {
	private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);

	public void schedule(Runnable task, long delay, TimeUnit unit) {
		if (!executor.isShutdown()) {
			executor.schedule(task, delay, unit);
		}
	}

	public void clearTasks() {
		executor.getQueue().clear();
	}

	public void shutdown() {
		executor.shutdown();
	}
}
