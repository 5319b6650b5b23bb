// Stand-in for androidx.core.app.NotificationCompatSideChannelService: a bound service through which
// other apps post and cancel notifications for this one, after a check that the caller is the
// package it names. Its binder is a_2 (the side channel stub); b = cancelAll, c = checkPermission.
package androidx.core.app;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import notification.support.NotificationSideChannel;

public abstract class NotificationCompatSideChannelService extends Service {
    public static final String ACTION_BIND_SIDE_CHANNEL = "android.support.BIND_NOTIFICATION_SIDE_CHANNEL";

    String lastPackageName;

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && ACTION_BIND_SIDE_CHANNEL.equals(intent.getAction())) {
            return new a_2(this);
        }
        return null;
    }

    public abstract void notify(String packageName, int id, String tag, Notification notification);

    public abstract void cancel(String packageName, int id, String tag);

    public abstract void cancelAll(String packageName);

    /** Cancels all the notifications of the package that last passed the check. */
    public void b() {
        cancelAll(lastPackageName);
    }

    /** Throws unless the calling uid owns the given package. */
    public void c(int callingUid, String packageName) {
        String[] packages = getPackageManager().getPackagesForUid(callingUid);
        if (packages != null) {
            for (String name : packages) {
                if (name.equals(packageName)) {
                    lastPackageName = packageName;
                    return;
                }
            }
        }
        throw new SecurityException("NotificationSideChannelService: Uid " + callingUid
                + " is not authorized for package " + packageName);
    }

    /** The side channel's binder: checks the caller, then hands each call to the service. */
    public static class a_2 extends NotificationSideChannel.Stub {
        public final NotificationCompatSideChannelService this$0;

        public a_2(NotificationCompatSideChannelService service) {
            this$0 = service;
        }

        @Override
        public void notify(int id, Notification notification, String packageName, String tag) {
            this$0.c(Binder.getCallingUid(), packageName);
            long token = Binder.clearCallingIdentity();
            try {
                this$0.notify(packageName, id, tag, notification);
            } finally {
                Binder.restoreCallingIdentity(token);
            }
        }

        @Override
        public void cancel(int id, String packageName, String tag) {
            this$0.c(Binder.getCallingUid(), packageName);
            long token = Binder.clearCallingIdentity();
            try {
                this$0.cancel(packageName, id, tag);
            } finally {
                Binder.restoreCallingIdentity(token);
            }
        }
    }
}
