// Stand-in for AppLovin MAX's banner view: an empty FrameLayout that, asked to load, tells its
// listener that the banner loaded. No ad content is fetched or drawn.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.SimpleMaxAd;

public class MaxAdView extends FrameLayout {
    private MaxAdViewAdListener listener;
    private boolean destroyed;

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No banner is fetched, so the extra parameters change nothing. */
    public void setExtraParameter(String key, String value) {
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (!destroyed && listener != null) {
            listener.onAdLoaded(new SimpleMaxAd());
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
