// Stand-in for androidx.fragment.app.k_2, the shrunk name of the FragmentManager type the code
// holds; a_2 is its back-stack entry (a BackStackRecord).
package androidx.fragment.app;

public abstract class k_2 extends FragmentManager {

    public interface a_2 extends FragmentManager.BackStackEntry {
    }

    k_2(FragmentHostCallback host, Fragment parent) {
        super(host, parent);
    }
}
