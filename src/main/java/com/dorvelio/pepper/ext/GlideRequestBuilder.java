package com.dorvelio.pepper.ext;

import android.content.Context;

import com.bumptech.glide.k;
import com.bumptech.glide.l;

@SuppressWarnings({"unused", "unchecked"})
public class GlideRequestBuilder<TranscodeType> extends k<TranscodeType> implements Cloneable {
    // Package-private; GlideRequestManager.asType creates builders through this constructor.
    GlideRequestBuilder(com.bumptech.glide.e_2 glide, l requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    // Reuses the result of a() when it is already a GlideRequestOptions. Otherwise b is copied
    // into a new one so the typed setter is available. The result is stored back in b, and this
    // builder is returned for chaining.
    public GlideRequestBuilder<TranscodeType> setPlaceholderResId(int resourceId) {

        GlideRequestOptions options;
        if (this.a() instanceof GlideRequestOptions) {
            options = (GlideRequestOptions) this.a();
        } else {
            options = new GlideRequestOptions().applyOptions(this.b);
        }

        this.b = options.setPlaceholderResId(resourceId);

        return this;
    }

    // The base overrides forward to the typed methods, keeping the builder type through a chain.
    @Override
    public k a(com.bumptech.glide.f.g_2 options) {
        return this.applyOptions(options);
    }

    @Override
    public k a(Integer id) {
        return this.loadInteger(id);
    }

    @Override
    public k a(Object model) {
        return this.loadObject(model);
    }

    @Override
    public k a(String model) {
        return this.loadString(model);
    }

    @Override
    public k b() {
        return this.cloneBuilder();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.cloneBuilder();
    }

    public GlideRequestBuilder<TranscodeType> applyOptions(com.bumptech.glide.f.g_2 options) {
        return (GlideRequestBuilder<TranscodeType>) super.a(options);
    }

    public GlideRequestBuilder<TranscodeType> loadInteger(Integer id) {
        return (GlideRequestBuilder<TranscodeType>) super.a(id);
    }

    public GlideRequestBuilder<TranscodeType> loadObject(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.a(model);
    }

    // model is a String here, so super.a(String) is chosen; loadObject reaches super.a(Object)
    // instead.
    public GlideRequestBuilder<TranscodeType> loadString(String model) {
        return (GlideRequestBuilder<TranscodeType>) super.a(model);
    }

    public GlideRequestBuilder<TranscodeType> disableTransition() {
        GlideRequestOptions options;
        if (this.a() instanceof GlideRequestOptions) {
            options = (GlideRequestOptions) this.a();
        } else {
            options = new GlideRequestOptions().applyOptions(this.b);
        }
        this.b = options.centerCropOptions();

        return this;
    }

    public GlideRequestBuilder<TranscodeType> cloneBuilder() {
        return (GlideRequestBuilder<TranscodeType>) super.b();
    }
}
