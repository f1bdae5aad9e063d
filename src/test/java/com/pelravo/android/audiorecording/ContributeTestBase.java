package com.pelravo.android.audiorecording;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contribute screen as a user reaches it (home, Menu, the record button), with the device's
 * media played by Robolectric's MediaPlayer and MediaRecorder: the recorder writes no file, so a
 * test holding the record button writes the take where the app told the recorder to, as the
 * microphone and encoder would.
 */
public abstract class ContributeTestBase extends AppTestBase {
    /** Every MediaPlayer the app made, oldest first. */
    protected final List<MediaPlayer> players = new ArrayList<>();
    private ActivityController<AudioRecordingActivity> open;

    @Before
    public void watchPlayers() {
        // Registered before each test, so players made while a screen starts are caught too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void closeContribute() {
        if (open != null) {
            // Tears down the last screen opened, so at most one contribute screen is alive at a
            // time.
            open.pause().stop().destroy();
            open = null;
        }
    }

    /** Microphone and storage allowed, as after the user once said yes to the prompt. */
    protected void grantPermissions() {
        shadowOf((Application) context).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** Home, Menu, the record button: the contribute screen it starts (the one open before is closed). */
    protected AudioRecordingActivity openContribute() {
        closeContribute();
        MainActivity main = fromMenu(R.id.btn_record);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Cleared so later checks on this home screen do not see the record intent.
        shadowOf(main).clearNextStartedActivities();
        open = Robolectric.buildActivity(AudioRecordingActivity.class, intent).setup();
        // Drains the looper so the screen's start-up work has run.
        await(() -> true);
        return open.get();
    }

    protected static void selectTab(AudioRecordingActivity activity, String title) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Matches the tab's tag, not its label. No match selects nothing; if several match,
            // each is selected in turn.
            if (title.equals(tabs.getTabAt(i).getTag())) tabs.getTabAt(i).select();
        }
        await(() -> true);
    }

    protected static List<Object> tabTitles(AudioRecordingActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<Object> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTabAt(i).getTag());
        return titles;
    }

    protected static Fragment shown(AudioRecordingActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Waits for the Record tab to show the word to record. */
    protected static void awaitWord(AudioRecordingActivity activity, String word) {
        await(() -> word.equals(text(activity, R.id.tv_text)));
    }

    /**
     * Holds the record button while the microphone takes in take, lets go, and lets the automatic
     * playback of the take (ms long) run to its end.
     */
    protected void recordTake(AudioRecordingActivity activity, byte[] take, int ms) throws IOException {
        RecordPronounFragment record = (RecordPronounFragment) shown(activity);
        View button = activity.findViewById(R.id.btn_record);
        touch(button, MotionEvent.ACTION_DOWN);
        // Read after ACTION_DOWN, once the recorder has been given its output path.
        String path = shadowOf(record.recorder).getOutputPath();
        // Written before ACTION_UP, which plays the file back.
        Files.write(new File(path).toPath(), take);
        // Robolectric's player needs media info for a source before it can play it; ms sets the
        // take's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(ms, 0));
        touch(button, MotionEvent.ACTION_UP);
        // The automatic playback must have started on the newest player.
        assertTrue(shadowOf(last()).isReallyPlaying());
        // 100 ms past the end, so the completion callback has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms + 100));
    }

    /** The recording in the review tab, once downloaded; the player plays it for ms. */
    protected static File reviewFile(AudioRecordingActivity activity, int ms) {
        await(() -> activity.findViewById(R.id.layout_main).getVisibility() == View.VISIBLE);
        // Info is added for this path so that playing the downloaded file works.
        File file = new File(activity.getExternalCacheDir(), "review.audio");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
        return file;
    }

    protected MediaPlayer last() {
        // Throws if the app has made no player yet.
        return players.get(players.size() - 1);
    }

    protected static void touch(View view, int action) {
        // At (1,1) inside the view, with down time and event time 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
