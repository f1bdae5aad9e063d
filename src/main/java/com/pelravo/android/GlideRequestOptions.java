/*
 * Mirrors Glide's RequestOptions so that each chained call returns GlideRequestOptions, which
 * keeps option chains in the app type. GlideRequestManager.setRequestOptions wraps any plain
 * RequestOptions in a new instance through apply, so options stored through it are of this class.
 * The overrides call the superclass and cast. The casts hold because the superclass returns this
 * object or a clone, and a clone keeps the runtime class.
 */
package com.pelravo.android;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * {@link RequestOptions} whose chained calls return this subclass.
 */
public final class GlideRequestOptions extends RequestOptions
        implements Cloneable {
    /**
     * Locks the options against further changes and returns this same object, so callers keep a
     * typed reference.
     */
    @Override
    public GlideRequestOptions lock() {
        super.lock();
        return (GlideRequestOptions) this;
    }

    @Override
    public GlideRequestOptions fitCenter() {
        return (GlideRequestOptions) super.fitCenter();
    }

    @Override
    public GlideRequestOptions centerInside() {
        return (GlideRequestOptions) super.centerInside();
    }

    @Override
    public GlideRequestOptions circleCrop() {
        return (GlideRequestOptions) super.circleCrop();
    }

    /**
     * True keeps the result out of the memory cache and skips looking it up there.
     */
    @Override
    public GlideRequestOptions skipMemoryCache(boolean b) {
        return (GlideRequestOptions) super.skipMemoryCache(b);
    }

    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions sizeMultiplier(float v) {
        return (GlideRequestOptions) super.sizeMultiplier(v);
    }

    /**
     * Chooses which of the source data and the decoded results Glide keeps on disk.
     */
    @Override
    public GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    public GlideRequestOptions useAnimationPool(boolean b) {
        return (GlideRequestOptions) super.useAnimationPool(b);
    }

    @Override
    public GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    /**
     * DecodeFormat and DownsampleStrategy are library types and are passed through unchanged.
     */
    @Override
    public GlideRequestOptions format(com.bumptech.glide.load.DecodeFormat value) {
        return (GlideRequestOptions) super.format(value);
    }

    @Override
    public <Y> GlideRequestOptions set(Option<Y> option, Y y) {
        return (GlideRequestOptions) super.set(option, y);
    }

    @Override
    public GlideRequestOptions decode(Class<?> aClass) {
        return (GlideRequestOptions) super.decode(aClass);
    }

    @Override
    public GlideRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy value) {
        return (GlideRequestOptions) super.downsample(value);
    }

    @Override
    public GlideRequestOptions transform(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    /**
     * Copies the given options onto these; where both set an option, the argument's value wins.
     */
    @Override
    public GlideRequestOptions apply(BaseRequestOptions<?> options) {
        return (GlideRequestOptions) super.apply(options);
    }

    /**
     * Locks these options so that each later change goes to a copy, which leaves this shared
     * instance as it is.
     */
    @Override
    public GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.autoClone();
    }
}
