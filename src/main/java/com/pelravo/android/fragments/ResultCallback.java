/*
 * A callback that delivers one result of type E to onResult.
 */
package com.pelravo.android.fragments;

public interface ResultCallback<E> extends Callback2<E> {
    void onResult(E result);
}
