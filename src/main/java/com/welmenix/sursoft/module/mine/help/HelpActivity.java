/*
 * Shows the help page in a WebView.
 */
package com.welmenix.sursoft.module.mine.help;

import android.webkit.WebView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.http.other.AppConfig;
import com.hjq.bar.TitleBar;

/**
 * 帮助：H5 帮助页
 */
public class HelpActivity extends MyActivity {

    WebView webView;
    TitleBar mTitleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.help_activity;
    }

    @Override
    protected void initView() {
        // The fixed page path goes through AppConfig.host before loading, so the final address
        // depends on that call.
        webView.loadUrl(AppConfig.host("https://h5.example/8082/sursofth5/#/pages/help/help"));
    }
}
