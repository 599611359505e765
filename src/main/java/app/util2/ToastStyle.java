package app.util2;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import com.sytezo.gsyenterprisepro.R;

/**
 * desc   : Toast 样式配置
 */
public final class ToastStyle extends com.hjq.toast.style.BlackToastStyle {

    /**
     * The paddings are truncated to int pixels; the text size keeps the fractional value.
     */
    @Override
    public int getHorizontalPadding(Context context) {
        return (int) context.getResources().getDimension(com.sytezo.gsyenterprisepro.R.dimen.sp_16);
    }

    @Override
    public float getTextSize(Context context) {
        return context.getResources().getDimension(com.sytezo.gsyenterprisepro.R.dimen.sp_14);
    }

    @Override
    public int getVerticalPadding(Context context) {
        return (int) context.getResources().getDimension(com.sytezo.gsyenterprisepro.R.dimen.sp_24);
    }

    /**
     * 获取背景
     */
    @Override
    public Drawable getBackgroundDrawable(Context context) {
        // Alpha 0x88 is about 53% opaque. The radius is the dimension's pixel value as is.
        GradientDrawable drawable = new GradientDrawable();
        //设置颜色 半透明
        drawable.setColor(0x88000000);
        //设置四个角的弧度
        drawable.setCornerRadius(context.getResources().getDimension(R.dimen.button_circle_size));
        return drawable;
    }
}
