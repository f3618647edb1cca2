// Stand-in for Adjust's AdjustSessionFailure (Adjust answers from its server).
package com.adjust.sdk;

/**
 * Empty in this stub, while Adjust's failure carries a message, a timestamp and whether it will
 * retry.
 */
public class AdjustSessionFailure {
}
