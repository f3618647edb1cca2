// Stand-in for AppLovin MAX's reward (an ad service, not rebuilt here).
package com.applovin.mediation;

/**
 * Empty in this stub, while MAX's reward gives a label and an amount.
 */
public class MaxReward {
}
