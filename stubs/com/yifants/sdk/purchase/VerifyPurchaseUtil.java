// Stand-in for the publisher's purchase verifier and its verify server (a billing service, not
// rebuilt here): it accepts only a purchase that the store holds as paid, and answers a
// subscription's validity from the owned subscription.
package com.yifants.sdk.purchase;

import android.app.Activity;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.Purchase;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class VerifyPurchaseUtil {
    private static final VerifyPurchaseUtil INSTANCE = new VerifyPurchaseUtil();
    /** A new subscription runs for this long and renews itself. */
    private static final long SUBSCRIPTION_PERIOD = TimeUnit.DAYS.toMillis(30);

    private OnVerifyPurchaseListener listener;

    public static VerifyPurchaseUtil getInstance() {
        return INSTANCE;
    }

    /** The stand-in answers at once, so no limit is reached. */
    public VerifyPurchaseUtil setMaxVerifyTime(int maxVerifyTime) {
        return this;
    }

    public VerifyPurchaseUtil setOnVerifyPurchaseListener(OnVerifyPurchaseListener listener) {
        this.listener = listener;
        return this;
    }

    public VerifyPurchaseUtil build(Activity activity) {
        return this;
    }

    /** mmpCondition of the answer is the condition map as JSON. */
    public void verifyPurchase(int responseCode, Purchase purchase, Map<String, Object> condition) {
        GoogleBillingUtil store = GoogleBillingUtil.getInstance();
        int type = store.isSubscription(purchase.getProducts().get(0)) ? 2 : 1;
        String mmpCondition = new JSONObject(condition).toString();
        if (store.isPaid(purchase)) {
            listener.onVerifyFinish(new GooglePurchase(purchase, type, 0, mmpCondition));
        } else {
            listener.onVerifyError(BillingResponseCode.ITEM_NOT_OWNED, new GooglePurchase(purchase, type, 1, mmpCondition));
        }
    }

    public void isValidSubscription(String productId, String orderId, GoogleBillingUtil.OnQuerySubValidListener validListener) {
        for (Purchase purchase : GoogleBillingUtil.getInstance().owned(ProductType.SUBS)) {
            if (purchase.getOrderId().equals(orderId) && purchase.getProducts().contains(productId)) {
                long expiry = purchase.getPurchaseTime() + SUBSCRIPTION_PERIOD;
                validListener.onQuerySubValidFinish(new GooglePurchase(productId, true, true, expiry, System.currentTimeMillis()));
                return;
            }
        }
        validListener.onQuerySubValidFinish(new GooglePurchase(productId, false, false, 0, System.currentTimeMillis()));
    }

    public interface OnVerifyPurchaseListener {
        void onVerifyFinish(GooglePurchase purchase);

        void onVerifyError(int responseCode, GooglePurchase purchase);
    }
}
