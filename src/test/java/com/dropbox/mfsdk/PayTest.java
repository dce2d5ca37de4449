/*
 * Covers MFSdk.Pay along each of its routes. With an empty channel it opens MFActivity on a signed
 * pay-center URL, whose "Morefun" JavaScript bridge can close, open a browser, hand off to
 * GPBridgeActivity, or pay through Amazon. With channel "google" it goes through GPBridgeActivity
 * and PollingService, and with "amazon" it buys directly. Outcomes arrive as result code 3.
 * setNextPurchasePaid on BillingProcessor and PurchasingService decides whether a purchase
 * succeeds. GoogleBillingManager's singleton is cleared before each test so billing state does not
 * carry over.
 */
package com.dropbox.mfsdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.amazon.device.iap.PurchasingService;
import com.appsflyer.AppsFlyerLib;
import com.dropbox.mfsdk.amazon.AmazonOrderHolder;
import com.dropbox.mfsdk.amazon.AmazonPayConfig;
import com.dropbox.mfsdk.google.GPBridgeActivity;
import com.dropbox.mfsdk.google.GoogleBillingManager;
import com.dropbox.mfsdk.utils.Crypto;
import com.dropbox.mfsdk.view.MFActivity;
import com.google.billing.v3.BillingProcessor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Payments: web pay center, Google Play, Amazon, and the pay switch. */
public class PayTest extends SdkTestBase {
    ShadowApplication app;

