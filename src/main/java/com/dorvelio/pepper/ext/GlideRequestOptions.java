/*
 * Subclass of Glide's RequestOptions whose fluent setters return GlideRequestOptions instead of
 * the base type. Each final typed method calls the matching superclass method through super and
 * casts the result. Each override of a base setter only forwards to its typed method. Because the
 * typed methods use super rather than this, the pair never recurses, and calls through either the
 * base name or the typed name end in the same superclass logic. GlideRequestBuilder and
 * GlideRequestManager rely on applyOptions to turn any RequestOptions into this type.
 */
package com.dorvelio.pepper.ext;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;

public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    /**
     * Every typed method casts the superclass result to GlideRequestOptions and throws
     * ClassCastException if it is some other RequestOptions; cloneOptions is the first of them.
     */
    public final GlideRequestOptions cloneOptions() {
        return (GlideRequestOptions) super.clone();
    }

    /**
     * fitCenter, centerCrop, centerInside and circleCrop each reach the superclass method of the
     * same name through their typed wrapper.
     */
    public final GlideRequestOptions fitCenterOptions() {
        return (GlideRequestOptions) super.fitCenter();
    }

    public final GlideRequestOptions centerCropOptions() {
        return (GlideRequestOptions) super.centerCrop();
    }

    public final GlideRequestOptions centerInsideOptions() {
        return (GlideRequestOptions) super.centerInside();
    }

    public final GlideRequestOptions circleCropOptions() {
        return (GlideRequestOptions) super.circleCrop();
    }

    public final GlideRequestOptions noTransformOptions() {
        return (GlideRequestOptions) super.dontTransform();
    }

    public final GlideRequestOptions noAnimationOptions() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    public final GlideRequestOptions setSizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    public final GlideRequestOptions setPlaceholderResId(int placeholderResId) {
        return (GlideRequestOptions) super.placeholder(placeholderResId);
    }

    public final GlideRequestOptions overrideSize(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

    /**
     * Merges options into this instance through super.apply. GlideRequestBuilder and
     * GlideRequestManager call it on a new GlideRequestOptions to copy a plain RequestOptions into
     * this type.
     */
    public final GlideRequestOptions applyOptions(com.bumptech.glide.request.RequestOptions options) {
        return (GlideRequestOptions) super.apply(options);
    }

    public final GlideRequestOptions setPriority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    public final GlideRequestOptions setDownsampleStrategy(DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    /**
     * The method is generic, so the key and value types must match at compile time; the raw set
     * override below passes any Option and Object through unchecked.
     */
    public final <T> GlideRequestOptions setOption(Option<T> key, T value) {
        return (GlideRequestOptions) super.set(key, value);
    }

    public final GlideRequestOptions setDiskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    public final GlideRequestOptions setSignatureKey(com.bumptech.glide.load.Key key) {
        return (GlideRequestOptions) super.signature(key);
    }

    public final GlideRequestOptions setTransformation(Transformation<Bitmap> transformation) {
        return (GlideRequestOptions) super.transform(transformation);
    }

    public final GlideRequestOptions setResourceClass(Class<?> clazz) {
        return (GlideRequestOptions) super.decode(clazz);
    }

    /**
     * The flag goes unchanged to skipMemoryCache, so passing true skips the memory cache.
     */
    public final GlideRequestOptions setCacheEnabled(boolean isCacheable) {
        return (GlideRequestOptions) super.skipMemoryCache(isCacheable);
    }

    /**
     * Likewise, enabled is passed unchanged to useAnimationPool.
     */
    public final GlideRequestOptions setAnimationEnabled(boolean enabled) {
        return (GlideRequestOptions) super.useAnimationPool(enabled);
    }

    /**
     * No-argument constructor: a new instance starts from the superclass defaults and is filled in
     * through applyOptions or the setters.
     */
    public GlideRequestOptions() {
    }

    /**
     * From here on, each override declares the base return type, but the object it returns at
     * runtime is the GlideRequestOptions produced by its typed counterpart.
     */
    @Override
    public com.bumptech.glide.request.RequestOptions clone() {
        return this.cloneOptions();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions sizeMultiplier(float sizeMultiplier) {
        return this.setSizeMultiplier(sizeMultiplier);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions placeholder(int placeholderResId) {
        return this.setPlaceholderResId(placeholderResId);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions override(int width, int height) {
        return this.overrideSize(width, height);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions apply(com.bumptech.glide.request.RequestOptions options) {
        return this.applyOptions(options);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions priority(Priority priority) {
        return this.setPriority(priority);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions downsample(DownsampleStrategy strategy) {
        return this.setDownsampleStrategy(strategy);
    }

    /**
     * The raw Option and Object parameters reach the generic setOption as an unchecked call, so a
     * value of the wrong type for its key is not rejected here.
     */
    @Override
    public com.bumptech.glide.request.RequestOptions set(Option key, Object value) {
        return this.setOption(key, value);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions skipMemoryCache(boolean isCacheable) {
        return this.setCacheEnabled(isCacheable);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy strategy) {
        return this.setDiskCacheStrategy(strategy);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions signature(com.bumptech.glide.load.Key key) {
        return this.setSignatureKey(key);
    }

    /**
     * The raw Transformation is passed to setTransformation, which declares Transformation of
     * Bitmap; this call does no type check.
     */
    @Override
    public com.bumptech.glide.request.RequestOptions transform(Transformation transformation) {
        return this.setTransformation(transformation);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions decode(Class clazz) {
        return this.setResourceClass(clazz);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions useAnimationPool(boolean enabled) {
        return this.setAnimationEnabled(enabled);
    }

    @Override
    public com.bumptech.glide.request.RequestOptions fitCenter() {
        return this.fitCenterOptions();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions centerCrop() {
        return this.centerCropOptions();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions centerInside() {
        return this.centerInsideOptions();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions circleCrop() {
        return this.circleCropOptions();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions dontTransform() {
        return this.noTransformOptions();
    }

    @Override
    public com.bumptech.glide.request.RequestOptions dontAnimate() {
        return this.noAnimationOptions();
    }
}
