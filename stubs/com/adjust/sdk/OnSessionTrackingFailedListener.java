// Stand-in for Adjust's OnSessionTrackingFailedListener (Adjust answers from its server).
package com.adjust.sdk;

public interface OnSessionTrackingFailedListener {
    void onSessionTrackingFailed(AdjustSessionFailure sessionFailure);
}
