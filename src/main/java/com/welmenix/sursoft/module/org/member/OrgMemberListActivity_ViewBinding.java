/*
 * Looks up the four views OrgMemberListActivity needs: the refresh layout, the list, the empty
 * placeholder and the member count label. It assigns them to the activity's fields, and unbind
 * sets them back to null. Every lookup is optional, so a missing id leaves its field null instead
 * of failing here.
 */
package com.welmenix.sursoft.module.org.member;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrgMemberListActivity_ViewBinding implements Unbinder {
  private OrgMemberListActivity target;

  @UiThread
  public OrgMemberListActivity_ViewBinding(OrgMemberListActivity target) {
    // With no explicit root, the activity's decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrgMemberListActivity_ViewBinding(OrgMemberListActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findOptionalViewAsType(source, R.id.rv_status_list, "field 'mRecyclerView'", WrapRecyclerView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.tvMember = Utils.findOptionalViewAsType(source, R.id.tvMember, "field 'tvMember'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrgMemberListActivity target = this.target;
    // Calling unbind twice throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.emptyView = null;
    target.tvMember = null;
  }
}
