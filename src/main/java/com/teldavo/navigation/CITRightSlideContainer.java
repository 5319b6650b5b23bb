/*
 * Mirrors the left container for the right side. Its view is a white FrameLayout with id
 * cit_right_slide_container, and on the first onViewCreated it fills that frame with a child
 * CITFragment of screen type right-slide-content. The child shares this fragment's arguments and
 * receives the pending right listener after T is called. It is registered with the host through
 * setRightFragment after the transaction on k() is built and d() is called.
 */
package com.teldavo.navigation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.l_2;

import navigation.SlideListener;
import slide.SlideConfig;
import navigation.TabHostController;

/**
 * CIT fragment container for right tab content.
 */
public class CITRightSlideContainer extends CITFragment
{
	
	public FrameLayout container;
	
	public boolean initialized = false;
	
	public SlideListener pendingListener;
	
	public TabHostController callbacks;
	
	public CITFragment slideFragment;
	
	public SlideConfig slideConfig;
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		
		if (!initialized)
		{
			initialized = true;
			
			callbacks = (TabHostController)h();
			// Assigning f copies only the reference, so the right-slide-content type and the
			// layout name are written into this container's own Bundle as well.
			Bundle newArgs = f;
			newArgs.putString("cit-screen-type", "right-slide-content");
			newArgs.putString("layout_name", layoutName);
			
			if (callbacks != null)
			{
				
				if (slideFragment == null)
				{
					slideFragment = new CITFragment();
				}
				
				slideFragment.T(newArgs);
				slideFragment.setRightListener(pendingListener);
				
				l_2 manager = k();
				
				androidx.fragment.app.b_2 transaction = new androidx.fragment.app.b_2(manager);
				
				transaction.g(com.torvalin.oldringtone.R.id.cit_right_slide_container, slideFragment, layoutName);
				transaction.d();
				
				callbacks.setRightFragment(slideFragment);
				
			}
			
		}
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		
		// The frame is built once and returned on every later call, so the child's container id
		// stays the same across view re-creation.
		if (this.container == null)
		{
			this.container = new FrameLayout(h());
			this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			this.container.setBackgroundColor(Color.WHITE);
			this.container.setId(com.torvalin.oldringtone.R.id.cit_right_slide_container);
		}
		
		return this.container;
		
	}
	
	@Override
	public final SlideListener getRightListener()
	{
		return rightListener;
	}
	
	@Override
	public final void setRightListener(SlideListener rightListener)
	{
		// The listener is held until onViewCreated hands it to the child, or passed on at once if
		// the child exists. getRightListener reads the inherited field, which this setter also sets.
		this.pendingListener = rightListener;
		this.rightListener = rightListener;
		if (slideFragment != null)
		{
			slideFragment.setRightListener(rightListener);
		}
	}
	
}
