/*
 * Captures a photo in an in-layout camera view, lets the user adjust a crop rectangle over it,
 * runs on-device Firebase text recognition on the cropped bitmap and shows the result with a
 * button that sends the text to the translate screen. The showingCamera flag decides which of the
 * camera view or crop view is visible and what the capture button says. onPictureTaken sets the
 * flag to false, and the Retake click sets it back to true. Each crop-window change requests an
 * asynchronous crop, and its completion callback feeds recognizeText, so the text follows the crop
 * as it moves. A second path launches the system camera into a FileProvider URI, then the cropper
 * activity, and reads the cropped result in onActivityResult.
 */
package com.pelravo.android.imagetextdetector;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.text.FirebaseVisionText;
import com.google.firebase.ml.vision.text.FirebaseVisionTextRecognizer;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.pelravo.android.R;
import com.pelravo.android.googletranslate.GoogleTranslateActivity;
import com.pelravo.android.util.CommonUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The class implements several cropper callbacks, but onStart attaches only the
 * crop-window-changed and crop-complete listeners.
 */
public class ImageTextDetectorActivity extends AppCompatActivity
        implements View.OnClickListener, CropImageView.OnSetImageUriCompleteListener,
        CropImageView.OnSetCropWindowChangeListener, CropImageView.OnSetCropOverlayMovedListener,
        CropImageView.OnSetCropOverlayReleasedListener, CropImageView.OnCropImageCompleteListener {

    private CameraView cameraView;
    private CropImageView cropImageView;
    private AppCompatButton captureButton;

    private TextView imageTextView;
    AppCompatButton translateButton;
    /**
     * Content URI of the file the system camera writes to. dispatchTakePictureIntent sets it and
     * startCropping reads it, so it must be set before cropping starts.
     */
    private Uri imageUri;
    private Toolbar toolbar;

    /**
     * True while the live preview is shown, and false once a picture has been taken and loaded
     * into the crop view.
     */
    private boolean showingCamera = true;

    /**
     * Creates an empty .jpg in the app's external pictures directory. The name is JPEG_ plus a
     * yyyyMMdd_HHmmss timestamp, and createTempFile adds a random part, so two calls within the
     * same second still get distinct files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        return image;
    }




    /**
     * Launches the cropper activity on imageUri with a fixed aspect ratio and output capped at
     * 1024x1024. Its result comes back to onActivityResult under the cropper's request code 203.
     */
    private void startCropping() {
        CropImage.ActivityBuilder builder = CropImage.activity(imageUri);
        builder.setFixAspectRatio(true);
        builder.setGuidelines(CropImageView.Guidelines.OFF);
        builder.setRequestedSize(1024, 1024);
        builder.start(this);
    }


    /**
     * Starts the system camera only when some activity can handle the capture intent and the
     * output file was created. The photo is written to imageUri, and the result returns with
     * request code 112.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra("crop", true);
        // Ensure that there's a camera activity to handle the intent

        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile(); // photoFile is the file the captured image is saved to
            } catch (IOException ex) {
                // Error occurred while creating the File
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                // A content URI lets the other app's camera write into this app's file. The
                // authority string has to match the app's declared FileProvider.
                imageUri = FileProvider.getUriForFile(this,
                        getResources().getString(R.string.file_auth),
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(takePictureIntent, 112);
            }
        }
    }

    /**
     * Scales each taken picture to a bitmap of at most 1024x1024 and moves it into the crop view,
     * which switches the screen out of camera mode.
     */
    private void setupCamera() {
        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(@NonNull PictureResult result) {
                super.onPictureTaken(result);
                result.toBitmap(1024, 1024, bitmap -> {
                    showingCamera = false;
                    updateCaptureState();
                    // The crop rectangle is reset before the new bitmap is loaded, so the crop
                    // window starts fresh instead of keeping the previous picture's rectangle.
                    cropImageView.resetCropRect();
                    cropImageView.setImageBitmap(bitmap);
                });
            }
        });
        captureButton.setOnClickListener(this);
    }

    /**
     * Hides the translate button only when returning to the camera. It becomes visible again only
     * in showDetectedText, after non-empty text is found.
     */
    private void updateCaptureState() {
        if(showingCamera) {
            captureButton.setText("Capture");
            cropImageView.setVisibility(View.GONE);
            cameraView.setVisibility(View.VISIBLE);
            translateButton.setVisibility(View.GONE);
        } else {
            captureButton.setText("Retake");
            cropImageView.setVisibility(View.VISIBLE);
            cameraView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCropWindowChanged() {
        // Every move of the crop window starts a new asynchronous crop, and onCropImageComplete
        // runs recognition on it, so recognition can run many times while the user drags.
        cropImageView.getCroppedImageAsync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 112 means the system camera returned a photo at imageUri, which then goes to the
        // cropper.
        if(requestCode == 112 && resultCode == RESULT_OK) {
            startCropping();
        }
        else if (requestCode == 102) {
            // When request 102 returns, a missing camera permission leaves the screen, and a
            // granted one launches the system camera.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                onBackPressed();
            } else {
                dispatchTakePictureIntent();
            }
        } else if(requestCode == 203) {
            // Request 203 is the cropper's result. On success the cropped image at the returned
            // URI is decoded and recognized.
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                processImageUri(result.getUri());
            } else if (resultCode == 204) {
                Exception error = result.getError();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_capture:
                // The same button takes a picture in camera mode and returns to the live camera in
                // Retake mode.
                if(showingCamera) {
                    cameraView.takePicture();
                } else {
                    showingCamera = true;
                    updateCaptureState();
                }
                break;

            case R.id.btn_translate:
                // Sends the whole displayed text, trimmed, to the translate screen.
                GoogleTranslateActivity.start(ImageTextDetectorActivity.this, imageTextView
                        .getText().toString().trim());
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_text_detector);

        toolbar = findViewById(R.id.toolbar);
        imageTextView = findViewById(R.id.tv_image_text);
        cameraView = findViewById(R.id.camera_view);
        cropImageView = findViewById(R.id.crop_image_view);
        captureButton = findViewById(R.id.button_capture);
        translateButton = findViewById(R.id.btn_translate);
        translateButton.setOnClickListener(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Sets the initial layout for showingCamera = true: the camera is visible and the crop
        // view and translate button are hidden.
        updateCaptureState();
        setupCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        // The camera is opened in onResume and closed in onPause, so it is held only while the
        // activity is in the foreground.
        cameraView.open();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Crop listeners are attached in onStart and detached in onStop, so crop completions
        // arriving after the activity stops are not delivered here.
        cropImageView.setOnCropWindowChangedListener(this);
        cropImageView.setOnCropImageCompleteListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        cropImageView.setOnCropWindowChangedListener(null);
        cropImageView.setOnCropImageCompleteListener(null);
    }


    private void showDetectedText(FirebaseVisionText result) {
        translateButton.setVisibility(View.VISIBLE);
        // The text is rendered through CommonUtils.setClickableText, which matches the "Tap on any
        // word to translate" hint set on success.
        CommonUtils.setClickableText(result.getText(), imageTextView, R.color.bodyText);
    }


    /**
     * Launches this activity from the given context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ImageTextDetectorActivity.class);
        context.startActivity(intent);
    }


    private void processImageUri(Uri uri) {
        try {
            // Decodes the full image behind the URI. If reading it throws, recognition is not
            // started.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            recognizeText(bitmap);
        } catch (Exception e) {

        }
    }


    /**
     * Runs the on-device recognizer asynchronously. The subtitle shows progress, then a hint on
     * success or an empty subtitle on failure. An empty result leaves the earlier text and the
     * translate button as they were.
     */
    private void recognizeText(Bitmap bitmap) {
        FirebaseVisionImage image = FirebaseVisionImage.fromBitmap(bitmap);
        FirebaseVisionTextRecognizer detector = FirebaseVision.getInstance().getOnDeviceTextRecognizer();
        toolbar.setSubtitle("Processing..");
        detector.processImage(image).addOnSuccessListener(result -> {
            toolbar.setSubtitle("Tap on any word to translate");
            if(!TextUtils.isEmpty(result.getText())) {
                showDetectedText(result);
            }

        }).addOnFailureListener(e -> {
            toolbar.setSubtitle("");
        });
    }

    @Override
    public void onCropOverlayReleased(Rect rect) {

    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // This bitmap is the crop requested by onCropWindowChanged.
        recognizeText(result.getBitmap());
    }

    @Override
    public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {

    }

    @Override
    public void onCropOverlayMoved(Rect scaleRect) {

    }

}
