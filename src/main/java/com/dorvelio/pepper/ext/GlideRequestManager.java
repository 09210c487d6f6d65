package com.dorvelio.pepper.ext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.c.h_2;
import com.bumptech.glide.c.m;
import com.bumptech.glide.k;
import com.bumptech.glide.l;

@SuppressWarnings("ALL")
public class GlideRequestManager extends l {
    public GlideRequestManager(com.bumptech.glide.e_2 glide, h_2 lifecycle, m requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public k a(Class resourceClass) {
        return this.asType(resourceClass);
    }

    @Override
    public k a(Integer id) {
        return this.loadInteger(id);
    }

    @Override
    public k a(String model) {
        return this.loadString(model);
    }

    /**
     * Options that are not GlideRequestOptions are copied into one first, so super.a only ever
     * receives this subclass.
     */
    @Override
    protected void a(com.bumptech.glide.f.g_2 options) {
        super.a(
                options instanceof GlideRequestOptions
                        ? options
                        : new GlideRequestOptions().applyOptions(options)
        );
    }

    public GlideRequestBuilder<Drawable> loadInteger(Integer id) {
        return (GlideRequestBuilder<Drawable>) super.a(id);
    }

    public GlideRequestBuilder<Drawable> loadString(String model) {
        return (GlideRequestBuilder<Drawable>) super.a(model);
    }

    public <ResourceType> GlideRequestBuilder<ResourceType> asType(Class<ResourceType> resourceClass) {
        // Built directly rather than through super, so the returned builder is always a
        // GlideRequestBuilder.
        return new GlideRequestBuilder<ResourceType>(this.a, this, resourceClass, this.b);
    }

    @Override
    public k f() {
        return this.asBitmap();
    }

    @Override
    public k g() {
        return this.asDrawable();
    }

    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast throws ClassCastException unless super.f() returns a GlideRequestBuilder; the
        // same holds for asDrawable.
        return (GlideRequestBuilder<Bitmap>) super.f();
    }

    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.g();
    }
}
