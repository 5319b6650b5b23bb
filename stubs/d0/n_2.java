// Stand-in for androidx.core.app.NotificationCompat.BigTextStyle under its shrunk name d0.n_2: the
// long text shown when the notification is expanded.
package d0;

import android.app.Notification;

public class n_2 {
    /** The big text. */
    public CharSequence e;

    /** Sets the big text. */
    public n_2 d(CharSequence text) {
        e = o_2.b(text);
        return this;
    }

    /** Applies the style to a platform builder. */
    public void b(Notification.Builder builder) {
        builder.setStyle(new Notification.BigTextStyle().bigText(e));
    }
}
