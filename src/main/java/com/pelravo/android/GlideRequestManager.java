package com.pelravo.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestManager} that hands out {@link GlideRequestBuilder} instances.
 */
@SuppressWarnings({
        "unused",
        "deprecation"
})
public class GlideRequestManager extends RequestManager {
    // Builds the manager from the Glide instance, its lifecycle and tree node, and the context
    // passed in.
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Creates the app's request builder for the given resource class.
     */
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(
            Class<ResourceType> resourceClass) {
        // Every builder from this manager is a GlideRequestBuilder, which keeps the casts in asBitmap, asDrawable
        // and load valid.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    /**
     * Return the correct request builder type to perform the given call.
     *
     * @see #as(Class)
     */
    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast works only because as() always returns a GlideRequestBuilder.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    /**
     * Return the correct request builder type to perform the given call.
     *
     * @see #as(Class)
     */
    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * Stores the given options, wrapping them in {@link GlideRequestOptions} when they are
     * of another type.
     */
    @Override
    protected void setRequestOptions(
            RequestOptions toSet) {
        // Options of the subclass type are stored as given; any other type is wrapped so that
        // later chained calls keep the subclass.
        if (toSet instanceof GlideRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            // A new instance is created and the given options are applied on top, so the caller's
            // object is not stored.
            super.setRequestOptions(new GlideRequestOptions().apply(toSet));
        }
    }

    /**
     * Return the correct request builder type to perform the given call.
     *
     * @see #as(Class)
     */
    @Override
    public GlideRequestBuilder<Drawable> load(String s) {
        return (GlideRequestBuilder<Drawable>) super.load(s);
    }
}
