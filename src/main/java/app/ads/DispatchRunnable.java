/*
 * Defers one of three static calls so it can be passed around as a Runnable. The constructor
 * captures an integer selector and three untyped arguments. run() casts those arguments to the
 * types the chosen call expects and invokes it.
 */
package app.ads;

import android.app.Application;

import com.applovin.impl.sdk.a.b_2;
import com.applovin.impl.sdk.utils.l_2;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.microsoft.clarity.ClarityConfig;
import com.microsoft.clarity.a.F;
import com.microsoft.clarity.g.d_2;

import java.util.Map;

public final class DispatchRunnable implements Runnable {
    // Selects which of the deferred calls run() performs
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * The selector is the third parameter, between the second and third call arguments, so callers
     * must keep that order.
     */
    public DispatchRunnable(Object first, Object second, int kind, Object third) {
        this.kind = kind;
        this.arg1 = first;
        this.arg2 = second;
        this.arg3 = third;
    }

    @Override
    public final void run() {
        // Kinds 0 and 1 pick the first two calls, and any other value, negative ones included,
        // falls to the default branch. Arguments whose types don't match the chosen branch throw
        // ClassCastException when run() executes, not at construction.
        switch (this.kind) {
            case 0:
                b_2.a((b_2) this.arg1, (String) this.arg2, (Runnable) this.arg3);
                return;
            case 1:
                l_2.w((AppLovinAdRewardListener) this.arg1, (AppLovinAd) this.arg2, (Map) this.arg3);
                return;
            default:
                F.a((Application) this.arg1, (ClarityConfig) this.arg2, (d_2) this.arg3);
                return;
        }
    }
}
