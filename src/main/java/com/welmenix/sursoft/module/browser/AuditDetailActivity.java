/*
 * Shows an audit item's web page inside a JS-bridge web view and lets the user pass or cancel it.
 * initData reads an AuditFuncBean from the launching intent, appends session values from
 * DataCenter to its function URL as a query string, loads the page, and registers bridge handlers
 * the page calls to close the screen or open a user profile. The pass and cancel buttons post the
 * chosen state to the server and return RESULT_OK on success. The profile lookup opens either the
 * user's own home page or a friend-info screen. Both requests first switch the application's
 * server address.
 */
package com.welmenix.sursoft.module.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.action.StatusAction;
import com.welmenix.sursoft.aop.CheckNet;
import com.welmenix.sursoft.aop.DebugLog;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.EditServiceHallFunctionApi;
import com.welmenix.sursoft.http.request.GetChatUserInfo;
import com.welmenix.sursoft.http.response.AuditFuncBean;
import com.welmenix.sursoft.http.response.ChatUserBean;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.module.mine.home.MyHomeActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.widget.HintLayout;
import com.welmenix.sursoft.widget.JSWebView;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.IntentFactory;

/**
 * Implements StatusAction so each finished page load can switch the hint layout to its complete
 * state, and OnRefreshListener so pull-to-refresh reloads the page.
 */
