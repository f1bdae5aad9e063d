package com.pelravo.android.practisepronun;

import android.content.Intent;
import android.media.AudioTrack;
import android.os.Looper;
import android.widget.TextView;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.MainActivity;
import com.pelravo.android.R;
import com.pelravo.android.search.SearchResultActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PracticePronunTest extends AppTestBase {
    /** What each audio track was given to play. */
    private final Map<AudioTrack, ByteArrayOutputStream> played = new LinkedHashMap<>();
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> {
        synchronized (played) {
            played.computeIfAbsent(track, t -> new ByteArrayOutputStream()).write(data, 0, data.length);
        }
    };

    @After
    public void unplug() {
        ShadowAudioTrack.removeAudioDataListener(speaker);
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void playsTheReferenceAndRecordsTheUser() throws Exception {
        ShadowAudioTrack.addAudioDataListener(speaker);
        // The microphone hears a steady hum.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                Arrays.fill(buffer, offset, offset + size, (short) 3000);
                return size;
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView word = main.findViewById(R.id.word_card_home).findViewById(R.id.word);
        String en = server.state.data.wordFor(LocalDate.now()).en;
        await(() -> en.equals(word.getText().toString()));
        word.performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get();
        await(() -> results.findViewById(R.id.btn_practise) != null);
        results.findViewById(R.id.btn_practise).performClick();
        Intent practise = shadowOf(results).getNextStartedActivity();
        PracticePronunActivity activity = Robolectric.buildActivity(PracticePronunActivity.class, practise).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(en, ((TextView) activity.findViewById(R.id.tv_query)).getText().toString());
        WaveformView reference = activity.findViewById(R.id.wave1);
        assertTrue(reference.isReady());

        File[] cached = activity.getExternalCacheDir().listFiles((dir, name) -> name.startsWith("pronun0"));
        byte[] wav = Files.readAllBytes(cached[0].toPath());
        byte[] pcm = Arrays.copyOfRange(wav, 44, wav.length);
        activity.findViewById(R.id.ib_audio1).performClick();
        await(() -> playedOn(0).length >= pcm.length);
        assertTrue(Arrays.equals(pcm, Arrays.copyOf(playedOn(0), pcm.length)));

        activity.findViewById(R.id.ib_record).performClick();
        await(() -> activity.findViewById(R.id.ib_audio2).isEnabled());
        System.err.println("DBG ok");
        activity.findViewById(R.id.btn_play_both).performClick();
        await(() -> played.size() >= 2);
    }

    private byte[] playedOn(int track) {
        synchronized (played) {
            return played.size() > track ? played.values().toArray(new ByteArrayOutputStream[0])[track].toByteArray() : new byte[0];
        }
    }
}
