/*
 * Runs the launch screen. On each resume it reads the installed version code, applies the saved
 * font scale and language, and starts a chain of network calls at most once per activity. The
 * chain fetches an app access token, sends the version code to an update check, and loads the
 * user's profile when a user token was saved earlier. Each path through the chain ends by opening
 * MainActivity. The loadStarted flag gates the chain and is cleared only when the token request
 * fails. A static helper logs out: it reports the user offline in the background, logs out of the
 * chat server, then finishes the tracked activities.
 */
package com.welmenix.sursoft.module.root;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.CheckUpdateApi;
import com.welmenix.sursoft.http.request.GetAppAccessTokenApi;
import com.welmenix.sursoft.http.request.GetUserInfo;
import com.welmenix.sursoft.http.response.AppAccessToken;
import com.welmenix.sursoft.http.response.CheckUpdateBean;
import com.welmenix.sursoft.http.response.LoginBean;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.utils.LanguageUtil;
import com.welmenix.sursoft.utils.SPUtils;
import com.welmenix.sursoft.utils.SpUserUtils;
import com.welmenix.sursoft.utils.XStatusBar;
import com.selsatec.framework.dto.LogoutInfo;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovan.rainbowchat.IMClientManager;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_root.utils.NotificationPromptHelper;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;

import java.util.Observable;
import java.util.Observer;

/**
 * 启动页：获取访问令牌、检查更新，然后进入主界面。
 */
public final class SplashActivity extends MyActivity {

    /**
     * Installed version code, read on each resume. If the package lookup fails it keeps its
     * previous value, which is 0 on the first resume. It is sent as text to the update check and
     * compared with the server's version there.
     */
    private int versionCode;

    /**
     * Set just before loadUI so that later resumes do not start the request chain again. Only the
     * token request's failure callback sets it back to false.
     */
    private boolean loadStarted;

