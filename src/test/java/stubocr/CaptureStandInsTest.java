package stubocr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;


@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
/**
 * The capture area's library stand-ins (stubs/lib): the text recognisers really read text drawn
 * in BlockFont, also through JPEG and a stated rotation; CropImageView cuts to its rectangle; the
 * cropper activity returns the cut image as a file, after a pick when no image was given.
 */
public class CaptureStandInsTest {

    private static String readMlKit(Bitmap b, int rot) {
        Task<Text> t = TextRecognition.getClient().process(InputImage.fromBitmap(b, rot));
        AtomicReference<String> out = new AtomicReference<>();
        t.addOnSuccessListener(x -> out.set(x.getText()));
        shadowOf(Looper.getMainLooper()).idle();
        return out.get();
    }

    @Test
    public void readsThroughJpeg() throws Exception {
        Bitmap b = BlockFont.render("Hello water 42\nFire, sun!", 3);
        File f = File.createTempFile("ocr", ".jpg");
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, 90, o); }
        Bitmap d;
        try (java.io.InputStream in = new java.io.FileInputStream(f)) { d = BitmapFactory.decodeStream(in); }
        assertEquals("Hello water 42\nFire, sun!", readMlKit(d, 0));
        AtomicReference<String> fb = new AtomicReference<>();
        FirebaseVision.getInstance().getOnDeviceTextRecognizer().processImage(FirebaseVisionImage.fromBitmap(d)).addOnSuccessListener(x -> fb.set(x.getText()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello water 42\nFire, sun!", fb.get());
    }

    @Test
    public void readsRotated() {
        Bitmap b = BlockFont.render("moon", 2);
        Matrix m = new Matrix(); m.postRotate(90);
        Bitmap r = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        assertEquals("moon", readMlKit(r, 270));
        assertNotEquals("moon", readMlKit(r, 0));
    }

    @Test
    public void cropViewCutsToRect() {
        CropImageView v = new CropImageView(RuntimeEnvironment.getApplication());
        Bitmap b = BlockFont.render("FIRE\nwater", 4);
        AtomicReference<Bitmap> got = new AtomicReference<>();
        int[] changed = {0};
        v.setOnCropWindowChangedListener(() -> changed[0]++);
        v.setOnCropImageCompleteListener((view, result) -> got.set(result.getBitmap()));
        v.setImageBitmap(b);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changed[0]);
        // the second line starts after the margin (2 dots), the first line (7) and the gap (3)
        v.setCropRect(new Rect(0, (2 + 7 + 2) * 4, b.getWidth(), b.getHeight()));
        v.getCroppedImageAsync();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, changed[0]);
        assertEquals("water", readMlKit(got.get(), 0));
    }

    @Test
    public void cropActivityReturnsFile() throws Exception {
        Bitmap b = BlockFont.render("Translate me", 3);
        File f = File.createTempFile("src", ".png");
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        Intent i = CropImage.activity(Uri.fromFile(f)).setFixAspectRatio(false).getIntent(RuntimeEnvironment.getApplication());
        ActivityController<CropImageActivity> c = Robolectric.buildActivity(CropImageActivity.class, i).setup();
        CropImageActivity a = c.get();
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        Button crop = (Button) ((LinearLayout) root.getChildAt(1)).getChildAt(1);
        assertTrue(crop.isEnabled());
        crop.performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        CropImage.ActivityResult r = CropImage.getActivityResult(shadowOf(a).getResultIntent());
        Bitmap out = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(r.getUri()));
        assertEquals("Translate me", readMlKit(out, 0));
    }

    @Test
    public void cropActivityPicksFirst() throws Exception {
        Intent i = CropImage.activity().setAspectRatio(2, 1).getIntent(RuntimeEnvironment.getApplication());
        CropImageActivity a = Robolectric.buildActivity(CropImageActivity.class, i).setup().get();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, pick.getAction());
        Bitmap b = BlockFont.render("ab", 5);
        File f = File.createTempFile("src", ".png");
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        LinearLayout root = (LinearLayout) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        Button crop = (Button) ((LinearLayout) root.getChildAt(1)).getChildAt(1);
        crop.performClick();
        CropImage.ActivityResult r = CropImage.getActivityResult(shadowOf(a).getResultIntent());
        Rect rect = r.getCropRect();
        assertEquals(2 * rect.height(), rect.width(), 1);
    }
}
