/*
 * Toggles one ringtone's name in the "favorites" string set held by the adapter's FavoritePrefs
 * and writes the set back. It then flips the row's favorite button between selected and
 * unselected. When the button becomes selected, it grows briefly, and a ScaleAnimRunnable shrinks
 * it back to normal size.
 */
package app.ringtones.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.torvalin.oldringtone.RingtoneAdapter;

import java.util.HashSet;

public final class FavoriteClickListener implements View.OnClickListener 
{
    public final RingtoneAdapter owner;
    public final RingtoneItem item;
    public final RingtoneAdapter.RingtoneViewHolder holder;
    
    @Override
    public final void onClick(View view)
    {
        FavoritePrefs favorites = this.owner.favoritesStore;
        String name = this.item.name;
        // The stored set is copied before editing because SharedPreferences does not allow changes
        // to the set that getStringSet returns. When the key is absent, the empty default makes
        // the first tap add the name.
        HashSet<String> favoriteNames = new HashSet<>(new HashSet<>(favorites.prefs.getStringSet("favorites", new HashSet<>())));
        // toggle the ringtone's favorite state
        if (favoriteNames.contains(name))
        {
            favoriteNames.remove(name);
        }
        else
        {
            favoriteNames.add(name);
        }
        SharedPreferences.Editor editor = favorites.prefs.edit();
        editor.putStringSet("favorites", new HashSet<>(favoriteNames));
        // commit writes to disk synchronously, so the new set is stored before the icon changes.
        editor.commit();
        ImageView favoriteIcon = this.holder.favoriteButton;
        // The icon flips from its own current state rather than being read from the set. It
        // therefore matches the stored state only if the holder set it correctly when the row was
        // bound.
        favoriteIcon.setSelected(!favoriteIcon.isSelected());
        if (this.holder.favoriteButton.isSelected())
        {
            // Grows the button to 1.2x over 100 ms; the end action with mode 6 scales it back to
            // 1.0 over another 100 ms.
            this.holder.favoriteButton.animate().scaleX(1.2F).scaleY(1.2F).setDuration(100L)
                    .withEndAction(new ScaleAnimRunnable(this.holder.favoriteButton, 6)).start();
        }
    }

    public FavoriteClickListener(RingtoneItem item, RingtoneAdapter.RingtoneViewHolder holder, RingtoneAdapter owner)
    {
        this.owner = owner;
        this.item = item;
        this.holder = holder;
    }
    
}
