/*
 * Shows the system notice list. Its pull-to-refresh refetches the list from the server, while
 * pull-up only closes its indicator. initView wires the adapter to mDataSource and starts the
 * first fetch. loadData posts a GetSysmessage request through EasyHttp, and on success showNotices
 * replaces the list contents in place and tells the adapter to redraw. Item clicks and the title
 * bar's title and right taps do nothing; the left tap finishes the screen.
 */
package com.welmenix.sursoft.module.bugu.notice;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.base.action.HandlerAction;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpListData;
import com.welmenix.sursoft.http.request.GetSysmessage;
import com.welmenix.sursoft.http.response.SysmessageModel;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息通知列表
 */

public class NoticeActivity extends MyActivity implements OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener,
        HandlerAction {
    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_status_list)
    WrapRecyclerView mRecyclerView;

    private NoticeAdapter mAdapter;
    /**
     * This same list instance is handed to the adapter in initView. showNotices changes it in
     * place, so reassigning the field would disconnect the adapter.
     */
    List<SysmessageModel> mDataSource = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initView() {
        mAdapter = new NoticeAdapter(NoticeActivity.this);
        mAdapter.setOnItemClickListener(NoticeActivity.this);
        // This hands over the same list instance that showNotices later edits.
        mAdapter.setData(mDataSource);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadMoreListener(NoticeActivity.this);

        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        // The first fetch starts as soon as the views are wired, because initData is empty.
        loadData();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {/**上拉加载 事件*/
        // No data is fetched on load-more; after one second the indicator simply closes.
        postDelayed(() -> mRefreshLayout.finishLoadMore(),1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {/**下拉刷新 事件*/
        // After a one-second delay, the refresh starts a new request and closes the indicator at
        // once, without waiting for the response.
        postDelayed(() -> {
            loadData();
            mRefreshLayout.finishRefresh();
        }, 1000);
    }
    public void loadData()
    {
        // The loading dialog is shown before the request goes out.
        showDialog();
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        // changeRootServer is called on the application before posting, so the request goes
        // through whatever root it sets.
        app.changeRootServer(app);
        EasyHttp.post(this)
                .api(new GetSysmessage().getApi())
                .request(new HttpCallback<HttpListData<SysmessageModel>>(this) {
                    @Override
                    public void onSucceed(HttpListData<SysmessageModel> data) {
                        // A null list from the response empties the screen, because showNotices
                        // clears the list first.
                        showNotices(data.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the base callback handles the error, and the current list is
                        // left unchanged.
                        super.onFail(e);
                    }
                });
    }

    /**
     * 用返回的消息数据刷新列表
     */
    private void showNotices(List<SysmessageModel> props) {
        // Clearing first and then adding keeps the adapter's list instance. Duplicates across
        // fetches never build up, because each success replaces the whole contents.
        mDataSource.clear();
        if(props!=null){
            mDataSource.addAll(props);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }




}
