/*
 * Base fragment whose onCreateView inflates getLayoutId, binds views with ButterKnife, wires the
 * first TitleBar in its layout, and runs initData and then initView. Loading-dialog and
 * activity-result calls are forwarded to the hosting MyActivity. The dialog counter and the single
 * pending result callback are therefore shared with that activity and its other fragments. The
 * HTTP callbacks mirror the activity's: success shows an HttpData message, failure shows the
 * error, and onEnd hides the dialog.
 */
package com.welmenix.sursoft.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.welmenix.base.action.HandlerAction;
import com.welmenix.sursoft.action.ToastAction;
import com.welmenix.sursoft.http.model.HttpData;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.listener.OnHttpListener;

import okhttp3.Call;

/**
 *    desc   : 项目中的 Fragment 基类，加载对话框和带回调的 startActivityForResult 交给所在的 MyActivity
 */
public abstract class MyFragment extends Fragment
        implements ToastAction, HandlerAction, OnTitleBarListener, OnHttpListener<Object> {

    /** 根布局 */
    private View mRootView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, mRootView);
        // Reuses the activity's depth-first search, limited to this fragment's own layout.
        TitleBar titleBar = MyActivity.obtainTitleBar(mRootView);
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        initData();
        initView();
        return mRootView;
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

    public <V extends View> V findViewById(int id) {
        // Searches only this fragment's layout, and works only after onCreateView has set
        // mRootView.
        return mRootView.findViewById(id);
    }

    public int getColor(int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /** 参数中的值，没有参数时为 false */
    public boolean getBoolean(String name) {
        // A missing key inside the arguments also reads as false.
        return getArguments() != null && getArguments().getBoolean(name);
    }

    private MyActivity getMyActivity() {
        // The cast requires the host activity to be a MyActivity; each forwarding method below
        // depends on it.
        return (MyActivity) getActivity();
    }

    public void showDialog() {
        getMyActivity().showDialog();
    }

    public void hideDialog() {
        getMyActivity().hideDialog();
    }

    public void startActivityForResult(Intent intent, MyActivity.OnActivityCallback callback) {
        getMyActivity().startActivityForResult(intent, callback);
    }

    @Override
    public void onLeftClick(View v) {}

    @Override
    public void onTitleClick(View v) {}

    @Override
    public void onRightClick(View v) {}

    /**
     * 请求成功，HttpData 的提示信息以吐司显示
     */
    @Override
    public void onSucceed(Object result) {
        if (result instanceof HttpData) {
            toast(((HttpData<?>) result).getMessage());
        }
    }

    @Override
    public void onFail(Exception e) {
        toast(e.getMessage());
    }

    @Override
    public void onEnd(Call call) {
        // Lowers the host activity's shared counter, matching a showDialog made through this
        // fragment.
        hideDialog();
    }
}
