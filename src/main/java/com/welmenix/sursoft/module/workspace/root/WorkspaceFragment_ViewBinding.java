/*
 * Connects WorkspaceFragment's view fields to the fragment's layout for ButterKnife. The
 * constructor finds four ids in the given root view and assigns each to its field with that
 * field's type, and unbind sets them back to null. Each lookup is optional, so a missing id leaves
 * its field null instead of failing.
 */
package com.welmenix.sursoft.module.workspace.root;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.hjq.bar.TitleBar;
import com.youth.banner.Banner;

public class WorkspaceFragment_ViewBinding implements Unbinder {
  private WorkspaceFragment target;

  public WorkspaceFragment_ViewBinding(WorkspaceFragment target, View source) {
    this.target = target;

    target.banner = Utils.findOptionalViewAsType(source, R.id.mybanner, "field 'banner'", Banner.class);
    target.commonTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'commonTitleBar'", TitleBar.class);
    target.llworkSpace = Utils.findOptionalViewAsType(source, R.id.llworkSpace, "field 'llworkSpace'", LinearLayout.class);
    target.recyclerView = Utils.findOptionalViewAsType(source, R.id.rv_main, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WorkspaceFragment target = this.target;
    // unbind works once: it clears target, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.banner = null;
    target.commonTitleBar = null;
    target.llworkSpace = null;
    target.recyclerView = null;
  }
}
