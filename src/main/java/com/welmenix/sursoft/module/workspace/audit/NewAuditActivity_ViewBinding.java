/*
 * Binds NewAuditActivity's recyclerView field to rv_main and clears it again in unbind. The
 * one-argument constructor uses the window's decor view as the root.
 */
package com.welmenix.sursoft.module.workspace.audit;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;

public class NewAuditActivity_ViewBinding implements Unbinder {
  private NewAuditActivity target;

  @UiThread
  public NewAuditActivity_ViewBinding(NewAuditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewAuditActivity_ViewBinding(NewAuditActivity target, View source) {
    this.target = target;

    // Optional lookup: the field stays null if rv_main is absent.
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.rv_main, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAuditActivity target = this.target;
    // A second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
