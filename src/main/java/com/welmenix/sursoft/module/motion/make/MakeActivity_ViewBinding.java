/*
 * Binds MakeActivity's view fields from a root view and sends clicks on twelve views to the
 * activity's single onViewClicked handler. Required views go through one pattern: look up, cast
 * into the activity field where there is one, keep a reference in this object, then attach a
 * debounced click listener. Optional views are only looked up and assigned, with no listener. The
 * click-view fields exist so that unbind can detach every listener later. Binding happens once in
 * the constructor, and unbind may run only once after it.
 */
package com.welmenix.sursoft.module.motion.make;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.view.MyEditText;
import com.welmenix.widget.view.SwitchButton;
import com.hjq.bar.TitleBar;

/**
 * Implements ButterKnife's Unbinder, so the owner calls unbind to release views and listeners.
 */
public class MakeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used as the "already cleared" flag, so a second unbind throws.
   */
  private MakeActivity target;

  /**
   * Each of the twelve click-view fields holds the view that got a listener, so unbind can clear
   * it; they are non-null from the constructor until unbind.
   */
  private View coverClickView;

  private View qrClickView;

  private View tvPlaceClickView;

  private View paySwitchClickView;

  private View orgSwitchClickView;

  private View chooseClickView;

  private View startClickView;

  private View endClickView;

  private View stopClickView;

  private View activityTypeClickView;

  private View contactClickView;

  private View uploadClickView;

  public MakeActivity_ViewBinding(MakeActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  public MakeActivity_ViewBinding(final MakeActivity target, View source) {
    this.target = target;

    // Optional lookup returns null when the id is absent, so the activity must null-check
    // mTitleBar and every other optional field.
    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
    // findRequiredView throws IllegalStateException if the id is missing, and the quoted
    // description goes into that message; castView throws if the view is not the requested type.
    View view = Utils.findRequiredView(source, R.id.coverImageView, "method 'onViewClicked'");
    target.coverImageView = Utils.castView(view, R.id.coverImageView, "field 'coverImageView'", ImageView.class);
    coverClickView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable posted to the main thread
    // runs, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qrImage, "method 'onViewClicked'");
    target.qrImageView = Utils.castView(view, R.id.qrImage, "field 'qrImageView'", ImageView.class);
    qrClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // photoImageView is bound as a TextView, not an ImageView, and gets no click listener.
    target.photoImageView = Utils.findOptionalViewAsType(source, R.id.tvPhoto, "field 'photoImageView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvPlace, "method 'onViewClicked'");
    target.tvPlace = Utils.castView(view, R.id.tvPlace, "field 'tvPlace'", TextView.class);
    tvPlaceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.alertLabel = Utils.findOptionalViewAsType(source, R.id.alertLabel, "field 'alertLabel'", TextView.class);
    target.chooseOrgET = Utils.findOptionalViewAsType(source, R.id.chooseOrgET, "field 'chooseOrgET'", EditText.class);
    target.orgNameET = Utils.findOptionalViewAsType(source, R.id.orgNameET, "field 'orgNameET'", EditText.class);
    // orgDetailET comes from the editTextTextMultiLine id and is cast to MyEditText, so the layout
    // view there must be that type.
    target.orgDetailET = Utils.findOptionalViewAsType(source, R.id.editTextTextMultiLine, "field 'orgDetailET'", MyEditText.class);
    target.addressET = Utils.findOptionalViewAsType(source, R.id.addressET, "field 'addressET'", EditText.class);
    target.moneyET = Utils.findOptionalViewAsType(source, R.id.moneyET, "field 'moneyET'", EditText.class);
    target.numET = Utils.findOptionalViewAsType(source, R.id.numET, "field 'numET'", EditText.class);
    target.startTimeET = Utils.findOptionalViewAsType(source, R.id.startTimeET, "field 'startTimeET'", EditText.class);
    target.endTimeET = Utils.findOptionalViewAsType(source, R.id.endTimeET, "field 'endTimeET'", EditText.class);
    target.stopTimeET = Utils.findOptionalViewAsType(source, R.id.stopTimeET, "field 'stopTimeET'", EditText.class);
    target.activityTypeET = Utils.findOptionalViewAsType(source, R.id.activityTypeET, "field 'activityTypeET'", EditText.class);
    target.contactET = Utils.findOptionalViewAsType(source, R.id.contactET, "field 'contactET'", EditText.class);
    target.payView = Utils.findOptionalViewAsType(source, R.id.payView, "field 'payView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.paySwitch, "method 'onViewClicked'");
    target.paySwitch = Utils.castView(view, R.id.paySwitch, "field 'paySwitch'", SwitchButton.class);
    paySwitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.orgSwitch, "method 'onViewClicked'");
    target.orgSwitch = Utils.castView(view, R.id.orgSwitch, "field 'orgSwitch'", SwitchButton.class);
    orgSwitchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.openLayout = Utils.findOptionalViewAsType(source, R.id.openlayout, "field 'openLayout'", ConstraintLayout.class);
    target.contactlayout = Utils.findOptionalViewAsType(source, R.id.contactlayout, "field 'contactlayout'", ConstraintLayout.class);
    // No activity field is set for this view or for the later start, end, stop, type, contact and
    // upload views; they are reached only through the listener's View argument.
    view = Utils.findRequiredView(source, R.id.chooseView, "method 'onViewClicked'");
    chooseClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.startView, "method 'onViewClicked'");
    startClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.endView, "method 'onViewClicked'");
    endClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.stopView, "method 'onViewClicked'");
    stopClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activityTypeView, "method 'onViewClicked'");
    activityTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contactView, "method 'onViewClicked'");
    contactClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.uploadButton, "method 'onViewClicked'");
    uploadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MakeActivity target = this.target;
    // Fails fast on a repeat call instead of dereferencing null click views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the flag is set even if a later line throws.
    this.target = null;

    // Nulls every field the constructor assigned, optional ones included, so the activity holds no
    // view references after unbind.
    target.mTitleBar = null;
    target.coverImageView = null;
    target.qrImageView = null;
    target.photoImageView = null;
    target.tvPlace = null;
    target.alertLabel = null;
    target.chooseOrgET = null;
    target.orgNameET = null;
    target.orgDetailET = null;
    target.addressET = null;
    target.moneyET = null;
    target.numET = null;
    target.startTimeET = null;
    target.endTimeET = null;
    target.stopTimeET = null;
    target.activityTypeET = null;
    target.contactET = null;
    target.payView = null;
    target.paySwitch = null;
    target.orgSwitch = null;
    target.openLayout = null;
    target.contactlayout = null;

    // Safe to call without null checks because required lookups threw in the constructor if a view
    // was missing; removing the listener drops the anonymous class's reference to the activity.
    coverClickView.setOnClickListener(null);
    coverClickView = null;
    qrClickView.setOnClickListener(null);
    qrClickView = null;
    tvPlaceClickView.setOnClickListener(null);
    tvPlaceClickView = null;
    paySwitchClickView.setOnClickListener(null);
    paySwitchClickView = null;
    orgSwitchClickView.setOnClickListener(null);
    orgSwitchClickView = null;
    chooseClickView.setOnClickListener(null);
    chooseClickView = null;
    startClickView.setOnClickListener(null);
    startClickView = null;
    endClickView.setOnClickListener(null);
    endClickView = null;
    stopClickView.setOnClickListener(null);
    stopClickView = null;
    activityTypeClickView.setOnClickListener(null);
    activityTypeClickView = null;
    contactClickView.setOnClickListener(null);
    contactClickView = null;
    uploadClickView.setOnClickListener(null);
    uploadClickView = null;
  }
}
