package com.torvalin.oldringtone;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.citapp.BaseFragment;

import app.media.ControlProperty;
import app.ringtones.ui.SplashStartTask;

/**
 * Splash screen: shows the splash1 layout, then after the splash duration that CITScreen passes in
 * the arguments (SPLASH_DURATION_KEY, in ms) runs SplashStartTask, which picks the next screen.
 */
public class Splash1 extends BaseFragment {
    public View rootView;
    /**
     * The session's force_dark_mode value, read when the screen loads and logged by SplashStartTask.
     */
    public String darkModeFlag;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean started;

    @Override
    public final void logScreenLoad() {
        super.logScreenLoad();
        darkModeFlag = resolveValue(ControlProperty.Scope2.SESSION, "force_dark_mode");
        // The start task is posted once, even when the screen loads again.
        if (!started) {
            started = true;
            long duration = f != null ? f.getLong("SPLASH_DURATION_KEY", 1000L) : 1000L;
            handler.postDelayed(new SplashStartTask(this), duration);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        this.rootView = this.W;
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.splash1, container, false);
            setContentView(this.rootView);
        } else {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        return this.rootView;
    }

    @Override
    public final void w() {
        this.rootView = this.W;
        super.w();
        if (this.rootView != null) {
            ViewGroup viewGroup = (ViewGroup) this.rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
        }
    }
}
