package com.pelravo.android.settings;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.R;
import com.pelravo.android.api.OfflineApiService;
import com.pelravo.android.api.OnlineSearchRepository;
import com.pelravo.android.api.SearchRepositoryFactory;
import com.pelravo.android.service.DownloadDictionaryService;
import com.pelravo.android.service.PushNotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The offline dictionary row of the settings screen: verification (SafetyNet stand-in), the
 * server's checkdb, the size confirmation, the storage permission, DownloadDictionaryService and
 * delete.
 */
public class OfflineDictionaryTest extends AppTestBase {

    /**
     * The shadow reports Play services as present, so verification passes and the server's checkdb
     * is asked.
     */
    @Test
    @Config(shadows = ShadowPlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
    public void downloadStoresTheFilesAndDeleteRemovesThem() throws Exception {
        AppSettingsActivity activity = openSettings();
        View button = activity.findViewById(R.id.download_dictionary_button);
        TextView title = activity.findViewById(R.id.download_dictionary_title);
        // Robolectric only records the service start, so the test builds and runs the service
        // itself.
        Intent download = askForDownload(activity);
        // handleIntent runs the whole download on the test thread.
        Robolectric.buildIntentService(DownloadDictionaryService.class, download).create().handleIntent();
        // The row's title switching to "delete" marks the end of the install.
        await(() -> activity.getString(R.string.pref_title_delete_offline_dictionary).equals(title.getText().toString()));

        // The service gets its target folder from the DATABASE_FILE_PATH_KEY extra.
        File folder = new File(download.getStringExtra("DATABASE_FILE_PATH_KEY"));
        // sk1.db starts with the first word and a tab. sk2.db holds each word, a tab, then its
        // definition.
        String words = new String(Files.readAllBytes(new File(folder, "sk1.db").toPath()), StandardCharsets.UTF_8);
        String definitions = new String(Files.readAllBytes(new File(folder, "sk2.db").toPath()), StandardCharsets.UTF_8);
        String firstWord = server.state.data.words.get(0).en;
        assertTrue(words.startsWith(firstWord + "\t"));
        assertTrue(definitions.contains(firstWord + "\t" + server.state.data.words.get(0).defs.get(0).d));
        // DATABASE_STATUS is 2 once installed. It is 0 after a delete or a failed download.
        assertEquals(2, prefs().getInt("DATABASE_STATUS", 0));
        // The service reports its result in notification id 0.
        Notification done = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(activity.getString(R.string.dict_download_complete), shadowOf(done).getContentText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());

        // Installed: search stays online until the offline search option is chosen, then follows it.
        assertTrue(new SearchRepositoryFactory(null, null, null, prefs()).createRepository() instanceof OnlineSearchRepository);
        click(activity, R.id.search_offline_setting_layout);
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Item 3 is "Always", as the row's text confirms below.
        shadowOf(options).performItemClick(3);
        await(() -> true);
        assertEquals("Always", text(activity, R.id.search_offline_selection));
        assertTrue(new SearchRepositoryFactory(null, null, null, prefs()).createRepository() instanceof OfflineApiService);

        button.performClick();
        await(() -> true);
        assertEquals(activity.getString(R.string.delete_offline_dictionary_alert), dialogMessage());
        // Positive confirms the delete: both files, the status and the offline search choice are
        // undone.
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(folder, "sk1.db").exists());
        assertFalse(new File(folder, "sk2.db").exists());
        assertEquals(0, prefs().getInt("DATABASE_STATUS", -1));
        assertEquals(activity.getString(R.string.pref_title_download_offline_dictionary), title.getText().toString());
        assertTrue(new SearchRepositoryFactory(null, null, null, prefs()).createRepository() instanceof OnlineSearchRepository);
    }

    /** The dictionary host answers with an error: nothing is kept and the row offers the download again. */
    @Test
    @Config(shadows = ShadowPlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
    public void aFailedDownloadKeepsNothing() {
        AppSettingsActivity activity = openSettings();
        Intent download = askForDownload(activity);
        // Set after verification and checkdb have used the working URL, so only the download
        // itself reaches the failing path.
        prefs().edit().putString("api_url", server.baseUrl() + "gone/").commit();
        Robolectric.buildIntentService(DownloadDictionaryService.class, download).create().handleIntent();
        await(() -> true);

        File folder = new File(download.getStringExtra("DATABASE_FILE_PATH_KEY"));
        assertFalse(new File(folder, "sk1.db").exists());
        assertEquals(0, prefs().getInt("DATABASE_STATUS", -1));
        Notification failed = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals(activity.getString(R.string.failed_to_download), shadowOf(failed).getContentText().toString());
        assertEquals(activity.getString(R.string.pref_title_download_offline_dictionary),
                text(activity, R.id.download_dictionary_title));
    }

    /** Without Google Play services (as on Robolectric) the verification fails and nothing is asked of the server. */
    @Test
    public void withoutPlayServicesVerificationFails() {
        AppSettingsActivity activity = openSettings();
        activity.findViewById(R.id.download_dictionary_button).performClick();
        await(() -> activity.getString(R.string.app_verification_failed).equals(dialogMessage()));
        // Verification failing stops the flow before any checkdb request.
        assertTrue(server.requests().stream().noneMatch(r -> r.path.equals("utils/checkdb.php")));
        // Null: the app started no DownloadDictionaryService.
        assertNull(startedDownload(activity));
        assertEquals(0, prefs().getInt("DATABASE_STATUS", -1));
    }

    /** Home, then Menu, then Settings. */
    private static AppSettingsActivity openSettings() {
        AppSettingsActivity activity = next(AppSettingsActivity.class, fromMenu(R.id.btn_settings));
        await(() -> true);
        return activity;
    }

    /**
     * The user taps download, confirms the size and allows storage; returns the service start the
     * app asked for. The device's push token, which FCM hands to the app's service on first start,
     * is the attestation's nonce.
     */
    private Intent askForDownload(AppSettingsActivity activity) {
        // The token must exist before the click, because it is the nonce of the attestation.
        Robolectric.buildService(PushNotificationService.class).create().get().onNewToken("fcm-token-1");
        View button = activity.findViewById(R.id.download_dictionary_button);
        TextView title = activity.findViewById(R.id.download_dictionary_title);
        assertEquals(activity.getString(R.string.pref_title_download_offline_dictionary), title.getText().toString());

        button.performClick();
        await(() -> activity.getString(R.string.download_size_alert).equals(dialogMessage()));
        // checkdb is asked before the size confirmation is shown.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("utils/checkdb.php")));
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);

        // Robolectric never answers a permission request, so the test grants the permission and
        // delivers the result itself.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        await(() -> true);
        // The progress bar and "downloading" title stay shown until the service reports back.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dictionary_download_progressbar).getVisibility());
        assertEquals(activity.getString(R.string.pref_title_downloading_offline_dictionary), title.getText().toString());
        return startedDownload(activity);
    }

    /** The DownloadDictionaryService start the app asked for, or null. */
    private static Intent startedDownload(AppSettingsActivity activity) {
        // Each getNextStartedService call takes one start off the queue. Other services and starts
        // without a component are skipped.
        for (Intent started; (started = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            if (started.getComponent() != null
                    && DownloadDictionaryService.class.getName().equals(started.getComponent().getClassName())) return started;
        }
        return null;
    }
}
