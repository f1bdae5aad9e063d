package com.pelravo.android.audiorecording;

import android.view.View;

import com.pelravo.android.R;

import org.junit.Test;

import java.util.HashSet;
import java.util.Collections;

import stubserver.AudioEndpoints;
import stubserver.ServerState;

import static org.junit.Assert.assertEquals;

public class DashboardTest extends ContributeTestBase {

    @Test
    public void showsTheUsersRecordingAndReviewCounts() {
        ServerState.Member asha = server.state.addMember("asha@example.com", "secret1", "Asha");
        ServerState.Member ravi = server.state.addMember("ravi@example.com", "secret2", "Ravi");
        ServerState.Member meera = server.state.addMember("meera@example.com", "secret3", "Meera");
        // Asha's: one approved (2 up), one rejected (1 down), one pending; one word skipped.
        recording(asha, "a1", 101).votes.put(ravi.id, AudioEndpoints.UPVOTE);
        // computeIfAbsent returns the a1 already made, so both votes land on the same recording.
        recording(asha, "a1", 101).votes.put(meera.id, AudioEndpoints.UPVOTE);
        recording(asha, "a2", 102).votes.put(ravi.id, AudioEndpoints.DOWNVOTE);
        recording(asha, "a3", 201);
        // Skipped words are held by text id.
        server.state.audio.skippedWords.put(asha.id, new HashSet<>(Collections.singleton(301L)));
        // Asha's reviews: an upvote on Meera's (approved), a downvote on Ravi's (rejected), one skip.
        recording(meera, "m1", 301).votes.put(asha.id, AudioEndpoints.UPVOTE);
        recording(ravi, "r1", 302).votes.put(asha.id, AudioEndpoints.DOWNVOTE);
        // Skipped reviews are held as Objects; 401 matches no recording made here.
        server.state.audio.skippedReviews.put(asha.id, new HashSet<>(Collections.singleton((Object) 401L)));
        grantPermissions();
        signIn(asha);

        AudioRecordingActivity audio = openContribute();
        selectTab(audio, "Dashboard");
        // 3 uploaded: a1, a2 and a3. The other counts are read once this number shows.
        await(() -> "3".equals(text(audio, R.id.tv_uploaded)));
        int[] mine = {R.id.tv_skipped, R.id.tv_approved, R.id.tv_pending, R.id.tv_rejected, R.id.tv_upvotes, R.id.tv_downvotes};
        // a1 approved with 2 up, a2 rejected with 1 down, a3 pending, one word skipped.
        String[] mineCounts = {"1", "1", "1", "1", "2", "1"};
        int[] reviews = {R.id.tv_skipped_review, R.id.tv_approved_review, R.id.tv_pending_review, R.id.tv_rejected_review, R.id.tv_upvotes_review, R.id.tv_downvotes_review};
        // Asha reviewed two: m1 up (approved), r1 down (rejected); none pending.
        String[] reviewCounts = {"1", "1", "0", "1", "1", "1"};
        for (int i = 0; i < mine.length; i++) assertEquals(mineCounts[i], text(audio, mine[i]));
        for (int i = 0; i < reviews.length; i++) assertEquals(reviewCounts[i], text(audio, reviews[i]));
        assertEquals(View.VISIBLE, audio.findViewById(R.id.layout_contribution).getVisibility());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsShowsTheServerError() {
        ServerState.Member asha = signIn("asha@example.com", "Asha");
        grantPermissions();
        // The stored token no longer matches the server's, so every audio call is refused.
        asha.token = "renewed-elsewhere";

        AudioRecordingActivity audio = openContribute();
        String noItems = audio.getString(R.string.no_items_for_audio), serverError = audio.getString(R.string.server_error_audio);
        // The Review tab shows its no-items message, not the server error.
        await(() -> noItems.equals(text(audio, R.id.tv_message)));
        selectTab(audio, "Record");
        await(() -> serverError.equals(text(audio, R.id.tv_message)));
        selectTab(audio, "Dashboard");
        await(() -> serverError.equals(text(audio, R.id.tv_message)));
        assertEquals(View.GONE, audio.findViewById(R.id.layout_main).getVisibility());
        assertEquals(View.GONE, audio.findViewById(R.id.progress_bar).getVisibility());
    }

    private AudioEndpoints.Recording recording(ServerState.Member member, String id, long textId) {
        return server.state.audio.recordings.computeIfAbsent(id, k -> new AudioEndpoints.Recording(id, textId,
                AudioEndpoints.texts(server.state.data, textId % 100 == 0 ? "en" : "hi").get(textId),
                textId % 100 == 0 ? "en" : "hi", member.id, id + ".3gp", "audio/3gpp", new byte[]{1}));
    }
}
