/*
 * Opens the detail screen for a tapped ringtone. The set button grows and shrinks first. If the
 * adapter has a callback, the ringtone's content URI, name and resource id are saved as settings.
 * Then the "ringtonedetails" fragment is pushed. Failures are logged and shown as a short toast.
 */
package app.ringtones.ui;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;


import com.teldavo.screennavigation.CITCoreActivity;
import com.torvalin.oldringtone.Home;
import com.torvalin.oldringtone.RingtoneAdapter;

public final class RingtoneDetailClickListener implements View.OnClickListener 
{
	public final RingtoneAdapter owner;
    public final RingtoneAdapter.RingtoneViewHolder holder;
    public final RingtoneItem item;

    @Override
    public final void onClick(View view)
    {
        // Grows to 1.2x over 100 ms; ScaleAnimRunnable in mode 2 then scales back to 1.0.
        this.holder.setButton.animate().scaleX(1.2F).scaleY(1.2F).setDuration(100L)
                .withEndAction(new ScaleAnimRunnable(this.holder.setButton, 2)).start();
        RingtoneAdapter.Callback callback = this.owner.callback;
        // With no callback set, only the animation runs.
        if (callback != null)
        {
            // The cast expects the callback to be a Home instance. It runs outside the try, so any
            // other callback type throws uncaught.
            Home home = (Home) callback;
            Context context = home.context;
            Log.d(home.className, "redirectToRingtoneDetailPage called for ringtone: " + this.item.name);
            try
            {
                // content URI built from the raw resource's entry name
                Uri uri = new Uri.Builder().scheme("content").authority("com.torvalin.oldringtone.provider")
                        .path(context.getResources().getResourceEntryName(this.item.resId)).build();
                Log.d(home.className, "Created ringtone URI: " + uri);
                // The three values are saved before navigation so the detail screen can read them
                // when it is created.
                CITCoreActivity.saveSetting(home.coreActivity, "ringtone_uri", uri.toString(), true);
                CITCoreActivity.saveSetting(home.coreActivity, "ringtone_name", this.item.name, true);
                CITCoreActivity.saveSetting(home.coreActivity, "ringtone_resource_id", String.valueOf(this.item.resId), true);
                Log.d(home.className, "Saved ringtone URI, name, and resource ID to session");
                Log.d(home.className, "Redirecting to ringtonedetails screen");
                // Navigation is inside the try, so a failure creating the fragment also ends in
                // the error toast.
                home.navigateToScreen("ringtonedetails", home.coreActivity.createFragment("ringtonedetails"), "push", true);
            }
            catch (Exception e)
            {
                Log.e(home.className, "Error in redirectToRingtoneDetailPage", e);
                Toast.makeText(context, "Error preparing ringtone", Toast.LENGTH_SHORT).show();
            }
        }
    }
	public RingtoneDetailClickListener(RingtoneItem item, RingtoneAdapter.RingtoneViewHolder holder, RingtoneAdapter owner)
	{
		super();
		this.owner = owner;
		this.holder = holder;
		this.item = item;
	}
	
}
