/*
 * Web screen for most H5 links. It loads an address under an optional title, falling back to the
 * page's own title. Pull to refresh reloads the page, and back walks the page history first. Five
 * JS bridge handlers let the page close the screen. Two of them, the service and item saves, first
 * set a DataCenter flag so the home page reloads its tiles. The views are found in initData and
 * used by initView and the lifecycle methods, so initData has to run first.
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

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.action.StatusAction;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.widget.HintLayout;
import com.welmenix.sursoft.widget.JSWebView;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Web screen under a given title, where most H5 links open. A page that saves the user's
 * services asks the home page to reload its tiles; pull to refresh reloads the page.
 */
public final class SBTitleActivity extends MyActivity implements StatusAction, OnRefreshListener {

    /**
     * All four views are assigned in initData; methods that touch them before then would hit null.
     */
    private HintLayout mHintLayout;
    private ProgressBar mProgressBar;
    private SmartRefreshLayout mRefreshLayout;
    private JSWebView mBrowserView;

    /**
     * Without a title the bridge screen opens, titled by its page.
     */
    public static void start(Context context, String url) {
        // Forwards to SBActivity, so no title extra is set and this class is not used.
        SBActivity.start(context, url);
    }

    /**
     * Returns silently when the address is null or empty. A null title is allowed, and then the
     * page's own title is shown.
     */
    public static void start(Context context, String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, SBTitleActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_s_b;
    }

    /**
     * Finds the views, hooks up refresh, sets both WebView clients and registers the bridge
     * handlers. It must run before initView, which loads the address into mBrowserView.
     */
    @Override
    protected void initData() {
        mHintLayout = findViewById(R.id.hl_browser_hint);
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mRefreshLayout = findViewById(R.id.sl_browser_refresh);
        mBrowserView = findViewById(R.id.wv_browser_view);
        mRefreshLayout.setOnRefreshListener(this);
        mBrowserView.setBrowserChromeClient(new JSWebView.BrowserChromeClient(mBrowserView) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page's own title shows only when none was given.
                if (title != null && getString("title") == null) {
                    setTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100 and only updates the bar; onPageStarted and
                // onPageFinished show and hide it.
                mProgressBar.setProgress(newProgress);
            }
        });
        mBrowserView.setWebViewClient(new BridgeWebViewClient(mBrowserView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // tel: links open the dialer instead of loading.
                if (url.startsWith("tel:")) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                    return true;
                }
                // Any other address goes to the bridge client, which also carries the page's
                // bridge messages.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the progress bar again for each new page, including reloads and in-page
                // navigation.
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
                // Ends a pull-to-refresh spinner that onRefresh started. When no refresh is
                // running, this has nothing to do.
                mRefreshLayout.finishRefresh();
                // Clears any loading or error hint StatusAction was showing.
                showComplete();
            }
        });
        // Saved services or items make the home page reload its tiles on return.
        BridgeHandler save = (data, function) -> {
            // Sets the flag before finishing, so the home page sees it when it resumes.
            DataCenter.setNeedupdateService(true);
            finish();
        };
        // Ignores the data sent by the page and just closes the screen.
        BridgeHandler close = (data, function) -> finish();
        // saveXmService and saveXmItem share the flag-and-close handler; saveXmSchool,
        // saveXmAddModule and goBackApp only close.
        mBrowserView.registerHandler("saveXmService", save);
        mBrowserView.registerHandler("saveXmItem", save);
        mBrowserView.registerHandler("saveXmSchool", close);
        mBrowserView.registerHandler("saveXmAddModule", close);
        mBrowserView.registerHandler("goBackApp", close);
    }

    @Override
    protected void initView() {
        // Sets the given title, if any, before loading. onReceivedTitle then leaves it in place,
        // because the title extra is not null.
        if (getString("title") != null) {
            setTitle(getString("title"));
        }
        mBrowserView.loadUrl(getString("url"));
    }

    @Override
    public HintLayout getHintLayout() {
        return mHintLayout;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reloads the current page; onPageFinished then ends the refresh spinner.
        mBrowserView.reload();
    }

    @Override
    protected void onResume() {
        // Resumes the WebView before the activity's own onResume.
        mBrowserView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses the WebView before the activity's own onPause.
        mBrowserView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity itself is destroyed.
        mBrowserView.onDestroy();
        super.onDestroy();
    }
}
