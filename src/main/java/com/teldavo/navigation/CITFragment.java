/*
 * Shows the layout named by its layout_name argument and ties itself to a hosting CITActivity. The
 * cit-screen-type argument decides whether it registers as the activity's left, right or main
 * fragment, and that registration is repeated in s, onViewCreated and o. Lifecycle overrides keep
 * the activity's screenStates in step: s records the layout as visible, while z, E and w record it
 * as hidden. t picks transition animations from the static skipAnimation flag, and
 * isVisibleOnScreen combines the content frame's current fragment with the stored state.
 */
package com.teldavo.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import navigation.EnterAnimation;
import navigation.ExitAnimation;
import navigation.ScreenTypeProvider;
import navigation.SlideListener;

public class CITFragment extends Fragment implements ScreenTypeProvider
{

	public String layoutName;

	public Bundle args;

	public CITActivity activity;

	public int layoutResId;

	public Animation currentAnimation;

	/**
	 * Static, so one value covers every instance. CITActivity sets it true on each back action and
	 * false only before popping a tab bar entry.
	 */
	public static boolean skipAnimation = true;

	/**
	 * Cached after the first inflate, so onCreateView hands back the same view each time until
	 * setContentView replaces it.
	 */
	public View contentView = null;

	public String screenType;

	public SlideListener rightListener;

	public SlideListener leftListener;

	/**
	 * While this is true, isVisibleOnScreen never consults screenStates.
	 */
	public boolean keepState = true;

