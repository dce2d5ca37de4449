/*
 * One object serves as both the Amazon purchasing listener and the HTTP callback for its own
 * server notification. purchase only starts the store flow for the sku and logs orderId. The order
 * id sent to the server later is read from AmazonOrderHolder, so that static must be set before
 * the purchase completes. A store status other than SUCCESSFUL fails result 3, with the status
 * name as the message.
 */
package com.dropbox.mfsdk.amazon;

import android.content.Context;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.PurchaseResponse;
import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.MfApi;
import com.dropbox.mfsdk.http.HttpCallback;
import com.dropbox.mfsdk.log.LogUtil;

/**
 * Buys AmazonPayConfig.sku; the purchase result arrives later at the one MFSdk.init registered, and
 * a successful one is sent to the server with AmazonOrderHolder.orderId, then reported as result 3.
 */
public class AmazonPurchaser extends HttpCallback<String> implements PurchasingListener {

    public void purchase(Context context, String orderId) {
        LogUtil.log("amazon purchase for order " + orderId);
        PurchasingService.purchase(AmazonPayConfig.sku);
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        if (response.getRequestStatus() == PurchaseResponse.RequestStatus.SUCCESSFUL) {
            // Passing this as the callback routes the server's reply to onResponse or onFailure
            // below.
            MfApi.amazonNotify(response.getUserId(), response.getReceiptId(), AmazonOrderHolder.orderId, this);
        } else {
            MFSdk.mfContext.listener.onFaild(3, -1, "" + response.getRequestStatus());
        }
    }

    @Override
    public void onResponse(String response) {
        MFSdk.mfContext.listener.onSuccess(3, "success");
    }

    @Override
    public void onFailure(int resultCode, String msg) {
        MFSdk.mfContext.listener.onFaild(3, resultCode, msg);
    }
}
