/*
 * Once the server has created an order, opens GPBridgeActivity and passes it the requested sku and
 * the server's order id under "extraData". A failed order request does nothing here.
 */
package com.dropbox.mfsdk;

import android.content.Context;
import android.content.Intent;

import com.dropbox.mfsdk.google.GPBridgeActivity;
import com.dropbox.mfsdk.http.HttpCallback;
import com.dropbox.mfsdk.model.OrderInfo;

class GpBridgeCallback extends HttpCallback<OrderInfo> {
    final MFSdk sdk;
    final Context context;
    final String sku;

    GpBridgeCallback(MFSdk sdk, Context context, String sku) {
        this.sdk = sdk;
        this.context = context;
        this.sku = sku;
    }

    @Override
    public void onResponse(OrderInfo response) {

        Intent intent = new Intent(context, GPBridgeActivity.class);

        // Android rejects startActivity from a non-Activity Context unless FLAG_ACTIVITY_NEW_TASK
        // is set. The stored Context is not guaranteed to be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sku", sku);
        intent.putExtra("extraData", response.order_id);

        context.startActivity(intent);
    }

    @Override
    public void onFailure(int resultCode, String msg) {

    }
}
