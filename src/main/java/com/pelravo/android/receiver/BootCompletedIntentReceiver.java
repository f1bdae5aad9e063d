/*
 * Restarts the clipboard service after the device boots, but only when both the copy-to-translate
 * setting and the copy-to-translate feature flag read from AppPreferences are true.
 */
package com.pelravo.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;

public class BootCompletedIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        boolean isCopyToTranslateEnabled = preferences.isCopyToTranslate();
        boolean shouldStartClipboardService = preferences.isCopyToTranslateFeature();
        // Any other broadcast action is ignored, even with both preferences on.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && isCopyToTranslateEnabled && shouldStartClipboardService) {
            CommonUtils.startClipboardService(context);
        }
    }
}
