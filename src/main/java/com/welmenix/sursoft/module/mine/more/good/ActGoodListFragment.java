/*
 * Shows the signed-in user's liked activities one page at a time in a pull-to-refresh list, and
 * opens an activity's web page on tap. loadData switches the root server, posts GetMyLikes for the
 * current pageNum, stores the page count it gets back in totalPage and passes the rows to
 * showLikes. showLikes either replaces the shared likes list (page 1) or appends to it, then
 * notifies the adapter, which reads that same list. Refresh resets pageNum to 1 and load-more
 * advances it, each after a one second delay.
 */
package com.welmenix.sursoft.module.mine.more.good;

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
import com.welmenix.sursoft.http.request.GetMyLikes;
import com.welmenix.sursoft.http.response.LikeBean;
import com.welmenix.sursoft.module.browser.SBActActivity;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ActGoodListFragment extends MyFragment implements OnRefreshLoadMoreListener, HandlerAction {

    @BindView(R.id.newsView)
    RecyclerView mRecyclerView;
    private List<LikeBean> likes = new ArrayList<>();
    private ActGoodListAdapter adapter;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;


    /**
     * Holds the current page, starting at 1. showLikes treats page 1 as a full reload.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Holds the page count from the last response. It stays 1 until the first response arrives, so
     * a load-more before then moves pageNum to 2 and sends no request.
     */
    private int totalPage = 1;


    public static ActGoodListFragment newInstance() {
        return new ActGoodListFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The adapter shares likes, so changes to it show only after notifyDataSetChanged.
        adapter = new ActGoodListAdapter(likes);
        mRecyclerView.setAdapter(adapter);
        adapter.setItemCilck(new GoodListAdapter.Cilck() {
            @Override
            public void onSetCilck(View v, int position) {
                //跳转到活动页
                if (v instanceof ConstraintLayout ) {
                    // Only taps on a ConstraintLayout, the row container the adapter reports,
                    // reach this check. A non-empty token opens the activity page; otherwise the
                    // login screen opens.
                    if (DataCenter.getToken().length() != 0) {
                        LikeBean likeBean = likes.get(position);
                        String urlPathFormat = "https://portal.example/8082/sursofth5/#/pages/activity/activity?" +
                                "token=%s&appAccessToken=%s&pid=%s&schoolId=%s&appName=%s" +
                                "&ifLike=%d&ifDiscuss=%d&ifShare=%d";
                        String weburl = String.format(urlPathFormat,
                                DataCenter.getToken(),
                                DataCenter.getAppAccessToken(),
                                likeBean.getPid(),
                                DataCenter.getSchoolId(),
                                "sx",
                                DataCenter.ifActivityLike,
                                DataCenter.ifActivityDiscuss,
                                DataCenter.ifActivityShare);

                        // Builds the same URL as weburl with the token left blank, and both are
                        // passed to SBActActivity.
                        String cacheurl = String.format(urlPathFormat,
                                "",
                                DataCenter.getAppAccessToken(),
                                likeBean.getPid(),
                                DataCenter.getSchoolId(),
                                "sx",
                                DataCenter.ifActivityLike,
                                DataCenter.ifActivityDiscuss,
                                DataCenter.ifActivityShare);

                        SBActActivity.start(getActivity(),weburl,cacheurl,likeBean.getActivityName(),likeBean.getActivityCoverPicture());

                    }else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        // The first page is loaded only after the adapter exists, because showLikes notifies it.
        loadData();

    }

    @Override
    protected void initData() {


    }




    /**
     * OnRefreshLoadMoreListener
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with totalPage 3 and pageNum 3, pageNum becomes 4 and no request goes out, but
        // the indicator still finishes. pageNum keeps growing on later pulls.
        postDelayed(() -> {
            pageNum++;
            if (pageNum <= totalPage){
                loadData();
            }
            mRefreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        postDelayed(() -> {
            // Back to page 1, so showLikes clears the list instead of appending.
            pageNum = 1;
            loadData();
            mRefreshLayout.finishRefresh();
        }, 1000);
    }

    private void loadData() {
        MyApplication main_app =ActivityStackManager.getInstance().getApplication();
        main_app.changeRootServer(main_app);

        EasyHttp.post(this)
                .api(new GetMyLikes().setPageNum(pageNum).setPageSize(pageSize))
                .request(new HttpCallback<HttpData<MyLikeModel>>(this) {

                    @Override
                    public void onSucceed(HttpData<MyLikeModel> data) {
                        // totalPage is set before showLikes runs, so the next load-more compares
                        // against the new count.
                        totalPage = data.getData().getTotalPage();
                        showLikes(data.getData().getRows());
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                    }
                });

    }

    private void showLikes(List<LikeBean> data) {
        // On page 1 the empty view shows only when the response has no rows. Later pages always
        // hide it, even when they add no rows.
        if (pageNum == 1){
            likes.clear();
            likes.addAll(data);
            if (likes.size() == 0){
                emptyView.setVisibility(View.VISIBLE);
            }else {
                emptyView.setVisibility(View.INVISIBLE);
            }

        }else {
            likes.addAll(data);
            emptyView.setVisibility(View.INVISIBLE);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the empty view when the adapter has no rows and hides it otherwise. It counts the
     * shared likes list through getItemCount.
     */
    void refreshUI() {
        //把与列表有关的UI在这里统一处理
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }

    }
}
