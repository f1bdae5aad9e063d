package com.pelravo.android.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.speech.tts.TextToSpeech;

import androidx.appcompat.widget.AppCompatImageButton;

import com.pelravo.android.R;
import com.pelravo.android.preferences.ApiUrlPreferences;

import java.util.Locale;

/**
 * Plays pronunciations: the recorded audio the server keeps for a pronunciation id
 * ({@code <api_url>pronunciation/<id>.mp3}), and when there is none or it cannot be played, the
 * device's text-to-speech reading of the word. One player and one TTS engine serve the whole app;
 * screens call initTts when they start and shutdownTts / releasePlayer when they stop.
 */
public final class PronunciationPlayer {

    /**
     * One player for the whole app; play releases the previous one first, so only one recording
     * sounds at a time.
     */
    private static MediaPlayer mediaPlayer;
    private static TextToSpeech textToSpeech;
    private static boolean ttsReady;

    private PronunciationPlayer() {
    }

    /**
     * Does nothing while an engine exists; a new one is made only after shutdownTts has cleared
     * it.
     */
    public static void initTts(Context context) {
        if (textToSpeech != null) {
            return;
        }
        // Stays false until the engine reports SUCCESS; speak does nothing before that.
        ttsReady = false;
        // The application context keeps the engine from holding on to the calling screen.
        textToSpeech = new TextToSpeech(context.getApplicationContext(),
                status -> ttsReady = status == TextToSpeech.SUCCESS);
    }

    public static void shutdownTts() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        ttsReady = false;
    }

    public static void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Plays the recording for a pronunciation id (locale code + word id, e.g. "en1234"), or speaks
     * the query when the recording fails. The button gets its normal icon back when done.
     */
    public static void playSpeech(Context context, String id, String query, AppCompatImageButton button) {
        // On failure the query is read aloud in the id's locale, and the icon comes back in both
        // cases.
        play(context, id, () -> {
            speak(query, localeOf(id));
            restoreIcon(context, button);
        }, () -> restoreIcon(context, button));
    }

    /** Plays a quiz question's audio (an id or a full URL); the button, if any, is restored after. */
    public static void playQuizzAudio(Context context, String audio, AppCompatImageButton button) {
        play(context, audio, () -> restoreIcon(context, button), () -> restoreIcon(context, button));
    }

    /** The server URL of a recording: a full URL is kept, an id is put under the API base URL. */
    static String audioUrl(Context context, String audio) {
        if (audio.startsWith("http://") || audio.startsWith("https://")) {
            return audio;
        }
        String base = new ApiUrlPreferences(context.getSharedPreferences("pelravo_cfg", Context.MODE_PRIVATE)).getApiUrl();
        // A base without the trailing slash gains one: base "api" with id "en1234" gives
        // "api/pronunciation/en1234.mp3".
        return (base.endsWith("/") ? base : base + "/") + "pronunciation/" + audio + ".mp3";
    }

    private static void play(Context context, String audio, Runnable onFailure, Runnable onDone) {
        // The previous player goes first even when this call ends at once; blank audio goes
        // straight to onFailure.
        releasePlayer();
        if (StringUtils.isBlank(audio)) {
            onFailure.run();
            return;
        }
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        // prepareAsync does not block; playback starts only once the player reports it is
        // prepared.
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> {
            onDone.run();
            // A newer play call may have replaced this player; releasing only the current one
            // keeps the newer one playing.
            if (mediaPlayer == mp) {
                releasePlayer();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            onFailure.run();
            if (mediaPlayer == mp) {
                releasePlayer();
            }
            // Returning true marks the error handled, so the completion listener does not run
            // onDone as well.
            return true;
        });
        try {
            player.setDataSource(audioUrl(context, audio));
            player.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            onFailure.run();
        }
    }

    private static void speak(String text, Locale locale) {
        if (textToSpeech == null || !ttsReady || StringUtils.isBlank(text)) {
            return;
        }
        textToSpeech.setLanguage(locale);
        // QUEUE_FLUSH drops any reading still queued, so only the latest word is spoken.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "pronunciation");
    }

    /** The locale code that starts a pronunciation id; English when there is none. */
    private static Locale localeOf(String id) {
        // "en1234" gives the locale "en"; "1234", "e" or null give English.
        if (id != null && id.length() >= 2 && Character.isLetter(id.charAt(0)) && Character.isLetter(id.charAt(1))) {
            return new Locale(id.substring(0, 2));
        }
        return Locale.ENGLISH;
    }

    private static void restoreIcon(Context context, AppCompatImageButton button) {
        if (button != null) {
            AdUiHelper.setIconWithTint(button, context, R.drawable.ic_audio_default,
                    AdUiHelper.resolveThemeAttr(button.getContext().getTheme(), R.attr.bodyText).data);
        }
    }
}
