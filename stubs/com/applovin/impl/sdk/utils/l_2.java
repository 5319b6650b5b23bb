// Stand-in for an AppLovin SDK listener helper (shrunk name): tells a reward listener that the
// reward was verified.
package com.applovin.impl.sdk.utils;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdRewardListener;

import java.util.Map;

public final class l_2 {
    private l_2() {
    }

    public static void w(AppLovinAdRewardListener listener, AppLovinAd ad, Map response) {
        if (listener != null) {
            listener.userRewardVerified(ad, response);
        }
    }
}
