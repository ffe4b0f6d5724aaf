/*
 * Binds the views of a MakeOrgActivity layout to the activity's fields and sends clicks on four
 * views to its onViewClicked method. It keeps its own references to those four views so that
 * unbind can later remove their listeners. The constructor does every lookup and listener setup at
 * once. unbind clears the activity's fields and the listeners, and it can run only once per
 * binding.
 */
package com.welmenix.sursoft.module.org.make;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.hjq.bar.TitleBar;

public class MakeOrgActivity_ViewBinding implements Unbinder {
  private MakeOrgActivity target;

  /**
   * Holds the cover image view so unbind can remove its click listener; the other three view
   * fields do the same for their views.
   */
  private View view7f0901c8;

  private View view7f0903ea;

  private View view7f0902b2;

  private View view7f090696;

  @UiThread
  public MakeOrgActivity_ViewBinding(MakeOrgActivity target) {
    // With no explicit root, every lookup searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MakeOrgActivity_ViewBinding(final MakeOrgActivity target, View source) {
    this.target = target;

    View view;
    // An optional lookup leaves its field null when the id is missing from the layout.
    // findRequiredView throws instead, so all four clickable ids must exist in any layout this
    // activity uses.
    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
    view = Utils.findRequiredView(source, R.id.coverImageView, "method 'onViewClicked'");
    target.coverImageView = Utils.castView(view, R.id.coverImageView, "field 'coverImageView'", ImageView.class);
    view7f0901c8 = view;
    // DebouncingOnClickListener drops a click that follows too quickly after one already handled,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.maskView = Utils.findOptionalViewAsType(source, R.id.tvPhoto, "field 'maskView'", TextView.class);
    // This one view both fills orgImageView and receives clicks.
    view = Utils.findRequiredView(source, R.id.imageView13, "method 'onViewClicked'");
    target.orgImageView = Utils.castView(view, R.id.imageView13, "field 'orgImageView'", ImageView.class);
    view7f0902b2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.alertLabel = Utils.findOptionalViewAsType(source, R.id.alertLabel, "field 'alertLabel'", TextView.class);
    target.typtET = Utils.findOptionalViewAsType(source, R.id.typtET, "field 'typtET'", EditText.class);
    target.checkImage = Utils.findOptionalViewAsType(source, R.id.checkImage, "field 'checkImage'", ImageView.class);
    target.typeView = Utils.findOptionalViewAsType(source, R.id.typeView, "field 'typeView'", ConstraintLayout.class);
    target.orgNameET = Utils.findOptionalViewAsType(source, R.id.orgNameET, "field 'orgNameET'", EditText.class);
    target.editTextTextMultiLine = Utils.findOptionalViewAsType(source, R.id.editTextTextMultiLine, "field 'editTextTextMultiLine'", EditText.class);
    // The maskView id is bound here only for clicks, while the maskView field is filled from
    // tvPhoto above, so the two names refer to different views.
    view = Utils.findRequiredView(source, R.id.maskView, "method 'onViewClicked'");
    view7f0903ea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.uploadButton, "method 'onViewClicked'");
    view7f090696 = view;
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
    MakeOrgActivity target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.coverImageView = null;
    target.maskView = null;
    target.orgImageView = null;
    target.alertLabel = null;
    target.typtET = null;
    target.checkImage = null;
    target.typeView = null;
    target.orgNameET = null;
    target.editTextTextMultiLine = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners that call into it.
    view7f0901c8.setOnClickListener(null);
    view7f0901c8 = null;
    view7f0902b2.setOnClickListener(null);
    view7f0902b2 = null;
    view7f0903ea.setOnClickListener(null);
    view7f0903ea = null;
    view7f090696.setOnClickListener(null);
    view7f090696 = null;
  }
}
