/*
 * A text view that draws a red prefix before its text: setText keeps the plain text in mText and
 * hands the view the prefix plus that text, so changing the prefix re-renders by calling setText
 * again with the kept text.
 */
package com.sytezo.gsyenterprisepro.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 *    desc   : 必填项标题：文本前面带一个红色前缀（默认 "*"），getText 取到的文本含前缀
 */
public final class RequiredTextView extends AppCompatTextView {

    private CharSequence mPrefix;
    /** 不含前缀的文本 */
    private CharSequence mText;

    public RequiredTextView(Context context) {
        this(context, null);
    }

    public RequiredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPrefix = "*";
        // The super constructor's setText ran while mPrefix was still null and showed the text
        // bare; this call repeats it with the prefix.
        setText(mText);
    }

    /**
     * 设置前缀，传空串则不显示
     */
    public void setPrefix(CharSequence prefix) {
        mPrefix = prefix;
        setText(mText);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // 父类构造时 mPrefix 还没赋值，这时只记下文本
        mText = text;
        if (mPrefix == null || mPrefix.length() == 0) {
            super.setText(text, type);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(mPrefix);
        // EXCLUSIVE_EXCLUSIVE keeps the red to the prefix: with "*" and "姓名" only index 0 of "*姓名"
        // is red.
        builder.setSpan(new ForegroundColorSpan(Color.RED), 0, mPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(text == null ? "" : text);
        super.setText(builder, BufferType.SPANNABLE);
    }
}
