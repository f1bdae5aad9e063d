/*
 * Captures text from the camera or from a gallery image, recognizes it on the device and offers it
 * for translation. In text mode the capture button takes a picture, which the camera listener
 * scales into cropView. Each change of the crop window then requests the cropped bitmap, and
 * onCropImageComplete sends it to recognizeText. In word mode a frame processor passes each live
 * frame through onPictureTaken and decodeCapturedImage, which cut out the region under the word
 * overlay before recognition. The shared flags mode, livePreview and busy decide what updateUi
 * shows and whether a new recognition may start; single words go to TranslationManager, which
 * answers through showTranslation.
 */
package com.pelravo.android.capturetotranslate;

import android.content.Context;
import android.content.Intent;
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.frame.FrameProcessor;
import com.pelravo.android.R;
import com.pelravo.android.ThemedActivity;
import com.pelravo.android.cameratranslate.CameraTranslateActivity;
import com.pelravo.android.googletranslate.GoogleTranslateActivity;
import com.pelravo.android.googletranslate.TranslationManager;
import com.pelravo.android.googletranslate.TranslationListener;
import com.pelravo.android.util.CommonUtils;
import com.pelravo.android.util.AdUiHelper;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageTextDetectorActivity extends ThemedActivity implements View.OnClickListener,
        CropImageView.OnSetImageUriCompleteListener, CropImageView.OnSetCropWindowChangeListener, CropImageView.OnSetCropOverlayMovedListener,
        CropImageView.OnSetCropOverlayReleasedListener, CropImageView.OnCropImageCompleteListener, TranslationListener {

    private static final String TAG = ImageTextDetectorActivity.class.getSimpleName();
    private Toolbar toolbar;
    private FrameLayout wordCropFrame;
    private View wordOverlay;
    private TextView imageText;
    private CameraView cameraView;
    private CropImageView cropView;
    private AppCompatButton captureButton;
    private AppCompatButton translateButton;
    private TextView wordButton;
    private TextView textButton;
    private TextView galleryButton;
    private TextView translateNote;
    private TranslationManager translatePopup;
    private FrameProcessor captureListener;

    private Bitmap capturedBitmap;

    /**
     * True while the camera preview is shown rather than a captured image; updateUi and the
     * capture button read it to choose between "Capture" and "Retake".
     */
    private boolean livePreview = true;
    /**
     * Set while a recognition task runs, so requests arriving meanwhile are dropped; the success
     * and failure listeners both clear it.
     */
    private boolean busy = false;
    /**
     * The two mode values are plain instance ints compared against mode, and the activity starts
     * in text mode.
     */
    private int MODE_WORD = 0;
    private int MODE_TEXT = 1;
    private int mode = MODE_TEXT;

    /**
     * Highlights the gallery tab and opens the cropper's own picker activity; the cropped image
     * comes back through onActivityResult, where setTextMode(false) shows it in cropView.
     */
    private void pickFromGallery() {
        wordButton.setBackgroundResource(AdUiHelper.resolveThemeAttr(getTheme(), R.attr.button_effect).resourceId);
        galleryButton.setBackgroundResource(AdUiHelper.resolveThemeAttr(getTheme(), R.attr.highlight).resourceId);
        textButton.setBackgroundResource(AdUiHelper.resolveThemeAttr(getTheme(), R.attr.button_effect).resourceId);
        CropImage.ActivityBuilder imagePicker = CropImage.activity();
        // The crop box is locked to a 2:1 width-to-height rectangle with no guidelines, and the
        // result is saved as JPEG.
        imagePicker.setFixAspectRatio(true);
        imagePicker.setAspectRatio(2, 1);
        imagePicker.setCropShape(CropImageView.CropShape.RECTANGLE);
        imagePicker.setGuidelines(CropImageView.Guidelines.OFF);
        imagePicker.setOutputCompressFormat(Bitmap.CompressFormat.JPEG);
        imagePicker.start(this);
    }

    private void setupCamera() {
        // Live frames reach recognition only in word mode; in text mode the processor ignores them
        // even if it is still attached.
        captureListener = picture -> {
            if (mode == MODE_WORD) {
                onPictureTaken(picture);
            }
        };
        cameraView.clearFrameProcessors();
        cameraView.addCameraListener(new com.otaliastudios.cameraview.CameraListener() {
            @Override
            public void onPictureTaken(com.otaliastudios.cameraview.PictureResult frame) {
                super.onPictureTaken(frame);
                // The picture is decoded to a bitmap of at most 1024 by 1024 and shown in cropView
                // with a fresh crop rectangle. Clearing livePreview makes updateUi swap the camera
                // for the crop view and offer "Retake".
                frame.toBitmap(1024, 1024, bitmap -> {
                    livePreview = false;
                    capturedBitmap = bitmap;
                    cropView.resetCropRect();
                    cropView.setImageBitmap(capturedBitmap);
                    updateUi();
                });
            }
        });
        // The capture button is wired here rather than in onCreate with the other buttons.
        captureButton.setOnClickListener(this);
    }

    /**
     * Reapplies every view's visibility, enabled state and tab highlight from mode and
     * livePreview, so it must be called after any change to either of them.
     */
    private void updateUi() {
        if (mode == MODE_WORD) {
            // Attaching the processor starts per-frame recognition; the text branch clears it
            // again.
            cameraView.addFrameProcessor(captureListener);
            wordButton.setBackgroundResource(AdUiHelper.resolveThemeAttr(getTheme(), R.attr.highlight).resourceId);
            galleryButton.setBackgroundResource(AdUiHelper.resolveThemeAttr(getTheme(), R.attr.button_effect).resourceId);
            textButton.setBackgroundResource(AdUiHelper.resolveThemeAttr(getTheme(), R.attr.button_effect).resourceId);
            wordCropFrame.setVisibility(View.VISIBLE);
            cameraView.setVisibility(View.VISIBLE);
            cropView.setVisibility(View.INVISIBLE);
            captureButton.setEnabled(false);
            translateButton.setEnabled(false);
            captureButton.setVisibility(View.INVISIBLE);
            translateButton.setVisibility(View.INVISIBLE);
        } else {
            cameraView.clearFrameProcessors();
            ViewGroup.LayoutParams params = imageText.getLayoutParams();
            // Minus two is ViewGroup.LayoutParams.WRAP_CONTENT, which lets the text view grow with
            // the recognized text.
            params.height = -2;
            imageText.setLayoutParams(params);
            wordButton.setBackgroundResource(AdUiHelper.resolveThemeAttr(getTheme(), R.attr.button_effect).resourceId);
            galleryButton.setBackgroundResource(AdUiHelper.resolveThemeAttr(getTheme(), R.attr.button_effect).resourceId);
            textButton.setBackgroundResource(AdUiHelper.resolveThemeAttr(getTheme(), R.attr.highlight).resourceId);
            wordCropFrame.setVisibility(View.INVISIBLE);
            captureButton.setEnabled(true);
            translateButton.setEnabled(true);
            captureButton.setVisibility(View.VISIBLE);
            translateButton.setVisibility(View.VISIBLE);
            if (livePreview) {
                captureButton.setText("Capture");
                cropView.setVisibility(View.INVISIBLE);
                cameraView.setVisibility(View.VISIBLE);
                translateButton.setEnabled(true);
            } else {
                captureButton.setText("Retake");
                cameraView.setVisibility(View.INVISIBLE);
                cropView.setVisibility(View.VISIBLE);
            }
        }
        // Runs last, so when the language is unsupported, hiding the translate button overrides
        // the visibility set by either branch above.
        if (CommonUtils.isLanguageSupported()) {
            translateNote.setText(getResources().getString(R.string.translate_supported));
        } else {
            translateButton.setVisibility(View.GONE);
            translateNote.setText(getResources().getString(R.string.translate_not_supported));
        }
    }

    /**
     * livePreview is cleared here, so leaving word mode through the text tab starts a fresh
     * preview via setTextMode(true).
     */
    private void switchToWordMode() {
        mode = MODE_WORD;
        livePreview = false;
        updateUi();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the crop activity
        if (requestCode == 203) {
            // The cropper returns the image as a URI, which is loaded as a full bitmap and shown
            // in cropView with the crop rectangle reset. setTextMode(false) then shows that image
            // instead of the preview. On IOException the stack trace is printed and the views are
            // left unchanged.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    capturedBitmap = MediaStore.Images.Media.getBitmap(
                            this.getContentResolver(),
                            result.getUri());
                    cropView.resetCropRect();
                    cropView.setImageBitmap(capturedBitmap);
                    setTextMode(false);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 204) {
                Exception error = result.getError();
            }
        } else if (requestCode == 1682) {
            // Uses the same loading path as the crop result, but the image URI comes straight from
            // the returned intent.
            if (resultCode == RESULT_OK) {
                try {
                    capturedBitmap = MediaStore.Images.Media.getBitmap(
                            this.getContentResolver(), data.getData());
                    cropView.resetCropRect();
                    cropView.setImageBitmap(capturedBitmap);
                    setTextMode(false);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tab buttons switch mode or open the gallery. The capture button toggles between
        // taking a picture from the live preview and going back to the preview. Translate hands
        // the trimmed recognized text to the translation screen.
        switch (v.getId()) {
            case R.id.btn_gallery:
                pickFromGallery();
                break;
            case R.id.btn_text:
                setTextMode(true);
                break;
            case R.id.btn_word:
                switchToWordMode();
                break;
            case R.id.button_capture:
                // takePicture only starts the capture; the bitmap arrives later in the camera
                // listener registered in setupCamera.
                if (livePreview) {
                    cameraView.takePicture();
                } else {
                    livePreview = true;
                    updateUi();
                }
                break;
            case R.id.btn_translate:
                GoogleTranslateActivity.start(this, imageText.getText().toString().trim());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_text_detector);
        toolbar = findViewById(R.id.toolbar);
        FrameLayout cropFrame = findViewById(R.id.frame_crop);
        wordCropFrame = findViewById(R.id.frame_crop_word);
        wordOverlay = findViewById(R.id.overlay_crop_word);
        imageText = findViewById(R.id.tv_image_text);
        cameraView = findViewById(R.id.camera_view);
        cropView = findViewById(R.id.crop_image_view);
        captureButton = findViewById(R.id.button_capture);
        translateButton = findViewById(R.id.btn_translate);
        wordButton = findViewById(R.id.btn_word);
        textButton = findViewById(R.id.btn_text);
        galleryButton = findViewById(R.id.btn_gallery);
        translateNote = findViewById(R.id.tv_translate_note);
        translateButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this::onClick);
        textButton.setOnClickListener(this::onClick);
        wordButton.setOnClickListener(this::onClick);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The manager is given this activity as its TranslationListener, so translations come back
        // through showTranslation.
        translatePopup = new TranslationManager(this);
        translatePopup.initialize();

        // updateUi runs before setupCamera, so captureListener is still null here; the starting
        // text mode only clears processors and never attaches it.
        updateUi();

        setupCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the camera for good, while onPause and onResume only close and reopen it.
        cameraView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraView.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraView.open();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The crop listeners are attached only while the activity is started and are removed in
        // onStop, so crop results are not delivered to a stopped activity.
        cropView.setOnCropWindowChangedListener(this);
        cropView.setOnCropImageCompleteListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        cropView.setOnCropWindowChangedListener(null);
        cropView.setOnCropImageCompleteListener(null);
    }

    @Override
    public void onCropWindowChanged() {
        // Every move of the crop window requests a new cropped bitmap. It arrives asynchronously
        // in onCropImageComplete, which starts recognition, so dragging the window recognizes the
        // newly selected area again.
        cropView.getCroppedImageAsync();
    }

    private void onPictureTaken(com.otaliastudios.cameraview.frame.Frame picture) {
        // Byte arrays are used directly; Image frames are repacked as NV21, and any other type is
        // dropped without recognition.
        if (picture.getDataClass() == byte[].class) {
            decodeCapturedImage((byte[]) picture.getData(), picture);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (picture.getDataClass() == Image.class) {
                Image image = (Image) picture.getData();
                byte[] bytes = CameraTranslateActivity.toNv21(image);
                decodeCapturedImage(bytes, picture);
            }
        }
    }

    /**
     * Launches this screen from any context with a plain explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ImageTextDetectorActivity.class);
        context.startActivity(intent);
    }

    /**
     * Runs on the camera's worker thread for each word-mode frame. The raw YUV frame is compressed
     * to a full-quality JPEG and decoded to a bitmap. The centre region matching the overlay is
     * then cut out, rotated 90 degrees and recognized.
     */
    private void decodeCapturedImage(byte[] origImage, com.otaliastudios.cameraview.frame.Frame result) {
        com.otaliastudios.cameraview.size.Size size = result.getSize();
        // Image frames were repacked as NV21 by onPictureTaken, so the frame's own format no
        // longer describes their bytes.
        int format = result.getDataClass() == Image.class ? ImageFormat.NV21 : result.getFormat();
        YuvImage yuvImage = new YuvImage(origImage, format, size.getWidth(), size.getHeight(), null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(new Rect(0, 0, size.getWidth(), size.getHeight()), 100, out);
        byte[] jpegBytes = out.toByteArray();
        capturedBitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // cut the area under the word overlay from the centre; width and height swap because of the rotation,
        // and a frame smaller than the overlay gives its whole side
        int cropWidth = Math.min(wordOverlay.getHeight(), capturedBitmap.getWidth());
        int cropHeight = Math.min(wordOverlay.getWidth(), capturedBitmap.getHeight());
        // For example, a 1280 by 720 frame and a 600 by 200 overlay give cropWidth 200 and
        // cropHeight 600, so startX is 640 - 100 = 540 and startY is 360 - 300 = 60. After
        // rotation the result is 600 by 200, the overlay's shape.
        int startX = capturedBitmap.getWidth() / 2 - cropWidth / 2;
        int startY = capturedBitmap.getHeight() / 2 - cropHeight / 2;
        Bitmap croppedBitmap =
                Bitmap.createBitmap(capturedBitmap,
                        startX,
                        startY,
                        cropWidth,
                        cropHeight,
                        matrix,
                        true
                );
        recognizeText(croppedBitmap);
    }

    /**
     * Switches to text mode: true returns to the live preview, and false keeps the image already
     * loaded into cropView.
     */
    private void setTextMode(boolean b) {
        mode = MODE_TEXT;
        livePreview = b;
        updateUi();
    }

    /**
     * Word mode translates or shows a single word and disables the translate button; text mode
     * shows the whole recognized text, highlighted, and enables the button.
     */
    private void onTextRecognized(com.google.firebase.ml.vision.text.FirebaseVisionText firebaseVisionText) {
        if (!TextUtils.isEmpty(firebaseVisionText.getText())) {
            if (mode == MODE_WORD) {
                // translate only the word in the middle of the recognized text
                String terms = CommonUtils.normalizeQuery(firebaseVisionText.getText());
                if (TextUtils.isEmpty(terms) || terms.length() < 2) {
                    return;
                }
                // For example, "the quick fox" splits into three words, and index 3 / 2 = 1 picks
                // "quick"; with four words the third one is chosen, and a one-character pick is
                // dropped.
                String[] words = terms.split("[ \n]");
                String option = words[words.length / 2];
                if (option.length() < 2) {
                    return;
                }
                // The word is translated only when the manager reports its data as downloaded;
                // otherwise it is just shown highlighted in the text view.
                if (translatePopup.getDownloaded()) {
                    translatePopup.translate(option, -1, -1);
                } else {
                    CommonUtils.setHighlightedText(option, imageText, AdUiHelper.resolveThemeAttr(getTheme(), R.attr.bodyText).data);
                }
                translateButton.setEnabled(false);
            } else {
                translateButton.setEnabled(true);
                CommonUtils.setHighlightedText(firebaseVisionText.getText(), imageText, AdUiHelper.resolveThemeAttr(getTheme(), R.attr.bodyText).data);
            }
        }
    }

    private void recognizeText(Bitmap croppedBitmap) {
        String isBusy = "isBusy=" + busy;
        // The image and detector are built and the subtitle set before the busy check, so a
        // rejected call still shows "Processing..". Camera frames arrive on the camera's worker
        // thread, so the subtitle is set on the UI thread.
        FirebaseVisionImage image = FirebaseVisionImage.fromBitmap(croppedBitmap);
        com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer detector = com.google.firebase.ml.vision.FirebaseVision.getInstance().getOnDeviceTextRecognizer();
        runOnUiThread(() -> toolbar.setSubtitle("Processing.."));
        // Requests made while a task is running are dropped rather than queued, so word mode never
        // has more than one recognition in flight.
        if (busy) {
            return;
        }
        busy = true;
        detector.processImage(image)
                .addOnSuccessListener((OnSuccessListener<com.google.firebase.ml.vision.text.FirebaseVisionText>) text -> {
                    if (mode != MODE_WORD) {
                        toolbar.setSubtitle("Tap on any word to translate");
                    }
                    // busy is cleared before the text is handled, so the next frame can start
                    // recognition while this result is being shown.
                    busy = false;
                    if (!TextUtils.isEmpty(text.getText())) {
                        onTextRecognized(text);
                    }
                })
                .addOnFailureListener((OnFailureListener) e -> {
                    // A failed recognition clears the subtitle and the busy flag, so the next
                    // frame or crop can try again.
                    toolbar.setSubtitle("");
                    busy = false;
                });
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // Receives the bitmap requested by onCropWindowChanged, so only the cropped area is
        // recognized.
        recognizeText(result.getBitmap());
    }

    @Override
    public void onCropOverlayReleased(Rect rect) {

    }

    @Override
    public void onCropOverlayMoved(Rect rect) {

    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {

    }

    @Override
    public void showTranslation(String term, String translatedTerm) {
        // Shows the pair as the term, a colon and a tab, then the translation. Each part can be
        // tapped to search and is drawn in the body text colour. SpannedTextBuilder leaves the
        // trailing tab unstyled.
        SpannedTextBuilder spannedTextBuilder = new SpannedTextBuilder();
        spannedTextBuilder.append(term +":\t",
                new WordClickSpan(term, false),
                new ForegroundColorSpan(AdUiHelper.resolveThemeAttr(getTheme(), R.attr.bodyText).data));
        spannedTextBuilder.append(translatedTerm,
                new WordClickSpan(translatedTerm, false),
                new ForegroundColorSpan(AdUiHelper.resolveThemeAttr(getTheme(), R.attr.bodyText).data));
        imageText.setText(spannedTextBuilder.build());
        // LinkMovementMethod is what lets the text view pass taps to the WordClickSpan objects.
        imageText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onTranslationError() {

    }
}
