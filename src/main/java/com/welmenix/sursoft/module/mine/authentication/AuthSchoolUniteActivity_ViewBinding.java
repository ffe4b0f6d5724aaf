/*
 * Wires AuthSchoolUniteActivity's name and number fields and its upload button, routes button
 * clicks to onViewClicked through a debouncing listener, and undoes all of this on unbind.
 */
package com.welmenix.sursoft.module.mine.authentication;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;

public class AuthSchoolUniteActivity_ViewBinding implements Unbinder {
  private AuthSchoolUniteActivity target;

  private View uploadButton;

  public AuthSchoolUniteActivity_ViewBinding(AuthSchoolUniteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuthSchoolUniteActivity_ViewBinding(final AuthSchoolUniteActivity target, View source) {
    this.target = target;

    // Optional lookups assign null when an id is missing, while the upload button is required and
    // throws instead.
    target.nameEdit = Utils.findOptionalViewAsType(source, R.id.nameEdit, "field 'nameEdit'", EditText.class);
    target.numEdit = Utils.findOptionalViewAsType(source, R.id.numEdit, "field 'numEdit'", EditText.class);
    View view;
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
    AuthSchoolUniteActivity target = this.target;
    // Throws on a repeated unbind, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdit = null;
    target.numEdit = null;

    // Removing the listener releases its reference to the activity.
    uploadButton.setOnClickListener(null);
    uploadButton = null;
  }
}
