/*
 * Binds the views of the vote detail screen to fields of a VoteDetailActivity, wires three of them
 * to its onViewClicked method, and undoes all of it in unbind. The constructor looks up each id
 * once under a root view and writes the result straight into the activity's fields. Unbind then
 * clears those fields and the three click listeners. Binding must happen after the activity's
 * layout is in place, because lookups run only at construction. Each binding may be unbound only
 * once.
 */
package com.welmenix.sursoft.module.workspace.vote.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welmenix.schoolunite.R;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.bar.TitleBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class VoteDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. Unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private VoteDetailActivity target;

  /**
   * The three view fields below keep the clickable views only so that unbind can detach their
   * listeners. tvSend has no activity field, so viewTvSend is the only reference to it here.
   */
  private View viewTvVoteStatus;

  private View viewIvHeader;

  private View viewTvSend;

  /**
   * Uses the window's decor view as the search root, so ids anywhere in the activity's window are
   * found. The window must already hold the content view.
   */
  public VoteDetailActivity_ViewBinding(VoteDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VoteDetailActivity_ViewBinding(final VoteDetailActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookups return null instead of throwing when the id is absent from the layout, so
    // the activity must null-check tvName through input before using them.
    target.tvName = Utils.findOptionalViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findOptionalViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findOptionalViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvReadNums = Utils.findOptionalViewAsType(source, R.id.tvReadNums, "field 'tvReadNums'", TextView.class);
    // A required lookup throws IllegalStateException naming the quoted field or method when the id
    // is missing. This view serves both the tvVoteStatus field and the click handler, and castView
    // then checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tvVoteStatus, "method 'onViewClicked'");
    target.tvVoteStatus = Utils.castView(view, R.id.tvVoteStatus, "field 'tvVoteStatus'", TextView.class);
    viewTvVoteStatus = view;
    // The debouncing listener ignores further clicks until the main thread has processed the one
    // just accepted, so a fast double tap gives one onViewClicked call. That block is shared by
    // all debouncing listeners, not just this one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views call the same method with the clicked view, so the activity
        // must tell them apart from that argument.
        target.onViewClicked(p0);
      }
    });
    // ivHeader is both a field and a click source, so it is fetched with a required lookup and
    // cast the same way as tvVoteStatus.
    view = Utils.findRequiredView(source, R.id.ivHeader, "method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.ivHeader, "field 'ivHeader'", ImageView.class);
    viewIvHeader = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The nine image slots are optional, so a layout with fewer of these ImageViews leaves the
    // missing fields null.
    target.ivImg1 = Utils.findOptionalViewAsType(source, R.id.ivImg1, "field 'ivImg1'", ImageView.class);
    target.ivImg2 = Utils.findOptionalViewAsType(source, R.id.ivImg2, "field 'ivImg2'", ImageView.class);
    target.ivImg3 = Utils.findOptionalViewAsType(source, R.id.ivImg3, "field 'ivImg3'", ImageView.class);
    target.ivImg4 = Utils.findOptionalViewAsType(source, R.id.ivImg4, "field 'ivImg4'", ImageView.class);
    target.ivImg5 = Utils.findOptionalViewAsType(source, R.id.ivImg5, "field 'ivImg5'", ImageView.class);
    target.ivImg6 = Utils.findOptionalViewAsType(source, R.id.ivImg6, "field 'ivImg6'", ImageView.class);
    target.ivImg7 = Utils.findOptionalViewAsType(source, R.id.ivImg7, "field 'ivImg7'", ImageView.class);
    target.ivImg8 = Utils.findOptionalViewAsType(source, R.id.ivImg8, "field 'ivImg8'", ImageView.class);
    target.ivImg9 = Utils.findOptionalViewAsType(source, R.id.ivImg9, "field 'ivImg9'", ImageView.class);
    target.newsView = Utils.findOptionalViewAsType(source, R.id.newsView, "field 'newsView'", WrapRecyclerView.class);
    target.emptyView = Utils.findOptionalViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    // The field name and the id differ here: mRefreshLayout is bound to rl_status_refresh.
    target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.rl_status_refresh, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.commonTitleBar = Utils.findOptionalViewAsType(source, R.id.commonTitleBar, "field 'commonTitleBar'", TitleBar.class);
    target.input = Utils.findOptionalViewAsType(source, R.id.input, "field 'input'", EditText.class);
    // From here on every view is required, so the layout must contain all of these ids. Otherwise
    // construction fails before tvSend's listener is attached.
    target.tvVoteTitle = Utils.findRequiredViewAsType(source, R.id.tvVoteTitle, "field 'tvVoteTitle'", TextView.class);
    target.tvEnd = Utils.findRequiredViewAsType(source, R.id.tvEnd, "field 'tvEnd'", TextView.class);
    // The five option rows come as parallel sets. Each of one, two, three, four and five has a row
    // layout, a title and status text, a mark container, a mark image and a progress bar.
    target.clOne = Utils.findRequiredViewAsType(source, R.id.clOne, "field 'clOne'", ConstraintLayout.class);
    target.clTwo = Utils.findRequiredViewAsType(source, R.id.clTwo, "field 'clTwo'", ConstraintLayout.class);
    target.clThree = Utils.findRequiredViewAsType(source, R.id.clThree, "field 'clThree'", ConstraintLayout.class);
    target.clFour = Utils.findRequiredViewAsType(source, R.id.clFour, "field 'clFour'", ConstraintLayout.class);
    target.clFive = Utils.findRequiredViewAsType(source, R.id.clFive, "field 'clFive'", ConstraintLayout.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tvOne, "field 'tvOne'", TextView.class);
    target.tvOneStatus = Utils.findRequiredViewAsType(source, R.id.tvOneStatus, "field 'tvOneStatus'", TextView.class);
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tvTwo, "field 'tvTwo'", TextView.class);
    target.tvTwoStatus = Utils.findRequiredViewAsType(source, R.id.tvTwoStatus, "field 'tvTwoStatus'", TextView.class);
    target.tvThree = Utils.findRequiredViewAsType(source, R.id.tvThree, "field 'tvThree'", TextView.class);
    target.tvThreeStatus = Utils.findRequiredViewAsType(source, R.id.tvThreeStatus, "field 'tvThreeStatus'", TextView.class);
    target.tvFour = Utils.findRequiredViewAsType(source, R.id.tvFour, "field 'tvFour'", TextView.class);
    target.tvFourStatus = Utils.findRequiredViewAsType(source, R.id.tvFourStatus, "field 'tvFourStatus'", TextView.class);
    target.tvFive = Utils.findRequiredViewAsType(source, R.id.tvFive, "field 'tvFive'", TextView.class);
    target.tvFiveStatus = Utils.findRequiredViewAsType(source, R.id.tvFiveStatus, "field 'tvFiveStatus'", TextView.class);
    target.clMarkOne = Utils.findRequiredViewAsType(source, R.id.clMarkOne, "field 'clMarkOne'", ConstraintLayout.class);
    target.clMarkTwo = Utils.findRequiredViewAsType(source, R.id.clMarkTwo, "field 'clMarkTwo'", ConstraintLayout.class);
    target.clMarkThree = Utils.findRequiredViewAsType(source, R.id.clMarkThree, "field 'clMarkThree'", ConstraintLayout.class);
    target.clMarkFour = Utils.findRequiredViewAsType(source, R.id.clMarkFour, "field 'clMarkFour'", ConstraintLayout.class);
    target.clMarkFive = Utils.findRequiredViewAsType(source, R.id.clMarkFive, "field 'clMarkFive'", ConstraintLayout.class);
    target.ivMarkOne = Utils.findRequiredViewAsType(source, R.id.ivMarkOne, "field 'ivMarkOne'", ImageView.class);
    target.ivMarkTwo = Utils.findRequiredViewAsType(source, R.id.ivMarkTwo, "field 'ivMarkTwo'", ImageView.class);
    target.ivMarkThree = Utils.findRequiredViewAsType(source, R.id.ivMarkThree, "field 'ivMarkThree'", ImageView.class);
    target.ivMarkFour = Utils.findRequiredViewAsType(source, R.id.ivMarkFour, "field 'ivMarkFour'", ImageView.class);
    target.ivMarkFive = Utils.findRequiredViewAsType(source, R.id.ivMarkFive, "field 'ivMarkFive'", ImageView.class);
    target.tvVote = Utils.findRequiredViewAsType(source, R.id.tvVote, "field 'tvVote'", TextView.class);
    target.tvSendVote = Utils.findRequiredViewAsType(source, R.id.tvSendVote, "field 'tvSendVote'", TextView.class);
    target.one_progress = Utils.findRequiredViewAsType(source, R.id.one_progress, "field 'one_progress'", ProgressBar.class);
    // two_progress is bound to the id tow_progress, so renaming either side breaks the lookup.
    target.two_progress = Utils.findRequiredViewAsType(source, R.id.tow_progress, "field 'two_progress'", ProgressBar.class);
    target.three_progress = Utils.findRequiredViewAsType(source, R.id.three_progress, "field 'three_progress'", ProgressBar.class);
    target.four_progress = Utils.findRequiredViewAsType(source, R.id.four_progress, "field 'four_progress'", ProgressBar.class);
    target.five_progress = Utils.findRequiredViewAsType(source, R.id.five_progress, "field 'five_progress'", ProgressBar.class);
    // tvSend gets only a click listener and no activity field.
    view = Utils.findRequiredView(source, R.id.tvSend, "method 'onViewClicked'");
    viewTvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and clearing the field first makes a second unbind throw instead
    // of nulling the fields again.
    VoteDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field lets the views be collected even if the activity outlives its
    // layout.
    target.tvName = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvReadNums = null;
    target.tvVoteStatus = null;
    target.ivHeader = null;
    target.ivImg1 = null;
    target.ivImg2 = null;
    target.ivImg3 = null;
    target.ivImg4 = null;
    target.ivImg5 = null;
    target.ivImg6 = null;
    target.ivImg7 = null;
    target.ivImg8 = null;
    target.ivImg9 = null;
    target.newsView = null;
    target.emptyView = null;
    target.mRefreshLayout = null;
    target.commonTitleBar = null;
    target.input = null;
    target.tvVoteTitle = null;
    target.tvEnd = null;
    target.clOne = null;
    target.clTwo = null;
    target.clThree = null;
    target.clFour = null;
    target.clFive = null;
    target.tvOne = null;
    target.tvOneStatus = null;
    target.tvTwo = null;
    target.tvTwoStatus = null;
    target.tvThree = null;
    target.tvThreeStatus = null;
    target.tvFour = null;
    target.tvFourStatus = null;
    target.tvFive = null;
    target.tvFiveStatus = null;
    target.clMarkOne = null;
    target.clMarkTwo = null;
    target.clMarkThree = null;
    target.clMarkFour = null;
    target.clMarkFive = null;
    target.ivMarkOne = null;
    target.ivMarkTwo = null;
    target.ivMarkThree = null;
    target.ivMarkFour = null;
    target.ivMarkFive = null;
    target.tvVote = null;
    target.tvSendVote = null;
    target.one_progress = null;
    target.two_progress = null;
    target.three_progress = null;
    target.four_progress = null;
    target.five_progress = null;

    // The anonymous listeners capture the activity, so detaching them stops the views from keeping
    // it reachable. Each of these views came from a required lookup, so none of the three is null
    // here.
    viewTvVoteStatus.setOnClickListener(null);
    viewTvVoteStatus = null;
    viewIvHeader.setOnClickListener(null);
    viewIvHeader = null;
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
  }
}
