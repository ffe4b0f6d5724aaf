/*
 * Attaches the activity's tab strip and pager to its fields by view id and clears them again on
 * unbind. The one-argument constructor looks the views up in the window's decor view, the
 * two-argument one in any given root. findOptionalViewAsType leaves a field null when no view has
 * the id.
 */
package com.welmenix.sursoft.module.mine.more.good;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.google.android.material.tabs.TabLayout;

public class NewGoodListActivity_ViewBinding implements Unbinder {
  private NewGoodListActivity target;

  public NewGoodListActivity_ViewBinding(NewGoodListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewGoodListActivity_ViewBinding(NewGoodListActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findOptionalViewAsType(source, R.id.tl_home_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findOptionalViewAsType(source, R.id.vp_home_pager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    NewGoodListActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
