/*
 * Lazy singleton whose BillingProcessor is built from MFSdk.mContext, so the first getInstance
 * call must come after MFSdk.init has set that context.
 */
package com.dropbox.mfsdk.google;

import com.dropbox.mfsdk.MFSdk;
import com.google.billing.v3.BillingProcessor;

/**
 * Holds the one Google Play billing connection of the game.
 */
public class GoogleBillingManager {
    private static GoogleBillingManager instance;

    public final BillingProcessor billing;

    private GoogleBillingManager() {
        billing = new BillingProcessor(MFSdk.mContext);
    }

    public static GoogleBillingManager getInstance() {
        if (instance == null) {
            instance = new GoogleBillingManager();
        }
        return instance;
    }
}
