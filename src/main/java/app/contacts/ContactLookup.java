package app.contacts;

import android.content.ContentResolver;
import android.content.Context;

/**
 * Access to the phone's contacts for the contact id system value.
 */
public final class ContactLookup {

    public static final String TAG = "ContactLookup";

    public final ContentResolver contentResolver;

    public ContactLookup(Context context) {
        this.contentResolver = context.getContentResolver();
    }
}
