/*
 * Handles the interstitial ad lifecycle callbacks from AppLovin MAX, keeping display and cooldown
 * flags in saved settings and reloading the ad. A failed load increments screen.sessionCounter and
 * retries after a backoff delay, and a successful load resets that counter. When the ad is hidden,
 * it finishes the screen's affinity after 1.5 s if "exit_ad" is "1", resetting that flag;
 * otherwise it loads the next ad. Either way it then clears "ad_on_display" and reopens
 * "ad_cooldown" after adIntervalSeconds. Each delay uses a new Handler bound to the calling
 * thread's Looper.
 */
package app.ads2;

import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;

import java.util.concurrent.TimeUnit;

public final class AdEventListener implements MaxAdListener {

    public final CITScreen screen;

    public AdEventListener(CITScreen interstitialScreen) {
        this.screen = interstitialScreen;
    }

    @Override
    public final void onAdLoaded(MaxAd ad) {
        // Resetting the counter makes the next failure start its backoff at 2 s again.
        screen.sessionCounter = 0;
    }

    @Override
    public final void onAdDisplayed(MaxAd ad) {
        CITCoreActivity.saveSetting( screen.self, "ad_on_display", "1", true );
    }

    @Override
    public final void onAdHidden(MaxAd ad) {
        // String.valueOf turns a null setting into "null", so a missing flag takes the reload
        // branch.
        if( String.valueOf( CITCoreActivity.getSettingOrFetch( screen.self, "exit_ad" ) ).equalsIgnoreCase( "1" ) )
        {
            CITCoreActivity.saveSetting( screen.self, "exit_ad", "0", true );

            final Handler handler = new Handler( );
            final CITScreen activity = screen.self;
            handler.postDelayed( new FinishTask(activity), 1500L );
        }
        else
        {
            screen.interstitialAd.loadAd();
        }

        CITCoreActivity.saveSetting( screen.self, "ad_on_display", "0", true );
        CITCoreActivity.saveSetting( screen.self, "ad_cooldown", "0", true );

        // Cooldown stays "0" for adIntervalSeconds; for example, 30 gives 30000 ms. The 1000L
        // factor keeps the product in long arithmetic.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                CITCoreActivity.saveSetting( screen.self, "ad_cooldown", "1", true );
            }
        }, screen.adIntervalSeconds * 1000L);
    }

    @Override
    public final void onAdLoadFailed( String adUnitId, MaxError error )
    {
        screen.sessionCounter += 1;

        // Retry with exponentially growing delay, capped at 2^6 seconds
        final long delayMs = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, screen.sessionCounter ) ) );
        // For example, the first failure waits 2000 ms, the third 8000 ms, and the sixth and later
        // failures 64000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                screen.interstitialAd.loadAd();
            }
        }, delayMs);
    }

    @Override
    public final void onAdDisplayFailed( MaxAd ad, MaxError error )
    {
        // Interstitial ad failed to display; load the next ad
        screen.interstitialAd.loadAd();
    }

    @Override
    public final void onAdClicked( final MaxAd ad )
    {
        CITCoreActivity.saveSetting( screen.self, "adview", screen.dayOfYear, false );
    }
}
