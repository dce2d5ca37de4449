// Stand-in for the Amazon in-app purchasing SDK (not the real one): the result of a purchase.
package com.amazon.device.iap.model;

public class PurchaseResponse {
    public enum RequestStatus { SUCCESSFUL, FAILED }

    private final RequestStatus status;
    private final String userId;
    private final String receiptId;

    public PurchaseResponse(RequestStatus status, String userId, String receiptId) {
        this.status = status;
        this.userId = userId;
        this.receiptId = receiptId;
    }

    public RequestStatus getRequestStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getReceiptId() {
        return receiptId;
    }
}
