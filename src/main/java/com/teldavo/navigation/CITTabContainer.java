package com.teldavo.navigation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.torvalin.oldringtone.R;

import tabhost.InstantTabAnimation;
import navigation.TabEntry;
import navigation.TabHostController;

import java.util.LinkedHashMap;

/**
 * @Description this's screen layout is sub view which holds tab content view or screen view
 */

public class CITTabContainer extends Fragment {
    public FrameLayout frameLayout;
    public TabHostController tabHost;
    /**
     * -1 when the arguments carry no "cit-tab-index"; onViewCreated then adds no tab content.
     */
    public int tabIndex;
    public int defaultTabIndex;
    //current tab in processing
    public TabEntry currentTab;
    //command pattern to execute some pending commands
    public LinkedHashMap<String, TabEntry> pendingCommands = new LinkedHashMap<>();
    /**
     * Set before the tab content is added, so a later onViewCreated on this instance never adds it
     * again, even if the first attempt found no tabs.
     */
    public boolean initialized = false;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built only once and kept in the field, so a recreated view returns the same FrameLayout
        // that child transactions already target.
        if (frameLayout == null) {
            //this view acts as a container view which holds tab fragment and its screen layouts
            frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frameLayout.setBackgroundColor(Color.WHITE);
            // Child transactions add content into R.id.cit_tab_container, so the container must
            // carry this id.
            frameLayout.setId(R.id.cit_tab_container);
        }
        return frameLayout;
    }

    @Override
    public final void s(Bundle savedInstanceState) {
        super.s(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() must be non-null here.
        tabIndex = bundle.getInt("cit-tab-index", -1);
        defaultTabIndex = bundle.getInt("default-selected-tab-index", 0);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        //lets make sure we aren't re-initializing this frament
        if (!initialized) {
            initialized = true;
            tabHost = ((TabHostController) getActivity());
            // The hosting activity must implement TabHostController, or this cast fails.
            if (tabHost != null && tabHost.getTabs() != null && tabIndex != -1) {
                //Here, we are adding the screen layout of this tab to the container view.
                currentTab = tabHost.getTabs().get(tabIndex);
                Fragment fragment = currentTab.fragment;
                // The container's own arguments go to the content fragment, so it also receives
                // the tab index keys.
                Bundle bundle = getArguments();
                bundle.putString("cit-screen-type", "cit-tab-content");
                bundle.putString("layout_name", null);

                if (fragment == null) {
                    fragment = new CITFragment();
                }

                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getChildFragmentManager();
                androidx.fragment.app.b_2 transaction = new androidx.fragment.app.b_2(fragmentManager);
                transaction.g(R.id.cit_tab_container, fragment, null);
                transaction.d();

                getChildFragmentManager();
                tabHost.getTabManager();

                // Only the tab matching the default selection becomes the host's current fragment
                // here.
                if (defaultTabIndex == tabIndex) {
                    tabHost.setMainFragment(fragment);
                }
            }
        }
    }

    @Override
    public final Animation t(int transit, boolean enter) {
        // While skipAnimation is false, a zero-duration animation is returned; while it is true,
        // null is returned.
        if (!CITFragment.skipAnimation) {
            Animation animation = new InstantTabAnimation();
            animation.setDuration(0);
            return animation;
        }
        return null;
    }

    @Override
    public final void B() {
        super.B();
        CITActivity activity = (CITActivity) getActivity();
        //checks if any pending commands is available to make the layout changes to this fragment
        if (pendingCommands != null && !pendingCommands.isEmpty() && activity != null) {
            // skipAnimation is static, so this affects every CITFragment and CITTabContainer that
            // later runs t().
            CITFragment.skipAnimation = false;
            // Only one command is handled per call, and popToRootViewController takes precedence
            // over changeRootViewController.
            if (pendingCommands.containsKey("popToRootViewController")) {
                //if the command is pop to root screen layout then te below code is to remove all fragments from its current fragment stack
                if (this.currentTab != null) {
                    // Removed only when currentTab is set; otherwise the command stays queued for
                    // a later call.
                    pendingCommands.remove("popToRootViewController");
                    if (getChildFragmentManager().e() > 0) {
                        activity.popBackStackByName(null);
                    }

                    getChildFragmentManager();
                    tabHost.getTabManager();
                }
            } else if (pendingCommands.containsKey("changeRootViewController")) {
                //if the command was to push the pending screen layout to this fragment we are doing it in the below code block.
                TabEntry tabEntry = pendingCommands.get("changeRootViewController");
                // Removed before the null check, so a null entry is dropped as well.
                pendingCommands.remove("changeRootViewController");
                if (tabEntry != null) {
                    if (getChildFragmentManager().e() > 0) {
                        getChildFragmentManager().j(null);
                    }
                    // A tab entry's fragment must be a CITFragment or null, or this cast fails.
                    Fragment fragment = (CITFragment) tabEntry.fragment;
                    if (fragment == null) {
                        fragment = new CITFragment();
                    }
                    // Existing arguments are kept and only the two keys are overwritten.
                    Bundle bundle = fragment.getArguments();
                    if (bundle == null) {
                        bundle = new Bundle();
                    }
                    bundle.putString("layout_name", null);
                    bundle.putString("cit-screen-type", "cit-tab-content");
                    fragment.setArguments(bundle);
                    // Stored back on the entry so the same fragment instance is used the next time
                    // the entry is shown.
                    tabEntry.fragment = fragment;

                    FragmentManager fragmentManager = getChildFragmentManager();
                    androidx.fragment.app.b_2 transaction = new androidx.fragment.app.b_2(fragmentManager);
                    transaction.g(R.id.cit_tab_container, fragment, null);
                    transaction.d();

                    // Updated after the transaction, so a later popToRootViewController acts on
                    // the new tab.
                    this.currentTab = tabEntry;

                    getChildFragmentManager();
                    tabHost.getTabManager();

                }
            }
        }
    }
}
