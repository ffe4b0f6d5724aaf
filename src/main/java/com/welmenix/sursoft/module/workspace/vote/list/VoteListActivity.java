/*
 * Shows a paged list of voting activities for the department id taken from DataCenter's school id,
 * and lets the user vote on an option, like a row, delete a row they created, open its details or
 * create a new one. newsList is the one list shared with the adapter, and every change reloads it
 * from page 1 by resetting pageNum and calling loadNewsList. Pull-to-refresh and load-more wait
 * one second and then move pageNum. loadNewsList remembers which page it asked for, so replies
 * that arrive after a reset can be dropped. When opened with the sendVote flag, tapping a row
 * returns that row to the caller instead of opening its details.
 */
package com.welmenix.sursoft.module.workspace.vote.list;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.MessageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.GetVotingActivityList;
import com.welmenix.sursoft.http.request.RemoveVote;
import com.welmenix.sursoft.http.request.UpdateUserLikeVote;
import com.welmenix.sursoft.http.request.VotingApi;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.MyVotingBean;
import com.welmenix.sursoft.http.response.MyVotingModel;
import com.welmenix.sursoft.module.workspace.vote.SendVoteActivity;
import com.welmenix.sursoft.module.workspace.vote.detail.VoteDetailActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class VoteListActivity extends MyActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.newsView)
    RecyclerView newsView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;      // 刷新布局

    /**
     * The adapter is handed the same newsList instance in initView and after every load, so rows
     * and positions always index into newsList.
     */
    VoteListAdapter adapter;

    /**
     * pageNum is the 1-based page the next request asks for, and totalPage is taken from the last
     * accepted reply to stop load-more; pageSize stays at 20 rows per request.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private int totalPage = 1;
    /**
     * Set in initData; when true, a row tap picks that vote and returns it as the result rather
     * than opening the detail screen.
     */
    private Boolean sendVote = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vote_list2;
    }

    private List<MyVotingBean> newsList = new ArrayList<>();

    @Override
    protected void initView() {
        //iconfont form assets Dir
        Typeface iconfont = Typeface.createFromAsset(getActivity().getAssets(), "iconfont.ttf");
        // The text set below is an icon codepoint, so it only renders as intended because the
        // asset font is applied first; tapping this view reaches onRightClick.
        TextView rightView = mTitleBar.getRightView();
        rightView.setTypeface(iconfont);
        rightView.setText("\ue6a0");
        rightView.setTextSize(20);
        rightView.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        newsView.setLayoutManager(manager);
        adapter = new VoteListAdapter(this);
        adapter.setOnItemClickListener(this);
        newsView.setAdapter(adapter);
        adapter.setData(newsList);

        // In these callbacks p is the row position in newsList and index is the option position in
        // that row's involved list.
        adapter.setItemCilck(new VoteListAdapter.Cilck() {
            @Override
            public void onSetCilck(View v, int p, int index) {
                // Only taps on TextView options cast a vote; other views in the row are ignored
                // here.
                if (v instanceof TextView) {
                    showAlert(p, index);
                }
            }

            @Override
            public void deleteItem(View v, int p) {
                VoteListActivity.this.deleteVote(p);
            }

            @Override
            public void onGoodClick(View v, int p) {
                // The like request goes out only when a token is stored, and its reply is not
                // used, so the list is not reloaded afterwards.
                if(DataCenter.getToken().length()!=0){
                    MyVotingBean bean=newsList.get(p);

                    EasyHttp.post(VoteListActivity.this)
                            .api(new UpdateUserLikeVote()
                                    .setActivityPid(bean.getPid())
                            )
                            .request(new HttpCallback<HttpData<CommonBean>>(VoteListActivity.this) {
                                @Override
                                public void onSucceed(HttpData<CommonBean> data1) {
                                }
                            });
                }
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground reloads page 1, so data changed on other screens shows up
        // here.
        pageNum = 1;
        loadNewsList();
    }

    /**
     * Asks for confirmation using the row's title. The bean is taken when the dialog opens, so a
     * reload while the dialog is showing does not change which item gets deleted.
     */
    private void deleteVote(int p) {
        MyVotingBean model = newsList.get(p);
        new MessageDialog.Builder(VoteListActivity.this)
                // 内容
                .setMessage(String.format("是否要删除 '%s' 该投票活动呢", model.getTitle()))
                // 确定按钮文本
                .setConfirm(getString(R.string.common_confirm))
                // 设置 null 表示不显示取消按钮
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        VoteListActivity.this.deleteVote(model);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }
                })
                .show();
    }

    private void deleteVote(MyVotingBean model) {
        // Ownership is checked on the device by comparing the item's creator pid with the stored
        // user pid; for other users only a toast is shown and no request is sent.
        if (model.getUserPid().equals(DataCenter.getUserPid())) {
            EasyHttp.post(this)
                    .api(new RemoveVote()
                            .setIds(model.getPid())
                    )
                    .request(new HttpCallback<HttpData<String>>(this) {
                        @Override
                        public void onSucceed(HttpData<String> data) {
                            toast("删除成功");
                            // Reload from page 1 so that positions in newsList match the server
                            // again after the row is removed.
                            pageNum = 1;
                            loadNewsList();
                        }
                    });
        } else {
            toast("只能删除自己发的投票哟");
        }
    }


    /**
     * p and index must be valid positions; the chosen option's activity pid and its own pid
     * identify the vote, and success reloads page 1 to show the server state.
     */
    private void showAlert(int p, int index) {
        MyVotingBean bean = newsList.get(p);
        EasyHttp.post(this)
                .api(new VotingApi()
                        .setActivityPid(bean.getVotingActivityInvolvedList().get(index).getActivityPid())
                        .setInvolvedPid(bean.getVotingActivityInvolvedList().get(index).getPid())
                )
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
        sendVote = getBoolean("sendVote");
    }

    @Override
    public void onRightClick(View v) {
        // The list is reloaded only when the create screen finishes with RESULT_OK.
        startActivityForResult(new Intent(VoteListActivity.this, SendVoteActivity.class),
                (resultCode, data) -> {
                    if (resultCode == RESULT_OK) {
                        pageNum = 1;
                        loadNewsList();
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        MyVotingBean bean = newsList.get(position);
        if (sendVote) {
            // The picked bean goes back to the caller under the "__sendVote__" key, and this
            // screen closes.
            setResult(RESULT_OK, new Intent().putExtra("__sendVote__", bean));
            finish();
        } else {
            Intent intent = new Intent(VoteListActivity.this, VoteDetailActivity.class);
            intent.putExtra("__MyVotingBean__", bean);
            startActivityForResult(intent, (resultCode, data) -> {
                // The detail screen triggers a reload only if it returns RESULT_OK with a non-null
                // Intent.
                if (resultCode == RESULT_OK && data != null) {
                    pageNum = 1;
                    loadNewsList();
                }
            });
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        postDelayed(() -> {
            // pageNum is raised before the check. For example, with pageNum 2 and totalPage 3 it
            // asks for page 3; on the next call 4 > 3, so no request is sent. finishLoadMore runs
            // right away, without waiting for the reply.
            if (++pageNum <= totalPage) {
                loadNewsList();
            }
            mRefreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        postDelayed(() -> {
            // Refresh goes back to page 1, and finishRefresh is called as soon as the request is
            // sent.
            pageNum = 1;
            loadNewsList();
            mRefreshLayout.finishRefresh();
        }, 1000);
    }

    private void loadNewsList() {
        final MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        // This snapshot is needed because refresh or load-more may change pageNum before the reply
        // arrives.
        final int requestPage = pageNum;
        EasyHttp.post(this)
                .api(new GetVotingActivityList()
                        .setDeptId(DataCenter.getSchoolId())
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                )
                .request(new HttpCallback<HttpData<MyVotingModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyVotingModel> data) {
                        // A reply for a page beyond the current pageNum is stale. For example,
                        // page 3 was requested, then a refresh set pageNum to 1; since 3 > 1 the
                        // reply is dropped. A page-1 reply that arrives when pageNum is 2 is still
                        // applied.
                        if (requestPage > pageNum) {
                            return;
                        }
                        // totalPage is updated only from replies that are accepted.
                        totalPage = data.getData().getTotalPage();
                        initNewsList(data.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more rolls pageNum back so the next load-more asks for the
                        // same page again. For example, pageNum 3 fails, becomes 2, and the next
                        // attempt asks for 3. This only happens if pageNum has not moved since the
                        // request and is above 1.
                        if (requestPage == pageNum && pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    private void initNewsList(MyVotingModel model, int page) {
        // This branch is chosen by the page the request asked for, not by pageNum when the
        // response arrives; a reply from before a reset to page 1 is dropped in onSucceed.
        // Page 1 replaces the list and shows emptyView if there are no rows. Later pages append
        // and always hide it. INVISIBLE keeps its layout space.
        if (page == 1) {
            newsList.clear();
            newsList.addAll(model.getRows());
            adapter.setData(newsList);
            if (newsList.size() == 0)
                emptyView.setVisibility(View.VISIBLE);
            else
                emptyView.setVisibility(View.INVISIBLE);
        } else {
            newsList.addAll(model.getRows());
            adapter.setData(newsList);
            emptyView.setVisibility(View.INVISIBLE);
        }
    }
}
