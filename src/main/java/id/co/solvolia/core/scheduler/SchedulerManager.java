/*
 * Tracks schedulers by name in two shared static tables: the current one for each name, and the
 * one it displaced.
 */
package id.co.solvolia.core.scheduler;

import java.util.Hashtable;

public class SchedulerManager {
	private static Hashtable lastScheduler = new Hashtable();
	private static Hashtable runningScheduler = new Hashtable();

	/**
	 * Adding a name already present moves the old entry into lastScheduler before the new one
	 * replaces it. A null scheduler is ignored; a null name makes Hashtable throw.
	 */
	public static void addNew(Scheduler scheduler) {
		if (scheduler == null)
			return;
		Scheduler lastSchedule = (Scheduler) runningScheduler.get(scheduler.getSchedulerName());
		if (lastSchedule != null) {
			lastScheduler.put(scheduler.getSchedulerName(), lastSchedule);
		}
		runningScheduler.put(scheduler.getSchedulerName(), scheduler);
	}

	public static Hashtable getLastScheduler() {
		return lastScheduler;
	}

	public static Hashtable getRunningScheduler() {
		return runningScheduler;
	}

	public static void setLastScheduler(Hashtable lastScheduler) {
		SchedulerManager.lastScheduler = lastScheduler;
	}

	public static void setRunningScheduler(Hashtable runningScheduler) {
		SchedulerManager.runningScheduler = runningScheduler;
	}
}
