// Stand-in for AppLovin MAX's SDK configuration (an ad service, not rebuilt here): no consent
// dialog state is known.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    public enum ConsentDialogState { UNKNOWN, APPLIES, DOES_NOT_APPLY }

    /**
     * Fixed at UNKNOWN in this stub, while the SDK reports whether consent applies.
     */
    public ConsentDialogState getConsentDialogState() {
        return ConsentDialogState.UNKNOWN;
    }
}
