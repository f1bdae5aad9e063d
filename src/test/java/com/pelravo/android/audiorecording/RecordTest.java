package com.pelravo.android.audiorecording;

import android.media.MediaRecorder;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

import com.pelravo.android.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import stubserver.AudioEndpoints;
import stubserver.ServerState;
import stubserver.StubData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordTest extends ContributeTestBase {

    @Test
    public void submittedTakeIsOfferedForReviewAndItsVoteCounted() throws Exception {
        ServerState.Member ravi = server.state.addMember("ravi@example.com", "secret2", "Ravi");
        StubData.Word water = server.state.data.words.get(0);
        AudioRecordingActivity audio = recordTab(water);
        assertFalse(audio.findViewById(R.id.btn_submit).isEnabled());

        byte[] take = "asha says paani".getBytes();
        recordTake(audio, take, 1200);
        assertTrue(audio.findViewById(R.id.btn_submit).isEnabled());
        audio.findViewById(R.id.btn_play).performClick();
        assertTrue(shadowOf(last()).isReallyPlaying());
        assertEquals(DataSource.toDataSource(new File(audio.getExternalCacheDir(), "aud.3gp").getAbsolutePath()), shadowOf(last()).getDataSource());
        audio.findViewById(R.id.btn_submit).performClick();
        awaitWord(audio, water.hi.get(1));
        assertEquals("Uploaded", ShadowToast.getTextOfLatestToast());

        // Asha's own recording is not hers to review.
        selectTab(audio, "Review");
        await(() -> text(audio, R.id.tv_message).equals(audio.getString(R.string.no_items_for_audio)));

        signIn(ravi);
        AudioRecordingActivity review = openContribute();
        File file = reviewFile(review, 1200);
        assertEquals(water.hi.get(0), text(review, R.id.tv_word));
        assertArrayEquals(take, Files.readAllBytes(file.toPath()));
        review.findViewById(R.id.btn_play).performClick();
        assertTrue(shadowOf(last()).isReallyPlaying());
        assertEquals(DataSource.toDataSource(file.getAbsolutePath()), shadowOf(last()).getDataSource());
        review.findViewById(R.id.btn_upvote).performClick();
        await(() -> text(review, R.id.tv_message).equals(review.getString(R.string.no_items_for_audio)));
        AudioEndpoints.Recording stored = server.state.audio.recordings.values().iterator().next();
        assertEquals((Integer) AudioEndpoints.UPVOTE, stored.votes.get(ravi.id));
    }

    @Test
    public void skipAndLanguageSwitchChangeTheWord() throws Exception {
        StubData.Word water = server.state.data.words.get(0);
        AudioRecordingActivity audio = recordTab(water);
        audio.findViewById(R.id.btn_skip).performClick();
        awaitWord(audio, water.hi.get(1));

        ((Switch) audio.findViewById(R.id.switch_lang)).setChecked(true);
        awaitWord(audio, water.en);
        ((Switch) audio.findViewById(R.id.switch_lang)).setChecked(false);
        // The skipped word is not offered again.
        awaitWord(audio, water.hi.get(1));
    }

    @Test
    public void takeTheServerRefusesCanBeSubmittedAgain() throws Exception {
        StubData.Word water = server.state.data.words.get(0);
        AudioRecordingActivity audio = recordTab(water);
        // Let go at once: the recorder wrote nothing.
        recordTake(audio, new byte[0], 100);
        audio.findViewById(R.id.btn_submit).performClick();
        await(() -> "Upload failed! Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(audio.findViewById(R.id.btn_submit).isEnabled());
        assertEquals(water.hi.get(0), text(audio, R.id.tv_text));
        assertTrue(server.state.audio.recordings.isEmpty());
    }

    @Test
    @Config(shadows = BusyMicrophone.class)
    public void aTakeTheRecorderCannotStartLeavesNothingToPlayOrSubmit() throws Exception {
        StubData.Word water = server.state.data.words.get(0);
        AudioRecordingActivity audio = recordTab(water);
        View record = audio.findViewById(R.id.btn_record);
        touch(record, MotionEvent.ACTION_DOWN);
        assertEquals("Record", text(audio, R.id.label_record));
        touch(record, MotionEvent.ACTION_UP);
        assertFalse(audio.findViewById(R.id.btn_play).isEnabled());
        assertFalse(audio.findViewById(R.id.btn_submit).isEnabled());
    }

    /** Asha, signed in with the permissions granted, on the Record tab at the word's first Hindi form. */
    private AudioRecordingActivity recordTab(StubData.Word water) {
        grantPermissions();
        signIn("asha@example.com", "Asha");
        AudioRecordingActivity audio = openContribute();
        selectTab(audio, "Record");
        awaitWord(audio, water.hi.get(0));
        return audio;
    }

    /** A microphone another app holds: the recorder can't start. */
    @Implements(MediaRecorder.class)
    public static class BusyMicrophone extends ShadowMediaRecorder {
        @Implementation
        protected void start() {
            throw new IllegalStateException("microphone busy");
        }
    }
}
