package com.pelravo.android;

/**
 * Receives one value, typically the outcome of an asynchronous step (a dialog choice, an ad load,
 * a remote config fetch, a clicked word). Lambdas target it.
 *
 * @param <T> the type of the value
 */
@FunctionalInterface
public interface Callback2<T> {

    void accept(T value);
}
