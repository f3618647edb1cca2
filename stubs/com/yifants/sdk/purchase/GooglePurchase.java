// Stand-in for the publisher's billing helper's verified purchase (its SDK and verify server are
// not served here): a verify result, or a subscription's state on the server.
package com.yifants.sdk.purchase;

import com.android.billingclient.api.Purchase;

public class GooglePurchase {
    private String orderId;
    private String productId;
    private String purchaseToken;
    private long purchaseTime;
    /** 1 in-app, 2 subscription, as in the setup JSON. */
    private int purchaseType;
    /** 0 purchased; anything else is not. */
    private int purchaseState;
    private String mmpCondition;
    private boolean validSub;
    private boolean autoRenewing;
    private long expiryTimeMillis;
    private long serverTimeMillis;

    public GooglePurchase(Purchase purchase, int purchaseType, int purchaseState, String mmpCondition) {
        orderId = purchase.getOrderId();
        productId = purchase.getProducts().get(0);
        purchaseToken = purchase.getPurchaseToken();
        purchaseTime = purchase.getPurchaseTime();
        this.purchaseType = purchaseType;
        this.purchaseState = purchaseState;
        this.mmpCondition = mmpCondition;
    }

    public GooglePurchase(String productId, boolean validSub, boolean autoRenewing, long expiryTimeMillis, long serverTimeMillis) {
        this.productId = productId;
        this.validSub = validSub;
        this.autoRenewing = autoRenewing;
        this.expiryTimeMillis = expiryTimeMillis;
        this.serverTimeMillis = serverTimeMillis;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public String getMmpCondition() {
        return mmpCondition;
    }

    public boolean isValidSub() {
        return validSub;
    }

    public boolean isAutoRenewing() {
        return autoRenewing;
    }

    public long getExpiryTimeMillis() {
        return expiryTimeMillis;
    }

    public long getServerTimeMillis() {
        return serverTimeMillis;
    }
}
