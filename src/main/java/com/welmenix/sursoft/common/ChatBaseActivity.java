/*
 * Base activity for screens. onCreate sets the layout from getLayoutId, binds views, styles the
 * system bars and then calls the initData and initView hooks. A counter-based wait dialog is
 * raised by showDialog and lowered by hideDialog, and the HTTP listener callbacks onFail and onEnd
 * both call hideDialog. A callback-style startActivityForResult stores one pending callback under
 * a random request code, which onActivityResult matches and then clears. getResources resets a
 * non-default font scale and reapplies the saved language.
 */
package com.welmenix.sursoft.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.welmenix.base.BaseDialog;
import com.welmenix.base.R;
import com.welmenix.base.action.HandlerAction;
import com.welmenix.sursoft.action.ToastAction;
import com.welmenix.sursoft.dialog.WaitDialog;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.utils.LanguageUtil;
import com.welmenix.sursoft.utils.SpUserUtils;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.framework.dto.DataFromServer;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.listener.OnHttpListener;

import java.util.Random;

import okhttp3.Call;

/**
 * desc   : 业务基类
 */
public abstract class ChatBaseActivity extends DataLoadableActivity implements OnHttpListener, HandlerAction, ToastAction {

    /**
     * Assigned to this in onCreate, so it is null until then.
     */
    protected Activity mActivity;

    /**
     * Set in the constructor from the runtime class, so each subclass gets its own simple name
     * rather than "ChatBaseActivity".
     */
    protected String mTag;
    /**
     * 沉浸式状态栏
     */
    private ImmersionBar mImmersionBar;

    /**
     * startActivityForResult 方法优化
     */
    private OnActivityCallback mActivityCallback;
    /**
     * Request code of the launch whose callback is pending; it is meaningful only while
     * mActivityCallback is non-null.
     */
    private int mActivityRequestCode;

    /**
     * 加载对话框
     */
    private BaseDialog mDialog;
    /**
     * Number of showDialog calls not yet matched by hideDialog; hideDialog never lets it drop
     * below zero.
     */
    private int mDialogTotal;

    public boolean isShowDialog() {
        return mDialog != null && mDialog.isShowing();
    }

    public ChatBaseActivity() {
        mTag = getClass().getSimpleName();
    }

    /**
     * The default reports success with no payload, so subclasses that load nothing need not
     * override it.
     */
    @Override
    protected DataFromServer queryData(String... params) {
        DataFromServer data = new DataFromServer();
        data.setSuccess(true);
        return data;
    }

