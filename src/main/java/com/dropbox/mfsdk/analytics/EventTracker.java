/*
 * Singleton that sends AppsFlyer events: af_login with an optional duration,
 * af_complete_registration, and af_purchase with the product id and revenue. markLoginStart and
 * trackLogin share loginStart, so the duration runs from the latest mark to the next login.
 */
package com.dropbox.mfsdk.analytics;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.dropbox.mfsdk.MFSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports login, registration and purchase events to AppsFlyer.
 */
public class EventTracker {
    private static EventTracker instance;

    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /**
     * 0 means no mark is pending. trackLogin resets it, so one mark times only one login.
     */
    private long loginStart;

    /** A login screen was chosen; the next login reports how long it took. */
    public void markLoginStart() {
        loginStart = System.currentTimeMillis();
    }

    public void trackLogin() {
        Map<String, Object> values = new HashMap<>();
        if (loginStart != 0) {
            // Example: a mark at 1000 ms and a login at 4500 ms give a duration of 3500.
            values.put("duration", System.currentTimeMillis() - loginStart);
            loginStart = 0;
        }
        // Uses MFSdk.mContext, which is set only by init.
        AppsFlyerLib.getInstance().logEvent(MFSdk.mContext, "af_login", values);
    }

    public void trackRegistration(Context context) {
        AppsFlyerLib.getInstance().logEvent(context, "af_complete_registration", new HashMap<String, Object>());
    }

    public void trackPurchase(String productId, double amount) {
        Map<String, Object> values = new HashMap<>();
        values.put("af_content_id", productId);
        values.put("af_revenue", amount);
        AppsFlyerLib.getInstance().logEvent(MFSdk.mContext, "af_purchase", values);
    }
}
