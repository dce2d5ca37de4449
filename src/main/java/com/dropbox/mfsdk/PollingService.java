/*
 * Service started by MFSdk.init and again after each Google Play purchase. Every start asks the
 * shared billing connection for its owned products and sends each one's response data, signature
 * and developer payload to the server through gpgpNotify. PurchasePollCallback handles each reply,
 * and onVerifyFailed is its path for a refusal.
 */
package com.dropbox.mfsdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dropbox.mfsdk.google.GoogleBillingManager;
import com.google.billing.v3.BillingProcessor;
import com.google.billing.v3.PurchaseInfo;

/**
 * Sends every owned, unconsumed Google Play purchase to the server for verification; a purchase
 * the server refuses is logged with it.
 */
public class PollingService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BillingProcessor billing = GoogleBillingManager.getInstance().billing;
        for (String productId : billing.listOwnedProducts()) {
            PurchaseInfo info = billing.getPurchaseInfo(productId);
            MfApi.gpgpNotify(info.responseData, info.signature, info.purchaseData.developerPayload,
                    new PurchasePollCallback(this, info, productId));
        }
        // Android does not restart the service after the process is killed; it runs again only on
        // the next startService.
        return START_NOT_STICKY;
    }

    void onVerifyFailed(PurchaseInfo info) {
        MfApi.log(info.responseData, info.signature, info.purchaseData.developerPayload,
                System.currentTimeMillis(), "verify failed", new LogUploadCallback(this, info));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
