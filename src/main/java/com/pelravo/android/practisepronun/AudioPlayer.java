package com.pelravo.android.practisepronun;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.pelravo.android.practisepronun.soundfile.SoundFile;

/**
 * Plays a SoundFile's samples through an AudioTrack, from any position (in milliseconds). A
 * feeding thread writes the samples while playing; the position is where the track's playback
 * head is. Each player holds its own track until {@link #release()}.
 */
public class AudioPlayer {

    private final short[] samples;
    private final int numSamples;
    private final int sampleRate;
    private final int bufferSamples;
    /**
     * Null after release. Every method checks it, directly or through isPlaying, before touching
     * the track.
     */
    private AudioTrack track;
    /** Raised by each start and stop, so that a feeding thread of an earlier start ends. */
    private volatile int feedGeneration;
    /** The sample playing when the track's playback head was at headBase (the last start). */
    private int startSample;
    private int headBase;
    /** Where playback resumes: set by seekTo and pause. */
    private int resumeSample;

    public AudioPlayer(SoundFile soundFile) {
        samples = soundFile.getSamples();
        numSamples = soundFile.getNumSamples();
        sampleRate = soundFile.getSampleRate();
        int minBytes = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // minBytes is halved to count 16-bit samples, with a floor of 100 ms (4410 samples at
        // 44100 Hz). A negative error code from getMinBufferSize loses to that floor.
        bufferSamples = Math.max(minBytes / 2, sampleRate / 10);
        track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSamples * 2, AudioTrack.MODE_STREAM);
    }

    public synchronized boolean isPlaying() {
        return track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    /** Plays from the current position (the start, or where seekTo or pause left it). */
    public synchronized void start() {
        if (track == null || isPlaying()) {
            return;
        }
        startSample = resumeSample;
        // Drops samples a paused track still holds, so sound starts exactly at resumeSample.
        track.flush();
        track.play();
        // Read after play. currentSample counts from this head value, so whatever the head reached
        // before does not shift the position.
        headBase = track.getPlaybackHeadPosition();
        // Raising the counter ends any feeding thread left from an earlier start.
        final int generation = ++feedGeneration;
        final int from = startSample;
        // The thread writes to this track, not the field, which release sets to null.
        final AudioTrack target = track;
        new Thread(() -> {
            // The samples go out as 16-bit little-endian PCM bytes, a buffer at a time.
            byte[] bytes = new byte[bufferSamples * 2];
            int position = from;
            while (generation == feedGeneration && position < numSamples) {
                int count = Math.min(bufferSamples, numSamples - position);
                for (int i = 0; i < count; i++) {
                    bytes[2 * i] = (byte) samples[position + i];
                    bytes[2 * i + 1] = (byte) (samples[position + i] >> 8);
                }
                // In stream mode, write blocks until the track has room. Zero or a negative error
                // code ends the feeding.
                int written = target.write(bytes, 0, count * 2);
                if (written <= 0) {
                    break;
                }
                // Converts bytes back to samples.
                position += written / 2;
            }
            if (generation == feedGeneration && position >= numSamples) {
                // Silence after the sound pushes its last samples out of the track's buffer.
                target.write(new byte[bufferSamples * 2], 0, bufferSamples * 2);
            }
        }, "audio-player").start();
    }

    public synchronized void pause() {
        if (!isPlaying()) {
            return;
        }
        // Read before pause and flush, while the head still counts from this run's headBase.
        resumeSample = currentSample();
        stopFeeding();
        track.pause();
        track.flush();
    }

    /** Moves to msec; a playing player goes on playing from there. */
    public synchronized void seekTo(int msec) {
        boolean playing = isPlaying();
        if (playing) {
            stopFeeding();
            track.pause();
            track.flush();
        }
        // long so that msec × rate cannot overflow; int would overflow past about 48.7 s at 44100
        // Hz. 1500 ms at 44100 Hz is sample 66150, clamped to 0..numSamples.
        resumeSample = Math.max(0, Math.min(numSamples, (int) ((long) msec * sampleRate / 1000)));
        startSample = resumeSample;
        if (playing) {
            start();
        }
    }

    /** The position in milliseconds. */
    public synchronized int getCurrentPosition() {
        int sample = isPlaying() ? currentSample() : resumeSample;
        // For example, 66150 samples at 44100 Hz give 1500 ms.
        return (int) ((long) sample * 1000 / sampleRate);
    }

    /** The length of the sound in milliseconds. */
    public int getDuration() {
        return (int) ((long) numSamples * 1000 / sampleRate);
    }

    public synchronized void release() {
        if (track == null) {
            return;
        }
        stopFeeding();
        try {
            track.stop();
        } catch (IllegalStateException e) {
            // never played
        }
        track.release();
        track = null;
    }

    private int currentSample() {
        // Clamped, because the head runs on through the silence written after the last sample.
        return Math.max(0, Math.min(numSamples, startSample + track.getPlaybackHeadPosition() - headBase));
    }

    private void stopFeeding() {
        feedGeneration++;
    }
}
