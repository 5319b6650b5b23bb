// Stand-in for androidx.core.app.NotificationCompat.Builder under its shrunk name d0.o_2: gathers
// a notification's title, text, icon, style, intent and channel and builds a real
// android.app.Notification with them.
package d0;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class o_2 {
    static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    public final Context a;
    /** Content title. */
    public CharSequence e;
    /** Content text. */
    public CharSequence f;
    /** Content intent. */
    public PendingIntent g;
    /** Large icon. */
    public Bitmap h;
    /** Sub text. */
    public CharSequence i;
    /** Priority. */
    public int k;
    /** Style. */
    public n_2 m;
    /** Group key. */
    public String n;
    /** Whether this is the group summary. */
    public boolean o;
    /** Accent color. */
    public int r;
    /** Channel id. */
    public String t;
    /** The notification being built: its icon, defaults, flags, ticker, vibration and so on. */
    public final Notification w = new Notification();

    public o_2(Context context, String channelId) {
        a = context;
        t = channelId;
        w.when = System.currentTimeMillis();
        w.audioStreamType = Notification.STREAM_DEFAULT;
        k = Notification.PRIORITY_DEFAULT;
    }

    /** Cuts a text to the longest length a notification takes. */
    public static CharSequence b(CharSequence text) {
        if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
            return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
        }
        return text;
    }

    /** Sets the content text. */
    public o_2 c(CharSequence text) {
        f = b(text);
        return this;
    }

    /** Sets the content title. */
    public o_2 d(CharSequence title) {
        e = b(title);
        return this;
    }

    /** Sets the defaults (sound, vibration, lights). */
    public o_2 e(int defaults) {
        w.defaults = defaults;
        if ((defaults & Notification.DEFAULT_LIGHTS) != 0) {
            w.flags |= Notification.FLAG_SHOW_LIGHTS;
        }
        return this;
    }

    /** Sets or clears a flag. */
    public void f(int flag, boolean on) {
        if (on) {
            w.flags |= flag;
        } else {
            w.flags &= ~flag;
        }
    }

    /** Sets the large icon. */
    public o_2 g(Bitmap icon) {
        h = icon;
        return this;
    }

    /** Sets the style. */
    public o_2 i(n_2 style) {
        m = style;
        return this;
    }

    /** Sets the ticker text. */
    public o_2 j(CharSequence ticker) {
        w.tickerText = b(ticker);
        return this;
    }

    /** Builds the notification. */
    @SuppressWarnings("deprecation")
    public Notification a() {
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 && t != null
                ? new Notification.Builder(a, t) : new Notification.Builder(a);
        builder.setWhen(w.when)
                .setSmallIcon(w.icon, w.iconLevel)
                .setContentTitle(e)
                .setContentText(f)
                .setSubText(i)
                .setContentIntent(g)
                .setDeleteIntent(w.deleteIntent)
                .setTicker(w.tickerText)
                .setVibrate(w.vibrate)
                .setSound(w.sound, w.audioStreamType)
                .setDefaults(w.defaults)
                .setPriority(k)
                .setColor(r)
                .setOngoing((w.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((w.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((w.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        if (h != null) {
            builder.setLargeIcon(h);
        }
        if (n != null) {
            builder.setGroup(n);
            builder.setGroupSummary(o);
        }
        if (m != null) {
            m.b(builder);
        }
        Notification built = builder.build();
        built.flags |= w.flags;
        return built;
    }
}
