/*
 * Holds a ringtone's name and raw resource id; addedTime stays 0 unless assigned.
 */
package app.ringtones.ui;

public final class RingtoneItem
{
    public long addedTime;
    public String name;
    public int resId;

    public RingtoneItem(String name, int resId) {
        this.name = name;
        this.resId = resId;
    }

}
