/*
 * Stand-in for com.theartofdev.edmodo.cropper.CropImageActivity (Android-Image-Cropper 2.8), which
 * no registry reachable here serves; the app's manifest declares it. A small cropping screen:
 * the image given by CropImage.activity(uri), or one the user picks first (ACTION_GET_CONTENT
 * image/*, request 200) when none was given, in a CropImageView, with Cancel and Crop. Crop saves
 * the cut image (scaled to the requested size if one was set) in the cache directory in the
 * requested format and answers RESULT_OK with its file uri; a failure answers 204 with the error;
 * Cancel, Back or a cancelled pick answer RESULT_CANCELED.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private CropImageView cropImageView;
    private Button cropButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Crop");
        Intent intent = getIntent();

        cropImageView = new CropImageView(this);
        if (intent.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false)) {
            cropImageView.setAspectRatio(intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_X, 1),
                    intent.getIntExtra(CropImage.EXTRA_ASPECT_RATIO_Y, 1));
        }
        String shape = intent.getStringExtra(CropImage.EXTRA_CROP_SHAPE);
        if (shape != null) {
            cropImageView.setCropShape(CropImageView.CropShape.valueOf(shape));
        }
        String guidelines = intent.getStringExtra(CropImage.EXTRA_GUIDELINES);
        if (guidelines != null) {
            cropImageView.setGuidelines(CropImageView.Guidelines.valueOf(guidelines));
        }

        Button cancelButton = new Button(this);
        cancelButton.setText("Cancel");
        cancelButton.setOnClickListener(v -> cancel());
        cropButton = new Button(this);
        cropButton.setText("Crop");
        cropButton.setEnabled(false);
        cropButton.setOnClickListener(v -> crop());

        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(cropButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cropImageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        String source = intent.getStringExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        if (source != null) {
            showImage(Uri.parse(source));
        } else if (savedInstanceState == null) {
            // Only a content pick is offered here, while the library's chooser also lists camera
            // apps.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(Intent.createChooser(pick, "Select Picture"), CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                showImage(data.getData());
            } else {
                cancel();
            }
        }
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private void showImage(Uri uri) {
        // This decodes the whole image at full size on the main thread, while the library loads it
        // off that thread and samples large images down.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = in == null ? null : BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not an image: " + uri);
            }
            cropImageView.setImageBitmap(bitmap);
            cropButton.setEnabled(true);
        } catch (IOException | RuntimeException e) {
            answerError(e);
        }
    }

    private void crop() {
        try {
            Bitmap cropped = cropImageView.getCroppedImage();
            if (cropped == null) {
                throw new IllegalStateException("no image to crop");
            }
            int maxWidth = getIntent().getIntExtra(CropImage.EXTRA_REQUESTED_WIDTH, 0);
            int maxHeight = getIntent().getIntExtra(CropImage.EXTRA_REQUESTED_HEIGHT, 0);
            if (maxWidth > 0 && maxHeight > 0 && (cropped.getWidth() > maxWidth || cropped.getHeight() > maxHeight)) {
                float scale = Math.min(maxWidth / (float) cropped.getWidth(), maxHeight / (float) cropped.getHeight());
                cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                        Math.max(1, Math.round(cropped.getHeight() * scale)), true);
            }
            String formatName = getIntent().getStringExtra(CropImage.EXTRA_OUTPUT_FORMAT);
            Bitmap.CompressFormat format = formatName == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(formatName);
            File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis()
                    + (format == Bitmap.CompressFormat.PNG ? ".png" : format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".webp"));
            try (OutputStream out = new FileOutputStream(file)) {
                if (!cropped.compress(format, 90, out)) {
                    throw new IOException("could not save the cropped image");
                }
            }
            Intent result = new Intent();
            result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(file).toString());
            setResult(RESULT_OK, result);
            finish();
        } catch (IOException | RuntimeException e) {
            answerError(e);
        }
    }

    private void answerError(Exception e) {
        Intent result = new Intent();
        result.putExtra(CropImage.EXTRA_RESULT_ERROR, e);
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
