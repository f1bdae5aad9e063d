package com.pelravo.android.purchase.model;

/**
 * Outcome of loading the product list: success, the server response (null on failure), whether it
 * came from a restore, and an error message when the server gave one.
 */
public class PurchaseResult {

    private final boolean success;
    /**
     * This is null when success is false.
     */
    private final PurchaseResponse purchaseResponse;
    private final boolean restore;
    private final String message;

    /**
     * The message is null when the server gave none.
     */
    public PurchaseResult(boolean success, PurchaseResponse purchaseResponse, boolean restore) {
        this(success, purchaseResponse, restore, null);
    }

    public PurchaseResult(boolean success, PurchaseResponse purchaseResponse, boolean restore, String message) {
        this.success = success;
        this.purchaseResponse = purchaseResponse;
        this.restore = restore;
        this.message = message;
    }

    public PurchaseResponse getPurchaseResponse() {
        return purchaseResponse;
    }
}
