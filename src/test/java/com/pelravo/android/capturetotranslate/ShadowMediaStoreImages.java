package com.pelravo.android.capturetotranslate;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;

/**
 * MediaStore.Images.Media.getBitmap as the platform does it (decodes the content the resolver
 * opens), in place of Robolectric's own shadow, which answers a blank 100x100 bitmap. Tests that
 * hand a picture to a screen's gallery callback use it with @GraphicsMode(NATIVE).
 */
@Implements(MediaStore.Images.Media.class)
public class ShadowMediaStoreImages {

    /**
     * Decodes whatever stream the resolver opens and closes it afterwards. BitmapFactory returns
     * null for data it cannot decode.
     */
    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
        try (InputStream input = cr.openInputStream(url)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}
