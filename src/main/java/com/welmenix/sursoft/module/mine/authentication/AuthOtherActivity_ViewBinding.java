/*
 * Attaches AuthOtherActivity's three text fields and its two click targets to views found under a
 * source view, and detaches them again on unbind. The one-argument constructor uses the window's
 * decor view as that source. Both click targets forward to onViewClicked through debouncing
 * listeners.
 */
package com.welmenix.sursoft.module.mine.authentication;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;

public class AuthOtherActivity_ViewBinding implements Unbinder {
  private AuthOtherActivity target;

  private View addressView;

  private View uploadButton;

  public AuthOtherActivity_ViewBinding(AuthOtherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuthOtherActivity_ViewBinding(final AuthOtherActivity target, View source) {
    this.target = target;

    // Optional lookups leave a field null when its id is absent, whereas the required lookups
    // below throw instead.
    target.nameEdit = Utils.findOptionalViewAsType(source, R.id.nameEdit, "field 'nameEdit'", EditText.class);
    target.numEdit = Utils.findOptionalViewAsType(source, R.id.numEdit, "field 'numEdit'", EditText.class);
    target.addressEdit = Utils.findOptionalViewAsType(source, R.id.addressEdit, "field 'addressEdit'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.addressView, "method 'onViewClicked'");
    addressView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main thread
    // after the current click is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.uploadButton, "method 'onViewClicked'");
    uploadButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AuthOtherActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdit = null;
    target.numEdit = null;
    target.addressEdit = null;

    // Removing the listeners drops the anonymous listeners that hold the activity.
    addressView.setOnClickListener(null);
    addressView = null;
    uploadButton.setOnClickListener(null);
    uploadButton = null;
  }
}
