/*
 * Binds the activity's annotated fields to views under a root view and routes clicks on the three
 * dropdown headers to onViewClicked. unbind undoes both. Views are looked up once, in the
 * constructor, and unbind may run only once.
 */
package com.welmenix.sursoft.module.org.orglist;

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

public class OrgListActivity_ViewBinding implements Unbinder {
  private OrgListActivity target;

  private View optOneView;
  private View optTwoView;
  private View optThreeView;

  /**
   * Uses the window's decor view as the search root, so the whole activity layout is covered.
   */
  public OrgListActivity_ViewBinding(OrgListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrgListActivity_ViewBinding(final OrgListActivity target, View source) {
    this.target = target;

    View view;
    // Field lookups are optional: a missing id leaves the field null rather than failing. The
    // three click targets below use findRequiredView and fail when absent.
    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.rv_status_list, "field 'mRecyclerView'", WrapRecyclerView.class);
    target.chooseView = Utils.findOptionalViewAsType(source, R.id.chooseView, "field 'chooseView'", WrapRecyclerView.class);
    target.statusView = Utils.findOptionalViewAsType(source, R.id.statusView, "field 'statusView'", WrapRecyclerView.class);
    target.typeView = Utils.findOptionalViewAsType(source, R.id.typeView, "field 'typeView'", WrapRecyclerView.class);
    target.typeTextView = Utils.findOptionalViewAsType(source, R.id.typeTextView, "field 'typeTextView'", TextView.class);
    target.statusTextView = Utils.findOptionalViewAsType(source, R.id.statusTextView, "field 'statusTextView'", TextView.class);
    target.chooseTextView = Utils.findOptionalViewAsType(source, R.id.chooseTextView, "field 'chooseTextView'", TextView.class);
    target.typeImageView = Utils.findOptionalViewAsType(source, R.id.typeImageView, "field 'typeImageView'", ImageView.class);
    target.statusImageView = Utils.findOptionalViewAsType(source, R.id.statusImageView, "field 'statusImageView'", ImageView.class);
    target.chooseImageView = Utils.findOptionalViewAsType(source, R.id.chooseImageView, "field 'chooseImageView'", ImageView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.input = Utils.findOptionalViewAsType(source, R.id.input, "field 'input'", EditText.class);

    view = Utils.findRequiredView(source, R.id.optOne, "method 'onViewClicked'");
    optOneView = view;
    // The debouncing listener ignores rapid repeated clicks, so a fast double tap does not open
    // and shut a dropdown at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.optTwo, "method 'onViewClicked'");
    optTwoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.optThree, "method 'onViewClicked'");
    optThreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and clearing the field first makes a second call throw instead of
    // working on cleared fields.
    OrgListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.chooseView = null;
    target.statusView = null;
    target.typeView = null;
    target.typeTextView = null;
    target.statusTextView = null;
    target.chooseTextView = null;
    target.typeImageView = null;
    target.statusImageView = null;
    target.chooseImageView = null;
    target.emptyView = null;
    target.input = null;

    // Listeners are removed as well as references, so the header views no longer hold anonymous
    // listeners pointing back at the activity.
    optOneView.setOnClickListener(null);
    optOneView = null;
    optTwoView.setOnClickListener(null);
    optTwoView = null;
    optThreeView.setOnClickListener(null);
    optThreeView = null;
  }
}
