// Stand-in for Google Play Billing's BillingClient constants (Google's repository is not reached
// here): product types and response codes as Play Billing numbers them.
package com.android.billingclient.api;

/**
 * Only constants in this stub, while Play Billing's BillingClient is also the client that
 * connects, queries and buys.
 */
public class BillingClient {
    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int OK = 0;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }
}
