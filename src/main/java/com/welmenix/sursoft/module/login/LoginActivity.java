/*
 * Checks that the account and password are not empty, then posts them to the user server. On
 * success the token is saved and cached in three places: shared preferences, DataCenter and the
 * HTTP header. IM login then runs, and it closes the screen. The token is saved before loginIM,
 * because the IM login info reads it back through DataCenter.getToken.
 */
package com.welmenix.sursoft.module.login;

import android.widget.EditText;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.LoginApi;
import com.welmenix.sursoft.http.response.LoginBean;
import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VVP2PProvider;
import com.renvovan.rainbowchat.logic.launch.loginimpl.LoginHelper;

/**
 * 登录：账号密码登录，成功后保存 token、填充 DataCenter、登录 IM，然后回到打开登录的界面
 */
public final class LoginActivity extends MyActivity {

    private EditText accountView;
    private EditText passwordView;

    @Override
    protected int getLayoutId() {
        return R.layout.login_activity;
    }

    @Override
    protected void initView() {
        accountView = findViewById(R.id.loginAccount);
        passwordView = findViewById(R.id.loginPassword);
        findViewById(R.id.loginButton).setOnClickListener(v -> login());
    }

    private void login() {
        // The account is trimmed but the password is not, so spaces in a password are sent as
        // typed.
        String account = accountView.getText().toString().trim();
        String password = passwordView.getText().toString();
        if (account.length() == 0) {
            toast(R.string.login_account_hint);
            return;
        }
        if (password.length() == 0) {
            toast(R.string.login_password_hint);
            return;
        }
        hideSoftKeyboard();
        showDialog();
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        // Login goes to the user server. Other screens switch servers again before their own
        // requests.
        application.changeUserServer(application);
        EasyHttp.post(this)
                .api(new LoginApi().setDeptId(DataCenter.getSchoolId()).setLoginName(account).setPassword(password))
                .request(new HttpCallback<HttpData<LoginBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<LoginBean> data) {
                        // Assumes a successful response always carries data with a nested access
                        // token.
                        String token = data.getData().getAccessToken().getAccessToken();
                        // SplashActivity 下次启动从这里读 token，change*Server 也从这里取请求头
                        getSharedPreferences("UserInfo", MODE_PRIVATE).edit().putString("token", token).commit();
                        DataCenter.initData(data.getData());
                        // Adds the token to the headers of every later EasyHttp request in the
                        // process.
                        EasyConfig.getInstance().addHeader("token", token);
                        loginIM();
                    }
                });
    }

    /**
     * 与 HomeFragment 一样登录 IM 和音视频，结束后关闭登录界面
     */
    private void loginIM() {
        // userPid is passed as both of the first two login-info arguments.
        String userPid = DataCenter.getUserPid();
        // The app access token as the app holds it (changeUserServer reads it from here too); on a
        // first-ever start DataCenter only has the empty one the splash read at launch.
        String appAccessToken = getSharedPreferences("UserInfo", MODE_PRIVATE).getString("appAccessToken", "");
        new LoginHelper.Login$CheckUpdateAsyc(this,
                LoginHelper.constructLoginInfo(this, userPid, userPid, DataCenter.getToken(), appAccessToken),
                (o, arg) -> finish(), (o, arg) -> {
                    VVP2PProvider.getInstance(ActivityStackManager.getInstance().getApplication()).login(String.valueOf(DataCenter.getNo()));
                    finish();
                }).execute();
    }
}
