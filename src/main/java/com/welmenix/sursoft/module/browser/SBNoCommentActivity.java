/*
 * Opens a web page passed in through start and shows it in a JS-bridge web view with a load
 * progress bar, a share button and no comment list. start puts the url, title, img, pid, crtUser
 * and userName into the intent. initData reads them and sets up the web view clients; initView
 * loads the url and hooks up the bridge and the title bar. The page can call the openUserInfo
 * bridge handler, which looks up userName on the server and opens either the user's own home
 * screen or a friend profile. The web view is resumed, paused and destroyed along with the
 * activity, and getResources applies the app-wide font scale and language.
 */
package com.welmenix.sursoft.module.browser;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.aop.CheckNet;
import com.welmenix.sursoft.aop.DebugLog;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.ShareDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.GetUserInfoByKeyword;
import com.welmenix.sursoft.http.response.ChatUserBean;
import com.welmenix.sursoft.module.mine.home.MyHomeActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.utils.LanguageUtil;
import com.welmenix.sursoft.utils.SpUserUtils;
import com.welmenix.sursoft.widget.JSWebView;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.IntentFactory;

/**
 * 热点bui浏览页
 *
 */

public class SBNoCommentActivity extends MyActivity {
    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.newsView)
    WrapRecyclerView newsView;//动态列表
    private JSWebView mBrowserView;
    private ProgressBar mProgressBar;
    private String title;
    private String img;
    private int likeNum;
    private String crtUser;
    private String userName;
    private int collectNum;
    private Boolean ifLike;
    private Boolean ifCollect;
    private String pid;
    /**
     * Reused across queryUser calls; each successful lookup overwrites its fields before it is
     * handed to the profile screen.
     */
    private RosterElementEntity friendInfo=new RosterElementEntity();
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page's own history; only when there is none left does the
        // activity's default handling run and close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sbno_comment;
    }

    @Override
    protected void initView() {
        // initView relies on mBrowserView and mTitleBar, which initData assigns, so that lookup
        // must already have run.
        String url=getString("url");
        mBrowserView.loadUrl(url);

        // The data sent by the page is not used; the lookup always uses userName from the
        // launching intent.
        mBrowserView.registerHandler("openUserInfo", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                queryUser(userName);
            }

        });


        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {
            }

            @Override
            public void onRightClick(View view) {
                // A url shorter than five characters, such as "http" with length four, counts as
                // empty, and nothing is shared.
                if(url.length()<5){
                    toast("分享链接不能为空");
                    return;
                }

                new ShareDialog.Builder(SBNoCommentActivity.this)
                        // 分享标题
                        .setTitle(title)
                        // 分享图标
                        .setLogo(img)
                        // 分享链接
                        .setUrl(url)
                        .show();
            }
        });
    }

    /**
     * Does the same as the title bar listener's left click and closes the screen.
     */
    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    protected void initData() {
        // The web view and progress bar have no binding and are looked up here by hand; mTitleBar
        // is assigned again from the same id.
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mBrowserView = findViewById(R.id.wv_browser_view);
        mTitleBar = findViewById(R.id.commonTitleBar);
        // The chrome client drives the progress bar, and SBWebViewClient handles tel: links while
        // keeping the bridge's own url handling.
        mBrowserView.setBrowserChromeClient(new MyBrowserChromeClient(mBrowserView));
        mBrowserView.setWebViewClient(new SBWebViewClient(mBrowserView));
        title=getString("title");
        img=getString("img");
        pid=getString("pid");

        crtUser=getString("crtUser");
        // This name is what the openUserInfo handler looks up on the server.
        userName=getString("userName");
    }

    @Override
    protected void onResume() {
        // Keeps the web view's paused state in step with the activity.
        mBrowserView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mBrowserView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the web view before the activity is torn down; it must not be used after this.
        mBrowserView.onDestroy();
        super.onDestroy();
    }

    @CheckNet
    private void reload() {
        mBrowserView.reload();
    }

    private class MyBrowserChromeClient extends JSWebView.BrowserChromeClient {

        private MyBrowserChromeClient(JSWebView BrowserView) {
            super(BrowserView);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and maps straight onto the bar.
            mProgressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {}
    }

    private class SBWebViewClient extends BridgeWebViewClient {

        public SBWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true keeps the web view from loading a tel: link itself and opens the
            // dialer with that number instead; other urls go to the bridge client.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shown at each page start and hidden at each finish, so a redirect shows and hides it
            // once per page.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    @CheckNet
    @DebugLog
    public static void start(Context context, String url, String title,String img,String pid,String crtUser,String userName) {

        // A null or empty url launches nothing and gives the caller no sign of it.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, SBNoCommentActivity.class);
        // The extra keys must match the names read back through getString in initData and
        // initView.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("img", img);
        intent.putExtra("pid", pid);
        intent.putExtra("crtUser", crtUser);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        // The font scale is applied only when it is above 0.5; at or below that, the resources
        // come back unchanged, language included.
        if(DataCenter.getFontSizeScale()>.5){
            config.fontScale = DataCenter.getFontSizeScale(); // 设置字体大小的倍数
            String language = SpUserUtils.getString(this.getContext(), "language");
            String lan;
            // An empty stored language falls back to "zh".
            if(language.length() == 0) {
                lan = "zh"; // 设置语言
            } else {
                lan = language;
            }
            config.setLocale(LanguageUtil.getLocaleByLanguage(lan));
            // Runs on each getResources call, so the scale and locale are applied again every
            // time.
            res.updateConfiguration(config, res.getDisplayMetrics());
        }

        return res;
    }

    public void queryUser(String s){
        // The keyword is trimmed first, so " abc " and "abc" find the same user.
        s = s.trim();
        MyApplication myApplication = ActivityStackManager.getInstance().getApplication();
        // Switches the application to the user server before the request is sent.
        myApplication.changeUserServer(myApplication);
        showDialog();
        EasyHttp.post(this)
                .api(new GetUserInfoByKeyword()
                        .setDeptId(DataCenter.getSchoolId())
                        .setKeyword(s))
                .request(new HttpCallback<HttpData<ChatUserBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ChatUserBean> res) {
                        res.getData().getAvator();
                        // If the returned number matches the logged-in user's own number, their
                        // home screen opens instead of a friend profile.
                        if (Integer.valueOf(res.getData().getNo()) == DataCenter.getNo()) {
                            startActivity(new Intent(SBNoCommentActivity.this, MyHomeActivity.class));
                        } else {
                            friendInfo.setUser_uid(res.getData().getNo());
                            friendInfo.setNickname(res.getData().getNickname());//昵称
                            friendInfo.setUserAvatarFileName(res.getData().getAvator());//头像
                            friendInfo.setEx1(res.getData().getUserName());//userName
                            friendInfo.setEx15(res.getData().getUserPid());//userPid
                            // The follow state is stored in ex14 as the string "true" or "false".
                            if (res.getData().isIfFollow()){
                                friendInfo.setEx14("true");
                            }else{
                                friendInfo.setEx14("false");
                            }
                            friendInfo.setEx12(res.getData().getNo());
                            friendInfo.setEx10(res.getData().getGender());
                            friendInfo.setUser_sex(res.getData().getGender());
                            // When this flag is set, the profile fields are filled but the friend
                            // screen is not opened.
                            if (DataCenter.isAppStroe) {
                                return;
                            }
                            startActivity(IntentFactory.createFriendInfoIntent(SBNoCommentActivity.this,friendInfo));
                            // Plays a slide transition for the profile screen.
                            getActivity().overridePendingTransition(R.anim.right_in_activity,R.anim.right_out_activity);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
}
