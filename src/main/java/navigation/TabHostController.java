package navigation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.teldavo.navigation.CITActivity;

import java.util.ArrayList;

/**
 * The activity that hosts the screens: the main content fragment, the two side panels and the
 * tabs.
 */
public interface TabHostController {

    void setMainFragment(Fragment fragment);

    void setLeftFragment(Fragment fragment);

    void setRightFragment(Fragment fragment);

    CITActivity getCITActivity();

    /** The tabs of the tab bar, or null when the host shows none. */
    ArrayList<TabEntry> getTabs();

    /** The fragment manager that holds the tab screens: the host activity's own. */
    default FragmentManager getTabManager() {
        return getCITActivity().fragmentManager;
    }
}
