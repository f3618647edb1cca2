/*
 * Connects a Unity game to AppLovin MAX rewarded video ads and reports ad revenue to Firebase
 * Analytics and Adjust. One shared instance is prepared by init (activity, analytics, preference
 * store). initAds then starts the SDK, and its callback creates and loads the rewarded ad and sets
 * the ready flag. Unity calls showVideoAds and hasVideoAds; ad lifecycle callbacks reload the ad
 * and send JSON results to the Unity object named through setAdsHandler. Revenue callbacks log
 * each impression and accumulate small amounts in preferences until a threshold is reached. init
 * must run before initAds.
 */
package com.galvatix.library;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class AdsManager implements MaxRewardedAdListener, MaxAdRevenueListener
{
    private static String _VIDEO_KEY = "YOUR_REWARDED_AD_UNIT_ID";
    private static AdsManager _instance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static AdsManager Instance() {
        if (_instance == null) {
            synchronized(AdsManager.class) {
                if (_instance == null)
                    _instance = new AdsManager();
            }
        }

        return _instance;
    }

    private String _u3dObjectName;
    /**
     * Names the Unity GameObject that receives every ad result message.
     */
    public void setAdsHandler(String objectName) {_u3dObjectName = objectName;}

    public  void setHasUserConsent(boolean hasUserConsent) {
        AppLovinPrivacySettings.setHasUserConsent(hasUserConsent, _activity);
    }

    private Activity _activity;
    private FirebaseAnalytics mFirebaseAnalytics;
    private SharedPreferences taichiPref;
    private SharedPreferences.Editor taichiSharedPreferencesEditor;
    /**
     * _init turns true only once the rewarded ad object exists, guarding _rewardedAd from being
     * used while null. _complete records whether the current showing granted a reward, so
     * onAdHidden can tell an ad closed early from a finished one.
     */
    private boolean _init, _complete;
    /**
     * initAds and the revenue callback depend on the activity, analytics and preferences stored
     * here, so this must run first.
     */
    public void init(Activity activity, Bundle savedInstanceState)
    {
        _complete = false;
        _init = false;
        _activity = activity;

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);

        // The preference file and its key share one name and hold ad revenue not yet reported.
        taichiPref = activity.getApplicationContext().getSharedPreferences("TaichiTroasCache", Context.MODE_PRIVATE);
        taichiSharedPreferencesEditor = taichiPref.edit();
    }

    public void initAds() {
        AppLovinSdkInitializationConfiguration initConfig =
                AppLovinSdkInitializationConfiguration.builder(
                        "YOUR_APPLOVIN_SDK_KEY")
                        .setMediationProvider("max")
                        .build();
        // The listener runs only after the SDK finishes initialising; the consent state is only
        // logged.
        AppLovinSdk.getInstance(_activity).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized; ads can be requested.
                if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
                    Log.i("s", "APPLIES");
                }
                else if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY) {
                    Log.i("s", "DOES_NOT_APPLY");
                } else {
                    Log.i("s", "OTHER");
                }

                // The rewarded ad is created only here, so until the SDK is ready showVideoAds
                // answers Unity with LoadFailed.
                createRewardedAd();
            }
        });
    }

    public void AgreePrivacy() {
        AppLovinPrivacySettings.setHasUserConsent(true, _activity);
    }

    public void showVideoAds()
    {
       // The short-circuit on _init keeps _rewardedAd from being dereferenced before
       // createRewardedAd has run.
       if (_init && _rewardedAd.isReady()) {
           // Clearing the flag keeps a reward from an earlier showing from suppressing this
           // showing's collapse message.
           _complete = false;
           _rewardedAd.showAd(_activity);
        }
       else {
           Log.i("Max Ads", "Max Ads : Not ready, AdsCollapsed");
           callUnity3DAdsCallback("REWARDED","AdsCollapsed", "LoadFailed", 0);
       }
    }

    private String _currentPlatform;
    public String getCurrentPlatform() {return _currentPlatform; }

    /**
     * Stays false until the ad object exists, then reflects whether an ad is loaded.
     */
    public boolean hasVideoAds() {
        if (!_init) return false;

        return _rewardedAd.isReady();
    }

    /**
     * Logs in-app purchase revenue under the same two events as ad impressions, with fixed labels,
     * so purchase value is counted with ad revenue; it does not feed the accumulated total.
     */
    public void purchaseARO(double inappRevenue) {
        Bundle params = new Bundle();
        params.putString (FirebaseAnalytics.Param.AD_PLATFORM, "appLovin");
        params.putString (FirebaseAnalytics.Param.AD_SOURCE, "google_purchase");
        params.putString (FirebaseAnalytics.Param.AD_FORMAT, "google");
        params.putString (FirebaseAnalytics.Param.AD_UNIT_NAME, "cd_tech");
        params.putDouble (FirebaseAnalytics.Param.VALUE, inappRevenue);
        params.putString (FirebaseAnalytics.Param.CURRENCY, "USD");
        mFirebaseAnalytics.logEvent (FirebaseAnalytics.Event.AD_IMPRESSION, params);
        mFirebaseAnalytics.logEvent("Ad_Impression_Revenue", params);
    }

    private void createRewardedAd()
    {
        _rewardedAd = MaxRewardedAd.getInstance(_VIDEO_KEY, _activity);
        _rewardedAd.setListener(this);
        _rewardedAd.setRevenueListener(this);
        _rewardedAd.loadAd();

        // The flag is set as soon as loading is requested, not when it succeeds; actual readiness
        // is checked with isReady.
        _init = true;
    }

    private void callUnity3DAdsCallback(String type, String event, String platform, double revenue) {
        try
        {
            // Locale.US fixes the decimal point, and %f gives six decimals, so 0.0025 becomes
            // "0.002500".
            String sRevenue = String.format(Locale.US, "%f", revenue);

            JSONObject data = new JSONObject();
            data.put("adType", type);
            data.put("adEvent",event);
            data.put("adPlatform",platform);
            data.put("adRevenue",sRevenue);

            callUnity3D("_OnHandleAdsResult", data);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callUnity3D(String method, JSONObject data) {
        try
        {
            JSONObject jsonPackage = new JSONObject();
            jsonPackage.put("type","json");
            jsonPackage.put("data",data);

            // Unity receives {"type":"json","data":{...}}; any exception is printed and swallowed.
            UnityPlayer.UnitySendMessage(_u3dObjectName, method, jsonPackage.toString());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int _retryAttempt;

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        // Recording the network feeds getCurrentPlatform, and the reset makes the next failure
        // start backoff at 2 seconds again.
        _currentPlatform = maxAd.getNetworkName();
        _retryAttempt = 0;
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError maxError) {
        // The counter is raised before the delay is computed: attempt 1 waits 2 s, attempt 3 waits
        // 8 s, and attempt 6 or later waits 64 s.
        _retryAttempt++;
        // Exponential backoff, capped at 64 seconds
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, _retryAttempt)));

        // A Handler built without a Looper posts the retry to the looper of the thread that
        // delivered the failure.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run() {
                _rewardedAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // Reloading at once lets a later show find an ad; Unity is then told the ad collapsed.
        _rewardedAd.loadAd();
        callUnity3DAdsCallback(maxAd.getFormat().getLabel(),"AdsCollapsed", maxAd.getNetworkName(), maxAd.getRevenue());
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        callUnity3DAdsCallback(maxAd.getFormat().getLabel(),"AdsShow", maxAd.getNetworkName(), maxAd.getRevenue());

    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // Each closure triggers a reload so hasVideoAds can become true again. AdsCollapsed is
        // sent only if no reward was granted during this showing.
        _rewardedAd.loadAd();
        if(!_complete) {
            callUnity3DAdsCallback(maxAd.getFormat().getLabel(),"AdsCollapsed", maxAd.getNetworkName(), maxAd.getRevenue());
            Log.i("Max Ads", "Max Ads : onAdHidden, onAdDisplayed");
        }
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        Log.i("Max Ads", "Max Ads : AdsRewarded");
        callUnity3DAdsCallback(maxAd.getFormat().getLabel(),"AdsRewarded", maxAd.getNetworkName(), maxAd.getRevenue());
        // Set after the reward message, so the onAdHidden that follows skips the collapse message.
        _complete = true;
    }

    private MaxRewardedAd _rewardedAd;
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Every paid impression is logged to Firebase under both the standard impression event and
        // a custom event.
        Bundle params = new Bundle();
        double revenue = ad.getRevenue();
        params.putString(FirebaseAnalytics.Param.AD_PLATFORM, "appLovin");
        params.putString(FirebaseAnalytics.Param.AD_SOURCE, ad.getNetworkName());
        params.putString(FirebaseAnalytics.Param.AD_FORMAT, ad.getFormat().getDisplayName());
        params.putString(FirebaseAnalytics.Param.AD_UNIT_NAME, ad.getAdUnitId());
        params.putDouble(FirebaseAnalytics.Param.VALUE, revenue);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.AD_IMPRESSION, params);
        mFirebaseAnalytics.logEvent("Ad_Impression_Revenue", params);

        // Accumulate revenue and report it once it reaches the threshold
        float plus = (float) (taichiPref.getFloat("TaichiTroasCache", 0) + revenue);
        // The stored total and the new revenue are summed as a float. For example, 0.006 + 0.005 =
        // 0.011 reaches 0.01, so it is logged and reset to 0, while 0.004 + 0.003 = 0.007 is
        // stored for the next impression.
        if (plus >= 0.01) {
            Bundle paramsTroas = new Bundle();
            paramsTroas.putDouble(FirebaseAnalytics.Param.VALUE, plus);
            paramsTroas.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
            mFirebaseAnalytics.logEvent("Total_Ads_Revenue_001", paramsTroas);

            taichiSharedPreferencesEditor.putFloat("TaichiTroasCache", 0);
        } else {
            taichiSharedPreferencesEditor.putFloat("TaichiTroasCache", plus);
        }
        // commit writes synchronously, so the pending total survives an app restart.
        taichiSharedPreferencesEditor.commit();

        // The same impression revenue also goes to Adjust, labelled with the MAX SDK source,
        // network, unit and placement.
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adRevenue.setRevenue(ad.getRevenue(),"USD");
        adRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adRevenue.setAdRevenuePlacement(ad.getPlacement());
        Adjust.trackAdRevenue(adRevenue);
    }
}
