// Stand-in for androidx.fragment.app.FragmentHostCallback: what a fragment reaches its activity
// through. o(fragment, permissions) asks the activity for permissions on the fragment's behalf;
// the result comes back to the fragment's onRequestPermissionsResult.
package androidx.fragment.app;

import android.content.Context;

public class FragmentHostCallback {

    final FragmentActivity activity;
    final Context context;

    FragmentHostCallback(FragmentActivity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public void o(Fragment fragment, String[] permissions) {
        activity.requestPermissionsForFragment(fragment, permissions, 0);
    }
}
