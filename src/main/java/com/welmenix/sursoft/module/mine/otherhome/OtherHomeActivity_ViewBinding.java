/*
 * Connects OtherHomeActivity to its layout. It fills addButton and gives five views one shared
 * debouncing listener that forwards each click to onViewClicked. unbind undoes both, and it can
 * run only once.
 */
package com.welmenix.sursoft.module.mine.otherhome;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;

/**
 * Binds addButton and routes the clicks of the add, back, code, head and follow views to
 * onViewClicked.
 */
public class OtherHomeActivity_ViewBinding implements Unbinder {
  private OtherHomeActivity target;

  /**
   * Kept so that unbind can remove each listener; the order follows ids.
   */
  private View[] clickViews;

  public OtherHomeActivity_ViewBinding(OtherHomeActivity target) {
    // The window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public OtherHomeActivity_ViewBinding(final OtherHomeActivity target, View source) {
    this.target = target;

    target.addButton = Utils.findRequiredViewAsType(source, R.id.addButton, "field 'addButton'", Button.class);
    // addButton is both a field and a click source, so it is looked up twice.
    int[] ids = {R.id.addButton, R.id.ivBack, R.id.ivCode, R.id.ivHead, R.id.tvStatus};
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // A required lookup, so a layout that lacks any of these ids fails here.
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      clickViews[i].setOnClickListener(listener);
    }
  }

  @Override
  public void unbind() {
    OtherHomeActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addButton = null;
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
