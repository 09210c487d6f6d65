package com.dorvelio.pepper.ext;

import android.graphics.Bitmap;

import com.bumptech.glide.i;
import com.bumptech.glide.load.d.a.j;
import com.bumptech.glide.load.h_2;
import com.bumptech.glide.load.l;

/**
 * Makes every option call on the base type return this subclass. Each base method is overridden to
 * forward to a named method, which calls super and casts the result.
 */
public final class GlideRequestOptions extends com.bumptech.glide.f.g_2 implements Cloneable {
    public final GlideRequestOptions cloneOptions() {
        // Each named method must call super, never the unqualified base method. Otherwise it would
        // re-enter the override below and recurse without end. The cast throws ClassCastException
        // if super returns another type.
        return (GlideRequestOptions) super.a();
    }

    public final GlideRequestOptions fitCenterOptions() {
        return (GlideRequestOptions) super.d();
    }

    public final GlideRequestOptions centerCropOptions() {
        return (GlideRequestOptions) super.e();
    }

    public final GlideRequestOptions centerInsideOptions() {
        return (GlideRequestOptions) super.f();
    }

    public final GlideRequestOptions circleCropOptions() {
        return (GlideRequestOptions) super.g();
    }

    public final GlideRequestOptions noTransformOptions() {
        return (GlideRequestOptions) super.h();
    }

    public final GlideRequestOptions noAnimationOptions() {
        return (GlideRequestOptions) super.i();
    }

    /**
     * Overloads are picked by argument type: a float reaches a(float) here, while an int literal
     * goes to a(int) in setPlaceholderResId.
     */
    public final GlideRequestOptions setSizeMultiplier(float sizeMultiplier) {
        return (GlideRequestOptions) super.a(sizeMultiplier);
    }

    public final GlideRequestOptions setPlaceholderResId(int placeholderResId) {
        return (GlideRequestOptions) super.a(placeholderResId);
    }

    public final GlideRequestOptions overrideSize(int width, int height) {
        return (GlideRequestOptions) super.a(width, height);
    }

    public final GlideRequestOptions applyOptions(com.bumptech.glide.f.g_2 options) {
        return (GlideRequestOptions) super.a(options);
    }

    public final GlideRequestOptions setPriority(i priority) {
        return (GlideRequestOptions) super.a(priority);
    }

    public final GlideRequestOptions setDownsampleStrategy(j strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    public final <T> GlideRequestOptions setOption(h_2<T> key, T value) {
        return (GlideRequestOptions) super.a(key, value);
    }

    public final GlideRequestOptions setDiskCacheStrategy(com.bumptech.glide.load.b.i strategy) {
        return (GlideRequestOptions) super.b(strategy);
    }

    public final GlideRequestOptions setSignatureKey(com.bumptech.glide.load.g_2 key) {
        return (GlideRequestOptions) super.b(key);
    }

    public final GlideRequestOptions setTransformation(l<Bitmap> transformation) {
        return (GlideRequestOptions) super.b(transformation);
    }

    public final GlideRequestOptions setResourceClass(Class<?> clazz) {
        return (GlideRequestOptions) super.b(clazz);
    }

    /**
     * a(boolean) and b(boolean) are distinct base methods; swapping them swaps the two settings.
     */
    public final GlideRequestOptions setCacheEnabled(boolean isCacheable) {
        return (GlideRequestOptions) super.a(isCacheable);
    }

    public final GlideRequestOptions setAnimationEnabled(boolean enabled) {
        return (GlideRequestOptions) super.b(enabled);
    }

    public GlideRequestOptions() {
    }

    /**
     * The overrides below only forward to the named methods, so results keep this type even when
     * code holds a base-type reference.
     */
    @Override
    public com.bumptech.glide.f.g_2 a() {
        return this.cloneOptions();
    }

    @Override
    public com.bumptech.glide.f.g_2 a(float sizeMultiplier) {
        return this.setSizeMultiplier(sizeMultiplier);
    }

    @Override
    public com.bumptech.glide.f.g_2 a(int placeholderResId) {
        return this.setPlaceholderResId(placeholderResId);
    }

    @Override
    public com.bumptech.glide.f.g_2 a(int width, int height) {
        return this.overrideSize(width, height);
    }

    @Override
    public com.bumptech.glide.f.g_2 a(com.bumptech.glide.f.g_2 options) {
        return this.applyOptions(options);
    }

    @Override
    public com.bumptech.glide.f.g_2 a(i priority) {
        return this.setPriority(priority);
    }

    @Override
    public com.bumptech.glide.f.g_2 a(j strategy) {
        return this.setDownsampleStrategy(strategy);
    }

    /**
     * Raw key and value types here, so the pairing that the typed setOption enforces at compile
     * time is not checked on this path.
     */
    @Override
    public com.bumptech.glide.f.g_2 a(h_2 key, Object value) {
        return this.setOption(key, value);
    }

    @Override
    public com.bumptech.glide.f.g_2 a(boolean isCacheable) {
        return this.setCacheEnabled(isCacheable);
    }

    @Override
    public com.bumptech.glide.f.g_2 b(com.bumptech.glide.load.b.i strategy) {
        return this.setDiskCacheStrategy(strategy);
    }

    @Override
    public com.bumptech.glide.f.g_2 b(com.bumptech.glide.load.g_2 key) {
        return this.setSignatureKey(key);
    }

    @Override
    public com.bumptech.glide.f.g_2 b(l transformation) {
        return this.setTransformation(transformation);
    }

    @Override
    public com.bumptech.glide.f.g_2 b(Class clazz) {
        return this.setResourceClass(clazz);
    }

    @Override
    public com.bumptech.glide.f.g_2 b(boolean enabled) {
        return this.setAnimationEnabled(enabled);
    }

    /**
     * Returns the same copy as cloneOptions(), typed as Object.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.cloneOptions();
    }

    @Override
    public com.bumptech.glide.f.g_2 d() {
        return this.fitCenterOptions();
    }

    @Override
    public com.bumptech.glide.f.g_2 e() {
        return this.centerCropOptions();
    }

    @Override
    public com.bumptech.glide.f.g_2 f() {
        return this.centerInsideOptions();
    }

    @Override
    public com.bumptech.glide.f.g_2 g() {
        return this.circleCropOptions();
    }

    @Override
    public com.bumptech.glide.f.g_2 h() {
        return this.noTransformOptions();
    }

    @Override
    public com.bumptech.glide.f.g_2 i() {
        return this.noAnimationOptions();
    }
}
