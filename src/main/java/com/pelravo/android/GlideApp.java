package com.pelravo.android;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Static entry points that return the app's {@link GlideRequestManager}.
 */
public final class GlideApp {

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private GlideApp() { }

    /**
     * Begins a load with Glide that will be tied to the lifecycle of the given {@link Context}.
     */
    public static GlideRequestManager with(Context context) {
        // The cast succeeds only if Glide is configured to create GlideRequestManager instances;
        // otherwise it throws ClassCastException.
        return ( GlideRequestManager ) Glide.with(context);
    }

    /**
     * Begins a load with Glide that will be tied to the lifecycle of the given {@link Fragment}.
     */
    public static GlideRequestManager with(Fragment fragment) {
        return ( GlideRequestManager ) Glide.with(fragment);
    }
}
