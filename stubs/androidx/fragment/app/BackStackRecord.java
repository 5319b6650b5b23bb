// Stand-in for androidx.fragment.app.BackStackRecord, a fragment transaction and its back-stack
// entry. Shrunk names: g(id, fragment, tag) replace, c(name) addToBackStack, d() commit (runs on
// the main looper); fields b..e are the enter, exit, pop-enter and pop-exit animations.
package androidx.fragment.app;

import java.util.ArrayList;

public class BackStackRecord implements k_2.a_2 {

    static final int OP_ADD = 1;
    static final int OP_REPLACE = 2;
    static final int OP_REMOVE = 3;

    static final class Op {
        final int cmd;
        final Fragment fragment;
        int containerId;
        final String tag;
        final ArrayList<Fragment> removed = new ArrayList<>();

        Op(int cmd, int containerId, Fragment fragment, String tag) {
            this.cmd = cmd;
            this.containerId = containerId;
            this.fragment = fragment;
            this.tag = tag;
        }
    }

    public int b;
    public int c;
    public int d;
    public int e;

    final FragmentManager manager;
    final ArrayList<Op> ops = new ArrayList<>();
    boolean addToBackStack;
    String name;
    boolean committed;

    public BackStackRecord(FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * The op is recorded without the library's checks. The library also rejects a fragment that
     * already has a different tag or container id, and binds the fragment to this manager.
     */
    BackStackRecord op(int cmd, int containerId, Fragment fragment, String tag) {
        if (fragment == null) {
            throw new IllegalArgumentException("Cannot use a null fragment in a transaction");
        }
        ops.add(new Op(cmd, containerId, fragment, tag));
        return this;
    }

    public BackStackRecord g(int containerId, Fragment fragment, String tag) {
        if (containerId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        return op(OP_REPLACE, containerId, fragment, tag);
    }

    public BackStackRecord c(String name) {
        addToBackStack = true;
        this.name = name;
        return this;
    }

    public int d() {
        if (committed) {
            throw new IllegalStateException("commit already called");
        }
        committed = true;
        manager.enqueue(new Runnable() {
            @Override
            public void run() {
                manager.executeRecord(BackStackRecord.this);
            }
        });
        return addToBackStack ? manager.backStack.size() : -1;
    }

    @Override
    public String getName() {
        return name;
    }
}
