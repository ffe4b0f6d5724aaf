/*
 * Shows one vote that arrives through the intent: its author, text, up to nine cover images, two
 * to five options with counts and percentages, and a paged list of comments. initData reads the
 * MyVotingBean and fills the static header. initView wires the list, the refresh layout and the
 * title bar, then calls loadDetail, whose response refreshes the bean's vote fields and redraws
 * the options through initVote. Tapping an option only flips isSelected flags on the bean's option
 * objects; tvSendVote then posts the first selected option and reloads the detail. Comments come
 * from loadCommentList, paged by pageNum and totalPage, and reload on every onResume, after
 * posting a comment and on pull-to-refresh.
 */
package com.welmenix.sursoft.module.workspace.vote.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.AddVoteCommentApi;
import com.welmenix.sursoft.http.request.GetUserInfoByKeyword;
import com.welmenix.sursoft.http.request.GetVotingActivityByID;
import com.welmenix.sursoft.http.request.QueryVoteCommentApi;
import com.welmenix.sursoft.http.request.VotingApi;
import com.welmenix.sursoft.http.response.ChatUserBean;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.MyVotingBean;
import com.welmenix.sursoft.http.response.VoteCommentBean;
import com.welmenix.sursoft.http.response.VoteCommentModel;
import com.welmenix.sursoft.http.response.VotingActivityBean;
import com.welmenix.sursoft.module.mine.home.MyHomeActivity;
import com.welmenix.sursoft.module.workspace.vote.comment.VoteCommentActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.utils.DensityUtil;
import com.welmenix.sursoft.utils.Utils;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pull-to-refresh and load-more listener and as the click listener for rows of the
 * comment list.
 */
