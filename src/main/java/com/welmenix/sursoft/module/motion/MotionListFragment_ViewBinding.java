/*
 * Binds a MotionListFragment to its inflated layout. The constructor looks up fourteen optional
 * views into the fragment's fields, then gives three required option views a debouncing click
 * listener that forwards to the fragment's onViewClicked. The binder keeps the fragment and those
 * three views so that unbind can later null every bound field and detach the listeners. The
 * constructor runs once after the layout exists, and unbind may run only once after that, since a
 * second call throws.
 */
package com.welmenix.sursoft.module.motion;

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

public class MotionListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private MotionListFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the next two fields serve the same
   * purpose.
   */
  private View optOneView;

  private View optTwoView;

  private View optThreeView;

  public MotionListFragment_ViewBinding(final MotionListFragment target, View source) {
    this.target = target;

    // An optional lookup leaves the field null when the layout has no view with that id, so the
    // fragment must null-check these fields before using them.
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
    View view;
    // A required lookup throws if the id is absent, so the layout must contain optOne, optTwo and
    // optThree; the quoted text only names the binding in that error.
    view = Utils.findRequiredView(source, R.id.optOne, "method 'onViewClicked'");
    optOneView = view;
    // The debouncing listener drops taps that arrive before the first one has been handled, so a
    // fast double tap reaches onViewClicked once. The clicked view is passed on so the fragment
    // can tell the three options apart.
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
    MotionListFragment target = this.target;
    // Reading target into a local first lets this check reject a second unbind before any field is
    // touched.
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

    // Clearing the listeners releases the anonymous classes that capture the fragment, so these
    // views stop holding a reference to it.
    optOneView.setOnClickListener(null);
    optOneView = null;
    optTwoView.setOnClickListener(null);
    optTwoView = null;
    optThreeView.setOnClickListener(null);
    optThreeView = null;
  }
}
