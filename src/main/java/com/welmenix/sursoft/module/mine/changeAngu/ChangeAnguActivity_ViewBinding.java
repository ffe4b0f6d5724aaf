/*
 * Wires ChangeAnguActivity's views and click handler by view id, and undoes that wiring on unbind.
 * The title bar and label lookups are optional and may leave their fields null. The change button
 * is required, is cast to Button, and sends its clicks to onViewClicked.
 */
package com.welmenix.sursoft.module.mine.changeAngu;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.hjq.bar.TitleBar;

public class ChangeAnguActivity_ViewBinding implements Unbinder {
  private ChangeAnguActivity target;

  private View changeAnguView;

  public ChangeAnguActivity_ViewBinding(ChangeAnguActivity target) {
    // Given only an activity, the binding searches the whole window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ChangeAnguActivity_ViewBinding(final ChangeAnguActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.anguNumText = Utils.findOptionalViewAsType(source, R.id.anguNum, "field 'anguNumText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.changeAngu, "method 'onViewClicked'");
    target.changeAnguButton = Utils.castView(view, R.id.changeAngu, "field 'changeAnguButton'", Button.class);
    changeAnguView = view;
    // The debouncing listener ignores a click that follows another before it is re-enabled, so a
    // double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeAnguActivity target = this.target;
    // target is cleared on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.anguNumText = null;
    target.changeAnguButton = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    changeAnguView.setOnClickListener(null);
    changeAnguView = null;
  }
}
