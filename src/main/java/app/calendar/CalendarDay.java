package app.calendar;

import android.os.AsyncTask;
import android.text.format.Time;
import android.widget.BaseAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Holds one grid cell's date, state and events. month uses Calendar's 0–11 numbering, and blank
 * header cells use 0/0/0.
 */
public final class CalendarDay {

	/**
	 * The {@link Locale} to use.
	 */
	public Locale locale;

	/**
	 * The day of month, 1-31
	 */
	public int day;

	/**
	 * The year, e.g, 2012.
	 */
	public int year;

	/**
	 * The month value, 0-11
	 */
	public int month;

	/**
	 * Whether or not this day is today.
	 */
	public boolean today;

	/**
	 * Whether or not this date is disabled.
	 */
	public boolean disabled;

	/**
	 * Any events present on this date.
	 */
	public List<Object> events = new ArrayList<Object>();

	/**
	 * Loader for this day's events.
	 */
	public EventLoader eventLoader;

	public BaseAdapter adapter;

	/**
	 * Construct with a specific date.
	 * 
	 * @param day
	 * @param year
	 * @param month
	 */
	public CalendarDay(final int day, final int year, final int month, Locale locale) {
		// A null locale falls back to Locale.US.
		if (locale == null)
			locale = Locale.US;
		this.locale = locale;
		this.day = day;
		this.year = year;
		this.month = month;

		Calendar monthBeingViewed = Calendar.getInstance(locale);

		monthBeingViewed.set(year, month - 1, day);
		monthBeingViewed.set(year, month, monthBeingViewed.getActualMaximum(Calendar.DAY_OF_MONTH));
		TimeZone tz = TimeZone.getDefault();

		long startMillis = monthBeingViewed.getTimeInMillis();
		Time.getJulianDay(startMillis, TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(monthBeingViewed.getTimeInMillis())));
		this.eventLoader = null;
		Calendar today = Calendar.getInstance(this.locale);

		// today is fixed at construction against the device's current date and is not updated
		// afterwards.
		if (year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH)
				&& day == today.get(Calendar.DAY_OF_MONTH)) {
			this.today = true;
		} else {
			this.today = false;
		}
	}

	/**
	 * Construct with a specific date and a loader for events.
	 * 
	 * @param day
	 * @param year
	 * @param month
	 * @param eventLoader
	 */
	public CalendarDay(final int day, final int year, final int month, final EventLoader eventLoader, Locale locale) {
		// Same as the other constructor, but events can also be loaded through eventLoader.
		if (locale == null)
			locale = Locale.US;
		this.locale = locale;
		this.day = day;
		this.year = year;
		this.month = month;

		Calendar monthBeingViewed = Calendar.getInstance(locale);

		monthBeingViewed.set(year, month - 1, day);
		monthBeingViewed.set(year, month, monthBeingViewed.getActualMaximum(Calendar.DAY_OF_MONTH));
		TimeZone tz = TimeZone.getDefault();

		long startMillis = monthBeingViewed.getTimeInMillis();
		Time.getJulianDay(startMillis, TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(monthBeingViewed.getTimeInMillis())));
		this.eventLoader = eventLoader;
		Calendar today = Calendar.getInstance(this.locale);

		if (year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH)
				&& day == today.get(Calendar.DAY_OF_MONTH)) {
			this.today = true;
		} else {
			this.today = false;
		}
	}

	/**
	 * Return this object as a {@link Date} instance.
	 */
	public final Date toDate() {
		// Only the date fields are set, so the result carries the current time of day.
		// Out-of-range days roll over, so day 32 of a 31-day month becomes the 1st of the next
		// month.
		Calendar cal = Calendar.getInstance(locale);
		cal.set(year, month, day);
		return cal.getTime();
	}

	@Override
	public final boolean equals(Object o) {
		// Equality uses only day, month and year; locale, events and flags are ignored.
		if (o instanceof CalendarDay) {
			CalendarDay cd = (CalendarDay) o;
			return cd.day == day && cd.month == month && cd.year == year;
		} else {
			return super.equals(o);
		}
	}

	@Override
	public final int hashCode() {
		return (year * 31 + month) * 31 + day;
	}

	/**
	 * Fetches events off the main thread and then refreshes the owning adapter on it, so adapter
	 * must be non-null before execute.
	 */
	public final class DayLoadTask extends AsyncTask<Void, Integer, Void> {

		@Override
		public final Void doInBackground(final Void... params) {
			Calendar instance = Calendar.getInstance();
			instance.set(CalendarDay.this.year, CalendarDay.this.month, CalendarDay.this.day);

			try {
				if (CalendarDay.this.eventLoader != null) {
					// The list reference is replaced rather than filled in place. Without a
					// loader, events stays the empty list it started with.
					CalendarDay.this.events = CalendarDay.this.eventLoader
							.getEventsOn(instance);
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		public final void onPostExecute(final Void result) {
			adapter.notifyDataSetChanged();
		}
	}
}
