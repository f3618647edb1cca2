/*
 * Application subclass whose startup runs from onCreate. It initialises BaseApplication, then
 * configures and starts the Adjust SDK with attribution and session listeners that log through
 * YFDataAgent and send Adjust events. It registers lifecycle callbacks that forward activity
 * resume and pause to Adjust, and finally starts YFDataAgent. The debuggable flag picks Adjust's
 * sandbox or production environment and tags the logged session events.
 */
package com.galvatix.library;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.fineboost.core.plugin.BaseApplication;
import com.fineboost.sdk.dataacqu.InitListener;
import com.fineboost.sdk.dataacqu.YFDataAgent;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class CDGameApplication extends Application {
    /**
     * Holds the whole startup body. It calls super$onCreate first so that Application.onCreate
     * still runs before any SDK setup.
     */
    public static void safedk_CDGameApplication_onCreate(final CDGameApplication application) {
        application.super$onCreate();
        BaseApplication.init(application);
        // Debuggable builds use the sandbox environment; every other build reports to production.
        String environment = application.isDebug() ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION;

        AdjustConfig config = new AdjustConfig(application, "YOUR_ADJUST_APP_TOKEN", environment);

        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                // Only a null attribution is logged, as an event named "null" with no properties;
                // non-null attributions are ignored.
                if (attribution == null) {
                    YFDataAgent.trackEvents("null", new HashMap<String, Object>());
                }
            }
        });

        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onSessionTrackingSucceeded(AdjustSessionSuccess responseData) {

                // Each session success logs an event, with isdebug true on debuggable builds, and
                // sends one Adjust event every time.
                Map<String, Object> eventMap = new HashMap<>();
                if (application.isDebug())
                {
                    eventMap.put("isdebug", true);
                }

                YFDataAgent.trackEvents("trackinsucceeded", eventMap);
                Adjust.trackEvent(new AdjustEvent("wqdu6f" ));

                SharedPreferences preference = application.getSharedPreferences("AdjustStatus", Context.MODE_PRIVATE);
                // A second Adjust event goes out only on the first success ever, which is
                // remembered as 1 under AdjustSessionSuccess in the AdjustStatus preferences.
                // Clearing app data sends it again.
                if (preference.getInt("AdjustSessionSuccess", 0) != 1) {
                    Adjust.trackEvent(new AdjustEvent("aeld7j"));
                    preference.edit().putInt("AdjustSessionSuccess", 1).apply();

                }

            }
        });

        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onSessionTrackingFailed(AdjustSessionFailure responseData) {
                Map<String, Object> eventMap = new HashMap<>();
                if (application.isDebug())
                {
                    eventMap.put("isdebug", true);
                }

                YFDataAgent.trackEvents("trackingfailed", eventMap);
                Adjust.trackEvent(new AdjustEvent("ivzbk8"));

                SharedPreferences preference = application.getSharedPreferences("AdjustStatus", Context.MODE_PRIVATE);
                // Mirrors the success path with its own AdjustSessionFailure flag, so the
                // first-failure event is tracked apart from the first-success event.
                if (preference.getInt("AdjustSessionFailure", 0) != 1) {
                    Adjust.trackEvent(new AdjustEvent("jvtxej"));
                    preference.edit().putInt("AdjustSessionFailure", 1).apply();
                }
            }
        });

        // All listeners are attached to the config before it is passed to initSdk.
        Adjust.getDefaultInstance().initSdk(config);
        // Without these callbacks Adjust would get no resume or pause signals from the app's
        // activities.
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        //设置是否开启log
        YFDataAgent.setLogSwitch(false);

        // GAID arrives in complete, after initialisation, and is handed back to YFDataAgent; ready
        // and error do nothing.
        YFDataAgent.init(application, new InitListener() {
            @Override
            public void ready() {

            }

            @Override
            public void error(String error) {

            }

            @Override
            public void complete(String gaid) {
                //google广告id的获取,在初始化之后
                YFDataAgent.setGaid(gaid);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        Logger.d("SafeDK|SafeDK: App> Lcom/galvatix/library/CDGameApplication;->onCreate()V");
        // DexBridge.appClassOnCreateBefore runs before the startup body.
        DexBridge.appClassOnCreateBefore(this);
        safedk_CDGameApplication_onCreate(this);
    }

    /**
     * Reads FLAG_DEBUGGABLE; the startup body calls it for the Adjust environment and for the
     * isdebug event flag.
     */
    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Only resume and pause are forwarded, to Adjust.onResume and Adjust.onPause; the other
     * callbacks do nothing.
     */
    private static final class AdjustLifecycleCallbacks implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    // Lets the static onCreate body reach Application.onCreate()
    private void super$onCreate() {
        super.onCreate();
    }

}
