/*
 * Shows an activity page in a JS-bridge web view under a title bar whose right button shares it,
 * and opens a user's profile when the page asks. start packs url, shareUrl, title and img into the
 * intent. initData finds the views and installs the web and chrome clients, and initView then
 * reads the extras, loads the page and wires the bridge handler and the title bar. The page's
 * openUserInfo call feeds queryUser, which looks the user up and opens either the user's own home
 * screen or a friend-info screen built from the shared friendInfo field. The web view is paused,
 * resumed and destroyed along with the activity.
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
import com.welmenix.sursoft.http.request.GetChatUserInfo;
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

import java.util.Locale;

/**
 * @describe 活动展示和分享
 */

public class SBActActivity extends MyActivity {
    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.newsView)
    WrapRecyclerView newsView;
    /**
     * Title and logo handed to the share dialog; filled from the "title" and "img" extras in
     * initView.
     */
    private String shareTitle;
    private String shareImg;
    /**
     * Reused for every lookup; each successful queryUser overwrites its fields before it goes into
     * the friend-info intent.
     */
    private RosterElementEntity friendInfo = new RosterElementEntity();
    private JSWebView mBrowserView;
    private ProgressBar mProgressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sbact;
    }

    @Override
    protected void initView() {
        // Uses mBrowserView, which is only assigned in initData, so this method relies on initData
        // having run first. The extra keys read here are the ones start writes.
        String url = getString("url");
        String shareUrl = getString("shareUrl");
        shareTitle = getString("title");
        shareImg = getString("img");
        mBrowserView.loadUrl(url);

        //用户打开
        mBrowserView.registerHandler("openUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                queryUser(data);
            }
        });
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // The left button steps back through the page history and only closes the activity
                // when there is no history left, matching the back key in onKeyDown.
                if (mBrowserView.canGoBack()) {
                    mBrowserView.goBack();
                } else {
                    finish();
                }
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                // A global flag gates sharing: a value of 0 stops here with a toast, and any other
                // value lets the checks continue.
                if (DataCenter.ifActivityShare == 0) {
                    toast("该文章不允许被分享");
                    return;
                }
                // URLs shorter than five characters are rejected, so an empty extra or something
                // like "abc" shows the toast and no dialog opens.
                if (shareUrl.length() < 5) {
                    toast("分享链接不能为空");
                    return;
                }
                new ShareDialog.Builder(SBActActivity.this)
                        .setTitle(shareTitle)
                        .setLogo(shareImg)
                        .setUrl(shareUrl)
                        .show();
            }
        });
    }

    @Override
    protected void initData() {
        // Assigns the view fields that initView and both clients use; mTitleBar is looked up here
        // as well.
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mBrowserView = findViewById(R.id.wv_browser_view);
        mTitleBar = findViewById(R.id.commonTitleBar);

        // The chrome client drives the title and progress bar; the web client handles tel: links
        // and bridge traffic.
        mBrowserView.setBrowserChromeClient(new MyBrowserChromeClient(mBrowserView));
        mBrowserView.setWebViewClient(new SBWebViewClient(mBrowserView));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first walks the web history; only when there is none left does the default
        // handling close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Keeps the web view in step with the activity lifecycle by forwarding each callback
        // before the superclass runs.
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
        mBrowserView.onDestroy();
        super.onDestroy();
    }

    @CheckNet
    private void reload() {
        // Reloads the page currently shown in the web view.
        mBrowserView.reload();
    }

    private class MyBrowserChromeClient extends JSWebView.BrowserChromeClient {

        private MyBrowserChromeClient(JSWebView view) {
            super(view);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The page title replaces the title bar text; a null title keeps the previous one.
            if (title != null) {
                mTitleBar.setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress runs from 0 to 100 and is copied straight to the bar.
            mProgressBar.setProgress(newProgress);
        }
    }

    @Override
    public TitleBar getTitleBar() {
        // Returns null rather than the bound title bar; clicks on mTitleBar are wired directly in
        // initView.
        return null;
    }

    private class SBWebViewClient extends BridgeWebViewClient {
        public SBWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links open the dialer with the number filled in and are not loaded by the web
            // view; returning true marks them handled. Every other URL goes to the bridge client.
            if (url.startsWith("tel:")) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar is visible only while a page loads: it is shown here and hidden again in
            // onPageFinished.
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
    public static void start(Context context, String url, String sharedurl, String title, String img) {
        // A null or empty URL launches nothing. The extra keys must match those read in initView.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, SBActActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("shareUrl", sharedurl);
        intent.putExtra("title", title);
        intent.putExtra("img", img);
        context.startActivity(intent);
    }


    @Override
    public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
        // When the stored font scale is above 0.5, for example 1.2, the configuration gets
        // fontScale 1.2 and the saved language's locale, falling back to "zh" when no language is
        // saved. At 0.5 or below, the resources are returned untouched.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (DataCenter.getFontSizeScale() > 0.5) {
            configuration.fontScale = DataCenter.getFontSizeScale();
            String language = SpUserUtils.getString(getContext(), "language");
            if (language.length() == 0)
                language = "zh";
            Locale locale = LanguageUtil.getLocaleByLanguage(language);
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        }
        return resources;
    }

    public void queryUser(String obj) {
        // Strips surrounding whitespace from the name sent by the page before it is used as the
        // lookup key.
        String userName = obj.trim();

        MyApplication mapp = ActivityStackManager.getInstance().getApplication();
        // Points the app at the user server and shows the progress dialog before the lookup is
        // posted with the current school id.
        mapp.changeUserServer(mapp);
        showDialog();
        EasyHttp.post(this)
                .api(new GetChatUserInfo(userName).setDeptId(DataCenter.getSchoolId()))
                .request(new HttpCallback<HttpData<ChatUserBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ChatUserBean> data) {
                        ChatUserBean mData = data.getData();

                        // The returned number is compared as an int with the signed-in user's
                        // number: a match opens the user's own home screen, and anything else
                        // builds a friend profile.
                        if (Integer.valueOf(data.getData().getNo()).intValue() == DataCenter.getNo()) {
                            startActivity(new Intent(SBActActivity.this, MyHomeActivity.class));


                        } else {
                            friendInfo.setUser_uid(mData.getNo());//uid
                            friendInfo.setNickname(mData.getNickname());//nick
                            friendInfo.setUserAvatarFileName(mData.getAvator());
                            friendInfo.setEx1(mData.getUserName());//真实姓名
                            friendInfo.setEx15(mData.getUserPid());//pid
                            // The follow state is stored in ex14 as the text "true" or "false".
                            if (data.getData().isIfFollow())
                                friendInfo.setEx14("true");
                            else
                                friendInfo.setEx14("false");
                            friendInfo.setEx12(data.getData().getNo());
                            friendInfo.setEx10(data.getData().getGender());
                            friendInfo.setUser_sex(mData.getGender());
                            // With the app-store flag set, the profile is filled in but no screen
                            // opens.
                            if (DataCenter.isAppStroe) {
                                return;
                            }
                            startActivity(IntentFactory.createFriendInfoIntent(SBActActivity.this, friendInfo));
                            // The slide-in transition is applied right after the friend-info
                            // screen is started.
                            getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
}
