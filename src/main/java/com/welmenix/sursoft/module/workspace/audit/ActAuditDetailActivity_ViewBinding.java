/*
 * Binds ActAuditDetailActivity's annotated fields to views in a layout and routes clicks to its
 * onViewClicked, then clears them all in unbind. The constructor looks up each view, assigns it to
 * the matching field and attaches debounced click listeners to ivAct, cancelButton and passButton.
 * unbind nulls every field and detaches those listeners. It can succeed only once per binding.
 */
package com.welmenix.sursoft.module.workspace.audit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;

public class ActAuditDetailActivity_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind, which also marks the binding as already cleared.
   */
  private ActAuditDetailActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners later.
   */
  private View ivActView;
  private View cancelButtonView;
  private View passButtonView;

  @UiThread
  public ActAuditDetailActivity_ViewBinding(ActAuditDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActAuditDetailActivity_ViewBinding(final ActAuditDetailActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup: if ivAct is absent from the layout, ButterKnife throws instead of returning
    // null.
    view = Utils.findRequiredView(source, R.id.ivAct, "method 'onViewClicked'");
    target.ivAct = Utils.castView(view, R.id.ivAct, "field 'ivAct'", ImageView.class);
    ivActView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before passing the click on to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Optional lookups leave the field null when the id is absent, rather than throwing.
    target.titleLabel = Utils.findOptionalViewAsType(source, R.id.titleLabel, "field 'titleLabel'", TextView.class);
    target.stopLabel = Utils.findOptionalViewAsType(source, R.id.stopLabel, "field 'stopLabel'", TextView.class);
    target.timeLabel = Utils.findOptionalViewAsType(source, R.id.timeLabel, "field 'timeLabel'", TextView.class);
    target.addressLabel = Utils.findOptionalViewAsType(source, R.id.addressLabel, "field 'addressLabel'", TextView.class);
    target.orgNameLabel = Utils.findOptionalViewAsType(source, R.id.tvTitle, "field 'orgNameLabel'", TextView.class);
    target.sendLabel = Utils.findOptionalViewAsType(source, R.id.sendLabel, "field 'sendLabel'", TextView.class);
    target.sendpersonLabel = Utils.findOptionalViewAsType(source, R.id.sendpersonLabel, "field 'sendpersonLabel'", TextView.class);
    target.orgLayout = Utils.findOptionalViewAsType(source, R.id.orgLayout, "field 'orgLayout'", ConstraintLayout.class);
    target.personalLayout = Utils.findOptionalViewAsType(source, R.id.personalLayout, "field 'personalLayout'", ConstraintLayout.class);
    target.bottomView = Utils.findOptionalViewAsType(source, R.id.bottomView, "field 'bottomView'", LinearLayout.class);
    target.detailLabel = Utils.findOptionalViewAsType(source, R.id.detailLabel, "field 'detailLabel'", TextView.class);
    target.personalLogo = Utils.findOptionalViewAsType(source, R.id.personalLogo, "field 'personalLogo'", ImageView.class);
    target.orgLogo = Utils.findOptionalViewAsType(source, R.id.orgLogo, "field 'orgLogo'", ImageView.class);
    // Both buttons are required for their click listeners only; neither is stored in a field of
    // the activity.
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'onViewClicked'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.passButton, "method 'onViewClicked'");
    passButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ActAuditDetailActivity target = this.target;
    // A second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAct = null;
    target.titleLabel = null;
    target.stopLabel = null;
    target.timeLabel = null;
    target.addressLabel = null;
    target.orgNameLabel = null;
    target.sendLabel = null;
    target.sendpersonLabel = null;
    target.orgLayout = null;
    target.personalLayout = null;
    target.bottomView = null;
    target.detailLabel = null;
    target.personalLogo = null;
    target.orgLogo = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // classes.
    ivActView.setOnClickListener(null);
    ivActView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    passButtonView.setOnClickListener(null);
    passButtonView = null;
  }
}
