/*
 * Binding for the activity_show_art layout, which exposes its single WebView as a typed field. The
 * inflate overloads build the layout through ViewDataBinding.inflateInternal, either under a given
 * parent or detached. The bind overloads wrap a view that is already inflated from that layout.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent(). No bindable
 * variables are declared, so the class only provides view access.
 */
package com.welmenix.schoolunite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welmenix.schoolunite.R;

public abstract class ActivityShowArtBinding extends ViewDataBinding {
  @NonNull
  public final WebView webView;

  /**
   * Stores the WebView after the superclass has taken the root and field count.
   */
  protected ActivityShowArtBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  @NonNull
  public static ActivityShowArtBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShowArtBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityShowArtBinding>inflateInternal(inflater, R.layout.activity_show_art, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityShowArtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityShowArtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned root view is not attached anywhere
    // yet.
    return ViewDataBinding.<ActivityShowArtBinding>inflateInternal(inflater, R.layout.activity_show_art, null, false, component);
  }

  public static ActivityShowArtBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityShowArtBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from activity_show_art.
    return (ActivityShowArtBinding)bind(component, view, R.layout.activity_show_art);
  }
}
