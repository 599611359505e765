package com.sytezo.gsyenterprisepro.http.glide;

import h.b.k0;

import java.io.InputStream;

import l.f.a.r.j_2;
import l.f.a.r.q.g_2;
import l.f.a.r.q.m_2;
import l.f.a.r.q.n_2;
import l.f.a.r.q.q_2;

import okhttp3.Call;

/**
 * Model loader that serves g_2 models as an InputStream through the Call.Factory it is given.
 */
public final class OkHttpLoader implements m_2<g_2, InputStream> {

    private final Call.Factory mFactory;

    /**
     * Private, so instances come only from Factory.c.
     */
    private OkHttpLoader(@k0 Call.Factory factory) {
        mFactory = factory;
    }

    /**
     * width, height and options are not used. Each call makes a new OkHttpFetcher that shares this
     * loader's Call.Factory.
     */
    @Override
    public m_2.a<InputStream> b(@k0 g_2 model, int width, int height,
                                      @k0 j_2 options) {
        return new m_2.a<>(model, new OkHttpFetcher(mFactory, model));
    }

    /**
     * Returns true for every model, so this loader accepts every g_2 it is offered.
     */
    @Override
    public boolean a(@k0 g_2 model) {
        return true;
    }


    /**
     * Every loader this factory creates shares the one Call.Factory that was passed to the
     * constructor.
     */
    public static class Factory implements n_2<g_2, InputStream> {

        private final Call.Factory mFactory;

        public Factory(@k0 Call.Factory factory) {
            mFactory = factory;
        }

        @k0
        @Override
        public m_2<g_2, InputStream> c(@k0 q_2 multiFactory) {
            return new OkHttpLoader(mFactory);
        }

        /**
         * The Call.Factory comes from outside, so its lifetime stays with whoever supplied it.
         */
        @Override
        public void a() {
            // 不需要回收
        }
    }
}
