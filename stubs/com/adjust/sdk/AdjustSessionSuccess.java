// Stand-in for Adjust's AdjustSessionSuccess (Adjust answers from its server).
package com.adjust.sdk;

/**
 * Empty in this stub, while Adjust's success carries a message, a timestamp and the adid.
 */
public class AdjustSessionSuccess {
}
