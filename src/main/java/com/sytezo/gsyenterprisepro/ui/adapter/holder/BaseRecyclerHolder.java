/*
 * Adds helpers to BaseViewHolder that work by view id. Each helper finds the child with getView,
 * which casts it to the type the caller expects, then sets a click listener, text, strike-through,
 * enabled state or image. The methods that return the holder can be chained, and the void ones end
 * a chain.
 */
package com.sytezo.gsyenterprisepro.ui.adapter.holder;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import app.util.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BaseRecyclerHolder extends BaseViewHolder {

    public BaseRecyclerHolder(View view) {
        super(view);
    }

    /**
     * 设置view的点击监听
     *
     * @param viewId   对应控件的id
     * @param listener 点击监听
     */
    public BaseViewHolder setChildClickListener(int viewId, View.OnClickListener listener) {
        // Returns the base type, so chaining on it loses the extra methods of this class.
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    /**
     * 文本中间加上一条横线
     */
    public BaseRecyclerHolder setStrikeText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        // setFlags replaces every paint flag with anti-alias plus strike-through. The paint stays
        // on the recycled TextView, so later binds of this view keep the line unless the flags are
        // reset.
        textView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        textView.setText(text);
        return this;
    }
    /**
     * 指定控件是否可用
     *
     */
    public void setViewEnabled(int viewId, boolean enabled) {
        View view = getView(viewId);
        view.setEnabled(enabled);
    }

    /**
     * 加载图片
     */
    public void loadImage(Context context, int viewich, String icon) {
        ImageView imageView = getView(viewich);
        ImageLoader.loadWithPlaceholder(context, imageView, icon, -1);
    }

    /**
     * 加载图片
     */
    public void loadImageRadius(Context context, int viewich, String icon, int radius) {
        ImageView imageView = getView(viewich);
        ImageLoader.loadWithSize(context, imageView, icon, radius, -1);
    }

    /**
     * 加载图片
     */
    public void loadImageSized(Context context, int viewich, String icon, int width, int height) {
        ImageView imageView = getView(viewich);
        ImageLoader.loadWithSize(context, imageView, icon, width, height);
    }

    /**
     * 加载图片
     */
    public void loadImageTransformed(Context context, int viewich, String icon, BitmapTransformation transformation, int radius) {
        ImageView imageView = getView(viewich);
        ImageLoader.loadWithTransform(context, imageView, icon, transformation, radius, -1);
    }

    /**
     * 加载图片到指定的ImageView
     */
    public void loadImageView(Context context, ImageView imageView, String icon, int radius) {
        // Takes the ImageView itself instead of an id, so no lookup is done before loading.
        ImageLoader.loadWithSize(context, imageView, icon, radius, -1);
    }

    // 显示控件并设置文本
    public BaseRecyclerHolder setVisibleText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        // Visibility is set on every call, so a view hidden by an earlier bind shows again once it
        // gets text.
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
        return this;
    }
}
