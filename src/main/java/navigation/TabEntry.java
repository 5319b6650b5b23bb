package navigation;

import androidx.fragment.app.Fragment;

/**
 * One tab of the tab bar: the fragment it shows, created on first use and kept for the next time
 * the tab is shown.
 */
public class TabEntry {

    public Fragment fragment;
}
