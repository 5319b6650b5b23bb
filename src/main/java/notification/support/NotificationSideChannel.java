/*
 * Binder interface through which another process asks a notification side-channel service to post
 * or cancel notifications. Proxy writes each call into a Parcel and sends it one-way to the remote
 * binder. Stub, on the receiving side, reads the same fields in the same order and passes them to
 * its NotificationCompatSideChannelService.a_2 subclass. Transaction 1 carries notify, 2 carries
 * cancel and 3 carries a per-package call that Proxy does not send. Both sides must use the same
 * descriptor string and field order, or enforceInterface rejects the call or the fields are
 * misread.
 */
package notification.support;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.core.app.NotificationCompatSideChannelService;

public interface NotificationSideChannel extends IInterface {

    abstract class Stub extends Binder implements NotificationSideChannel {

        public static final int DEFAULT_TRANSACTION = 0;

        public Stub() {
            // Registers this object under the descriptor so that a queryLocalInterface lookup in
            // the same process can return it directly.
            attachInterface(this, "android.support.v4.app.INotificationSideChannel");
        }

        /**
         * Codes 1 to 3 cast this to NotificationCompatSideChannelService.a_2, so a Stub of any
         * other class fails on them with ClassCastException. Unknown codes fall through to
         * Binder.onTransact.
         */
        public final boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("android.support.v4.app.INotificationSideChannel");
                    return true;
                }
                case 2: {
                    // enforceInterface throws SecurityException when the caller's interface token
                    // does not match the descriptor.
                    data.enforceInterface("android.support.v4.app.INotificationSideChannel");
                    String packageName = data.readString();
                    int id = data.readInt();
                    String tag = data.readString();
                    ((NotificationCompatSideChannelService.a_2) this).cancel(id, packageName, tag);
                    return true;
                }
                case 1: {
                    data.enforceInterface("android.support.v4.app.INotificationSideChannel");
                    String packageName = data.readString();
                    int id = data.readInt();
                    String tag = data.readString();
                    android.app.Notification notification;
                    // The int before the notification is a presence flag written by Proxy.notify,
                    // where 0 means null and any other value means a parcelled Notification
                    // follows.
                    if (data.readInt() != 0) {
                        notification = android.app.Notification.CREATOR.createFromParcel(data);
                    } else {
                        notification = null;
                    }
                    ((NotificationCompatSideChannelService.a_2) this).notify(id, notification, packageName, tag);
                    return true;
                }
                case 3: {
                    data.enforceInterface("android.support.v4.app.INotificationSideChannel");
                    String packageName = data.readString();
                    NotificationCompatSideChannelService.a_2 stub = (NotificationCompatSideChannelService.a_2) this;
                    // The calling uid is read before clearCallingIdentity would replace it. b then
                    // runs under this process's identity, and the finally block restores the
                    // caller's identity even if b throws.
                    stub.this$0.c(Binder.getCallingUid(), packageName);
                    final long token = Binder.clearCallingIdentity();
                    try {
                        stub.this$0.b();
                    } finally {
                        Binder.restoreCallingIdentity(token);
                    }
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public final android.os.IBinder asBinder() {
            return this;
        }

        public static final class Proxy implements NotificationSideChannel {

            public android.os.IBinder remote;

            public Proxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            public final android.os.IBinder asBinder() {
                return remote;
            }

            /**
             * Writes packageName, id and tag in that order, which is what case 2 reads. Because of
             * FLAG_ONEWAY with a null reply, the call returns without waiting for the service.
             */
            public final void cancel(int id, String packageName, String tag) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.v4.app.INotificationSideChannel");
                    data.writeString(packageName);
                    data.writeInt(id);
                    data.writeString(tag);
                    boolean status = remote.transact(2, data, null, FLAG_ONEWAY);
                    if (!status) {
                        int defaultTransaction = Stub.DEFAULT_TRANSACTION;
                    }
                } finally {
                    // Recycled in finally so that the pooled Parcel is returned even if transact
                    // throws.
                    data.recycle();
                }
            }

            /**
             * Writes a presence flag of 1 or 0 before the notification so that case 1 knows
             * whether one follows.
             */
            public final void notify(int id, android.app.Notification notification, String packageName, String tag) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.v4.app.INotificationSideChannel");
                    data.writeString(packageName);
                    data.writeInt(id);
                    data.writeString(tag);
                    if (notification != null) {
                        data.writeInt(1);
                        notification.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    boolean status = remote.transact(1, data, null, FLAG_ONEWAY);
                    if (!status) {
                        int defaultTransaction = Stub.DEFAULT_TRANSACTION;
                    }
                } finally {
                    data.recycle();
                }
            }
        }
    }

    void cancel(int id, String packageName, String tag) throws android.os.RemoteException;

    void notify(int id, android.app.Notification notification, String packageName, String tag) throws android.os.RemoteException;
}
