package app.ringtones.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

// Wrap context to enforce RECEIVER_NOT_EXPORTED for API 33+

public final class ReceiverContextWrapper extends ContextWrapper {
    public ReceiverContextWrapper(Context context) {
        super(context);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and up, receivers registered without flags become not exported, so
            // broadcasts from other apps do not reach them.
            return super.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        return super.registerReceiver(receiver, filter);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The caller's flags are kept, and the not-exported bit is added on API 33 and up
            // unless the caller asked for an exported receiver.
            return super.registerReceiver(receiver, filter,
                    (flags & RECEIVER_EXPORTED) != 0 ? flags : flags | RECEIVER_NOT_EXPORTED);
        }
        return super.registerReceiver(receiver, filter, flags);
    }
}