public class AuditDetailActivity extends MyActivity
        implements StatusAction, OnRefreshListener {
    /**
     * Set from the bean's function name; while it stays null, onReceivedTitle passes the page's
     * own title to setTitle instead.
     */
    String postTitle;
    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.hl_browser_hint)
    HintLayout mHintLayout;
    /**
     * Read from the "__AuditFuncBean__" extra in initData and dereferenced there without a check,
     * so the launching intent must carry it.
     */
    private AuditFuncBean bean;
    /**
     * A single holder reused for every profile lookup; queryUser overwrites the fields it sets
     * each time before opening the friend-info screen.
     */
    private RosterElementEntity friendInfo  = new RosterElementEntity();
    /**
     * 进度条
     */
    private ProgressBar mProgressBar;
    /**
     * 刷新控件
     */
    private SmartRefreshLayout mRefreshLayout;
    /**
     * 浏览器视图
     */
    private JSWebView mBrowserView;

    @Override
    protected
    int getLayoutId() {
        return R.layout.activity_audit_detail;
    }

    @Override
    protected
    void initView() {
    }

    /**
     * Puts only a "url" extra on the intent, and returns without starting anything when url is
     * null or empty.
     */
    @CheckNet
    @DebugLog
    public static
    void start(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, AuditDetailActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Same as the two-argument start, but adds a "title" extra only when title is non-empty.
     */
    public static
    void start(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, AuditDetailActivity.class);
        intent.putExtra("url", url);
        if(!TextUtils.isEmpty(title)){
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }

    @Override
    protected
    void initData() {
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mRefreshLayout = findViewById(R.id.sl_browser_refresh);
        mBrowserView = findViewById(R.id.wv_browser_view);

        mTitleBar=findViewById(R.id.commonTitleBar);

        // 允许下拉刷新
        mRefreshLayout.setOnRefreshListener(this);
        // 进度颜色监听
        mBrowserView.setBrowserChromeClient(new MyBrowserChromeClient(mBrowserView));
        // web 页面状态监听
        mBrowserView.setWebViewClient(new SBWebViewClient(mBrowserView));
        // Every later step in this method reads from this bean.
        bean= (AuditFuncBean) getIntent().getSerializableExtra("__AuditFuncBean__");
        // The three DataCenter flags fill %d slots, so they must be integer types or String.format
        // throws. deptId is filled with the school id, and appName is the fixed value "sx". For
        // example, a function URL ending in /audit becomes /audit?token=…&schoolId=…&userPid=….
        String tag=String.format("?token=%s&schoolId=%s&deptId=%s&appAccessToken=%s&appName=%s&ifLike=%d&ifDiscuss=%d&ifShare=%d&userPid=%s",
                DataCenter.getToken(), DataCenter.getSchoolId(),
                DataCenter.getSchoolId(),  DataCenter.getAppAccessToken(),
                "sx", DataCenter.ifActivityLike, DataCenter.ifActivityDiscuss,
                DataCenter.ifActivityShare,DataCenter.getUserPid());
        String mUrl=bean.getFunctionUrl()+tag;
        postTitle = bean.getFunctionName();
        // State 1 hides the bottom bar; every other state shows it.
        if (bean.getState() == 1) {
            bottomView.setVisibility(View.GONE);
        }else {
            bottomView.setVisibility(View.VISIBLE);
        }
        // Without a function name the bar shows a single space.
        if (postTitle !=null) {
            mTitleBar.setTitle(postTitle);
        }
        else
            mTitleBar.setTitle(" ");

        // The title bar's left button finishes the activity directly, without stepping back
        // through web history; the hardware back key goes through onKeyDown instead.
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
        // 打开网页
        mBrowserView.loadUrl(mUrl);

        // saveXmService and saveXmItem set the DataCenter flag for a service refresh before
        // closing. saveXmSchool, saveXmAddModule and goBackApp only close. None of these handlers
        // answers the page through the callback function.
        mBrowserView.registerHandler("saveXmService",new BridgeHandler() {
            @Override
            public
            void handler(String data, CallBackFunction function) {
                DataCenter.setNeedupdateService(true);
                finish();
            }
        });
        mBrowserView.registerHandler("saveXmItem",new BridgeHandler() {
            @Override
            public
            void handler(String data, CallBackFunction function) {
                DataCenter.setNeedupdateService(true);
                finish();
            }
        });
        mBrowserView.registerHandler("saveXmSchool",new BridgeHandler() {
            @Override
            public
            void handler(String data, CallBackFunction function) {
                finish();
            }
        });
        mBrowserView.registerHandler("saveXmAddModule",new BridgeHandler() {
            @Override
            public
            void handler(String data, CallBackFunction function) {
                finish();
            }
        });
        mBrowserView.registerHandler("goBackApp",new BridgeHandler() {
            @Override
            public
            void handler(String data, CallBackFunction function) {
                finish();
            }
        });

        // The page passes the tapped user's pid as the raw bridge data string, which queryUser
        // trims.
        mBrowserView.registerHandler("openUserInfo",new BridgeHandler() {
            @Override
            public
            void handler(String data, CallBackFunction function) {
                    queryUser(data);
            }
        });
    }

    /**
     * Cancel sends state 3 and pass sends state 1 to orgAudit.
     */
    @OnClick({R.id.cancelButton, R.id.passButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancelButton:
                orgAudit(3);
                break;
            case R.id.passButton:
                orgAudit(1);
                break;
        }
    }
    /**
     * Switches the application to the root server, shows a dialog, and posts the item's pid with
     * the chosen state. On success it toasts the server message, sets RESULT_OK with an empty
     * intent and finishes. On failure only the base callback handling runs, and the screen stays
     * open.
     */
    public
    void orgAudit(int state) {
        // 临时修改网络地址
        MyApplication mApplication = ActivityStackManager.getInstance().getApplication();
        mApplication.changeRootServer(mApplication);
        showDialog();
        EasyHttp.post(this)
                .api(new EditServiceHallFunctionApi()
                        .setDeptId(DataCenter.getSchoolId())
                        .setPid(bean.getPid()).setState(state))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {

                    @Override
                    public
                    void onSucceed(HttpData<CommonBean> data) {
                        toast(data.getMessage());
                        setResult(Activity.RESULT_OK,new Intent());
                        finish();
                    }

                    @Override
                    public
                    void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
    /**
     * Trims the pid, switches to the user server, and looks up the chat user. The response decides
     * between the user's own home screen and a friend profile.
     */
    public
    void queryUser(String userPid) {
        String mUserPid=userPid.trim();
        // 临时修改网络地址
        MyApplication mApplication = ActivityStackManager.getInstance().getApplication();
        mApplication.changeUserServer(mApplication);
        showDialog();
        EasyHttp.post(this)
                .api(new GetChatUserInfo(mUserPid).setDeptId(DataCenter.getSchoolId()))
                .request(new HttpCallback<HttpData<ChatUserBean>>(this) {

                    @Override
                    public
                    void onSucceed(HttpData<ChatUserBean> data) {
                        // A match with the signed-in user's number means the tapped user is
                        // oneself, so MyHomeActivity opens instead of a friend profile.
                        if(Integer.valueOf(data.getData().getNo())==DataCenter.getNo()){
                            startActivity(new Intent(AuditDetailActivity.this,MyHomeActivity.class));
                        }else {
                            friendInfo.setUser_uid(data.getData().getNo());// 用户id
                            friendInfo.setNickname(data.getData().getNickname()); // 用户昵称
                            friendInfo.setUserAvatarFileName(data.getData().getAvator());// 用户头像的url
                            friendInfo.setEx1(data.getData().getUserName());// 用户名称
                            friendInfo.setEx15(data.getData().getUserPid());// 用户pid
                            // The follow flag is stored as the text "true" or "false" in ex14.
                            if (data.getData().isIfFollow()) {
                                friendInfo.setEx14("true");   //是否关注
                            }else {
                                friendInfo.setEx14("false");
                            }
                            friendInfo.setEx12(data.getData().getNo());
                            friendInfo.setEx10(data.getData().getGender());
                            friendInfo.setUser_sex(data.getData().getGender());
                            startActivity(IntentFactory.createFriendInfoIntent(AuditDetailActivity.this,friendInfo));
                            // Must come right after startActivity so that the slide animations
                            // apply to this transition.
                            getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
                        }
                    }

                    @Override
                    public
                    void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }


    @Override
    public
    HintLayout getHintLayout() {
        return mHintLayout;
    }

    /**
     * Steps back through web history first, and closes the screen only when there is no history
     * left.
     */
    @Override
    public
    void onLeftClick(View v) {
        if (mBrowserView.canGoBack()) {
            mBrowserView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public
    boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key while history exists keeps the activity open; otherwise the
        // default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected
    void onResume() {
        // Forwarding the activity's resume and pause lets the web view resume and pause its own
        // work along with the activity.
        mBrowserView.onResume();
        super.onResume();
    }

    @Override
    protected
    void onPause() {
        mBrowserView.onPause();
        super.onPause();
    }

    @Override
    protected
    void onDestroy() {
        // The web view is torn down before the activity's own onDestroy.
        mBrowserView.onDestroy();
        super.onDestroy();
    }

    /**
     * 重新加载网页
     */
    @CheckNet
    private
    void reload() {
        // Does the same reload as pull-to-refresh, but runs behind @CheckNet.
        mBrowserView.reload();
    }

    /**
     * {@link OnRefreshListener}
     */
    @Override
    public
    void onRefresh(RefreshLayout refreshLayout) {
        // The refresh indicator is stopped in onPageFinished, not here.
        mBrowserView.reload();
    }

    /**
     * 应用字体缩放比例
     */
    @Override
    public
    Resources getResources() {
        // Applies the font scale saved in DataCenter on every lookup by updating the shared
        // configuration in place. A value of 1.2 makes text 20% larger, while 0.5 or below leaves
        // the current scale untouched.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        double mFontScale = DataCenter.getFontSizeScale();
        if (mFontScale > 0.5) {
            configuration.fontScale = (float) mFontScale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Web 视图客户端
     */
    private
    class SBWebViewClient extends BridgeWebViewClient {
        public
        SBWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        /**
         * tel: links open the dialer with the number filled in and are not loaded in the web view;
         * every other URL goes to the bridge client.
         */
        @Override
        public
        boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Web 视图打电话处理
            if (url.startsWith("tel:")) {
                startActivity(new Intent("android.intent.action.DIAL", Uri.parse(url)));
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public
        void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar is shown for every page start, including reloads and in-page navigation.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public
        void onPageFinished(WebView view, String url) {
            // After each load the progress bar hides, any pull-to-refresh animation ends, and the
            // hint layout switches to complete.
            super.onPageFinished(view, url);
            // 进度消失
            mProgressBar.setVisibility(View.GONE);
            // 刷新完成
            mRefreshLayout.finishRefresh();
            // 切换成加载完成状态
            showComplete();
        }
    }

    /**
     * Web 视图辅助类
     */
    private
    class MyBrowserChromeClient extends JSWebView.BrowserChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants location access without remembering it (retain false) only when the origin
            // matches the function URL's host and scheme. An https page grants to an https origin
            // on the same host but not to an http one. super runs in every case.
            if (isFunctionOrigin(origin)) {
                callback.invoke(origin,true,false);
            }
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        private
        boolean isFunctionOrigin(String origin) {
            if (origin == null || bean == null || bean.getFunctionUrl() == null) {
                return false;
            }
            Uri page = Uri.parse(bean.getFunctionUrl());
            Uri requester = Uri.parse(origin);
            return page.getHost() != null
                    && page.getHost().equalsIgnoreCase(requester.getHost())
                    && page.getScheme() != null
                    && page.getScheme().equalsIgnoreCase(requester.getScheme());
        }

        private
        MyBrowserChromeClient(JSWebView webView) {
            super(webView);
        }

        @Override
        public
        void onReceivedTitle(WebView view, String title) {
            // The page title applies only when no function name was passed in.
            if (title!=null&&postTitle == null) {
                setTitle(title);
            }
        }

        @Override
        public
        void onProgressChanged(WebView view, int newProgress) {
            // WebView reports progress from 0 to 100, and it goes straight onto the bar.
            mProgressBar.setProgress(newProgress);
        }
    }

    @Override
    public TitleBar getTitleBar() {
        return null;
    }

    /**
     * Set by AuditDetailActivity_ViewBinding from the bottomView id and cleared again on unbind.
     */
    @BindView(R.id.bottomView)
    LinearLayout bottomView;
}
