// Stand-in for a loaded AppLovin MAX ad.
package com.applovin.mediation;

public interface MaxAd {
}
