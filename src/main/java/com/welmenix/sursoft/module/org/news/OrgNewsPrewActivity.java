package com.welmenix.sursoft.module.org.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.action.StatusAction;
import com.welmenix.sursoft.aop.CheckNet;
import com.welmenix.sursoft.aop.DebugLog;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.AddNoticeApi;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.utils.RichUtils;
import com.welmenix.sursoft.widget.HintLayout;
import com.welmenix.sursoft.widget.JSWebView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**
 * The hint layout is returned through getHintLayout for StatusAction's status display.
 */
public class OrgNewsPrewActivity extends MyActivity implements StatusAction {


    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;

    /**
     * Set in initData and cleared in onDestroy, so the lifecycle methods and reload depend on
     * initData having run first.
     */
    private WebView mBrowserView;
    @BindView(R.id.hl_browser_hint)
    HintLayout mHintLayout;
    private ProgressBar mProgressBar;
    private String title;
    private String img;
    private String content;
    private int type;
    private String orgId;
    private SmartRefreshLayout mRefreshLayout;


    @Override
    public HintLayout getHintLayout() {
        return mHintLayout;
    }

    /**
     * The extra keys written here must match those read back in initData.
     */
    @CheckNet
    @DebugLog
    public static void start(Context context, String title, String img, String content, int type, String orgId) {
        Intent intent = new Intent(context, OrgNewsPrewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("img", img);
        intent.putExtra("type", type);
        intent.putExtra("orgId", orgId);
        // For a result: publishing closes the editor that opened the preview too.
        ((Activity) context).startActivityForResult(intent, 1);
    }

    /**
     * 右点击
     */
    @Override
    public void onRightClick(View view) {
        // The right title-bar button publishes the previewed news.
        sendNews();
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_org_news_prew;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The views are found here rather than in initView, which is empty, before the WebView is
        // set up.
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.sl_browser_refresh);
        mBrowserView = (WebView) findViewById(R.id.wv_browser_view);
        title = getString("title");
        img = getString("img");
        content = getString("content");
        // The integer type is carried unchanged into the publish request.
        type = getInt("type");
        orgId = getString("orgId");
        mTitleBar.setTitle(title);

        // The content extra is treated as an HTML fragment.
        initWebView(content);

    }


    public void initWebView(String html){
        WebSettings webSettings = mBrowserView.getSettings();
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //启用或禁止 WebView 访问文件数据
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);

        mBrowserView.setVerticalScrollBarEnabled(false); //取消竖向滚动条
        mBrowserView.setHorizontalScrollBarEnabled(false);
        /*
        * 设置字体
        * */
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        //JavaScript可用
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mBrowserView.getSettings().setJavaScriptEnabled(true);
        //图片适应WebView的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The anonymous webViewClient field handles navigation, and a plain WebChromeClient
        // handles browser UI, so no progress updates reach mProgressBar.
        mBrowserView.setWebViewClient(webViewClient);
        mBrowserView.setWebChromeClient(new WebChromeClient());

        // Styles are put before the content: 18px body text, full-width images with vertical
        // spacing, and reduced list indentation.
        String s = "</Div><head><style>body{font-size:18px}</style><style>img{ width:100% !important;margin-top:0.4em;margin-bottom:0.4em}</style><style>ul{ padding-left: 1em;margin-top:0em}</style><style>ol{ padding-left: 1.2em;margin-top:0em}</style></head>" + html;
        // Image sources are collected from the combined string, the style prefix included.
        ArrayList<String> imageSrcList = RichUtils.returnImageUrlsFromHtml(s);

        // 本地图片路径补上 file:// 前缀
        if (imageSrcList.size()>0){
            for (int i = 0; i < imageSrcList.size(); i++) {
                if (!imageSrcList.get(i).contains("http") && imageSrcList.indexOf(imageSrcList.get(i)) == i) {
                    s = s.replace(imageSrcList.get(i), "file://" + imageSrcList.get(i));

                }
            }
        }
        // With a null base URL, relative links have no origin to resolve against, and the page is
        // decoded as UTF-8.
        mBrowserView.loadDataWithBaseURL(null, s, "text/html",  "utf-8", null);

    }

    @SuppressWarnings("AlibabaAvoidEqualsForString")
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels that load rather than continuing.
            handler.cancel();
        }

        @SuppressWarnings("AlibabaAvoidEqualsForString")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both overloads fall back to the default handling, so links navigate inside the
            // WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @SuppressWarnings("AlibabaAvoidEqualsForString")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView's history first and closes the activity only when there
        // is none left.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The WebView is paused and resumed together with the activity.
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
        if (mBrowserView != null) {
            // Blank content is loaded and the history cleared before destroy, and the field is
            // nulled so that later calls cannot reach the destroyed view.
            mBrowserView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mBrowserView.clearHistory();
            mBrowserView.destroy();
            mBrowserView = null;
        }
        super.onDestroy();
    }

    @CheckNet
    private void reload() {
        // @CheckNet wraps the reload with its network check.
        mBrowserView.reload();
    }


    /**
     * Bridge-based client: tel: links open the dialer, and page start and finish drive the
     * progress bar, the refresh layout and the completed status.
     */
    private class SBWebViewClient extends BridgeWebViewClient {

        public SBWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        // 跳转网页时拦截跳转
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true after starting the dialer stops the WebView from trying to load the
            // tel: URL itself.
            if (url.startsWith("tel:")) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressBar.setVisibility(View.GONE);
            // Ends any pull-to-refresh in progress and switches the status display to complete.
            mRefreshLayout.finishRefresh();
            showComplete();
        }
    }

    /**
     * Forwards load progress to the progress bar and ignores page titles, so the title bar keeps
     * the news title.
     */
    private class MyBrowserChromeClient extends JSWebView.BrowserChromeClient {


        private MyBrowserChromeClient(JSWebView webView) {
            super(webView);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

        }
    }

    @Override
    public Resources getResources() {// 禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // A stored scale is applied only when it is above 0.5; for example 1.2 enlarges the text,
        // while 0 leaves the system scale in place.
        if (DataCenter.getFontSizeScale() > 0.5) {
            configuration.fontScale = DataCenter.getFontSizeScale(); //1 设置正常字体大小的倍数
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());

        }
        return resources;
    }

    private void sendNews() {
        MyApplication myApplication = ActivityStackManager.getInstance().getApplication();
        // Called on the application before the request is built.
        myApplication.changeRootServer(myApplication);

        showDialog();
        // The request carries the values read from the intent extras, with the org id sent as the
        // department id.
        EasyHttp.post(this)
                .api(new AddNoticeApi().setTitle(title)
                        .setOrganizeDeptPid(orgId)
                        .setContent(content)
                        .setPicture(img)
                        .setType(type))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        Toast.makeText(OrgNewsPrewActivity.this, "发布成功，正在审核中", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // RESULT_OK reaches the caller's onActivityResult for request code 1; the
                        // intent carries no data.
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }
}
