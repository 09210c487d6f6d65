/*
 * Extends Glide's RequestBuilder so that chained calls keep the GlideRequestBuilder type. Each
 * inherited override (apply, load, clone) forwards to a typed method, which calls the superclass
 * version and casts the result back. The crop and placeholder methods first get a
 * GlideRequestOptions: the builder's mutable options when they already are one, otherwise a fresh
 * copy of requestOptions. They then store the typed setter's result in requestOptions.
 * GlideRequestManager.asType creates these builders.
 */
package com.dorvelio.pepper.ext;

import android.content.Context;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

@SuppressWarnings({"unused", "unchecked"})
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    // Package-private, so GlideRequestManager.asType in the same package can build one from its
    // own glide, manager and context.
    GlideRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    // Reuses the result of getMutableOptions() when it is already a GlideRequestOptions. Otherwise requestOptions is copied
    // into a new one so the typed setter is available. The result is stored back in requestOptions, and this
    // builder is returned for chaining.
    public GlideRequestBuilder<TranscodeType> setPlaceholderResId(int resourceId) {

        GlideRequestOptions options;
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            options = (GlideRequestOptions) this.getMutableOptions();
        } else {
            options = new GlideRequestOptions().applyOptions(this.requestOptions);
        }

        this.requestOptions = options.setPlaceholderResId(resourceId);

        return this;
    }

    // These overrides delegate to the typed methods. Those reach the superclass with super calls,
    // which bind statically, so control never loops back into these overrides.
    @Override
    public RequestBuilder apply(com.bumptech.glide.request.RequestOptions options) {
        return this.applyOptions(options);
    }

    @Override
    public RequestBuilder load(Integer id) {
        return this.loadInteger(id);
    }

    @Override
    public RequestBuilder load(Object model) {
        return this.loadObject(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String model) {
        return this.loadString(model);
    }

    @Override
    public RequestBuilder clone() {
        return this.cloneBuilder();
    }

    // Each typed method below casts the superclass result and throws ClassCastException if that
    // result is not a GlideRequestBuilder.
    public GlideRequestBuilder<TranscodeType> applyOptions(com.bumptech.glide.request.RequestOptions options) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(options);
    }

    public GlideRequestBuilder<TranscodeType> loadInteger(Integer id) {
        return (GlideRequestBuilder<TranscodeType>) super.load(id);
    }

    public GlideRequestBuilder<TranscodeType> loadObject(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    // model is a String here, so super.load(String) is chosen; loadObject reaches super.load(Object)
    // instead.
    public GlideRequestBuilder<TranscodeType> loadString(String model) {
        return (GlideRequestBuilder<TranscodeType>) super.load(model);
    }

    // Uses the same options handling as setPlaceholderResId, and circleCrop below repeats it with
    // circleCropOptions. Without the instanceof branch, a plain RequestOptions would lack the
    // typed setter.
    public GlideRequestBuilder<TranscodeType> centerCrop() {
        GlideRequestOptions options;
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            options = (GlideRequestOptions) this.getMutableOptions();
        } else {
            options = new GlideRequestOptions().applyOptions(this.requestOptions);
        }
        this.requestOptions = options.centerCropOptions();

        return this;
    }

    public GlideRequestBuilder<TranscodeType> circleCrop() {
        GlideRequestOptions options;
        if (this.getMutableOptions() instanceof GlideRequestOptions) {
            options = (GlideRequestOptions) this.getMutableOptions();
        } else {
            options = new GlideRequestOptions().applyOptions(this.requestOptions);
        }
        this.requestOptions = options.circleCropOptions();

        return this;
    }

    public GlideRequestBuilder<TranscodeType> cloneBuilder() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }
}
