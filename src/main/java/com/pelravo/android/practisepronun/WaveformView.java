package com.pelravo.android.practisepronun;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.pelravo.android.practisepronun.soundfile.SoundFile;

/**
 * Draws a SoundFile's waveform, one column per pixel from the sound's frame gains, scrolled by an
 * offset and scaled by a zoom level; the part between start and end (the play range) is drawn
 * solid, the rest faded, and the playback position as a line. Positions are in pixels of the
 * whole waveform at the current zoom; the conversions to and from time are here. Touches and
 * pinches go to the {@link WaveformListener}, which moves the view through
 * {@link #setParameters}, {@link #setPlayback}, {@link #zoomIn} and {@link #zoomOut}.
 */
public class WaveformView extends View {

    /** What the owner is told of touches, pinches and drawing. */
    public interface WaveformListener {
        /** A finger went down at x (view pixels). */
        void onWaveformTouchStart(WaveformView view, float x);

        /** The finger moved to x. */
        void onWaveformScroll(WaveformView view, float x);

        /** The finger went up. */
        void onWaveformTouchEnd(WaveformView view);

        /** A frame was drawn with no sound to show. */
        void onWaveformIdle();

        /** A pinch is going on, by this factor since its last step. */
        void onWaveformZoom(float zoom);

        /** A pinch spread the fingers: the owner may zoom in (and read back start, end, offset). */
        void onWaveformReady(WaveformView view);

        /** A pinch closed the fingers: the owner may zoom out. */
        void onWaveformReset(WaveformView view);

        /** A frame was drawn, or the size changed: the owner can read the width and move on. */
        void onWaveformSizeChanged(WaveformView view);
    }

    /** Pixels per frame at each zoom level. */
    private static final float[] ZOOM_FACTORS = {0.25f, 0.5f, 1f, 2f, 4f, 8f};
    /**
     * An index into ZOOM_FACTORS, meaning 1 pixel per frame.
     */
    private static final int DEFAULT_ZOOM_LEVEL = 2;
    /** How far (dp) a pinch must spread or close to count as one zoom step. */
    private static final float PINCH_STEP_DP = 40f;

    private final Paint wavePaint = new Paint();
    private final Paint fadedPaint = new Paint();
    private final Paint playbackPaint = new Paint();
    private final Paint axisPaint = new Paint();
    private final ScaleGestureDetector scaleDetector;

