// Stand-in for androidx.fragment.app.FragmentManager: keeps the fragments of one host (the
// activity, or a parent fragment for a child manager), runs their transactions on the main
// looper, puts their views into their containers, drives their lifecycle and keeps the named
// back stack. Shrunk names: a() begin, b(id)/c(tag) find, d(i)/e() back-stack entry and count,
// h() pop, i() pop now, j(name) pop to name inclusive (null pops everything).
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

/**
 * A nested call returns false here without running anything, unlike androidx, whose
 * FragmentManager throws IllegalStateException when asked to execute transactions while it is
 * already executing them.
 */
public abstract class FragmentManager {

    public interface BackStackEntry {
        String getName();
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    final FragmentHostCallback host;
    final Fragment parent;
    int state = Fragment.INITIALIZING;
    final ArrayList<Fragment> added = new ArrayList<>();
    final ArrayList<Fragment> active = new ArrayList<>();
    final ArrayList<BackStackRecord> backStack = new ArrayList<>();
    final ArrayList<Runnable> pending = new ArrayList<>();
    boolean scheduled;
    boolean executing;

    final Runnable execPending = new Runnable() {
        @Override
        public void run() {
            scheduled = false;
            execPendingActions();
        }
    };

    FragmentManager(FragmentHostCallback host, Fragment parent) {
        this.host = host;
        this.parent = parent;
    }

    FragmentHostCallback host() {
        return parent != null ? parent.s : host;
    }

    public b_2 a() {
        return new b_2(this);
    }

