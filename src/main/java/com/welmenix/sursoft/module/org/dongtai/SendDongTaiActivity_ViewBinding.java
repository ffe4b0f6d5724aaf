/*
 * Attaches SendDongTaiActivity's fields and click handlers to its layout, and detaches them on
 * unbind. The list, text field and counter are looked up optionally and may stay null, but
 * addressBar and huati must exist. Clicks on either of those two go to onViewClicked, which
 * switches on the view id.
 */
package com.welmenix.sursoft.module.org.dongtai;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.SettingBar;

public class SendDongTaiActivity_ViewBinding implements Unbinder {
  private SendDongTaiActivity target;

  /**
   * Kept so that unbind can remove the click listeners installed here.
   */
  private View addressBarView;

  private View huatiView;

  @UiThread
  public SendDongTaiActivity_ViewBinding(SendDongTaiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendDongTaiActivity_ViewBinding(final SendDongTaiActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.rv_main, "field 'recyclerView'", RecyclerView.class);
    target.editTextTextPersonName = Utils.findOptionalViewAsType(source, R.id.evContent, "field 'editTextTextPersonName'", EditText.class);
    target.tvNums = Utils.findOptionalViewAsType(source, R.id.tvNums, "field 'tvNums'", TextView.class);
    View view;
    // A required lookup that throws when the layout lacks this id, because onViewClicked depends
    // on the view.
    view = Utils.findRequiredView(source, R.id.addressBar, "method 'onViewClicked'");
    target.addressBar = Utils.castView(view, R.id.addressBar, "field 'addressBar'", SettingBar.class);
    addressBarView = view;
    // Debouncing drops clicks that arrive before its posted reset runs, so a quick double tap
    // opens the address screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.huati, "method 'onViewClicked'");
    huatiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SendDongTaiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.editTextTextPersonName = null;
    target.tvNums = null;
    target.addressBar = null;

    // Listeners are removed before the views are released, so a later click does not reach the
    // unbound activity.
    addressBarView.setOnClickListener(null);
    addressBarView = null;
    huatiView.setOnClickListener(null);
    huatiView = null;
  }
}
