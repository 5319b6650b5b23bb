/*
 * Supplies a GridView with a fixed 49-cell month view whose first seven positions render as
 * Sunday-to-Saturday headings and the rest as day cells. buildDays fills days with seven heading
 * placeholders, then the tail of the previous month, then each day of the month held in month,
 * then next-month days up to 49. For each real day it starts an asynchronous event load whose
 * completion calls notifyDataSetChanged, so the grid redraws as events arrive. getView styles a
 * cell in layers: today or event background first, then disabled styling, then selection, then
 * event dots. Colours, fonts, shapes, date limits and the event loader all come from config.
 */
package app.calendar;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.media.ControlProperty;
import app.screen2.ResourceHelper;
import utils.CalendarUtils;

import com.teldavo.screennavigation.CITCoreActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public final class CalendarAdapter extends BaseAdapter {

	/**
	 * Holds 49 entries once buildDays has run; indexes 0-6 are blank placeholders standing behind
	 * the weekday headings, so list index equals grid position.
	 */
	public ArrayList<CalendarDay> days = new ArrayList<CalendarDay>();

	/**
	 * Built in buildDays with one label per entry up to the end of the current month; its length
	 * marks where next-month padding starts, e.g. 41 for a 31-day month beginning on a Wednesday.
	 */
	public String[] dayLabels;

	/**
	 * Only its year and month are read, to choose the month buildDays lays out.
	 */
	public Calendar month;

	/**
	 * Set by getView when it draws the cell flagged as today, so it stays null until that cell has
	 * been rendered.
	 */
	public CalendarDay today;

	public CalendarDay selectedDay;

	public GradientDrawable selectedBackground;

	public GradientDrawable disabledBackground;

	public GradientDrawable todayBackground;

	public GradientDrawable selectedTodayBackground;

	public GradientDrawable defaultBackground;

	public GradientDrawable eventBackground;

	public CITCoreActivity activity;

	public LayoutInflater inflater;

	public CitCalendarView config;

	public int disabledTextColor;

	/**
	 * Height in pixels given to each cell's dot container; set in the constructor to 15dp
	 * converted for the screen density.
	 */
	public int cellHeight;

	/**
	 * Construct the component.
	 * 
	 * @param activity
	 * @param month
	 * @param config
	 */
	public CalendarAdapter(final CITCoreActivity activity, final Calendar month, final CitCalendarView config) {
		this.month = month;
		this.activity = activity;
		this.config = config;

		// config is assigned above because initBackgrounds and buildDays both read it.
		disabledTextColor = Color.parseColor(CalendarGridView.DISABLED_TEXT_COLOR);
		initBackgrounds();
		final Calendar selectedDate = Calendar.getInstance(config.getLocale());

		inflater = activity.getLayoutInflater();
		cellHeight = CalendarGridView.DEFAULT_HEIGHT;
		cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, activity.getResources().getDisplayMetrics());
		// Runs last, after the fields above are set; each day it creates starts a load task that
		// later calls notifyDataSetChanged on this adapter.
		buildDays();
	}

	/**
	 * Add any event dots for the given day to the given layout.
	 * 
	 * @param dayEvents
	 * @param selected
	 */
	public final void addEventDots(final LinearLayout dayEvents, final List<Object> events, final boolean selected) {
		// A null event list counts as empty, so the container is just cleared.
		final int count = events != null ? events.size() : 0;
		// Cleared first so that redrawing a cell never stacks dots from an earlier pass.
		dayEvents.removeAllViews();
		if (count > 0) {
			// Sizes and margins here are raw pixels, not density-independent units.
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
			params.setMargins(5, 0, 5, 0);

			// A limit of 0 leaves the container empty even when events exist.
			final int maxNumberOfDots = config.maxNumberOfDots;
			if (maxNumberOfDots == 0) {
				return;
			}
			// only every second event gets a dot
			for (int i = 0; i < count; i += 2) {
				// The limit is compared with the event index, not the dot count: with 5 events and
				// a limit of 3, dots are drawn for i = 0 and 2, and i = 4 stops the loop, giving 2
				// dots.
				if (i >= maxNumberOfDots) {
					break;
				}
				final TextView dot = new TextView(activity);
				// Selected cells use selectedDotColor in place of dotColor.
				int bgColor = 0;
				if (!selected) {
					bgColor = config.dotColor;
				} else {
					bgColor = config.selectedDotColor;
				}
				try {
					dot.setBackgroundColor(bgColor);
					dot.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				dayEvents.addView(dot, params);
			}
		}
	}

	/**
	 * Initialise backgrounds with default values.
	 */
	public final void initBackgrounds() {
		// Selected and selected-today cells get the selected border colour, the others the normal
		// one; fills are set below once each drawable exists.
		selectedBackground = createBackground(config.selectedCellBorderColor);
		selectedTodayBackground = createBackground(config.selectedCellBorderColor);
		todayBackground = createBackground(config.normalCellBorderColor);
		disabledBackground = createBackground(config.normalCellBorderColor);
		defaultBackground = createBackground(config.normalCellBorderColor);
		// The event background is outlined with the highlighted colour itself and is only filled
		// when that colour is non-zero.
		eventBackground = createBackground(config.highlightedBackground);

		selectedBackground.setColor(config.selectedCellBackground);
		selectedTodayBackground.setColor(config.currentDateCellSelectedBackground);
		todayBackground.setColor(config.currentDateCellBackground);
		disabledBackground.setColor(config.inactiveCellBackground);
		if (config.highlightedBackground != 0)
			eventBackground.setColor(config.highlightedBackground);
		// A transparent fill lets whatever is behind the cell show through while keeping the
		// normal border.
		defaultBackground.setColor(Color.TRANSPARENT);

	}

	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * Create a background drawable in the configured shape, outlined with the
	 * given colour unless it is 0.
	 * 
	 * @param defaultColor
	 */
	public final GradientDrawable createBackground(final int defaultColor) {
		// Every background reads config.circleShape, so all cells in one grid are either ovals or
		// rectangles.
		final GradientDrawable gradientDrawable = new GradientDrawable();
		if (config.circleShape) {
			gradientDrawable.setShape(GradientDrawable.OVAL);
		} else {
			gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		}

		// A colour of 0, which includes Color.TRANSPARENT, means no stroke at all; getView relies
		// on this for its per-event backgrounds.
		if (defaultColor != 0)
			try {
				gradientDrawable.setStroke(1, defaultColor);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return gradientDrawable;
	}

	@Override
	public final int getCount() {
		// One row of 7 weekday headings plus six weeks of 7 days.
		return 49;
	}

	/**
	 * Prepare the days for display, including empty days to pad out the first
	 * and/or last week. Grid always displays 49 (7 * 7) days, so the last
	 * section of any empty days fills the remaining slots.
	 */
	public final void buildDays() {
		// Clearing first lets buildDays run again for a new month without duplicating cells.
		days.clear();
		// SIZE is the month's day count plus the 7 heading slots.
		int SIZE = this.month.getActualMaximum(Calendar.DAY_OF_MONTH);
		SIZE += 7;
		int firstDayOfWeek;
		int month;
		int year;
		Calendar calendar = Calendar.getInstance(config.getLocale());
		calendar.setTime(this.month.getTime());
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		year = this.month.get(Calendar.YEAR);
		month = this.month.get(Calendar.MONTH);
		TimeZone tz = TimeZone.getDefault();
		// Calendar.SUNDAY is 1, so both branches give days in month + 7 + firstDayOfWeek - 1
		// labels; for a 31-day month starting on Wednesday (4) that is 41.
		if (firstDayOfWeek != Calendar.SUNDAY) {
			dayLabels = new String[SIZE + firstDayOfWeek - 1]; // labels for all
		} else {
			dayLabels = new String[SIZE + 0]; // sunday start
		}
		int currentDay = 1;
		// add empty spaces from previous month
		int prevMonth;
		int prevYear;
		// January (0) rolls back to December (11) of the previous year.
		if (month == 0) {
			prevMonth = 11;
			prevYear = year - 1;
		} else {
			prevMonth = month - 1;
			prevYear = year;
		}

		Calendar lastMonth = Calendar.getInstance(config.getLocale());
		lastMonth.set(prevYear, prevMonth, 1);
		int maxDays = lastMonth.getActualMaximum(Calendar.DAY_OF_MONTH);

		// The first previous-month day shown; with a 30-day previous month and a Wednesday start
		// (4) this gives 30 - 4 + 2 = 28.
		int previousDay = maxDays - (0 + firstDayOfWeek) + 2;
		int firstSundayPosition = 7;

		int position;
		// Positions 0-6 get blank placeholders behind the headings; positions 7 to firstDayOfWeek
		// + 6 get firstDayOfWeek previous-month days, e.g. 28, 29, 30, 31 in the Wednesday
		// example.
		if (firstDayOfWeek > 0) {
			for (position = 0; position < firstDayOfWeek + 7; position++) {
				if (position < firstSundayPosition) {
					dayLabels[position] = "";
					CalendarDay day = new CalendarDay(0, 0, 0, config.getEventDataHelper(), config.getLocale());
					day.adapter = this;
					days.add(day);
				} else {
					CalendarDay day = new CalendarDay(previousDay, prevYear, prevMonth, config.getEventDataHelper(), config.getLocale());
					day.adapter = this;
					// Previous-month days are shown but disabled.
					day.disabled = true;
					Calendar calendarDay = Calendar.getInstance(config.getLocale());
					calendarDay.set(prevYear, prevMonth, previousDay);
					long startMillis = calendarDay.getTimeInMillis();
					Time.getJulianDay(startMillis, TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(calendarDay.getTimeInMillis())));
					day.adapter = this;
					// The task loads this day's events in the background and calls
					// notifyDataSetChanged on this adapter when it finishes.
					day.new DayLoadTask().execute();
					dayLabels[position] = "" + previousDay;
					days.add(day);
					previousDay++;
				}
			}
		} else {
			position = 1;
		}
		// the loop above adds one previous-month day too many
		if (position > 0 && days.size() > 0) {
			// Removes the last previous-month day, which is one past that month's end (31 in the
			// example); for a Sunday start the lone added day (maxDays + 1) is removed, leaving no
			// padding.
			if (position != 1) {
				days.remove(position - 1);
			}
		}

		// Starts at firstDayOfWeek + 6, the slot freed by the removal, and runs once per day of
		// the month; with a Wednesday start, day 1 lands at index 10, column 3, under WED.
		for (int i = position - 1; i < dayLabels.length; i++) {
			CalendarDay day = new CalendarDay(currentDay, year, month, config.getEventDataHelper(), config.getLocale());
			Calendar calendarDay = Calendar.getInstance(config.getLocale());
			calendarDay.set(year, month, currentDay);
			long startMillis = calendarDay.getTimeInMillis();
			Time.getJulianDay(startMillis, TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(calendarDay.getTimeInMillis())));
			day.adapter = this;
			day.new DayLoadTask().execute();
			dayLabels[i] = "" + currentDay++;
			// disable days outside of min/max date
			boolean outsideMin = false;
			boolean outsideMax = false;

			Date minDate = config.minDate;
			Date maxDate = config.maxDate;
			// A day is disabled when it falls before minDate once CalendarUtils.toStartOfDay has
			// adjusted it, or after maxDate once toEndOfDay has; a null limit leaves that side
			// open.
			Calendar dayInstance = Calendar.getInstance(config.getLocale());
			dayInstance.setTime(day.toDate());
			if (minDate != null) {
				outsideMin = false;
				Calendar minCal = Calendar.getInstance(config.getLocale());
				minCal.setTime(minDate);
				CalendarUtils.toStartOfDay(minCal);
				if (dayInstance.getTime().before(minCal.getTime())) {
					outsideMin = true;
				}

				if (outsideMin) {
					day.disabled = true;
				}
			}
			if (maxDate != null) {
				outsideMax = false;
				Calendar maxCal = Calendar.getInstance(config.getLocale());
				maxCal.setTime(maxDate);
				CalendarUtils.toEndOfDay(maxCal);
				if (dayInstance.getTime().after(maxCal.getTime())) {
					outsideMax = true;
				}

				if (outsideMax) {
					day.disabled = true;
				}
			}
			days.add(day);
		}

		// add empty spaces from next month
		int nextYear;
		int nextMonth;
		// December (11) rolls forward to January (0) of the next year.
		if (month == 11) {
			nextYear = year + 1;
			nextMonth = 0;
		} else {
			nextYear = year;
			nextMonth = month + 1;
		}

		currentDay = 1;
		// Fills the remaining slots up to 49 with next-month days from 1 onward; the 41-label
		// example gets days 1 to 8.
		for (int i = dayLabels.length; i < 49; i++) {

			CalendarDay day = new CalendarDay(currentDay, nextYear, nextMonth, config.getEventDataHelper(), config.getLocale());
			Calendar calendarDay = Calendar.getInstance(config.getLocale());
			calendarDay.set(nextYear, nextMonth, currentDay);
			long startMillis = calendarDay.getTimeInMillis();
			Time.getJulianDay(startMillis, TimeUnit.MILLISECONDS.toSeconds(tz.getOffset(calendarDay.getTimeInMillis())));
			day.adapter = this;
			day.new DayLoadTask().execute();
			// Next-month padding is always disabled.
			day.disabled = true;
			currentDay++;
			days.add(day);
		}

	}

	@Override
	public final CalendarDay getItem(final int position) {
		// Positions past the built list yield a fresh blank day without an event loader rather
		// than throwing.
		if (position < days.size())
			return days.get(position);
		return new CalendarDay(0, 0, 0, config.getLocale());
	}

	@Override
	public final long getItemId(final int position) {
		return 0;
	}

	@Override
	public final View getView(final int position, final View convertView, final ViewGroup parent) {
		// Positions 0-6 ignore days and draw fixed Sunday-first headings, matching buildDays,
		// which puts Sunday in column 0.
		final boolean isHeader = position >= 0 && position < 7;

		if (isHeader) {
			final View dayView = inflater.inflate(ResourceHelper.getLayoutResource(activity, "calendar_event_day_of_week"), null);
			final TextView textView = (TextView) dayView.findViewById(ResourceHelper.getViewId(activity, "textView1"));
			textView.setTextColor(config.weekDayTextColor);
			if (position == 0) {
				textView.setText("SUN");
			} else if (position == 1) {
				textView.setText("MON");
			} else if (position == 2) {
				textView.setText("TUE");
			} else if (position == 3) {
				textView.setText("WED");
			} else if (position == 4) {
				textView.setText("THU");
			} else if (position == 5) {
				textView.setText("FRI");
			} else if (position == 6) {
				textView.setText("SAT");
			}
			return dayView;
		} else {
			final View dayView = inflater.inflate(ResourceHelper.getLayoutResource(activity, "calendar_event_day_view"), null);
			final TextView textView = (TextView) dayView.findViewById(ResourceHelper.getViewId(activity, "textView1"));
			RelativeLayout rl = (RelativeLayout) dayView.findViewById(ResourceHelper.getViewId(activity, "rl"));
			final LinearLayout colorBallContainer = (LinearLayout) dayView.findViewById(ResourceHelper.getViewId(activity, "colorBallContainer"));
			final CalendarDay day = getItem(position);
			// Fixes the dot row height so cells line up whatever number of dots they hold.
			colorBallContainer.getLayoutParams().height = cellHeight;

			textView.setTextColor(config.cellTextColor);
			if (!TextUtils.isEmpty(config.getFontCellText()))
				config.getControlCommonUtils().applyProperty(ControlProperty.Property.FONT, config.getFontCellText());
			if (config.getFontCellTextSize() > 0)
				textView.setTextSize(config.getFontCellTextSize());
			// Today's styling replaces event highlighting entirely; disabled and selected styling
			// below can still override it.
			if (day.today) {
				today = day;
				textView.setTextColor(config.currentDateTextColor);
				dayView.setBackground(todayBackground);
				if (!TextUtils.isEmpty(config.getFontCurrentCellText()))
					config.getControlCommonUtils().applyProperty(ControlProperty.Property.FONT, config.getFontCurrentCellText());
				if (config.getFontCurrentCellTextSize() > 0)
					textView.setTextSize(config.getFontCurrentCellTextSize());

			} else {
				boolean setDefaultColor = true;
				// Only the first event's map can set a custom background colour, read under the
				// key config.getKeyNameToCellBgColor().
				if (day.events != null && day.events.size() > 0) {
					Map<String, Object> object = (Map<String, Object>) day.events.get(0);
					if (object != null) {
						if (!TextUtils.isEmpty(config.getKeyNameToCellBgColor())) {
							if (object.containsKey(config.getKeyNameToCellBgColor())) {
								setDefaultColor = false;
								try {
									String colorResource = (String) object.get(config.getKeyNameToCellBgColor());
									// -1 is the fallback passed in; when it comes back, the cell
									// falls through to the default event background.
									int colorResourceInt = ResourceHelper.getColorFromName(config.getCoreActivity(), -1, colorResource);
									if (colorResourceInt != -1) {
										// Color.TRANSPARENT is 0, so createBackground adds no
										// border to this custom fill.
										GradientDrawable gradientDrawable = createBackground(Color.TRANSPARENT);
										gradientDrawable.setColor(colorResourceInt);
										dayView.setBackground(gradientDrawable);
									} else {
										setDefaultColor = true;
									}
								} catch (Exception e) {
									setDefaultColor = true;
									e.printStackTrace();
								}
							}
						}
					}
					// Used when no custom colour applies: the highlighted background if one is
					// configured, else the plain transparent one.
					if (setDefaultColor) {
						if (config.highlightedBackground != 0) {
							dayView.setBackground(eventBackground);
						} else {
							dayView.setBackground(defaultBackground);
						}
					}
					if (config.highlightedTextColor != 0) {
						textView.setTextColor(config.highlightedTextColor);
					}
				} else {
					dayView.setBackground(defaultBackground);
				}
			}

			rl.setVisibility(View.VISIBLE);
			textView.setText(String.valueOf(day.day));
			// Disabled styling runs after today and event styling and so overrides both; the cell
			// is also made unclickable here, since isEnabled reports every position as enabled.
			if (day.disabled) {
				dayView.setBackground(disabledBackground);
				textView.setTextColor(disabledTextColor);
				dayView.setEnabled(false);
			} else {
				dayView.setEnabled(true);
			}
			// CalendarDay.equals compares day, month and year only, so the cell with the selected
			// date matches; selection styling runs last and takes precedence over disabled
			// styling.
			if (selectedDay != null && selectedDay.equals(day)) {

				// A selected today cell uses its own background and skips the selected fonts.
				if (day.today) {
					today = day;
					dayView.setBackground(selectedTodayBackground);
					textView.setTextColor(config.selectedTextColor);
				} else {
					dayView.setBackground(selectedBackground);
					textView.setTextColor(config.selectedTextColor);
					if (!TextUtils.isEmpty(config.getFontSelectedText()))
						config.getControlCommonUtils().applyProperty(ControlProperty.Property.FONT, config.getFontSelectedText());
					if (config.getFontSelectedTextSize() > 0)
						textView.setTextSize(config.getFontSelectedTextSize());
				}
				addEventDots(colorBallContainer, day.events, true);
			} else {
				addEventDots(colorBallContainer, day.events, false);
			}

			return dayView;
		}

	}

	/**
	 * Indicate the given day as selected.
	 * 
	 * @param selectedDay
	 */
	public final void setSelectedDay(final CalendarDay selectedDay) {
		// The given day is kept when no entry matches; otherwise it is replaced by the first entry
		// in days with the same day, month and year.
		this.selectedDay = selectedDay;
		if (selectedDay != null) {
			final Iterator<CalendarDay> allDays = days.iterator();
			while (allDays.hasNext()) {
				final CalendarDay day = allDays.next();
				if (day.day == selectedDay.day && day.month == selectedDay.month && day.year == selectedDay.year) {
					this.selectedDay = day;
					break;
				}
			}
		}
	}

	/**
	 * Always true, so per-cell enabling is left to the setEnabled calls in getView.
	 */
	@Override
	public final boolean isEnabled(final int position) {
		return true;
	}

}
