/*
 * Walks the ad and billing managers through a typical Unity session and prints each step together
 * with the messages it produced, asserting nothing. Each call is followed by step, which runs the
 * main looper's pending tasks so that posted answers arrive before printing; printed remembers how
 * far the message list was already shown, so each message appears once.
 */
package com.galvatix.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays Unity's part, which can't run here: calls the managers as a game would and prints each
 * message that Unity receives. Not part of the test run; README names the command that runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    /**
     * Index of the first message in UnityPlayer.messages not yet printed.
     */
    private int printed;

    @Test
    public void playAsUnity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        AdsManager ads = AdsManager.Instance();
        ads.init(activity, null);
        ads.setAdsHandler("AdsHandler");
        step("hasVideoAds() before initAds: " + ads.hasVideoAds());
        ads.initAds();
        step("initAds(), then hasVideoAds(): " + ads.hasVideoAds());
        ads.showVideoAds();
        step("showVideoAds()");

        AppBillingManager billing = AppBillingManager.Instance();
        billing.init(activity);
        // Type 1 is the in-app product and type 2 the subscription.
        billing.unitySetupBilling("BillingHandler", "[{\"sku\":\"gems_100\",\"type\":1},{\"sku\":\"vip_month\",\"type\":2}]");
        step("unitySetupBilling(gems_100 in-app, vip_month subscription)");
        billing.queryProducts();
        step("queryProducts()");
        billing.queryOrders();
        step("queryOrders()");
        // No payment was arranged, so this purchase is not paid.
        billing.purchase("gems_100");
        step("purchase(gems_100), unpaid");
        // An order id that was never bought.
        billing.consume("GPA.0000");
        step("consume(GPA.0000)");
        billing.validSubscription("vip_month", "GPA.0000");
        step("validSubscription(vip_month, GPA.0000)");
    }

    /** Lets the main looper deliver what is pending, then prints the call and Unity's new messages. */
    private void step(String call) {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("> " + call);
        for (; printed < UnityPlayer.messages.size(); printed++) {
            String[] message = UnityPlayer.messages.get(printed);
            System.out.println("    " + message[0] + "." + message[1] + " " + message[2]);
        }
    }
}
