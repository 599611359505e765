/*
 * Supplies Glide's RequestManagerRetriever with a factory whose build method returns the app's
 * GlideRequests instead of a plain RequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.sytezo.gsyenterprisepro.http.glide.GlideRequests;

/**
 * Makes the app's GlideRequests for Glide, as Glide's annotation processor generates it beside
 * GeneratedAppGlideModuleImpl.
 */
final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {

    @NonNull
    @Override
    public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        // All four arguments pass through unchanged, so the returned manager follows the same
        // lifecycle and tree node that Glide handed in for the host.
        return new GlideRequests(glide, lifecycle, treeNode, context);
    }
}
