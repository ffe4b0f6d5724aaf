/*
 * Runs a settings screen that shows the cache size, the masked phone number, the current language
 * and the WeChat binding state, and routes taps to sub-screens or actions. The binding state is
 * fetched from the server in initView and is then tracked only through bindView's right-hand text,
 * which the bind and unbind flows read and update. Binding is a round trip: bind() sends a WeChat
 * auth request after setting Constants.from to "set". onResume then posts a non-empty
 * Constants.openId to the bind API and clears it on success. Logout posts to the server and clears
 * the token, global params and DataCenter. It then signs out of IM, finishes all activities and
 * restarts at SplashActivity.
 */
package com.welmenix.sursoft.module.mine.set;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.MessageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.helper.CacheDataManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.CheckBindWechat;
import com.welmenix.sursoft.http.request.LogoutApi;
import com.welmenix.sursoft.http.request.ThirdBindApi;
import com.welmenix.sursoft.http.request.UnBindWechatApi;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.LoginBean;
import com.welmenix.sursoft.http.response.LogoutBean;
import com.welmenix.sursoft.http.response.WechatModel;
import com.welmenix.sursoft.module.mine.changemobile.ChangeMobileActivity;
import com.welmenix.sursoft.module.mine.language.LanguageActivity;
import com.welmenix.sursoft.module.mine.password.PasswordActivity;
import com.welmenix.sursoft.module.mine.set.font.FontActivity;
import com.welmenix.sursoft.module.root.MainActivity;
import com.welmenix.sursoft.module.root.SplashActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.utils.SpUserUtils;
import com.welmenix.sursoft.wechat.Constants;
import com.welmenix.widget.layout.SettingBar;
import com.bumptech.glide.Glide;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * 系统设置
 */
