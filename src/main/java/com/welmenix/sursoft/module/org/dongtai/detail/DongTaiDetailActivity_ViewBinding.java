/*
 * Connects DongTaiDetailActivity's annotated fields to views found under a root view, and routes
 * clicks on tvSend and tvDongTaiStatus to onViewClicked. Most views are looked up as optional, so
 * a missing id just leaves the field null, while the two clickable views are required. unbind
 * clears every field and removes both click listeners, and can run only once.
 */
package com.welmenix.sursoft.module.org.dongtai.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DongTaiDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  private DongTaiDetailActivity target;

  /**
   * Kept so unbind can detach the listener after the activity field is nulled.
   */
  private View tvDongTaiStatusView;

  private View tvSendView;

  public DongTaiDetailActivity_ViewBinding(DongTaiDetailActivity target) {
    // Uses the window's decor view as the root, so the lookups only succeed after the activity's
    // layout is set.
    this(target, target.getWindow().getDecorView());
  }

  public DongTaiDetailActivity_ViewBinding(final DongTaiDetailActivity target, View source) {
    this.target = target;

    target.tvName = Utils.findOptionalViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findOptionalViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findOptionalViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvReadNums = Utils.findOptionalViewAsType(source, R.id.tvReadNums, "field 'tvReadNums'", TextView.class);
    // A required lookup throws if the id is absent, and the description string names the dependent
    // method in that error.
    View view = Utils.findRequiredView(source, R.id.tvDongTaiStatus, "method 'onViewClicked'");
    target.tvDongTaiStatus = Utils.castView(view, R.id.tvDongTaiStatus, "field 'tvDongTaiStatus'", TextView.class);
    tvDongTaiStatusView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one is
    // handled, then forwards to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivHeader = Utils.findOptionalViewAsType(source, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
    target.ivImg1 = Utils.findOptionalViewAsType(source, R.id.ivImg1, "field 'ivImg1'", ImageView.class);
    target.ivImg2 = Utils.findOptionalViewAsType(source, R.id.ivImg2, "field 'ivImg2'", ImageView.class);
    target.ivImg3 = Utils.findOptionalViewAsType(source, R.id.ivImg3, "field 'ivImg3'", ImageView.class);
    target.ivImg4 = Utils.findOptionalViewAsType(source, R.id.ivImg4, "field 'ivImg4'", ImageView.class);
    target.ivImg5 = Utils.findOptionalViewAsType(source, R.id.ivImg5, "field 'ivImg5'", ImageView.class);
    target.ivImg6 = Utils.findOptionalViewAsType(source, R.id.ivImg6, "field 'ivImg6'", ImageView.class);
    target.ivImg7 = Utils.findOptionalViewAsType(source, R.id.ivImg7, "field 'ivImg7'", ImageView.class);
    target.ivImg8 = Utils.findOptionalViewAsType(source, R.id.ivImg8, "field 'ivImg8'", ImageView.class);
    target.ivImg9 = Utils.findOptionalViewAsType(source, R.id.ivImg9, "field 'ivImg9'", ImageView.class);
    target.newsView = Utils.findOptionalViewAsType(source, R.id.newsView, "field 'newsView'", WrapRecyclerView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.commonTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'commonTitleBar'", TitleBar.class);
    target.input = Utils.findOptionalViewAsType(source, R.id.input, "field 'input'", EditText.class);
    // tvSend has no field in the activity, so only the view kept here holds a reference to it.
    view = Utils.findRequiredView(source, R.id.tvSend, "method 'onViewClicked'");
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DongTaiDetailActivity target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvReadNums = null;
    target.tvDongTaiStatus = null;
    target.ivHeader = null;
    target.ivImg1 = null;
    target.ivImg2 = null;
    target.ivImg3 = null;
    target.ivImg4 = null;
    target.ivImg5 = null;
    target.ivImg6 = null;
    target.ivImg7 = null;
    target.ivImg8 = null;
    target.ivImg9 = null;
    target.newsView = null;
    target.emptyView = null;
    target.mRefreshLayout = null;
    target.commonTitleBar = null;
    target.input = null;

    // Removing the listeners stops the views from keeping callbacks into the finished activity.
    tvDongTaiStatusView.setOnClickListener(null);
    tvDongTaiStatusView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
