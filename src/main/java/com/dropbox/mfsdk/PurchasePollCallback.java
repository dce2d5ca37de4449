/*
 * Handles the server's verification reply for a purchase. A body of exactly "ok" consumes the
 * purchase, reports result 3 to the SDK listener and tracks the purchase using
 * GlobalConfig.amount. Any other body is passed back to PollingService.onVerifyFailed, and an HTTP
 * failure does nothing here.
 */
package com.dropbox.mfsdk;

import com.dropbox.mfsdk.analytics.EventTracker;
import com.dropbox.mfsdk.google.GoogleBillingManager;
import com.dropbox.mfsdk.http.HttpCallback;
import com.google.billing.v3.PurchaseInfo;

class PurchasePollCallback extends HttpCallback<String> {

    final PollingService service;
    final PurchaseInfo purchaseInfo;
    final String productId;

    PurchasePollCallback(PollingService service, PurchaseInfo purchaseInfo, String id) {
        this.service = service;
        this.purchaseInfo = purchaseInfo;
        this.productId = id;
    }

    @Override
    public void onResponse(String response) {
        // The comparison is exact and case-sensitive, so "OK" or "ok " with trailing whitespace
        // counts as a failed verification.
        if (response.equals("ok")) {

            GoogleBillingManager.getInstance().billing
                    .consumePurchase(purchaseInfo.purchaseData.productId);

            MFSdk.mfContext.listener.onSuccess(3, "success");
    
            // Double.valueOf turns the default "0" into 0.0 but throws NumberFormatException for
            // non-numeric text such as "".
            EventTracker.getInstance().trackPurchase(productId, Double.valueOf(GlobalConfig.amount));
            
        } else {
            service.onVerifyFailed(purchaseInfo);
        }
    }

    @Override
    public void onFailure(int resultCode, String msg) {

    }
}
