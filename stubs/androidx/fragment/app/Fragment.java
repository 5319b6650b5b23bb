// Stand-in for androidx.fragment.app.Fragment: a screen piece with its own view and lifecycle,
// driven by a FragmentManager. The code calls it under real and shrunk names; each shrunk
// callback's default hands on to the real-named one (onActivityResult the other way round), so
// an override under either name runs.
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

public class Fragment {

    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int ACTIVITY_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    /** Arguments. */
    public Bundle f;
    /** Root view returned by the view callback. */
    public View W;
    /** Tag given in the transaction. */
    public String x;
    /** Host while attached. */
    public FragmentHostCallback s;
    /** Called flag; overrides set it, nothing here checks it. */
    public boolean C;
    /** Retain-instance flag. */
    public boolean A;

    int state = INITIALIZING;
    int containerId;
    ViewGroup container;
    FragmentManager manager;
    l_2 childManager;
    boolean added;
    int backStackNesting;
    /** Animation resource of the running transaction, -1 outside one. */
    int nextAnim = -1;

    public Fragment() {
    }

    // ---- accessors ----

    public final FragmentActivity h() {
        return s == null ? null : s.activity;
    }

    public final FragmentActivity getActivity() {
        return h();
    }

    public final Context l() {
        return s == null ? null : s.context;
    }

    public final Context getContext() {
        return l();
    }

    public final Context m() {
        Context context = l();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    public final Resources getResources() {
        return m().getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final void T(Bundle args) {
        f = args;
    }

    public void setArguments(Bundle args) {
        T(args);
    }

    public final Bundle getArguments() {
        return f;
    }

    public final FragmentManager getFragmentManager() {
        return manager;
    }

    public final l_2 k() {
        // The library throws IllegalStateException when the fragment has no host yet. This stub
        // builds the child manager even while s is null.
        if (childManager == null) {
            childManager = new l_2(s, this);
            childManager.state = state;
        }
        return childManager;
    }

    public final FragmentManager getChildFragmentManager() {
        return k();
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        if (s == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        s.activity.startActivityForFragment(this, intent, requestCode);
    }

    public final void requestPermissions(String[] permissions, int requestCode) {
        // With no host this fails with a NullPointerException, where the library throws
        // IllegalStateException.
        s.activity.requestPermissionsForFragment(this, permissions, requestCode);
    }

    // ---- callbacks: shrunk names ----

    public void q(Activity activity) {
        onAttach(activity);
    }

    public void r(Context context) {
        onAttach(context);
    }

    public void s(Bundle savedInstanceState) {
        onCreate(savedInstanceState);
    }

    public Animation t(int transit, boolean enter) {
        return null;
    }

    public View u(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState);
    }

    public void F(View view, Bundle savedInstanceState) {
        onViewCreated(view, savedInstanceState);
    }

    public void o(Bundle savedInstanceState) {
        onActivityCreated(savedInstanceState);
    }

    public void D() {
        onStart();
    }

    public void B() {
        onResume();
    }

    public void z() {
        onPause();
    }

    public void E() {
        onStop();
    }

    public void w() {
        onDestroyView();
    }

    public void v() {
        onDestroy();
    }

    public void C(Bundle outState) {
    }

    public void p(int requestCode, int resultCode, Intent data) {
    }

    // ---- callbacks: real names ----

    public void onAttach(Context context) {
        Activity activity = h();
        if (activity != null) {
            q(activity);
        }
    }

    public void onAttach(Activity activity) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        p(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    // ---- driven by the manager ----

    LayoutInflater performGetLayoutInflater() {
        return s.activity.getLayoutInflater();
    }

    void performAttach(FragmentHostCallback host, FragmentManager fm) {
        s = host;
        manager = fm;
        r(host.context);
    }

    void performCreate() {
        // Saved state is never restored in this stub. Here and in the view and activity-created
        // steps the callbacks always get a null Bundle, while the library passes the saved state.
        s((Bundle) null);
        state = CREATED;
        if (childManager != null) {
            childManager.dispatchState(CREATED);
        }
    }

    void performCreateView() {
        LayoutInflater inflater = performGetLayoutInflater();
        W = u(inflater, container, null);
    }

    void performViewCreated() {
        if (W != null) {
            F(W, null);
        }
        afterViewCreated();
    }

    void afterViewCreated() {
    }

    void afterStart() {
    }

    void afterStop() {
    }

    void afterDestroyView() {
    }

    void performActivityCreated() {
        o((Bundle) null);
        state = ACTIVITY_CREATED;
        if (childManager != null) {
            childManager.dispatchState(ACTIVITY_CREATED);
        }
    }

    void performStart() {
        D();
        afterStart();
        state = STARTED;
        if (childManager != null) {
            childManager.dispatchState(STARTED);
        }
    }

    void performResume() {
        B();
        state = RESUMED;
        if (childManager != null) {
            childManager.dispatchState(RESUMED);
        }
    }

    void performPause() {
        if (childManager != null) {
            childManager.dispatchState(STARTED);
        }
        state = STARTED;
        z();
    }

    void performStop() {
        if (childManager != null) {
            childManager.dispatchState(ACTIVITY_CREATED);
        }
        state = ACTIVITY_CREATED;
        E();
        afterStop();
    }

    void performDestroyView() {
        if (childManager != null) {
            childManager.dispatchState(CREATED);
        }
        state = CREATED;
        w();
        afterDestroyView();
    }

    void performDestroy() {
        if (childManager != null) {
            childManager.dispatchState(INITIALIZING);
        }
        state = INITIALIZING;
        v();
    }

    /**
     * The library calls onDetach and checks that super was called. This stub has no onDetach
     * callback and only clears the references.
     */
    void performDetach() {
        childManager = null;
        s = null;
        manager = null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + Integer.toHexString(System.identityHashCode(this))
                + (x != null ? " tag=" + x : "") + (containerId != 0 ? " id=0x" + Integer.toHexString(containerId) : "") + "}";
    }
}
