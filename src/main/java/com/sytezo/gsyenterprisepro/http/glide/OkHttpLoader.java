package com.sytezo.gsyenterprisepro.http.glide;

import androidx.annotation.NonNull;

import java.io.InputStream;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import okhttp3.Call;

/**
 * Model loader that serves GlideUrl models as an InputStream through the Call.Factory it is given.
 */
public final class OkHttpLoader implements ModelLoader<GlideUrl, InputStream> {

    private final Call.Factory mFactory;

    /**
     * Private, so instances come only from Factory.build.
     */
    private OkHttpLoader(@NonNull Call.Factory factory) {
        mFactory = factory;
    }

    /**
     * width, height and options are not used. Each call makes a new OkHttpFetcher that shares this
     * loader's Call.Factory.
     */
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height,
                                      @NonNull Options options) {
        return new ModelLoader.LoadData<>(model, new OkHttpFetcher(mFactory, model));
    }

    /**
     * Returns true for every model, so this loader accepts every GlideUrl it is offered.
     */
    @Override
    public boolean handles(@NonNull GlideUrl model) {
        return true;
    }


    /**
     * Every loader this factory creates shares the one Call.Factory that was passed to the
     * constructor.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        private final Call.Factory mFactory;

        public Factory(@NonNull Call.Factory factory) {
            mFactory = factory;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new OkHttpLoader(mFactory);
        }

        /**
         * The Call.Factory comes from outside, so its lifetime stays with whoever supplied it.
         */
        @Override
        public void teardown() {
            // 不需要回收
        }
    }
}