    public Fragment b(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).containerId == id) {
                return added.get(i);
            }
        }
        for (int i = active.size() - 1; i >= 0; i--) {
            if (active.get(i).containerId == id) {
                return active.get(i);
            }
        }
        return null;
    }

    public Fragment c(String tag) {
        if (tag == null) {
            return null;
        }
        for (int i = added.size() - 1; i >= 0; i--) {
            if (tag.equals(added.get(i).x)) {
                return added.get(i);
            }
        }
        for (int i = active.size() - 1; i >= 0; i--) {
            if (tag.equals(active.get(i).x)) {
                return active.get(i);
            }
        }
        return null;
    }

    public k_2.a_2 d(int index) {
        return backStack.get(index);
    }

    public int e() {
        return backStack.size();
    }

    public void h() {
        enqueue(new Runnable() {
            @Override
            public void run() {
                popBackStackState(null, false);
            }
        });
    }

    public boolean i() {
        execPendingActions();
        return popBackStackState(null, false);
    }

    public boolean j(String name) {
        execPendingActions();
        return popBackStackState(name, true);
    }

    // ---- transactions ----

    void enqueue(Runnable action) {
        pending.add(action);
        if (!scheduled) {
            scheduled = true;
            MAIN.post(execPending);
        }
    }

    boolean execPendingActions() {
        if (executing) {
            return false;
        }
        boolean didSomething = false;
        executing = true;
        try {
            while (!pending.isEmpty()) {
                ArrayList<Runnable> actions = new ArrayList<>(pending);
                pending.clear();
                for (Runnable action : actions) {
                    action.run();
                    didSomething = true;
                }
            }
        } finally {
            executing = false;
        }
        return didSomething;
    }

    void executeRecord(BackStackRecord record) {
        ArrayList<Fragment> leaving = new ArrayList<>();
        ArrayList<Fragment> entering = new ArrayList<>();
        for (BackStackRecord.Op op : record.ops) {
            if (op.cmd == BackStackRecord.OP_REMOVE) {
                op.containerId = op.fragment.containerId;
                removeFragment(op.fragment, record.c);
                leaving.add(op.fragment);
                continue;
            }
            if (op.cmd == BackStackRecord.OP_REPLACE) {
                for (Fragment old : new ArrayList<>(added)) {
                    if (old.containerId == op.containerId && old != op.fragment) {
                        removeFragment(old, record.c);
                        op.removed.add(old);
                        leaving.add(old);
                    }
                }
            }
            addFragment(op.fragment, op.containerId, op.tag, record.b);
            entering.add(op.fragment);
        }
        if (record.addToBackStack) {
            for (BackStackRecord.Op op : record.ops) {
                op.fragment.backStackNesting++;
                for (Fragment old : op.removed) {
                    old.backStackNesting++;
                }
            }
            backStack.add(record);
        }
        moveAll(leaving, entering);
    }

    boolean popBackStackState(String name, boolean inclusive) {
        if (backStack.isEmpty()) {
            return false;
        }
        int index;
        if (name == null) {
            index = inclusive ? 0 : backStack.size() - 1;
        } else {
            index = -1;
            for (int i = backStack.size() - 1; i >= 0; i--) {
                if (name.equals(backStack.get(i).name)) {
                    index = i;
                    break;
                }
            }
            if (index < 0) {
                return false;
            }
        }
        // All popped records are undone first and the fragments moved once, so a fragment that
        // only sat between them is not brought back up on the way.
        ArrayList<Fragment> leaving = new ArrayList<>();
        ArrayList<Fragment> entering = new ArrayList<>();
        for (int i = backStack.size() - 1; i >= index; i--) {
            executePop(backStack.remove(i), leaving, entering);
        }
        moveAll(leaving, entering);
        return true;
    }

    void executePop(BackStackRecord record, ArrayList<Fragment> leaving, ArrayList<Fragment> entering) {
        for (int i = record.ops.size() - 1; i >= 0; i--) {
            BackStackRecord.Op op = record.ops.get(i);
            if (op.cmd == BackStackRecord.OP_REMOVE) {
                addFragment(op.fragment, op.containerId, null, record.d);
                entering.add(op.fragment);
                continue;
            }
            removeFragment(op.fragment, record.e);
            leaving.add(op.fragment);
            for (Fragment old : op.removed) {
                addFragment(old, op.containerId, null, record.d);
                entering.add(old);
            }
        }
        for (BackStackRecord.Op op : record.ops) {
            op.fragment.backStackNesting--;
            for (Fragment old : op.removed) {
                old.backStackNesting--;
            }
        }
    }

    void addFragment(Fragment fragment, int containerId, String tag, int anim) {
        if (fragment.manager != null && fragment.manager != this) {
            throw new IllegalStateException("Fragment " + fragment + " is already in another FragmentManager");
        }
        if (tag != null) {
            fragment.x = tag;
        }
        if (containerId != 0) {
            fragment.containerId = containerId;
        }
        fragment.manager = this;
        fragment.added = true;
        fragment.nextAnim = anim;
        // Adding a fragment that is already in the added list is silently skipped in this stub,
        // while androidx throws IllegalStateException ("Fragment already added") in that case.
        if (!added.contains(fragment)) {
            added.add(fragment);
        }
        if (!active.contains(fragment)) {
            active.add(fragment);
        }
    }

    void removeFragment(Fragment fragment, int anim) {
        added.remove(fragment);
        fragment.added = false;
        fragment.nextAnim = anim;
    }

    void moveAll(ArrayList<Fragment> leaving, ArrayList<Fragment> entering) {
        for (Fragment fragment : leaving) {
            moveToState(fragment, expectedState(fragment));
        }
        for (Fragment fragment : entering) {
            moveToState(fragment, expectedState(fragment));
        }
        for (Fragment fragment : leaving) {
            fragment.nextAnim = -1;
        }
        for (Fragment fragment : entering) {
            fragment.nextAnim = -1;
        }
    }

    // ---- lifecycle ----

    int expectedState(Fragment fragment) {
        if (fragment.added) {
            return state;
        }
        if (fragment.backStackNesting > 0) {
            return Math.min(state, Fragment.CREATED);
        }
        return Fragment.INITIALIZING;
    }

    void dispatchState(int newState) {
        state = newState;
        for (Fragment fragment : new ArrayList<>(active)) {
            moveToState(fragment, expectedState(fragment));
        }
    }

    void moveToState(Fragment f, int target) {
        if (target > f.state) {
            if (f.state == Fragment.INITIALIZING) {
                FragmentHostCallback callback = host();
                if (callback == null) {
                    return;
                }
                f.performAttach(callback, this);
                f.performCreate();
            }
            if (f.state == Fragment.CREATED && target >= Fragment.ACTIVITY_CREATED) {
                createView(f);
                f.performActivityCreated();
            }
            if (f.state == Fragment.ACTIVITY_CREATED && target >= Fragment.STARTED) {
                f.performStart();
            }
            if (f.state == Fragment.STARTED && target >= Fragment.RESUMED) {
                f.performResume();
            }
        } else if (target < f.state) {
            if (f.state == Fragment.RESUMED) {
                f.performPause();
            }
            if (f.state == Fragment.STARTED && target < Fragment.STARTED) {
                f.performStop();
            }
            if (f.state == Fragment.ACTIVITY_CREATED && target < Fragment.ACTIVITY_CREATED) {
                destroyView(f);
            }
            if (f.state == Fragment.CREATED && target < Fragment.CREATED) {
                f.performDestroy();
                f.performDetach();
                active.remove(f);
                f.containerId = 0;
                f.backStackNesting = 0;
            }
        }
    }

    ViewGroup findContainer(int id) {
        View view;
        if (parent != null) {
            view = parent.W != null ? parent.W.findViewById(id) : null;
        } else {
            view = host.activity.findViewById(id);
        }
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    void createView(Fragment f) {
        ViewGroup container = null;
        if (f.containerId != 0) {
            container = findContainer(f.containerId);
            if (container == null) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.containerId)
                        + " for fragment " + f);
            }
        }
        f.container = container;
        f.performCreateView();
        View view = f.W;
        if (view != null && container != null) {
            if (view.getParent() instanceof ViewGroup) {
                ViewGroup oldParent = (ViewGroup) view.getParent();
                oldParent.endViewTransition(view);
                if (view.getParent() != null) {
                    oldParent.removeView(view);
                }
            }
            container.addView(view);
            Animation animation = loadAnimation(f, true);
            if (animation != null) {
                view.startAnimation(animation);
            }
        }
        f.performViewCreated();
    }

    void destroyView(Fragment f) {
        final View view = f.W;
        final ViewGroup container = f.container;
        f.performDestroyView();
        if (view != null && container != null && view.getParent() == container) {
            Animation animation = state >= Fragment.STARTED ? loadAnimation(f, false) : null;
            if (animation != null) {
                container.startViewTransition(view);
                view.startAnimation(animation);
                container.removeView(view);
                MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.endViewTransition(view);
                    }
                }, animation.computeDurationHint());
            } else {
                container.removeView(view);
            }
        }
        f.W = null;
        f.container = null;
    }

    Animation loadAnimation(Fragment f, boolean enter) {
        if (f.nextAnim < 0) {
            return null;
        }
        // Only view animations are tried here, unlike androidx, which also asks the fragment's
        // onCreateAnimator and inflates animator resources when no Animation comes back.
        Animation animation = f.t(f.nextAnim, enter);
        if (animation == null && f.nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(host().context, f.nextAnim);
        }
        return animation;
    }
}
