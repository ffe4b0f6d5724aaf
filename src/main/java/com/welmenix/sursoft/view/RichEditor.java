package com.welmenix.sursoft.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The rich-text editor of the send-news screen, a web view.
 */
public class RichEditor extends WebView {

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