    @Before
    public void freshBilling() throws Exception {
        // SdkTestBase does not reset this singleton, so it is nulled here by reflection. Otherwise
        // a billing processor from an earlier test would be reused.
        Field f = GoogleBillingManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // Both stores start unpaid, so each test opts into a paid purchase explicitly.
        BillingProcessor.setNextPurchasePaid(false);
        PurchasingService.setNextPurchasePaid(false);
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    void login() {
        initSdk();
        MFSdk.getInstance().Login3(game);
        awaitResult("onSuccess 2");
        // Activities started during login are dropped, so payStarts only sees what Pay starts.
        app.clearNextStartedActivities();
    }

    Intent payStarts(Class<?> type) {
        MFSdk.getInstance().Pay(game, "gem1", "4.99", "ext");
        // Pay starts its activity only after asynchronous work, so the test polls until one
        // appears.
        await(() -> app.peekNextStartedActivity() != null);
        Intent i = app.getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    WebView payPage(Intent i) {
        MFActivity a = Robolectric.buildActivity(MFActivity.class, i).setup().get();
        // Walks content, then three first children down to the WebView. This depends on
        // MFActivity's layout nesting; changing that layout breaks the cast.
        return (WebView) ((ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    MFActivity js(Intent i, String method, String arg) throws Exception {
        // Each call builds a fresh MFActivity from the same intent, so successive js calls in one
        // test run on separate pages.
        WebView web = payPage(i);
        Object bridge = shadowOf(web).getJavascriptInterface("Morefun");
        Method m = bridge.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(bridge, arg);
        // Whatever the bridge method posts to the main thread runs before the caller checks
        // isFinishing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (MFActivity) web.getContext();
    }

    @Test
    public void webPayCenterOpensSignedPageAndCloseGivesResult3() throws Exception {
        login();
        // With the pay switch off, Pay reports onFaild 3 and starts no activity.
        GlobalConfig.payEnabled = false;
        MFSdk.getInstance().Pay(game, "gem1", "4.99", "ext");
        awaitResult("onFaild 3 ");
        assertNull(app.getNextStartedActivity());
        GlobalConfig.payEnabled = true;
        Intent i = payStarts(MFActivity.class);
        assertEquals(103, i.getIntExtra("V", 0));
        String url = i.getStringExtra("R");
        Map<String, String> q = new HashMap<>();
        // Each pair is split at '=' without URL decoding, which holds only while values contain
        // neither '=' nor escaped characters.
        for (String kv : url.substring(url.indexOf('?') + 1).split("&")) {
            q.put(kv.split("=")[0], kv.split("=")[1]);
        }
        // The signature is removed before recomputing signQuery over the remaining parameters.
        String sig = q.remove("signature");
        assertEquals(Crypto.signQuery(q), sig);
        // GP100001 is the order id the server issues for this Pay.
        assertEquals("GP100001", q.get("order_id"));
        assertEquals("gem1", q.get("product_id"));
        assertEquals(url, shadowOf(payPage(i)).getLastLoadedUrl());
        assertTrue(js(i, "onClose", "").isFinishing());
        assertEquals("onSuccess 3 success", awaitResult("onSuccess 3"));
    }

    @Test
    public void payCenterBackBrowserAndGoogleExit() throws Exception {
        login();
        Intent i = payStarts(MFActivity.class);
        MFActivity a = Robolectric.buildActivity(MFActivity.class, i).setup().get();
        // The back button is found by its resource name and reports onFaild 3 with 208 fail.
        a.findViewById(a.getResources().getIdentifier("back", "id", a.getPackageName())).performClick();
        assertTrue(a.isFinishing());
        assertEquals("onFaild 3 208 fail", awaitResult("onFaild 3"));

        assertTrue(js(i, "onActivateBrowser", "http://shop.example/x").isFinishing());
        Intent view = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://shop.example/x", view.getDataString());

        // The Google hand-off carries Pay's sku and the page's argument as extraData.
        assertTrue(js(i, "onCallGooglePay", "order-7").isFinishing());
        Intent gp = app.getNextStartedActivity();
        assertEquals(GPBridgeActivity.class.getName(), gp.getComponent().getClassName());
        assertEquals("gem1", gp.getStringExtra("sku"));
        assertEquals("order-7", gp.getStringExtra("extraData"));
    }

    @Test
    public void payCenterAmazonChoiceNotifiesPageOrderThenUnpaidFails() throws Exception {
        login();
        Intent i = payStarts(MFActivity.class);
        // Opening the pay center already sets AmazonPayConfig.sku from Pay's product id.
        assertEquals("gem1", AmazonPayConfig.sku);
        PurchasingService.setNextPurchasePaid(true);
        js(i, "onCallAmazonPay", "GP100001");
        assertEquals("onSuccess 3 success", awaitResult("onSuccess 3"));
        assertTrue(server.isPaid("GP100001"));
        js(i, "onCallAmazonPay", "GP100001");
        // The second purchase is not paid, so it reports onFaild 3 with -1 FAILED.
        assertEquals("onFaild 3 -1 FAILED", awaitResult("onFaild 3"));
    }

    @Test
    public void googlePlayPurchaseVerifiedConsumesAndTracks() throws Exception {
        GlobalConfig.channel = "google";
        login();
        BillingProcessor.setNextPurchasePaid(true);
        Intent i = payStarts(GPBridgeActivity.class);
        assertEquals("gem1", i.getStringExtra("sku"));
        String order = i.getStringExtra("extraData");
        // Started services are cleared so the next one read is the one GPBridgeActivity starts.
        app.clearStartedServices();
        Robolectric.buildActivity(GPBridgeActivity.class, i).setup();
        BillingProcessor billing = GoogleBillingManager.getInstance().billing;
        // The SDK's order id travels to Google Play as the purchase's developerPayload.
        assertEquals(order, billing.getPurchaseInfo("gem1").purchaseData.developerPayload);
        assertEquals(PollingService.class.getName(), app.getNextStartedService().getComponent().getClassName());
        // Robolectric only records the start request, so the service is built and started by hand;
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(PollingService.class).create().startCommand(0, 1);
        awaitResult("onSuccess 3");
        assertTrue(server.isPaid(order));
        // An empty owned list shows the verified purchase was consumed.
        assertTrue(billing.listOwnedProducts().isEmpty());
        AppsFlyerLib af = AppsFlyerLib.getInstance();
        assertEquals("af_purchase", af.events.get(af.events.size() - 1));
        // The revenue comes from the "4.99" price string passed to Pay.
        assertEquals(4.99, (Double) af.eventValues.get(af.eventValues.size() - 1).get("af_revenue"), 0.001);
        // A verified purchase sends no log entry.
        assertTrue(server.logs().isEmpty());
    }

    @Test
    public void googlePlayUnpaidFailsAndRefusedPurchaseIsLoggedThenConsumed() throws Exception {
        GlobalConfig.channel = "google";
        login();
        Robolectric.buildActivity(GPBridgeActivity.class, payStarts(GPBridgeActivity.class)).setup();
        // An unpaid Google purchase reports onFaild 3 with error code 1, and nothing is left
        // owned.
        awaitResult("onFaild 3 1 ");
        BillingProcessor billing = GoogleBillingManager.getInstance().billing;
        assertTrue(billing.listOwnedProducts().isEmpty());

        BillingProcessor.setNextPurchasePaid(true);
        // The intent is built by hand with an order id the server never issued. The paid purchase
        // is refused, its order id is logged to the server, and the purchase is still consumed,
        // with no success reported.
        Robolectric.buildActivity(GPBridgeActivity.class, new Intent(game, GPBridgeActivity.class)
                .putExtra("sku", "gem2").putExtra("extraData", "GP-never-issued")).setup();
        Robolectric.buildService(PollingService.class).create().startCommand(0, 1);
        await(() -> billing.listOwnedProducts().isEmpty());
        assertEquals(List.of("GP-never-issued"), server.logs());
        assertFalse(results.contains("onSuccess 3 success"));
    }

    @Test
    public void amazonPurchaseNotifiesOrderThenUnpaidFails() {
        GlobalConfig.channel = "amazon";
        login();
        PurchasingService.setNextPurchasePaid(true);
        MFSdk.getInstance().Pay(game, "gem3", "1.99", "ext");
        assertEquals("onSuccess 3 success", awaitResult("onSuccess 3"));
        assertEquals("gem3", AmazonPayConfig.sku);
        // AmazonOrderHolder.orderId holds the order the Amazon flow used, which the server now
        // marks paid.
        assertTrue(server.isPaid(AmazonOrderHolder.orderId));
        MFSdk.getInstance().Pay(game, "gem3", "1.99", "ext");
        awaitResult("onFaild 3 ");
    }
}
