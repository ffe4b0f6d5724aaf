/*
 * Binds UpdateActivity's three text views and its update button by id, and forwards button clicks
 * to onViewClicked through a debounced listener. The text views are optional lookups and can be
 * null if the layout lacks them. The button is required, so construction throws when it is
 * missing. unbind may run once and clears the fields and the button's listener.
 */
package com.welmenix.sursoft.module.mine.update;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;

public class UpdateActivity_ViewBinding implements Unbinder {
  private UpdateActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View updateBtnRef;

  public UpdateActivity_ViewBinding(UpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateActivity_ViewBinding(final UpdateActivity target, View source) {
    this.target = target;

    target.tvFuture = Utils.findOptionalViewAsType(source, R.id.textView19, "field 'tvFuture'", TextView.class);
    target.tvCurrent = Utils.findOptionalViewAsType(source, R.id.textView13, "field 'tvCurrent'", TextView.class);
    target.tvContent = Utils.findOptionalViewAsType(source, R.id.textView21, "field 'tvContent'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.updateBtn, "method 'onViewClicked'");
    target.updateBtn = Utils.castView(view, R.id.updateBtn, "field 'updateBtn'", Button.class);
    updateBtnRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateActivity target = this.target;
    // A second call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFuture = null;
    target.tvCurrent = null;
    target.tvContent = null;
    target.updateBtn = null;

    updateBtnRef.setOnClickListener(null);
    updateBtnRef = null;
  }
}
