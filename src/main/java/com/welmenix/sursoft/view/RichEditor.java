package com.welmenix.sursoft.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The rich-text editor of the send-news screen, a web view whose page body is editable; the page
 * reports its HTML after every change.
 */
@SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
public class RichEditor extends WebView {

    private volatile String mHtml;

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "RichEditor");
        setHtml("");
    }

    @JavascriptInterface
    public void input(String html) {
        mHtml = html;
    }

    public String getHtml() {
        return mHtml;
    }

    public void setHtml(String html) {
        mHtml = html;
        loadDataWithBaseURL(null, "<body contenteditable=\"true\" oninput=\"RichEditor.input(document.body.innerHTML)\">"
                + html + "</body>", "text/html", "utf-8", null);
    }

    /** Runs an editing command of the page (bold, underline, insertImage, undo ...) at the caret. */
    public void exec(String command, String value) {
        evaluateJavascript("document.execCommand('" + command + "',false," + JSONObject.quote(value)
                + ");RichEditor.input(document.body.innerHTML)", null);
    }
}
