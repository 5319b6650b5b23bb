// Stand-in for AppLovin MAX's banner view: an empty FrameLayout that, asked to load, tells its
// listener that the banner loaded. No ad content is fetched or drawn.
package com.applovin.mediation.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.SimpleMaxAd;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final Map<String, String> extraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public MaxAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.adUnitId = attrs != null ? attrs.getAttributeValue("http://schemas.applovin.com/android/1.0", "adUnitId") : null;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public String getExtraParameter(String key) {
        return extraParameters.get(key);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (!destroyed && listener != null) {
            listener.onAdLoaded(new SimpleMaxAd(adUnitId, "BANNER"));
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
