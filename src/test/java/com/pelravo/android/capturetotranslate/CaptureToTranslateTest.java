package com.pelravo.android.capturetotranslate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelravo.android.AppTestBase;
import com.pelravo.android.R;
import com.pelravo.android.googletranslate.GoogleTranslateActivity;
import com.pelravo.android.search.SearchResultActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import stubocr.BlockFont;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Capture to translate from the search results' capture item. The camera can't give frames here,
 * so the picture comes from the gallery through the cropper, drawn in the text recogniser
 * stand-in's font.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaStoreImages.class)
public class CaptureToTranslateTest extends AppTestBase {

    /**
     * A two-word picture becomes two clickable words. A tap searches one word, and Translate sends
     * the whole text to translation.
     */
    @Test
    public void aPictureWithTwoWordsGivesClickableWordsAndATapSearchesOne() {
        ImageTextDetectorActivity screen = captureFromSearchResults();
        // the camera view asks for the camera: refused, the gallery still works
        ShadowActivity.PermissionsRequest camera = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, camera.requestedPermissions[0]);
        screen.onRequestPermissionsResult(camera.requestCode, camera.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        TextView text = screen.findViewById(R.id.tv_image_text);
        pickAndCrop(screen, BlockFont.render("good\nfriend", 6));
        await(() -> text.getText().length() > 0);

        Spanned shown = (Spanned) text.getText();
        // The two rendered lines come back as the words separated by a space, ignoring surrounding
        // whitespace.
        assertEquals("good friend", shown.toString().trim());
        ClickableSpan[] words = shown.getSpans(0, shown.length(), ClickableSpan.class);
        // There is one span per word, in text order, so the second span is "friend".
        assertEquals(2, words.length);
        assertEquals("friend", shown.subSequence(shown.getSpanStart(words[1]), shown.getSpanEnd(words[1])).toString());
        words[1].onClick(text);
        Intent search = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("friend", search.getStringExtra("query"));
        // A search started from a captured word carries src "img".
        assertEquals("img", search.getStringExtra("src"));

        screen.findViewById(R.id.btn_translate).performClick();
        GoogleTranslateActivity translation = next(GoogleTranslateActivity.class, screen);
        TextView translated = translation.findViewById(R.id.tv_translation);
        await(() -> translated.getText().toString().equals("अच्छा दोस्त"));
    }

    /** The search results screen, its toolbar's capture item tapped: the screen it opens. */
    private ImageTextDetectorActivity captureFromSearchResults() {
        // The search itself only serves to reach the toolbar's capture item.
        Intent search = new Intent(context, SearchResultActivity.class).setAction(Intent.ACTION_SEARCH)
                .putExtra("query", "water").putExtra("src", "ac");
        SearchResultActivity results = start(SearchResultActivity.class, search);
        shadowOf(results).clickMenuItem(R.id.capture);
        return next(ImageTextDetectorActivity.class, results);
    }

    /**
     * Taps Gallery: the cropper opens and asks for a picture, answered as a gallery app would (a
     * content uri of it); Crop keeps its starting frame, and the cropper's answer goes back to the
     * screen.
     */
    private void pickAndCrop(Activity screen, Bitmap picture) {
        screen.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult cropping = shadowOf(screen).getNextStartedActivityForResult();
        // The cropper is built from the intent the screen started for a result.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, cropping.intent).setup().get();

        // On opening, the cropper asks for a picture; its request is answered like a gallery pick.
        ShadowActivity.IntentForResult pick = shadowOf(cropper).getNextStartedActivityForResult();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 is ignored.
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The supplier builds a new stream on each call, so the picture can be opened more than
        // once.
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(cropper).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        ArrayList<View> crop = new ArrayList<>();
        // Matching by text may also find views that are not buttons, so only a Button is tapped.
        cropper.getWindow().getDecorView().findViewsWithText(crop, "Crop", View.FIND_VIEWS_WITH_TEXT);
        crop.stream().filter(v -> v instanceof Button).findFirst().get().performClick();

        // Robolectric does not pass results between activities, so the cropper's result is handed
        // back by hand.
        shadowOf(screen).receiveResult(cropping.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }
}
