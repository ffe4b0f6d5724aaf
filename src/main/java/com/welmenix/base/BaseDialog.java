/*
 * Dialog built through a fluent Builder. Its setters store the content view, gravity, animation,
 * cancelability and listeners, and create() turns them into one BaseDialog on its first call and
 * returns that same instance afterwards. The self-typed parameter B lets a subclass builder chain
 * its own setters after the base ones. findViewById, setOnClickListener and create all read
 * mContentView, so content must be set first.
 */
package com.welmenix.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

import com.welmenix.base.action.HandlerAction;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : Dialog 基类，由 Builder 构建
 */
public class BaseDialog extends AppCompatDialog {

    /** 缩放动画 */
    public static final int ANIM_SCALE = android.R.style.Animation_Dialog;
    /** iOS 风格动画 */
    public static final int ANIM_IOS = android.R.style.Animation_Toast;
    /** 底部弹出动画 */
    public static final int ANIM_BOTTOM = android.R.style.Animation_InputMethod;

    /**
     * Every dialog gets the module's BaseDialogTheme style.
     */
    public BaseDialog(Context context) {
        super(context, R.style.BaseDialogTheme);
    }

    @SuppressWarnings("unchecked")
    public static class Builder<B extends Builder<?>> implements View.OnClickListener, HandlerAction {

        private final Context mContext;
        private BaseDialog mDialog;
        private View mContentView;

        /**
         * -1 means no animation was chosen, and create() then leaves the window's default.
         */
        private int mAnimStyle = -1;
        private int mGravity = Gravity.CENTER;
        private boolean mCancelable = true;
        private OnKeyListener mOnKeyListener;
        private final List<OnShowListener> mShowListeners = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public B setContentView(@LayoutRes int id) {
            // 以一个临时父布局解析，保留根布局的宽高参数
            return setContentView(LayoutInflater.from(mContext).inflate(id, new FrameLayout(mContext), false));
        }

        public B setContentView(View view) {
            mContentView = view;
            // Unchecked cast to B, correct when a subclass names itself as B, e.g. class MyBuilder
            // extends Builder<MyBuilder>.
            return (B) this;
        }

        public B setAnimStyle(int id) {
            mAnimStyle = id;
            return (B) this;
        }

        public B setGravity(int gravity) {
            mGravity = gravity;
            return (B) this;
        }

        public B setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return (B) this;
        }

        public B setOnKeyListener(OnKeyListener listener) {
            mOnKeyListener = listener;
            return (B) this;
        }

        public B addOnShowListener(OnShowListener listener) {
            mShowListeners.add(listener);
            return (B) this;
        }

        /**
         * 设置指定 View 的点击事件，回调时传入对话框和该 View
         */
        public <V extends View> B setOnClickListener(@IdRes int id, OnClickListener<V> listener) {
            // Wraps the listener so it receives the dialog and the view cast to V; getDialog() is
            // read at click time, after create() has set it.
            findViewById(id).setOnClickListener(v -> listener.onClick(getDialog(), (V) v));
            return (B) this;
        }

        /**
         * 点击事件交给 {@link #onClick(View)}
         */
        public void setOnClickListener(View... views) {
            for (View view : views) {
                view.setOnClickListener(this);
            }
        }

        /**
         * Empty by default; subclasses override it to handle the views passed to
         * setOnClickListener(View...).
         */
        @Override
        public void onClick(View v) {}

        /**
         * 创建对话框，只创建一次
         */
        public BaseDialog create() {
            // Once the dialog exists, later setter calls no longer change it.
            if (mDialog == null) {
                mDialog = new BaseDialog(mContext);
                mDialog.setContentView(mContentView);
                mDialog.setCancelable(mCancelable);
                mDialog.setCanceledOnTouchOutside(mCancelable);
                Window window = mDialog.getWindow();
                ViewGroup.LayoutParams params = mContentView.getLayoutParams();
                window.setLayout(params.width, params.height);
                window.setGravity(mGravity);
                if (mAnimStyle != -1) {
                    window.setWindowAnimations(mAnimStyle);
                }
                // The list is read at show time, so every show listener runs in the order added,
                // including ones added after create().
                mDialog.setOnShowListener(d -> {
                    for (OnShowListener listener : mShowListeners) {
                        listener.onShow(mDialog);
                    }
                });
                if (mOnKeyListener != null) {
                    // Adapts the platform key callback to the two-argument OnKeyListener. keyCode
                    // is dropped because event.getKeyCode() carries it. The listener's result
                    // decides whether the key is consumed, and a listener set after create() is
                    // never installed.
                    mDialog.setOnKeyListener((d, keyCode, event) -> mOnKeyListener.onKey(mDialog, event));
                }
            }
            return mDialog;
        }

        public BaseDialog show() {
            // create() builds the dialog on first use, so show() can be called without calling
            // create() first.
            create().show();
            return mDialog;
        }

        public void dismiss() {
            // Does nothing while the dialog has not been created.
            if (mDialog != null) {
                mDialog.dismiss();
            }
        }

        public BaseDialog getDialog() {
            return mDialog;
        }

        public Context getContext() {
            return mContext;
        }

        /**
         * 构建时传入的 Context 所属的 Activity
         */
        public Activity getActivity() {
            Context context = mContext;
            // Unwraps ContextWrapper layers until an Activity is found; a chain ending in a
            // context that is neither makes the cast throw ClassCastException.
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            return (Activity) context;
        }

        public String getString(@StringRes int id) {
            return mContext.getString(id);
        }

        public Drawable getDrawable(int id) {
            return ContextCompat.getDrawable(mContext, id);
        }

        public <S> S getSystemService(Class<S> serviceClass) {
            return ContextCompat.getSystemService(mContext, serviceClass);
        }

        public <V extends View> V findViewById(@IdRes int id) {
            // Searches the content view, so it works before create() but needs setContentView
            // first.
            return mContentView.findViewById(id);
        }
    }

    /**
     * 点击回调
     */
    public interface OnClickListener<V extends View> {
        void onClick(BaseDialog dialog, V view);
    }

    /**
     * 显示回调
     */
    public interface OnShowListener {
        void onShow(BaseDialog dialog);
    }

    /**
     * 按键回调，返回 true 表示已处理
     */
    public interface OnKeyListener {
        boolean onKey(BaseDialog dialog, KeyEvent event);
    }
}
