/*
 * Shows the account's bindings: the username and phone number from DataCenter, and the WeChat
 * state reported by the server. Everything refreshes in onResume, so returning from
 * ChangeAnguActivity or ChangeMobileActivity shows the new values. onViewClicked opens the editor
 * for the tapped row.
 */
package com.welmenix.sursoft.module.mine.bind;

import android.content.Intent;
import android.view.View;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.CheckBindWechat;
import com.welmenix.sursoft.http.response.WechatModel;
import com.welmenix.sursoft.module.mine.changeAngu.ChangeAnguActivity;
import com.welmenix.sursoft.module.mine.changemobile.ChangeMobileActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.widget.layout.SettingBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 账号绑定：校盟号、手机号、微信
 */
public class BindActivity extends MyActivity {

    TitleBar mTitleBar;
    SettingBar name;
    SettingBar phoneBar;
    SettingBar wechatBar;

    @Override
    protected int getLayoutId() {
        return R.layout.bind_activity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These are read again on every resume, so a number just changed in ChangeMobileActivity
        // appears at once.
        name.setRightText(DataCenter.getUserName());
        phoneBar.setRightText(DataCenter.getPhone());
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        // This call must come before the request below, which is sent under whatever server
        // setting the call leaves.
        application.changeUserServer(application);
        EasyHttp.post(this)
                .api(new CheckBindWechat().setProviderId("wechat"))
                .request(new HttpCallback<HttpData<WechatModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<WechatModel> data) {
                        // A bind value of 1 shows the bound text; any other value, including 0,
                        // shows unbound.
                        wechatBar.setRightText(data.getData().getBind() == 1 ? R.string.binded : R.string.unbinded);
                    }
                });
    }

    public void onViewClicked(View view) {
        // Any view other than the name row opens ChangeMobileActivity. For example, a tap on
        // phoneBar opens it.
        startActivity(new Intent(this, view == name ? ChangeAnguActivity.class : ChangeMobileActivity.class));
    }
}
