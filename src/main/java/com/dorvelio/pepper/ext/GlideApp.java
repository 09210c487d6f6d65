package com.dorvelio.pepper.ext;

import android.content.Context;
import android.view.View;

@SuppressWarnings("unused")
public final class GlideApp {
    /**
     * Both casts throw ClassCastException unless Glide hands back a GlideRequestManager.
     */
    public static GlideRequestManager with(Context context) {
        return (GlideRequestManager) com.bumptech.glide.Glide.with(context);
    }

    public static GlideRequestManager with(View view) {
        return (GlideRequestManager) com.bumptech.glide.Glide.with(view);
    }
}
