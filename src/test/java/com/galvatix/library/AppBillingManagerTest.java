/*
 * Drives AppBillingManager through the calls Unity makes and checks the JSON that each result
 * sends back to Unity. GoogleBillingUtil's static fields script the billing answers: setup and
 * query failures, the catalogue, payment for the next purchase, and order statuses. Most answers
 * are posted to the main looper, so tests call idle before reading UnityPlayer.messages. Each test
 * first sets billing up through unitySetupBilling, whose first argument names the Unity target.
 * setUp resets both sets of statics and calls init with a fresh activity first.
 */
package com.galvatix.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.unity3d.player.UnityPlayer;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GoogleDetails;
import com.yifants.sdk.purchase.GooglePurchase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/** AppBillingManager called as Unity calls it, with the billing helper played by its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppBillingManagerTest {
    /**
     * Type 1 is queried as in-app and type 2 as subscription: when the subs query fails, only gems
     * is left.
     */
    private static final String PRODUCTS = "[{\"sku\":\"gems\",\"type\":1},{\"sku\":\"vip\",\"type\":2}]";

    private AppBillingManager billing;

    @Before
    public void setUp() {
        // GoogleBillingUtil keeps its scripted answers in static fields, so they are reset before
        // init.
        GoogleBillingUtil.reset();
        UnityPlayer.messages.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        billing = AppBillingManager.Instance();
        billing.init(activity);
    }

    @Test
    public void setupReportsInitComplete() {
        setUpBilling();

        // Setup success answers code 0, and the target is the name passed to unitySetupBilling.
        assertEquals("{\"result\":true,\"code\":0}", only("_OnInitComplete"));
        assertEquals("Billing", UnityPlayer.messages.get(0)[0]);
        assertTrue(billing.isConnection());
    }

    @Test
    public void setupFailuresAndRepeatedSetups() {
        GoogleBillingUtil.setupFailCode = BillingClient.BillingResponseCode.ERROR;
        setUpBilling();
        // A setup failure passes Play Billing's code through, 6 for ERROR, with result false.
        assertEquals("{\"result\":false,\"code\":6}", only("_OnInitComplete"));
        assertFalse(billing.isConnection());

        GoogleBillingUtil.setupFailCode = BillingClient.BillingResponseCode.OK;
        // setupError makes the retry fail with 100200 rather than a Play code; reconnect then
        // succeeds, so the results are the first failure, this one, then success.
        GoogleBillingUtil.setupError = true;
        billing.reSetupBilling();
        idle();
        GoogleBillingUtil.setupError = false;
        billing.reconnect();
        idle();
        List<String> results = sent("_OnInitComplete");
        assertEquals("{\"result\":false,\"code\":100200}", results.get(1));
        assertEquals("{\"result\":true,\"code\":0}", results.get(2));

        // Once connected, a further unitySetupBilling sends nothing at all, not even
        // _OnInitComplete.
        UnityPlayer.messages.clear();
        billing.unitySetupBilling("Billing", "[{\"sku\":\"gems\"}]");
        idle();
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void queryProductsSendsBothTypesUrlEncoded() throws Exception {
        // The catalogue has to be filled before the query so that both products come back.
        addProducts();
        setUpBilling();
        billing.queryProducts();
        idle();

        // The answer is URL-encoded JSON, listing in-app products before subscriptions. priceValue
        // is priceAmountMicros over one million with six decimals: 1990000 gives 1.990000.
        JSONObject result = new JSONObject(URLDecoder.decode(only("_OnProductQueryComplete"), "UTF-8"));
        assertTrue(result.getBoolean("result"));
        JSONArray products = result.getJSONArray("products");
        assertEquals(2, products.length());
        JSONObject gems = products.getJSONObject(0);
        assertEquals("gems", gems.getString("productId"));
        assertEquals("$1.99", gems.getString("priceDisplay"));
        assertEquals("USD", gems.getString("currencyCode"));
        assertEquals(1990000, gems.getLong("priceAmountMicros"));
        assertEquals("1.990000", gems.getString("priceValue"));
        assertEquals("vip", products.getJSONObject(1).getString("productId"));
    }

    @Test
    public void productQueryPendingFailedAndErrorAnswers() throws Exception {
        addProducts();
        setUpBilling();
        billing.queryProducts();
        // This second call is made while the first query is still waiting, and it gives no second
        // answer.
        billing.queryProducts();
        idle();
        assertEquals(1, sent("_OnProductQueryComplete").size());

        // A failed subs query still answers, with result false and only the in-app products.
        GoogleBillingUtil.failingQueryType = BillingClient.ProductType.SUBS;
        billing.queryProducts();
        idle();
        JSONObject failed = new JSONObject(URLDecoder.decode(sent("_OnProductQueryComplete").get(1), "UTF-8"));
        assertFalse(failed.getBoolean("result"));
        assertEquals(1, failed.getJSONArray("products").length());
        assertEquals("gems", failed.getJSONArray("products").getJSONObject(0).getString("productId"));

        // When the whole query fails, the answer is result false with an empty list.
        GoogleBillingUtil.queryError = true;
        billing.queryProducts();
        idle();
        assertEquals(3, sent("_OnProductQueryComplete").size());
        assertEquals("{\"result\":false,\"products\":[]}", URLDecoder.decode(sent("_OnProductQueryComplete").get(2), "UTF-8"));
    }

    @Test
    public void queryOrdersListsOwnedPurchasesOfBothTypes() throws Exception {
        setUpBilling();
        billing.queryOrders();
        idle();
        // With nothing bought, the orders list is empty but is still sent.
        assertEquals("{\"orders\":[]}", only("_OnOrderQueryComplete"));

        JSONObject gems = buy("gems");
        // Pays for the subscription that purchaseSubs buys; the orders then list the in-app
        // purchase first and the subscription after it.
        GoogleBillingUtil.payNextPurchase();
        billing.purchaseSubs("vip");
        idle();
        billing.queryOrders();
        idle();

        JSONArray orders = new JSONObject(sent("_OnOrderQueryComplete").get(1)).getJSONArray("orders");
        assertEquals(2, orders.length());
        assertEquals(gems.getString("orderId"), orders.getJSONObject(0).getString("orderId"));
        assertEquals("gems", orders.getJSONObject(0).getString("productId"));
        assertEquals(gems.getString("token"), orders.getJSONObject(0).getString("token"));
        assertEquals("vip", orders.getJSONObject(1).getString("productId"));
    }

    @Test
    public void paidPurchaseSucceedsAndIsVerified() throws Exception {
        setUpBilling();
        JSONObject purchase = buy("gems");

        assertEquals(0, purchase.getInt("code"));
        assertEquals("gems", purchase.getString("productId"));
        // A paid purchase also sends _OnVerifyComplete; its purchaseToken is the purchase's token,
        // and orderType is 1 for this in-app product.
        JSONObject verify = new JSONObject(only("_OnVerifyComplete"));
        assertEquals(0, verify.getInt("code"));
        JSONObject info = verify.getJSONObject("info");
        assertEquals(purchase.getString("orderId"), info.getString("orderId"));
        assertEquals(purchase.getString("token"), info.getString("purchaseToken"));
        assertEquals(1, info.getInt("orderType"));
        assertFalse(info.getString("signature").isEmpty());
    }

    @Test
    public void purchaseCanceledOwnedAndUnknownCodes() throws Exception {
        setUpBilling();
        // Without payNextPurchase, the purchase answers code 2.
        billing.purchase("gems");
        idle();
        assertEquals(2, new JSONObject(only("_OnPurchaseComplete")).getInt("code"));

        buy("gems");
        billing.purchase("gems");
        billing.purchase("vip");
        idle();
        // The results are the unpaid try, the buy, gems again while owned (code 3), and vip
        // through purchase (code 4).
        List<String> results = sent("_OnPurchaseComplete");
        assertEquals(3, new JSONObject(results.get(2)).getInt("code"));
        assertEquals(4, new JSONObject(results.get(3)).getInt("code"));
    }

    @Test
    public void consumeSucceedsOnceThenRepeatsAndFailsForUnknownOrders() throws Exception {
        setUpBilling();
        String orderId = buy("gems").getString("orderId");
        billing.consume(orderId);
        billing.consume(orderId);
        billing.consume("GPA.unknown");
        idle();

        List<String> results = sent("_OnConsumeComplete");
        // The token field echoes the order id passed in: 0 the first time, -2 for the same order
        // again, -1 for an order that was never bought.
        assertEquals("{\"code\":0,\"token\":\"" + orderId + "\"}", results.get(0));
        assertEquals("{\"code\":-2,\"token\":\"" + orderId + "\"}", results.get(1));
        assertEquals("{\"code\":-1,\"token\":\"GPA.unknown\"}", results.get(2));
    }

    @Test
    public void orderFinishSetsStatusOne() {
        setUpBilling();
        // orderFinish records the status at once, with no idle.
        billing.orderFinish("GPA.1");
        assertEquals(Integer.valueOf(1), GoogleBillingUtil.statuses.get("GPA.1"));
    }

    @Test
    public void validSubscriptionAnswersFromTheOwnedSubscription() throws Exception {
        setUpBilling();
        // validSubscription answers without idling. Before any purchase it completes as not valid;
        // after the buy, the same sku with the new order id is valid.
        billing.validSubscription("vip", "GPA.none");
        GoogleBillingUtil.payNextPurchase();
        billing.purchaseSubs("vip");
        idle();
        billing.validSubscription("vip", new JSONObject(only("_OnPurchaseComplete")).getString("orderId"));

        List<String> results = sent("_OnOrderValidComplete");
        assertEquals("{\"productId\":\"vip\",\"isValid\":false,\"isComplete\":true}", results.get(0));
        assertEquals("{\"productId\":\"vip\",\"isValid\":true,\"isComplete\":true}", results.get(1));
    }

    @Test
    public void subscriptionThatDoesNotRenewIsValidOnlyBeforeExpiry() {
        // Called directly, with no setup. The two calls differ only in the last argument, 999 then
        // 1000, which turns isValid from true to false; a failure with code 100 answers isComplete
        // false, while 101 answers complete and not valid.
        billing.onQuerySubValidFinish(new GooglePurchase("vip", true, false, 1000, 999));
        billing.onQuerySubValidFinish(new GooglePurchase("vip", true, false, 1000, 1000));
        billing.onQuerySubValidFail("vip", 100, "timeout");
        billing.onQuerySubValidFail("vip", 101, "not found");

        List<String> results = sent("_OnOrderValidComplete");
        assertEquals("{\"productId\":\"vip\",\"isValid\":true,\"isComplete\":true}", results.get(0));
        assertEquals("{\"productId\":\"vip\",\"isValid\":false,\"isComplete\":true}", results.get(1));
        assertEquals("{\"productId\":\"vip\",\"isValid\":false,\"isComplete\":false}", results.get(2));
        assertEquals("{\"productId\":\"vip\",\"isValid\":false,\"isComplete\":true}", results.get(3));
    }

    /**
     * Sets up both products, then delivers _OnInitComplete.
     */
    private void setUpBilling() {
        billing.unitySetupBilling("Billing", PRODUCTS);
        idle();
    }

    private static void addProducts() {
        GoogleBillingUtil.catalogue.put("gems", new GoogleDetails("gems", "$1.99", "USD", 1990000));
        GoogleBillingUtil.catalogue.put("vip", new GoogleDetails("vip", "$4.99", "USD", 4990000));
    }

    /** Pays for the next purchase and makes it; returns Unity's purchase message. */
    private JSONObject buy(String sku) throws Exception {
        GoogleBillingUtil.payNextPurchase();
        billing.purchase(sku);
        idle();
        List<String> results = sent("_OnPurchaseComplete");
        // The last message is this purchase's, because earlier ones stay in the list.
        return new JSONObject(results.get(results.size() - 1));
    }

    private static void idle() {
        // Runs everything already posted to the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps the payloads sent to method, in order; the target name is not checked.
     */
    private static List<String> sent(String method) {
        List<String> messages = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            if (message[1].equals(method)) {
                messages.add(message[2]);
            }
        }
        return messages;
    }

    private static String only(String method) {
        List<String> messages = sent(method);
        // Fails unless exactly one message went to method.
        assertEquals(1, messages.size());
        return messages.get(0);
    }
}
