/*
 * Connects MainActivity's view fields and its tab click handler to the layout. The constructor
 * looks up each id under a root view, assigns the matching field, and sends clicks on the five tab
 * layouts to onViewClicked. unbind reverses this by nulling the fields and removing those click
 * listeners.
 */
package com.welmenix.sursoft.module.root;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.custom.CustomViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * These views are kept so unbind can detach their listeners after the target's fields have been
   * cleared.
   */
  private View homeClickView;
  private View categoryClickView;
  private View serviceClickView;
  private View chatClickView;
  private View mineClickView;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // An optional lookup leaves the field null if the id is missing. The five tab lookups below
    // are required and throw instead, because they carry the click handler.
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_home, "method 'onViewClicked'");
    target.llHome = Utils.castView(view, R.id.ll_home, "field 'llHome'", LinearLayout.class);
    homeClickView = view;
    // The debouncing listener ignores a click that arrives before clicks are enabled again on the
    // main thread, so near-simultaneous taps on two tabs run onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_category, "method 'onViewClicked'");
    target.llCategory = Utils.castView(view, R.id.ll_category, "field 'llCategory'", LinearLayout.class);
    categoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_service, "method 'onViewClicked'");
    target.llService = Utils.castView(view, R.id.ll_service, "field 'llService'", LinearLayout.class);
    serviceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_chat, "method 'onViewClicked'");
    target.llChat = Utils.castView(view, R.id.ll_chat, "field 'llChat'", LinearLayout.class);
    chatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine, "method 'onViewClicked'");
    target.llMine = Utils.castView(view, R.id.ll_mine, "field 'llMine'", LinearLayout.class);
    mineClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll = Utils.findOptionalViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.ivHome = Utils.findOptionalViewAsType(source, R.id.ivHome, "field 'ivHome'", ImageView.class);
    target.ivActivity = Utils.findOptionalViewAsType(source, R.id.ivActivity, "field 'ivActivity'", ImageView.class);
    target.workspaceImage = Utils.findOptionalViewAsType(source, R.id.workspaceImage, "field 'workspaceImage'", ImageView.class);
    target.ivChat = Utils.findOptionalViewAsType(source, R.id.ivChat, "field 'ivChat'", ImageView.class);
    target.ivMine = Utils.findOptionalViewAsType(source, R.id.ivMine, "field 'ivMine'", ImageView.class);
    target.tvHome = Utils.findOptionalViewAsType(source, R.id.tvHome, "field 'tvHome'", TextView.class);
    target.tvActivity = Utils.findOptionalViewAsType(source, R.id.tvActivity, "field 'tvActivity'", TextView.class);
    target.tvChat = Utils.findOptionalViewAsType(source, R.id.tvChat, "field 'tvChat'", TextView.class);
    target.tvMine = Utils.findOptionalViewAsType(source, R.id.tvMine, "field 'tvMine'", TextView.class);
    target.ivPoint = Utils.findOptionalViewAsType(source, R.id.ivPoint, "field 'ivPoint'", ImageView.class);
    target.mainView = Utils.findOptionalViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // Works only once: the target is cleared first, and a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.llHome = null;
    target.llCategory = null;
    target.llService = null;
    target.llChat = null;
    target.llMine = null;
    target.ll = null;
    target.ivHome = null;
    target.ivActivity = null;
    target.workspaceImage = null;
    target.ivChat = null;
    target.ivMine = null;
    target.tvHome = null;
    target.tvActivity = null;
    target.tvChat = null;
    target.tvMine = null;
    target.ivPoint = null;
    target.mainView = null;

    // Listeners are removed through the saved views, because the matching target fields are
    // already null here.
    homeClickView.setOnClickListener(null);
    homeClickView = null;
    categoryClickView.setOnClickListener(null);
    categoryClickView = null;
    serviceClickView.setOnClickListener(null);
    serviceClickView = null;
    chatClickView.setOnClickListener(null);
    chatClickView = null;
    mineClickView.setOnClickListener(null);
    mineClickView = null;
  }
}
