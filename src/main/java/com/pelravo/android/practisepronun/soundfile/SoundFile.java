package com.pelravo.android.practisepronun.soundfile;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

/**
 * A sound held in memory as mono 16-bit PCM samples, cut into frames of samplesPerFrame samples
 * for drawing: each frame has a gain (its loudest sample) that the waveform draws as one column.
 * It is made by decoding an audio file ({@link #create}) or by recording the microphone
 * ({@link #record}).
 */
public class SoundFile {

    /** Told of the progress of a decode (0 to 1) or of a recording (milliseconds recorded). */
    public interface ProgressListener {
        /** @return true to go on, false to stop */
        boolean reportProgress(double progress);
    }

    /** The file holds no audio that can be decoded. */
    public static class InvalidInputException extends Exception {
        public InvalidInputException(String message) {
            super(message);
        }
    }

    /** Frames of this many samples when nothing else is asked for. */
    private static final int DEFAULT_SAMPLES_PER_FRAME = 1024;

    /** A recording stops by itself at this length, whatever its listener answers. */
    private static final int MAX_RECORD_SECONDS = 60;

    private final int sampleRate;
    private short[] samples;
    private int numSamples;
    private int samplesPerFrame = DEFAULT_SAMPLES_PER_FRAME;
    private int numFrames;
    private int[] frameGains;

    /**
     * The samples array may be longer than numSamples. Frames are computed at once, so the gains
     * always match the samples.
     */
    private SoundFile(int sampleRate, short[] samples, int numSamples) {
        this.sampleRate = sampleRate;
        this.samples = samples;
        this.numSamples = numSamples;
        computeFrames();
    }

    /**
     * Decodes the audio file at path (a PCM WAV file is read directly, anything else through
     * MediaExtractor and MediaCodec), mixing its channels to mono.
     *
     * @param listener        told of the decode's progress, may be null; answering false stops it
     * @param maxMillis       the most of the file to keep, -1 for all of it
     * @param numFramesWanted about how many frames the whole sound should be cut into (e.g. the
     *                        screen width, so the sound first spans it), -1 for the default frame
     *                        size
     */
    public static SoundFile create(String path, ProgressListener listener, int maxMillis, int numFramesWanted)
            throws IOException, InvalidInputException {
        File file = new File(path);
        if (!file.exists()) {
            throw new FileNotFoundException(path);
        }
        // Null means the file is not a 16-bit PCM WAV file, and the platform decoder is tried
        // instead.
        SoundFile soundFile = readWav(file, maxMillis);
        if (soundFile == null) {
            soundFile = decode(file, listener, maxMillis);
        }
        if (soundFile.numSamples == 0) {
            throw new InvalidInputException("No audio in " + path);
        }
        if (numFramesWanted > 0) {
            // This rounds up, so the sound fits in about numFramesWanted frames, with at least 16
            // samples per frame. For example, 44100 samples and 1000 wanted frames give 45 samples
            // per frame, which is 980 frames.
            soundFile.setSamplesPerFrame(Math.max(16, (soundFile.numSamples + numFramesWanted - 1) / numFramesWanted));
        }
        return soundFile;
    }

