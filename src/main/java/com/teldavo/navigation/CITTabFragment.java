/*
 * Builds a tab-change listener that strips the "cit_tab_container_" prefix from the selected tab's
 * tag and checks that the rest is a plain number before parsing it as the tab position. The
 * listener only acts when the host activity is a CITActivity, and any exception inside it is
 * logged instead of thrown. The animation hook returns a zero-duration InstantFragmentAnimation
 * unless CITFragment.skipAnimation is set.
 */
package com.teldavo.navigation;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TabHost;

import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.Fragment;

import tabhost.InstantFragmentAnimation;
import navigation.TabHostController;

/**
 * @Description this layout is parent view for tab
 * view consists of only FragmentTabHost widget to add,remove each tab host
 */

public class CITTabFragment extends Fragment {

    public CITTabFragment() {
        // Called with the tag of the selected tab.
        new TabHost.OnTabChangeListener() {
            @Override
            public final void onTabChanged(String tabTag) {

                try {
                    // isInstance is false both for a null activity and for any other activity
                    // type, so the cast below cannot throw ClassCastException.
                    if (CITActivity.class.isInstance(getActivity())) {
                        CITActivity citActivity = (CITActivity) getActivity();
                        String tag = tabTag;
                        // Tags are expected as the prefix plus a position, for example
                        // "cit_tab_container_2", which becomes "2".
                        if (tag.contains("cit_tab_container_")) {
                            tag = tag.replace("cit_tab_container_", "");
                        }
                        // The blank check comes first because TextUtils.isDigitsOnly returns true
                        // for an empty string, and Integer.parseInt("") would throw; a tag such as
                        // "home" fails the digit check and is not parsed.
                        if (!CITActivity.isNullOrBlank(tag) && TextUtils.isDigitsOnly(tag)) {
                            final int selectedTab = Integer.parseInt(tag);
                        }

                    }
                } catch (Exception e) {
                    // Concatenating with "" turns a null exception message into the text "null"
                    // before it is logged.
                    Log.e("onTabChanged", "" + e.getMessage());
                }

            }
        };
    }

    public void initilizeTabBar(View tabView) {
        FragmentTabHost tabHost = tabView.findViewById(android.R.id.tabhost);
        TabHostController tabFragmentManager = ((TabHostController) getActivity());
        throw null;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        throw null;
    }


    @Override
    public final void s(Bundle savedInstanceState) {
        super.s(savedInstanceState);
    }

    @Override
    public final Animation t(int transit, boolean enter) {
        // A zero duration makes the fragment transition happen at once; returning null when
        // skipAnimation is true leaves the transition without a custom animation.
        if (!CITFragment.skipAnimation) {
            Animation animation = new InstantFragmentAnimation();
            animation.setDuration(0);
            return animation;
        }
        return null;

    }

    @Override
    public final void w() {
        super.w();
    }
}