	/**
	 * Attached only to animations loaded from a resource in t, so onSlideFinished runs at the end
	 * of those and never after the zero-length ones.
	 */
	public Animation.AnimationListener animationListener = new Animation.AnimationListener()
	{

		@Override
		public void onAnimationStart(Animation animation)
		{
			CITFragment.this.getClass();
		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{

		}

		@Override
		public void onAnimationEnd(Animation animation)
		{
			onSlideFinished();
		}
	};

	/**
	 * Implements the Fragment method.
	 * 
	 * @hide
	 */
	@Override
	public void s(Bundle savedInstanceState)
	{
		super.s(savedInstanceState);
		args = f;
		// Missing keys give "". A blank or unresolvable name leaves layoutResId at 0, because
		// getIdentifier returns 0 when nothing matches.
		layoutName = args.getString("layout_name", "");
		screenType = args.getString("cit-screen-type", "");

		if (!CITActivity.isNullOrBlank(layoutName))
		{
			layoutResId = h().getResources().getIdentifier(layoutName, "layout", h().getPackageName());
		}
		else
		{
			layoutResId = 0;
		}

		// The cast throws ClassCastException if h() returns anything other than a CITActivity.
		activity = (CITActivity)h();

		// Any type other than the two slide types, including "", makes this the main fragment.
		// Whichever of s, onViewCreated and o runs last sets the activity's field.
		if ("left-slide-content".equalsIgnoreCase(screenType))
		{
			activity.leftFragment = this;
		}
		else if ("right-slide-content".equalsIgnoreCase(screenType))
		{
			activity.rightFragment = this;
		}
		else
		{
			activity.mainFragment = this;
		}

		activity.putScreenState(getLayoutName(), true);

		getLayoutName();
	}

	/**
	 * Implements the Fragment method.
	 * 
	 * @hide
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (contentView == null)
		{
			contentView = inflater.inflate(layoutResId, container, false);
		}

		return contentView;
	}

	/**
	 * Implements the Fragment method.
	 * 
	 * @hide
	 */
	@Override
	public void onViewCreated(View arg0, Bundle arg1)
	{

		activity = (CITActivity)h();

		if ("left-slide-content".equalsIgnoreCase(screenType))
		{
			((CITActivity)h()).leftFragment = this;
		}
		else if ("right-slide-content".equalsIgnoreCase(screenType))
		{
			((CITActivity)h()).rightFragment = this;
		}
		else
		{
			((CITActivity)h()).mainFragment = this;
		}
	}

	/**
	 * Implements the Fragment method.
	 * 
	 * @hide
	 */
	@Override
	public void o(Bundle savedInstanceState)
	{
		super.o(savedInstanceState);
		getLayoutName();

		activity = (CITActivity)h();

		if ("left-slide-content".equalsIgnoreCase(screenType))
		{
			((CITActivity)h()).leftFragment = this;
		}
		else if ("right-slide-content".equalsIgnoreCase(screenType))
		{
			((CITActivity)h()).rightFragment = this;
		}
		else
		{
			((CITActivity)h()).mainFragment = this;
		}
	}

	/**
	 * Implements the Fragment method.
	 * 
	 * @hide
	 */
	@Override
	public void B()
	{
		super.B();
		getLayoutName();
	}

	/**
	 * Implements the Fragment method.
	 * 
	 * @hide
	 */
	@Override
	public void D()
	{
		super.D();
	}

	/**
	 * Implements the Fragment method.
	 * 
	 * @hide
	 */
	@Override
	public void z()
	{
		super.z();
		getLayoutName();

		if (activity != null)
		{
			activity.putScreenState(getLayoutName(), false);
		}
	}

	/**
	 * Implements the Fragment method.
	 * 
	 * @hide
	 */
	@Override
	public void E()
	{
		super.E();

		if (activity != null)
		{
			activity.putScreenState(getLayoutName(), false);
		}
	}

	/**
	 * Implements the Fragment method.
	 * 
	 * @hide
	 */
	@Override
	public void w()
	{
		super.w();

		if (activity != null)
		{
			activity.putScreenState(getLayoutName(), false);
		}
	}

	public SlideListener getLeftListener()
	{
		return leftListener;
	}

	public void setLeftListener(SlideListener leftListener)
	{
		this.leftListener = leftListener;
	}

	public SlideListener getRightListener()
	{
		return rightListener;
	}

	public void setRightListener(SlideListener rightListener)
	{
		this.rightListener = rightListener;
	}

	public String getLayoutName()
	{
		return layoutName;
	}

	@Override
	public final String getScreenType()
	{
		return screenType;
	}

	public void onSlideFinished()
	{
		getLayoutName();
	}

	public void setContentView(View contentView)
	{
		this.contentView = contentView;
	}

	/**
	 * Intentionally saves no state.
	 * 
	 * @hide
	 */
	@Override
	public final void C(Bundle outState)
	{
	}

	/**
	 * Uses zero-length animations when skipAnimation is off, otherwise loads the transition animation.
	 * 
	 * @hide
	 */
	@Override
	public final Animation t(int transit, boolean enter)
	{

		// There are three cases. Entering with skipAnimation off gives a zero-length
		// EnterAnimation, and leaving with it off gives a zero-length ExitAnimation. With it on,
		// transit is loaded as an animation resource, or null is returned when transit is 0.
		if (enter && !skipAnimation)
		{
			currentAnimation = new EnterAnimation();
			currentAnimation.setDuration(0);
		}
		else
		{
			if (!skipAnimation)
			{
				currentAnimation = new ExitAnimation();
				currentAnimation.setDuration(0);
			}
			else
			{
				currentAnimation = null;
				if (transit != 0)
				{
					currentAnimation = AnimationUtils.loadAnimation(h(), transit);
					currentAnimation.setAnimationListener(animationListener);
				}
			}
		}
		return currentAnimation;
	}

	/**
	 * Return true if the screen is now visible according to different rules depending on whether the state is meant to be persisted.
	 * 
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	public final boolean isVisibleOnScreen()
	{

		if (CITActivity.isNullOrBlank(screenType))
		{
			// screen is not a slider, therefore is shown on the main screen
			Class myScreenClass = CITFragment.class;

			// Only for main-screen fragments: if the fragment that b() finds in the activity's
			// content frame is a CITFragment with another layout name, such as "settings" against
			// this one's "home", this fragment is reported as not visible.
			Fragment fragObject = activity.getSupportFragmentManager().b(com.torvalin.oldringtone.R.id.cit_activity_framecontent);

			// Check to see if this is the rule applies
			if (myScreenClass.isInstance(fragObject))

			{
				CITFragment caller = (CITFragment)fragObject;
				if (!getLayoutName().equalsIgnoreCase(caller.getLayoutName()))
				{
					return false;
				}
			}
		}

		// With keepState false and a recorded state, that state decides; otherwise the fragment
		// counts as visible.
		if (!keepState && activity != null && activity.screenStates != null && activity.screenStates.containsKey(getLayoutName()))
		{
			return activity.screenStates.get(getLayoutName());
		}

		return true;
	}

}
