/*
 * Hosts a JS-bridge web page with pull-to-refresh and lets the page drive the app through named
 * bridge handlers. start puts the URL in the intent. initData finds the views, installs the
 * clients, loads the page and registers the handlers, while initView does nothing. The save and
 * exit handlers close the screen, some of them first setting a global update flag. navigationTo
 * dispatches on keywords in its data to open authentication, run a user lookup through queryUser,
 * show a share dialog or open an activity list. Page start and finish toggle the progress bar, end
 * the refresh and mark the hint layout complete.
 */
package com.welmenix.sursoft.module.browser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.action.StatusAction;
import com.welmenix.sursoft.aop.CheckNet;
import com.welmenix.sursoft.aop.DebugLog;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.ShareDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.GetUserInfoByKeyword;
import com.welmenix.sursoft.http.response.ChatUserBean;
import com.welmenix.sursoft.model.ShareBean;
import com.welmenix.sursoft.model.SubShareBean;
import com.welmenix.sursoft.module.mine.authentication.AuthHomeActivity;
import com.welmenix.sursoft.module.mine.home.MyHomeActivity;
import com.welmenix.sursoft.module.org.actlist.MyActListActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.widget.HintLayout;
import com.welmenix.sursoft.widget.JSWebView;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.IntentFactory;

public final class SBActivity extends MyActivity implements StatusAction, OnRefreshListener {

