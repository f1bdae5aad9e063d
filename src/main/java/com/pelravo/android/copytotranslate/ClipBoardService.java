package com.pelravo.android.copytotranslate;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.pelravo.android.util.AppPreferences;
import com.pelravo.android.util.CommonUtils;

/**
 * Copy to translate: while it runs, text the user copies in any app is searched in the dictionary
 * (or translated when it is long), through CommonUtils.searchWord with the source "cts". It is
 * started by CommonUtils.startClipboardService when the user has switched the feature on, and
 * stops itself when the switch is off.
 */
public class ClipBoardService extends Service {

    /** Copied text longer than this is not looked up (a whole page copied by mistake). */
    private static final int MAX_TEXT_LENGTH = 500;

    private ClipboardManager clipboardManager;

    /** The text searched last; some apps set the same clip twice in a row. */
    private String lastText;

    /**
     * One listener instance is kept in a field, so onDestroy removes the same object that onCreate
     * added.
     */
    private final ClipboardManager.OnPrimaryClipChangedListener clipListener = this::onClipChanged;

    /**
     * From Android 10 only the app in the foreground (or the keyboard) may read the clipboard, so
     * a service never hears of a copy there.
     */
    public static boolean isSupported(Context context) {
        // True only below Q (API 29), and only when there is a context that has a clipboard
        // service. Q itself returns false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && context != null
                && context.getSystemService(Context.CLIPBOARD_SERVICE) != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            clipboardManager.addPrimaryClipChangedListener(clipListener);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started again by the alarm before Android O: the listener is already in place.
        if (!AppPreferences.getInstance(this).isCopyToTranslate()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // START_STICKY lets Android restart the service after killing it. With the feature off,
        // the service stops instead.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(clipListener);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void onClipChanged() {
        // The switch is read on every copy, so turning it off stops lookups at once, even before
        // the service has stopped.
        if (!AppPreferences.getInstance(this).isCopyToTranslate()) return;
        String text = copiedText();
        // Ignores empty clips, text over 500 characters and a repeat of the last lookup. lastText
        // changes only when a lookup happens.
        if (TextUtils.isEmpty(text) || text.length() > MAX_TEXT_LENGTH || text.equals(lastText)) return;
        lastText = text;
        CommonUtils.searchWord(getApplicationContext(), text, "cts");
    }

    /** The copied text, trimmed, or null when the clip holds no text. */
    private String copiedText() {
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return null;
        // Only the first item is read. coerceToText also turns a URI or intent item into text.
        CharSequence text = clip.getItemAt(0).coerceToText(this);
        return text == null ? null : text.toString().trim();
    }
}
