/*
 * Checks what CDGameApplication sets up when Robolectric creates it, and how its Adjust listeners
 * and activity callbacks respond. onCreate has already run before setUp, so setUp clears only the
 * recorded events, and the tests then play Adjust's server answers through the listeners that
 * onCreate registered. Adjust and YFDataAgent keep their events and counters in static fields that
 * outlive a test.
 */
package com.galvatix.library;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.fineboost.core.plugin.BaseApplication;
import com.fineboost.sdk.dataacqu.YFDataAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.Map;

/** Robolectric starts CDGameApplication from the manifest before each test, as Android would. */
@RunWith(RobolectricTestRunner.class)
public class CDGameApplicationTest {
    private CDGameApplication application;

    @Before
    public void setUp() {
        // The application Robolectric built from the manifest, with onCreate already done.
        application = (CDGameApplication) RuntimeEnvironment.getApplication();
        Adjust.events.clear();
        YFDataAgent.events.clear();
    }

    @Test
    public void onCreateStartsTheSdks() {
        assertSame(application, BaseApplication.getApplication());
        assertEquals(AdjustConfig.ENVIRONMENT_PRODUCTION, Adjust.config.environment);
        assertFalse(YFDataAgent.getLogSwitch());
        assertNotNull(YFDataAgent.getGaid());
    }

    @Test
    public void sessionSuccessTracksTheInstallEventOnlyOnce() {
        Adjust.sessionSucceeded();
        Adjust.sessionSucceeded();

        // The first success tracks two Adjust tokens and the second success only one, so aeld7j is
        // tracked once while wqdu6f repeats; YFDataAgent's first event is trackinsucceeded with no
        // parameters.
        assertEquals(asList("wqdu6f", "aeld7j", "wqdu6f"), Adjust.events);
        assertEquals("trackinsucceeded", YFDataAgent.events.get(0)[0]);
        assertEquals(Collections.emptyMap(), YFDataAgent.events.get(0)[1]);
    }

    @Test
    public void sessionFailureTracksTheInstallEventOnlyOnce() {
        Adjust.sessionFailed();
        Adjust.sessionFailed();

        // Failure follows the same pattern: jvtxej only the first time, ivzbk8 each time.
        assertEquals(asList("ivzbk8", "jvtxej", "ivzbk8"), Adjust.events);
        assertEquals("trackingfailed", YFDataAgent.events.get(1)[0]);
    }

    @Test
    public void debuggableAppMarksSessionEvents() {
        // The flag is set after onCreate, so the listeners must read it when they fire; both
        // events then carry isdebug true.
        application.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Adjust.sessionSucceeded();
        Adjust.sessionFailed();

        assertEquals(Map.of("isdebug", true), YFDataAgent.events.get(0)[1]);
        assertEquals(Map.of("isdebug", true), YFDataAgent.events.get(1)[1]);
    }

    @Test
    public void onlyANullAttributionIsTracked() {
        // A non-null attribution tracks nothing; null tracks an event named "null" with no
        // parameters.
        Adjust.attributionChanged(new AdjustAttribution());
        Adjust.attributionChanged(null);

        assertEquals(1, YFDataAgent.events.size());
        assertEquals("null", YFDataAgent.events.get(0)[0]);
        assertEquals(Collections.emptyMap(), YFDataAgent.events.get(0)[1]);
    }

    @Test
    public void activityResumeAndPauseReachAdjust() {
        // The counters are static and may already include other activities, so only the change is
        // checked.
        int resumes = Adjust.resumes;
        int pauses = Adjust.pauses;
        // setup() takes the activity to resumed, which gives one resume and no pause.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(resumes + 1, Adjust.resumes);
        assertEquals(pauses, Adjust.pauses);

        activity.pause();
        assertEquals(pauses + 1, Adjust.pauses);
    }
}
