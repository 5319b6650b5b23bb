// Stand-in for androidx.core.app.NotificationManagerCompat under its shrunk name d0.x_2: posts and
// cancels notifications through the platform NotificationManager.
package d0;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class x_2 {
    public final NotificationManager b;

    public x_2(Context context) {
        b = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Posts a notification under the given id. */
    public void b(int id, Notification notification) {
        b.notify(null, id, notification);
    }
}
