/*
 * Binding for the news-detail layout; mapping the root and filling the webView field both happen
 * in WebPageBinding's constructor.
 */
package com.welmenix.schoolunite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding for activity_news_detail: its WebView.
 */
public class ActivityNewsDetailBinding extends WebPageBinding {

    public ActivityNewsDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
