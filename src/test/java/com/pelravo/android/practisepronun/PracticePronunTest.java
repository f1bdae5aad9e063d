package com.pelravo.android.practisepronun;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioTrack;
import android.os.Looper;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.api.model.SearchResult;
import com.pelravo.android.search.SearchResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Practice from the search result of the day's word. The speaker is Robolectric's AudioTrack
 * (what each track was given is kept here); the microphone is its AudioRecord, fed a steady hum.
 */
public class PracticePronunTest extends AppTestBase {
    private static final short HUM = 3000;
    private final Map<AudioTrack, ByteArrayOutputStream> played = new LinkedHashMap<>();
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
        synchronized (played) {
            played.computeIfAbsent(track, t -> new ByteArrayOutputStream()).write(data, 0, data.length);
        }
    };
    private final AtomicInteger micReads = new AtomicInteger();

    @Before
    public void plugIn() {
        ShadowAudioTrack.addAudioDataListener(speaker);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                micReads.incrementAndGet();
                Arrays.fill(buffer, offset, offset + size, HUM);
                return size;
            }
        });
    }

    @After
    public void unplug() {
        ShadowAudioTrack.removeAudioDataListener(speaker);
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void playsTheReferenceRecordsTheUserAndPlaysBoth() throws Exception {
        String word = server.state.data.wordFor(LocalDate.now()).en;
        PracticePronunActivity activity = start(PracticePronunActivity.class, practiseIntent());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));
        shadowOf((Application) context).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(word, text(activity, R.id.tv_query));
        SearchResult result = (SearchResult) activity.getIntent().getSerializableExtra("search_result");
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("speech/sayit.php")
                && r.query("id").equals(result.getP().get(0).getId())));
        assertTrue(((WaveformView) activity.findViewById(R.id.wave1)).isReady());

        // The reference, as downloaded, goes to the speaker.
        File[] cached = activity.getExternalCacheDir().listFiles((dir, name) -> name.startsWith("pronun0"));
        byte[] wav = Files.readAllBytes(cached[0].toPath());
        byte[] reference = Arrays.copyOfRange(wav, 44, wav.length);
        activity.findViewById(R.id.ib_audio1).performClick();
        await(() -> playedOn(0).length >= reference.length);
        assertArrayEquals(reference, Arrays.copyOf(playedOn(0), reference.length));

        assertFalse(activity.findViewById(R.id.ib_audio2).isEnabled());
        activity.findViewById(R.id.ib_record).performClick();
        await(() -> activity.findViewById(R.id.ib_audio2).isEnabled());
        assertEquals("", text(activity, R.id.tv_record_status));

        activity.findViewById(R.id.btn_play_both).performClick();
        // The take is followed by silence once all of it went out.
        await(() -> playedOn(0).length >= 2 * reference.length && takeMs() >= 0);
        // The take: the hum, from the start until 3 s past the reference's length.
        int referenceMs = reference.length / 2 * 1000 / 16000, takeMs = takeMs();
        assertTrue(takeMs + " ms for a reference of " + referenceMs, takeMs >= referenceMs + 3000 && takeMs < referenceMs + 3100);
    }

    @Test
    public void withoutTheReferenceNothingIsRecorded() throws Exception {
        Intent practise = practiseIntent();
        server.stop();
        PracticePronunActivity activity = start(PracticePronunActivity.class, practise);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(((WaveformView) activity.findViewById(R.id.wave1)).isReady());
        click(activity, R.id.ib_record);
        assertEquals("", text(activity, R.id.tv_record_status));
        assertEquals(0, micReads.get());
    }

    /** Home, the day's word, then the practise button after the result's pronunciations. */
    private Intent practiseIntent() {
        MainActivity main = startHome();
        main.findViewById(R.id.word_card_home).findViewById(R.id.word).performClick();
        SearchResultActivity results = next(SearchResultActivity.class, main);
        await(() -> results.findViewById(R.id.btn_practise) != null);
        results.findViewById(R.id.btn_practise).performClick();
        return shadowOf(results).getNextStartedActivity();
    }

    /** The length of the hum the second track played, once silence followed it; else -1. */
    private int takeMs() {
        byte[] pcm = playedOn(1);
        int n = 0;
        while (n < pcm.length / 2 && (short) ((pcm[2 * n] & 0xff) | (pcm[2 * n + 1] << 8)) == HUM) n++;
        return n < pcm.length / 2 ? n * 1000 / 16000 : -1;
    }

    private byte[] playedOn(int track) {
        synchronized (played) {
            return played.size() > track ? played.values().toArray(new ByteArrayOutputStream[0])[track].toByteArray() : new byte[0];
        }
    }
}