    private WaveformListener listener;
    private SoundFile soundFile;
    private int[] gains;
    private int maxGain;
    private int zoomLevel = DEFAULT_ZOOM_LEVEL;
    private float density = 1f;
    private int start;
    private int end;
    private int offset;
    private int playbackPos = -1;
    /**
     * The horizontal finger distance at the last zoom step of the current pinch.
     */
    private float pinchStartSpan;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        wavePaint.setAntiAlias(false);
        wavePaint.setColor(Color.rgb(0x1e, 0x88, 0xe5));
        fadedPaint.setAntiAlias(false);
        fadedPaint.setColor(Color.argb(0x60, 0x1e, 0x88, 0xe5));
        playbackPaint.setColor(Color.rgb(0xe5, 0x39, 0x35));
        axisPaint.setColor(Color.argb(0x40, 0x80, 0x80, 0x80));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                pinchStartSpan = Math.abs(detector.getCurrentSpanX());
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (listener == null) {
                    return true;
                }
                // Returning true below makes the next scale factor count from this event, not from
                // the start of the pinch.
                listener.onWaveformZoom(detector.getScaleFactor());
                float span = Math.abs(detector.getCurrentSpanX());
                float step = PINCH_STEP_DP * density;
                // The base moves after each step, so one long pinch gives one step per 40 dp (120
                // px at density 3).
                if (span - pinchStartSpan > step) {
                    listener.onWaveformReady(WaveformView.this);
                    pinchStartSpan = span;
                } else if (span - pinchStartSpan < -step) {
                    listener.onWaveformReset(WaveformView.this);
                    pinchStartSpan = span;
                }
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        this.listener = listener;
    }

    /** Draws the waveform in the colour of the theme attribute attr (e.g. R.attr.wave_color1). */
    public void setColor(int attr) {
        TypedValue value = new TypedValue();
        if (getContext().getTheme().resolveAttribute(attr, value, true)) {
            // A resource reference is looked up. Otherwise data holds the colour itself.
            int color = value.resourceId != 0 ? getContext().getResources().getColor(value.resourceId) : value.data;
            wavePaint.setColor(color);
            // A copy of the colour at alpha 0x60, about 38%.
            fadedPaint.setColor(Color.argb(0x60, Color.red(color), Color.green(color), Color.blue(color)));
        }
        invalidate();
    }

    /** The screen density, for line widths and pinch distances. */
    public void setDensity(float density) {
        this.density = density;
        // Never thinner than 1 px; at density 2 the line is 4 px.
        playbackPaint.setStrokeWidth(Math.max(1f, 2 * density));
    }

    /** Whether a sound is set. */
    public boolean isReady() {
        return soundFile != null;
    }

    /**
     * Shows soundFile from its start, at zoomLevel (-1 for the default level); the play range is
     * reset to nothing and the playback line hidden.
     */
    public void setSoundFile(SoundFile soundFile, int zoomLevel) {
        this.soundFile = soundFile;
        this.gains = soundFile.getFrameGains();
        // Starts at 1, so a silent sound never makes onDraw divide by zero.
        int max = 1;
        for (int gain : gains) {
            max = Math.max(max, gain);
        }
        this.maxGain = max;
        // Any level outside the table, -1 included, falls back to the default.
        this.zoomLevel = zoomLevel >= 0 && zoomLevel < ZOOM_FACTORS.length ? zoomLevel : DEFAULT_ZOOM_LEVEL;
        this.start = 0;
        this.end = 0;
        this.offset = 0;
        this.playbackPos = -1;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    /** The width in pixels of the whole waveform at the current zoom. */
    public int maxPos() {
        // For example, 1000 frames at level 4 (4 px per frame) give 4000 px.
        return soundFile == null ? 0 : (int) (soundFile.getNumFrames() * factor());
    }

    public int secondsToPixels(double seconds) {
        // Seconds become frames, then pixels, rounded. 1 s at 44100 Hz with 1024 samples per frame
        // and 1 px per frame is 43.07, so 43.
        return soundFile == null ? 0 : (int) (seconds * soundFile.getSampleRate() / soundFile.getSamplesPerFrame() * factor() + 0.5);
    }

    public int millisecsToPixels(int msecs) {
        // The double keeps msecs × rate from overflowing int.
        return soundFile == null ? 0 : (int) (msecs * (double) soundFile.getSampleRate() / (1000.0 * soundFile.getSamplesPerFrame()) * factor() + 0.5);
    }

    /** Rounded down, so the end of the waveform is never later than the end of the sound. */
    public int pixelsToMillisecs(int pixels) {
        // With the same sound, 43 px give 998 ms.
        return soundFile == null ? 0 : (int) (pixels * 1000.0 * soundFile.getSamplesPerFrame() / (soundFile.getSampleRate() * factor()));
    }

    /** Where the playback line is (waveform pixels), -1 for none. */
    public void setPlayback(int pos) {
        playbackPos = pos;
    }

    /** The play range and the scroll offset, in waveform pixels. */
    public void setParameters(int start, int end, int offset) {
        this.start = start;
        this.end = end;
        this.offset = offset;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getOffset() {
        return offset;
    }

    public boolean canZoomIn() {
        return zoomLevel < ZOOM_FACTORS.length - 1;
    }

    public boolean canZoomOut() {
        return zoomLevel > 0;
    }

    /** One level closer; the range and the offset are scaled so the middle of the view stays. */
    public void zoomIn() {
        if (canZoomIn()) {
            rescale(zoomLevel + 1);
        }
    }

    public void zoomOut() {
        if (canZoomOut()) {
            rescale(zoomLevel - 1);
        }
    }

    private void rescale(int newLevel) {
        // The new pixels per frame over the old; going from level 2 to level 3 doubles every
        // position.
        float ratio = ZOOM_FACTORS[newLevel] / ZOOM_FACTORS[zoomLevel];
        int half = getMeasuredWidth() / 2;
        zoomLevel = newLevel;
        start = (int) (start * ratio);
        end = (int) (end * ratio);
        if (playbackPos >= 0) {
            playbackPos = (int) (playbackPos * ratio);
        }
        // zoomLevel is already new here, so maxPos() is the new width. The centre pixel stays over
        // the same sound: with width 400 and offset 100, doubling gives (300 × 2) − 200 = 400,
        // then the result is clamped to 0..maxPos − half.
        offset = Math.max(0, Math.min((int) ((offset + half) * ratio) - half, maxPos() - half));
        invalidate();
    }

    private float factor() {
        return ZOOM_FACTORS[zoomLevel];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so a pinch can begin from any of them.
        scaleDetector.onTouchEvent(event);
        // During a pinch or with a second finger no scroll is reported, so zooming does not also
        // drag.
        if (listener == null || scaleDetector.isInProgress() || event.getPointerCount() > 1) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onWaveformTouchStart(this, event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                listener.onWaveformScroll(this, event.getX());
                break;
            case MotionEvent.ACTION_UP:
                listener.onWaveformTouchEnd(this);
                break;
        }
        // True for every event, including the first touch, so the view keeps receiving the rest of
        // the gesture.
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onWaveformSizeChanged(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int center = height / 2;
        canvas.drawLine(0, center, width, center, axisPaint);

        if (soundFile == null) {
            if (listener != null) {
                listener.onWaveformIdle();
            }
            return;
        }

        // The sound may be replaced from another thread (a recording in progress): draw one.
        int[] frameGains = gains;
        int peak = maxGain;
        float factor = factor();
        // Taken from the array being drawn, so a sound replaced meanwhile cannot be indexed past
        // its end.
        int maxPos = (int) (frameGains.length * factor);
        // Leaves 2 dp above and below, and at least 1 px of half-height.
        float halfHeight = Math.max(1, center - 2 * density);
        for (int x = 0; x < width && offset + x < maxPos; x++) {
            int pos = offset + x;
            // Several pixels share a frame when zoomed in (4 px each at level 4). Clamped to the
            // last frame.
            int frame = Math.min(frameGains.length - 1, (int) (pos / factor));
            float h = frame < 0 ? 0 : frameGains[frame] * halfHeight / peak;
            // start is inside the play range; end is not.
            Paint paint = pos >= start && pos < end ? wavePaint : fadedPaint;
            // The +1 draws one pixel even where the gain is zero.
            canvas.drawLine(x, center - h, x, center + h + 1, paint);
        }

        if (playbackPos >= offset && playbackPos < offset + width) {
            float x = playbackPos - offset;
            canvas.drawLine(x, 0, x, height, playbackPaint);
        }

        if (listener != null) {
            listener.onWaveformSizeChanged(this);
        }
    }
}
