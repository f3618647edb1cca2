// Stand-in for Adjust's OnAttributionChangedListener (Adjust answers from its server).
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
