/*
 * Wires OrgAuditDetailActivity's annotated fields and click handler to the views under a source
 * view. The constructor finds each view, stores it in the target's fields and routes clicks on bg,
 * cancelButton and passButton to onViewClicked. unbind reverses this by clearing the fields and
 * removing the listeners, and may run only once.
 */
package com.welmenix.sursoft.module.workspace.audit;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;

public class OrgAuditDetailActivity_ViewBinding implements Unbinder {
  private OrgAuditDetailActivity target;

  /**
   * The view7f090088, view7f0900bb and view7f090474 fields keep the clickable views so unbind can
   * detach their listeners after the target's fields are cleared.
   */
  private View view7f090088;

  private View view7f0900bb;

  private View view7f090474;

  @UiThread
  public OrgAuditDetailActivity_ViewBinding(OrgAuditDetailActivity target) {
    // With no source given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrgAuditDetailActivity_ViewBinding(final OrgAuditDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; bg serves both as a field and as a click
    // target.
    view = Utils.findRequiredView(source, R.id.bg, "method 'onViewClicked'");
    target.ivBg = Utils.castView(view, R.id.bg, "field 'ivBg'", ImageView.class);
    view7f090088 = view;
    // DebouncingOnClickListener drops clicks that follow another too closely, so a double tap
    // cannot post the same audit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Optional lookups leave the field null when the layout lacks the id instead of throwing.
    target.ivLogo = Utils.findOptionalViewAsType(source, R.id.imageView16, "field 'ivLogo'", ImageView.class);
    target.nameLabel = Utils.findOptionalViewAsType(source, R.id.nameLabel, "field 'nameLabel'", TextView.class);
    target.typeLabel = Utils.findOptionalViewAsType(source, R.id.typeLabel, "field 'typeLabel'", TextView.class);
    target.detailLabel = Utils.findOptionalViewAsType(source, R.id.detailLabel, "field 'detailLabel'", TextView.class);
    target.bottomView = Utils.findOptionalViewAsType(source, R.id.bottomView, "field 'bottomView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'onViewClicked'");
    view7f0900bb = view;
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
  @CallSuper
  public void unbind() {
    OrgAuditDetailActivity target = this.target;
    // A null target means unbind already ran; a second call throws rather than detaching listeners
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.ivLogo = null;
    target.nameLabel = null;
    target.typeLabel = null;
    target.detailLabel = null;
    target.bottomView = null;

    // Removing the listeners drops their references to the activity held by the views.
    view7f090088.setOnClickListener(null);
    view7f090088 = null;
    view7f0900bb.setOnClickListener(null);
    view7f0900bb = null;
    view7f090474.setOnClickListener(null);
    view7f090474 = null;
  }
}
