/*
 * Gives an AppLovin MAX banner a listener whose every callback, including load and display
 * failures, does nothing, so ad events and errors are dropped without any handling.
 */
package app.ringtones.ui;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

// AppLovin banner listener; every callback is a no-op

public final class EmptyAdViewListener implements MaxAdViewAdListener {
    @Override
    public void onAdLoaded(MaxAd maxAd) {
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
    }

    @Override
    public void onAdExpanded(MaxAd maxAd) {
    }

    @Override
    public void onAdCollapsed(MaxAd maxAd) {
    }

    /**
     * A failed load is ignored here, so nothing in this listener retries or shows a fallback.
     */
    @Override
    public void onAdLoadFailed(String s, MaxError maxError) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
    }
}
