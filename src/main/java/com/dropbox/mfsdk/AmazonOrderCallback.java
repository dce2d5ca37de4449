/*
 * Handles the server's reply to an order request. On success it starts an AmazonPurchaser purchase
 * for the returned order id and then records that id in AmazonOrderHolder. A failed request
 * triggers nothing here.
 */
package com.dropbox.mfsdk;

import com.dropbox.mfsdk.amazon.AmazonOrderHolder;
import com.dropbox.mfsdk.amazon.AmazonPurchaser;
import com.dropbox.mfsdk.http.HttpCallback;
import com.dropbox.mfsdk.model.OrderInfo;

class AmazonOrderCallback extends HttpCallback<OrderInfo> {
    final MFSdk sdk;

    AmazonOrderCallback(MFSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onResponse(OrderInfo response) {
        new AmazonPurchaser().purchase(MFSdk.mContext, response.order_id);
        AmazonOrderHolder.orderId = response.order_id;
    }

    @Override
    public void onFailure(int resultCode, String msg) {

    }
}
