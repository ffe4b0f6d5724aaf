/*
 * Lists the voting activities of the user identified by pid in a paged, pull-to-refresh
 * RecyclerView, backed by newsList and a VoteListAdapter and loaded from the root server. Adapter
 * callbacks cast a vote for a chosen option or delete an activity after confirmation. Item taps
 * open VoteDetailActivity, and the right title-bar button opens SendVoteActivity. A successful
 * vote or delete, an OK result from the creation screen, or an OK result with data from the detail
 * screen resets pageNum to 1 and reloads. Paging works as in MyNewsFragment: load-more advances
 * pageNum up to totalPage, stale responses are dropped, and a failed load-more rolls pageNum back.
 */
package com.welmenix.sursoft.module.mine.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.base.BaseDialog;
import com.welmenix.base.action.HandlerAction;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.common.MyFragment;
import com.welmenix.sursoft.dialog.MessageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.GetVotingActivityList;
import com.welmenix.sursoft.http.request.RemoveVote;
import com.welmenix.sursoft.http.request.VotingApi;
import com.welmenix.sursoft.http.response.MyVotingBean;
import com.welmenix.sursoft.http.response.MyVotingModel;
import com.welmenix.sursoft.module.workspace.vote.SendVoteActivity;
import com.welmenix.sursoft.module.workspace.vote.detail.VoteDetailActivity;
import com.welmenix.sursoft.module.workspace.vote.list.VoteListAdapter;
import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MyVoteFragment extends MyFragment implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, HandlerAction {

    @BindView(R.id.newsView)
    RecyclerView newsView;

    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;

    VoteListAdapter adapter;

    private int pageNum = 1;
    /**
     * Rows requested per page in each list request.
     */
    private int pageSize = 20;
    private int totalPage = 1;

    private Boolean sendVote = false;

    /**
     * Backs the adapter directly; p and position from the adapter callbacks index into this list.
     */
    private List<MyVotingBean> newsList = new ArrayList<>();
    /**
     * Sent as the userPid filter of the list request; initData restores it from the arguments.
     */
    private String pid;

    public MyVoteFragment() {
        this.pid = "";
    }

    /**
     * Mirrors pid into the arguments bundle so that a fragment recreated through the no-arg
     * constructor gets it back in initData.
     */
    MyVoteFragment(String pid) {
        this.pid = pid;
        Bundle bundle = new Bundle();
        bundle.putString("pid", pid);
        setArguments(bundle);
    }

    public static MyVoteFragment newInstance(String pid) {
        return new MyVoteFragment(pid);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_vote_list3;
    }

    @Override
    protected void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        newsView.setLayoutManager(linearLayoutManager);
        adapter = new VoteListAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        newsView.setAdapter(adapter);
        adapter.setData(newsList);
        adapter.setItemCilck(new VoteListAdapter.Cilck() {
            @Override
            public void onSetCilck(View v, int p, int index) {
                // Only a click coming from a TextView casts a vote; index picks the option within
                // activity p.
                if (v instanceof TextView) {
                    showAlert(p, index);
                }
            }

            @Override
            public void onGoodClick(View v, int p) {

            }

            @Override
            public void deleteItem(View v, int p) {
                // Goes through the overload that asks for confirmation before anything is sent.
                deleteVote(p);
            }
        });

        // Loads page 1 before the refresh listener is attached.
        pageNum = 1;
        loadNewsList();

        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    private void deleteVote(int p) {
        // The entry is captured before the dialog opens, so confirming deletes this activity even
        // if the list has reloaded in between.
        MyVotingBean model = newsList.get(p);
        new MessageDialog.Builder(getActivity())
                .setMessage(String.format("是否要删除 '%s' 该投票活动呢", model.getTitle()))
                // 确定按钮文本
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        deleteVote(model);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                })
                .show();
    }

    /**
     * Only the creator may delete. If the activity's userPid differs from the signed-in user's
     * pid, a toast is shown and no request is sent. On success the list reloads from page 1, and
     * failures fall to the base callback.
     */
    private void deleteVote(MyVotingBean model) {
        if (model.getUserPid().equals(DataCenter.getUserPid())) {
            EasyHttp.post(getActivity())
                    .api(new RemoveVote()
                            .setIds(model.getPid()))
                    .request(new HttpCallback<HttpData<String>>(this) {
                        @Override
                        public void onSucceed(HttpData<String> data) {
                            toast("删除成功");
                            pageNum = 1;
                            loadNewsList();
                        }
                    });
        } else {
            toast("只能删除自己发的投票哟");
        }

    }

    /**
     * Casts a vote for option index of activity p, sending that option's activityPid and its own
     * pid. Example: index 1 votes for the second entry of votingActivityInvolvedList. A successful
     * vote reloads from page 1.
     */
    private void showAlert(int p, int index) {
        MyVotingBean bean = newsList.get(p);
        EasyHttp.post(getActivity())
                .api(new VotingApi()
                        .setActivityPid(bean.getVotingActivityInvolvedList().get(index).getActivityPid())
                        .setInvolvedPid(bean.getVotingActivityInvolvedList().get(index).getPid()))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        toast("投票成功");
                        pageNum = 1;
                        loadNewsList();
                    }
                });
    }

    @Override
    protected void initData() {
        // Replaces the empty pid set by the no-arg constructor whenever arguments are present.
        if (getArguments() != null) {
            pid = getArguments().getString("pid");
        }
        sendVote = getBoolean("sendVote");
    }

    /**
     * Opens the vote creation screen and reloads from page 1 only when that screen returns
     * RESULT_OK.
     */
    @Override
    public void onRightClick(View v) {
        Intent intent = new Intent(getActivity(), SendVoteActivity.class);
        startActivityForResult(intent, (resultCode, data) -> {

            if (resultCode == Activity.RESULT_OK) {
                pageNum = 1;
                loadNewsList();
            }
        });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        MyVotingBean bean = newsList.get(position);

        Intent intent = new Intent(getActivity(), VoteDetailActivity.class);
        // The tapped entry travels to the detail screen as an extra under this key.
        intent.putExtra("__MyVotingBean__", bean);
        startActivityForResult(intent, (resultCode, data) -> {

            // Reloads only for RESULT_OK together with a result Intent; any other result keeps the
            // current list.
            if (resultCode == Activity.RESULT_OK && data != null) {
                pageNum = 1;
                loadNewsList();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Same paging step as in MyNewsFragment: a one-second delay, then a pre-increment, and a
        // request only while pageNum is at most totalPage. The footer is finished before any
        // response arrives.
        postDelayed(() -> {
            if (++pageNum <= totalPage) {
                loadNewsList();
            }

            mRefreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts from page 1 after a one-second delay; the header is finished without waiting
        // for the response.
        postDelayed(() -> {
            pageNum = 1;
            loadNewsList();

            mRefreshLayout.finishRefresh();
        }, 1000);
    }

    private void loadNewsList() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        // Selects the root server on the shared application object, where MyNewsFragment selects
        // the news server instead. No loading dialog is shown for this request.
        application.changeRootServer(application);
        // The page this request is for, compared with pageNum in both callbacks because pageNum
        // can change while the request is in flight.
        final int requestPage = pageNum;

        EasyHttp.post(this)
                .api(new GetVotingActivityList()
                        .setUserPid(pid)
                        .setPageNum(pageNum)
                        .setPageSize(pageSize))
                .request(new HttpCallback<HttpData<MyVotingModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyVotingModel> result) {
                        // Drops a response for a page above the current pageNum, such as a page 2
                        // response arriving after a refresh has reset pageNum to 1.
                        if (requestPage > pageNum) {
                            return;
                        }
                        totalPage = result.getData().getTotalPage();
                        initNewsList(result.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Rolls back a failed load-more so that the next one retries it. Example:
                        // page 4 fails while pageNum is 4, pageNum becomes 3, and the next
                        // load-more asks for page 4 again.
                        if (requestPage == pageNum && pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    /**
     * Page 1 replaces the list and shows the empty view only when no rows came back; later pages
     * append and always hide it.
     */
    private void initNewsList(MyVotingModel model, int page) {


        if (page == 1) {
            newsList.clear();
            newsList.addAll(model.getRows());
            adapter.setData(newsList);
            if (newsList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }

        } else {
            newsList.addAll(model.getRows());
            adapter.setData(newsList);
            emptyView.setVisibility(View.INVISIBLE);
        }


    }
}
