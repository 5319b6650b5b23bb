// Stand-in for AppLovin MAX's interstitial: loading makes it ready and tells the listener; showing
// tells the listener that the ad was displayed and, on the main looper's next turn, hidden. No ad
// content is fetched or shown.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.SimpleMaxAd;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = true;
        Log.d("MaxInterstitialAd", "loaded " + adUnitId);
        if (listener != null) {
            listener.onAdLoaded(new SimpleMaxAd());
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!isReady()) {
            return;
        }
        ready = false;
        MaxAd ad = new SimpleMaxAd();
        Log.d("MaxInterstitialAd", "shown " + adUnitId);
        if (listener != null) {
            listener.onAdDisplayed(ad);
            // The user closes the ad later: hidden is reported from the main looper, not inside showAd.
            final MaxAdListener shown = listener;
            new Handler(Looper.getMainLooper()).post(() -> shown.onAdHidden(ad));
        }
    }
}