    /**
     * This runs on every resume, not just the first launch, but the token, update and profile
     * chain starts only once, unless the token request failed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            // 获取packagemanager的实例
            PackageManager packageManager = getActivity().getPackageManager();
            // 0代表是获取版本信息
            PackageInfo packInfo = null;
            // Looks up the package by its literal name with flags 0, so only basic fields such as
            // versionCode are filled.
            packInfo = packageManager.getPackageInfo("com.welmenix.schoolunite", 0);
            versionCode = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", e.getMessage());
        }

        // The stored font scale defaults to 1.0f when the key is absent. The cast to Float needs
        // the value to have been stored as a float.
        Object o = SPUtils.get(SplashActivity.this, "字体大小调整", 1.0f);
        DataCenter.setFontSizeScale(((Float) o));

        // The saved language is applied on every resume, so a change made on another screen takes
        // effect when the user returns here.
        String language = SpUserUtils.getString(getContext(), "language");
        LanguageUtil.changeAppLanguage(this, language);

        // Only the first resume, or a resume after a failed token request, reaches loadUI.
        if (!loadStarted) {
            loadStarted = true;
            loadUI();
        }
    }

    protected void loadUI() {
        XStatusBar.setTransparent(this);

        // The callbacks below use the user token as read here, and the app access token that
        // GetAppAccessTokenApi fetched and saved.
        String token = getSharedPreferences("UserInfo", MODE_PRIVATE).getString("token", "").toString();

        // Switches the application to the root server before the token request; the profile step
        // later switches it to the user server.
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);

        // The steps run strictly in order: app access token, then update check, then the profile
        // if logged in. Each one starts only from the previous one's success. A failed token
        // request keeps the splash, and the next resume tries again; after a failed update check
        // the main screen opens anyway.
        EasyHttp.post(this)
                .api(new GetAppAccessTokenApi()
                )
                .request(new HttpCallback<HttpData<AppAccessToken>>(this) {


                    @Override
                    public void onSucceed(HttpData<AppAccessToken> data) {
                        // The token is stored in three places: as a global request parameter, in
                        // the UserInfo preferences and in DataCenter. commit writes synchronously,
                        // so the no-user branch below can read the saved value back.
                        EasyConfig.getInstance().addParam("appAccessToken", data.getData().getAppAccessToken());
                        SharedPreferences.Editor editor = getSharedPreferences("UserInfo", MODE_PRIVATE).edit();
                        editor.putString("appAccessToken", data.getData().getAppAccessToken());
                        DataCenter.setAppAccessToken(data.getData().getAppAccessToken());
                        editor.commit();
                        // The update check posts the version code as a string and system 0.
                        EasyHttp.post(SplashActivity.this)
                                .api(new CheckUpdateApi()
                                        .setVersionCode(versionCode + "")
                                        .setSystem(0)
                                )
                                .request(new HttpCallback<HttpData<CheckUpdateBean>>(this) {
                                    @Override
                                    public void onSucceed(HttpData<CheckUpdateBean> data) {
                                        // A server version lower than the installed one sets
                                        // isAppStroe. For example, server 5 with installed 6 gives
                                        // true, while 6 with 6 gives false. The address book
                                        // screens skip opening the friend page while this flag is
                                        // true.
                                        if (data.getData().getVersionCode() < versionCode) {
                                            DataCenter.isAppStroe = true;
                                        } else {
                                            DataCenter.isAppStroe = false;
                                        }
                                        // Whether an update is needed is decided by the server's
                                        // message text: a message containing 无需更新 clears the flag,
                                        // and any other message sets it.
                                        if (data.getMessage().contains("无需更新")) {
                                            DataCenter.setNeedUpdate(false);
                                        } else {
                                            DataCenter.setNeedUpdate(true);
                                        }
                                        // An empty user token means no one is logged in. The saved
                                        // app token is applied again and the main screen opens
                                        // without a profile request.
                                        if (token.length() == 0) {
                                            String savedAppAccessToken = getSharedPreferences("UserInfo", MODE_PRIVATE).getString("appAccessToken", "");
                                            EasyConfig.getInstance().addParam("appAccessToken", savedAppAccessToken);
                                            DataCenter.setAppAccessToken(savedAppAccessToken);
                                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        } else {
                                            // With a saved user token, the token header and the
                                            // app token are set globally, then the application
                                            // switches to the user server before asking for the
                                            // profile.
                                            EasyConfig.getInstance().addHeader("token", token);
                                            EasyConfig.getInstance().addParam("appAccessToken", DataCenter.getAppAccessToken());
                                            MyApplication application = ActivityStackManager.getInstance().getApplication();
                                            application.changeUserServer(application);
                                            EasyHttp.post(SplashActivity.this)
                                                    .api(new GetUserInfo()
                                                    )
                                                    .request(new HttpCallback<HttpData<LoginBean>>(SplashActivity.this) {

                                                        @Override
                                                        public void onSucceed(HttpData<LoginBean> data) {
                                                            super.onSucceed(data);
                                                            // DataCenter is filled from the profile before
                                                            // MainActivity starts, so the main screen can read
                                                            // the user's data.
                                                            DataCenter.initData(data.getData());
                                                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                                            startActivity(intent);
                                                            finish();
                                                        }

                                                        @Override
                                                        public void onFail(Exception e) {
                                                            super.onFail(e);
                                                            // A failed profile load still opens the main screen,
                                                            // but DataCenter.initData is not called.
                                                            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                                            startActivity(intent);
                                                            finish();
                                                        }
                                                    });
                                        }
                                    }

                                    // A failed update check still opens the main screen.
                                    @Override
                                    public void onFail(Exception e) {
                                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });


                    }

                    @Override
                    public void onFail(Exception e) {
                        // Clearing the flag lets the next onResume start the whole chain again;
                        // until then the splash stays on screen.
                        super.onFail(e);
                        loadStarted = false;
                    }
                });
    }

    /**
     * Light status bar text over the splash.
     */
    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.splash_activity;
    }

    /**
     * When a launcher intent reaches a task that already has activities below this one, this extra
     * copy finishes itself so the existing task shows instead.
     */
    @Override
    protected void initView() {
        // 如果当前 Activity 不是任务栈的根 Activity
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // 当前 Activity 是应用入口（MAIN）并且是应用启动器的入口（LAUNCHER）
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
            }
        }
    }

    @Override
    protected void initData() {
        initImmersionBar();
    }

    /**
     * Pads the commonTitleBar view below the status bar and uses light status icons; initData
     * calls it.
     */
    protected void initImmersionBar() {
        //设置共同沉浸式样式
        ImmersionBar.with(this)
                .titleBar(R.id.commonTitleBar)
                .statusBarDarkFont(false)
                .init();
    }

    /**
     * Left empty; each request's own callback in loadUI handles its results.
     */
    @Override
    public void onSucceed(Object data) {
    }

    @Override
    public void onFail(Exception e) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * (无条件)处理注销登出
     *
     * @param context
     * @param exitJVM                  当前未使用
     * @param obsAfterLogoutIMServer   完整流程执行完成后的回调
     */
    public static void doLogoutNoConfirm(final Context context, final boolean exitJVM, final Observer obsAfterLogoutIMServer) {
        // 上报登出
        new AsyncTask<Object, Integer, Object>() {
            // The logout report runs on an AsyncTask thread and is not awaited. The IM logout
            // below starts at once, so the two can finish in either order.
            @Override
            protected Object doInBackground(Object... params) {
                // With no local chat user, nothing is reported.
                RosterElementEntity userInfo =  ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();

                if(userInfo != null) {
                    // 上报服务器，该用户正式离线了
                    LogoutInfo logoutInfo = new LogoutInfo();
                    logoutInfo.setUid(userInfo.getUser_uid());
                    logoutInfo.setDeviceInfo("just in android!");
                    logoutInfo.setOsType("0"); // 0 Android
                    HttpRestHelper.submitLogoutToServer(logoutInfo);
                }
                return null;
            }
        }.execute();

        // 正式登出
        IMClientManager.doLogoutIMServer(context, new Observer() {
            // Called when the IM server logout completes. The caller's observer, if given, runs
            // last and receives null for both arguments.
            @Override
            public void update(Observable o, Object arg) {
                // 取消由消息推送产生的任何通知提醒栏
                NotificationPromptHelper.cancalAllNotification(context);
                // 关闭所有正式打开着的Activity
                ActivityStackManager.getInstance().finishAllActivities();
                // 回调通知
                if(obsAfterLogoutIMServer != null) {
                    obsAfterLogoutIMServer.update(null, null);
                }
            }
        });

        // 对大文件附件下载管理器执行回收操作:让其清除内部缓存
        ActivityStackManager.getInstance().getApplication().getBigFileDownloadManager().clear();
    }
}
