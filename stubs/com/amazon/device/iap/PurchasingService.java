// Stand-in for the Amazon in-app purchasing SDK (not the real one). It answers unpaid: a purchase
// fails unless a test's own call to setNextPurchasePaid(true) lets the next one through. The
// result reaches the registered listener later, on the main thread, as the real service does.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.PurchaseResponse;

import java.util.UUID;

public class PurchasingService {
    private static PurchasingListener listener;
    private static boolean nextPurchasePaid;
    private static String userId = UUID.randomUUID().toString();

    public static void setNextPurchasePaid(boolean paid) {
        nextPurchasePaid = paid;
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    /** Starts buying sku; returns the request id. */
    public static String purchase(String sku) {
        // The id is returned as a String. The real service returns a RequestId object.
        String requestId = UUID.randomUUID().toString();
        PurchaseResponse response = nextPurchasePaid
                ? new PurchaseResponse(PurchaseResponse.RequestStatus.SUCCESSFUL, userId, sku + ":" + requestId)
                : new PurchaseResponse(PurchaseResponse.RequestStatus.FAILED, userId, null);
        nextPurchasePaid = false;
        PurchasingListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onPurchaseResponse(response));
        }
        return requestId;
    }
}
