/*
 * Holds typed references to the views of the activity_send_news layout and one bindable click
 * listener. These views are seven formatting image buttons, a name field, a rich editor, a bar, a
 * line and two text actions. The inflate overloads build the layout through
 * ViewDataBinding.inflateInternal, and the bind overloads wrap a view that is already inflated.
 * Overloads without a component argument pass DataBindingUtil.getDefaultComponent(). The
 * constructor hands the root to the superclass and then only stores the view references. Applying
 * the listener is left to a subclass through the abstract setter.
 */
package com.welmenix.schoolunite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.view.RichEditor;

public abstract class ActivitySendNewsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView buttonBold;

  @NonNull
  public final ImageView buttonImage;

  @NonNull
  public final ImageView buttonListOl;

  @NonNull
  public final ImageView buttonListUl;

  @NonNull
  public final ImageView buttonRichDo;

  @NonNull
  public final ImageView buttonRichUndo;

  @NonNull
  public final ImageView buttonUnderline;

  @NonNull
  public final View dottedLine;

  @NonNull
  public final EditText editName;

  @NonNull
  public final LinearLayout leoBar;

  @NonNull
  public final TextView line;

  @NonNull
  public final RichEditor richEditor;

  @NonNull
  public final TextView txtFinish;

  @NonNull
  public final TextView txtPublish;

  @Bindable
  protected OnClickListener mOnClickListener;

  protected ActivitySendNewsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView buttonBold, ImageView buttonImage, ImageView buttonListOl, ImageView buttonListUl,
      ImageView buttonRichDo, ImageView buttonRichUndo, ImageView buttonUnderline, View dottedLine,
      EditText editName, LinearLayout leoBar, TextView line, RichEditor richEditor,
      TextView txtFinish, TextView txtPublish) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonBold = buttonBold;
    this.buttonImage = buttonImage;
    this.buttonListOl = buttonListOl;
    this.buttonListUl = buttonListUl;
    this.buttonRichDo = buttonRichDo;
    this.buttonRichUndo = buttonRichUndo;
    this.buttonUnderline = buttonUnderline;
    this.dottedLine = dottedLine;
    this.editName = editName;
    this.leoBar = leoBar;
    this.line = line;
    this.richEditor = richEditor;
    this.txtFinish = txtFinish;
    this.txtPublish = txtPublish;
  }

  /**
   * Abstract so that the concrete binding can both store the listener and schedule a rebind that
   * pushes it onto its views. Null is accepted.
   */
  public abstract void setOnClickListener(@Nullable OnClickListener OnClickListener);

  @Nullable
  public OnClickListener getOnClickListener() {
    return mOnClickListener;
  }

  /**
   * When attachToRoot is true, the inflated layout is added to root. When it is false, root only
   * supplies layout parameters, which is standard LayoutInflater behaviour.
   */
  @NonNull
  public static ActivitySendNewsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySendNewsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySendNewsBinding>inflateInternal(inflater, R.layout.activity_send_news, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the caller must place the binding's
   * root view into a hierarchy itself.
   */
  @NonNull
  public static ActivitySendNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySendNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivitySendNewsBinding>inflateInternal(inflater, R.layout.activity_send_news, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_send_news. The cast assumes that the binding
   * returned for that layout is of this type.
   */
  public static ActivitySendNewsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySendNewsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivitySendNewsBinding)bind(component, view, R.layout.activity_send_news);
  }
}
