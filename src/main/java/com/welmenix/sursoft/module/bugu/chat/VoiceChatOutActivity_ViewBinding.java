/*
 * Connects the layout's views to VoiceChatOutActivity's fields and sends clicks on the cancel,
 * microphone and mute buttons to onViewClicked through debouncing listeners. The three clickable
 * views are kept so unbind can detach their listeners. unbind nulls every bound field and can run
 * only once.
 */
package com.welmenix.sursoft.module.bugu.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;

public class VoiceChatOutActivity_ViewBinding implements Unbinder {
  private VoiceChatOutActivity target;

  private View viewIvVoiceCancel;
  private View viewIvMaikefeng;
  private View viewIvJingyin;

  public VoiceChatOutActivity_ViewBinding(VoiceChatOutActivity target) {
    // Uses the window's decor view as the root to search for bound views.
    this(target, target.getWindow().getDecorView());
  }

  public VoiceChatOutActivity_ViewBinding(final VoiceChatOutActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookups return null when the id is absent from the layout, so those fields may be
    // null.
    target.ivHeader = Utils.findOptionalViewAsType(source, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
    // Required lookups throw if the view is missing, because a click handler must be attached to
    // it.
    view = Utils.findRequiredView(source, R.id.ivVoiceCancel, "method 'onViewClicked'");
    target.ivVoiceCancel = Utils.castView(view, R.id.ivVoiceCancel, "field 'ivVoiceCancel'", ImageView.class);
    viewIvVoiceCancel = view;
    // Butter Knife's debouncing listener drops repeated clicks in quick succession before they
    // reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMaikefeng, "method 'onViewClicked'");
    target.ivMaikefeng = Utils.castView(view, R.id.ivMaikefeng, "field 'ivMaikefeng'", ImageView.class);
    viewIvMaikefeng = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivJingyin, "method 'onViewClicked'");
    target.ivJingyin = Utils.castView(view, R.id.ivJingyin, "field 'ivJingyin'", ImageView.class);
    viewIvJingyin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvName = Utils.findOptionalViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findOptionalViewAsType(source, R.id.textView32, "field 'tvStatus'", TextView.class);
    target.tvVoiceChatTime = Utils.findOptionalViewAsType(source, R.id.tvVoiceChatTime, "field 'tvVoiceChatTime'", TextView.class);
    target.tvDoubleMeans = Utils.findOptionalViewAsType(source, R.id.tvDoubleMeans, "field 'tvDoubleMeans'", TextView.class);
  }

  @Override
  public void unbind() {
    VoiceChatOutActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding is cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.ivVoiceCancel = null;
    target.ivMaikefeng = null;
    target.ivJingyin = null;
    target.tvName = null;
    target.tvStatus = null;
    target.tvVoiceChatTime = null;
    target.tvDoubleMeans = null;

    // Removing the listeners drops their references to the activity, so they cannot fire after
    // unbinding.
    viewIvVoiceCancel.setOnClickListener(null);
    viewIvVoiceCancel = null;
    viewIvMaikefeng.setOnClickListener(null);
    viewIvMaikefeng = null;
    viewIvJingyin.setOnClickListener(null);
    viewIvJingyin = null;
  }
}
