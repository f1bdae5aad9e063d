/*
 * Downloads two dictionary database files, sk1.db and sk2.db, into the directory named in the
 * intent. Progress is shown in a single notification with id 0, and the final outcome is posted on
 * the default EventBus as a SettingsFlag. onHandleIntent sets up the notification and analytics,
 * then downloadDatabases asks the server for both sizes and versions before fetching the files in
 * order, the second only after the first succeeds. downloadFile streams each body to disk and
 * hands off to onFileDownloaded or onDownloadFailed, which share the done flags, sizes and
 * versions held in fields.
 */
package com.pelravo.android.service;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelravo.android.NotificationHelper;
import com.pelravo.android.R;
import com.pelravo.android.api.OnlineService;
import com.pelravo.android.api.model.DictionaryDetail;
import com.pelravo.android.api.model.DownloadedFile;
import com.pelravo.android.preferences.ApiUrlPreferences;
import com.pelravo.android.settings.event.SettingsFlag;
import com.pelravo.android.util.CommonUtils;

import okhttp3.ResponseBody;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownloadDictionaryService extends IntentService {

    private final String tag = DownloadDictionaryService.class.getSimpleName();

    /**
     * Static, and set again from the DATABASE_FILE_PATH_KEY extra on each handled intent;
     * downloadFile and onDownloadFailed both resolve file names against it.
     */
    private static String databaseFilePath;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Set by onFileDownloaded; sk1Done also gates the second download and shifts the progress
     * total in updateDownloadProgress.
     */
    private boolean sk1Done = false;
    private boolean sk2Done = false;

    /**
     * Byte sizes reported by the size requests; each stays 0 if its request fails, so totalSize
     * then covers only the other file.
     */
    private int sk1Size = 0;
    private int sk2Size = 0;
    private int totalSize = 0;

    private String sk1Version;
    private String sk2Version;

    private FirebaseAnalytics analytics;
    private Bundle analyticsBundle;

    public DownloadDictionaryService() {
        super("DownloadDictionaryService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService runs this on a worker thread, one intent at a time, so the blocking
        // Retrofit execute calls below stay off the main thread.
        analytics = FirebaseAnalytics.getInstance(this);
        analyticsBundle = new Bundle();
        databaseFilePath = intent.getStringExtra("DATABASE_FILE_PATH_KEY");
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationBuilder = new NotificationCompat.Builder(this, "notification_channel_id")
                .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? R.drawable.ic_notification : R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.download_dictionary))
                .setAutoCancel(true);

        NotificationHelper.configureChannel(this, notificationBuilder);

        // Every later progress, failure and completion update reuses id 0, so each one replaces
        // this single notification.
        notificationManager.notify(0, notificationBuilder.build());

        downloadDatabases();
    }

    private void downloadDatabases() {

        // The base URL comes from saved preferences, with the literal address passed to getApiUrl
        // as the fallback.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(new ApiUrlPreferences(getSharedPreferences("pelravo_cfg", MODE_PRIVATE)).getApiUrl("https://www.dictionary-host.example/"))
                .addConverterFactory(GsonConverterFactory.create()).build();
        OnlineService onlineService = retrofit.create(OnlineService.class);
        String timeStamp = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        String a = timeStamp;
        // Both request parameters are derived from today's date: a is the date as yyyyMMdd and b
        // is the MD5 hex of that number minus 123, so both change from day to day.
        String b = CommonUtils.md5Hex(String.valueOf(Integer.parseInt(a) - 123));
        int currentNumber = 1;
        int versionCode = -1;
        try {
            versionCode = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException nnfe) {
            // the version code stays -1
        }
        String language = "hi";

        // Number 1 asks for the first file's size and version, and number 3 below asks for the
        // second's; a failed or empty reply is only printed and leaves the field defaults in
        // place.
        Call<DictionaryDetail> call = onlineService.getDatabaseSize(a, b, currentNumber, versionCode, language);
        try {
            DictionaryDetail dictionaryDetail = call.execute().body();
            if (dictionaryDetail == null) throw new IOException("Empty size response");
            sk1Size = dictionaryDetail.getSize();
            sk1Version = dictionaryDetail.getVersion();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Call<DictionaryDetail> call1 = onlineService.getDatabaseSize(a, b, 3, versionCode, language);

        try {
            DictionaryDetail dictionaryDetail = call1.execute().body();
            if (dictionaryDetail == null) throw new IOException("Empty size response");
            sk2Size = dictionaryDetail.getSize();
            sk2Version = dictionaryDetail.getVersion();
        } catch (IOException e) {
            e.printStackTrace();
        }

        totalSize = sk1Size + sk2Size;
        currentNumber = 2;
        // Number 2 downloads the first file; its notification id becomes 2 - 2 = 0, which
        // onFileDownloaded maps to sk1Done.
        Call<ResponseBody> databaseCall = onlineService.downloadDatabase(a, b, currentNumber, versionCode, language);
        try {
            // The start time is put into the bundle before the request, so every later failure or
            // completion event logged with this bundle also carries it.
            analyticsBundle.putString(getString(R.string.download_db_start_time), String.valueOf(System.currentTimeMillis()));
            ResponseBody responseBody = databaseCall.execute().body();
            if (responseBody == null) throw new IOException("Empty download response");
            downloadFile(responseBody, "sk1.db", currentNumber - 2);
        } catch (IOException e) {
            analyticsBundle.putString(getString(R.string.download_db_failed_time), String.valueOf(System.currentTimeMillis()));
            analytics.logEvent("download_db", analyticsBundle);
            onDownloadFailed();
        }
        // do next call only if first download is successful
        if (sk1Done) {
            currentNumber = 4;
            // Number 4 downloads the second file; 4 - 3 = 1 is a nonzero id, so onFileDownloaded
            // marks sk2Done.
            Call<ResponseBody> databaseCall1 = onlineService.downloadDatabase(a, b, 4, versionCode, language);
            try {
                ResponseBody responseBody = databaseCall1.execute().body();
                if (responseBody == null) throw new IOException("Empty download response");
                downloadFile(responseBody, "sk2.db", currentNumber - 3);
            } catch (IOException e) {
                analyticsBundle.putString(getString(R.string.download_db_failed_time), String.valueOf(System.currentTimeMillis()));
                analytics.logEvent(getString(R.string.download_db), analyticsBundle);
                onDownloadFailed();
            }
        }
    }

    private static final int EOF = -1;
    private static final int DEFAULT_BUFFER_SIZE = 33;

    /**
     * Copies the body to databaseFilePath/fileName in 33-byte reads, throttling progress
     * notifications by elapsed time, then calls onFileDownloaded with notificationId to choose
     * which done flag to set; any IOException calls onDownloadFailed instead.
     */
    private void downloadFile(ResponseBody responseBody, String fileName, int notificationId) {
        OutputStream output = null;
        //the runningTime (milliseconds) is compared with interval which is multiple of 1000 (milliseconds) .
        // so interval is in seconds and runningTime is in milliseconds
        long interval = 1; //interval after which progress update made
        InputStream bis = null;
        try {
            final byte data[] = new byte[DEFAULT_BUFFER_SIZE]; //buffer size in bytes

            long totalFileSize = responseBody.contentLength();
            //BufferedInputStream reads data in chunk, so does actual download
            bis = new BufferedInputStream(responseBody.byteStream(), DEFAULT_BUFFER_SIZE);
            //create the output stream to write file where data is saved
            File f = new File(databaseFilePath, fileName);
            output = new FileOutputStream(f);

            //value to keep the downloaded size

            //note `bis.read(data)`is returning the actual number of bytes downloaded, not buffer size
            long downloadedSize = 0;
            int count;
            long startTime = System.currentTimeMillis();
            while ((count = bis.read(data)) != EOF) {
                downloadedSize += count;
                // Sizes are converted from bytes to MB: the total is truncated while the
                // downloaded amount is rounded, so 3,670,016 bytes is 3.5 MB and shows as 4.
                int currentFileSize = (int) (totalFileSize / Math.pow(1024, 2));
                int totalDownloadedSize = (int) Math.round(downloadedSize / Math.pow(1024, 2));
                int progress = (int) ((downloadedSize * 100) / totalFileSize); // Update only once the time spent in download passes the interval, so that not updating quickly
                long runningTime = System.currentTimeMillis() - startTime;
                DownloadedFile downloadedFile = new DownloadedFile();
                downloadedFile.setTotalFileSize(currentFileSize);

                // Each update raises the threshold by one second, so after an update at 1.2 s the
                // next one waits until more than 2 s have passed.
                if (runningTime > (interval * 1000)) {
                    downloadedFile.setCurrentFileSize(totalDownloadedSize);
                    downloadedFile.setProgress(progress);
                    updateDownloadProgress(downloadedFile);
                    interval++;
                }
                // The chunk is counted in downloadedSize before it is written, so a progress
                // update can run ahead of the file by one buffer.
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            bis.close();
            onFileDownloaded(notificationId);
        } catch (IOException e) {
            e.printStackTrace();
            onDownloadFailed();
        }
    }

    /**
     * Builds the notification text in whole MB; once the first file is done its size in MB is
     * added, so progress for the second file continues from where the first left off.
     */
    private void updateDownloadProgress(DownloadedFile downloadedFile) {
        int downloadedSizeInMb = downloadedFile.getCurrentFileSize();
        if (sk1Done) {
            // For example, an sk1Size of 5,242,880 bytes adds 5 MB, so 2 MB downloaded of the
            // second file shows as 7.
            downloadedSizeInMb += (sk1Size / 1048576);
        }
        int downloadedSizeInBytes = downloadedSizeInMb * 1024 * 1024;

        int totalSizeInMb = (int) (totalSize / 1048576L);
        // The bar's maximum is totalSize in bytes, but the current value is rebuilt from whole MB,
        // so the bar advances in 1 MB steps.
        notificationBuilder.setProgress(totalSize, downloadedSizeInBytes, false);
        notificationBuilder.setContentText(getString(R.string.download_file) + " " + downloadedSizeInMb + "/" + totalSizeInMb + " MB");
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Replaces notification 0 with a failure message, deletes both files so no partial database is
     * kept, and posts a false SettingsFlag with whatever versions were fetched, which may be null.
     */
    private void onDownloadFailed() {
        notificationManager.cancel(0);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setContentText(getString(R.string.failed_to_download));
        notificationManager.notify(0, notificationBuilder.build());
        new File(databaseFilePath, "sk1.db").delete();
        new File(databaseFilePath, "sk2.db").delete();
        EventBus.getDefault().post(new SettingsFlag(false, sk1Version, sk2Version));
    }

    /**
     * Logs the completion time and sets the flag chosen by notificationId; only when both flags
     * are true does it post the completion notification and a true SettingsFlag.
     */
    private void onFileDownloaded(int notificationId) {
        analyticsBundle.putString(getString(R.string.download_db_complete), String.valueOf(System.currentTimeMillis()));
        analytics.logEvent(getString(R.string.download_db), analyticsBundle);
        if (notificationId == 0) {
            sk1Done = true;
        } else {
            sk2Done = true;
        }
        if (sk1Done && sk2Done) {
            notificationManager.cancel(0);
            notificationBuilder.setProgress(0, 0, false);
            notificationBuilder.setContentText(getString(R.string.dict_download_complete));
            notificationManager.notify(0, notificationBuilder.build());
            EventBus.getDefault().post(new SettingsFlag(true, sk1Version, sk2Version));
        }
    }
}
