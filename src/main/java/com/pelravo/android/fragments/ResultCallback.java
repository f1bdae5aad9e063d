package com.pelravo.android.fragments;

/**
 * Single-method callback used for asynchronous billing results.
 */
public interface ResultCallback<E> {
    void onResult(E result);
}
