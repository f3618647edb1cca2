// Stand-in for AppLovin MAX's ad format (an ad service, not rebuilt here).
package com.applovin.mediation;

public class MaxAdFormat {
    /**
     * Only the rewarded format in this stub; MAX also defines banner, interstitial and others.
     */
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", "Rewarded");

    private final String label;
    private final String displayName;

    private MaxAdFormat(String label, String displayName) {
        this.label = label;
        this.displayName = displayName;
    }

    public String getLabel() {
        return label;
    }

    public String getDisplayName() {
        return displayName;
    }
}
