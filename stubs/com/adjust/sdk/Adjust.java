// Stand-in for Adjust's Adjust (Adjust answers from its server): keeps the config from initSdk,
// the events, the ad revenue, resumes and pauses; a test's call plays the server's answers
// through the config's listeners.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.List;

public class Adjust {
    private static final Adjust DEFAULT_INSTANCE = new Adjust();

    public static AdjustConfig config;
    /** Tokens of the tracked events, in order. */
    public static final List<String> events = new ArrayList<>();
    public static final List<AdjustAdRevenue> adRevenues = new ArrayList<>();
    public static int resumes;
    public static int pauses;

    public static Adjust getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void trackEvent(AdjustEvent event) {
        // Only the token is recorded in this stub, while Adjust's trackEvent sends the event to
        // its servers.
        events.add(event.eventToken);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        adRevenues.add(adRevenue);
    }

    public static void onResume() {
        // Only counts in this stub, while Adjust uses onResume and onPause for its session
        // tracking.
        resumes++;
    }

    public static void onPause() {
        pauses++;
    }

    /** Plays the server's answer that the session was tracked. */
    public static void sessionSucceeded() {
        config.sessionSucceededListener.onSessionTrackingSucceeded(new AdjustSessionSuccess());
    }

    /** Plays the server's answer that tracking the session failed. */
    public static void sessionFailed() {
        config.sessionFailedListener.onSessionTrackingFailed(new AdjustSessionFailure());
    }

    /** Plays the server's answer that the attribution changed. */
    public static void attributionChanged(AdjustAttribution attribution) {
        config.attributionChangedListener.onAttributionChanged(attribution);
    }
}
