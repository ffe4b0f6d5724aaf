/*
 * Binding for the newapp_pop_picture layout, holding its two LinearLayout rows, linearCancle and
 * linearDeletePic. The inflate overloads create the layout through
 * ViewDataBinding.inflateInternal, either under a given parent or detached. The bind overloads
 * wrap a view that was already inflated from it. Overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent(). No listener variable is declared, so any click handling
 * must be set on these two fields directly.
 */
package com.welmenix.schoolunite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welmenix.schoolunite.R;

public abstract class NewappPopPictureBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout linearCancle;

  @NonNull
  public final LinearLayout linearDeletePic;

  /**
   * _localFieldCount is passed straight to the superclass, which uses it to size its tracking of
   * observable fields.
   */
  protected NewappPopPictureBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearCancle, LinearLayout linearDeletePic) {
    super(_bindingComponent, _root, _localFieldCount);
    this.linearCancle = linearCancle;
    this.linearDeletePic = linearDeletePic;
  }

  @NonNull
  public static NewappPopPictureBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so the result matches the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewappPopPictureBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<NewappPopPictureBinding>inflateInternal(inflater, R.layout.newapp_pop_picture, root, attachToRoot, component);
  }

  @NonNull
  public static NewappPopPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static NewappPopPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false leave the inflated root detached for the caller to place.
    return ViewDataBinding.<NewappPopPictureBinding>inflateInternal(inflater, R.layout.newapp_pop_picture, null, false, component);
  }

  public static NewappPopPictureBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static NewappPopPictureBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from newapp_pop_picture.
    return (NewappPopPictureBinding)bind(component, view, R.layout.newapp_pop_picture);
  }
}
