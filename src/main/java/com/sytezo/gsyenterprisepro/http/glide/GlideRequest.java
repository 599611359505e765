package com.sytezo.gsyenterprisepro.http.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import h.b.b0;
import h.b.j_2;
import h.b.k0;
import h.b.l0;
import h.b.o0;
import h.b.s_2;
import h.b.t_2;

import java.io.File;
import java.net.URL;
import java.util.List;

import l.f.a.c;
import l.f.a.l_2;
import l.f.a.m_2;
import l.f.a.r.b;
import l.f.a.r.g_2;
import l.f.a.r.i_2;
import l.f.a.r.n_2;
import l.f.a.r.r.d.p_2;
import l.f.a.v.a;
import l.f.a.v.h_2;

/**
 * Re-declares the chaining methods of l_2 so that each returns GlideRequest rather than l_2,
 * letting a call chain keep this type to the end. Every override only delegates to super and casts
 * the result, so the casts hold only while super returns an instance of this class.
 */
public class GlideRequest<TranscodeType> extends l_2<TranscodeType> implements Cloneable {

    /**
     * Builds a request of a new transcode class from an existing request. e1 uses it to switch the
     * result type to File.
     */
    public GlideRequest(@k0 Class<TranscodeType> transcodeClass, @k0 l_2<?> other) {
        super(transcodeClass, other);
    }

