// Stand-in for Google Play Billing's Purchase (Google's repository is not reached here): one
// order of one product.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String orderId;
    private final String productId;
    private final String purchaseToken;
    private final String signature;
    private final long purchaseTime;

    /**
     * Built from separate fields in this stub, while Play Billing's Purchase is built from the
     * purchase JSON and its signature.
     */
    public Purchase(String orderId, String productId, String purchaseToken, String signature, long purchaseTime) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.signature = signature;
        this.purchaseTime = purchaseTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getSignature() {
        return signature;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }
}
