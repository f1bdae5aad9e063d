package com.pelravo.android;

import android.app.Application;
import android.content.Intent;

import com.pelravo.android.copytotranslate.ClipBoardService;
import com.pelravo.android.util.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Remote config at start: MainActivity asks RemoteConfigManager for "enable_copy_translate" and
 * stores it as the copy-to-translate feature flag. The Firebase stand-in fetches nothing, so the
 * value is the app's default (res/xml/default_remote_config: false).
 */
public class RemoteConfigTest extends AppTestBase {

    @Test
    public void startSetsTheCopyToTranslateFlagFromRemoteConfig() {
        AppPreferences prefs = AppPreferences.getInstance(context);
        prefs.setCopyToTranslateFeature(true); // what an earlier config said
        prefs.setCopyToTranslate(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the fetched default has overwritten the true set above.
        await(() -> !prefs.isCopyToTranslateFeature());

        // With the feature off the clipboard service is not started, though the user had it on.
        Intent started;
        // Goes through every service started; none may be the ClipBoardService.
        while ((started = shadowOf((Application) context).getNextStartedService()) != null) {
            assertFalse(started.toString(), started.getComponent() != null
                    && ClipBoardService.class.getName().equals(started.getComponent().getClassName()));
        }
        // The user's own setting is left as it was; only the feature flag changed.
        assertTrue(prefs.isCopyToTranslate());
    }
}
