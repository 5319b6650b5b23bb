/*
 * Hosts navigation fragments in a white FrameLayout with id cit_activity_framecontent and keeps
 * the references that CITFragment instances set on it: the main, left and right fragments, plus a
 * map from layout name to visibility. A back press first checks the sliding menu and otherwise
 * goes to handleBack. handleBack pops a tab container's nested stack when the main fragment has
 * screen type cit-tab-content, else the support manager's stack, and finishes the activity when
 * that stack is empty. Each back path sets the shared CITFragment.skipAnimation flag before
 * popping.
 */
package com.teldavo.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import navigation.ScreenTypeProvider;
import navigation.TabEntry;
import navigation.TabHostController;

import com.torvalin.oldringtone.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class CITActivity extends AppCompatActivity implements TabHostController
{

	public String tag = "CITActivity";

	public SlidingMenu slidingMenu;

	public Fragment mainFragment;

	public Fragment leftFragment;

	public Fragment rightFragment;

	public FragmentManager fragmentManager;

	/**
	 * Written by putScreenState from CITFragment's lifecycle and read by isVisibleOnScreen when a
	 * fragment's keepState is false.
	 */
	public ConcurrentHashMap<String, Boolean> screenStates = new ConcurrentHashMap<String, Boolean>();

	/**
	 * Convenience method to handle null/empty/"null" strings correctly.
	 * 
	 * @param subject
	 * @return
	 */
	public static boolean isNullOrBlank(CharSequence subject)
	{
		// The trim applies only to the emptiness test: "  " and "NULL" give true, but " null "
		// gives false, since its untrimmed text isn't "null".
		return subject == null || TextUtils.isEmpty(subject.toString().trim())|| "null".equalsIgnoreCase(subject.toString());
	}

	/**
	 * The same test as isNullOrBlank, under the name some callers use.
	 */
	public static boolean isNullOrEmpty(CharSequence subject)
	{
		return isNullOrBlank(subject);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		FrameLayout frameContent = new FrameLayout(CITActivity.this);
		frameContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		frameContent.setBackgroundColor(Color.WHITE);
		frameContent.setId(R.id.cit_activity_framecontent);

		setContentView(frameContent);

	}

	@Override
	public final void setMainFragment(Fragment fragment)
	{
		mainFragment = fragment;
	}

	public Fragment getMainFragment()
	{
		return mainFragment;
	}

	@Override
	public final void setLeftFragment(Fragment fragment)
	{
		leftFragment = fragment;
	}
	
	@Override
	public final void setRightFragment(Fragment fragment)
	{
		rightFragment = fragment;
	}
	
	@Override
	public final CITActivity getCITActivity()
	{
		return CITActivity.this;
	}
	
	@Override
	public final ArrayList<TabEntry> getTabs()
	{
		return null;
	}

	public static final int defaultValue;

	static
	{
		defaultValue = 0;
	}

	/**
	 * Returns a {@link Drawable} for the given id in a backwards compatible manner across platforms.
	 * 
	 * @param context
	 * @param id
	 * @return
	 */
	public static Drawable getDrawableCompat(Context context, int id)
	{
		if (Build.VERSION.SDK_INT >= 21)
		{
			return context.getResources().getDrawable(id, context.getTheme());
		}

		return context.getResources().getDrawable(id);
	}

	/**
	 * Saves screen state for specific screen.
	 * 
	 * @param layoutName
	 * @param isVisible
	 */
	public final void putScreenState(final String layoutName, final boolean isVisible)
	{
		// Null or empty names are ignored, and a repeated name overwrites its earlier state.
		if (screenStates != null && !TextUtils.isEmpty(layoutName))
		{
			screenStates.put(layoutName, isVisible);
		}
	}

	/**
	 * If the main fragment is a tab container, returns the stored nested fragment manager, otherwise the activity's fragment manager.
	 * 
	 * @return
	 */
	public final FragmentManager currentFragmentManager()
	{
		// check for tab fragment to bypass back press
		boolean isTabContainer = "cit-tab-content".equalsIgnoreCase(ScreenTypeProvider.class.isInstance(getMainFragment()) ? ((ScreenTypeProvider)getMainFragment()).getScreenType() : "");
		// In a tab container the field is returned as it stands, so it is null until something
		// assigns it. Any non-tab call overwrites it with the support manager, and a later
		// tab-container call then returns that manager.
		if (!isTabContainer)
		{
			fragmentManager = getSupportFragmentManager();
		}

		return fragmentManager;
	}

	/**
	 * Utility checker.
	 * 
	 * @return
	 * 
	 */
	public final boolean isTabContentShowing()
	{
		if (CITFragment.class.isInstance(getMainFragment()))
		{
			return "cit-tab-content".equalsIgnoreCase(((CITFragment)getMainFragment()).screenType);
		}
		return false;
	}

	/**
	 * Implements the android.app.Activity method.
	 */
	@Override
	public void onBackPressed()
	{

		CITFragment.skipAnimation = true;

		boolean handled = false;

		if (slidingMenu != null)
		{
			// handled is read before f() runs, so when b() or c() was true the back press ends
			// here and handleBack is skipped.
			handled = slidingMenu.b() || slidingMenu.c();

			if (slidingMenu.b())
			{
				slidingMenu.f();
			}
			else if (slidingMenu.c())
			{
				slidingMenu.f();
			}
		}

		if (!handled)
		{
			handleBack();
		}

	}

	/**
	 * Pops the fragment with the tag from the backstack
	 * 
	 * @param tag
	 */
	public final void popBackStackByName(final String tag)
	{
		CITFragment.skipAnimation = true;

		// When the current manager is null or its j(tag) returns false, j(tag) is tried on the
		// support manager. Outside a tab container, both calls go to the support manager.
		boolean isTabContainerShowing = currentFragmentManager() != null ? currentFragmentManager().j(tag) : false;

		if (!isTabContainerShowing)
		{
			getSupportFragmentManager().j(tag);
		}
	}

	/**
	 * Utility method to handle back button logic.
	 * 
	 */
	public final void handleBack()
	{
		CITFragment.skipAnimation = true;

		boolean handled = "cit-tab-content".equalsIgnoreCase(ScreenTypeProvider.class.isInstance(getMainFragment()) ? ((ScreenTypeProvider)getMainFragment()).getScreenType() : "");

		if (handled)
		{
			// A tab container counts as handled only when its manager exists, its e() is above 0
			// and i() returns true; otherwise the activity's own back stack is used.
			handled = currentFragmentManager() != null && currentFragmentManager().e() > 0 && currentFragmentManager().i();
		}

		if (handled == false)
		{
			if (getSupportFragmentManager().e() == 0)
			{
				finish();
			}
			else if (getSupportFragmentManager().e() >= 1)
			{
				boolean animate = false;

				FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().d(getSupportFragmentManager().e() - 1);
				// Only a top entry named bottom_tabbar or top_tabbar, in any case, turns
				// skipAnimation off, so that pop gets CITFragment's zero-length Enter and Exit
				// animations. Every other pop keeps the flag on.
				if ("bottom_tabbar".equalsIgnoreCase(backStackEntry.getName())|| "top_tabbar".equalsIgnoreCase(backStackEntry.getName()))
				{
					animate = true;
				}

				if (animate)
				{
					CITFragment.skipAnimation = false;
				}

				getSupportFragmentManager().h();
			}
		}
	}

}
