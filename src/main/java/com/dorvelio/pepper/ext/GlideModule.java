/*
 * Empty AppGlideModule subclass that adds no registry or option changes.
 */
package com.dorvelio.pepper.ext;

public final class GlideModule extends com.bumptech.glide.module.AppGlideModule {
}
