package com.pelravo.android.audiorecording;

import com.pelravo.android.R;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;

import stubserver.AudioEndpoints;
import stubserver.ServerState;
import stubserver.StubData;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReviewTest extends ContributeTestBase {

    /**
     * Meera has three recordings and Ravi reviews them in Hindi. He downvotes the first and skips
     * the second. The English one is never offered.
     */
    @Test
    public void playDownvoteAndSkipTheOthersRecordings() throws Exception {
        ServerState.Member meera = server.state.addMember("meera@example.com", "secret3", "Meera");
        ServerState.Member ravi = server.state.addMember("ravi@example.com", "secret2", "Ravi");
        StubData.Word first = server.state.data.words.get(0), second = server.state.data.words.get(1);
        AudioEndpoints.Recording water = recording(meera, "aud1", 101, first.hi.get(0), "hi", "first take".getBytes());
        AudioEndpoints.Recording english = recording(meera, "aud2", 100, first.en, "en", "english take".getBytes());
        AudioEndpoints.Recording next = recording(meera, "aud3", 201, second.hi.get(0), "hi", "second take".getBytes());
        grantPermissions();
        signIn(ravi);

        AudioRecordingActivity audio = openContribute();
        File file = reviewFile(audio, 900);
        assertEquals(first.hi.get(0), text(audio, R.id.tv_word));
        assertArrayEquals(water.data, Files.readAllBytes(file.toPath()));
        audio.findViewById(R.id.btn_play).performClick();
        assertTrue(shadowOf(last()).isReallyPlaying());
        assertEquals(DataSource.toDataSource(file.getAbsolutePath()), shadowOf(last()).getDataSource());

        audio.findViewById(R.id.btn_downvote).performClick();
        // The English recording is not offered in the Hindi review.
        await(() -> second.hi.get(0).equals(text(audio, R.id.tv_word)));
        // The second download lands at the same path as the first, so the earlier file reference
        // now reads the second take.
        reviewFile(audio, 900);
        assertArrayEquals(next.data, Files.readAllBytes(file.toPath()));
        audio.findViewById(R.id.btn_skip).performClick();
        await(() -> audio.getString(R.string.no_items_for_audio).equals(text(audio, R.id.tv_message)));

        // Only the downvoted recording carries a vote; skipping adds none.
        assertEquals((Integer) AudioEndpoints.DOWNVOTE, water.votes.get(ravi.id));
        assertTrue(next.votes.isEmpty() && english.votes.isEmpty());
        // A skip is recorded by the text id (201), not by the recording id.
        assertTrue(server.state.audio.skippedReviews.get(ravi.id).contains(201L));
        // Neither is offered again.
        AudioRecordingActivity again = openContribute();
        await(() -> again.getString(R.string.no_items_for_audio).equals(text(again, R.id.tv_message)));
    }

    /**
     * Puts a recording straight into the stub server's store, named id + ".3gp" as audio/3gpp. It
     * is returned so its votes can be checked afterwards.
     */
    private AudioEndpoints.Recording recording(ServerState.Member member, String id, long textId, String text, String lc, byte[] data) {
        AudioEndpoints.Recording recording = new AudioEndpoints.Recording(id, textId, text, lc, member.id, id + ".3gp", "audio/3gpp", data);
        server.state.audio.recordings.put(id, recording);
        return recording;
    }
}
