/*
 * Extends Glide's RequestManager so that the builders it hands out are GlideRequestBuilder
 * instances and the options it holds are GlideRequestOptions. as(Class) builds a
 * GlideRequestBuilder directly from this manager's glide and context. The load, asBitmap and
 * asDrawable methods cast what the superclass returns. Overrides forward to typed methods, which
 * reach the superclass through super calls.
 */
package com.dorvelio.pepper.ext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

@SuppressWarnings("ALL")
public class GlideRequestManager extends RequestManager {
    /**
     * Passes its arguments unchanged to RequestManager's constructor.
     */
    public GlideRequestManager(com.bumptech.glide.Glide glide, Lifecycle lifecycle, RequestManagerTreeNode requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public RequestBuilder as(Class resourceClass) {
        return this.asType(resourceClass);
    }

    @Override
    public RequestBuilder load(Integer id) {
        return this.loadInteger(id);
    }

    @Override
    public RequestBuilder load(String model) {
        return this.loadString(model);
    }

    /**
     * Options that are not GlideRequestOptions are copied into one first, so super.setRequestOptions only ever
     * receives this subclass.
     */
    @Override
    protected void setRequestOptions(com.bumptech.glide.request.RequestOptions options) {
        super.setRequestOptions(
                options instanceof GlideRequestOptions
                        ? options
                        : new GlideRequestOptions().applyOptions(options)
        );
    }

    /**
     * Casts super.load(id) to a GlideRequestBuilder of Drawable; a ClassCastException follows if
     * the superclass returns another builder type.
     */
    public GlideRequestBuilder<Drawable> loadInteger(Integer id) {
        return (GlideRequestBuilder<Drawable>) super.load(id);
    }

    public GlideRequestBuilder<Drawable> loadString(String model) {
        return (GlideRequestBuilder<Drawable>) super.load(model);
    }

    /**
     * Passes this manager as the request manager, so the new builder belongs to it, and
     * resourceClass becomes the builder's transcode class.
     */
    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        return new GlideRequestBuilder<ResourceType>(this.glide, this, resourceClass, this.context);
    }

    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast throws ClassCastException unless super.asBitmap() returns a GlideRequestBuilder; the
        // same holds for asDrawable.
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }
}
