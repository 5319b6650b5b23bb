package com.teldavo.screennavigation;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.k_2;
import androidx.fragment.app.l_2;

import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITFragment;
import com.torvalin.oldringtone.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import app.media.AppUtils;
import app.media.ConnectivityChecker;
import focus.FocusAwareView;

/**
 * <code>CITPreviewITActivity</code> is base activity class for TeldaVo
 */
public class CITPreviewITActivity extends CITActivity {

    public boolean tabletMode;
    /**
     * True from ACTION_DOWN until the pointer moves more than 10 px from the down point on either
     * axis.
     */
    public boolean tapPending;
    public float downX = 0;
    public float downY = 0;


    /**
     * Tracks whether the current gesture is a tap. When a tap ends outside the focused EditText or
     * FocusAwareView, focus is released. Every event is still passed to super, so this never
     * consumes a touch.
     */
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                tapPending = true;
                break;
            case MotionEvent.ACTION_UP:
                if (tapPending) {
                    View focused = getCurrentFocus();
                    if (focused != null && (focused instanceof EditText || focused instanceof FocusAwareView)) {
                        // The rect is in global coordinates, so the raw pointer position is used
                        // for the hit test rather than getX/getY.
                        final Rect rect = new Rect();
                        focused.getGlobalVisibleRect(rect);
                        // A tap outside the focused input releases its focus
                        if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                            if (focused instanceof FocusAwareView) {
                                ((FocusAwareView) focused).onTouchFocus((int) ev.getRawX(), (int) ev.getRawY(), false);

                            } else {
                                focused.clearFocus();
                                AppUtils.hideKeyboard(this, focused);
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (tapPending) {
                    // For example, a down at (100,100) and a move to (105,112) gives dy = 12 > 10,
                    // so the release no longer counts as a tap.
                    if (Math.abs(downX - ev.getX()) > 10 || Math.abs(downY - ev.getY()) > 10) {
                        tapPending = false;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public LayoutInflater getInflater() {
        return super.getLayoutInflater();
    }

    public AssetManager getAssetManager() {
        return super.getAssets();
    }

    public Context getActivityContext() {
        return this;
    }

    public Resources getAppResources() {
        return getActivityContext().getResources();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablet layouts need both AppUtils.enabled and a tablet device; otherwise names are never
        // suffixed.
        tabletMode = AppUtils.enabled && ConnectivityChecker.isTablet(this);
    }

    /**
     * Provides fill version of layout file name by appending {@code _tablet} according to current device and TeldaVo app mode.
     * @param preLayName - short name of a layout file.
     * @return Full layout name.
     */
    public final String resolveLayoutName(String preLayName){

        // These special names are never suffixed, and names already ending in _tablet are not
        // suffixed twice. For example, "home" becomes "home_tablet" and "home_tablet" stays as it
        // is. A null name is returned unchanged only when tabletMode is false; otherwise endsWith
        // throws.
        if (!tabletMode || "#cit_app_exit#".equalsIgnoreCase(preLayName) || "imageview_detailview".equalsIgnoreCase(preLayName) ||
                ("cit_ext_browser_screen".equalsIgnoreCase(preLayName) || preLayName.endsWith("_tablet"))) {
            // Leave layout name as is.
        }else {
            preLayName = preLayName + "_tablet";
        }
        return preLayName;
    }

    /**
     * Returns the fragment of the shown slide menu, or else the main fragment.
     */
    public final CITCoreFragment getVisibleFragment() {
        // The right fragment is checked before the left, so it wins when both conditions hold.
        // Slide fragments must be CITCoreFragment, or the cast throws.
        SlidingMenu menu = slidingMenu;
        if (menu != null && menu.c()) {
            Fragment rightFragment = this.rightFragment;
            if (rightFragment != null) {
                return (CITCoreFragment) rightFragment;
            }
        }
        SlidingMenu secondMenu = slidingMenu;
        if (secondMenu != null && secondMenu.b()) {
            Fragment leftFragment = this.leftFragment;
            if (leftFragment != null) {
                return (CITCoreFragment) leftFragment;
            }
        }
        return (CITCoreFragment) getMainFragment();
    }

    /**
     * Method used to present content fragment based on layout name {@code screenLayoutName}.
     */
    public final void showScreen(final String screenLayoutName,
                                 CITFragment screenFragment, Bundle screenFragmentArgs, final String fragmentTag, final boolean keepState,
                                 boolean anim, String direction) {
        // A null fragment is replaced by a default CITCoreFragment.
        if (screenFragment == null) {
            screenFragment = new CITCoreFragment();
        }

        // The parent context is set only when both the new and current main fragments are
        // CITCoreFragment. screenFragmentArgs may be null here.
        if ((this.getMainFragment() != null) &&
                (screenFragment instanceof CITCoreFragment) && (this.getMainFragment() instanceof CITCoreFragment)) {
            // Hand the current page context on to the new screen
            ((CITCoreFragment) screenFragment).parentContext = ((CITCoreFragment) this.getMainFragment()).pageContext
                    .createChildContext(screenFragmentArgs);
        }

        // Full name for layout (add proper suffix if needed)
        String fullLayoutName = resolveLayoutName(screenLayoutName);

        try {
            getSupportFragmentManager().e();
            Bundle args = null;
            // Argument precedence is the passed bundle, then the fragment's existing bundle, then
            // a new empty one. A reused bundle is modified in place by the puts below.
            if((screenFragmentArgs == null) &&
                    (screenFragment.f != null)) {
                // Use the fragment's own arguments
                args = screenFragment.f;
            }else if (screenFragmentArgs == null) {
                // No arguments, so create empty set..
                args = new Bundle();
            } else {
                // Use passed arguments
                args = screenFragmentArgs;
            }

            // The keepState flag is stored on the outgoing main fragment, not on the new one.
            if(this.getMainFragment() != null && CITFragment.class.isInstance(this.getMainFragment())){
                ((CITFragment)this.getMainFragment()).keepState = keepState;
            }

            // Put layout name into arguments and save.
            args.putString("layout_name", fullLayoutName);
            // The same full layout name is stored under both keys.
            args.putString("cit-normal-content", fullLayoutName);

            screenFragment.T(args);

            BackStackRecord transaction = getSupportFragmentManager().a();

            // Tab bar tags and showing tab content turn animation off even when anim is true.
            boolean animActive = anim;
            // No animation for bottom and top tabbar screens or while tab content is showing
            if ("bottom_tabbar".equalsIgnoreCase(fragmentTag) ||
                    "top_tabbar".equalsIgnoreCase(fragmentTag) ||
                    isTabContentShowing()) {
                animActive = false;
            }
            isTabContentShowing();
            // setting animations
            if (animActive) {
                // The four entries are applied in order. A null result leaves the transaction
                // unanimated and skipAnimation untouched.
                int[] slideAnims = app.util.AppUtils.getSlideAnimations(direction);
                if (slideAnims != null) {
                    transaction.b = slideAnims[0];
                    transaction.c = slideAnims[1];
                    transaction.d = slideAnims[2];
                    transaction.e = slideAnims[3];
                    CITFragment.skipAnimation = true;
                }
            }

            // If "keepState" is false, delete any saved state for current fragment tag
            if (!keepState && (screenStates != null) && !TextUtils.isEmpty(fragmentTag)) {
                screenStates.remove(fragmentTag);
            }

            // Add new fragment to layout
            transaction.g(R.id.cit_activity_framecontent, screenFragment, fullLayoutName);

            // Only screens with keepState are pushed onto the back stack under fragmentTag.
            if (keepState) {
                transaction.c(fragmentTag);
            }
            transaction.d();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A mSlideInt of 0 targets the left slide container, and any other value targets the right
     * one. This activity must be a CITCoreActivity and screenFragment must be non-null, or this
     * throws. Nothing is replaced unless a fragment is already in the target container.
     */
    public final void showSlideScreen(final int mSlideInt,
                                      final String screenLayoutName, CITFragment screenFragment, final Bundle screenFragmentArgs) {

        if ((((CITCoreActivity)this).mainFragment != null) &&
                (((CITCoreActivity)this).mainFragment instanceof CITCoreFragment)) {
            // Hand the current page context on to the new screen
            ((CITCoreFragment) screenFragment).parentContext = ((CITCoreFragment) ((CITCoreActivity)this).mainFragment).pageContext
                    .createChildContext(screenFragmentArgs);
        }
        // Full name for layout (add proper suffix if needed)
        String fullLayoutName = resolveLayoutName(screenLayoutName);

        String currentSlideTag = null;
        if (mSlideInt == 0) {
            currentSlideTag = "cit_slide_left_container";
        } else {
            currentSlideTag = "cit_slide_right_container";
        }
        CITFragment mCurSlideFragment =
                (CITFragment) getSupportFragmentManager().c(currentSlideTag);
        if (mCurSlideFragment != null) {
            l_2 mTmpFm = mCurSlideFragment.k();

            // Take over the slide listener of the previous fragment.
            if (mSlideInt == 0) {
                // The new fragment inherits the side's listener so slide callbacks keep working
                // after the swap.
                screenFragment.leftListener = mCurSlideFragment.getLeftListener();
            } else {
                screenFragment.rightListener = mCurSlideFragment.getRightListener();
            }

            // Get arguments passed to fragment, create empty set if none specified.
            Bundle args = null;
            if ((screenFragmentArgs == null) &&
                    (screenFragment.f != null)) {
                args = screenFragment.f;
            }else if (screenFragmentArgs == null) {
                args = new Bundle();
            } else {
                args = screenFragmentArgs;
            }

            // Add type of "slider" to arguments:
            if (mSlideInt == 0) {
                args.putString("cit-screen-type", "left-slide-content");
            } else{
                args.putString("cit-screen-type", "right-slide-content");
            }
            // Add layout name to arguments
            args.putString("layout_name", fullLayoutName);
            screenFragment.T(args);

            // The transaction runs on the fragment manager taken from the current slide fragment,
            // not on the activity's manager.
            BackStackRecord mTmpTransaction = new BackStackRecord(mTmpFm);
            if(mSlideInt == 0){
                mTmpTransaction.g(R.id.cit_left_slide_container, screenFragment, fullLayoutName);
            }else{
                mTmpTransaction.g(R.id.cit_right_slide_container, screenFragment, fullLayoutName);
            }

            // The back-stack name is the x of the fragment at the top entry, or null when the
            // stack is empty.
            int backstackSize = mTmpFm.e();
            String previousFragmentTag = null;
            if(backstackSize - 1 >= 0){
                k_2.a_2 backStackEntry = mTmpFm.d(backstackSize - 1);
                if(backStackEntry != null){
                    CITFragment mlastFragment = (CITFragment)mTmpFm.c(backStackEntry.getName());
                    if(mlastFragment != null){
                        previousFragmentTag = mlastFragment.x;
                    }
                }
            }
            mTmpFm.i();
            mTmpTransaction.c(previousFragmentTag);

            mTmpTransaction.d();
        }
    }

    /**
     * Hands the current page context on to a fragment for the layout {@code screenLayoutName}.
     *
     * @param screenLayoutName
     * @param screenFragment
     * @param screenFragmentArgs
     */
    public final void prepareFragment(final String screenLayoutName,
                                      Fragment screenFragment, final Bundle screenFragmentArgs) {

        if (screenFragment == null) {
            screenFragment = new CITCoreFragment();
        }

        if ((this.getMainFragment() != null) &&
                (screenFragment instanceof CITCoreFragment) && (this.getMainFragment() instanceof CITCoreFragment)) {
            ((CITCoreFragment) screenFragment).parentContext = ((CITCoreFragment) this.getMainFragment()).pageContext
                    .createChildContext(screenFragmentArgs);
        }

        // Full name for layout (add proper suffix if needed)
        String fullLayoutName = resolveLayoutName(screenLayoutName);
    }

}
