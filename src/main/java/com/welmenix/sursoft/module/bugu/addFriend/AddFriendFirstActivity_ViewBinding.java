/*
 * Wires AddFriendFirstActivity's views and click handling, and undoes both on unbind. The title
 * bar, input, name and avatar views are optional lookups that may stay null. The add button and
 * the result row are required, and each gets a debouncing click listener that forwards to
 * onViewClicked, which tells them apart by view id. The two clickable views are also kept in their
 * own fields, so unbind can remove their listeners after the target's fields are cleared.
 */
package com.welmenix.sursoft.module.bugu.addFriend;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.hjq.bar.TitleBar;

public class AddFriendFirstActivity_ViewBinding implements Unbinder {
  private AddFriendFirstActivity target;

  /**
   * Held only so unbind can detach this view's listener, since the target's addButton field is
   * nulled before that happens.
   */
  private View addButtonView;

  private View searchResultView;

  public AddFriendFirstActivity_ViewBinding(AddFriendFirstActivity target) {
    // Uses the decor view as the search root, which covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public AddFriendFirstActivity_ViewBinding(final AddFriendFirstActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.input = Utils.findOptionalViewAsType(source, R.id.input, "field 'input'", EditText.class);
    target.userName = Utils.findOptionalViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.userImage = Utils.findOptionalViewAsType(source, R.id.userImage, "field 'userImage'", ImageView.class);
    // findRequiredView fails when the id is missing, because a click listener must be attached to
    // this view; castView then checks that it is a Button.
    view = Utils.findRequiredView(source, R.id.addButton, "method 'onViewClicked'");
    target.addButton = Utils.castView(view, R.id.addButton, "field 'addButton'", Button.class);
    addButtonView = view;
    // Debouncing filters rapid repeat taps, so one gesture does not open the add screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.searchResult, "method 'onViewClicked'");
    target.searchResult = Utils.castView(view, R.id.searchResult, "field 'searchResult'", ConstraintLayout.class);
    searchResultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddFriendFirstActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.input = null;
    target.userName = null;
    target.userImage = null;
    target.addButton = null;
    target.searchResult = null;

    // The listeners are removed so these views no longer call back into an Activity whose bindings
    // are gone.
    addButtonView.setOnClickListener(null);
    addButtonView = null;
    searchResultView.setOnClickListener(null);
    searchResultView = null;
  }
}
