// Stand-in for Adjust's AdjustAttribution (Adjust answers from its server).
package com.adjust.sdk;

/**
 * Empty in this stub, while Adjust's attribution carries fields such as network and campaign.
 */
public class AdjustAttribution {
}
