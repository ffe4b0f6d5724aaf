/*
 * Connects MineFragment to its layout. It fills seventeen view fields, then gives one shared
 * debouncing listener to twenty-one click targets, and every one of them calls
 * target.onViewClicked. unbind reverses both steps: it clears the fields, detaches the listeners
 * and drops the target. A second unbind call throws.
 */
package com.welmenix.sursoft.module.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;

/**
 * Binds MineFragment's fields and routes the clicks of its tiles (and the view pinned as
 * 2131296446) to onViewClicked.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind. It is used as the flag that rejects a repeated unbind.
   */
  private MineFragment target;

  /**
   * Holds the views that got the listener, so unbind can detach exactly those.
   */
  private View[] clickViews;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or has another type, so
    // layout edits must keep these ids and types.
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.imageView3, "field 'mAvatarView'", ImageView.class);
    target.mengban = Utils.findRequiredViewAsType(source, R.id.mengban, "field 'mengban'", ImageView.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.ivCollect, "field 'ivCollect'", ImageView.class);
    target.ivGood = Utils.findRequiredViewAsType(source, R.id.ivGood, "field 'ivGood'", ImageView.class);
    target.ivComment = Utils.findRequiredViewAsType(source, R.id.ivComment, "field 'ivComment'", ImageView.class);
    target.ivCard = Utils.findRequiredViewAsType(source, R.id.ivCard, "field 'ivCard'", ImageView.class);
    // settingButton, imageView3 and renzhengView are both fields here and entries in the click id
    // list below.
    target.setImageView = Utils.findRequiredViewAsType(source, R.id.settingButton, "field 'setImageView'", ImageView.class);
    target.moreIv = Utils.findRequiredViewAsType(source, R.id.moreIv, "field 'moreIv'", ImageView.class);
    target.anguIdTextView = Utils.findRequiredViewAsType(source, R.id.textView11, "field 'anguIdTextView'", TextView.class);
    target.renzhengView = Utils.findRequiredViewAsType(source, R.id.renzhengView, "field 'renzhengView'", ConstraintLayout.class);
    target.authStatusView = Utils.findRequiredViewAsType(source, R.id.authStatus, "field 'authStatusView'", TextView.class);
    target.newImageView = Utils.findRequiredViewAsType(source, R.id.newImageView, "field 'newImageView'", AppCompatTextView.class);
    target.toptopll = Utils.findRequiredViewAsType(source, R.id.toptop, "field 'toptopll'", LinearLayout.class);
    target.tvFansNum = Utils.findRequiredViewAsType(source, R.id.tvFansNum, "field 'tvFansNum'", TextView.class);
    target.tvCareNum = Utils.findRequiredViewAsType(source, R.id.tvCareNum, "field 'tvCareNum'", TextView.class);
    target.tvOrgNum = Utils.findRequiredViewAsType(source, R.id.tvOrgNum, "field 'tvOrgNum'", TextView.class);

    // The last entry is a raw resource id rather than an R constant. The array order sets only the
    // order views are looked up.
    int[] ids = {R.id.anbiView, R.id.shopView, R.id.xiandouView, R.id.appView, R.id.goodView, R.id.collectView,
        R.id.commentView, R.id.cardView, R.id.scanButton, R.id.sb_setting_activity, R.id.sb_setting_feedback,
        R.id.sb_setting_about, R.id.settingButton, R.id.imageView3, R.id.moreView, R.id.renzhengView, R.id.clCare,
        R.id.clOrg, R.id.clFans, R.id.vedioView, 2131296446};
    // One listener serves all the views. DebouncingOnClickListener drops a click that follows
    // another too closely, even one on a different view.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // Each click target must exist in the layout, or binding fails here with the method name in
      // the message.
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      clickViews[i].setOnClickListener(listener);
    }
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Guards against a second unbind, when target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fields so the fragment keeps no views after they are destroyed.
    target.userName = null;
    target.mAvatarView = null;
    target.mengban = null;
    target.ivCollect = null;
    target.ivGood = null;
    target.ivComment = null;
    target.ivCard = null;
    target.setImageView = null;
    target.moreIv = null;
    target.anguIdTextView = null;
    target.renzhengView = null;
    target.authStatusView = null;
    target.newImageView = null;
    target.toptopll = null;
    target.tvFansNum = null;
    target.tvCareNum = null;
    target.tvOrgNum = null;

    for (View view : clickViews) {
      // Detaches the shared listener so destroyed views no longer call the fragment.
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