public class VoteDetailActivity extends MyActivity implements
        OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.newsView)
    WrapRecyclerView newsView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.tvReadNums)
    TextView tvReadNums;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.ivHeader)
    ImageView ivHeader;
    private VoteDetailAdapter mAdapter;
    /**
     * 1-based page of comments last requested. onResume, onRefresh and a posted comment reset it
     * to 1, onLoadMore raises it, and a failed load-more rolls it back.
     */
    private int pageNum = 1;
    /**
     * Page size sent with every comment query.
     */
    private int pageSize = 100;
    /**
     * Page count from the last accepted comment reply; onLoadMore sends a request only while
     * pageNum stays within it. Starting at 1 means no page past the first is requested before a
     * reply arrives.
     */
    private int totalPage = 1;

    /**
     * The adapter is given this list, and onItemClick indexes it by adapter position, so it must
     * match what the adapter shows.
     */
    private List<VoteCommentBean> newsList = new ArrayList<>();

    @Override
    public TitleBar getTitleBar() {
        // No title bar is handed to the base class here; commonTitleBar gets its listener by hand
        // in initView instead.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vote_detail;
    }

    @BindView(R.id.commonTitleBar)
    TitleBar commonTitleBar;

    @BindView(R.id.ivImg1)
    ImageView ivImg1;
    @BindView(R.id.ivImg2)
    ImageView ivImg2;
    @BindView(R.id.ivImg3)
    ImageView ivImg3;
    @BindView(R.id.ivImg4)
    ImageView ivImg4;
    @BindView(R.id.ivImg5)
    ImageView ivImg5;
    @BindView(R.id.ivImg6)
    ImageView ivImg6;
    @BindView(R.id.ivImg7)
    ImageView ivImg7;
    @BindView(R.id.ivImg8)
    ImageView ivImg8;
    @BindView(R.id.ivImg9)
    ImageView ivImg9;
    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.tvVoteTitle)
    TextView tvVoteTitle;
    @BindView(R.id.tvOne)
    TextView tvOne;
    @BindView(R.id.tvTwo)
    TextView tvTwo;
    @BindView(R.id.tvThree)
    TextView tvThree;
    @BindView(R.id.tvFour)
    TextView tvFour;
    @BindView(R.id.tvFive)
    TextView tvFive;
    @BindView(R.id.tvSendVote)
    TextView tvSendVote;
    @BindView(R.id.tvVote)
    TextView tvVote;
    @BindView(R.id.tvVoteStatus)
    TextView tvVoteStatus;
    @BindView(R.id.tvThreeStatus)
    TextView tvThreeStatus;
    @BindView(R.id.tvTwoStatus)
    TextView tvTwoStatus;
    @BindView(R.id.tvOneStatus)
    TextView tvOneStatus;
    @BindView(R.id.tvFourStatus)
    TextView tvFourStatus;
    @BindView(R.id.tvFiveStatus)
    TextView tvFiveStatus;
    @BindView(R.id.one_progress)
    ProgressBar one_progress;
    @BindView(R.id.tow_progress)
    ProgressBar two_progress;
    @BindView(R.id.three_progress)
    ProgressBar three_progress;
    @BindView(R.id.four_progress)
    ProgressBar four_progress;
    @BindView(R.id.five_progress)
    ProgressBar five_progress;
    @BindView(R.id.tvEnd)
    TextView tvEnd;
    @BindView(R.id.clMarkOne)
    ConstraintLayout clMarkOne;
    @BindView(R.id.clMarkTwo)
    ConstraintLayout clMarkTwo;
    @BindView(R.id.clMarkThree)
    ConstraintLayout clMarkThree;
    @BindView(R.id.clMarkFour)
    ConstraintLayout clMarkFour;
    @BindView(R.id.ivMarkFive)
    ImageView ivMarkFive;
    @BindView(R.id.ivMarkFour)
    ImageView ivMarkFour;
    @BindView(R.id.ivMarkThree)
    ImageView ivMarkThree;
    @BindView(R.id.ivMarkTwo)
    ImageView ivMarkTwo;
    @BindView(R.id.ivMarkOne)
    ImageView ivMarkOne;
    @BindView(R.id.clMarkFive)
    ConstraintLayout clMarkFive;
    @BindView(R.id.clFive)
    ConstraintLayout clFive;
    @BindView(R.id.clFour)
    ConstraintLayout clFour;
    @BindView(R.id.clThree)
    ConstraintLayout clThree;
    @BindView(R.id.clTwo)
    ConstraintLayout clTwo;
    @BindView(R.id.clOne)
    ConstraintLayout clOne;

    /**
     * The vote on screen, read from the intent in initData. loadDetail overwrites its totals,
     * voteMark and option list with server data, and the option objects also carry the local
     * selection flags.
     */
    private MyVotingBean bean;
    private Boolean ifFollow = false;
    /**
     * Starts as a copy of ifFollow, which is still false at this point, so it starts false. It
     * turns true after a successful vote and decides whether leaving returns RESULT_OK.
     */
    private Boolean needRefreshUI = ifFollow;

    /**
     * Sets up the comment list, refresh listener and title bar, then shows a dialog and fetches
     * the detail. It needs bean to be non-null already, because both the adapter and the owner
     * check read bean.getUserPid().
     */
    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        newsView.setLayoutManager(manager);
        // The adapter receives the vote creator's user pid along with this activity.
        mAdapter = new VoteDetailAdapter(this, bean.getUserPid());
        mAdapter.setOnItemClickListener(this);
        newsView.setAdapter(mAdapter);
        // The adapter gets newsList itself; later loads change this list and call setData again.
        mAdapter.setData(newsList);

        if (bean.getUserPid().equals(DataCenter.getUserPid())) {
            tvVoteStatus.setVisibility(View.INVISIBLE);
        } else {
            tvVoteStatus.setVisibility(View.INVISIBLE);
        }

        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        commonTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {

                // RESULT_OK is set only after a vote went through, so the calling screen can tell
                // it should refresh. Otherwise the activity finishes with the default result.
                if (needRefreshUI) {
                    Intent intent = new Intent();
                    VoteDetailActivity.this.setResult(RESULT_OK, intent);
                }
                VoteDetailActivity.this.finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        // The option rows stay unfilled until loadDetail's reply reaches initVote.
        showDialog();
        loadDetail();
    }

    /**
     * Called by tvSendVote's click handler. The view argument is never read; only the option index
     * matters.
     */
    public void onSetCilck(View view, int str) {
        showAlert(str);
    }

    /**
     * Posts a vote for the option at index which, using that option's activityPid and pid. On
     * success it sets needRefreshUI and calls loadDetail, which replaces the option list and
     * redraws counts and visibility through initVote.
     */
    private void showAlert(int which) {

        EasyHttp.post(this).api(new VotingApi().setActivityPid(bean.getVotingActivityInvolvedList().get(which).getActivityPid())
                .setInvolvedPid(bean.getVotingActivityInvolvedList().get(which).getPid()))
                .request(new HttpCallback<HttpData<String>>(this) {

                    @Override
                    public void onSucceed(HttpData<String> bean) {
                        toast("投票成功");
                        needRefreshUI = true;
                        loadDetail();
                    }
                });
    }


    /**
     * Redraws the vote block from bean: title, deadline label, option texts, tap listeners,
     * counts, and the visibility of option rows and of the vote button. Options one and two are
     * read with no size check, so the list must hold at least two entries; options three to five
     * are filled only when the list is long enough. It runs after every detail load, so the
     * listeners are set again each time.
     */
    private void initVote() {

        tvVoteTitle.setText(bean.getTitle());

        // timeType 0 picks the one-day label and 1 the one-week label; any other value shows the
        // standing label.
        if (bean.getTimeType() == 0) {
            tvEnd.setText(getString(R.string.deadline_for_one_day));
        } else if (bean.getTimeType() == 1) {
            tvEnd.setText(getString(R.string.deadline_for_one_week));
        } else {
            tvEnd.setText(getString(R.string.standing));
        }

        // Any status other than 1 replaces the deadline label with the over label, so 1 is the
        // only state treated as open here.
        if (bean.getStatus() != 1) {
            tvEnd.setText(getString(R.string.vote_is_over));
        }

        // Sends the first option whose isSelected flag is set. After any tap, selectOption leaves
        // at most one flag set. With none selected, the handler only shows a toast.
        tvSendVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < bean.getVotingActivityInvolvedList().size(); i++) {
                    if (bean.getVotingActivityInvolvedList().get(i).isSelected()) {
                        // tvOne is passed only to fill the parameter; the index i picks the
                        // option.
                        onSetCilck(tvOne, i);
                        return;
                    }
                }
                ToastUtils.show("请选择要投票的选项");
            }
        });

        tvOne.setText(bean.getVotingActivityInvolvedList().get(0).getContent());

        // Each option row toggles through selectOption. The listener reads the bean field when
        // tapped, so it always sees the current option list.
        clMarkOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(0,bean);
            }
        });

        tvTwo.setText(bean.getVotingActivityInvolvedList().get(1).getContent());

        clMarkTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(1,bean);
            }
        });
        // Rows three to five get text and a listener only when that option exists. Otherwise they
        // keep what the layout holds and are hidden further down.
        if (bean.getVotingActivityInvolvedList().size() >2){
            tvThree.setText(bean.getVotingActivityInvolvedList().get(2).getContent());

            clMarkThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOption(2,bean);
                }
            });
        }

        if (bean.getVotingActivityInvolvedList().size() >3){
            tvFour.setText(bean.getVotingActivityInvolvedList().get(3).getContent());

            clMarkFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOption(3,bean);
                }
            });
        }

        if (bean.getVotingActivityInvolvedList().size() >4){
            tvFive.setText(bean.getVotingActivityInvolvedList().get(4).getContent());

            clMarkFive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOption(4,bean);
                }
            });
        }


        // Percentages use integer division against the total, so they round down. For example, 1
        // vote out of 3 gives 100/3 = 33, and the shares shown need not add up to 100. The sum !=
        // 0 check keeps these lines from dividing by zero.
        int sum = bean.getTotalVotes();

        if (sum != 0) {
            tvVote.setText(String.format("%d人参与投票", sum));

            int oneSum = bean.getVotingActivityInvolvedList().get(0).getVotes();
            int oneN = (oneSum * 100) / sum;

            // The percent sign is added after format rather than written into the pattern, where a
            // bare % would be read as a format specifier.
            tvOneStatus.setText(String.format("%d票  %d", oneSum, oneN) + "%");
            one_progress.setProgress(oneN);


            int twoSum = bean.getVotingActivityInvolvedList().get(1).getVotes();
            int twoN = (twoSum * 100) / sum;
            tvTwoStatus.setText(String.format("%d票  %d", twoSum, twoN) + "%");
            two_progress.setProgress(twoN);

            if (bean.getVotingActivityInvolvedList().size() > 2){
                int threeSum = bean.getVotingActivityInvolvedList().get(2).getVotes();
                int threeN = (threeSum * 100) / sum;
                tvThreeStatus.setText(String.format("%d票  %d", threeSum, threeN) + "%");
                three_progress.setProgress(threeN);
            }

            if (bean.getVotingActivityInvolvedList().size() > 3){
                int fourSum = bean.getVotingActivityInvolvedList().get(3).getVotes();
                int fourN = (fourSum * 100) / sum;
                tvFourStatus.setText(String.format("%d票  %d", fourSum, fourN) + "%");
                four_progress.setProgress(fourN);
            }

            if (bean.getVotingActivityInvolvedList().size() > 4){
                int fiveSum = bean.getVotingActivityInvolvedList().get(4).getVotes();
                int fiveN = (fiveSum * 100) / sum;
                tvFiveStatus.setText(String.format("%d票  %d", fiveSum, fiveN) + "%");
                five_progress.setProgress(fiveN);
            }

        } else {
            // With no votes, every status label and progress bar is cleared, including rows that
            // may be hidden.
            tvVote.setText(String.format("暂无投票"));

            tvOneStatus.setText("");
            tvTwoStatus.setText("");
            tvThreeStatus.setText("");
            tvFourStatus.setText("");
            tvFiveStatus.setText("");
            one_progress.setProgress(0);
            two_progress.setProgress(0);
            three_progress.setProgress(0);
            four_progress.setProgress(0);
            five_progress.setProgress(0);
        }

        // With two options, rows three to five are hidden, and the send button shows only while
        // status is 1 and voteMark is 0. With more than two, all those rows and both counters are
        // hidden here, and openAllUI then shows again the rows that exist and one of the two
        // counters.
        if (bean.getVotingActivityInvolvedList().size() == 2) {
            clThree.setVisibility(View.GONE);
            clFour.setVisibility(View.GONE);
            clFive.setVisibility(View.GONE);
            if (bean.getStatus() == 1 && bean.getVoteMark() == 0) {
                tvVote.setVisibility(View.INVISIBLE);
                tvSendVote.setVisibility(View.VISIBLE);
            } else {
                tvVote.setVisibility(View.VISIBLE);
                tvSendVote.setVisibility(View.INVISIBLE);
            }
        }else if (bean.getVotingActivityInvolvedList().size() > 2) {
            clThree.setVisibility(View.GONE);
            clFour.setVisibility(View.GONE);
            clFive.setVisibility(View.GONE);
            tvVote.setVisibility(View.GONE);
            tvSendVote.setVisibility(View.GONE);
        }

        // resetOptStatus runs before openAllUI. They touch different views: the marks on one side,
        // the rows and counters on the other.
        resetOptStatus(bean);

        openAllUI(bean);
    }

    /**
     * Shows row three, four or five only when the option list reaches that index. It then picks
     * between the send button and the vote total: the button while status is 1 and voteMark is 0,
     * the total otherwise.
     */
    private void openAllUI(MyVotingBean bean){

        if (bean.getVotingActivityInvolvedList().size() > 2)
            clThree.setVisibility(View.VISIBLE);

        if (bean.getVotingActivityInvolvedList().size() > 3)
            clFour.setVisibility(View.VISIBLE);

        if (bean.getVotingActivityInvolvedList().size() > 4)
            clFive.setVisibility(View.VISIBLE);

        if (bean.getStatus() == 1&&bean.getVoteMark()==0) {
            tvVote.setVisibility(View.INVISIBLE);
            tvSendVote.setVisibility(View.VISIBLE);
        } else {
            tvVote.setVisibility(View.VISIBLE);
            tvSendVote.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * While status is 1 and voteMark is 0, all five marks become visible, and each existing option
     * gets the green background and check icon if selected, or the white background and a hidden
     * icon if not. In any other state all five marks are made invisible, so none can be tapped.
     */
    private void resetOptStatus(MyVotingBean bean){
        if (bean.getStatus() == 1&&bean.getVoteMark()==0) {

            // All five marks are shown even when fewer options exist; initVote and openAllUI hide
            // the missing rows instead.
            clMarkFive.setVisibility(View.VISIBLE);
            clMarkFour.setVisibility(View.VISIBLE);
            clMarkThree.setVisibility(View.VISIBLE);
            clMarkTwo.setVisibility(View.VISIBLE);
            clMarkOne.setVisibility(View.VISIBLE);

            if (bean.getVotingActivityInvolvedList().get(0).isSelected()) {
                clMarkOne.setBackgroundResource(R.drawable.bg_green_fans_shape);
                ivMarkOne.setVisibility(View.VISIBLE);
            } else {
                clMarkOne.setBackgroundResource(R.drawable.bg_white_shape);
                ivMarkOne.setVisibility(View.INVISIBLE);
            }

            if (bean.getVotingActivityInvolvedList().get(1).isSelected()) {
                clMarkTwo.setBackgroundResource(R.drawable.bg_green_fans_shape);
                ivMarkTwo.setVisibility(View.VISIBLE);
            } else {
                clMarkTwo.setBackgroundResource(R.drawable.bg_white_shape);
                ivMarkTwo.setVisibility(View.INVISIBLE);
            }

            if (bean.getVotingActivityInvolvedList().size() > 2){
                if (bean.getVotingActivityInvolvedList().get(2).isSelected()) {
                    clMarkThree.setBackgroundResource(R.drawable.bg_green_fans_shape);
                    ivMarkThree.setVisibility(View.VISIBLE);
                } else {
                    clMarkThree.setBackgroundResource(R.drawable.bg_white_shape);
                    ivMarkThree.setVisibility(View.INVISIBLE);
                }
            }

            if (bean.getVotingActivityInvolvedList().size() > 3){
                if (bean.getVotingActivityInvolvedList().get(3).isSelected()) {
                    clMarkFour.setBackgroundResource(R.drawable.bg_green_fans_shape);
                    ivMarkFour.setVisibility(View.VISIBLE);
                } else {
                    clMarkFour.setBackgroundResource(R.drawable.bg_white_shape);
                    ivMarkFour.setVisibility(View.INVISIBLE);
                }
            }

            if (bean.getVotingActivityInvolvedList().size() > 4){
                if (bean.getVotingActivityInvolvedList().get(4).isSelected()) {
                    clMarkFive.setBackgroundResource(R.drawable.bg_green_fans_shape);
                    ivMarkFive.setVisibility(View.VISIBLE);
                } else {
                    clMarkFive.setBackgroundResource(R.drawable.bg_white_shape);
                    ivMarkFive.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            clMarkFive.setVisibility(View.INVISIBLE);
            clMarkFour.setVisibility(View.INVISIBLE);
            clMarkThree.setVisibility(View.INVISIBLE);
            clMarkTwo.setVisibility(View.INVISIBLE);
            clMarkOne.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Makes option n the only candidate. Its flag flips, so a second tap on the same option clears
     * it, and every other option is cleared. Example with three options and option 1 selected:
     * tapping option 2 gives false, false, true, and tapping it again gives all false. The marks
     * are then redrawn.
     */
    private void selectOption(int n,MyVotingBean bean) {

        for (int i = 0; i < bean.getVotingActivityInvolvedList().size(); i++) {
            VotingActivityBean bean1 = bean.getVotingActivityInvolvedList().get(i);
            if (i == n) {
                bean1.setSelected(!bean1.isSelected());
            } else {
                bean1.setSelected(false);
            }
        }

        resetOptStatus(bean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        pageNum = 1;
        loadCommentList();
    }

    @Override
    protected void initData() {
        // The vote arrives serialized under this key. If the extra is missing, bean is null and
        // the next line throws.
        bean = (MyVotingBean) getIntent().getSerializableExtra("__MyVotingBean__");
        tvName.setText(bean.getCreateUser().getNickname());

        try {
            // A date that fails to parse only prints the stack trace and leaves tvTime as the
            // layout had it.
            tvTime.setText(Utils.handleDate(this.bean.getBeginTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        tvContent.setText(this.bean.getContent());
        // Empty content hides the text view so it takes no space.
        if (this.bean.getContent().equals("")) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
        }
        tvReadNums.setText(String.format("%s 阅读", this.bean.getReadTimes()));
        // The creator's avatar loads cropped to a circle through CircleCrop.
        Glide.with(getContext())
                .load(this.bean.getCreateUser().getAvator())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivHeader);

        loadContentImage();
    }

    /**
     * After a one-second delay, moves to the next page and requests it only while it is within
     * totalPage; the spinner is finished in both cases. pageNum still rises when no request goes
     * out: with totalPage 1, a pull moves pageNum from 1 to 2 and loads nothing.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        postDelayed(() -> {
            pageNum++;
            if (pageNum <= totalPage)
                loadCommentList();

            mRefreshLayout.finishLoadMore();
        }, 1000);
    }

    /**
     * After a one-second delay, starts again from page one. The spinner is finished right after
     * the request is sent, not when the reply arrives.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        postDelayed(() -> {
            pageNum = 1;
            loadCommentList();
            mRefreshLayout.finishRefresh();
        }, 1000);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Opens the comment's own screen with that comment and the vote creator's pid.
        VoteCommentActivity.start(this, newsList.get(position), bean.getUserPid());
    }

    /**
     * Requests page pageNum of comments for this vote and school. requestPage records which page
     * this call asked for, so the callbacks can tell a stale reply from the current one.
     */
    private void loadCommentList() {
        MyApplication application1 = ActivityStackManager.getInstance().getApplication();
        application1.changeRootServer(application1);
        final int requestPage = pageNum;
        EasyHttp.post(this).api(new QueryVoteCommentApi().setPageNum(pageNum)
                .setPageSize(pageSize)
                .setDeptId(DataCenter.getSchoolId())
                .setVotingActivityId(bean.getPid()))
                .request(new HttpCallback<HttpData<VoteCommentModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<VoteCommentModel> data) {
                        // A reply for a page past the current pageNum is dropped. If page 2 is in
                        // flight and a refresh sets pageNum back to 1, the page 2 reply arrives
                        // with 2 > 1 and is ignored, so it is never appended to the fresh list.
                        if (requestPage > pageNum) {
                            return;
                        }
                        // totalPage is taken from each accepted reply, so later load-more checks
                        // use the server's latest count.
                        totalPage = data.getData().getTotalPage();
                        initCommentList(data.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Undoes onLoadMore's increment when that load fails, so the next pull
                        // asks for the same page again. A failed page-one load leaves pageNum at
                        // 1.
                        if (requestPage == pageNum && pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    /**
     * Page one replaces the list and shows the empty view when it has no rows. Any later page is
     * appended and always hides the empty view.
     */
    private void initCommentList(VoteCommentModel model, int page) {
        if (page == 1) {
            newsList.clear();
            newsList.addAll(model.getRows());
            mAdapter.setData(newsList);

            if (newsList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        } else {
            newsList.addAll(model.getRows());
            mAdapter.setData(newsList);
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads img as a bitmap, then sizes the view to the screen width minus 30dp, keeping the
     * image's shape.
     */
    private void loadImage(ImageView imageView, String img) {
        Glide.with(imageView).asBitmap()
                .load(img)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                        //图片的像素宽高
                        int imageWidth = resource.getWidth();
                        int imageHeight = resource.getHeight();
                        //拿到适配的控制
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        //屏幕宽度减去30dp的边距
                        int layoutWidth = getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dip2px(getContext(), 30);
                        // Square images get both sides equal to the available width. Other shapes
                        // keep that width and scale the height in proportion: a 1000x500 image on
                        // a 1080px screen where 30dp is 90px gives width 990 and height
                        // 990*500/1000 = 495. These values are written into the view's existing
                        // LayoutParams object.
                        if (imageWidth == imageHeight) {
                            //正方形
                            layoutParams.height = layoutWidth;
                            layoutParams.width = layoutWidth;

                            imageView.setLayoutParams(layoutParams);
                        } else {
                            //长方形，让宽度恒定，计算出拉伸过的，高度即可
                            layoutParams.height = layoutWidth * imageHeight / imageWidth;
                            layoutParams.width = layoutWidth;

                        }
                    }
                });
    }

    /**
     * Splits the cover string into image addresses and fills ivImg1 to ivImg9 in order, hiding the
     * image views past the count. When the cover equals the one fixed name checked here, all nine
     * are hidden.
     */
    private void loadContentImage() {
        if (bean.getCoverPicture().equals("dede_wang.jpg")) {
            ivImg1.setVisibility(View.GONE);
            ivImg2.setVisibility(View.GONE);
            ivImg3.setVisibility(View.GONE);
            ivImg4.setVisibility(View.GONE);
            ivImg5.setVisibility(View.GONE);
            ivImg6.setVisibility(View.GONE);
            ivImg7.setVisibility(View.GONE);
            ivImg8.setVisibility(View.GONE);
            ivImg9.setVisibility(View.GONE);
        } else {
            String[] ss;
            // A doubled full-width comma is used as the separator when present; otherwise a plain
            // comma. For example, "a.jpg,b.jpg" gives two entries, so ivImg1 and ivImg2 load and
            // ivImg3 to ivImg9 are hidden.
            if (bean.getCoverPicture().contains("，，")) {
                ss = bean.getCoverPicture().split("，，");
            } else {
                ss = bean.getCoverPicture().split(",");
            }

            // Views that receive an image are not made visible here; they keep the visibility set
            // by the layout.
            if (ss.length == 1) {
                loadImage(ivImg1, ss[0]);

                ivImg2.setVisibility(View.GONE);
                ivImg3.setVisibility(View.GONE);
                ivImg4.setVisibility(View.GONE);
                ivImg5.setVisibility(View.GONE);
                ivImg6.setVisibility(View.GONE);
                ivImg7.setVisibility(View.GONE);
                ivImg8.setVisibility(View.GONE);
                ivImg9.setVisibility(View.GONE);
            } else if (ss.length == 2) {
                loadImage(ivImg1, ss[0]);
                loadImage(ivImg2, ss[1]);

                ivImg3.setVisibility(View.GONE);
                ivImg4.setVisibility(View.GONE);
                ivImg5.setVisibility(View.GONE);
                ivImg6.setVisibility(View.GONE);
                ivImg7.setVisibility(View.GONE);
                ivImg8.setVisibility(View.GONE);
                ivImg9.setVisibility(View.GONE);
            } else if (ss.length == 3) {
                loadImage(ivImg1, ss[0]);
                loadImage(ivImg2, ss[1]);
                loadImage(ivImg3, ss[2]);

                ivImg4.setVisibility(View.GONE);
                ivImg5.setVisibility(View.GONE);
                ivImg6.setVisibility(View.GONE);
                ivImg7.setVisibility(View.GONE);
                ivImg8.setVisibility(View.GONE);
                ivImg9.setVisibility(View.GONE);
            } else if (ss.length == 4) {
                loadImage(ivImg1, ss[0]);
                loadImage(ivImg2, ss[1]);
                loadImage(ivImg3, ss[2]);
                loadImage(ivImg4, ss[3]);

                ivImg5.setVisibility(View.GONE);
                ivImg6.setVisibility(View.GONE);
                ivImg7.setVisibility(View.GONE);
                ivImg8.setVisibility(View.GONE);
                ivImg9.setVisibility(View.GONE);
            } else if (ss.length == 5) {
                loadImage(ivImg1, ss[0]);
                loadImage(ivImg2, ss[1]);
                loadImage(ivImg3, ss[2]);
                loadImage(ivImg4, ss[3]);
                loadImage(ivImg5, ss[4]);

                ivImg6.setVisibility(View.GONE);
                ivImg7.setVisibility(View.GONE);
                ivImg8.setVisibility(View.GONE);
                ivImg9.setVisibility(View.GONE);
            } else if (ss.length == 6) {
                loadImage(ivImg1, ss[0]);
                loadImage(ivImg2, ss[1]);
                loadImage(ivImg3, ss[2]);
                loadImage(ivImg4, ss[3]);
                loadImage(ivImg5, ss[4]);
                loadImage(ivImg6, ss[5]);

                ivImg7.setVisibility(View.GONE);
                ivImg8.setVisibility(View.GONE);
                ivImg9.setVisibility(View.GONE);
            } else if (ss.length == 7) {
                loadImage(ivImg1, ss[0]);
                loadImage(ivImg2, ss[1]);
                loadImage(ivImg3, ss[2]);
                loadImage(ivImg4, ss[3]);
                loadImage(ivImg5, ss[4]);
                loadImage(ivImg6, ss[5]);
                loadImage(ivImg7, ss[6]);

                ivImg8.setVisibility(View.GONE);
                ivImg9.setVisibility(View.GONE);
            } else if (ss.length == 8) {
                loadImage(ivImg1, ss[0]);
                loadImage(ivImg2, ss[1]);
                loadImage(ivImg3, ss[2]);
                loadImage(ivImg4, ss[3]);
                loadImage(ivImg5, ss[4]);
                loadImage(ivImg6, ss[5]);
                loadImage(ivImg7, ss[6]);
                loadImage(ivImg8, ss[7]);

                ivImg9.setVisibility(View.GONE);
            } else if (ss.length >= 9) {
                loadImage(ivImg1, ss[0]);
                loadImage(ivImg2, ss[1]);
                loadImage(ivImg3, ss[2]);
                loadImage(ivImg4, ss[3]);
                loadImage(ivImg5, ss[4]);
                loadImage(ivImg6, ss[5]);
                loadImage(ivImg7, ss[6]);
                loadImage(ivImg8, ss[7]);
                loadImage(ivImg9, ss[8]);
            }
        }
    }

    /**
     * The switch acts on ivHeader and tvSend; any other id matches no case and does nothing.
     */
    @OnClick({2131297877, 2131297864, 2131297017})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivHeader:
                // Opens the vote creator's profile through queryUser, looked up by the creator's
                // user name.
                queryUser(bean.getCreateUser().getUserName());
                break;
            case R.id.tvSend:
                // Blank or whitespace-only input is refused with a toast; the trimmed text is what
                // gets sent.
                if (input.getText().toString().trim().length() == 0) {
                    toast("请编写评论");
                    return;
                }
                MyApplication application = ActivityStackManager.getInstance().getApplication();
                application.changeRootServer(application);
                EasyHttp.post(this).api(new AddVoteCommentApi()
                        .setDeptId(DataCenter.getSchoolId())
                        .setActivityPid(bean.getPid())
                        .setContent(input.getText().toString().trim().trim()))
                        .request(new HttpCallback<HttpData<CommonBean>>(this) {
                            @Override
                            public void onSucceed(HttpData<CommonBean> data) {
                                // On success the input is cleared and page one of the comments
                                // reloads, so the new comment appears.
                                toast("评论成功");
                                hideSoftKeyboard();
                                input.setText("");
                                pageNum = 1;
                                loadCommentList();
                            }
                        });
                break;
        }
    }

    /**
     * Fetches the latest vote by pid and school, copies the read count, total votes, voteMark and
     * option list into bean, and redraws through initVote. Selections made before the call live on
     * the old option objects, which this list replaces.
     */
    private void loadDetail() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        EasyHttp.post(this).api(new GetVotingActivityByID().setPid(bean.getPid()).setDeptId(DataCenter.getSchoolId()))
                .request(new HttpCallback<HttpData<VotingDetailModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<VotingDetailModel> data) {
                        // The read count from this reply replaces the one initData wrote from the
                        // intent.
                        tvReadNums.setText(data.getData().getVotingActivity().getReadTimes() + "阅读");
                        bean.setTotalVotes(data.getData().getVotingActivity().getTotalVotes());
                        bean.setVoteMark(data.getData().getVotingActivity().getVoteMark());
                        bean.setVotingActivityInvolvedList(data.getData().getVotingActivityInvolvedList());

                        initVote();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Looks up a user by the trimmed account name, after switching the application to the user
     * server. If the result's no matches the signed-in user's no, it opens MyHomeActivity.
     * Otherwise it fills friendInfo and opens the friend profile with a slide-in animation.
     */
    public void queryUser(String userAccount) {
        String userName = userAccount.trim();
        MyApplication application1 = ActivityStackManager.getInstance().getApplication();
        application1.changeUserServer(application1);
        showDialog();
        EasyHttp.post(this).api(new GetUserInfoByKeyword()
                .setDeptId(DataCenter.getSchoolId())
                .setKeyword(userName))
                .request(new HttpCallback<HttpData<ChatUserBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ChatUserBean> data) {

                        data.getData().getAvator();

                        int no = Integer.valueOf(data.getData().getNo()).intValue();
                        if (no == DataCenter.getNo()) {
                            startActivity(new Intent(VoteDetailActivity.this, MyHomeActivity.class));
                        } else {
                            // friendInfo is one shared field, so each lookup overwrites the
                            // previous user's values before the intent is built.
                            friendInfo.setUser_uid(data.getData().getNo());
                            friendInfo.setNickname(data.getData().getNickname());
                            friendInfo.setUserAvatarFileName(data.getData().getAvator());
                            friendInfo.setEx1(data.getData().getUserName());
                            friendInfo.setEx15(data.getData().getUserPid());
                            // The follow state is stored in Ex14 as the string "true" or "false".
                            if (data.getData().isIfFollow())
                                friendInfo.setEx14("true");
                            else
                                friendInfo.setEx14("false");

                            friendInfo.setEx12(data.getData().getNo());
                            friendInfo.setEx10(data.getData().getGender());
                            friendInfo.setUser_sex(data.getData().getGender());
                            // When DataCenter.isAppStroe is set, the fields are still filled but
                            // no profile screen opens.
                            if (DataCenter.isAppStroe)
                                return;
                            Intent friendProfileIntent = IntentFactory.createFriendInfoIntent(VoteDetailActivity.this, friendInfo);
                            startActivity(friendProfileIntent);
                            getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Reused by every queryUser call; it holds the last user looked up.
     */
    private RosterElementEntity friendInfo = new RosterElementEntity();

}