    @BindView(R.id.hl_browser_hint)
    HintLayout mHintLayout;
    /**
     * Created in initData and reused by queryUser; each successful lookup overwrites its fields.
     */
    private RosterElementEntity friendInfo;
    private SmartRefreshLayout mRefreshLayout;
    private JSWebView mBrowserView;
    private ProgressBar mProgressBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_s_b;
    }

    @Override
    protected void initView() {
    }

    @CheckNet
    @DebugLog
    public static void start(Context context, String url) {
        // A null or empty URL launches nothing; "url" is the key that initData reads.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, SBActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        friendInfo = new RosterElementEntity();

        mProgressBar = findViewById(R.id.pb_browser_progress);
        mRefreshLayout = findViewById(R.id.sl_browser_refresh);
        mBrowserView = findViewById(R.id.wv_browser_view);

        // Pulling down triggers onRefresh, which reloads the page; the spinner is stopped in
        // onPageFinished.
        mRefreshLayout.setOnRefreshListener(this);
        mBrowserView.setBrowserChromeClient(new MyBrowserChromeClient(mBrowserView));
        mBrowserView.setWebViewClient(new SBWebViewClient(mBrowserView));
        String url = getString("url");
        // The page is loaded before the handlers below are registered.
        mBrowserView.loadUrl(url);
        mBrowserView.registerHandler("saveXmService", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Sets the needs-update flag before closing; saveXmItem does the same, while the
                // next three handlers only close the screen.
                DataCenter.setNeedupdateService(true);
                SBActivity.this.finish();
            }
        });
        mBrowserView.registerHandler("saveXmItem", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                DataCenter.setNeedupdateService(true);
                SBActivity.this.finish();
            }
        });
        mBrowserView.registerHandler("saveXmSchool", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                SBActivity.this.finish();
            }
        });
        // 添加常用应用成功
        mBrowserView.registerHandler("saveXmAddModule", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                SBActivity.this.finish();
            }
        });
        //退出H5
        mBrowserView.registerHandler("goBackApp", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                SBActivity.this.finish();
            }
        });

        //H5页面跳转
        mBrowserView.registerHandler("navigationTo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Data is matched by substring in this order, and the first match wins: text
                // holding both "urlCertification" and "gotoShare" only opens authentication. Data
                // matching none of the keywords does nothing.
                if (data.contains("urlCertification")) {
                    startActivity(new Intent(SBActivity.this, AuthHomeActivity.class));
                } else if (data.contains("gotoChat")) {

                    Gson gson = new Gson();
                    // Gson returns null for empty input, which the check below catches; the option
                    // field carries the user name for queryUser.
                    ShareBean shareBeen = gson.fromJson(data, ShareBean.class);
                    if (shareBeen != null) {
                        queryUser(shareBeen.getOption());
                    } else {
                        toast("数据解析有误");
                    }


                } else if (data.contains("gotoShare")) {

                    Gson gson = new Gson();
                    ShareBean shareBeen = gson.fromJson(data, ShareBean.class);
                    if (shareBeen == null) {
                        toast("数据解析有误");
                        return;
                    }
                    String jsonx = shareBeen.getOption();
                    // The option is itself a JSON string, so it is parsed a second time into the
                    // share details.
                    SubShareBean bean = gson.fromJson(jsonx, SubShareBean.class);
                    // Missing details, or a URL shorter than five characters such as "", stop here
                    // with a toast before any dialog is built.
                    if (bean == null || bean.getUrl() == null || bean.getUrl().length() < 5) {
                        toast("分享链接不能为空");
                        return;
                    }
                    new ShareDialog.Builder(SBActivity.this)
                            .setTitle(bean.getTitle())
                            .setDescription(bean.getDescription())
                            .setLogo(bean.getLogo())
                            .setUrl(bean.getUrl())
                            .show();
                } else if (data.contains("gotoActivity")) {
                    Gson gson = new Gson();
                    ShareBean shareBeen = gson.fromJson(data, ShareBean.class);
                    if (shareBeen != null) {
                        Intent mIntent = new Intent(SBActivity.this, MyActListActivity.class);
                        // The option is passed on as the organisation id under the "__orgId__"
                        // key.
                        mIntent.putExtra("__orgId__", shareBeen.getOption());

                        // The result callback is empty, so whatever the list screen returns is
                        // ignored.
                        startActivityForResult(mIntent, (resultCode, data1) -> {
                        });
                    } else {
                        toast("数据解析有误");
                    }
                }
            }
        });
    }

    @Override
    public HintLayout getHintLayout() {
        // Gives StatusAction the hint layout it shows states in; showComplete in onPageFinished
        // acts on it.
        return mHintLayout;
    }

    @Override
    public void onLeftClick(View v) {
        // The title bar's left button closes the screen at once, unlike the back key, which walks
        // the page history first.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through the web history; only when there is none left does the
        // default handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Lifecycle calls reach the web view before the superclass handles them.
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
        mBrowserView.reload();
    }

    private class SBWebViewClient extends BridgeWebViewClient {
        public SBWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links open the dialer prefilled with the number and return true, so the web
            // view does not load them; other URLs go to the bridge client.
            if (url.startsWith("tel:")) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each time a page finishes loading, this hides the bar, ends any pull-to-refresh in
            // progress and marks the hint layout complete.
            mProgressBar.setVisibility(View.GONE);
            mRefreshLayout.finishRefresh();
            showComplete();
        }
    }

    private class MyBrowserChromeClient extends JSWebView.BrowserChromeClient {

        private MyBrowserChromeClient(JSWebView view) {
            super(view);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (title != null) {
                // The page title becomes the activity title; a null title keeps the current one.
                setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Completion of the reload is reported through onPageFinished, which stops the refresh
        // spinner.
        mBrowserView.reload();
    }

    public void queryUser(String obj) {
        // The name is trimmed and sent as the keyword of a search scoped to the current school id.
        String userName = obj.trim();

        MyApplication mapp = ActivityStackManager.getInstance().getApplication();
        // Points the app at the user server and shows the progress dialog before posting.
        mapp.changeUserServer(mapp);
        showDialog();
        EasyHttp.post(this)
                .api(new GetUserInfoByKeyword().setDeptId(DataCenter.getSchoolId()).setKeyword(userName))
                .request(new HttpCallback<HttpData<ChatUserBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ChatUserBean> data) {
                        ChatUserBean mData = data.getData();

                        // The result's number is compared as an int with the signed-in user's
                        // number: a match opens the user's own home screen, and otherwise the
                        // friend profile is filled in.
                        if (Integer.valueOf(data.getData().getNo()).intValue() == DataCenter.getNo()) {
                            startActivity(new Intent(SBActivity.this, MyHomeActivity.class));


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
                            // With the app-store flag set, the profile stays filled but nothing
                            // opens.
                            if (DataCenter.isAppStroe) {
                                return;
                            }
                            startActivity(IntentFactory.createFriendInfoIntent(SBActivity.this, friendInfo));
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
