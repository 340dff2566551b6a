/*
 * Base for tasks run by java.util.Timer: subclasses supply run and reschedule, and record progress
 * through a protected state code (idle, running, ended normally, ended with exception) and the
 * last caught throwable. The static setSchedulerTime computes a next run time by advancing a
 * Calendar by a configured interval and then pinning day, hour, minute and second fields.
 */
package id.co.solvolia.core.scheduler;

import id.co.solvolia.core.exception.AppException;

import java.util.Calendar;
import java.util.Date;
import java.util.TimerTask;

public abstract class Scheduler extends TimerTask {
	public final static int THREAD_IDLE = 0;
	public final static int THREAD_RUNNING = 1;
	public final static int THREAD_END_NORMALLY = 2;
	public final static int THREAD_END_WITH_EXCEPTION = 3;
	private int state = THREAD_IDLE;
	private Throwable lastException;
	private String schedulerName;
	private Date scheduleTime;

	public Scheduler(String schedulerName, Date scheduleTime) {
		this.schedulerName = schedulerName;
		this.scheduleTime = scheduleTime;
	}

	public abstract void run();

	public abstract void reschedule() throws AppException;

	protected void setLastException(Throwable lastException) {
		this.lastException = lastException;
	}

	public Throwable getLastException() {
		return lastException;
	}

	public int getState() {
		return state;
	}

	protected void setState(int state) {
		this.state = state;
	}

	public String getSchedulerName() {
		return schedulerName;
	}

	public Date getScheduleTime() {
		return scheduleTime;
	}

	protected void setSchedulerName(String schedulerName) {
		this.schedulerName = schedulerName;
	}

	protected void setScheduleTime(Date scheduleTime) {
		this.scheduleTime = scheduleTime;
	}

	public static Calendar setSchedulerTime(Calendar cal, String unit,
			String value, String dayUnit, String hourUnit, String minuteUnit,
			String secondUnit) {
		// MONTH and DATE remain in use when unit matches none of the known names; periodDay is the
		// field that dayUnit sets.
		int period = Calendar.MONTH;
		int periodDay = Calendar.DATE;
		if (unit == null || unit.trim().equals(""))
			return cal;
		if (value == null || value.trim().equals(""))
			return cal;
		if (unit.equals("HOUR")) {
			period = Calendar.HOUR;
			periodDay = 0;
		}
		if (unit.equals("DAY")) {
			period = Calendar.DATE;
			periodDay = 0;
		}
		if (unit.equals("MONTH")) {
			period = Calendar.MONTH;
			periodDay = Calendar.DAY_OF_MONTH;
		} else if (unit.equals("WEEK")) {
			period = Calendar.WEEK_OF_MONTH;
			periodDay = Calendar.DAY_OF_WEEK;
		}
		// Example: unit MONTH, value 1, dayUnit 15 and hourUnit 8, starting on the 10th, moves to
		// the 10th of the next month, then sets day 15 at hour 8, leaving minute and second
		// unchanged.
		cal.add(period, Integer.parseInt(value));
		// Null or blank field values leave that field unchanged; a non-blank value that is not an
		// integer throws NumberFormatException, as a non-numeric value does above.
		if (dayUnit != null && !dayUnit.trim().equals(""))
			cal.set(periodDay, Integer.parseInt(dayUnit));
		if (hourUnit != null && !hourUnit.trim().equals(""))
			cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourUnit));
		if (minuteUnit != null && !minuteUnit.trim().equals(""))
			cal.set(Calendar.MINUTE, Integer.parseInt(minuteUnit));
		if (secondUnit != null && !secondUnit.trim().equals(""))
			cal.set(Calendar.SECOND, Integer.parseInt(secondUnit));
		return cal;
	}
}
