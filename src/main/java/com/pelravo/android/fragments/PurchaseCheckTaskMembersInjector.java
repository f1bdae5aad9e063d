package com.pelravo.android.fragments;

import dagger.MembersInjector;

public final class PurchaseCheckTaskMembersInjector implements MembersInjector<PurchaseCheckTask> {
  public static void injectPurchaseManager(PurchaseCheckTask instance,
      PurchaseManager purchaseManager) {
    instance.purchaseManager = purchaseManager;
  }
}
