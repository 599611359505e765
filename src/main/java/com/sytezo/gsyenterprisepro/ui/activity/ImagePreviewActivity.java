/*
 * Shows one image or a list of images full screen in a ViewPager2, starting at a chosen page, with
 * a position/total indicator. start checks and clamps its input before opening the activity.
 * initData hands the list to ImagePreviewAdapter, registers a page callback that rewrites the
 * indicator, jumps to the start page and sets the indicator once for that page.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.ui.adapter.ImagePreviewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *    desc   : 查看大图：一张或一组，从指定的位置开始，左右滑动翻页
 */
public final class ImagePreviewActivity extends BaseActivity {

    private static final String INTENT_KEY_IN_IMAGE_LIST = "imageList";
    private static final String INTENT_KEY_IN_IMAGE_INDEX = "imageIndex";

    public static void start(Context context, String url) {
        // A single URL becomes a one-item list opened at index 0.
        start(context, Collections.singletonList(url), 0);
    }

    public static void start(Context context, List<String> urls, int index) {
        // A null or empty list opens nothing.
        if (urls == null || urls.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // The list is copied into an ArrayList because putStringArrayListExtra only accepts that
        // type.
        intent.putStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST, new ArrayList<>(urls));
        // The start index is clamped to the list bounds: with three URLs an index of 5 becomes 2
        // and an index of -1 becomes 0.
        intent.putExtra(INTENT_KEY_IN_IMAGE_INDEX, Math.max(0, Math.min(index, urls.size() - 1)));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ViewPager2 mViewPager;
    private TextView mIndicatorView;
    private ImagePreviewAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.image_preview_activity;
    }

    @Override
    public void initView() {
        mViewPager = findViewById(R.id.vp_image_preview_pager);
        mIndicatorView = findViewById(R.id.tv_image_preview_indicator);
    }

    @Override
    public void initData() {
        List<String> images = getIntent().getStringArrayListExtra(INTENT_KEY_IN_IMAGE_LIST);
        mAdapter = new ImagePreviewAdapter(this);
        mAdapter.setData(images);
        mViewPager.setAdapter(mAdapter);
        // Registered before the jump below, so the jump also updates the indicator.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mIndicatorView.setText((position + 1) + "/" + mAdapter.getCount());
            }
        });
        // Passing false jumps straight to the start page without a scroll animation.
        mViewPager.setCurrentItem(getInt(INTENT_KEY_IN_IMAGE_INDEX), false);
        // Filled in directly as well, so the indicator shows the starting page even when no
        // page-selected callback arrives for it; for example, index 2 of 5 shows 3/5.
        mIndicatorView.setText((mViewPager.getCurrentItem() + 1) + "/" + mAdapter.getCount());
    }
}
