// Stand-in for JsBridge's BridgeWebView: a WebView whose page calls Java handlers by name.
package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The page calls window.WebViewJavascriptBridge.callHandler(name, data, callback): data (a string,
 * or any value as JSON) reaches the handler registered under name; what the handler passes to its
 * CallBackFunction reaches callback. The page hears "WebViewJavascriptBridgeReady" when it may.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView {

    /** Injected by BridgeWebViewClient when a page has loaded. */
    static final String SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;var c={},n=0;"
            + "window.WebViewJavascriptBridge={callHandler:function(h,d,f){var id='';"
            + "if(f){id='cb'+(++n);c[id]=f;}"
            + "WebViewJavascriptBridgeAndroid.dispatch(h,typeof d=='string'?d:JSON.stringify(d),id);},"
            + "_back:function(id,d){var f=c[id];delete c[id];if(f)f(d);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);})();";

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "WebViewJavascriptBridgeAndroid");
    }

    public void registerHandler(String name, BridgeHandler handler) {
        mHandlers.put(name, handler);
    }

    /** Called by the page's script (off the main thread); runs the handler on the main thread. */
    @JavascriptInterface
    public void dispatch(String name, String data, String callbackId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            BridgeHandler handler = mHandlers.get(name);
            if (handler != null) {
                handler.handler(data, answer -> {
                    if (callbackId != null && !callbackId.isEmpty()) {
                        evaluateJavascript("WebViewJavascriptBridge._back(" + JSONObject.quote(callbackId)
                                + "," + JSONObject.quote(answer) + ")", null);
                    }
                });
            }
        });
    }
}
