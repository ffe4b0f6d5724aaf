/*
 * Opens a screen that renders a function's HTML content in a WebView, under a title passed in the
 * Intent. start puts both values in extras, and initView reads them back by the same keys. The
 * hint layout is exposed so StatusAction can show loading and empty states.
 */
package com.welmenix.sursoft.module.browser;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.action.StatusAction;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.widget.HintLayout;
import com.hjq.bar.TitleBar;

/**
 * Shows a function's own content (HTML text) under its name, instead of a page address.
 */
public final class SBDataActivity extends MyActivity implements StatusAction {

    TitleBar mTitleBar;
    HintLayout mHintLayout;

    /**
     * Starts the screen with the HTML in the content extra and the title in the title extra;
     * neither is checked for emptiness.
     */
    public static void start(Context context, String content, String title) {
        Intent intent = new Intent(context, SBDataActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_s_b_data;
    }

    @Override
    protected void initView() {
        mTitleBar.setTitle(getString("title"));
        WebView webView = findViewById(R.id.wv_browser_view);
        // A null base URL loads the HTML as plain data. String.valueOf turns a missing content
        // extra into the text null, so the page shows that word rather than failing.
        webView.loadDataWithBaseURL(null, String.valueOf(getString("content")), "text/html", "utf-8", null);
    }

    /**
     * Gives StatusAction the layout it uses for status hints.
     */
    @Override
    public HintLayout getHintLayout() {
        return mHintLayout;
    }
}