    /**
     * Records the microphone (mono, 16 bit) at sampleRate until the listener, told the
     * milliseconds recorded after each read, answers false, or for at most a minute. Blocks the
     * calling thread. Without a usable microphone (no permission) the sound is empty.
     */
    public static SoundFile record(ProgressListener listener, int sampleRate) {
        int minBuffer = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        // The recorder buffers at least a fifth of a second, in bytes. At 44100 Hz that is 8820
        // samples times 2, or 17640 bytes.
        int bufferBytes = Math.max(minBuffer, sampleRate / 5 * 2);
        // Each read is a tenth of a second, so the listener hears about ten times a second. The
        // size is at least 1, so a read never asks for 0 samples.
        short[] chunk = new short[Math.max(1, sampleRate / 10)];
        // The buffer starts at two seconds of samples and doubles as needed, never beyond the
        // one-minute cap.
        short[] data = new short[sampleRate * 2];
        int count = 0;
        AudioRecord recorder = null;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferBytes);
            // Without microphone permission the recorder does not initialise. The finally block
            // still releases it.
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                return new SoundFile(sampleRate, new short[0], 0);
            }
            recorder.startRecording();
            // For example, 44100 Hz times 60 gives 2,646,000 samples.
            int max = sampleRate * MAX_RECORD_SECONDS;
            while (count < max) {
                // The last read is shortened so that count stops exactly at max.
                int read = recorder.read(chunk, 0, Math.min(chunk.length, max - count));
                // A negative count is an error code from the recorder, not a length.
                if (read < 0) {
                    break;
                }
                if (count + read > data.length) {
                    // Doubling always makes room, because one read is never more than the buffer
                    // already holds.
                    data = Arrays.copyOf(data, Math.min(max, data.length * 2));
                }
                System.arraycopy(chunk, 0, data, count, read);
                count += read;
                // Progress is in milliseconds. For example, 22050 samples at 44100 Hz is 500 ms.
                if (listener != null && !listener.reportProgress(count * 1000.0 / sampleRate)) {
                    break;
                }
            }
        } catch (IllegalStateException | IllegalArgumentException | SecurityException e) {
            // Samples read before the failure are kept.
            e.printStackTrace();
        } finally {
            if (recorder != null) {
                try {
                    // stop() is called only while recording, because stopping a recorder that
                    // never started throws.
                    if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                        recorder.stop();
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                recorder.release();
            }
        }
        return new SoundFile(sampleRate, data, count);
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSamplesPerFrame() {
        return samplesPerFrame;
    }

    /** Cuts the sound into frames of this many samples (e.g. a reference's, to share its scale). */
    public void setSamplesPerFrame(int samplesPerFrame) {
        // The size is at least 1, so computeFrames never divides by zero.
        this.samplesPerFrame = Math.max(1, samplesPerFrame);
        computeFrames();
    }

    public int getNumFrames() {
        return numFrames;
    }

    /** Each frame's loudest sample, 0 to 32768. */
    public int[] getFrameGains() {
        return frameGains;
    }

    /** The mono samples; only the first {@link #getNumSamples()} are the sound. */
    public short[] getSamples() {
        return samples;
    }

    public int getNumSamples() {
        return numSamples;
    }

    private void computeFrames() {
        // Whole frames only (a last partial frame is not drawn), so the waveform never runs past
        // the sound's end.
        numFrames = numSamples / samplesPerFrame;
        // For example, 2500 samples at 1024 per frame give 2 frames, and the last 452 samples get
        // no gain.
        frameGains = new int[numFrames];
        for (int f = 0; f < numFrames; f++) {
            int end = (f + 1) * samplesPerFrame;
            int peak = 0;
            for (int i = f * samplesPerFrame; i < end; i++) {
                // The value is widened before abs(), so -32768 gives 32768 and not a negative
                // short.
                peak = Math.max(peak, Math.abs((int) samples[i]));
            }
            frameGains[f] = peak;
        }
    }

    /** A RIFF/WAVE file of 16-bit PCM, or null when the file is something else. */
    private static SoundFile readWav(File file, int maxMillis) throws IOException {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] head = new byte[12];
            // 44 bytes is the smallest file with a RIFF header, a fmt chunk and a data chunk head.
            if (in.length() < 44 || in.read(head) != 12
                    || !new String(head, 0, 4, "US-ASCII").equals("RIFF")
                    || !new String(head, 8, 4, "US-ASCII").equals("WAVE")) {
                return null;
            }
            int channels = 0, rate = 0, bits = 0, format = 0;
            byte[] chunkHead = new byte[8];
            // Each chunk starts with a 4-byte id and a 4-byte little-endian size.
            while (in.read(chunkHead) == 8) {
                ByteBuffer h = ByteBuffer.wrap(chunkHead).order(ByteOrder.LITTLE_ENDIAN);
                String id = new String(chunkHead, 0, 4, "US-ASCII");
                // The mask reads the size as unsigned, so sizes over 2 GB do not turn negative.
                long size = h.getInt(4) & 0xffffffffL;
                if (id.equals("fmt ")) {
                    byte[] fmt = new byte[(int) size];
                    in.readFully(fmt);
                    ByteBuffer b = ByteBuffer.wrap(fmt).order(ByteOrder.LITTLE_ENDIAN);
                    // These are WAVE fmt offsets: format tag, channel count, sample rate, and bits
                    // per sample at 14.
                    format = b.getShort(0);
                    channels = b.getShort(2);
                    rate = b.getInt(4);
                    bits = b.getShort(14);
                } else if (id.equals("data")) {
                    // Format 1 is integer PCM. A data chunk met before any fmt chunk still has
                    // format 0 and is refused.
                    if (format != 1 || bits != 16 || channels < 1 || rate <= 0) {
                        return null;
                    }
                    // The size is clipped to the bytes left in the file, so a header that claims
                    // too much cannot read past the end. Only whole frames of 2 bytes per channel
                    // are kept.
                    long frames = Math.min(size, in.length() - in.getFilePointer()) / (2L * channels);
                    if (maxMillis > 0) {
                        // For example, 44100 Hz and maxMillis 1500 keep 66150 frames.
                        frames = Math.min(frames, (long) rate * maxMillis / 1000);
                    }
                    byte[] pcm = new byte[(int) (frames * 2 * channels)];
                    in.readFully(pcm);
                    ByteBuffer b = ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN);
                    short[] mono = new short[(int) frames];
                    for (int i = 0; i < frames; i++) {
                        int sum = 0;
                        for (int c = 0; c < channels; c++) {
                            sum += b.getShort();
                        }
                        // Channels are averaged in an int, so the sum cannot overflow a short
                        // before the division.
                        mono[i] = (short) (sum / channels);
                    }
                    return new SoundFile(rate, mono, mono.length);
                } else {
                    // Chunks are padded to an even length, so an odd size skips one byte more.
                    in.seek(in.getFilePointer() + size + (size & 1));
                }
            }
            // A file with no data chunk falls back to the platform decoder.
            return null;
        }
    }

    /** Decodes the file's first audio track with the platform's codecs. */
    private static SoundFile decode(File file, ProgressListener listener, int maxMillis)
            throws IOException, InvalidInputException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        try {
            extractor.setDataSource(file.getPath());
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                // Only the first audio track is decoded, and the others are ignored.
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = f;
                    break;
                }
            }
            if (format == null) {
                throw new InvalidInputException("No audio track in " + file);
            }
            int channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            int rate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            // Without a known duration, progress is never reported, because durationUs stays 0.
            long durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            long maxUs = maxMillis > 0 ? maxMillis * 1000L : Long.MAX_VALUE;

            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();

            // The buffer starts at about one second of samples, at least 1024.
            short[] data = new short[Math.max(rate, 1024)];
            int count = 0;
            boolean inputDone = false;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            while (true) {
                if (!inputDone) {
                    // The 10 ms timeouts keep the loop switching between feeding input and
                    // draining output.
                    int inIndex = codec.dequeueInputBuffer(10000);
                    if (inIndex >= 0) {
                        ByteBuffer input = codec.getInputBuffer(inIndex);
                        int size = extractor.readSampleData(input, 0);
                        long time = extractor.getSampleTime();
                        // End of stream is queued when the extractor runs dry or passes maxUs. The
                        // decoder then flushes its output and flags the last buffer.
                        if (size < 0 || time > maxUs) {
                            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(inIndex, 0, size, time, 0);
                            extractor.advance();
                            if (listener != null && durationUs > 0
                                    && !listener.reportProgress(Math.min(1.0, time / (double) durationUs))) {
                                // Stopping here keeps the samples decoded so far.
                                break;
                            }
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, 10000);
                // The decoded format can differ from the container's, so channels and rate are
                // updated before output is read.
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    MediaFormat out = codec.getOutputFormat();
                    channels = out.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
                    rate = out.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                } else if (outIndex >= 0) {
                    ByteBuffer output = codec.getOutputBuffer(outIndex);
                    // Only the valid region of the output buffer is read.
                    output.position(info.offset);
                    output.limit(info.offset + info.size);
                    // The output is read as 16-bit little-endian samples.
                    java.nio.ShortBuffer pcm = output.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
                    int frames = pcm.remaining() / channels;
                    if (count + frames > data.length) {
                        // The buffer grows to at least count plus frames, so a large output buffer
                        // fits in one step.
                        data = Arrays.copyOf(data, Math.max(data.length * 2, count + frames));
                    }
                    for (int i = 0; i < frames; i++) {
                        int sum = 0;
                        for (int c = 0; c < channels; c++) {
                            sum += pcm.get();
                        }
                        data[count++] = (short) (sum / channels);
                    }
                    // Each output buffer must go back to the codec, or it runs out of buffers and
                    // stalls.
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            if (maxMillis > 0) {
                // Input is cut by sample time, so the output may run a little past maxMillis. This
                // trims it to the exact length.
                count = (int) Math.min(count, (long) rate * maxMillis / 1000);
            }
            return new SoundFile(rate, data, count);
        } catch (IllegalStateException | IllegalArgumentException e) {
            // Codec and extractor errors reach the caller as an IOException.
            throw new IOException("Cannot decode " + file, e);
        } finally {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (IllegalStateException ignored) {
                    // not started
                }
                codec.release();
            }
            extractor.release();
        }
    }
}
