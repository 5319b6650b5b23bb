// Stand-in for androidx.fragment.app.b_2, the shrunk name of BackStackRecord.
package androidx.fragment.app;

public final class b_2 extends BackStackRecord {

    public b_2(FragmentManager manager) {
        super(manager);
    }
}
