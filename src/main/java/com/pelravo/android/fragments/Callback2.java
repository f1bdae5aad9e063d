package com.pelravo.android.fragments;

/**
 * Single-method callback for asynchronous billing results (BillingHelper, PurchaseManager).
 * ResultCallback is the same callback under its other name: it extends this one, so an anonymous
 * ResultCallback goes wherever a Callback2 is asked for.
 */
public interface Callback2<T> {
    /**
     * Receives the outcome of one asynchronous billing call.
     */
    void onResult(T result);
}
