package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.sytezo.gsyenterprisepro.http.glide.GlideRequests;

import java.util.Collections;
import java.util.Set;

/**
 * The app's glide module, as Glide's annotation processor generates it for the app (Glide finds it
 * by this name). Its factory makes every RequestManager a GlideRequests, so GlideApp.with() can
 * hand those out.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        return new GeneratedRequestManagerFactory();
    }
}
