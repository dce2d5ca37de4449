/*
 * Handles the server's reply to a purchase log upload. The body is parsed as a ServerResponse, and
 * the purchase is consumed through GoogleBillingManager only when messageCode is 10770. Parse
 * errors and HTTP failures are only logged.
 */
package com.dropbox.mfsdk;

import com.alibaba.fastjson.JSONObject;
import com.dropbox.mfsdk.google.GoogleBillingManager;
import com.dropbox.mfsdk.http.HttpCallback;
import com.dropbox.mfsdk.http.ServerResponse;
import com.dropbox.mfsdk.log.LogUtil;
import com.google.billing.v3.PurchaseInfo;

class LogUploadCallback extends HttpCallback<String> {

    final PollingService service;
    final PurchaseInfo purchaseInfo;

    LogUploadCallback(PollingService service, PurchaseInfo purchaseInfo) {
        this.service = service;
        this.purchaseInfo = purchaseInfo;
    }

    @Override
    public void onResponse(String response) {

        LogUtil.log(response);

        try {
            // LogUploadTypeRef keeps the generic type ServerResponse<String> available to fastjson
            // at runtime. If parsing fails, or a null result reaches output.messageCode, the
            // exception is caught below.
            ServerResponse<String> output = JSONObject.parseObject(response, new LogUploadTypeRef(this));

            if (output.messageCode == 10770) {
                LogUtil.log("log upload success");
                GoogleBillingManager.getInstance().billing.consumePurchase(purchaseInfo.purchaseData.productId);
            }

        }catch (Exception ex){
            LogUtil.log("log upload server response exception!");
        }
    }

    @Override
    public void onFailure(int resultCode, String msg) {
        LogUtil.log("log upload server err");
    }
}
