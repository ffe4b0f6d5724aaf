/*
 * Binds AddFriendActivity's title bar and message box from its layout, and clears them again on
 * unbind. Both lookups are optional, so a layout that lacks either id leaves that field null
 * instead of failing.
 */
package com.welmenix.sursoft.module.bugu.addFriend;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.hjq.bar.TitleBar;

public class AddFriendActivity_ViewBinding implements Unbinder {
  private AddFriendActivity target;

  public AddFriendActivity_ViewBinding(AddFriendActivity target) {
    // With no explicit root, views are searched from the window's decor view, which covers the
    // whole Activity content.
    this(target, target.getWindow().getDecorView());
  }

  public AddFriendActivity_ViewBinding(AddFriendActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.contentText = Utils.findOptionalViewAsType(source, R.id.companyNameContent, "field 'contentText'", EditText.class);
  }

  @Override
  public void unbind() {
    AddFriendActivity target = this.target;
    // A second unbind throws, because the first call has already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.contentText = null;
  }
}
