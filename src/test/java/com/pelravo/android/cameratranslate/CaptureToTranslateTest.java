package com.pelravo.android.cameratranslate;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.R;
import com.pelravo.android.googletranslate.GoogleTranslateActivity;
import com.pelravo.android.search.SearchResultActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.time.Duration;

import stubocr.BlockFont;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Capture to translate from the search results' capture item: the camera can't give frames here,
 * so the picture comes in through the screen's gallery callback, drawn in the text recogniser
 * stand-in's font.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaStoreImages.class)
public class CaptureToTranslateTest extends AppTestBase {

    @Test
    public void aPictureWithTwoWordsGivesClickableWordsAndATapSearchesThem() throws Exception {
        Intent capture = captureFromSearchResults();
        shadowOf((Application) context).grantPermissions(Manifest.permission.CAMERA);
        CameraTranslateActivity camera = Robolectric.buildActivity(CameraTranslateActivity.class, capture).setup().get();

        pickFromGallery(camera, BlockFont.render("bad day\ngood friend", 6));
        TextView message = camera.findViewById(R.id.tv_message);
        View done = camera.findViewById(R.id.ib_done);
        settle();
        assertEquals("Scan completed!", message.getText().toString());
        assertEquals(View.VISIBLE, done.getVisibility());

        // crop to the second line: a drag across the picture's lower half
        CropImageView cropView = camera.findViewById(R.id.crop_image_view);
        drag(cropView, 0, 60, 390, 126);
        settle();
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        await(() -> true);

        WordCaptureFragment dialog = (WordCaptureFragment) camera.getSupportFragmentManager().getFragments().get(0);
        await(() -> dialog.tvResult.getText().toString().equals("good friend:\tअच्छा दोस्त"));
        Spanned shown = (Spanned) dialog.tvResult.getText();
        ClickableSpan[] links = shown.getSpans(0, shown.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("good friend:", shown.subSequence(shown.getSpanStart(links[0]), shown.getSpanEnd(links[0])).toString());

        links[0].onClick(dialog.tvResult);
        Intent search = shadowOf(camera).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("good friend", search.getStringExtra("query"));
        assertEquals("img", search.getStringExtra("src"));

        dialog.btnTranslate.performClick();
        Intent translate = shadowOf(camera).getNextStartedActivity();
        GoogleTranslateActivity translation = Robolectric.buildActivity(GoogleTranslateActivity.class, translate).setup().get();
        TextView translated = translation.findViewById(R.id.tv_translation);
        await(() -> translated.getText().toString().equals("अच्छा दोस्त"));
    }

    @Test
    public void theCameraPermissionIsExplainedAskedAndARefusalClosesTheScreen() {
        CameraTranslateActivity camera = Robolectric.buildActivity(CameraTranslateActivity.class, captureFromSearchResults()).setup().get();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(camera.isFinishing());

        camera = Robolectric.buildActivity(CameraTranslateActivity.class, captureFromSearchResults()).setup().get();
        answer(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest asked = shadowOf(camera).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        camera.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        answer(DialogInterface.BUTTON_NEGATIVE); // "Cancel" on the refusal: asked again
        answer(DialogInterface.BUTTON_POSITIVE);
        camera.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(!camera.isFinishing());
        answer(DialogInterface.BUTTON_POSITIVE); // "Ok" on the refusal
        assertTrue(camera.isFinishing());
    }

    /** The search results screen, its toolbar's capture item tapped: the screen it opens. */
    private Intent captureFromSearchResults() {
        Intent search = new Intent(context, SearchResultActivity.class).setAction(Intent.ACTION_SEARCH)
                .putExtra("query", "water").putExtra("src", "ac");
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get();
        shadowOf(results).clickMenuItem(R.id.capture);
        Intent next = shadowOf(results).getNextStartedActivity();
        assertEquals(CameraTranslateActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps Gallery and answers the picker as a gallery app would: a content uri of the picture. */
    private void pickFromGallery(Activity screen, Bitmap picture) {
        screen.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        Intent chosen = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, chosen.getAction());
        assertEquals("image/*", chosen.getType());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** A finger drawn across the crop view from one point of the picture to another. */
    private static void drag(CropImageView view, float left, float top, float right, float bottom) {
        float[] points = {left, top, right, bottom};
        view.getImageMatrix().mapPoints(points);
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            int p = i == 0 ? 0 : 2;
            MotionEvent event = MotionEvent.obtain(now, now + i, actions[i],
                    points[p] + view.getPaddingLeft(), points[p + 1] + view.getPaddingTop(), 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Lets the screen's 600 ms wait after a crop change pass, and what follows run. */
    private static void settle() {
        await(() -> true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        await(() -> true);
    }

    private static void answer(int button) {
        await(() -> true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        await(() -> true);
    }
}
