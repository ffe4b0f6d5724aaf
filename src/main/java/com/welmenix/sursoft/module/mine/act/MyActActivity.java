/*
 * Paged list of the activities the user has joined, using the shared collect layout. pageNum and
 * totalPage drive paging. Refresh resets to page 1 and load-more moves ahead one page. Each
 * response checks the page it asked for, so stale or failed loads do not corrupt the list. A row
 * opens the activity's web page, with the session values in the query.
 */
package com.welmenix.sursoft.module.mine.act;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.GetInvolvedActivityList;
import com.welmenix.sursoft.http.response.AlumniActivityBean;
import com.welmenix.sursoft.module.browser.SBActActivity;
import com.welmenix.sursoft.module.motion.MotionListAdapter;
import com.welmenix.sursoft.module.motion.TableDataInfo;
import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities the user joined, ten per page; a row opens the activity page.
 */
public class MyActActivity extends MyActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    private SmartRefreshLayout mRefreshLayout;
    private LinearLayout emptyView;
    private MotionListAdapter mAdapter;
    /**
     * The single list the adapter shows. Responses append to it, and a page-1 response clears it
     * first.
     */
    private final List<AlumniActivityBean> mList = new ArrayList<>();
    /**
     * The page last asked for, starting at 1. It only moves up on load-more, and back down on a
     * failure or a refresh.
     */
    private int pageNum = 1;
    /**
     * Starts at 1, so the first load-more before any response goes ahead only if the server allows
     * it.
     */
    private int totalPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    protected void initView() {
        setTitle("我的活动");
        emptyView = findViewById(R.id.emptyView);
        mRefreshLayout = findViewById(R.id.rl_status_refresh);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        RecyclerView recyclerView = findViewById(R.id.newsView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MotionListAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mAdapter.setData(mList);
        recyclerView.setAdapter(mAdapter);
        load();
    }

    private void load() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        // Captures the page this request is for, since pageNum may change before the reply
        // arrives.
        final int requestPage = pageNum;
        EasyHttp.post(this)
                .api(new GetInvolvedActivityList().setPageNum(pageNum).setPageSize(10))
                .request(new HttpCallback<HttpData<TableDataInfo>>(this) {
                    @Override
                    public void onSucceed(HttpData<TableDataInfo> data) {
                        // Drops a reply for a page past the current one. For example, if page 3 is
                        // pending and a refresh resets pageNum to 1, the page-3 rows are not
                        // appended.
                        if (requestPage > pageNum) {
                            return;
                        }
                        totalPage = data.getData().getTotalPage();
                        // A page-1 reply replaces the list, so a refresh does not duplicate rows.
                        if (requestPage == 1) {
                            mList.clear();
                        }
                        mList.addAll(data.getData().getRows());
                        mAdapter.setData(mList);
                        // The empty view shows only when no rows have arrived at all, not when a
                        // later page is empty.
                        emptyView.setVisibility(mList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Steps back after a failed later page, so the next load-more asks for the
                        // same page again. A failed page 1 stays at 1.
                        if (requestPage == pageNum && pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        AlumniActivityBean bean = mList.get(position);
        // The format has five %s and three %d arguments. The like, discuss and share flags fill
        // the %d slots.
        String url = "https://campus.example/8082/h5/#/pages/activity/activity?token=%s&appAccessToken=%s&pid=%s&schoolId=%s&appName=%s&ifLike=%d&ifDiscuss=%d&ifShare=%d";
        SBActActivity.start(this,
                String.format(url, DataCenter.getToken(), DataCenter.getAppAccessToken(), bean.getPid(), DataCenter.getSchoolId(), "sx", DataCenter.ifActivityLike, DataCenter.ifActivityDiscuss, DataCenter.ifActivityShare),
                String.format(url, "", DataCenter.getAppAccessToken(), bean.getPid(), DataCenter.getSchoolId(), "sx", DataCenter.ifActivityLike, DataCenter.ifActivityDiscuss, DataCenter.ifActivityShare),
                bean.getActivityName(), bean.getActivityCoverPicture());
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // pageNum increases even when nothing loads. For example, with totalPage 3 and pageNum 3,
        // it becomes 4 and no request is sent.
        if (++pageNum <= totalPage) {
            load();
        }
        // Ends the load-more animation right away, without waiting for the response.
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting before load makes that request's requestPage 1, so its reply clears the list.
        pageNum = 1;
        load();
        mRefreshLayout.finishRefresh();
    }
}
