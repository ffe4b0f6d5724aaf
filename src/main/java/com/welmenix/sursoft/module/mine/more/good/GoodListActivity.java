/*
 * Shows the user's liked activities in one list with no paging. Tapping a row's LinearLayout sends
 * a like update, and tapping its ConstraintLayout opens the activity's web page. loadData switches
 * the root server, posts GetMyLikes and passes the returned list to showLikes. showLikes refills
 * the shared likes list the adapter reads and then notifies the adapter. Pull-to-refresh reloads
 * the list after one second.
 */
package com.welmenix.sursoft.module.mine.more.good;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.welmenix.base.action.HandlerAction;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.model.HttpListData;
import com.welmenix.sursoft.http.request.GetMyLikes;
import com.welmenix.sursoft.http.request.UpdateLikesByIDApi;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.LikeBean;
import com.welmenix.sursoft.module.browser.SBActActivity;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class GoodListActivity extends MyActivity implements OnRefreshLoadMoreListener, HandlerAction {
    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;
    /** 顶部测距 */
    private int topMargin;
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_status_list)
    WrapRecyclerView mRecyclerView;
    @BindView(R.id.emtpyView1)
    LinearLayout emtpyView;

    /**
     * This list is shared with the adapter, and only showLikes changes it.
     */
    private List<LikeBean> likes = new ArrayList<>();
    GoodListAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_list;
    }

    @Override
    protected void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter shares likes, so showLikes changes it in place and then notifies.
        adapter = new GoodListAdapter(likes);
        mRecyclerView.setAdapter(adapter);
        adapter.setItemCilck(new GoodListAdapter.Cilck() {
            @Override
            public void onSetCilck(View v, int position) {
                // The type of the reported view chooses the action: a LinearLayout sends a like
                // update, a ConstraintLayout opens the page, and any other view is ignored.
                if (v instanceof LinearLayout) {
                    //点赞
                    LikeBean likeBean = likes.get(position);
                    int likesCount = Integer.valueOf(likeBean.getLikes());
                    // Posts UpdateLikesByIDApi with the row's pid. The success callback is empty,
                    // so the shown list is neither reloaded nor changed here.
                    EasyHttp.post(GoodListActivity.this)
                            .api(new UpdateLikesByIDApi().setPid(likeBean.getPid()))
                            .request(new HttpCallback<HttpData<CommonBean>>(GoodListActivity.this) {

                                @Override
                                public void onSucceed(HttpData<CommonBean> data) {

                                }
                            });
                } else if(v instanceof ConstraintLayout) {
                    // A non-empty token opens the activity page; otherwise the login screen opens.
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

                        // Builds the cache URL, which repeats weburl with an empty token.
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
                        startActivity(new Intent(GoodListActivity.this, LoginActivity.class));
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        // showLikes uses adapter, which initData creates, so the adapter must exist by the time
        // the response arrives.
        loadData();
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // After one second the indicator is stopped first, and then the list reloads.
        postDelayed(() -> {
            mRefreshLayout.finishRefresh();
            loadData();
        }, 1000);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }

    private void loadData() {
        MyApplication main_app =ActivityStackManager.getInstance().getApplication();
        main_app.changeRootServer(main_app);
        // Unlike the fragment, this request sets no page number or page size, and the reply is
        // read as a plain list.
        EasyHttp.post(this)
                .api(new GetMyLikes().getApi())
                .request(new HttpCallback<HttpListData<LikeBean>>(this) {



                    @Override
                    public void onSucceed(HttpListData<LikeBean> data) {
                        showLikes(data.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);

                    }
                });

    }

    /**
     * The list is always cleared. When data is null it stays empty and refreshUI is skipped, so
     * the empty view keeps its previous state.
     */
    private void showLikes(List<LikeBean> data) {
        likes.clear();
        if (data != null) {
            likes.addAll(data);
            // refreshUI must run after addAll, because it counts rows through the adapter, which
            // reads likes.
            refreshUI();
        }


        adapter.notifyDataSetChanged();
    }

    void refreshUI() {
        //把与列表有关的UI在这里统一处理
        if (adapter.getItemCount() == 0) {
            emtpyView.setVisibility(View.VISIBLE);
        } else {
            emtpyView.setVisibility(View.INVISIBLE);
        }

    }
}
