/*
 * Writes a PurchaseManager into the fragment's injected field. injectMembers takes a value from
 * the provider on each call, while the static method lets a caller that already holds the manager
 * set it directly. Both rely on the field being visible within the package.
 */
package com.pelravo.android.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InAppPurchaseFragment_MembersInjector implements MembersInjector<InAppPurchaseFragment> {
  private final Provider<PurchaseManager> purchaseServiceProvider;

  public InAppPurchaseFragment_MembersInjector(Provider<PurchaseManager> purchaseServiceProvider) {
    this.purchaseServiceProvider = purchaseServiceProvider;
  }

  @Override
  public void injectMembers(InAppPurchaseFragment instance) {
    injectPurchaseService(instance, purchaseServiceProvider.get());
  }


    public static void injectPurchaseService(InAppPurchaseFragment instance, PurchaseManager purchaseService) {
        instance.purchaseService = purchaseService;
    }
}
