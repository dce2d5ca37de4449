// Stand-in for the Google Play billing library (not the real one): the fields of a purchase.
package com.google.billing.v3;

public class PurchaseData {
    public final String productId;
    public final String developerPayload;

    public PurchaseData(String productId, String developerPayload) {
        this.productId = productId;
        this.developerPayload = developerPayload;
    }
}
