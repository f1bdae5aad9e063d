package com.pelravo.android.subscription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pelravo.android.Callback;
import com.pelravo.android.R;
import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;

/**
 * Offers the subscription that removes ads. "Subscribe" opens the subscription screen
 * (InAppPurchaseFragment, the "Remove Ads" page of MainActivity) and reports true; "Not now"
 * reports false. A user who already has an active subscription is told so, and the button
 * opens the same screen, where it can be managed.
 */
public class SubscriptionDialog extends DialogFragment {

    private Callback<Boolean> callback;

    public static SubscriptionDialog newInstance(Callback<Boolean> callback) {
        SubscriptionDialog dialog = new SubscriptionDialog();
        // The callback is a plain field, not in the arguments Bundle: a dialog the system
        // recreates after a configuration change or process death has none, so finish checks for
        // null.
        dialog.callback = callback;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_subscription, container, false);
        TextView message = view.findViewById(R.id.tv_subscription_message);
        // Only the message differs for an active subscriber; both buttons act the same either way.
        if (AppPreferences.getInstance(requireContext()).isPremiumUser()) {
            message.setText(R.string.active_subscriber);
        }
        view.findViewById(R.id.btn_subscribe).setOnClickListener(v -> {
            CommonUtils.openMainWithFragment(requireContext(), getString(R.string.nav_remove_ads));
            // Reports true once the screen is asked to open, not once a purchase is made.
            finish(true);
        });
        view.findViewById(R.id.btn_not_now).setOnClickListener(v -> finish(false));
        return view;
    }

    private void finish(boolean accepted) {
        if (callback != null) {
            callback.onResult(accepted);
        }
        dismiss();
    }
}
