/*
 * Wraps the private "RingtoneFavorites" SharedPreferences file, where favorite ringtone names are
 * kept.
 */
package app.ringtones.ui;

import android.content.Context;
import android.content.SharedPreferences;

public final class FavoritePrefs 
{
    public SharedPreferences prefs;

    public FavoritePrefs(Context context) 
    {
        this.prefs = context.getSharedPreferences("RingtoneFavorites", 0);
    }

}
