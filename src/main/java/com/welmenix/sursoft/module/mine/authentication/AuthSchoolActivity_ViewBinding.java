/*
 * Binds AuthSchoolActivity's three option rows, each both as a typed field and as a click target
 * that forwards to onViewClicked. Views come from the given source view or, in the one-argument
 * constructor, from the window's decor view. The raw views are kept in this object's own fields,
 * so unbind can remove their listeners after clearing the activity's fields.
 */
package com.welmenix.sursoft.module.mine.authentication;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;

public class AuthSchoolActivity_ViewBinding implements Unbinder {
  private AuthSchoolActivity target;

  private View clOnLineView;

  private View clFriendLineView;

  private View clOtherLineView;

  public AuthSchoolActivity_ViewBinding(AuthSchoolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuthSchoolActivity_ViewBinding(final AuthSchoolActivity target, View source) {
    this.target = target;

    View view;
    // Each row is a required view, so a layout missing any of the three ids fails here with an
    // exception rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.clOnLine, "method 'onViewClicked'");
    // castView checks that the found view is a ConstraintLayout before assigning it, and throws if
    // the layout uses another type.
    target.clOnLine = Utils.castView(view, R.id.clOnLine, "field 'clOnLine'", ConstraintLayout.class);
    clOnLineView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main thread
    // after the current click is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clFriendLine, "method 'onViewClicked'");
    target.clFriendLine = Utils.castView(view, R.id.clFriendLine, "field 'clFriendLine'", ConstraintLayout.class);
    clFriendLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clOtherLine, "method 'onViewClicked'");
    target.clOtherLine = Utils.castView(view, R.id.clOtherLine, "field 'clOtherLine'", ConstraintLayout.class);
    clOtherLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AuthSchoolActivity target = this.target;
    // Calling unbind twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clOnLine = null;
    target.clFriendLine = null;
    target.clOtherLine = null;

    // Each listener is cleared before its view reference is dropped, so the anonymous listeners
    // holding the activity are released.
    clOnLineView.setOnClickListener(null);
    clOnLineView = null;
    clFriendLineView.setOnClickListener(null);
    clFriendLineView = null;
    clOtherLineView.setOnClickListener(null);
    clOtherLineView = null;
  }
}