public class SettingActivity extends MyActivity {

    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.clearContent)
    SettingBar clearContent;
    /**
     * Bound to R.id.uploadButton, which onViewClicked treats as the logout action.
     */
    @BindView(R.id.uploadButton)
    Button logoutButton;

    @BindView(R.id.sbLanguage)
    SettingBar sbLanguage;
    @BindView(R.id.phoneView)
    SettingBar phoneView;
    @BindView(R.id.bindView)
    SettingBar bindView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {

        // Shows the cache size string; the clear-cache flow refreshes it with the same call.
        clearContent.setRightText(CacheDataManager.getTotalCacheSize(this));

        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        //检查是否已经绑定
        checkBindWechat();
    }

    @Override
    protected void initData() {

        String phone = DataCenter.getPhone();
        // A non-empty number keeps its first three characters and everything from index 7 on, so
        // it needs at least 7 characters. For example, 13812345678 becomes 138****5678.
        if (phone.length() == 0) {
            phoneView.setRightText("");
        }else {
            String p = phone.substring(0,3) + "****" + phone.substring(7,phone.length());
            phoneView.setRightText(p);
        }

        String lang = SpUserUtils.getString(getContext(),"language");
        // "en" shows the English label. "zh" or an empty value shows simplified Chinese. Any other
        // stored value shows traditional Chinese.
        if (lang.equals("en")) {
            sbLanguage.setRightText("Englist");
        }else if (lang.equals("zh") || lang.length() == 0) {
            sbLanguage.setRightText("中文简体");
        }else {
            sbLanguage.setRightText("中文繁體");
        }

    }

    @OnClick({R.id.passwordView, R.id.sbLanguage, R.id.sbFont, R.id.phoneView, R.id.uploadButton, R.id.clearContent, R.id.bindView})
    public void onViewClicked(View view) {
        // The first four ids only open sub-screens. Logout, clear cache and unbinding first ask
        // for confirmation in a MessageDialog, while binding starts at once.
        switch (view.getId()) {
            case R.id.passwordView:
                startActivity(new Intent(this, PasswordActivity.class));
                break;
            case R.id.sbLanguage:
                startActivity(new Intent(this, LanguageActivity.class));
                break;
            case R.id.sbFont:
                startActivity(new Intent(this, FontActivity.class));
                break;
            case R.id.phoneView:
                startActivity(new Intent(this, ChangeMobileActivity.class));
                break;
            case R.id.uploadButton: //退出登录
                // logout runs only from the dialog's confirm button; cancel does nothing.
                new MessageDialog.Builder(this)
                        .setTitle(getString(R.string.general_tip))
                        .setMessage(getString(R.string.sure_log_out))
                        // 确定按钮文本
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new MessageDialog.OnListener() {

                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                logout();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;
            case R.id.clearContent:
                new MessageDialog.Builder(this)
                        .setTitle("清除缓存")
                        .setMessage("清除后，图片，消息等内容则全部清空，确认清除？")
                        // 确定按钮文本
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new MessageDialog.OnListener() {

                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                //清理缓存
                                // 这个方法必须在主线程中调用
                                Glide.get(SettingActivity.this).clearMemory();
                                // Disk clearing runs on a worker thread, since Glide's
                                // clearDiskCache must not run on the main thread. The memory cache
                                // was already cleared above on the main thread.
                                new Thread(() -> {
                                    CacheDataManager.clearAllCache(SettingActivity.this);
                                    Glide.get(SettingActivity.this).clearDiskCache();
                                    // The label is refreshed only after both the app cache and
                                    // Glide's disk cache are cleared, so the size shown reflects
                                    // both.
                                    post(()->{
                                        clearContent.setRightText(CacheDataManager.getTotalCacheSize(SettingActivity.this));
                                    });
                                }).start();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
                break;
            case R.id.bindView:
                // The bound state lives only in this label. Any text other than R.string.binded,
                // including the text shown before checkBindWechat returns, leads to bind instead
                // of unbind.
                if (bindView.getRightText().equals(getString(R.string.binded))) { //已经绑定，去解绑
                    new MessageDialog.Builder(this)
                            .setMessage("确定要解除当前绑定的微信吗")
                            // 确定按钮文本
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.OnListener() {

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    //启动解绑
                                    unbind();
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            })
                            .show();
                }else {//启动绑定
                    bind();
                }
                break;
        }
    }


    //解绑
    public void unbind(){
        showDialog();
        // Switches the application to the user server before the request, as checkBindWechat and
        // logout also do.
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUserServer(application);

        EasyHttp.post(this)
                .api(new UnBindWechatApi().setProviderId("wechat").setDeptId(DataCenter.getSchoolId()))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        toast("解绑成功");
                        // Setting the label to unbinded makes the next tap on bindView start
                        // binding.
                        bindView.setRightText(getString(R.string.unbinded));
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    //绑定
    public void bind(){
        // Without the WeChat client installed, only a toast is shown and no request is sent.
        if (!Constants.wx_api.isWXAppInstalled()) {
            toast("您的设备未安装微信客户端");
        } else {
            // Marks this screen as the requester, so that onResume here performs the bind once an
            // openId is available.
            Constants.from = "set";
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            Constants.wx_api.sendReq(req);
        }
    }

    //第三方绑定
    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, and acts only when from is "set" and openId is non-empty.
        // Clearing openId on success stops a repeat bind on the next resume. If the call fails,
        // openId stays set, so a later resume tries again.
        if (Constants.from.equals("set") && !Constants.openId.isEmpty()) {
            EasyHttp.post(this)
                    .api(new ThirdBindApi().setDeptId(DataCenter.getSchoolId()).setProviderId("wechat").setProviderUserId(Constants.openId))
                    .request(new HttpCallback<HttpData<LoginBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<LoginBean> data) {
                            super.onSucceed(data);
                            Constants.openId = "";
                            bindView.setRightText(getString(R.string.binded));
                        }
                    });
        }
    }


    //检查是否绑定微信
    void checkBindWechat() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUserServer(application);

        EasyHttp.post(this)
                .api(new CheckBindWechat().setProviderId("wechat"))
                .request(new HttpCallback<HttpData<WechatModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<WechatModel> data) {
                        // Only a bind value of 1 counts as bound; any other value shows unbinded.
                        if (data.getData().getBind() == 1) { //已绑定
                            bindView.setRightText(getString(R.string.binded));
                        }else {
                            bindView.setRightText(getString(R.string.unbinded));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }



    void logout() {
        showDialog();
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUserServer(application);

        // The local sign-out steps happen only in onSucceed; if the request fails, local user data
        // is left as it was.
        EasyHttp.post(this)
                .api(new LogoutApi())
                .request(new HttpCallback<HttpData<LogoutBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LogoutBean> data) {
                        super.onSucceed(data);
                        //清除用户信息
                        EasyConfig.getInstance().setParams(new HashMap<>());
                        SharedPreferences preferences = getSharedPreferences("UserInfo", MODE_PRIVATE);//私有数据
                        android.content.SharedPreferences.Editor editor = preferences.edit();
                        //清空 token
                        editor.putString("token", "");
                        // commit writes synchronously, so the empty token is saved before the IM
                        // sign-out and restart that follow.
                        editor.commit();
                        DataCenter.clear();//清除只属于当前登录用户的数据
                        loginOutChat();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });

    }


    //清除im的数据
    void loginOutChat() {
        // Disables IM auto-login first, so the restart does not sign straight back in. The cast
        // requires clipBoard's context to be a MainActivity.
        PreferencesToolkits.setAutoLogin(this, false);
        ((MainActivity) MainActivity.clipBoard.getContxt()).cleanImInfo();
        SplashActivity.doLogoutNoConfirm(ActivityStackManager.getInstance().getApplication(), false, new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                //退出结束程序
                ActivityStackManager.getInstance().finishAllActivities();
                //登录服务器清空
                ActivityStackManager.getInstance().getApplication().getIMClientManager().initMobileIMSDK();
                //退出重新跳转
                MyApplication application = ActivityStackManager.getInstance().getApplication();
                application.changeRootServer(application);
                Intent intent = new Intent(application, SplashActivity.class);
                // Needed because the activity is started from the application context, which has
                // no task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            }

        });
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();

        // The stored scale is applied only when it is above 0.5. For example, 1.2 sets fontScale
        // to 1.2, while 0 leaves the system scale unchanged. This runs on every getResources call.
        if (DataCenter.getFontSizeScale() > 0.5) {
            configuration.fontScale = DataCenter.getFontSizeScale();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        return resources;
    }

}
