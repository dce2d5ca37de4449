/*
 * Once the server creates a pay order, builds a signed pay-center URL from the app id, user uuid,
 * order id, product, stored token, extInfo and device type, then opens MFActivity with it.
 * Crypto.signQuery signs the same eight fields that are appended to the URL, so the map and the
 * URL must list matching values. The values are concatenated into the URL as they are. A failed
 * order request does nothing here.
 */
package com.dropbox.mfsdk;

import android.content.Context;
import android.content.Intent;

import com.dropbox.mfsdk.http.HttpCallback;
import com.dropbox.mfsdk.model.PayOrder;
import com.dropbox.mfsdk.request.RemoteRequestUrl;
import com.dropbox.mfsdk.utils.Crypto;
import com.dropbox.mfsdk.utils.PrefStore;
import com.dropbox.mfsdk.view.MFActivity;

import java.util.HashMap;
import java.util.Map;

class PayCenterCallback extends HttpCallback<PayOrder> {
    final MFSdk sdk;
    final Context context;
    final String productId;
    final String extInfo;

    PayCenterCallback(MFSdk sdk, Context context, String productId, String extInfo) {
        this.sdk = sdk;
        this.context = context;
        this.productId = productId;
        this.extInfo = extInfo;
    }

    @Override
    public void onResponse(PayOrder response) {

        String token = PrefStore.getInstance(context).get("token");

        Map<String, String> params = new HashMap<>();

        params.put("app_id", MFSdk.mfContext.appId);
        params.put("uuid", GlobalConfig.uuid);
        params.put("order_id", response.id);
        params.put("product_id", productId);
        // The map holds the string "1" and the URL appends the int 1. Both render as the same
        // text, so the signed value matches what is sent.
        params.put("tag", "1");
        params.put("token", token);
        params.put("extInfo", extInfo);
        params.put("device_type", GlobalConfig.deviceType);

        String sign = Crypto.signQuery(params);

        String url = RemoteRequestUrl.PayCenter() + "?" +
                "app_id=" + MFSdk.mfContext.appId +
                "&uuid=" + GlobalConfig.uuid +
                "&order_id=" + response.id +
                "&product_id=" + productId +
                "&tag=" + 1 +
                "&token=" + token +
                "&extInfo=" + extInfo +
                "&device_type=" + GlobalConfig.deviceType +
                "&signature=" + sign;

        Intent intent = new Intent(context, MFActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the stored Context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // MFActivity receives the value 103 under "V", the signed URL under "R" and the product id
        // under "P".
        intent.putExtra("V", 103);
        intent.putExtra("R", url);
        intent.putExtra("P", productId);

        context.startActivity(intent);
    }

    @Override
    public void onFailure(int resultCode, String msg) {

    }
}
