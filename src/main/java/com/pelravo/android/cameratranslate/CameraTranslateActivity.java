/*
 * Reads text from the camera or a chosen image with ML Kit text recognition and shows it in
 * WordCaptureFragment. In word mode a frame processor sends each live frame through handleFrame
 * and processFrame, which turn it into a bitmap, cut out the centre overlay and pass it to
 * analyzeImage; a word recognized twice in a row opens the dialog. In text mode a photo, a crop
 * result or a gallery image is shown in the crop view and analyzed, and each crop change is
 * analyzed again after a delay, until Done passes the detected text to the dialog. The busy,
 * mlPending, pendingCount and lastCaptureTime fields are shared by these paths and limit how often
 * recognition runs. updateUi redraws the controls from mode and captureMode.
 */
package com.pelravo.android.cameratranslate;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.Task;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.frame.FrameProcessor;
import com.pelravo.android.BaseActivity;
import com.pelravo.android.Callback;
import com.pelravo.android.R;
import com.pelravo.android.utils.FeatureFlags;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class CameraTranslateActivity extends BaseActivity implements View.OnClickListener, CropImageView.OnSetImageUriCompleteListener, CropImageView.OnSetCropWindowChangeListener, CropImageView.OnSetCropOverlayMovedListener, CropImageView.OnSetCropOverlayReleasedListener, CropImageView.OnCropImageCompleteListener, Callback<Boolean> {

    private static final String TAG = CameraTranslateActivity.class.getSimpleName();

    /**
     * Values of the mode field: MODE_WORD analyzes live frames, MODE_TEXT works on a captured,
     * cropped or picked image.
     */
    private static final int MODE_WORD = 0;
    private static final int MODE_TEXT = 1;
    /**
     * Request and result codes matched in onActivityResult and onRequestPermissionsResult.
     */
    private static final int REQUEST_CROP_IMAGE = 203;
    private static final int RESULT_CROP_ERROR = 204;
    private static final int REQUEST_PICK_IMAGE = 1682;
    private static final int REQUEST_CAMERA_PERMISSION = 1983;

    private Toolbar toolbar;
    private View captureButton;
    private View btnWord;
    private View btnText;
    private View btnGallery;
    private TextView messageView;
    private View frameCropWord;
    private View overlayCropWord;
    private View cancelButton;
    private CameraView cameraView;
    /**
     * Read only in text mode: true shows the live camera for a new photo, false shows the captured
     * image in the crop view.
     */
    private boolean captureMode = true;
    private CropImageView cropImageView;
    private Bitmap capturedBitmap;
    /**
     * Posts the delayed analysis after a crop; its queue is cleared before each post.
     */
    private final Handler handler = new Handler();
    private View doneButton;
    /**
     * Text of the last text-mode result that finished with no other recognition pending; Done
     * passes it to the dialog, and updateUi clears it when returning to the camera.
     */
    private String detectedText;
    private FrameProcessor frameProcessor;
    /**
     * Set while a recognition is in flight or the word dialog is open; in word mode it makes
     * analyzeImage drop new frames. Cleared by empty, failed or unused results, by updateUi, the
     * mode setters and onAnalysisDone.
     */
    private boolean busy = false;

    private int mode = MODE_TEXT;
    /**
     * False until the first recognition completes and never reset afterwards; while false,
     * analyzeImage accepts at most one call per second.
     */
    private boolean mlPending = false;
    /**
     * Last word recognized in word mode; the dialog opens only when a new result matches it.
     */
    private String lastText = "";
    private long lastCaptureTime = 0;
    /**
     * Recognitions started but not yet finished: incremented in analyzeImage, decremented on
     * completion.
     */
    private int pendingCount = 0;

    /**
     * Runs when each recognition completes. Empty or failed results clear busy so a later frame
     * can be analyzed; non-empty text goes to handleRecognizedText.
     */
    private void onTextTaskComplete(Task<Text> task) {
        mlPending = true;
        pendingCount--;
        if (task.isSuccessful()) {
            Text result = task.getResult();
            String text = result.getText();

            if (!TextUtils.isEmpty(result.getText().trim())) {
                handleRecognizedText(result);
            } else {
                busy = false;
            }
        } else {
            busy = false;
        }
    }

    /**
     * Frames are ignored outside word mode.
     */
    private void onCameraFrame(com.otaliastudios.cameraview.frame.Frame frame) {
        if (mode == MODE_WORD) {
            handleFrame(frame);
        }
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, CameraTranslateActivity.class);
        context.startActivity(starter);
    }

    /**
     * Highlights the gallery tab and opens a chooser for any image type; the picked image comes
     * back to onActivityResult under REQUEST_PICK_IMAGE.
     */
    private void pickImageFromGallery() {

        btnWord.setBackgroundResource(R.color.transparent);
        btnGallery.setBackgroundResource(R.color.highlight_light);
        btnText.setBackgroundResource(R.color.transparent);

        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_PICK_IMAGE);
    }

    /**
     * Turns a YUV frame into a bitmap by compressing it to a full-size JPEG at quality 100 and
     * decoding that, keeps it in capturedBitmap, then crops the centre under the word overlay for
     * analysis.
     */
    private void processFrame(byte[] byteArr, com.otaliastudios.cameraview.frame.Frame frame) {
        com.otaliastudios.cameraview.size.Size size = frame.getSize();
        // Image frames were repacked by toNv21, so they are described as NV21; byte-array frames
        // keep the camera's own format.
        int format = frame.getDataClass() == Image.class ? ImageFormat.NV21 : frame.getFormat();
        YuvImage image = new YuvImage(byteArr, format, size.getWidth(), size.getHeight(), null);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, size.getWidth(), size.getHeight()), 100, bos);
        byte[] bytes = bos.toByteArray();
        capturedBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

        Matrix m = new Matrix();
        m.postRotate(90); //correcting orientation

        // Height and width of the overlay are swapped because the crop is rotated 90 degrees,
        // centred on the frame. For a 1280x720 frame and a 300x100 overlay, x = 640 - 50 = 590, y
        // = 360 - 150 = 210, cropping 100x300. A side of the overlay larger than the frame is cut
        // to the frame's side.
        int w = Math.min(overlayCropWord.getHeight(), capturedBitmap.getWidth());
        int h = Math.min(overlayCropWord.getWidth(), capturedBitmap.getHeight());
        int x = (capturedBitmap.getWidth() / 2) - (w / 2);
        int y = (capturedBitmap.getHeight() / 2) - (h / 2);

        Bitmap cropBitmap = Bitmap.createBitmap(capturedBitmap, x, y, w, h, m, true);

        // Rotation is 0 because the matrix has already turned the crop upright.
        InputImage image1 = InputImage.fromBitmap(cropBitmap, 0);
        analyzeImage(image1);

    }

    /**
     * Packs a three-plane Image into NV21: w*h luma bytes, then interleaved V and U samples at
     * half resolution in each direction, w*h*3/2 bytes in all. For a 4x2 image that is 8 luma
     * bytes plus one row of two VU pairs, 12 bytes. Row and pixel strides are applied, so padded
     * rows and interleaved planes are read correctly.
     */
    public static byte[] toNv21(Image img) {
        int w = img.getWidth();
        int h = img.getHeight();
        Image.Plane[] planes = img.getPlanes();
        byte[] out = new byte[w * h * 3 / 2];
        int pos = 0;
        ByteBuffer yBuf = planes[0].getBuffer();
        int yRow = planes[0].getRowStride();
        int yPix = planes[0].getPixelStride();
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                out[pos++] = yBuf.get(row * yRow + col * yPix);
            }
        }
        ByteBuffer uBuf = planes[1].getBuffer();
        ByteBuffer vBuf = planes[2].getBuffer();
        int cRow = planes[1].getRowStride();
        // Plane 1's strides are used for both chroma planes, so both planes must share the same
        // layout.
        int cPix = planes[1].getPixelStride();
        for (int row = 0; row < h / 2; row++) {
            for (int col = 0; col < w / 2; col++) {
                int i = row * cRow + col * cPix;
                // NV21 stores V before U in each pair.
                out[pos++] = vBuf.get(i);
                out[pos++] = uBuf.get(i);
            }
        }
        return out;
    }

    /**
     * Decides what a non-empty recognition result does, depending on mode.
     */
    private void handleRecognizedText(Text result) {
        if (TextUtils.isEmpty(result.getText().trim())) {
            busy = false;
        } else {

            if (mode == MODE_WORD) {
                String word = result.getText();

                if (TextUtils.isEmpty(word) || word.length() < 2) {
                    busy = false;
                    return;
                }

                // A word must appear in two results in a row before the dialog opens: reading cat,
                // then cat shows it, while cat, then car only records car.
                if (!lastText.equals(word)) {
                    lastText = word;
                    busy = false;
                    return;
                }

                // busy stays set while the dialog is open, so no more frames are analyzed until
                // onAnalysisDone clears it.
                vibrateShort();
                markBusy();

                WordCaptureFragment.newInstance(word, this)
                        .show(getSupportFragmentManager(), null);
            } else {
                // Only a result that finishes with no other text-mode recognition pending updates
                // the screen; earlier overlapping results are dropped.
                if (pendingCount == 0) {
                    messageView.setText("Scan completed!");
                    messageView.setVisibility(View.VISIBLE);
                    toolbar.setSubtitle("Select Text");
                    cancelButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.VISIBLE);
                    detectedText = result.getText();
                }
            }
        }
    }

    private void handleFrame(com.otaliastudios.cameraview.frame.Frame frame) {
        // Frames arrive either as a byte array or, on newer APIs, as an Image; for Image the
        // planes are repacked as NV21.
        if (frame.getDataClass() == byte[].class) {
            processFrame(frame.getData(), frame);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (frame.getDataClass() == Image.class) {
                Image img = frame.getData();
                byte[] byteArr = toNv21(img);
                processFrame(byteArr, frame);
            }
        }
    }

    /**
     * With permission granted, the UI is drawn and the camera is wired up. Otherwise a rationale
     * is shown, and declining it closes the activity. After a grant, onRequestPermissionsResult
     * calls this again, and it then takes the first branch.
     */
    private void checkCameraPermission() {
        String permission = Manifest.permission.CAMERA;
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            updateUi();
            setupCamera();
        } else {
            final int requestCode = REQUEST_CAMERA_PERMISSION;
            FeatureFlags.showPermissionRationale(CameraTranslateActivity.this, getString(R.string.permission_camera), "Permission", new Callback<Boolean>() {
                @Override
                public void onAnalysisDone(Boolean confirmed) {
                    if (confirmed) {
                        androidx.core.app.ActivityCompat.requestPermissions(
                                CameraTranslateActivity.this,
                                new String[]{permission},
                                requestCode
                        );
                    } else {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Starts an ML Kit recognition unless throttled. In word mode, once a first result has
     * arrived, a frame is dropped while busy is set. Before any result arrives, a call less than
     * 1000 ms after the last accepted one returns early: with one call accepted at time T, a call
     * at T+400 ms is dropped and a call at T+1100 ms starts another request.
     */
    private void analyzeImage(InputImage image) {
        if (busy && mlPending && mode == MODE_WORD) {
            return;
        }

        // Once mlPending is true, this marks the request as in flight; before that, busy stays
        // false and the throttle below applies.
        busy = mlPending;

        if (!busy) {
            if ((System.currentTimeMillis() - lastCaptureTime) < 1000) {
                return;
            }
            lastCaptureTime = System.currentTimeMillis();
        }

        TextRecognizer detector = TextRecognition.getClient();
        pendingCount++;
        Task<Text> task = detector.process(image);
        task.addOnCompleteListener(task1 -> onTextTaskComplete(task1));
    }

    private void markBusy() {
        busy = true;
    }

    /**
     * Switches to text mode; captureMode true returns to the live camera, false shows the image in
     * the crop view.
     */
    private void setTextMode(boolean captureMode) {
        busy = false;
        mode = MODE_TEXT;
        this.captureMode = captureMode;
        updateUi();
    }

    /**
     * Creates the frame processor used by word mode and listens for photos taken in text mode.
     * Each photo is converted to a bitmap scaled to fit 1024x1024, shown in the crop view and
     * analyzed with the picture's rotation.
     */
    private void setupCamera() {

        frameProcessor = frame -> {
            onCameraFrame(frame);
        };

        // No processor stays registered here; updateUi adds frameProcessor only in word mode.
        cameraView.clearFrameProcessors();
        cameraView.addCameraListener(new com.otaliastudios.cameraview.CameraListener() {

            private void onCroppedCapture(com.otaliastudios.cameraview.PictureResult result, Bitmap cropBitmap) {
                captureMode = false;
                capturedBitmap = cropBitmap;
                cropImageView.resetCropRect();
                cropImageView.setImageBitmap(capturedBitmap);

                InputImage image = InputImage.fromBitmap(cropBitmap, result.getRotation());
                analyzeImage(image);

                updateUi();
            }

            @Override
            public void onPictureTaken(com.otaliastudios.cameraview.PictureResult result) {
                super.onPictureTaken(result);
                result.toBitmap(1024, 1024, cropBitmap -> onCroppedCapture(result, cropBitmap));
            }
        });
        // Capture, cancel and done clicks are handled only after the camera has been set up.
        captureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    private void updateUi() {
        busy = false;
        if (mode == MODE_WORD) {
            toolbar.setSubtitle("Scanning..");
            // Adding the processor starts live frame analysis; the text branch removes it.
            cameraView.addFrameProcessor(frameProcessor);
            btnWord.setBackgroundResource(R.color.highlight_light);
            btnGallery.setBackgroundResource(R.color.transparent);
            btnText.setBackgroundResource(R.color.transparent);
            frameCropWord.setVisibility(View.VISIBLE);
            cameraView.setVisibility(View.VISIBLE);
            cropImageView.setVisibility(View.INVISIBLE);
            captureButton.setEnabled(true);
            messageView.setVisibility(View.INVISIBLE);
            captureButton.setVisibility(View.INVISIBLE);
            cancelButton.setVisibility(View.INVISIBLE);
            doneButton.setVisibility(View.INVISIBLE);
            cameraView.setZoom(0.2F);
        } else {
            cameraView.clearFrameProcessors();
            btnWord.setBackgroundResource(R.color.transparent);
            btnGallery.setBackgroundResource(R.color.transparent);
            btnText.setBackgroundResource(R.color.highlight_light);
            frameCropWord.setVisibility(View.INVISIBLE);
            captureButton.setEnabled(true);
            messageView.setVisibility(View.INVISIBLE);
            captureButton.setVisibility(View.VISIBLE);

            if (captureMode) {
                // Returning to the camera discards the text from the previous image.
                detectedText = null;
                doneButton.setVisibility(View.INVISIBLE);
                cancelButton.setVisibility(View.INVISIBLE);
                captureButton.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.INVISIBLE);
                cropImageView.setVisibility(View.INVISIBLE);
                cameraView.setVisibility(View.VISIBLE);
                toolbar.setSubtitle("Capture photo");
            } else {
                toolbar.setSubtitle("Select Text");
                messageView.setVisibility(View.INVISIBLE);
                captureButton.setVisibility(View.INVISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                cameraView.setVisibility(View.INVISIBLE);
                cropImageView.setVisibility(View.VISIBLE);
            }
            cameraView.setZoom(0);
        }
    }

    /**
     * Word mode has no captured image, so captureMode is cleared.
     */
    private void setWordMode() {
        busy = false;
        mode = MODE_WORD;
        captureMode = false;
        updateUi();
    }

    /**
     * A 20 ms buzz; from API 26 it goes through VibrationEffect instead of the deprecated
     * duration-only call.
     */
    private void vibrateShort() {
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(20);
        }
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
        cancelButton.setVisibility(View.INVISIBLE);
        doneButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        try {
            cancelButton.setVisibility(View.INVISIBLE);
            doneButton.setVisibility(View.INVISIBLE);
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputImage image = InputImage.fromBitmap(result.getBitmap(), result.getRotation());
                    analyzeImage(image);
                }
            }, 600);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_translate);

        toolbar = findViewById(R.id.toolbar);
        messageView = findViewById(R.id.tv_message);
        FrameLayout frameCrop = findViewById(R.id.frame_crop);
        frameCropWord = findViewById(R.id.frame_crop_word);
        overlayCropWord = findViewById(R.id.overlay_crop_word);
        cameraView = findViewById(R.id.camera_view);
        cropImageView = findViewById(R.id.crop_image_view);
        captureButton = findViewById(R.id.btn_capture);
        btnWord = findViewById(R.id.btn_word);
        btnText = findViewById(R.id.btn_text);
        btnGallery = findViewById(R.id.btn_gallery);
        doneButton = findViewById(R.id.ib_done);
        cancelButton = findViewById(R.id.ib_cancel);
        btnGallery.setOnClickListener(this);
        btnText.setOnClickListener(this);
        btnWord.setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        checkCameraPermission();

    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_capture:
                // In word mode the button only hides itself and the message and clears busy, so
                // scanning goes on.
                if (mode == MODE_WORD) {
                   messageView.setVisibility(View.INVISIBLE);
                   captureButton.setVisibility(View.INVISIBLE);
                   busy =false;
                } else {
                    if (captureMode) {
                        toolbar.setSubtitle("Select Text");
                        // The photo arrives in the listener added by setupCamera.
                        cameraView.takePicture();
                    } else {
                        captureMode = true;
                        updateUi();
                    }
                }
                break;
            case R.id.btn_word:
                setWordMode();
                break;
            case R.id.btn_text:
                setTextMode(true);
                break;
            case R.id.btn_gallery:
                pickImageFromGallery();
                break;
            case R.id.ib_done:
                // Without detected text, Done goes back to the camera instead of opening the
                // dialog.
                if (TextUtils.isEmpty(detectedText)) {
                    captureMode = true;
                    updateUi();
                } else {
                    // This activity is the dialog's callback, so onAnalysisDone runs when the
                    // dialog closes.
                    WordCaptureFragment.newInstance(detectedText, this)
                            .show(getSupportFragmentManager(), null);
                }
                break;
            case R.id.ib_cancel:
                captureMode = true;
                updateUi();
                // Set after updateUi, because updateUi shows a different subtitle in word mode.
                toolbar.setSubtitle("Capture photo");
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is closed while the activity is paused and opened again in onResume.
        cameraView.close();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // A grant runs the check again, which now sets up the camera.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkCameraPermission();
            } else {
                FeatureFlags.showPermissionDenied(
                        this,
                        getString(R.string.permission_camera_confirm),
                        "Permission",
                        new Callback<Boolean>() {
                            @Override
                            public void onAnalysisDone(Boolean analysisResult) {
                                // A true answer closes the activity; false shows the rationale
                                // again.
                                if (analysisResult) {
                                    finish();
                                } else {
                                    checkCameraPermission();
                                }
                            }
                        },
                        "Ok",
                        "Cancel"
                );
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.open();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Crop listeners are attached only while the activity is started and removed in onStop.
        cropImageView.setOnCropWindowChangedListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        cropImageView.setOnCropWindowChangedListener(null);
        cropImageView.setOnCropImageCompleteListener(null);
    }

    @Override
    public void onCropOverlayMoved(Rect cropWindowRect) {
        cancelButton.setVisibility(View.INVISIBLE);
        doneButton.setVisibility(View.INVISIBLE);
    }

    //Crop Image View Listeners
    @Override
    public void onCropOverlayReleased(Rect cropRect) {
    }

    @Override
    public void onAnalysisDone(Boolean result) {
        busy = false;
        if(mode == MODE_WORD) {
            toolbar.setSubtitle("Scanning..");
        } else {
            toolbar.setSubtitle("Select Text");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a crop result, the cropped image is loaded from its URI, shown in the text-mode crop
        // view and analyzed with the crop's rotation.
        if (requestCode == REQUEST_CROP_IMAGE) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    capturedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), result.getUri());

                    cropImageView.resetCropRect();
                    cropImageView.setImageBitmap(capturedBitmap);

                    // setTextMode runs before analyzeImage because its updateUi clears busy, which
                    // would otherwise undo the flag that analyzeImage sets.
                    setTextMode(false);

                    InputImage image = InputImage.fromBitmap(capturedBitmap, result.getRotation());
                    analyzeImage(image);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            else if (resultCode == RESULT_CROP_ERROR) {
                Exception error = result.getError();
            }
        } else if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK){
            try {
                capturedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                cropImageView.resetCropRect();
                cropImageView.setImageBitmap(capturedBitmap);
                setTextMode(false);
                InputImage image = InputImage.fromBitmap(capturedBitmap, 0);
                analyzeImage(image);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCropWindowChanged() {
        cropImageView.getCroppedImageAsync();
        toolbar.setSubtitle("Processing..");
        messageView.setText("Processing..");
        messageView.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.INVISIBLE);
        doneButton.setVisibility(View.INVISIBLE);
    }

}
