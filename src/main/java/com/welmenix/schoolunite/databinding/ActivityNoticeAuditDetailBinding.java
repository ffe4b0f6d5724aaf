/*
 * Binding for the notice-audit detail layout; mapping the root and filling the webView field both
 * happen in WebPageBinding's constructor.
 */
package com.welmenix.schoolunite.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding for activity_notice_audit_detail: its WebView.
 */
public class ActivityNoticeAuditDetailBinding extends WebPageBinding {

    public ActivityNoticeAuditDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
