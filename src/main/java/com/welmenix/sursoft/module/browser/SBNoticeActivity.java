/*
 * Opens an organisation notice page in a bridge-enabled WebView. Address, title and image travel
 * as Intent extras from start. A progress bar follows loading and hides once the page finishes.
 * The title bar's right button reuses the same title, image and address to open a share dialog.
 */
package com.welmenix.sursoft.module.browser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.dialog.ShareDialog;
import com.welmenix.sursoft.widget.JSWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * An organisation's notice page; the right title button shares it.
 */
public final class SBNoticeActivity extends MyActivity {

    private JSWebView mBrowserView;

    /**
     * Returns without starting anything when the address is null or empty. The title, image and
     * pid are copied into extras as given.
     */
    public static void start(Context context, String url, String title, String img, String pid) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, SBNoticeActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("img", img);
        intent.putExtra("pid", pid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sbno_comment;
    }

    @Override
    protected void initView() {
        // Captured by both clients below, so it must be found before they are set.
        ProgressBar progressBar = findViewById(R.id.pb_browser_progress);
        mBrowserView = findViewById(R.id.wv_browser_view);
        // The chrome client drives the progress bar from 0 to 100 as the page loads.
        mBrowserView.setBrowserChromeClient(new JSWebView.BrowserChromeClient(mBrowserView) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
        // Extending the bridge client keeps the JS bridge working for this page.
        mBrowserView.setWebViewClient(new BridgeWebViewClient(mBrowserView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The bridge client's own finish handling runs first; skipping it would leave the
                // page without its bridge.
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        setTitle(getString("title"));
        // Loads the address given to start, which was checked to be non-empty.
        mBrowserView.loadUrl(getString("url"));
    }

    /**
     * Shares this notice using the title, the img extra as logo and the page address. A null extra
     * passes through to the dialog as null.
     */
    @Override
    public void onRightClick(View v) {
        new ShareDialog.Builder(this)
                .setTitle(getString("title"))
                .setLogo(getString("img"))
                .setUrl(getString("url"))
                .show();
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the activity's own destruction runs.
        mBrowserView.onDestroy();
        super.onDestroy();
    }
}
