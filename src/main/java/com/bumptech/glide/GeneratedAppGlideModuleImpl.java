/*
 * Hands Glide the app's GlideModule and its own request-manager factory. applyOptions,
 * registerComponents and the manifest flag all pass straight through to one module instance. No
 * library module is excluded. getRequestManagerFactory supplies GeneratedRequestManagerFactory, so
 * every request manager Glide builds is a GlideRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

// What Glide's annotation processor would generate for the app's module (com.dorvelio.pepper.ext.GlideModule):
// Glide finds this class by name and takes its request-manager factory, so GlideApp.with hands back GlideRequestManager.
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * One instance, made with this class, serves every delegating call, so options and
     * registration both see the same module.
     */
    private final com.dorvelio.pepper.ext.GlideModule appGlideModule = new com.dorvelio.pepper.ext.GlideModule();

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // A new factory on each call; it holds no fields, so any instance builds the same kind of
        // manager.
        return new GeneratedRequestManagerFactory();
    }
}
