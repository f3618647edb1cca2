// Stand-in for Adjust's AdjustEvent (Adjust answers from its server): an event token.
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;

    /**
     * Keeps only the token in this stub, while Adjust's event also takes revenue and callback
     * parameters.
     */
    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
