package com.pelravo.android.copytotranslate;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Checkable;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.R;
import com.pelravo.android.receiver.BootCompletedIntentReceiver;
import com.pelravo.android.search.SearchResultActivity;
import com.pelravo.android.settings.AppSettingsActivity;
import com.pelravo.android.util.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Copy to translate: ClipBoardService searches the text the user copies. Android 10 and later let
 * no background service read the clipboard, so there (SDK 35 here) the settings switch refuses to
 * turn on; the service itself works where the platform tells it of a copy, as it does here.
 */
public class CopyToTranslateTest extends AppTestBase {

    /**
     * shadowOf on the Application is what records the services and activities started.
     */
    private Application app() {
        return (Application) context;
    }

    @Test
    public void serviceStartedOnBootSearchesACopiedWord() {
        // Switched on earlier (before Android 10), with the feature on.
        AppPreferences prefs = AppPreferences.getInstance(context);
        prefs.setCopyToTranslateFeature(true);
        prefs.setCopyToTranslate(true);
        // With both preferences on, the boot receiver starts ClipBoardService.
        new BootCompletedIntentReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent start = shadowOf(app()).getNextStartedService();
        assertEquals(ClipBoardService.class.getName(), start.getComponent().getClassName());
        // Starts the service with no flags and start id 1.
        Robolectric.buildService(ClipBoardService.class, start).create().startCommand(0, 1);

        // Surrounding spaces are trimmed before the search, so " honest " searches "honest".
        copy(" honest ");
        Intent search = shadowOf(app()).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertArrayEquals(new String[]{"honest"}, search.getStringArrayExtra("search_word"));
        assertEquals("cts", search.getStringExtra("src"));
        // Opening the search screen sends the dictionary query for the copied word.
        Robolectric.buildActivity(SearchResultActivity.class, search).setup();
        await(() -> sent("dictapi").stream().anyMatch(r -> "honest".equals(r.query("e"))));

        // Copying the same text again starts no search.
        copy("honest"); // the same text again
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Turning the preference off stops searches while the service is still running.
        prefs.setCopyToTranslate(false);
        copy("love");
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void settingsSwitchStaysOffFromAndroid10() {
        AppPreferences.getInstance(context).setCopyToTranslateFeature(true);
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        // On SDK 35 the tap is refused, and the preference stays off as well.
        click(settings, R.id.copy_to_translate_switch_button);
        assertFalse(((Checkable) settings.findViewById(R.id.copy_to_translate_switch_button)).isChecked());
        assertFalse(AppPreferences.getInstance(context).isCopyToTranslate());
    }

    private void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("copied", text));
    }
}
