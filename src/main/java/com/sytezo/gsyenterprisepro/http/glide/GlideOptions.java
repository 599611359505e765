package com.sytezo.gsyenterprisepro.http.glide;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type. Glide's annotation processor generates it beside GlideApp;
 * GlideRequests hands every default options object on as one of these.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
