// Stand-in for AppLovin MAX's ad (an ad service, not rebuilt here): a placeholder rewarded ad
// with no placement.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;
    private final double revenue;

    public MaxAd(String adUnitId, double revenue) {
        this.adUnitId = adUnitId;
        this.revenue = revenue;
    }

    public MaxAdFormat getFormat() {
        return MaxAdFormat.REWARDED;
    }

    /**
     * Always AppLovin in this stub, while MAX names the network that served the ad.
     */
    public String getNetworkName() {
        return "AppLovin";
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getPlacement() {
        return null;
    }

    public double getRevenue() {
        return revenue;
    }
}
