// Stand-in for TitleBar (com.hjq.bar, not served): a bar with a left item, a centred title and a
// right item; reads the attributes title, leftTitle, rightTitle, leftIcon and rightIcon by name.
package com.hjq.bar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 *    desc   : 标题栏
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;

    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLeftView = newItem(context, Gravity.START | Gravity.CENTER_VERTICAL);
        mTitleView = newItem(context, Gravity.CENTER);
        mRightView = newItem(context, Gravity.END | Gravity.CENTER_VERTICAL);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The stub puts the text 返回 on the left by default. TitleBar shows a back-arrow icon there
        // instead.
        mLeftView.setText("返回");
        // Attributes are matched here by bare name, ignoring namespace and styles, and only these
        // five are read. TitleBar reads its whole set of styleable attributes.
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("title".equals(name)) {
                mTitleView.setText(text(context, attrs, i));
            } else if ("leftTitle".equals(name)) {
                mLeftView.setText(text(context, attrs, i));
            } else if ("rightTitle".equals(name)) {
                mRightView.setText(text(context, attrs, i));
            } else if ("leftIcon".equals(name) || "rightIcon".equals(name)) {
                int id = attrs.getAttributeResourceValue(i, 0);
                if (id != 0) {
                    TextView view = "leftIcon".equals(name) ? mLeftView : mRightView;
                    // Setting an icon clears the item's text here. TitleBar can show an icon and
                    // text together.
                    view.setText(null);
                    setIcon(view, ContextCompat.getDrawable(context, id));
                }
            }
        }
        if (getMinimumHeight() == 0) {
            setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics()));
        }
        mLeftView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
    }

    private TextView newItem(Context context, int gravity) {
        TextView view = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        view.setPadding(padding, 0, padding, 0);
        view.setGravity(Gravity.CENTER);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    private static CharSequence text(Context context, AttributeSet attrs, int index) {
        int id = attrs.getAttributeResourceValue(index, 0);
        return id != 0 ? context.getText(id) : attrs.getAttributeValue(index);
    }

    private static void setIcon(TextView view, Drawable drawable) {
        view.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    public void onClick(View view) {
        if (mListener == null) {
            return;
        }
        if (view == mLeftView) {
            mListener.onLeftClick(view);
        } else if (view == mRightView) {
            mListener.onRightClick(view);
        } else if (view == mTitleView) {
            mListener.onTitleClick(view);
        }
    }

    public TitleBar setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
        return this;
    }

    public TitleBar setTitle(CharSequence title) {
        mTitleView.setText(title);
        return this;
    }

    public CharSequence getTitle() {
        return mTitleView.getText();
    }

    public TitleBar setRightTitle(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public TitleBar setRightTitleColor(int color) {
        mRightView.setTextColor(color);
        return this;
    }

    public TitleBar setRightIcon(int id) {
        setIcon(mRightView, id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
        return this;
    }

    public TitleBar setRightIcon(Drawable drawable) {
        setIcon(mRightView, drawable);
        return this;
    }
}
