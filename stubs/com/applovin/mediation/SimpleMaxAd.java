// Stand-in for the SDK's own MaxAd record: the ad the stand-in ads hand to their listeners.
package com.applovin.mediation;

public final class SimpleMaxAd implements MaxAd {
    private final String adUnitId;
    private final String format;

    public SimpleMaxAd(String adUnitId, String format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getFormat() {
        return format;
    }

    @Override
    public String getNetworkName() {
        return "none";
    }

    @Override
    public String toString() {
        return "MaxAd{" + format + ", " + adUnitId + "}";
    }
}
