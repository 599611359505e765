package com.sytezo.gsyenterprisepro.http.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import h.b.j_2;
import h.b.k0;
import h.b.l0;
import h.b.o0;
import h.b.s_2;

import java.io.File;
import java.net.URL;

import l.f.a.m_2;
import l.f.a.s.l_2;
import l.f.a.s.q_2;
import l.f.a.v.h_2;
import l.f.a.v.i_2;

/**
 * Request manager whose factory methods return GlideRequest, so chains that begin here keep the
 * subtype.
 */
public class GlideRequests extends m_2 {

    public GlideRequests(@k0 l.f.a.c glide, @k0 l_2 lifecycle,
                  @k0 q_2 treeNode, @k0 Context context) {
        super(glide, lifecycle, treeNode, context);
    }


    /**
     * Only GlideOptions reach super.X. Any other options object has its settings applied onto a
     * fresh GlideOptions through a(), and that new object is passed on instead.
     */
    @Override
    public void X(@k0 i_2 requestOptions) {
        if (requestOptions instanceof GlideOptions) {
            super.X(requestOptions);
        } else {
            super.X(new GlideOptions().a(requestOptions));
        }
    }

    @k0
    @Override
    public GlideRequests r(h_2<Object> listener) {
        return (GlideRequests) super.r(listener);
    }

    /**
     * Synchronized on this manager, like V. The cast assumes super returns this manager.
     */
    @k0
    @Override
    public synchronized GlideRequests s(@k0 i_2 requestOptions) {
        return (GlideRequests) super.s(requestOptions);
    }

    @k0
    @Override
    public synchronized GlideRequests V(@k0 i_2 requestOptions) {
        return (GlideRequests) super.V(requestOptions);
    }

    /**
     * This is the only place this manager creates a GlideRequest directly. The casts in the
     * methods below hold only while super builds its requests through this method.
     */
    @j_2
    @k0
    @Override
    public <ResourceType> GlideRequest<ResourceType> t(@k0 Class<ResourceType> resourceClass) {
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @j_2
    @k0
    @Override
    public GlideRequest<Bitmap> u() {
        return (GlideRequest<Bitmap>) super.u();
    }

    @j_2
    @k0
    @Override
    public GlideRequest<Drawable> v() {
        return (GlideRequest<Drawable>) super.v();
    }

    @j_2
    @k0
    @Override
    public GlideRequest<File> w() {
        return (GlideRequest<File>) super.w();
    }

    @j_2
    @k0
    @Override
    public GlideRequest<l.f.a.r.r.h.b> x() {
        return (GlideRequest<l.f.a.r.r.h.b>) super.x();
    }

    /**
     * Returns a File-typed request whatever the model is.
     */
    @j_2
    @k0
    @Override
    public GlideRequest<File> A(@l0 Object model) {
        return (GlideRequest<File>) super.A(model);
    }

    @j_2
    @k0
    @Override
    public GlideRequest<File> B() {
        return (GlideRequest<File>) super.B();
    }

    @j_2
    @k0
    @Override
    public GlideRequest<Drawable> h(@l0 Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.h(bitmap);
    }

    @j_2
    @k0
    @Override
    public GlideRequest<Drawable> g(@l0 Drawable drawable) {
        return (GlideRequest<Drawable>) super.g(drawable);
    }

    @j_2
    @k0
    @Override
    public GlideRequest<Drawable> d(@l0 Uri uri) {
        return (GlideRequest<Drawable>) super.d(uri);
    }

    @j_2
    @k0
    @Override
    public GlideRequest<Drawable> f(@l0 File file) {
        return (GlideRequest<Drawable>) super.f(file);
    }

    @j_2
    @k0
    @Override
    public GlideRequest<Drawable> l(@l0 @o0 @s_2 Integer resourceId) {
        return (GlideRequest<Drawable>) super.l(resourceId);
    }

    @j_2
    @k0
    @Override
    public GlideRequest<Drawable> k(@l0 Object model) {
        return (GlideRequest<Drawable>) super.k(model);
    }

    @j_2
    @k0
    @Override
    public GlideRequest<Drawable> q(@l0 String string) {
        return (GlideRequest<Drawable>) super.q(string);
    }

    @Override
    @Deprecated
    @j_2
    public GlideRequest<Drawable> c(@l0 URL url) {
        return (GlideRequest<Drawable>) super.c(url);
    }

    @j_2
    @k0
    @Override
    public GlideRequest<Drawable> e(@l0 byte[] model) {
        return (GlideRequest<Drawable>) super.e(model);
    }
}
