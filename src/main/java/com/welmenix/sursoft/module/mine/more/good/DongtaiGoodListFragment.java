/*
 * Shows a list screen with pull-to-refresh whose empty view initView makes visible. The refresh
 * and load-more callbacks only stop their indicators after one second and request no data.
 */
package com.welmenix.sursoft.module.mine.more.good;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welmenix.base.action.HandlerAction;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyFragment;
import com.welmenix.sursoft.http.response.LikeBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class DongtaiGoodListFragment extends MyFragment implements OnRefreshLoadMoreListener, HandlerAction {

    @BindView(R.id.dongtaiView)
    RecyclerView mRecyclerView;
    private List<LikeBean> likes = new ArrayList<>();
    private ActGoodListAdapter adapter;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;


    public static DongtaiGoodListFragment newInstance() {
        return new DongtaiGoodListFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dongtai;
    }

    @Override
    protected void initView() {
        refreshUI();

    }

    @Override
    protected void initData() {


    }

    /**
     * OnRefreshLoadMoreListener
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Stops the load-more indicator after a one second delay and loads nothing.
        postDelayed(() -> {
            mRefreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        postDelayed(() -> {
            mRefreshLayout.finishRefresh();
        }, 1000);
    }


    /**
     * Makes the empty view visible whatever the list holds.
     */
    void refreshUI() {
        //把与列表有关的UI在这里统一处理
        emptyView.setVisibility(View.VISIBLE);

    }
}
