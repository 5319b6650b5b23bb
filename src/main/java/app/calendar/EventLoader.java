package app.calendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds raw event maps and returns the ones falling on a given date.
 */
public final class EventLoader {

	public List<Object> events;

	public CitCalendarView config;

	public EventLoader(CitCalendarView config) {
		this.config = config;
		events = new ArrayList<Object>();
	}

	public final ArrayList getEventsOn(final Calendar date) throws ParseException {
		final ArrayList todaysEvents = new ArrayList();
		// Never returns null; a null or empty event list gives an empty result.
		if ((events == null) || (events.isEmpty())) {
			return todaysEvents;
		}
		// If an entry fits neither date pattern, it is skipped and the scan goes on with the rest.
		// Iterates over a copy, so changes made to events during the scan don't affect it.
		final ArrayList clonedEvents = new ArrayList();
		clonedEvents.addAll(events);
		final Calendar c = Calendar.getInstance();
		for (Object object : clonedEvents) {
			if (object != null && object instanceof HashMap<?, ?>) {
				Map<String, Object> map = (HashMap<String, Object>) object;
				if (map.containsKey(config.getKeyNameToEventDate())) {
					long formatedDateMilis = 0;
					try {
						// Locale.US makes parsing independent of the device locale. If this
						// pattern fails, the selected pattern is tried next.
						SimpleDateFormat formater = new SimpleDateFormat(config.displayFormatPattern, Locale.US);
						formatedDateMilis = formater.parse(map.get(config.getKeyNameToEventDate()).toString()).getTime();
					} catch (ParseException e) {
						SimpleDateFormat formater = new SimpleDateFormat(config.selectedFormatPattern, Locale.US);
						try {
							formatedDateMilis = formater.parse(map.get(config.getKeyNameToEventDate()).toString()).getTime();
						} catch (ParseException ex) {
							// Fits neither pattern; skip this entry.
							continue;
						}
					}

					c.setTimeInMillis(formatedDateMilis);
					// Fields 1 and 6 are Calendar.YEAR and DAY_OF_YEAR, so matching ignores
					// the time of day.
					if ((date.get(1) == c.get(1)) && (date.get(6) == c.get(6))) {
						todaysEvents.add(map);
					}
				}
			}
		}
		return todaysEvents;
	}
}
