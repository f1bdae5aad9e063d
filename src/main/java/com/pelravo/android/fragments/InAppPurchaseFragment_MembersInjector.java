package com.pelravo.android.fragments;

import dagger.MembersInjector;

/**
 * Writes the injected manager straight into the package-visible field.
 */
public final class InAppPurchaseFragment_MembersInjector implements MembersInjector<InAppPurchaseFragment> {

    public static void injectPurchaseService(InAppPurchaseFragment instance, PurchaseManager purchaseService) {
        instance.purchaseService = purchaseService;
    }
}
