/*
 * Narrows Glide's fluent RequestBuilder API so that each option call returns GlideRequestBuilder
 * instead of the base type, which lets callers keep chaining app-typed calls after a load starts.
 * Most overrides call the superclass and cast its result. The casts rely on the superclass handing
 * back this builder or a copy made through clone, and a clone keeps the runtime class. addListener
 * and the two load overloads instead call super and return this. GlideRequestManager.as creates
 * the instances.
 */
package com.pelravo.android;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * {@link RequestBuilder} whose chained calls return this subclass.
 *
 * @param <TranscodeType> The type of resource the request delivers.
 */
@SuppressWarnings({
        "unused",
        "deprecation"
})
public class GlideRequestBuilder<TranscodeType>
        extends RequestBuilder<TranscodeType> implements Cloneable {
    // Package-private, so only classes in com.pelravo.android can create builders;
    // GlideRequestManager.as passes its Glide, itself and its context.
    GlideRequestBuilder(
            Glide glide,
            RequestManager requestManager,
            Class<TranscodeType> transcodeClass,
            Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> fitCenter() {
        return (GlideRequestBuilder<TranscodeType>) super.fitCenter();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> centerInside() {
        return (GlideRequestBuilder<TranscodeType>) super.centerInside();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> circleCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.circleCrop();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean b) {
        return (GlideRequestBuilder<TranscodeType>) super.skipMemoryCache(b);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        return (GlideRequestBuilder<TranscodeType>) super.centerCrop();
    }

    // Unlike addListener, this replaces any listeners set before with the given one.
    @Override
    public GlideRequestBuilder<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder<TranscodeType>) super.listener(requestListener);
    }

    // Object.clone keeps the runtime class, so the copy is still a GlideRequestBuilder and the
    // cast holds.
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    // Glide rejects multipliers outside 0 to 1; for example, 0.5 requests the image at half the
    // target's width and height.
    @Override
    public GlideRequestBuilder<TranscodeType> sizeMultiplier(float v) {
        return (GlideRequestBuilder<TranscodeType>) super.sizeMultiplier(v);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> priority(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.priority(priority);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean b) {
        return (GlideRequestBuilder<TranscodeType>) super.useAnimationPool(b);
    }

    // Width and height are in pixels and set the load size in place of the target view's size.
    @Override
    public GlideRequestBuilder<TranscodeType> override(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.override(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> format(DecodeFormat value) {
        return (GlideRequestBuilder<TranscodeType>) super.format(value);
    }

    // The type parameter Y makes the compiler check that the value matches the option's declared
    // type.
    @Override
    public <Y> GlideRequestBuilder<TranscodeType> set(Option<Y> option, Y y) {
        return (GlideRequestBuilder<TranscodeType>) super.set(option, y);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> decode(
            Class<?> aClass) {
        return (GlideRequestBuilder<TranscodeType>) super.decode(aClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> downsample(
            com.bumptech.glide.load.resource.bitmap.DownsampleStrategy value) {
        return (GlideRequestBuilder<TranscodeType>) super.downsample(value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transform(
            Transformation<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.transform(transformation);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    // Returns this builder itself rather than the value super gives back, so listeners pile up on
    // this builder.
    @Override
    public GlideRequestBuilder<TranscodeType> addListener(
            RequestListener<TranscodeType> requestListener) {
        super.addListener(requestListener);
        return this;
    }

    // Accepts any model type; returning this, as addListener does, keeps the result typed as
    // GlideRequestBuilder without a cast.
    @Override
    public GlideRequestBuilder<TranscodeType> load(Object obj) {
        super.load(obj);
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String s) {
        super.load(s);
        return this;
    }
}
