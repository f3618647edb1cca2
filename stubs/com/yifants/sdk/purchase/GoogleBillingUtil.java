// Stand-in for the publisher's billing helper over Google Play Billing (a billing service, not
// rebuilt here). It answers unpaid: a purchase is canceled unless a test's own call set the next
// one paid. It answers on the main looper, as Play Billing does. The catalogue is empty unless a
// test adds products; a test's call may make setup or a query fail.
package com.yifants.sdk.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class GoogleBillingUtil {
    private static final GoogleBillingUtil INSTANCE = new GoogleBillingUtil();

    /** The store's products by SKU. */
    public static final Map<String, GoogleDetails> catalogue = new HashMap<>();
    /** Order statuses kept by updateStatus. */
    public static final Map<String, Integer> statuses = new HashMap<>();
    /** Test controls: the code setup fails with (OK: none), a setup or query error, a failing product type. */
    public static int setupFailCode;
    public static boolean setupError;
    public static boolean queryError;
    public static String failingQueryType;

    private static final Map<String, Purchase> paid = new LinkedHashMap<>();
    private static final Set<String> consumed = new HashSet<>();
    private static boolean nextPurchasePaid;

    private String[] inAppSkus = {};
    private String[] subsSkus = {};
    private boolean ready;
    private OnStartSetupFinishedListener setupListener;
    private OnQueryFinishedListener queryListener;
    private OnPurchaseFinishedListener purchaseListener;
    private OnConsumeFinishedListener consumeListener;
    private OnQueryPurchasesAsyncListener purchasesListener;

    public static GoogleBillingUtil getInstance() {
        return INSTANCE;
    }

    /** The one way a purchase gets paid: a test's own call, for the next purchase only. */
    public static void payNextPurchase() {
        nextPurchasePaid = true;
    }

    /** Empties the store and clears the test controls. */
    public static void reset() {
        catalogue.clear();
        statuses.clear();
        paid.clear();
        consumed.clear();
        nextPurchasePaid = false;
        setupFailCode = BillingResponseCode.OK;
        setupError = false;
        queryError = false;
        failingQueryType = null;
    }

    // The stand-in neither logs, consumes nor verifies on its own, so these options change nothing.
    public GoogleBillingUtil setDebugAble(boolean debugAble) {
        return this;
    }

    public GoogleBillingUtil setAutoConsumeAsync(boolean autoConsume) {
        return this;
    }

    public GoogleBillingUtil setAutoVerifyPurchase(VerifyPurchaseUtil verifier) {
        return this;
    }

    public GoogleBillingUtil setOnQueryHistoryQurchaseListener(OnQueryHistoryQurchaseListener listener) {
        return this;
    }

    public GoogleBillingUtil setInAppSKUS(String[] skus) {
        inAppSkus = skus;
        return this;
    }

    public GoogleBillingUtil setSubsSKUS(String[] skus) {
        subsSkus = skus;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        setupListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        queryListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        purchaseListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnConsumeFinishedListener(OnConsumeFinishedListener listener) {
        consumeListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryPurchasesAsyncListener(OnQueryPurchasesAsyncListener listener) {
        purchasesListener = listener;
        return this;
    }

    public GoogleBillingUtil build(Activity activity) {
        a();
        return this;
    }

    /** Connects to the store and reports the setup. */
    public void a() {
        answer(() -> {
            ready = !setupError && setupFailCode == BillingResponseCode.OK;
            if (setupError) {
                setupListener.onSetupError();
            } else if (!ready) {
                setupListener.onSetupFail(setupFailCode);
            } else {
                setupListener.onSetupSuccess();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void queryInventoryInApp() {
        queryDetails(ProductType.INAPP);
    }

    public void queryInventorySubs() {
        queryDetails(ProductType.SUBS);
    }

    public void queryPurchasesInApp() {
        answer(() -> purchasesListener.onQueryPurchasesAsyncCallback(ProductType.INAPP, owned(ProductType.INAPP)));
    }

    public void queryPurchasesSubs() {
        answer(() -> purchasesListener.onQueryPurchasesAsyncCallback(ProductType.SUBS, owned(ProductType.SUBS)));
    }

    public void purchaseInApp(Activity activity, String sku) {
        purchase(ProductType.INAPP, sku);
    }

    public void purchaseSubs(Activity activity, String sku) {
        purchase(ProductType.SUBS, sku);
    }

    public void consumeAsync(String orderId) {
        answer(() -> {
            if (consumed.contains(orderId)) {
                consumeListener.onRepeatConsume(orderId);
            } else if (owned(ProductType.INAPP).contains(paid.get(orderId))) {
                consumed.add(orderId);
                consumeListener.onConsumeSuccess(orderId);
            } else {
                consumeListener.onConsumeFail(BillingResponseCode.ITEM_NOT_OWNED, orderId);
            }
        });
    }

    public void updateStatus(String orderId, int status) {
        statuses.put(orderId, status);
    }

    /** Whether the store holds this purchase as paid. */
    boolean isPaid(Purchase purchase) {
        Purchase held = paid.get(purchase.getOrderId());
        return held != null && held.getPurchaseToken().equals(purchase.getPurchaseToken());
    }

    boolean isSubscription(String sku) {
        return Arrays.asList(subsSkus).contains(sku);
    }

    /** The paid, unconsumed purchases of that type. */
    List<Purchase> owned(String type) {
        List<Purchase> owned = new ArrayList<>();
        for (Purchase purchase : paid.values()) {
            String sku = purchase.getProducts().get(0);
            if (!consumed.contains(purchase.getOrderId()) && isSubscription(sku) == type.equals(ProductType.SUBS)) {
                owned.add(purchase);
            }
        }
        return owned;
    }

    private void queryDetails(String type) {
        answer(() -> {
            if (queryError) {
                queryListener.onQueryError();
            } else if (type.equals(failingQueryType)) {
                queryListener.onQueryFail(BillingResponseCode.ERROR, type, new ArrayList<>());
            } else {
                List<GoogleDetails> details = new ArrayList<>();
                for (String sku : skus(type)) {
                    if (catalogue.containsKey(sku)) {
                        details.add(catalogue.get(sku));
                    }
                }
                queryListener.onQuerySuccess(type, details);
            }
        });
    }

    private void purchase(String type, String sku) {
        answer(() -> {
            if (!Arrays.asList(skus(type)).contains(sku)) {
                purchaseListener.onPurchaseError("Unknown product: " + sku);
            } else if (owned(type).stream().anyMatch(purchase -> purchase.getProducts().contains(sku))) {
                purchaseListener.onPurchaseFailed(BillingResponseCode.ITEM_ALREADY_OWNED);
            } else if (!nextPurchasePaid) {
                purchaseListener.onPurchaseCanceled();
            } else {
                nextPurchasePaid = false;
                Purchase purchase = new Purchase("GPA." + UUID.randomUUID(), sku, UUID.randomUUID().toString(),
                        UUID.randomUUID().toString(), System.currentTimeMillis());
                paid.put(purchase.getOrderId(), purchase);
                purchaseListener.onPurchaseCompleted(BillingResponseCode.OK, purchase);
            }
        });
    }

    private String[] skus(String type) {
        return type.equals(ProductType.SUBS) ? subsSkus : inAppSkus;
    }

    private static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String billingType, List<GoogleDetails> details);

        void onQueryFail(int responseCode, String billingType, List<GoogleDetails> details);

        void onQueryError();
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseCompleted(int responseCode, Purchase purchase);

        void onPurchaseCanceled();

        void onPurchaseFailed(int responseCode);

        void onPurchasePending(int responseCode, Purchase purchase);

        void onPurchaseError(String errorMessage);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeSuccess(String orderId);

        void onConsumeFail(int responseCode, String orderId);

        void onRepeatConsume(String orderId);
    }

    public interface OnQueryHistoryQurchaseListener {
        void onPurchaseHistoryResponse(String type, int responseCode, List<Purchase> purchases);
    }

    public interface OnQueryPurchasesAsyncListener {
        void onQueryPurchasesAsyncCallback(String type, List<Purchase> purchases);
    }

    public interface OnQuerySubValidListener {
        void onQuerySubValidFinish(GooglePurchase purchase);

        void onQuerySubValidFail(String productId, int responseCode, String message);
    }
}