    public void showDialog() {
        // The count is raised at once, but the dialog is shown only after 300 ms. If hideDialog
        // brings the count back to zero within that delay, nothing appears, so a request that ends
        // after 100 ms causes no flash. The finishing and destroyed checks keep a window from
        // opening on a dead activity.
        mDialogTotal++;

        postDelayed(() -> {
            if (mDialogTotal > 0 && !isFinishing() && !isDestroyed()) {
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

    public void hideDialog() {
        if (mDialogTotal > 0) {
            mDialogTotal--;
        }

        // Only the last matching hide dismisses the dialog. After two showDialog calls, the first
        // hideDialog leaves the count at 1 and the dialog stays up.
        if (mDialogTotal == 0) {
            if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
                mDialog.dismiss();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity=this;
        // The layout must be set before ButterKnife.bind, which looks up the bound views in it.
        // initData runs before initView so that views can use the prepared data.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initImmersionBar();
        initData();
        initView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here lets its override reset a non-default font scale before the
        // superclass handles the new configuration.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();

        // Any font scale other than 1 is replaced by a default Configuration, so the system font
        // size does not change the layout. The locale comes from the saved "language" preference
        // and falls back to "zh" when that string is empty.
        if(res.getConfiguration().fontScale!=1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();//设置默认值
            String lang = SpUserUtils.getString(this, "language");
            lang = lang.length() ==0 ? "zh":lang;
            newConfig.setLocale(LanguageUtil.getLocaleByLanguage(lang));

            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
    /**
     * 获取布局 ID
     */
    protected abstract int getLayoutId();

    /**
     * 初始化数据
     */
    protected void initData() {}

    /**
     * 初始化视图
     */
    protected void initView() {}

    /**
     * 初始化沉浸式
     */
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .navigationBarColor(R.color.colorPrimary) //自定义底部栏颜色
                .init();
    }

    /**
     * 切换 Activity,自动填写 Intent 的请求标记
     *
     * @param cls               Activity 对象
     */
    public void startActivityForResult(@NonNull Class<? extends Activity> cls,String url,String title, OnActivityCallback callback) {
        // The target activity receives the url and title as the extras "url" and "title".
        startActivityForResult(new Intent(this, cls).putExtra("url",url).putExtra("title",title), null, callback);
        overridePendingTransition(com.welmenix.schoolunite.R.anim.right_in_activity, com.welmenix.schoolunite.R.anim.right_out_activity);
    }

    public void startActivityForResult(@NonNull Class<? extends Activity> cls, OnActivityCallback callback) {
        startActivityForResult(new Intent(this, cls), null, callback);
        overridePendingTransition(com.welmenix.schoolunite.R.anim.right_in_activity, com.welmenix.schoolunite.R.anim.right_out_activity);
    }

    public void startActivityForResult(@NonNull Intent intent, OnActivityCallback callback) {
        startActivityForResult(intent, null, callback);
    }

    public void startActivityForResult(@NonNull Intent intent, @Nullable Bundle options, OnActivityCallback callback) {
        // Only one callback can be pending. While one waits for its result, further launches
        // through this overload are dropped without starting anything.
        if (mActivityCallback != null) {
            return;
        }
        mActivityCallback = callback;
        // 随机生成请求码，这个请求码范围在 0 - 65535
        mActivityRequestCode = new Random().nextInt((int) Math.pow(2, 16));
        startActivityForResult(intent, mActivityRequestCode, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Every launch hides the keyboard first, including plain request-code launches that bypass
        // the callback overloads.
        hideSoftKeyboard();
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(com.welmenix.schoolunite.R.anim.right_in_activity, com.welmenix.schoolunite.R.anim.right_out_activity);
    }

    public void hideSoftKeyboard(){
        // 隐藏软键盘
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && inputMethodManager.isActive(view)) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A result is consumed only when a callback is pending and the request code matches.
        // Clearing the callback afterwards lets the next launch register one. All other results go
        // to the superclass.
        if (mActivityCallback != null && mActivityRequestCode == requestCode) {
            mActivityCallback.onActivityResult(resultCode, data);
            mActivityCallback = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        super.finish();
        //慢慢移除界面
        overridePendingTransition(com.welmenix.schoolunite.R.anim.left_in_activity, com.welmenix.schoolunite.R.anim.left_out_activity);
    }

    public interface OnActivityCallback {

        /**
         * startActivityForResultCallback 的回调
         *
         * @param resultCode        结果码
         * @param data             数据
         */
        void onActivityResult(int resultCode, @Nullable Intent data);
    }

    /**
     * 请求开始回调
     *
     * @param call          请求对象
     */
    @Override
    public void onStart(Call call) {}

    /**
     * 请求成功回调
     *
     * @param result       返回的数据对象
     */
    @Override
    public void onSucceed(Object result) {
        // The server message is toasted only when the result is an HttpData; other result types
        // are ignored.
        if (result instanceof HttpData) {
            toast(((HttpData) result).getMessage());
        }
    }

    /**
     * 请求失败回调，默认会 Toast 提示错误
     *
     * @param e             请求失败错误对象
     */
    @Override
    public void onFail(Exception e) {
        // hideDialog stops at zero, so onFail followed by onEnd for the same request cannot push
        // the count below zero.
        hideDialog();
        toast(e.getMessage());
    }

    /**
     * 请求结束回调
     *
     * @param call          请求对象
     */
    @Override
    public void onEnd(Call call) {
        hideDialog();
    }

    @Override
    protected void refreshToView(Object dataToView) {}

    @CallSuper
    @Override
    protected void onDestroy() {
        // Dismisses the dialog if it is showing, then drops the reference along with the
        // activity.
        if (isShowDialog()) {
            mDialog.dismiss();
        }
        mDialog = null;
        super.onDestroy();
    }
}
