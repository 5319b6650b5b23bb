/*
 * Runnable that opens screenName with the stored Bundle, adding analytics parameters and choosing
 * between the tab bar and a pushed screen.
 */
package app.navigation;

import android.os.Bundle;

import analytics.AnalyticsTracker;

import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.CITGeneratorFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RedirectRunnable implements Runnable {
    public final Bundle args;
    public final String screenName;
    public final RedirectHelper owner;

    public RedirectRunnable(RedirectHelper owner, Bundle args, String screenName, ArrayList dataList) {
        this.owner = owner;
        this.args = args;
        this.screenName = screenName;
    }

    @Override
    public final void run() {
        Bundle stub = this.args;
        Map<String, Object> extra = new LinkedHashMap<>();
        // Parameters come from the active fragment's tracker only when mainFragment is a
        // CITCoreFragment and that tracker exists; otherwise an empty LinkedHashMap is used.
        if (CITCoreFragment.class.isInstance(this.owner.activity.mainFragment)) {
            AnalyticsTracker tracker = this.owner.activity.getActiveFragment().analyticsTracker;
            if (tracker != null) {
                extra = tracker.getParams(stub);
            }
        }

        // The tab bar loads only when the content fragment's type is not cit-tab-content; the back
        // stack is popped with a null name first, then loadTabBar runs with true.
        if ("cit_tabBar".equalsIgnoreCase(this.screenName)) {
            if (!"cit-tab-content".equalsIgnoreCase(this.owner.activity.getContentFragment().screenType)) {
                this.owner.activity.popBackStackByName(null);
                this.owner.loadTabBar(this.screenName, stub, (LinkedHashMap) extra, true);
            }
        } else {
            // Any other name gets a new fragment carrying the parameters as extras, shown without
            // animation, not as a tab, and with action "push".
            CITGeneratorFragment fragment = this.owner.activity.createFragment(this.screenName);
            fragment.extras = extra;
            this.owner.activity.showScreen(this.screenName, fragment, stub, null, false, false, "push");
        }
    }
}
