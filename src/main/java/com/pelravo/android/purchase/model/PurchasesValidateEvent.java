package com.pelravo.android.purchase.model;

/**
 * EventBus event: the outcome of validating a purchase token. On success it holds the server's
 * validation result; on failure the purchase that was sent (null when the cause is unknown) and
 * whether a network problem was the cause.
 */
public class PurchasesValidateEvent {

    private PurchaseValidationResult purchaseValidationResult;
    private PurchaseDetails purchaseDetails;
    private final boolean restore;
    private boolean netwokIssue;

    /**
     * This is the success form: purchaseDetails stays null and netwokIssue stays false.
     */
    public PurchasesValidateEvent(PurchaseValidationResult purchaseValidationResult, boolean restore) {
        this.purchaseValidationResult = purchaseValidationResult;
        this.restore = restore;
    }

    /**
     * This is the failure form: purchaseValidationResult stays null.
     */
    public PurchasesValidateEvent(PurchaseDetails purchaseDetails, boolean restore, boolean netwokIssue) {
        this.purchaseDetails = purchaseDetails;
        this.restore = restore;
        this.netwokIssue = netwokIssue;
    }

    public PurchaseValidationResult getPurchaseValidationResult() {
        return purchaseValidationResult;
    }

    public PurchaseDetails getPurchaseDetails() {
        return purchaseDetails;
    }

    public boolean isRestore() {
        return restore;
    }

    public boolean isNetwokIssue() {
        return netwokIssue;
    }
}
