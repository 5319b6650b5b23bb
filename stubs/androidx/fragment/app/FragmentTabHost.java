// Stand-in for androidx.fragment.app.FragmentTabHost: the tab host a tab layout declares
// (android:id/tabhost); the code only finds it, so it is the platform TabHost.
package androidx.fragment.app;

import android.content.Context;
import android.widget.TabHost;

public class FragmentTabHost extends TabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }
}