    /**
     * GlideRequests.t calls this, so every request it hands out starts here.
     */
    public GlideRequest(@k0 c glide, @k0 m_2 requestManager,
                 @k0 Class<TranscodeType> transcodeClass, @k0 Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> w0(int width, int height) {
        return (GlideRequest<TranscodeType>) super.w0(width, height);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> x0(@s_2 int resourceId) {
        return (GlideRequest<TranscodeType>) super.x0(resourceId);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> y0(@l0 Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.y0(drawable);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> z0(@k0 l.f.a.j_2 priority) {
        return (GlideRequest<TranscodeType>) super.z0(priority);
    }

    @Override
    @j_2
    @k0
    public <Y> GlideRequest<TranscodeType> E0(@k0 i_2<Y> option, @k0 Y value) {
        return (GlideRequest<TranscodeType>) super.E0(option, value);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> F0(@k0 g_2 requestOptions) {
        return (GlideRequest<TranscodeType>) super.F0(requestOptions);
    }

    /**
     * The annotation limits sizeMultiplier to the range 0.0 to 1.0.
     */
    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> G0(@t_2(from = 0.0, to = 1.0) float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.G0(sizeMultiplier);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> H0(boolean skipMemoryCache) {
        return (GlideRequest<TranscodeType>) super.H0(skipMemoryCache);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> T0(@l0 h_2<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.T0(requestListener);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> I0(@l0 Resources.Theme theme) {
        return (GlideRequest<TranscodeType>) super.I0(theme);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> a(@k0 a<?> requestOptions) {
        return (GlideRequest<TranscodeType>) super.a(requestOptions);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> D1(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.D1(sizeMultiplier);
    }

    @Override
    @k0
    public GlideRequest<TranscodeType> b() {
        return (GlideRequest<TranscodeType>) super.b();
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> E1(@l0 l_2<TranscodeType> thumbnailRequest) {
        return (GlideRequest<TranscodeType>) super.E1(thumbnailRequest);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> i() {
        return (GlideRequest<TranscodeType>) super.i();
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> F1(@l0 List<l_2<TranscodeType>> thumbnailRequests) {
        return (GlideRequest<TranscodeType>) super.F1(thumbnailRequests);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> j() {
        return (GlideRequest<TranscodeType>) super.j();
    }

    @Override
    @SafeVarargs
    @j_2
    @k0
    public final GlideRequest<TranscodeType> G1(@l0 l_2<TranscodeType>... thumbnailRequests) {
        return (GlideRequest<TranscodeType>) super.G1(thumbnailRequests);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> m() {
        return (GlideRequest<TranscodeType>) super.m();
    }

    /**
     * The annotation requires a duration of 0 or more.
     */
    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> J0(@b0(from = 0) int duration) {
        return (GlideRequest<TranscodeType>) super.J0(duration);
    }

    @Override
    @j_2
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> K0(@k0 n_2<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.K0(transformation);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> o(@k0 Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.o(resourceClass);
    }

    @Override
    @j_2
    @k0
    public <Y> GlideRequest<TranscodeType> N0(@k0 Class<Y> resourceClass, @k0 n_2<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.N0(resourceClass, transformation);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> p() {
        return (GlideRequest<TranscodeType>) super.p();
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> P0(@k0 n_2<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.P0(transformations);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> r(@k0 l.f.a.r.p.j_2 strategy) {
        return (GlideRequest<TranscodeType>) super.r(strategy);
    }

    @Override
    @Deprecated
    @j_2
    @k0
    public GlideRequest<TranscodeType> Q0(@k0 n_2<Bitmap>... transformations){
        return (GlideRequest<TranscodeType>) super.Q0(transformations);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> s(){
        return (GlideRequest<TranscodeType>) super.s();
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> H1(@k0 l.f.a.n_2<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.H1(transitionOptions);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> t(){
        return (GlideRequest<TranscodeType>) super.t();
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> R0(boolean addBorder) {
        return (GlideRequest<TranscodeType>) super.R0(addBorder);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> u(@k0 p_2 downsampleStrategy) {
        return (GlideRequest<TranscodeType>) super.u(downsampleStrategy);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> S0(boolean retainImageAlpha) {
        return (GlideRequest<TranscodeType>) super.S0(retainImageAlpha);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> v(@k0 Bitmap.CompressFormat format) {
        return (GlideRequest<TranscodeType>) super.v(format);
    }

    /**
     * The annotation limits quality to the range 0 to 100.
     */
    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> w(@b0(from = 0, to = 100) int quality) {
        return (GlideRequest<TranscodeType>) super.w(quality);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> x(@s_2 int resourceId) {
        return (GlideRequest<TranscodeType>) super.x(resourceId);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> y(@l0 Drawable errorDrawable){
        return (GlideRequest<TranscodeType>) super.y(errorDrawable);
    }

    @Override
    @k0
    public GlideRequest<TranscodeType> c1(@l0 l_2<TranscodeType> thumbnailRequest) {
        return (GlideRequest<TranscodeType>) super.c1(thumbnailRequest);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> d1(Object thumbnail) {
        return (GlideRequest<TranscodeType>) super.d1(thumbnail);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> z(@s_2 int resourceId) {
        return (GlideRequest<TranscodeType>) super.z(resourceId);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> A(@l0 Drawable drawable){
        return (GlideRequest<TranscodeType>) super.A(drawable);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> B() {
        return (GlideRequest<TranscodeType>) super.B();
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> C(@k0 b signature) {
        return (GlideRequest<TranscodeType>) super.C(signature);
    }

    /**
     * The annotation requires timeMillis to be 0 or more.
     */
    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> D(@b0(from = 0) long timeMillis) {
        return (GlideRequest<TranscodeType>) super.D(timeMillis);
    }

    /**
     * Constructed here rather than obtained from super, so that the result is a GlideRequest<File>
     * whatever TranscodeType is. DOWNLOAD_ONLY_OPTIONS is then applied to that new request.
     */
    @Override
    @j_2
    @k0
    public GlideRequest<File> e1() {
        return new GlideRequest<>(File.class, this).a(DOWNLOAD_ONLY_OPTIONS);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> n1(@l0 h_2<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.n1(requestListener);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> h(@l0 Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.h(bitmap);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> g(@l0 Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.g(drawable);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> d(@l0 Uri uri) {
        return (GlideRequest<TranscodeType>) super.d(uri);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> f(@l0 File file) {
        return (GlideRequest<TranscodeType>) super.f(file);
    }

    /**
     * resourceId may be null here, even though it is also marked as a resource id.
     */
    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> l(@l0 @o0 @s_2 Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.l(resourceId);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> k(@l0 Object model) {
        return (GlideRequest<TranscodeType>) super.k(model);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> q(@l0 String string) {
        return (GlideRequest<TranscodeType>) super.q(string);
    }

    @Override
    @Deprecated
    @j_2
    public GlideRequest<TranscodeType> c(@l0 URL url) {
        return (GlideRequest<TranscodeType>) super.c(url);
    }

    @Override
    @j_2
    @k0
    public GlideRequest<TranscodeType> e(@l0 byte[] model) {
        return (GlideRequest<TranscodeType>) super.e(model);
    }

    @k0
    @Override
    public GlideRequest<TranscodeType> l0() {
        return (GlideRequest<TranscodeType>) super.l0();
    }

    @j_2
    @k0
    @Override
    public GlideRequest<TranscodeType> m0(boolean isRequestOptionAutoCloneEnabled) {
        return (GlideRequest<TranscodeType>) super.m0(isRequestOptionAutoCloneEnabled);
    }

    @j_2
    @k0
    @Override
    public GlideRequest<TranscodeType> n0() {
        return (GlideRequest<TranscodeType>) super.n0();
    }

    @j_2
    @k0
    @Override
    public GlideRequest<TranscodeType> o0() {
        return (GlideRequest<TranscodeType>) super.o0();
    }

    @j_2
    @k0
    @Override
    public GlideRequest<TranscodeType> p0() {
        return (GlideRequest<TranscodeType>) super.p0();
    }

    @j_2
    @k0
    @Override
    public GlideRequest<TranscodeType> q0() {
        return (GlideRequest<TranscodeType>) super.q0();
    }

    @j_2
    @k0
    @Override
    public GlideRequest<TranscodeType> s0(@k0 n_2<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.s0(transformation);
    }

    @j_2
    @k0
    @Override
    public <Y> GlideRequest<TranscodeType> u0(@k0 Class<Y> transformationClass,
                                               @k0 n_2<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.u0(transformationClass,transformation);
    }

    @j_2
    @k0
    @Override
    public GlideRequest<TranscodeType> v0(int transformationId) {
        return (GlideRequest<TranscodeType>) super.v0(transformationId);
    }

}
