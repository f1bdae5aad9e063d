package com.pelravo.android.premium;

import androidx.fragment.app.DialogFragment;

import com.pelravo.android.Callback;
import com.pelravo.android.Callback2;
import com.pelravo.android.subscription.SubscriptionDialog;

/**
 * The dialogs offered from an ad block. "Remove ads" is the subscription offer: the dialog opens
 * the subscription screen (InAppPurchaseFragment) when the user accepts.
 */
public final class AdDialogs {

    /**
     * This class only has static methods and is never instantiated.
     */
    private AdDialogs() {
    }

    /**
     * @param callback told true when the user went on to the subscription screen, false when the
     *                 offer was declined
     * @return the dialog, to be shown by the caller
     */
    public static DialogFragment showAdDialog(Callback2<Boolean> callback) {
        // SubscriptionDialog takes a Callback, so the caller's Callback2 is wrapped in one. The
        // answer passes through unchanged. The dialog is returned but not shown here.
        return SubscriptionDialog.newInstance(new Callback<Boolean>() {
            @Override
            public void onResult(Boolean accepted) {
                callback.accept(accepted);
            }
        });
    }
}
