/*
 * Connects AuthSecondActivity's two option rows as typed fields and as debounced click targets
 * that call onViewClicked. It also looks up the activity's two label text views, and unbind
 * releases all of them. The rows are required views and the labels optional, so a missing label
 * leaves its field null while a missing row throws.
 */
package com.welmenix.sursoft.module.mine.authentication;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;

public class AuthSecondActivity_ViewBinding implements Unbinder {
  private AuthSecondActivity target;

  private View clOnLineView;

  private View clFriendLineView;

  public AuthSecondActivity_ViewBinding(AuthSecondActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuthSecondActivity_ViewBinding(final AuthSecondActivity target, View source) {
    this.target = target;

    View view;
    // castView checks that each row is a ConstraintLayout before assigning it, and throws
    // otherwise.
    view = Utils.findRequiredView(source, R.id.clOnLine, "method 'onViewClicked'");
    target.clOnLine = Utils.castView(view, R.id.clOnLine, "field 'clOnLine'", ConstraintLayout.class);
    clOnLineView = view;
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
    // Optional lookup: either label field is null if its id is not found under source.
    target.tvOn = Utils.findOptionalViewAsType(source, com.welmenix.base.R.id.content, "field 'tvOn'", TextView.class);
    target.tvFriend = Utils.findOptionalViewAsType(source, R.id.content2, "field 'tvFriend'", TextView.class);
  }

  @Override
  public void unbind() {
    AuthSecondActivity target = this.target;
    // A repeated unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clOnLine = null;
    target.clFriendLine = null;
    target.tvOn = null;
    target.tvFriend = null;

    // Only the two rows have listeners, so only they are kept in this object's fields and cleared
    // here.
    clOnLineView.setOnClickListener(null);
    clOnLineView = null;
    clFriendLineView.setOnClickListener(null);
    clFriendLineView = null;
  }
}
