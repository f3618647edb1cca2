/*
 * Drives AdsManager through its Unity-facing calls under Robolectric and checks what reaches
 * Unity, Firebase Analytics, Adjust and AppLovin's privacy settings. MaxRewardedAd's static fields
 * decide four things: whether loads fail, whether a display fails, whether an ad ends before its
 * reward, and what revenue a newly loaded ad carries. UnityPlayer, FirebaseAnalytics and Adjust
 * collect what was sent in static lists. Retries are posted to the main looper, so idle has to
 * move its clock to fire them. Every test relies on setUp's order: reset the shared statics, init
 * with a fresh activity, then name the handler.
 */
package com.galvatix.library;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** AdsManager called as Unity calls it, with AppLovin MAX played by its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    /**
     * Must equal the rewarded unit id that AdsManager loads, because the revenue test compares it
     * with what both Firebase and Adjust report.
     */
    private static final String UNIT = "YOUR_REWARDED_AD_UNIT_ID";

    private Activity activity;
    private AdsManager ads;

    /**
     * The fields are static and outlive a test, so they are put back before init can load anything
     * with leftover settings; "Ads" is the target that adEvents expects on every message.
     */
    @Before
    public void setUp() {
        MaxRewardedAd.failingLoads = 0;
        MaxRewardedAd.failNextDisplay = false;
        MaxRewardedAd.endNextBeforeReward = false;
        MaxRewardedAd.revenue = 0;
        UnityPlayer.messages.clear();
        FirebaseAnalytics.events.clear();
        Adjust.adRevenues.clear();
        // A fresh activity per test; revenueCache reads this activity's shared preferences.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ads = AdsManager.Instance();
        ads.init(activity, null);
        ads.setAdsHandler("Ads");
    }

    @Test
    public void initAdsLoadsARewardedAd() {
        // Before initAds nothing is loaded, so a show only collapses; initAds then loads at once,
        // since hasVideoAds is true with no idling.
        assertFalse(ads.hasVideoAds());
        ads.showVideoAds();
        assertEquals(asList("AdsCollapsed"), adEvents());
        ads.initAds();
        assertTrue(ads.hasVideoAds());
    }

    @Test
    public void showingAReadyAdRewardsAndLoadsTheNext() {
        ads.initAds();
        ads.showVideoAds();

        // After the reward the next ad is loaded straight away, which is why hasVideoAds stays
        // true with no idling.
        assertEquals(asList("AdsShow", "AdsRewarded"), adEvents());
        assertTrue(ads.hasVideoAds());
    }

    @Test
    public void showVideoAdsCollapsesWithoutAReward() {
        MaxRewardedAd.failingLoads = 1;
        ads.initAds();
        ads.showVideoAds();
        // The only load failed, so the show finds no ad and collapses with platform LoadFailed and
        // zero revenue.
        assertEquals(message("AdsCollapsed", "LoadFailed"), UnityPlayer.messages.get(0)[2]);

        idle(Duration.ofSeconds(2));
        // Two seconds on, the retry has loaded; an ad that ends before its reward sends AdsShow
        // then AdsCollapsed and never AdsRewarded.
        MaxRewardedAd.endNextBeforeReward = true;
        ads.showVideoAds();
        assertEquals(asList("AdsCollapsed", "AdsShow", "AdsCollapsed"), adEvents());
    }

    @Test
    public void failedLoadsRetryAfterDoublingDelaysOfAtMost64Seconds() {
        MaxRewardedAd.failingLoads = 1;
        ads.initAds();
        // The first retry waits exactly 2000 ms: at 1999 ms nothing is loaded yet.
        idle(Duration.ofMillis(1999));
        assertFalse(ads.hasVideoAds());
        idle(Duration.ofMillis(1));
        assertTrue(ads.hasVideoAds());

        // Seven failures wait 2, 4, 8, 16, 32, 64 and 64 seconds: the load resets the count.
        MaxRewardedAd.failingLoads = 7;
        // Shows the ready ad; the load that follows is the first of the seven failures.
        ads.showVideoAds();
        // 2 + 4 + 8 + 16 + 32 + 64 + 64 = 190 s, so 189,999 ms leaves the last wait pending and
        // one more millisecond lets the eighth load succeed.
        idle(Duration.ofMillis(189_999));
        assertFalse(ads.hasVideoAds());
        idle(Duration.ofMillis(1));
        assertTrue(ads.hasVideoAds());
    }

    @Test
    public void aFailedDisplayReloadsAndCollapses() {
        ads.initAds();
        MaxRewardedAd.failNextDisplay = true;
        ads.showVideoAds();

        // A display failure sends a single AdsCollapsed with platform AppLovin and no AdsShow, and
        // a new ad is loaded at once.
        assertEquals(message("AdsCollapsed", "AppLovin"), UnityPlayer.messages.get(0)[2]);
        assertEquals(1, UnityPlayer.messages.size());
        assertTrue(ads.hasVideoAds());
    }

    @Test
    public void adRevenueIsReportedAndSubCentAmountsAddUp() {
        // An ad keeps the revenue set when it loaded: the first show pays 0.006, then loads the
        // next ad at 0.005.
        MaxRewardedAd.revenue = 0.006;
        ads.initAds();
        MaxRewardedAd.revenue = 0.005;
        ads.showVideoAds();
        ads.showVideoAds();

        // Each show logs ad_impression and Ad_Impression_Revenue. After the first show the cached
        // sum is 0.006 and no total is sent. After the second it is 0.011, so
        // Total_Ads_Revenue_001 goes out with 0.011 and the cache drops back to 0.
        assertEquals(asList("ad_impression", "Ad_Impression_Revenue", "ad_impression", "Ad_Impression_Revenue",
                "Total_Ads_Revenue_001"), eventNames());
        assertImpression(0, "AppLovin", "Rewarded", UNIT, 0.006);
        assertImpression(1, "AppLovin", "Rewarded", UNIT, 0.006);
        Bundle total = (Bundle) FirebaseAnalytics.events.get(4)[1];
        assertEquals(0.011, total.getDouble("value"), 1e-6);
        assertEquals("USD", total.getString("currency"));
        assertEquals(0f, revenueCache(), 0f);

        // Only the first show's Adjust report is checked; placement is null because MaxAd gives
        // none.
        AdjustAdRevenue adRevenue = Adjust.adRevenues.get(0);
        assertEquals("applovin_max_sdk", adRevenue.source);
        assertEquals(0.006, adRevenue.revenue, 0);
        assertEquals("USD", adRevenue.currency);
        assertEquals("AppLovin", adRevenue.network);
        assertEquals(UNIT, adRevenue.unit);
        assertNull(adRevenue.placement);
    }

    @Test
    public void purchaseRevenueIsLoggedAsAnImpression() {
        // A purchase is logged as the same two impression events, ad_platform still appLovin, and
        // no total event follows it.
        ads.purchaseARO(1.99);

        assertEquals(asList("ad_impression", "Ad_Impression_Revenue"), eventNames());
        assertImpression(0, "google_purchase", "google", "cd_tech", 1.99);
        assertImpression(1, "google_purchase", "google", "cd_tech", 1.99);
    }

    @Test
    public void consentAndPlatformReachAppLovin() {
        // Both calls are read back through AppLovinPrivacySettings for this activity; the later
        // false overrides the earlier grant.
        ads.AgreePrivacy();
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        ads.setHasUserConsent(false);
        assertFalse(AppLovinPrivacySettings.hasUserConsent(activity));

        ads.initAds();
        assertEquals("AppLovin", ads.getCurrentPlatform());
    }

    /**
     * Robolectric's paused main looper runs delayed tasks only when its clock moves; this moves it
     * by duration and runs whatever falls due.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * The exact JSON Unity gets for a rewarded-ad event with zero revenue, which is written with
     * six decimals.
     */
    private static String message(String event, String platform) {
        return "{\"type\":\"json\",\"data\":{\"adType\":\"REWARDED\",\"adEvent\":\"" + event + "\",\"adPlatform\":\""
                + platform + "\",\"adRevenue\":\"0.000000\"}}";
    }

    /**
     * Fails unless every message went to the handler named in setUp, method _OnHandleAdsResult,
     * and keeps each adEvent value in order.
     */
    private static List<String> adEvents() {
        List<String> events = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            assertEquals("Ads", message[0]);
            assertEquals("_OnHandleAdsResult", message[1]);
            // The regex drops everything around the adEvent value; a message without one would
            // stay whole.
            events.add(message[2].replaceAll(".*\"adEvent\":\"(\\w+)\".*", "$1"));
        }
        return events;
    }

    private static List<Object> eventNames() {
        List<Object> names = new ArrayList<>();
        for (Object[] event : FirebaseAnalytics.events) {
            names.add(event[0]);
        }
        return names;
    }

    /**
     * Events alternate ad_impression and Ad_Impression_Revenue, so index picks one of them; both
     * carry the same parameters.
     */
    private static void assertImpression(int index, String source, String format, String unit, double value) {
        Bundle params = (Bundle) FirebaseAnalytics.events.get(index)[1];
        assertEquals("appLovin", params.getString("ad_platform"));
        assertEquals(source, params.getString("ad_source"));
        assertEquals(format, params.getString("ad_format"));
        assertEquals(unit, params.getString("ad_unit_name"));
        assertEquals(value, params.getDouble("value"), 0);
        assertEquals("USD", params.getString("currency"));
    }

    private float revenueCache() {
        // The default of -1 tells a missing key apart from a sum that was reset to 0.
        return activity.getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE).getFloat("TaichiTroasCache", -1);
    }
}
