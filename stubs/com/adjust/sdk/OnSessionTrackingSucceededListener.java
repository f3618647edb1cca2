// Stand-in for Adjust's OnSessionTrackingSucceededListener (Adjust answers from its server).
package com.adjust.sdk;

public interface OnSessionTrackingSucceededListener {
    void onSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccess);
}
