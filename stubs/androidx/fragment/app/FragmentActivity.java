// Stand-in for androidx.fragment.app.FragmentActivity: an Activity with a support fragment
// manager. It hands its own lifecycle on to the manager's fragments and routes activity and
// permission results that a fragment asked for back to that fragment.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

public class FragmentActivity extends Activity {

    final FragmentHostCallback hostCallback = new FragmentHostCallback(this);
    final l_2 fragments = new l_2(hostCallback, null);
    /** Requests a fragment made, by index: the fragment and its own request code. */
    final SparseArray<Object[]> fragmentRequests = new SparseArray<>();
    int nextRequestIndex;
    boolean activityCreated;

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragments.dispatchState(Fragment.CREATED);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!activityCreated) {
            activityCreated = true;
            fragments.dispatchState(Fragment.ACTIVITY_CREATED);
        }
        fragments.execPendingActions();
        fragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        fragments.execPendingActions();
        fragments.dispatchState(Fragment.RESUMED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        fragments.dispatchState(Fragment.STARTED);
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragments.dispatchState(Fragment.ACTIVITY_CREATED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.dispatchState(Fragment.INITIALIZING);
    }

    int registerFragmentRequest(Fragment fragment, int requestCode) {
        int index = nextRequestIndex;
        // The library wraps at 0xfffe, skips indexes still pending and throws
        // IllegalStateException when too many are pending. This stub wraps at 0x7ffe and may
        // overwrite a pending entry.
        nextRequestIndex = (nextRequestIndex + 1) % 0x7ffe;
        fragmentRequests.put(index, new Object[] {fragment, requestCode});
        // The library throws IllegalArgumentException for a request code above 16 bits. Here it is
        // masked instead, so 0x10005 is stored as 5 in the outgoing code.
        return ((index + 1) << 16) + (requestCode & 0xffff);
    }

    void startActivityForFragment(Fragment fragment, Intent intent, int requestCode) {
        startActivityForResult(intent, registerFragmentRequest(fragment, requestCode));
    }

    void requestPermissionsForFragment(Fragment fragment, String[] permissions, int requestCode) {
        requestPermissions(permissions, registerFragmentRequest(fragment, requestCode));
    }

    /** Takes the fragment request behind a request code, or null for the activity's own. */
    private Object[] takeFragmentRequest(int requestCode) {
        int index = (requestCode >> 16) - 1;
        if (index < 0) {
            return null;
        }
        Object[] request = fragmentRequests.get(index);
        fragmentRequests.remove(index);
        return request;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Object[] request = takeFragmentRequest(requestCode);
        if (request != null) {
            ((Fragment) request[0]).onActivityResult((Integer) request[1], resultCode, data);
            return;
        }
        // For an index with no stored request, the library logs a warning and drops the result.
        // This stub passes it on to the Activity instead.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Object[] request = takeFragmentRequest(requestCode);
        if (request != null) {
            ((Fragment) request[0]).onRequestPermissionsResult((Integer) request[1], permissions, grantResults);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
