package com.dropbox.mfsdk.google;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.PollingService;
import com.google.billing.v3.BillingProcessor;
import com.google.billing.v3.PurchaseInfo;

/**
 * Buys extra "sku" in Google Play with the server order id "extraData" as the developer payload;
 * a bought item goes to PollingService for verification, a cancel or error fails result 3.
 */
public class GPBridgeActivity extends Activity implements BillingProcessor.IBillingHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String sku = getIntent().getStringExtra("sku");
        String orderId = getIntent().getStringExtra("extraData");
        // The server order id travels as the developer payload; PollingService sends it back with
        // the purchase.
        GoogleBillingManager.getInstance().billing.purchase(this, sku, orderId, this);
    }

    @Override
    public void onProductPurchased(String productId, PurchaseInfo details) {
        // No result is reported here; the purchase goes to PollingService for server verification.
        startService(new Intent(this, PollingService.class));
        finish();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // A cancel and an error both fail result 3 with the billing error code.
        MFSdk.mfContext.listener.onFaild(3, errorCode, "purchase cancelled or failed");
        finish();
    }
}
