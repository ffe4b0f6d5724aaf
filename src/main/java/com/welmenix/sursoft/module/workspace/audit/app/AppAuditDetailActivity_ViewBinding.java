/*
 * Binds AppAuditDetailActivity's view fields and its two button handlers, and undoes both on
 * unbind. The one-argument constructor uses the activity window's decor view as the search root
 * and delegates to the two-argument one. The display fields are looked up as optional, while the
 * cancel and pass buttons are required and each forwards its click to onViewClicked. unbind may
 * run only once and clears the target, every bound field and both listeners.
 */
package com.welmenix.sursoft.module.workspace.audit.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;

public class AppAuditDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private AppAuditDetailActivity target;

  /**
   * Holds the cancel button so unbind can detach its listener.
   */
  private View view7f0900bb;

  /**
   * Holds the pass button so unbind can detach its listener.
   */
  private View view7f090474;

  public AppAuditDetailActivity_ViewBinding(AppAuditDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AppAuditDetailActivity_ViewBinding(final AppAuditDetailActivity target, View source) {
    this.target = target;

    // Optional lookup: a missing id leaves the field null instead of throwing.
    target.ivIcon = Utils.findOptionalViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvAppName = Utils.findOptionalViewAsType(source, R.id.tvAppName, "field 'tvAppName'", TextView.class);
    target.tvModelName = Utils.findOptionalViewAsType(source, R.id.tvModelName, "field 'tvModelName'", TextView.class);
    target.tvAppTitle = Utils.findOptionalViewAsType(source, R.id.tvAppTitle, "field 'tvAppTitle'", TextView.class);
    target.tvCC = Utils.findOptionalViewAsType(source, R.id.tvCC, "field 'tvCC'", TextView.class);
    target.tvPhone = Utils.findOptionalViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findOptionalViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
    target.bottomView = Utils.findOptionalViewAsType(source, R.id.bottomView, "field 'bottomView'", LinearLayout.class);
    View view;
    // Required lookup: the layout must contain cancelButton, or binding throws an exception that
    // names onViewClicked.
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'onViewClicked'");
    view7f0900bb = view;
    // DebouncingOnClickListener filters rapid repeated taps, so one press leads to one
    // onViewClicked call and one audit request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.passButton, "method 'onViewClicked'");
    view7f090474 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppAuditDetailActivity target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvAppName = null;
    target.tvModelName = null;
    target.tvAppTitle = null;
    target.tvCC = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.bottomView = null;

    // Listeners are removed before the references are dropped, so the buttons no longer point back
    // at the activity.
    view7f0900bb.setOnClickListener(null);
    view7f0900bb = null;
    view7f090474.setOnClickListener(null);
    view7f090474 = null;
  }
}
