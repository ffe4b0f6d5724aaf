/*
 * Base activity whose onCreate sets the layout from getLayoutId and binds views with ButterKnife.
 * It then wires the first TitleBar in the view tree to its click callbacks, applies the immersive
 * status bar, and calls initData and then initView. It keeps a counted loading dialog shared by
 * showDialog, hideDialog and the HTTP callbacks, and onEnd closes out each request's show. It also
 * holds at most one pending startActivityForResult callback, matched by a random request code.
 */
package com.welmenix.sursoft.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;

import com.welmenix.base.BaseDialog;
import com.welmenix.base.action.HandlerAction;
import com.welmenix.sursoft.action.SwipeAction;
import com.welmenix.sursoft.action.ToastAction;
import com.welmenix.sursoft.dialog.WaitDialog;
import com.welmenix.sursoft.http.model.HttpData;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;

import java.util.Random;

import okhttp3.Call;

/**
 *    desc   : 项目中的 Activity 基类：布局、ButterKnife 绑定、标题栏、状态栏、加载对话框、请求回调
 */
public abstract class MyActivity extends AppCompatActivity
        implements ToastAction, SwipeAction, HandlerAction, OnTitleBarListener, OnHttpListener<Object> {

    /** 标题栏，在布局中查找 */
    private TitleBar mTitleBar;
    /** 状态栏沉浸 */
    private ImmersionBar mImmersionBar;

    /** 加载对话框 */
    private BaseDialog mDialog;
    /** showDialog 未被 hideDialog 抵消的次数，大于 0 时显示对话框 */
    private int mDialogTotal;

    /** startActivityForResult 回调，同时只有一个 */
    private OnActivityCallback mActivityCallback;
    /**
     * Request code of the pending callback; onActivityResult routes a result to the callback only
     * when its code equals this one.
     */
    private int mActivityRequestCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 布局和绑定在 initData、initView 之前，两者都可以使用绑定的控件
        setContentView(getLayoutId());
        // Binding needs the content view in place, so it must follow setContentView.
        ButterKnife.bind(this);
        // getTitleBar searches the tree and caches the result. When the layout has no TitleBar the
        // cache stays null and each later call searches again.
        if (getTitleBar() != null) {
            getTitleBar().setOnTitleBarListener(this);
        }
        if (isStatusBarEnabled()) {
            // init applies the config that getStatusBarConfig built; setTitleBar then has
            // ImmersionBar fit the title bar below the status bar.
            getStatusBarConfig().init();
            if (getTitleBar() != null) {
                ImmersionBar.setTitleBar(this, getTitleBar());
            }
        }
        // initData runs before initView, so initView can use data that initData prepared.
        initData();
        initView();
    }

    /**
     * 获取布局 ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化控件
     */
    protected void initView() {}

    /**
     * 初始化数据
     */
    protected void initData() {}

    /**
     * 布局中的第一个标题栏，没有时为 null
     */
    public TitleBar getTitleBar() {
        if (mTitleBar == null) {
            // Starting at android.R.id.content limits the search to the activity's own layout.
            mTitleBar = obtainTitleBar(findViewById(android.R.id.content));
        }
        return mTitleBar;
    }

    /**
     * 在 View 树中查找 TitleBar
     */
    public static TitleBar obtainTitleBar(View view) {
        // Depth-first with children in order, so the first TitleBar met wins, even one nested deep
        // inside another ViewGroup.
        if (view instanceof TitleBar) {
            return (TitleBar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar titleBar = obtainTitleBar(group.getChildAt(i));
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    public void setRightIcon(int id) {
        // Requires a TitleBar in the layout; the same holds for the Drawable overload below.
        getTitleBar().setRightIcon(id);
    }

    public void setRightIcon(Drawable drawable) {
        getTitleBar().setRightIcon(drawable);
    }

    /**
     * 是否使用沉浸式状态栏
     */
    public boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * 状态栏字体是否为深色
     */
    protected boolean isStatusBarDarkFont() {
        return true;
    }

    /**
     * 状态栏配置，改动后调用 init() 生效
     */
    public ImmersionBar getStatusBarConfig() {
        if (mImmersionBar == null) {
            // isStatusBarDarkFont is read only when the config is first built; later calls return
            // the cached object.
            mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(isStatusBarDarkFont());
        }
        return mImmersionBar;
    }

    /**
     * 标题栏左边点击，默认关闭界面
     */
    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public void onTitleClick(View v) {}

    @Override
    public void onRightClick(View v) {}

    public MyActivity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public String $$(@StringRes int id) {
        return getString(id);
    }

    /** Intent 中的参数 */
    public String getString(String name) {
        // An absent extra gives null.
        return getIntent().getStringExtra(name);
    }

    public int getInt(String name) {
        // An absent extra reads as 0 here and as false in getBoolean, the same as a real 0 or
        // false.
        return getIntent().getIntExtra(name, 0);
    }

    public boolean getBoolean(String name) {
        return getIntent().getBooleanExtra(name, false);
    }

    public boolean isShowDialog() {
        // False before the first showDialog creates the dialog, and again after onDestroy clears
        // it.
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * 显示加载对话框。延迟 300 毫秒，期间已结束的请求不会弹出对话框
     */
    public void showDialog() {
        // Example: two overlapping requests call showDialog and the count becomes 2. The first
        // onEnd leaves 1, so the dialog stays up, and the second brings the count to 0 and
        // dismisses it.
        mDialogTotal++;
        // Each call posts its own task, so several may run; the isShowing check keeps them from
        // showing the dialog twice.
        postDelayed(() -> {
            // The task runs later on the main looper, possibly after the activity has ended, so
            // the state is checked when the task runs, not when it is posted.
            if (mDialogTotal > 0 && !isFinishing()
                    && getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                // Created lazily and reused by every later showDialog. Because it is not
                // cancelable, only hideDialog or onDestroy closes it.
                if (mDialog == null) {
                    mDialog = new WaitDialog.Builder(this)
                            .setCancelable(false)
                            .create();
                }
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        }, 300);
    }

    /**
     * 隐藏加载对话框，与 showDialog 成对计数
     */
    public void hideDialog() {
        // The guard keeps an unmatched hideDialog from driving the count below 0. A negative count
        // would stop a later showDialog from reaching 1 and showing.
        if (mDialogTotal > 0) {
            mDialogTotal--;
        }
        // Dismisses only when the last outstanding show is matched.
        if (mDialogTotal == 0 && isShowDialog() && !isFinishing()) {
            mDialog.dismiss();
        }
    }

    public void hideSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // isActive(view) limits the hide to the case where the keyboard is serving the focused
            // view.
            if (manager != null && manager.isActive(view)) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 启动 Activity，结果交给 callback。同时只能有一个等待中的回调，之前的未返回时本次不启动
     */
    public void startActivityForResult(Intent intent, OnActivityCallback callback) {
        // A second call while a result is pending is dropped: its intent is not started and its
        // callback never runs.
        if (mActivityCallback != null) {
            return;
        }
        mActivityCallback = callback;
        // 随机生成请求码，范围在 0 - 65535
        mActivityRequestCode = new Random().nextInt(1 << 16);
        // AndroidX activities accept only request codes that fit in 16 bits, and the random range
        // stays inside that.
        startActivityForResult(intent, mActivityRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A result with a different code, or one that arrives with no callback pending, goes to
        // super so that fragments and other callers still receive it.
        if (mActivityCallback != null && mActivityRequestCode == requestCode) {
            OnActivityCallback callback = mActivityCallback;
            // Cleared before the callback runs, so the callback may start another activity through
            // this method without being refused.
            mActivityCallback = null;
            callback.onActivityResult(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface OnActivityCallback {

        /**
         * @param resultCode        结果码
         * @param data              数据
         */
        void onActivityResult(int resultCode, @Nullable Intent data);
    }

    /**
     * 请求成功，HttpData 的提示信息以吐司显示
     */
    @Override
    public void onSucceed(Object result) {
        // Only HttpData results raise a toast; other result types are ignored here.
        if (result instanceof HttpData) {
            toast(((HttpData<?>) result).getMessage());
        }
    }

    /**
     * 请求失败，吐司显示错误
     */
    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    /**
     * 请求结束（成功或失败之后），隐藏加载对话框
     */
    @Override
    public void onEnd(Call call) {
        // Matches the showDialog made before the request, keeping the counter paired. For a
        // request started without showDialog, the count is already 0 and this changes nothing.
        hideDialog();
    }

    @Override
    protected void onDestroy() {
        // Dismissed and dropped before super.onDestroy. A showDialog task that runs later sees
        // DESTROYED and creates no new dialog.
        if (isShowDialog()) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }
}
