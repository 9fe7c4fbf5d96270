package com.daltedex.imageloader.module;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; Glide's annotation processor generates GlideApp from it.
 */
@GlideModule
public final class ImageLoaderGlideModule extends AppGlideModule {

    /**
     * All configuration is here; manifest modules are not read.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
