// Stand-in for the SDK's own MaxAd record: the ad the stand-in ads hand to their listeners.
package com.applovin.mediation;

public final class SimpleMaxAd implements MaxAd {
}
