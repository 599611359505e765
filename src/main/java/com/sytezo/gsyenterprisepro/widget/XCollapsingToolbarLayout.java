/*
 * A CollapsingToolbarLayout subclass adding nothing of its own: both constructors pass their
 * arguments straight to the Material parent class.
 */
package com.sytezo.gsyenterprisepro.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 *    desc   : 首页头部的折叠布局
 */
public final class XCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public XCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
