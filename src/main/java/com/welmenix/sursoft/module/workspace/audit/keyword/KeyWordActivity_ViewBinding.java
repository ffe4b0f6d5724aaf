/*
 * Connects KeyWordActivity's annotated fields and click handler to views in a given root view, and
 * releases them again in unbind. The seven fields are looked up as optional views, while the two
 * tab containers must exist and route their clicks to onViewClicked.
 */
package com.welmenix.sursoft.module.workspace.audit.keyword;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class KeyWordActivity_ViewBinding implements Unbinder {
  private KeyWordActivity target;

  private View llwaitView;
  private View llpassView;

  /**
   * Uses the activity window's decor view as the root, so every view in the activity's content can
   * be found.
   */
  public KeyWordActivity_ViewBinding(KeyWordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public KeyWordActivity_ViewBinding(final KeyWordActivity target, View source) {
    this.target = target;

    View view;
    // An optional lookup leaves the field null when the id is absent from the layout, instead of
    // failing.
    target.passView = Utils.findOptionalViewAsType(source, R.id.passView, "field 'passView'", WrapRecyclerView.class);
    target.waitView = Utils.findOptionalViewAsType(source, R.id.waitView, "field 'waitView'", WrapRecyclerView.class);
    target.tvpass = Utils.findOptionalViewAsType(source, R.id.tvpass, "field 'tvpass'", TextView.class);
    target.tvwait = Utils.findOptionalViewAsType(source, R.id.tvwait, "field 'tvwait'", TextView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.waitRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_wait_refresh, "field 'waitRefreshLayout'", SmartRefreshLayout.class);
    target.passRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_pass_refresh, "field 'passRefreshLayout'", SmartRefreshLayout.class);
    // A required lookup fails when the id is missing. The view is stored so that unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.llwait, "method 'onViewClicked'");
    llwaitView = view;
    // The debouncing listener ignores a second click that arrives in quick succession, so one tap
    // triggers one tab change.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llpass, "method 'onViewClicked'");
    llpassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    KeyWordActivity target = this.target;
    // A second unbind call throws an exception, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.passView = null;
    target.waitView = null;
    target.tvpass = null;
    target.tvwait = null;
    target.emptyView = null;
    target.waitRefreshLayout = null;
    target.passRefreshLayout = null;

    // Removes the listeners so that the views no longer reference the activity after unbinding.
    llwaitView.setOnClickListener(null);
    llwaitView = null;
    llpassView.setOnClickListener(null);
    llpassView = null;
  }
}
