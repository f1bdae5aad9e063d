/*
 * Stand-in for com.theartofdev.edmodo.cropper.CropImageView (Android-Image-Cropper 2.8), which no
 * registry reachable here serves. A plain image view that shows a bitmap with a crop rectangle
 * over it and gives the bitmap cut to that rectangle. The rectangle starts as the whole image (or
 * the largest centred one of the fixed aspect ratio); a drag across the view draws a new one.
 * A new image or a changed rectangle is reported to the crop window listener,
 * and getCroppedImageAsync hands the cut bitmap to the crop complete listener, both posted on the
 * main thread as the library does. Only the members the app and the stand-in cropper activity call.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    public enum Guidelines {
        OFF,
        ON_TOUCH,
        ON
    }

    public interface OnSetCropOverlayReleasedListener {
        void onCropOverlayReleased(Rect rect);
    }

    public interface OnSetCropOverlayMovedListener {
        void onCropOverlayMoved(Rect rect);
    }

    public interface OnSetCropWindowChangeListener {
        void onCropWindowChanged();
    }

    public interface OnSetImageUriCompleteListener {
        void onSetImageUriComplete(CropImageView view, Uri uri, Exception error);
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The outcome of a crop: the cut bitmap (or the saved file's uri), or the error. */
    public static class CropResult {
        private final Bitmap bitmap;
        private final Uri uri;
        private final Exception error;

        CropResult(Bitmap bitmap, Uri uri, Exception error) {
            this.bitmap = bitmap;
            this.uri = uri;
            this.error = error;
        }

        /** The cut image, when the crop was kept in memory (getCroppedImageAsync). */
        public Bitmap getBitmap() {
            return bitmap;
        }

        /** The file of the cut image, when it was saved (the cropper activity). */
        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        /** Degrees the image was turned in the view before cutting: always 0 here. */
        public int getRotation() {
            return 0;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private Bitmap bitmap;
    private Rect cropRect;
    private boolean fixAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    private CropShape cropShape = CropShape.RECTANGLE;
    private float dragStartX;
    private float dragStartY;
    private OnSetCropWindowChangeListener cropWindowChangeListener;
    private OnCropImageCompleteListener cropImageCompleteListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        cropRect = initialCropRect();
        super.setImageBitmap(bitmap);
        if (bitmap != null) {
            notifyCropWindowChanged();
        }
    }

    /** Puts the crop rectangle back to its starting size and place. */
    public void resetCropRect() {
        cropRect = initialCropRect();
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        if (aspectRatioX <= 0 || aspectRatioY <= 0) {
            throw new IllegalArgumentException("Cannot set aspect ratio value to a number less than or equal to 0.");
        }
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.fixAspectRatio = true;
        resetCropRect();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setCropShape(CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    public void setOnCropWindowChangedListener(OnSetCropWindowChangeListener listener) {
        cropWindowChangeListener = listener;
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        cropImageCompleteListener = listener;
    }

    /** The image cut to the crop rectangle, or null when there is no image. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || cropRect == null || cropRect.isEmpty()) {
            return null;
        }
        int w = cropRect.width(), h = cropRect.height();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, cropRect.left, cropRect.top, w, h);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /** Cuts the image and hands the result to the crop complete listener on the main thread. */
    public void getCroppedImageAsync() {
        if (cropImageCompleteListener == null) {
            throw new IllegalArgumentException("mOnCropImageCompleteListener is not set");
        }
        // This cuts on the calling thread and posts only the result, while the library cuts on a
        // background task.
        Bitmap cropped = getCroppedImage();
        Exception error = cropped == null ? new IllegalStateException("no image to crop") : null;
        CropResult result = new CropResult(cropped, null, error);
        mainHandler.post(() -> {
            OnCropImageCompleteListener listener = cropImageCompleteListener;
            if (listener != null) {
                listener.onCropImageComplete(this, result);
            }
        });
    }

    private void notifyCropWindowChanged() {
        mainHandler.post(() -> {
            OnSetCropWindowChangeListener listener = cropWindowChangeListener;
            if (listener != null) {
                listener.onCropWindowChanged();
            }
        });
    }

    private Rect initialCropRect() {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (!fixAspectRatio) {
            return new Rect(0, 0, w, h);
        }
        int cw = w, ch = (int) ((long) w * aspectRatioY / aspectRatioX);
        if (ch > h) {
            ch = h;
            cw = (int) ((long) h * aspectRatioX / aspectRatioY);
        }
        int left = (w - cw) / 2, top = (h - ch) / 2;
        return new Rect(left, top, left + cw, top + ch);
    }

    /** A point of the view in the image's pixels. */
    private float[] toImage(float x, float y) {
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] point = {x - getPaddingLeft(), y - getPaddingTop()};
        inverse.mapPoints(point);
        return point;
    }

    /**
     * A drag here always draws a whole new rectangle, while the library's overlay moves the
     * rectangle or drags its edges and corners.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || !isEnabled()) {
            return false;
        }
        float[] p = toImage(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragStartX = p[0];
                dragStartY = p[1];
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float dx = p[0] - dragStartX, dy = p[1] - dragStartY;
                if (fixAspectRatio) {
                    float height = Math.abs(dx) * aspectRatioY / aspectRatioX;
                    dy = Math.signum(dy == 0 ? 1 : dy) * height;
                }
                Rect r = new Rect((int) Math.min(dragStartX, dragStartX + dx), (int) Math.min(dragStartY, dragStartY + dy),
                        (int) Math.max(dragStartX, dragStartX + dx), (int) Math.max(dragStartY, dragStartY + dy));
                if (r.width() >= 8 && r.height() >= 8 && r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
                    cropRect = r;
                    invalidate();
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        notifyCropWindowChanged();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropRect == null) {
            return;
        }
        RectF frame = new RectF(cropRect);
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        if (cropShape == CropShape.OVAL) {
            canvas.drawOval(frame, framePaint);
        } else {
            canvas.drawRect(frame, framePaint);
        }
        // Guidelines show here only for ON, while the library also shows them during a touch for
        // ON_TOUCH.
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3, y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, framePaint);
                canvas.drawLine(frame.left, y, frame.right, y, framePaint);
            }
        }
    }
}
