/*
 * Inflates each of three detail layouts through data binding into one bare activity and checks
 * that each generated binding has its `webView` field set.
 */
package com.welmenix.schoolunite.databinding;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;

import androidx.databinding.DataBindingUtil;

import com.welmenix.schoolunite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A plain Application suffices, since only layouts are inflated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingTest {

    @Test
    public void theDetailLayoutsBindTheirWebView() {
        // A bare Activity as the host; each `setContentView` below replaces the previous layout.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityNewsDetailBinding news = DataBindingUtil.setContentView(activity, R.layout.activity_news_detail);
        assertNotNull(news.webView);
        ActivityNoticeAuditDetailBinding notice = DataBindingUtil.setContentView(activity, R.layout.activity_notice_audit_detail);
        assertNotNull(notice.webView);
        ActivityReportNewsDetailBinding report = DataBindingUtil.setContentView(activity, R.layout.activity_report_news_detail);
        assertNotNull(report.webView);
    }
}
