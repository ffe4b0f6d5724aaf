/*
 * Shows news items in two lists, one awaiting audit and one already audited, fetched page by page
 * through GetAuthNewList and switched by two tab rows. Both lists share a single mode, pageNo and
 * totalPage. changeMode resets paging and fetches page 1 for the chosen mode, onLoadMore fetches
 * the next page, and onRefresh re-runs changeMode after a one-second delay. Each response goes to
 * initWaitList or initPassList, which show their own refresh layout, hide the other, and replace
 * or extend the matching list. Tapping an item opens NewsDetailActivity with its bean, and a
 * successful result from a pending item reloads the pending list.
 */
package com.welmenix.sursoft.module.workspace.audit.news;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.welmenix.sursoft.http.request.GetAuthNewList;
import com.welmenix.sursoft.http.response.NewsBean;
import com.welmenix.sursoft.http.response.NewsModel;
import com.welmenix.sursoft.module.workspace.audit.NewsAuditAdapter;
import com.welmenix.sursoft.module.workspace.audit.NewsDetailActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class NewNewsActivity extends MyActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    @BindView(R.id.passView)
    WrapRecyclerView passView;
    private NewsAuditAdapter passAdapter;
    private NewsAuditAdapter waitAdapter;
    @BindView(R.id.waitView)
    WrapRecyclerView waitView;
    @BindView(R.id.tvpass)
    TextView tvpass;
    @BindView(R.id.tvwait)
    TextView tvwait;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.rl_wait_refresh)
    SmartRefreshLayout waitRefreshLayout;
    @BindView(R.id.rl_pass_refresh)
    SmartRefreshLayout passRefreshLayout;

    /**
     * 0 selects the pending list and any other value the audited list; onLoadMore and onRefresh
     * read it to decide which request to repeat.
     */
    private int mode = 0;
    /**
     * Page to request next, shared by both lists; changeMode resets it to 1 and onLoadMore raises
     * it, even past totalPage, so it stays raised until the next reset.
     */
    private int pageNo = 1;
    /**
     * Rows per page, sent as the page size of every request.
     */
    private int paseSize = 10;
    /**
     * Page count from the latest response of either list; onLoadMore makes no request once pageNo
     * exceeds it.
     */
    private int totalPage = 1;
    /**
     * Backing rows for the audited and pending adapters; onItemClick reads them directly by
     * adapter position.
     */
    private List<NewsBean> passList = new ArrayList<>();
    private List<NewsBean> waitList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_news;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    protected void initView() {
        loadUnAuditNewsList();
    }

    @Override
    protected void initData() {
        passAdapter = new NewsAuditAdapter(this);
        passAdapter.setOnItemClickListener(this);
        passView.setAdapter(passAdapter);
        passAdapter.setData(passList);

        waitAdapter = new NewsAuditAdapter(this);
        waitAdapter.setOnItemClickListener(this);
        waitView.setAdapter(waitAdapter);
        waitAdapter.setData(waitList);

        // Each RecyclerView gets its own LinearLayoutManager because one layout manager cannot be
        // attached to two RecyclerViews at once.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        passView.setLayoutManager(manager);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        waitView.setLayoutManager(manager1);

        // Both refresh layouts share this listener, so onRefresh and onLoadMore choose the list by
        // mode rather than by which layout fired.
        waitRefreshLayout.setOnRefreshLoadMoreListener(this);
        passRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The tapped RecyclerView decides which list the position indexes; the lookup relies on
        // the adapter showing rows in the same order as that list.
        if (recyclerView == waitView) {
            NewsBean bean = waitList.get(position);
            Intent intent = new Intent(this, NewsDetailActivity.class);
            intent.putExtra("__NewsBean__", bean);
            // Only a pending item's detail screen can trigger a reload: RESULT_OK with non-null
            // data switches to the pending tab and reloads from page 1.
            startActivityForResult(intent, (resultCode, data) -> {
                if (resultCode == RESULT_OK && data != null) {
                    changeMode(0);
                }
            });

        } else {
            NewsBean bean = passList.get(position);
            Intent intent = new Intent(this, NewsDetailActivity.class);
            intent.putExtra("__NewsBean__", bean);
            // Audited items open the same detail screen, but its result is ignored and nothing
            // reloads.
            startActivityForResult(intent, (resultCode, data) -> {

            });

        }
    }

    /**
     * 加载待审核内容
     */
    private void loadUnAuditNewsList() {
        MyApplication myApplication=ActivityStackManager.getInstance().getApplication();
        myApplication.changeRootServer(myApplication);
        // Captures the page this request is for, because pageNo can change before the response
        // arrives.
        final int requestPage = pageNo;
        showDialog();
        // Status "0" asks for pending items of the school id held by DataCenter.
        EasyHttp.post(this).api(new GetAuthNewList()
                .setAllStatus("0")
                .setDeptId(DataCenter.getSchoolId())
                .setPageNum(pageNo)
                .setPageSize(paseSize))
                .request(new HttpCallback<HttpData<NewsModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<NewsModel> result) {
                        // Drops a response whose page is above the current pageNo; for example, a
                        // page-3 reply that arrives after changeMode reset pageNo to 1 is ignored.
                        if (requestPage > pageNo) {
                            return;
                        }
                        // requestPage, not pageNo, tells initWaitList whether to replace the list
                        // (page 1) or append to it.
                        initWaitList(result.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Rolls back a failed load-more so the next pull asks for the same page
                        // again: page 3 fails, pageNo drops to 2, and the next onLoadMore raises
                        // it back to 3. Page 1 is never rolled back.
                        if (requestPage == pageNo && pageNo > 1) {
                            pageNo--;
                        }
                    }
                });
    }


    /**
     * 加载审核过的内容列表
     */
    private void loadAuditNewsList() {
        MyApplication myApplication=ActivityStackManager.getInstance().getApplication();
        myApplication.changeRootServer(myApplication);
        final int requestPage = pageNo;
        showDialog();
        // Status "1,2" requests both statuses in one query to fill the audited list.
        EasyHttp.post(this).api(new GetAuthNewList()
                .setAllStatus("1,2")
                .setDeptId(DataCenter.getSchoolId())
                .setPageNum(pageNo)
                .setPageSize(paseSize))
                .request(new HttpCallback<HttpData<NewsModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<NewsModel> result) {
                        // Same guard as the pending load: discards a reply for a page above the
                        // current pageNo.
                        if (requestPage > pageNo) {
                            return;
                        }
                        initPassList(result.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (requestPage == pageNo && pageNo > 1) {
                            pageNo--;
                        }
                    }
                });
    }

    private void initPassList(NewsModel data, int page) {
        waitRefreshLayout.setVisibility(View.INVISIBLE);
        passRefreshLayout.setVisibility(View.VISIBLE);
        // totalPage is overwritten by whichever list answered last, which is also the list now
        // shown.
        totalPage = data.getTotalPage();
        // Page 1 replaces the rows and sets the empty view from the server total, so a total of 0
        // shows emptyView. Later pages only append and always hide it.
        if (page == 1) {
            passList.clear();
            passList.addAll(data.getRows());
            passAdapter.notifyDataSetChanged();
            if (data.getTotal() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        } else {
            passList.addAll(data.getRows());
            passAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Pending-list counterpart of initPassList: shows waitRefreshLayout, hides the audited one,
     * and fills waitList.
     */
    private void initWaitList(NewsModel data, int page) {
        waitRefreshLayout.setVisibility(View.VISIBLE);
        passRefreshLayout.setVisibility(View.INVISIBLE);
        totalPage = data.getTotalPage();
        if (page == 1) {
            waitList.clear();
            waitList.addAll(data.getRows());
            waitAdapter.notifyDataSetChanged();
            if (data.getTotal() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        } else {
            waitList.addAll(data.getRows());
            waitAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * llpass switches to the audited list and llwait to the pending list; any other id does
     * nothing.
     */
    @OnClick({R.id.llpass, R.id.llwait})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llpass:
                changeMode(1);
                break;
            case R.id.llwait:
                changeMode(0);
                break;
        }
    }

    /**
     * Resets paging before loading, so every tab switch, refresh, or successful pending-detail
     * result starts again at page 1. tvwait and tvpass mark which tab is active.
     */
    void changeMode(int mode) {
        this.mode = mode;

        pageNo = 1;
        totalPage = 1;
        if (mode == 0)//待审核消息
        {
            tvwait.setVisibility(View.VISIBLE);
            tvpass.setVisibility(View.INVISIBLE);
            loadUnAuditNewsList();
        } else {
            tvwait.setVisibility(View.INVISIBLE);
            tvpass.setVisibility(View.VISIBLE);
            loadAuditNewsList();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // After one second, raises pageNo and requests only while it is within totalPage. For
        // example, with totalPage 3, pageNo goes from 3 to 4 and no request is made.
        // finishLoadMore runs in both cases so the footer stops.
        postDelayed(() -> {
            pageNo++;
            if (pageNo <= totalPage) {
                if (mode == 0) {
                    loadUnAuditNewsList();
                } else {
                    loadAuditNewsList();
                }
            }
            refreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // After one second, re-runs changeMode with the current mode to reload page 1 of the
        // visible list, then ends the refresh animation without waiting for the response.
        postDelayed(() -> {
            changeMode(mode);
            refreshLayout.finishRefresh();
        }, 1000);
    }
}
