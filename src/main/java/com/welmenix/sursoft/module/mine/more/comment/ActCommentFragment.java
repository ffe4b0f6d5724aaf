/*
 * Shows the user's activity comments in a vertical list inside a pull-to-refresh layout. initView
 * hands the shared comments list to an ActCommentAdapter, installs a row click handler and starts
 * the first load. Each load switches the application to the root server and posts GetCommentList;
 * showComments then refills the list in place, toggles the empty view and redraws the adapter.
 * Tapping a row opens the activity page in SBActActivity when a token exists, and otherwise opens
 * the login screen. Refresh reloads after a one-second delay, while load-more only stops its
 * indicator after one second.
 */
package com.welmenix.sursoft.module.mine.more.comment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welmenix.base.action.HandlerAction;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.common.MyFragment;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.GetCommentList;
import com.welmenix.sursoft.http.response.CommentBean;
import com.welmenix.sursoft.http.response.CommentModel;
import com.welmenix.sursoft.module.browser.SBActActivity;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.mine.more.good.GoodListAdapter;
import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ActCommentFragment extends MyFragment implements OnRefreshLoadMoreListener, HandlerAction {

    @BindView(R.id.newsView)
    RecyclerView mRecyclerView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;

    private ActCommentAdapter adapter;
    /**
     * The adapter holds this exact instance, so the list must be changed in place (clear, addAll)
     * and never reassigned, or the adapter would keep drawing the old list.
     */
    private List<CommentBean> comments = new ArrayList<>();
    private int pageNum = 1;
    private int pageSize = 100;

    public static ActCommentFragment newInstance() {
        return new ActCommentFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_act_comment;
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new ActCommentAdapter(comments);
        mRecyclerView.setAdapter(adapter);

        adapter.setItemCilck(new GoodListAdapter.Cilck() {
            @Override
            public void onSetCilck(View v, int x) {
                // The adapter reports its clView, which is a ConstraintLayout, so this check
                // passes for every row tap it forwards.
                if(v instanceof ConstraintLayout){
                    // An empty token is treated as signed out and sends the user to login instead
                    // of opening the page.
                    if (DataCenter.getToken().length() != 0){
                        // x is the position captured when the row was bound, used here to index
                        // the same comments list the adapter draws.
                        CommentBean bean = comments.get(x);
                        String mUrl = String.format("https://h5.campus.example/8082/webapp/#/pages/activity/activity?token=%s&appAccessToken=%s&pid=%s&schoolId=%s&appName=%s&ifLike=%d&ifDiscuss=%d&ifShare=%d",
                                DataCenter.getToken(), DataCenter.getAppAccessToken(), bean.getPid(), DataCenter.getSchoolId(), "sx", DataCenter.ifActivityLike, DataCenter.ifActivityDiscuss, DataCenter.ifActivityShare);
                        // Built from the same query as mUrl, but with an empty token value; both
                        // go to SBActActivity along with the activity name and cover.
                        String mHtml = String.format("https://h5.campus.example/8082/webapp/#/pages/activity/activity?token=%s&appAccessToken=%s&pid=%s&schoolId=%s&appName=%s&ifLike=%d&ifDiscuss=%d&ifShare=%d",
                                "", DataCenter.getAppAccessToken(), bean.getPid(), DataCenter.getSchoolId(), "sx", DataCenter.ifActivityLike, DataCenter.ifActivityDiscuss, DataCenter.ifActivityShare);
                        SBActActivity.start(getActivity(), mUrl, mHtml, bean.getActivityName(), bean.getActivityCoverPicture());

                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));

                    }

                }
            }
        });

        // This fragment receives both the refresh and the load-more callbacks.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        // The first load runs only after the adapter exists, because showComments calls it.
        loadData();
    }
    @Override
    protected void initData() {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // No request is made here; the indicator simply stops after 1000 ms.
        postDelayed(() -> {
            mRefreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // After 1000 ms this starts a reload and ends the refresh animation at once, without
        // waiting for the response.
        postDelayed(() -> {
            pageNum = 1;
            loadData();
            mRefreshLayout.finishRefresh();
        }, 1000);
    }

    private void loadData(){
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        // The base server is switched before posting, so GetCommentList is sent to the root
        // server.
        application.changeRootServer(application);

        EasyHttp.post(this)
                .api(new GetCommentList().getApi())
                .request(new HttpCallback<HttpData<CommentModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommentModel> data) {
                        // Assumes the response carries a data object; a null rows list is handled
                        // in showComments.
                        showComments(data.getData().getRows());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures go only to the base callback, so the list already shown stays
                        // as it was.
                        super.onFail(e);
                    }

                });
    }

    /**
     * Clears first, so a null rows list leaves an empty list and shows the empty view. refreshUI
     * runs in both branches only after the list has changed.
     */
    private void showComments(List<CommentBean> rows){
        comments.clear();
        if (rows != null){
            comments.addAll(rows);
            refreshUI();
        } else {
            refreshUI();
        }
        // A full redraw, since the list may have been replaced entirely.
        adapter.notifyDataSetChanged();
    }

    void refreshUI(){
        // getItemCount reads comments, so this must run after the list is updated. INVISIBLE
        // keeps the view's layout space.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

}
