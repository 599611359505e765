/*
 * Shows the onboarding pages in a ViewPager2 with a circle indicator, plus a completion button
 * that opens HomeActivity and closes this screen. A page-change callback swaps the indicator for
 * the button once scrolling settles on the last page, and gives the button an endless pulse. A
 * drag that starts on the last page swaps them back. The callback is registered in initData and
 * removed in onDestroy.
 */
package com.sytezo.gsyenterprisepro.ui.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.sytezo.gsyenterprisepro.R;
import com.sytezo.gsyenterprisepro.aop.SingleClick;
import com.sytezo.gsyenterprisepro.base.BaseActivity;
import com.sytezo.gsyenterprisepro.ui.adapter.GuideAdapter;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;

import me.relex.circleindicator.CircleIndicator3;

/**
 * desc   : 引导页
 */
public final class GuideActivity extends BaseActivity {

    private ViewPager2 viewPager;
    private CircleIndicator3 pageIndicator;

    /**
     * Visible and animated only while the pager rests on the last page.
     */
    private View completeButton;

    /**
     * Its getCount() sets the last-page index that the callback compares against.
     */
    private GuideAdapter guideAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.guide_activity;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_guide_pager);
        pageIndicator = findViewById(R.id.cv_guide_indicator);

        completeButton = findViewById(R.id.btn_guide_complete);

        setOnClickListener(completeButton);
    }

    @Override
    @NonNull
    public ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig().statusBarColor(R.color.white);
    }

    @Override
    public void initData() {
        guideAdapter = new GuideAdapter(this);
        viewPager.setAdapter(guideAdapter);

        // pageChangeListener is a final field, so the same instance is registered here and
        // unregistered in onDestroy.
        viewPager.registerOnPageChangeCallback(pageChangeListener);
        pageIndicator.setViewPager(viewPager);
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == completeButton) {
            HomeActivity.start(getContext());
            // Finishing takes the guide off the back stack, so Back on the home screen does not
            // return here.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewPager.unregisterOnPageChangeCallback(pageChangeListener);
    }

    /**
     * Being a field initializer, it exists before initData runs even though it appears last in the
     * class.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeListener =
            new ViewPager2.OnPageChangeCallback() {

                // While the current item is still the last page, a positive pixel offset means a
                // drag has begun. The button is then hidden and its pulse cleared at once, without
                // waiting for the scroll to settle.
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // 当前必须是最后一页，并且不能否是向左滑动的
                    if (viewPager.getCurrentItem() != guideAdapter.getCount() - 1 ||
                            positionOffsetPixels <= 0) {
                        return;
                    }

                    pageIndicator.setVisibility(View.VISIBLE);
                    completeButton.setVisibility(View.INVISIBLE);
                    completeButton.clearAnimation();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Visibility is decided only once scrolling is idle, so the button does not
                    // flicker mid-swipe.
                    if (state != ViewPager.SCROLL_STATE_IDLE) {
                        return;
                    }
                    boolean isLastPage = viewPager.getCurrentItem() == guideAdapter.getCount() - 1;

                    pageIndicator.setVisibility(isLastPage ? View.INVISIBLE : View.VISIBLE);
                    completeButton.setVisibility(isLastPage ? View.VISIBLE : View.INVISIBLE);
                    if (isLastPage) {
                        // Scales from 100% to 110% around the view's center. 350 ms each way with
                        // reverse repeat gives a 700 ms pulse that runs until cleared.
                        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(350);
                        animation.setRepeatMode(Animation.REVERSE);
                        animation.setRepeatCount(Animation.INFINITE);
                        completeButton.startAnimation(animation);
                    }
                }
            };
}
