/*
 * Dagger members injector that fills the public purchaseManager field of a PurchaseCheckTask from
 * a provider.
 */
package com.pelravo.android.fragments;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchaseCheckTaskMembersInjector implements MembersInjector<PurchaseCheckTask> {
  private final Provider<PurchaseManager> purchaseManagerProvider;

  public PurchaseCheckTaskMembersInjector(Provider<PurchaseManager> purchaseManagerProvider) {
    this.purchaseManagerProvider = purchaseManagerProvider;
  }

  @Override
  public void injectMembers(PurchaseCheckTask instance) {
    // Asks the provider on each call, so whether instances are shared depends on how the provider
    // is scoped.
    injectPurchaseManager(instance, purchaseManagerProvider.get());
  }

  public static void injectPurchaseManager(PurchaseCheckTask instance,
      PurchaseManager purchaseManager) {
    instance.purchaseManager = purchaseManager;
  }
}
