package time;

/**
 * A time of day: hour (0-23), minute and second.
 */
public class TimeOfDay {
    public final int hour;
    public final int minute;
    public final int second;

    public TimeOfDay(int hour, int minute, int second) {
        this.hour = Math.max(0, Math.min(23, hour));
        this.minute = Math.max(0, Math.min(59, minute));
        this.second = Math.max(0, Math.min(59, second));
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public boolean isAM() {
        return hour < 12;
    }
}
