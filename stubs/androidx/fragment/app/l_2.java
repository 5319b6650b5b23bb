// Stand-in for androidx.fragment.app.l_2, the concrete fragment manager (the activity's, and
// each fragment's child manager).
package androidx.fragment.app;

public final class l_2 extends k_2 {

    l_2(FragmentHostCallback host, Fragment parent) {
        super(host, parent);
    }
}
