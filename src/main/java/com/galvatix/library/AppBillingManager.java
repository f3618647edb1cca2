/*
 * Bridges Google Play billing, through the GoogleBillingUtil and VerifyPurchaseUtil helpers, to a
 * Unity game object. The game calls the public methods, and the SDK listener callbacks turn each
 * result into a JSON string that UnityPlayer.UnitySendMessage delivers to the object named in
 * unitySetupBilling. Call init first and unitySetupBilling next, because setup builds both helpers
 * with the stored activity and every other public method dereferences those helpers. Product and
 * order queries each start an in-app query and a subscription query, and a request object gathers
 * both halves so Unity gets one combined message per query. A successful purchase is reported to
 * Unity at once and then sent for verification, whose result arrives as a separate message.
 */
package com.galvatix.library;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.unity3d.player.UnityPlayer;
import com.yifants.sdk.purchase.GoogleBillingUtil;
import com.yifants.sdk.purchase.GoogleDetails;
import com.yifants.sdk.purchase.GooglePurchase;
import com.yifants.sdk.purchase.VerifyPurchaseUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// SDK Billing
public class AppBillingManager implements 
        GoogleBillingUtil.OnStartSetupFinishedListener,
        GoogleBillingUtil.OnQueryFinishedListener,
        GoogleBillingUtil.OnConsumeFinishedListener,
        VerifyPurchaseUtil.OnVerifyPurchaseListener,
        GoogleBillingUtil.OnQueryHistoryQurchaseListener,
        GoogleBillingUtil.OnQuerySubValidListener,
        GoogleBillingUtil.OnQueryPurchasesAsyncListener,
        GoogleBillingUtil.OnPurchaseFinishedListener
{
    /**
     * Each result type goes to its own method on the Unity object, so these names must match the
     * receiving methods there.
     */
    private static final String _INIT_COMPLETE = "_OnInitComplete";
    private static final String _PRODUCT_QUERY_COMPLETE = "_OnProductQueryComplete";
    private static final String _ORDER_QUERY_COMPLETE = "_OnOrderQueryComplete";
    private static final String _SUBS_VALID_COMPLETE = "_OnOrderValidComplete";
    private static final String _PURCHASE_COMPLETE = "_OnPurchaseComplete";
    private static final String _CONSUME_COMPLETE = "_OnConsumeComplete";
    private static final String _VERIFY_COMPLETE= "_OnVerifyComplete";

    /**
     * A product whose "type" field in the setup JSON equals this value goes to the subscription
     * list; every other value counts as in-app.
     */
    private static final int _SUBSCRIPTION = 2;

    /**
     * Set by init, then used by setup, the purchase flows and the debug check; it stays null until
     * init runs.
     */
    private Activity _activity;
    /**
     * Target object for every UnitySendMessage call; it is null until unitySetupBilling runs.
     */
    private String _u3dObjectName;

    GoogleBillingUtil _googleBillingUtil = null;
    VerifyPurchaseUtil _verifyPurchaseUtil = null;

    /**
     * Non-null while a product query is in flight, which makes queryProducts return early;
     * callUnityQuery clears it after sending.
     */
    private QueryProductsRequest _queryProductsRequest = null;
    /**
     * Non-null while an order query is in flight; callUnityOrder clears it after sending, and
     * queryOrders ignores calls until then.
     */
    private QueryOrdersRequest _queryOrderRequest = null;

    private static AppBillingManager _Instance;

    /**
     * Lazily creates the shared instance. The second null check inside the class lock stops a
     * thread that waited on the lock from building another object.
     */
    public static AppBillingManager Instance() {
        if(_Instance == null) {
            synchronized(AppBillingManager.class) {
                if(_Instance == null) {
                    _Instance = new AppBillingManager();
                }
            }
        }
        return _Instance;
    }

    public void init(Activity activity) {
        _activity = activity;
    }

    /**
     * Splits a JSON array such as [{"sku":"gold","type":1},{"sku":"vip","type":2}] into in-app
     * skus [gold] and subscription skus [vip], then builds the helpers. If any element lacks "sku"
     * or "type", or the text is not an array, the exception is printed and initSdk never runs, so
     * the helpers stay as they were.
     */
    public void unitySetupBilling(String u3dObjectName, String purchaseProductList) {

        _u3dObjectName = u3dObjectName;
        try {
            JSONArray productArray = new JSONArray(purchaseProductList);
            List<String> purchaseList = new ArrayList<>();
            List<String> subList = new ArrayList<>();

            for (int i = 0; i < productArray.length(); i++) {
                JSONObject productObj = productArray.getJSONObject(i);
                String sku = productObj.getString("sku");
                int type = productObj.getInt("type");

                if (type == _SUBSCRIPTION) {
                    subList.add(sku);
                } else {
                    purchaseList.add(sku);
                }
            }

            String[] purchaseStr = purchaseList.toArray(new String[0]);
            String[] subStr = subList.toArray(new String[0]);
            initSdk(purchaseStr, subStr);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the existing billing helper with its stored activity; it works only after
     * unitySetupBilling has created the helper.
     */
    public void reSetupBilling() {
        _googleBillingUtil.build(_activity);
    }

    /**
     * Starts both inventory queries. Results arrive through onQuerySuccess, onQueryFail or
     * onQueryError, which fill the request until both halves are in.
     */
    public void queryProducts() {

        if(_queryProductsRequest != null) { // 已经在执行查询任务
            return;
        }

        _queryProductsRequest = new QueryProductsRequest();
        _queryProductsRequest.iapReady = false;
        _queryProductsRequest.subReady = false;
        // success starts true and only the failure callbacks clear it. One failed half therefore
        // marks the whole query as failed, while the other half's products are still sent.
        _queryProductsRequest.success = true;
        _queryProductsRequest.productInfos = new JSONArray();

        //查询内购
        _googleBillingUtil.queryInventoryInApp();
        //查询订阅
        _googleBillingUtil.queryInventorySubs();
    }

    /**
     * Results arrive through onQueryPurchasesAsyncCallback, which sends one combined order list
     * once both types have reported.
     */
    public void queryOrders() {
        if(_queryOrderRequest != null) {
            return;
        }

        _queryOrderRequest = new QueryOrdersRequest();
        _queryOrderRequest.iapReady = false;
        _queryOrderRequest.subReady = false;
        _queryOrderRequest.orders = new JSONArray();

        //查询内购
        _googleBillingUtil.queryPurchasesInApp();
        //查询订阅
        _googleBillingUtil.queryPurchasesSubs();
    }


    public void purchase(String sku) {

        //内购
        _googleBillingUtil.purchaseInApp(_activity, sku);
    }

    public void purchaseSubs(String sku) {

        //订阅
        _googleBillingUtil.purchaseSubs(_activity, sku);

    }

    /**
     * The result comes back through onConsumeSuccess, onConsumeFail or onRepeatConsume, each
     * echoing the order number to Unity.
     */
    public void consume(String orderNumber) {

        //消耗
        _googleBillingUtil.consumeAsync(orderNumber);
    }

    public void orderFinish(String orderId){
        _googleBillingUtil.updateStatus(orderId, 1);
    }

    /**
     * The result comes back through onQuerySubValidFinish or onQuerySubValidFail as an
     * _OnOrderValidComplete message.
     */
    public void validSubscription(String prouductId, String orderId) {
        _verifyPurchaseUtil.isValidSubscription(prouductId, orderId, this);
    }

    public boolean isConnection() {
        return _googleBillingUtil.isReady();
    }

    public void reconnect() {
        _googleBillingUtil.a();
    }


    //非外部调用接口


    @Override
    public void onSetupSuccess() {

        //初始化成功
        callUnityInit(true, 0);
    }

    /**
     * Setup failure reaches Unity as _OnInitComplete with result false and the billing response
     * code; onSetupSuccess sends true with code 0.
     */
    @Override
    public void onSetupFail(int responseCode) {

        //初始化失败
        callUnityInit(false, responseCode);
    }

    @Override
    public void onSetupError() {

        //初始化失败
        int FUNC_CONNECT_ERROR = 100200;
        // Sends the fixed code 100200, so Unity can tell this case apart from the response codes
        // that onSetupFail passes on.
        callUnityInit(false, FUNC_CONNECT_ERROR);
    }

    /**
     * Ignores callbacks when no product query is pending. Each type's products are added only the
     * first time that type reports, so a repeated callback adds no duplicates. Once both types are
     * ready, the combined result is sent and the request is cleared.
     */
    @Override
    public void onQuerySuccess(String billingType, List<GoogleDetails> gdList) {
        if(_queryProductsRequest == null) {
            return;
        }

        boolean isQueryFinish = false;

        if (billingType.equals(BillingClient.ProductType.SUBS)) {
            // 检查订阅是否已查询到
            if(!_queryProductsRequest.subReady) {
                _queryProductsRequest.subReady = true;
                isQueryFinish = true;
            }
        }
        if(billingType.equals(BillingClient.ProductType.INAPP)) {
            if(!_queryProductsRequest.iapReady) {
                _queryProductsRequest.iapReady = true;
                isQueryFinish = true;
            }
        }

        // A null or empty list still marks its type as ready but adds no products.
        if(isQueryFinish && gdList != null && !gdList.isEmpty()) {
            try {
                for (GoogleDetails gd : gdList) {
                    JSONObject productInfo = new JSONObject();
                    productInfo.put("productId", gd.getProductId());
                    productInfo.put("priceDisplay", gd.getFormattedPrice());
                    productInfo.put("currencyCode", gd.getPriceCurrencyCode());
                    productInfo.put("priceAmountMicros", gd.getPriceAmountMicros());
                    // Converts micros to units with US formatting, so 1990000 micros becomes
                    // "1.990000", with six decimals from %f.
                    productInfo.put("priceValue", String.format(Locale.US, "%f", gd.getPriceAmountMicros() / 1000000.0));

                    _queryProductsRequest.productInfos.put(productInfo);
                }

            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        if(_queryProductsRequest.subReady && _queryProductsRequest.iapReady) {
            callUnityQuery(_queryProductsRequest);
        }
    }

    /**
     * Marks the failed half as ready and the whole query as failed. Products already collected
     * from the other half are kept and sent with result false.
     */
    @Override
    public void onQueryFail(int responseCode,String billingType, List<GoogleDetails> gdList) {
        if(_queryProductsRequest == null) {
            return;
        }

        // Any billing type other than SUBS marks the in-app side ready.
        if(billingType.equals(BillingClient.ProductType.SUBS)) {
            _queryProductsRequest.subReady = true;
        } else {
            _queryProductsRequest.iapReady = true;
        }

        _queryProductsRequest.success = false;

        if(_queryProductsRequest.subReady && _queryProductsRequest.iapReady) {
            callUnityQuery(_queryProductsRequest);
        }
    }

    @Override
    public void onQueryError() {

        if(_queryProductsRequest == null) {
            return;
        }


        // Reports at once without waiting for the other half, sending whatever products were
        // collected. Because callUnityQuery clears the request, any later callback for the pending
        // half returns early.
        _queryProductsRequest.success = false;
        callUnityQuery(_queryProductsRequest);
    }


    /**
     * An empty product list is reported as code 1 and skips verification. Otherwise Unity gets
     * code 0 with only the first product, before verification finishes. The verify callbacks later
     * read a "signature" key from the purchase's condition JSON.
     */
    @Override
    public void onPurchaseCompleted(int responseCode, Purchase purchase) {

        if (purchase.getProducts().isEmpty()) {
            PurchaseInfo eventParams = new PurchaseInfo();
            eventParams.code = 1;
            eventParams.message = "The in-app content passed is empty after successful Google in-app purchase.";
            eventParams.orderId = "";
            eventParams.sku = "";
            eventParams.token = "";

            callUnityPurchase(eventParams);
            return;
        }

        PurchaseInfo eventParams = new PurchaseInfo();
        eventParams.code = 0;
        eventParams.message = "Purchase Success";
        eventParams.orderId = purchase.getOrderId();
        eventParams.sku = purchase.getProducts().get(0);
        eventParams.token = purchase.getPurchaseToken();

        callUnityPurchase(eventParams);

        //校验订单
        Map<String, Object> mCondition = new HashMap<>();
        mCondition.put("signature", purchase.getSignature());

        _verifyPurchaseUtil.verifyPurchase(responseCode, purchase, mCondition);

    }

    @Override
    public void onPurchaseHistoryResponse(String s, int i, List<Purchase> list) {

    }

    @Override
    public void onPurchaseCanceled() {

        PurchaseInfo eventParams = new PurchaseInfo();
        eventParams.code = 2;
        eventParams.message = "Purchase Canceled";
        eventParams.orderId = "";
        eventParams.sku = "";
        eventParams.token = "";

        callUnityPurchase(eventParams);
    }

    @Override
    public void onPurchaseFailed(int responseCode) {

        PurchaseInfo eventParams = new PurchaseInfo();
        // ITEM_ALREADY_OWNED maps to code 3 and every other response maps to 1. The raw SDK code
        // is kept only in the message text.
        eventParams.code = (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED ? 3 : 1);
        eventParams.message = "Purchase Failed! SDK Code = " + responseCode;
        eventParams.orderId = "";
        eventParams.sku = "";
        eventParams.token = "";

        callUnityPurchase(eventParams);
    }

    /**
     * Pending purchases send nothing to Unity.
     */
    @Override
    public void onPurchasePending(int responseCode, Purchase purchase) {

    }

    @Override
    public void onPurchaseError(String errorMessage) {
        // Code 4 carries the SDK's own error text as the message.
        PurchaseInfo eventParams = new PurchaseInfo();
        eventParams.code = 4;
        eventParams.message = errorMessage;
        eventParams.orderId = "";
        eventParams.sku = "";
        eventParams.token = "";

        callUnityPurchase(eventParams);
    }

    /**
     * Consume results use 0 for success, -1 for failure and -2 for a repeated consume, with the
     * order number in the token field.
     */
    @Override
    public void onConsumeSuccess(String orderNo) {
        callUnityConsume(0, orderNo);
    }

    @Override
    public void onConsumeFail(int responseCode, String orderNo) {
        callUnityConsume(-1, orderNo);

    }

    @Override
    public void onRepeatConsume(String orderNo) {
        callUnityConsume(-2, orderNo);
    }

    /**
     * Sends the purchase state as the code, and any non-zero state replaces orderType with -1. If
     * the condition JSON has no "signature" key, the exception is printed and Unity gets no verify
     * message.
     */
    @Override
    public void onVerifyFinish(GooglePurchase googlePurchase) {
        try {
            int code = googlePurchase.getPurchaseState();
            int orderType = googlePurchase.getPurchaseType();
            JSONObject info = new JSONObject();

            if (code != 0) {
                orderType = -1;
            }

            info.put("orderId", googlePurchase.getOrderId());
            info.put("productId", googlePurchase.getProductId());
            info.put("orderType", orderType);
            info.put("purchaseTime", googlePurchase.getPurchaseTime());
            info.put("signature", new JSONObject(googlePurchase.getMmpCondition()).getString("signature"));
            info.put("purchaseToken", googlePurchase.getPurchaseToken());

            callUnityVerify(code, info);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always reports orderType -1, with the purchase state as the code; responseCode is not
     * forwarded.
     */
    @Override
    public void onVerifyError(int responseCode, GooglePurchase errorPurchase) {
        try {
            JSONObject info = new JSONObject();
            int code = errorPurchase.getPurchaseState();
            int orderType = -1;

            info.put("orderId", errorPurchase.getOrderId());
            info.put("productId", errorPurchase.getProductId());
            info.put("orderType", orderType);
            info.put("purchaseTime", errorPurchase.getPurchaseTime());
            info.put("signature", new JSONObject(errorPurchase.getMmpCondition()).getString("signature"));
            info.put("purchaseToken", errorPurchase.getPurchaseToken());

            callUnityVerify(code, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every path reports isComplete true. A valid subscription that does not auto-renew counts as
     * valid only while server time is before expiry: server time 1000 with expiry 2000 gives true,
     * and equal times give false.
     */
    @Override
    public void onQuerySubValidFinish(GooglePurchase googlePurchase) {

        if(!googlePurchase.isValidSub()) { // 没有获取订阅到有效的商品
            callUnitySubsValid(googlePurchase.getProductId(), false, true);
            return;
        }

        if(googlePurchase.isAutoRenewing()) { // 订阅自动扣款 永远处于有效状态
            callUnitySubsValid(googlePurchase.getProductId(), true, true);
            return;
        }

        long curTime = googlePurchase.getServerTimeMillis();
        long expiryTime = googlePurchase.getExpiryTimeMillis();

        callUnitySubsValid(googlePurchase.getProductId(), curTime < expiryTime, true);
    }

    @Override
    public void onQuerySubValidFail(String productId, int responseCode, String msg) {
        // isComplete is false only for response code 100; every other failure code reports true,
        // always with isValid false.
        callUnitySubsValid(productId, false, responseCode != 100);
    }

    /**
     * Uses the same first-report-per-type guard as onQuerySuccess, and each purchase contributes
     * only its first product id. A null list, or a purchase with no products, throws inside the
     * try; the exception is printed, the rows added so far are kept and the type stays ready, so
     * the combined message still goes out.
     */
    @Override
    public void onQueryPurchasesAsyncCallback(String type, List<Purchase> purchases) {
        if(_queryOrderRequest == null) {
            return;
        }

        boolean isQueryFinish = false;

        if (type.equals(BillingClient.ProductType.SUBS)) {
            // 检查订阅是否已查询到
            if(!_queryOrderRequest.subReady) {
                _queryOrderRequest.subReady = true;
                isQueryFinish = true;
            }
        }
        if(type.equals(BillingClient.ProductType.INAPP)) {
            if(!_queryOrderRequest.iapReady) {
                _queryOrderRequest.iapReady = true;
                isQueryFinish = true;
            }
        }

        if(isQueryFinish) {
            try {
                for (Purchase mPurchase : purchases) {
                    String orderId = mPurchase.getOrderId();
                    String SKU = mPurchase.getProducts().get(0);
                    String token = mPurchase.getPurchaseToken();

                    JSONObject orderData = new JSONObject();
                    orderData.put("orderId", orderId);
                    orderData.put("productId", SKU);
                    orderData.put("token", token);
                    _queryOrderRequest.orders.put(orderData);
                }

            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        if(_queryOrderRequest.subReady && _queryOrderRequest.iapReady) {
            callUnityOrder(_queryOrderRequest);
        }
    }

    //private

    private void initSdk(String[] iapSkus, String[] subSkus) {

        // The verification helper reports back through this object's onVerifyFinish and
        // onVerifyError.
        _verifyPurchaseUtil = VerifyPurchaseUtil
                .getInstance()
                .setMaxVerifyTime(60)
                .setOnVerifyPurchaseListener(this)
                .build(_activity)
        ;

        // Automatic consumption is off, so the game consumes purchases through consume, and
        // verification is started explicitly in onPurchaseCompleted. build uses the activity
        // stored by init and dereferences it through isDebug, so init must come first.
        _googleBillingUtil =
                GoogleBillingUtil.getInstance()
                        .setDebugAble(isDebug())
                        .setAutoConsumeAsync(false)
                        .setAutoVerifyPurchase(null)
                        .setInAppSKUS(iapSkus)
                        .setSubsSKUS(subSkus)
                        .setOnStartSetupFinishedListener(this)
                        .setOnQueryFinishedListener(this)
                        .setOnPurchaseFinishedListener(this)
                        .setOnConsumeFinishedListener(this)
                        .setOnQueryHistoryQurchaseListener(this)
                        .setOnQueryPurchasesAsyncListener(this)
                        .build(_activity)
        ;


    }

    private boolean isDebug() {
        // The debuggable flag of the running app drives the billing helper's debug setting.
        return (_activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Wraps the setup result as {"result":bool,"code":int} for _OnInitComplete.
     */
    private void callUnityInit(boolean isComplete, int code) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", isComplete);
            jsonObject.put("code", code);

            UnityPlayer.UnitySendMessage(_u3dObjectName, _INIT_COMPLETE, jsonObject.toString());

        } catch(Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * Only the product message is URL-encoded as UTF-8, so the Unity side must decode it. The
     * request is cleared only after a successful send, so if an exception is thrown here the
     * request stays set and later queryProducts calls return early.
     */
    private void callUnityQuery(QueryProductsRequest request) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("result", request.success);
            jsonObject.put("products", request.productInfos);

            String message = jsonObject.toString();
            message = URLEncoder.encode(message, "UTF-8");

            UnityPlayer.UnitySendMessage(_u3dObjectName, _PRODUCT_QUERY_COMPLETE, message);

            _queryProductsRequest = null;

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Unlike the product message, the order list is sent unencoded; the request is cleared after
     * sending so the next queryOrders can start.
     */
    private void callUnityOrder(QueryOrdersRequest request) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orders", request.orders);

            UnityPlayer.UnitySendMessage(_u3dObjectName, _ORDER_QUERY_COMPLETE, jsonObject.toString());

            _queryOrderRequest = null;

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends productId, isValid and isComplete to _OnOrderValidComplete; isComplete separates a
     * finished check from a failure with code 100.
     */
    private void callUnitySubsValid(String productId, boolean isValid, boolean isComplete) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("productId", productId);
            jsonObject.put("isValid", isValid);
            jsonObject.put("isComplete", isComplete);

            UnityPlayer.UnitySendMessage(_u3dObjectName, _SUBS_VALID_COMPLETE, jsonObject.toString());

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The sku field is sent under the "productId" key so purchase messages match the product
     * query's naming.
     */
    private void callUnityPurchase(PurchaseInfo purchaseinfo) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", purchaseinfo.code);
            jsonObject.put("message", purchaseinfo.message);
            jsonObject.put("orderId", purchaseinfo.orderId);
            jsonObject.put("productId", purchaseinfo.sku);
            jsonObject.put("token", purchaseinfo.token);

            UnityPlayer.UnitySendMessage(_u3dObjectName, _PURCHASE_COMPLETE, jsonObject.toString());

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The order number from the consume callbacks is sent under the "token" key.
     */
    private void callUnityConsume(int code, String token) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("token", token);

            UnityPlayer.UnitySendMessage(_u3dObjectName, _CONSUME_COMPLETE, jsonObject.toString());
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Nests the verify details under "info", next to the purchase state sent as "code".
     */
    private void callUnityVerify(int code, JSONObject info) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("info", info);

            UnityPlayer.UnitySendMessage(_u3dObjectName, _VERIFY_COMPLETE, jsonObject.toString());
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    //private class

    private static class QueryProductsRequest {
        /**
         * Set when the in-app half reports; the query is sent only once this and subReady are both
         * true.
         */
        public boolean iapReady;
        public boolean subReady;
        /**
         * Cleared by onQueryFail or onQueryError and sent to Unity as "result".
         */
        public boolean success;
        /**
         * Gathers product rows from both halves in arrival order.
         */
        public JSONArray productInfos;
    }

    /**
     * Pairs the in-app and subscription purchase queries like QueryProductsRequest, but with no
     * success flag, so order messages carry no failure indicator.
     */
    private static class QueryOrdersRequest {
        public boolean iapReady;
        public boolean subReady;
        public JSONArray orders;
    }

    private static class PurchaseInfo {
        public int code;    // 0 success 1 failed 2 canceled 3 already owned 4 purchase error
        public String message;
        public String orderId;
        public String sku;
        public String token;
    }
}
