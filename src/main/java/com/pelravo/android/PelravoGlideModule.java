package com.pelravo.android;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide's annotation processor would generate GlideApp and the
 * GlideRequest* classes from it; this build runs no processor, so they (and Glide's
 * GeneratedAppGlideModuleImpl, which makes Glide.with return a GlideRequestManager) are in the
 * tree as plain source. The default Glide setup is kept.
 */
@GlideModule
public final class PelravoGlideModule extends AppGlideModule {

    /** All modules are known at build time; none is read from the manifest. */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
