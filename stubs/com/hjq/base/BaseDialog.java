// Stand-in for the AndroidProject template's base module (com.hjq.base, not published): BaseDialog and its Builder.
package com.hjq.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.hjq.base.action.ActivityAction;
import com.hjq.base.action.ClickAction;
import com.hjq.base.action.ResourcesAction;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : Dialog 技术基类
 */
public class BaseDialog extends AppCompatDialog implements ActivityAction, ResourcesAction,
        DialogInterface.OnShowListener, DialogInterface.OnCancelListener, DialogInterface.OnDismissListener {

    private final List<OnShowListener> mShowListeners = new ArrayList<>();
    private final List<OnCancelListener> mCancelListeners = new ArrayList<>();
    private final List<OnDismissListener> mDismissListeners = new ArrayList<>();

    public BaseDialog(Context context) {
        this(context, 0);
    }

    public BaseDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        super.setOnShowListener(this);
        super.setOnCancelListener(this);
        super.setOnDismissListener(this);
    }

    public void addOnShowListener(OnShowListener listener) {
        mShowListeners.add(listener);
    }

    public void addOnCancelListener(OnCancelListener listener) {
        mCancelListeners.add(listener);
    }

    public void addOnDismissListener(OnDismissListener listener) {
        mDismissListeners.add(listener);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        for (OnShowListener listener : new ArrayList<>(mShowListeners)) {
            listener.onShow(this);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        for (OnCancelListener listener : new ArrayList<>(mCancelListeners)) {
            listener.onCancel(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        for (OnDismissListener listener : new ArrayList<>(mDismissListeners)) {
            listener.onDismiss(this);
        }
    }

    /**
     * Dialog 构建器
     */
    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements ActivityAction, ResourcesAction, ClickAction {

        private final Activity mActivity;
        private final Context mContext;
        private BaseDialog mDialog;
        private View mContentView;

        private int mAnimStyle = -1;
        private int mGravity = Gravity.CENTER;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private boolean mCancelable = true;
        private boolean mCanceledOnTouchOutside = true;

        private final List<OnCreateListener> mCreateListeners = new ArrayList<>();
        private final List<OnShowListener> mShowListeners = new ArrayList<>();
        private final List<OnCancelListener> mCancelListeners = new ArrayList<>();
        private final List<OnDismissListener> mDismissListeners = new ArrayList<>();
        private OnKeyListener mKeyListener;
        private SparseArray<OnClickListener<?>> mClickArray;

        public Builder(Activity activity) {
            this((Context) activity);
        }

        public Builder(Context context) {
            mContext = context;
            mActivity = getActivity();
        }

        public B setContentView(@LayoutRes int id) {
            // 这里解释一下，为什么要传 new FrameLayout，因为如果不传的话，XML 的根布局获取到的 LayoutParams 对象会为空
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            if (isCreated()) {
                mDialog.setContentView(view);
                return (B) this;
            }
            ViewGroup.LayoutParams layoutParams = mContentView.getLayoutParams();
            if (layoutParams != null && mWidth == ViewGroup.LayoutParams.WRAP_CONTENT && mHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
                mWidth = layoutParams.width;
                mHeight = layoutParams.height;
            }
            return (B) this;
        }

        public B setAnimStyle(@StyleRes int id) {
            mAnimStyle = id;
            return (B) this;
        }

        public B setGravity(int gravity) {
            // Only the gravity is stored. The template's Builder also picks a matching enter and
            // exit animation from the gravity when none has been set.
            mGravity = gravity;
            return (B) this;
        }

        public B setWidth(int width) {
            mWidth = width;
            return (B) this;
        }

        public B setHeight(int height) {
            mHeight = height;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return (B) this;
        }

        public B setCanceledOnTouchOutside(boolean cancel) {
            mCanceledOnTouchOutside = cancel;
            return (B) this;
        }

        public B addOnCreateListener(@NonNull OnCreateListener listener) {
            mCreateListeners.add(listener);
            return (B) this;
        }

        public B addOnShowListener(@NonNull OnShowListener listener) {
            mShowListeners.add(listener);
            return (B) this;
        }

        public B addOnCancelListener(@NonNull OnCancelListener listener) {
            mCancelListeners.add(listener);
            return (B) this;
        }

        public B addOnDismissListener(@NonNull OnDismissListener listener) {
            mDismissListeners.add(listener);
            return (B) this;
        }

        public B setOnKeyListener(@NonNull OnKeyListener listener) {
            mKeyListener = listener;
            return (B) this;
        }

        /**
         * 设置文本
         */
        public B setText(@IdRes int viewId, CharSequence text) {
            ((TextView) findViewById(viewId)).setText(text);
            return (B) this;
        }

        /**
         * 设置点击事件
         */
        public B setOnClickListener(@IdRes int id, @NonNull OnClickListener<? extends View> listener) {
            if (mClickArray == null) {
                mClickArray = new SparseArray<>();
            }
            mClickArray.put(id, listener);
            if (isCreated()) {
                View view = mDialog.findViewById(id);
                if (view != null) {
                    view.setOnClickListener(new ViewClickWrapper(mDialog, listener));
                }
            }
            return (B) this;
        }

        /**
         * 创建
         */
        public BaseDialog create() {
            if (mContentView == null) {
                throw new IllegalArgumentException("are you ok?");
            }
            // The dialog is always built with theme 0, which AppCompatDialog resolves to the
            // context's dialog theme. The template's Builder uses its own dialog theme unless
            // another is set, and has a setter for it that this stub lacks.
            mDialog = createDialog(mContext, 0);
            mDialog.setContentView(mContentView);
            mDialog.setCancelable(mCancelable);
            if (mCancelable) {
                mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            }
            Window window = mDialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = mWidth;
                params.height = mHeight;
                params.gravity = mGravity;
                if (mAnimStyle != -1) {
                    params.windowAnimations = mAnimStyle;
                }
                window.setAttributes(params);
            }
            for (OnShowListener listener : mShowListeners) {
                mDialog.addOnShowListener(listener);
            }
            for (OnCancelListener listener : mCancelListeners) {
                mDialog.addOnCancelListener(listener);
            }
            for (OnDismissListener listener : mDismissListeners) {
                mDialog.addOnDismissListener(listener);
            }
            if (mKeyListener != null) {
                OnKeyListener keyListener = mKeyListener;
                mDialog.setOnKeyListener((dialog, keyCode, event) -> keyListener.onKey(mDialog, event));
            }
            for (int i = 0; mClickArray != null && i < mClickArray.size(); i++) {
                View view = mContentView.findViewById(mClickArray.keyAt(i));
                if (view != null) {
                    view.setOnClickListener(new ViewClickWrapper(mDialog, mClickArray.valueAt(i)));
                }
            }
            for (OnCreateListener listener : mCreateListeners) {
                listener.onCreate(mDialog);
            }
            return mDialog;
        }

        /**
         * 创建对话框对象（子类可以重写此方法来改变 Dialog 类型）
         */
        protected BaseDialog createDialog(Context context, @StyleRes int themeId) {
            return new BaseDialog(context, themeId);
        }

        /**
         * 显示
         */
        public BaseDialog show() {
            if (mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed())) {
                return mDialog;
            }
            if (!isCreated()) {
                create();
            }
            mDialog.show();
            return mDialog;
        }

        /**
         * 销毁当前 Dialog
         */
        public void dismiss() {
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public boolean isCreated() {
            return mDialog != null;
        }

        public boolean isShowing() {
            return mDialog != null && mDialog.isShowing();
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public View getContentView() {
            return mContentView;
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        @Override
        public <V extends View> V findViewById(@IdRes int id) {
            if (mContentView == null) {
                // 没有 setContentView 就想 findViewById ?
                throw new IllegalStateException("are you ok?");
            }
            return mContentView.findViewById(id);
        }
    }

    /** 点击事件包装类 */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static final class ViewClickWrapper implements View.OnClickListener {

        private final BaseDialog mDialog;
        private final OnClickListener mListener;

        private ViewClickWrapper(BaseDialog dialog, OnClickListener<?> listener) {
            mDialog = dialog;
            mListener = listener;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(mDialog, view);
        }
    }

    /** 点击监听器 */
    public interface OnClickListener<V extends View> {
        void onClick(BaseDialog dialog, V view);
    }

    /** 创建监听器 */
    public interface OnCreateListener {
        void onCreate(BaseDialog dialog);
    }

    /** 显示监听器 */
    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    /** 取消监听器 */
    public interface OnCancelListener {
        void onCancel(BaseDialog dialog);
    }

    /** 销毁监听器 */
    public interface OnDismissListener {
        void onDismiss(BaseDialog dialog);
    }

    /** 按键监听器 */
    public interface OnKeyListener {
        boolean onKey(BaseDialog dialog, KeyEvent event);
    }
}
