/*
 * Connects a HomeFragment to the views in its inflated layout. The constructor looks up each view
 * by id in source and stores it in the matching fragment field. It gives six clickable views a
 * debounced listener that forwards every click to the fragment's single onViewClicked method.
 * Those six views are also kept in this object's own fields, so that unbind, called once after
 * construction, can detach the listeners and null every fragment field it set.
 */
package com.welmenix.sursoft.module.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.widget.XCollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, which is how a second unbind call is detected.
   */
  private HomeFragment target;

  /**
   * Holds the ivSend view (assigned below) so unbind can remove its click listener; each of the
   * other view fields below does the same for one clickable view.
   */
  private View view7f090319;

  private View view7f090404;

  private View view7f0902e4;

  private View view7f090455;

  private View view7f090689;

  private View view7f0905e3;

  /**
   * source is the root view holding the fragment's layout; fields are assigned in the order
   * listed, so a missing required view aborts construction partway through.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // Optional lookups leave the field null instead of failing when the layout lacks that id, so
    // fragment code must check these fields before use.
    target.mCollapsingToolbarLayout = Utils.findOptionalViewAsType(source, R.id.ctl_home_bar, "field 'mCollapsingToolbarLayout'", XCollapsingToolbarLayout.class);
    target.mTabLayout = Utils.findOptionalViewAsType(source, R.id.tl_home_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findOptionalViewAsType(source, R.id.vp_home_pager, "field 'mViewPager'", ViewPager.class);
    target.iconImageView = Utils.findOptionalViewAsType(source, R.id.iconImageView, "field 'iconImageView'", ImageView.class);
    // Required lookup: throws IllegalStateException if ivSend is absent, because a click listener
    // must be attached to it; the description string names the click method in that error message.
    View view = Utils.findRequiredView(source, R.id.ivSend, "method 'onViewClicked'");
    target.ivSend = Utils.castView(view, R.id.ivSend, "field 'ivSend'", ImageView.class);
    view7f090319 = view;
    // The debouncing listener swallows repeat clicks that arrive before it re-enables itself, and
    // passes the clicked view so one onViewClicked can serve all six views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.greenImageView = Utils.findOptionalViewAsType(source, R.id.greenImageView, "field 'greenImageView'", AppCompatImageView.class);
    target.banner = Utils.findOptionalViewAsType(source, R.id.mybanner, "field 'banner'", Banner.class);
    target.ll_item = Utils.findOptionalViewAsType(source, R.id.ll_item, "field 'll_item'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.moreImageView, "method 'onViewClicked'");
    target.moreImageView = Utils.castView(view, R.id.moreImageView, "field 'moreImageView'", ImageView.class);
    view7f090404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemSelect, "method 'onViewClicked'");
    target.itemSelect = Utils.castView(view, R.id.itemSelect, "field 'itemSelect'", ImageView.class);
    view7f0902e4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.serviceOneImage = Utils.findOptionalViewAsType(source, R.id.serviceOneImage, "field 'serviceOneImage'", ImageView.class);
    target.serviceTwoImage = Utils.findOptionalViewAsType(source, R.id.serviceTwoImage, "field 'serviceTwoImage'", ImageView.class);
    target.serviceThreeImage = Utils.findOptionalViewAsType(source, R.id.serviceThreeImage, "field 'serviceThreeImage'", ImageView.class);
    target.serviceOneText = Utils.findOptionalViewAsType(source, R.id.serviceOneText, "field 'serviceOneText'", TextView.class);
    target.serviceTwoText = Utils.findOptionalViewAsType(source, R.id.serviceTwoText, "field 'serviceTwoText'", TextView.class);
    target.serviceThreeText = Utils.findOptionalViewAsType(source, R.id.serviceThreeText, "field 'serviceThreeText'", TextView.class);
    // The three service layouts are ConstraintLayouts, unlike the ImageView click targets above,
    // and use the same forwarding listener.
    view = Utils.findRequiredView(source, R.id.oneLayout, "method 'onViewClicked'");
    target.oneLayout = Utils.castView(view, R.id.oneLayout, "field 'oneLayout'", ConstraintLayout.class);
    view7f090455 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.twoLayout, "method 'onViewClicked'");
    target.twoLayout = Utils.castView(view, R.id.twoLayout, "field 'twoLayout'", ConstraintLayout.class);
    view7f090689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.threeLayout, "method 'onViewClicked'");
    target.threeLayout = Utils.castView(view, R.id.threeLayout, "field 'threeLayout'", ConstraintLayout.class);
    view7f0905e3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // Guards against a second unbind: target is cleared right after this check, so a repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCollapsingToolbarLayout = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.iconImageView = null;
    target.ivSend = null;
    target.greenImageView = null;
    target.banner = null;
    target.ll_item = null;
    target.moreImageView = null;
    target.itemSelect = null;
    target.serviceOneImage = null;
    target.serviceTwoImage = null;
    target.serviceThreeImage = null;
    target.serviceOneText = null;
    target.serviceTwoText = null;
    target.serviceThreeText = null;
    target.oneLayout = null;
    target.twoLayout = null;
    target.threeLayout = null;

    // Removing the listeners drops the anonymous classes' captured reference to the fragment; this
    // must happen before the view fields are nulled.
    view7f090319.setOnClickListener(null);
    view7f090319 = null;
    view7f090404.setOnClickListener(null);
    view7f090404 = null;
    view7f0902e4.setOnClickListener(null);
    view7f0902e4 = null;
    view7f090455.setOnClickListener(null);
    view7f090455 = null;
    view7f090689.setOnClickListener(null);
    view7f090689 = null;
    view7f0905e3.setOnClickListener(null);
    view7f0905e3 = null;
  }
}
