// Stand-in for AppLovin MAX's error (an ad service, not rebuilt here).
package com.applovin.mediation;

/**
 * Empty in this stub, while MAX's error gives a code and a message.
 */
public class MaxError {
}
