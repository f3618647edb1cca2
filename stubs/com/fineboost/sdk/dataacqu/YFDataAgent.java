// Stand-in for the publisher's data SDK's YFDataAgent (not served here): keeps tracked events in
// order; init answers ready, then complete with an advertising id made at random once per process.
package com.fineboost.sdk.dataacqu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class YFDataAgent {
    /** Every tracked event, as {name, params}. */
    public static final List<Object[]> events = new ArrayList<>();
    private static final String ADVERTISING_ID = UUID.randomUUID().toString();
    private static boolean logSwitch = true;
    private static String gaid;

    public static void setLogSwitch(boolean on) {
        logSwitch = on;
    }

    public static boolean getLogSwitch() {
        return logSwitch;
    }

    public static void init(Context context, InitListener listener) {
        listener.ready();
        listener.complete(ADVERTISING_ID);
    }

    public static void setGaid(String id) {
        gaid = id;
    }

    public static String getGaid() {
        return gaid;
    }

    public static void trackEvents(String name, Map<String, Object> params) {
        events.add(new Object[] {name, params});
    }
}
