// Stand-in for the Google Play billing library (not the real one). It answers unpaid: a purchase
// is cancelled unless a test's own call to setNextPurchasePaid(true) lets the next one through.
// Bought items stay owned until consumed.
package com.google.billing.v3;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingProcessor {
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;

    public interface IBillingHandler {
        void onProductPurchased(String productId, PurchaseInfo details);

        void onBillingError(int errorCode, Throwable error);
    }

    private static boolean nextPurchasePaid;

    private final Map<String, PurchaseInfo> owned = new LinkedHashMap<>();

    public BillingProcessor(Context context) {
    }

    public static void setNextPurchasePaid(boolean paid) {
        nextPurchasePaid = paid;
    }

    public void purchase(Activity activity, String productId, String developerPayload, IBillingHandler handler) {
        if (!nextPurchasePaid) {
            handler.onBillingError(BILLING_RESPONSE_RESULT_USER_CANCELED, null);
            return;
        }
        nextPurchasePaid = false;
        JSONObject json = new JSONObject(true);
        json.put("orderId", "GPA." + UUID.randomUUID());
        json.put("packageName", activity.getPackageName());
        json.put("productId", productId);
        json.put("purchaseTime", System.currentTimeMillis());
        json.put("developerPayload", developerPayload);
        json.put("purchaseToken", UUID.randomUUID().toString());
        String responseData = json.toJSONString();
        PurchaseInfo info = new PurchaseInfo(responseData, Integer.toHexString(responseData.hashCode()),
                new PurchaseData(productId, developerPayload));
        owned.put(productId, info);
        handler.onProductPurchased(productId, info);
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<>(owned.keySet());
    }

    public PurchaseInfo getPurchaseInfo(String productId) {
        return owned.get(productId);
    }

    public boolean consumePurchase(String productId) {
        return owned.remove(productId) != null;
    }
}
