/*
 * Connects NewsCommentActivity to its layout. The constructor looks up each view field in the
 * given root view and routes clicks on the send button and the header area to onViewClicked;
 * unbind undoes all of it. The one-argument constructor uses the activity's window decor view as
 * the root, so it only finds views once the content view is set.
 */
package com.welmenix.sursoft.module.org.news.comment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NewsCommentActivity_ViewBinding implements Unbinder {
  private NewsCommentActivity target;

  private View tvSendView;
  private View clThemeView;

  public NewsCommentActivity_ViewBinding(NewsCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewsCommentActivity_ViewBinding(final NewsCommentActivity target, View source) {
    this.target = target;

    // These lookups are optional: a missing id leaves the field null instead of throwing.
    target.tvName = Utils.findOptionalViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findOptionalViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findOptionalViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.ivHeader = Utils.findOptionalViewAsType(source, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
    target.commonTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'commonTitleBar'", TitleBar.class);
    target.newsView = Utils.findOptionalViewAsType(source, R.id.newsView, "field 'newsView'", WrapRecyclerView.class);
    target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.input = Utils.findOptionalViewAsType(source, R.id.input, "field 'input'", EditText.class);
    View view;
    // A required lookup: a missing id throws, with the method name in the message.
    view = Utils.findRequiredView(source, R.id.tvSend, "method 'onViewClicked'");
    tvSendView = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so one quick
    // double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clTheme, "method 'onViewClicked'");
    clThemeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NewsCommentActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvContent = null;
    target.tvTime = null;
    target.ivHeader = null;
    target.commonTitleBar = null;
    target.newsView = null;
    target.mRefreshLayout = null;
    target.input = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbind.
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    clThemeView.setOnClickListener(null);
    clThemeView = null;
  }
}
