// Stand-in for AppLovin MAX's rewarded ad (an ad service, not rebuilt here): a load fills one
// placeholder ad, a show plays it through the listeners. A test's call may make the next loads or
// display fail, end the next ad before its reward, or set the revenue that the ads loaded from
// then on pay.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

public class MaxRewardedAd {
    public static int failingLoads;
    public static boolean failNextDisplay;
    public static boolean endNextBeforeReward;
    public static double revenue;

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Each call here makes a new instance, unlike AppLovin MAX, which hands back the same rewarded
     * ad for the same ad unit id.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public boolean isReady() {
        return ad != null;
    }

    /**
     * The listener hears of the load before loadAd returns in this stub, unlike the MAX SDK, which
     * answers a load later, asynchronously.
     */
    public void loadAd() {
        if (failingLoads > 0) {
            failingLoads--;
            listener.onAdLoadFailed(adUnitId, new MaxError());
            return;
        }
        ad = new MaxAd(adUnitId, revenue);
        listener.onAdLoaded(ad);
    }

    public void showAd(Activity activity) {
        MaxAd shown = ad;
        ad = null;
        if (failNextDisplay) {
            failNextDisplay = false;
            listener.onAdDisplayFailed(shown, new MaxError());
            return;
        }
        listener.onAdDisplayed(shown);
        revenueListener.onAdRevenuePaid(shown);
        if (endNextBeforeReward) {
            endNextBeforeReward = false;
        } else {
            listener.onUserRewarded(shown, new MaxReward());
        }
        listener.onAdHidden(shown);
    }
}
