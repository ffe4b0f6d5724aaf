package com.welmenix.sursoft.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.welmenix.sursoft.http.other.AppConfig;

/**
 * The bridge web view of the browser screens, with the screens' lifecycle passed on to it.
 */
public class JSWebView extends BridgeWebView {

    public JSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pages keep their path and go to the host of the one setting. */
    @Override
    public void loadUrl(String url) {
        super.loadUrl(AppConfig.host(url));
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    /** Stops the page and frees the view; call from the screen's onDestroy. */
    public void onDestroy() {
        stopLoading();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }

    /**
     * The chrome client the screens extend for titles, progress and location prompts.
     */
    public static class BrowserChromeClient extends WebChromeClient {

        public BrowserChromeClient(JSWebView webView) {
        }
    }
}
