/*
 * Shows organization audit records in two paged lists, one pending (request state 0) and one
 * already reviewed (state 1), switched by two tab buttons. changeMode resets the shared paging
 * fields and requests page 1 through loadUnAuditActList or loadAuditActList. Their callbacks hand
 * each page to initWaitList or initPassList, which fill the list and choose which refresh layout
 * is visible. Pull-to-refresh and load-more from either SmartRefreshLayout come back to this one
 * activity and act on whichever list mode names. Tapping a row opens OrgAuditDetailActivity, and a
 * confirmed result from the pending tab reloads that tab.
 */
package com.welmenix.sursoft.module.workspace.audit.org;

import android.app.Activity;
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
import com.welmenix.sursoft.http.request.GetExamineOrgList;
import com.welmenix.sursoft.http.response.ExamineOrgBean;
import com.welmenix.sursoft.http.response.ExamineOrgModel;
import com.welmenix.sursoft.module.workspace.audit.OrgAuditAdapter;
import com.welmenix.sursoft.module.workspace.audit.OrgAuditDetailActivity;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>desc: 机构审核<p/>
 */
public class NewOrgAuditActivity extends MyActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
    @BindView(R.id.passView)
    WrapRecyclerView passView;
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

    private int mode = 0;        // 0 待审核，1 已审核
    /**
     * Next page to request, counted from 1; both lists share it, so changeMode resets it whenever
     * the tab changes or a list is reloaded.
     */
    private int pageNo = 1;
    private int paseSize = 10;
    /**
     * Page count from the latest successful response of either list; load-more sends no request
     * once pageNo goes past it.
     */
    private int totalPage = 1;

    /**
     * These lists are handed to the adapters in initData and later changed in place by
     * initPassList and initWaitList, which then notify the matching adapter.
     */
    private List<ExamineOrgBean> passList = new ArrayList<>();
    private List<ExamineOrgBean> waitList = new ArrayList<>();
    private OrgAuditAdapter passAdapter;
    private OrgAuditAdapter waitAdapter;

    @Override
    protected void initView() {
        // Starts on the pending tab with page 1, which matches the initial mode value of 0.
        loadUnAuditActList();
    }

    @Override
    protected void initData() {
        passAdapter = new OrgAuditAdapter(this);
        passAdapter.setOnItemClickListener(this);
        passView.setAdapter(passAdapter);
        passAdapter.setData(passList);

        waitAdapter = new OrgAuditAdapter(this);
        waitAdapter.setOnItemClickListener(this);
        waitView.setAdapter(waitAdapter);
        waitAdapter.setData(waitList);

        // Each RecyclerView gets its own LinearLayoutManager, because one manager cannot be
        // attached to two views at once.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        passView.setLayoutManager(manager);

        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        waitView.setLayoutManager(manager1);
        // Both refresh layouts share this listener; onRefresh and onLoadMore ignore which layout
        // fired and use mode instead.
        waitRefreshLayout.setOnRefreshLoadMoreListener(this);
        passRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The clicked RecyclerView decides which adapter the position belongs to, since one
        // listener serves both lists.
        if (recyclerView == waitView) {
            ExamineOrgBean bean = waitAdapter.getItem(position);
            Intent intent = new Intent(this, OrgAuditDetailActivity.class);
            intent.putExtra("__ExamineOrgBean__", bean);
            // Only RESULT_OK with non-null data reloads the pending list from page 1.
            startActivityForResult(intent, (resultCode, data) -> {
                if (resultCode == Activity.RESULT_OK && null != data) {
                    changeMode(0);
                }
            });
        } else {
            ExamineOrgBean bean = passAdapter.getItem(position);
            Intent intent = new Intent(this, OrgAuditDetailActivity.class);
            intent.putExtra("__ExamineOrgBean__", bean);
            // Results returned to the reviewed tab are ignored.
            startActivityForResult(intent, (resultCode, data) -> {

            });
        }
    }

    private void loadUnAuditActList() {
        //变更全局当前服务器
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        app.changeRootServer(app);

        // Captures the page this request asks for, so the callbacks can compare it with pageNo,
        // which may have changed by the time they run.
        final int requestPage = pageNo;
        showDialog();
        EasyHttp.post(this)
                .api(new GetExamineOrgList()
                        .setState(0)
                        .setPageNum(pageNo)
                        .setPageSize(paseSize)
                )
                .request(new HttpCallback<HttpData<ExamineOrgModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<ExamineOrgModel> result) {
                        // Drops a response for a page past the current one, e.g. page 3 still in
                        // flight after a refresh has reset pageNo to 1.
                        if (requestPage > pageNo) return;
                        ExamineOrgModel model = result.getData();
                        initWaitList(model, requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // If the current page fails and it is past the first, pageNo is rolled
                        // back so the next load-more asks for it again: a failed page 2 leaves
                        // pageNo at 1.
                        if (requestPage == pageNo && pageNo > 1) pageNo--;
                    }
                });

    }

    private void loadAuditActList() {
        //变更全局当前服务器
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        app.changeRootServer(app);

        // Same flow as loadUnAuditActList, but it asks for state 1 and passes the result to
        // initPassList.
        final int requestPage = pageNo;
        showDialog();
        EasyHttp.post(this)
                .api(new GetExamineOrgList()
                        .setState(1)
                        .setPageNum(pageNo)
                        .setPageSize(paseSize)
                )
                .request(new HttpCallback<HttpData<ExamineOrgModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<ExamineOrgModel> result) {
                        if (requestPage > pageNo) return;
                        ExamineOrgModel model = result.getData();
                        initPassList(model, requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (requestPage == pageNo && pageNo > 1) pageNo--;
                    }
                });
    }

    /**
     * Makes the reviewed list the visible one. Page 1 replaces its rows and shows emptyView only
     * when the total is 0, while later pages are appended and always hide emptyView.
     */
    private void initPassList(ExamineOrgModel model, int page) {
        waitRefreshLayout.setVisibility(View.INVISIBLE);
        passRefreshLayout.setVisibility(View.VISIBLE);
        // Overwrites the shared totalPage, so it reflects whichever list answered last.
        totalPage = model.getTotalPage();
        if (page == 1) {
            passList.clear();
            passList.addAll(model.getRows());
            passAdapter.notifyDataSetChanged();
            if (model.getTotal() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        } else {
            passList.addAll(model.getRows());
            passAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Mirror of initPassList for the pending list, waitAdapter and the wait refresh layout.
     */
    private void initWaitList(ExamineOrgModel model, int page) {
        waitRefreshLayout.setVisibility(View.VISIBLE);
        passRefreshLayout.setVisibility(View.INVISIBLE);
        totalPage = model.getTotalPage();
        if (page == 1) {
            waitList.clear();
            waitList.addAll(model.getRows());
            waitAdapter.notifyDataSetChanged();
            if (model.getTotal() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        } else {
            waitList.addAll(model.getRows());
            waitAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_org_audit;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    /**
     * Tab buttons: llwait selects the pending list and llpass the reviewed one.
     */
    @OnClick({R.id.llwait, R.id.llpass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llwait:
                changeMode(0);
                break;
            case R.id.llpass:
                changeMode(1);
                break;
        }
    }

    /**
     * Switches to list m (0 is pending, any other value is reviewed), resets paging to page 1 and
     * swaps which tab indicator text is visible before loading. Refresh and the detail screen's
     * result also call it to reload the current tab.
     */
    void changeMode(int m) {
        mode = m;
        pageNo = 1;
        totalPage = 1;
        if (mode == 0) {
            tvwait.setVisibility(View.VISIBLE);
            tvpass.setVisibility(View.INVISIBLE);
            loadUnAuditActList();
        } else {
            tvwait.setVisibility(View.INVISIBLE);
            tvpass.setVisibility(View.VISIBLE);
            loadAuditActList();
        }
    }

    //SmartRefreshLayout

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Runs after a one-second delay. pageNo is advanced before the check: with totalPage 3,
        // pageNo 2 becomes 3 and page 3 is loaded, while pageNo 3 becomes 4 and nothing is
        // requested. finishLoadMore is called in both cases, right after the request is sent and
        // before its answer arrives.
        postDelayed(() -> {
            if (++pageNo <= totalPage) {
                if (mode == 0) {
                    loadUnAuditActList();
                } else {
                    loadAuditActList();
                }
            }
            refreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // After one second, reloads page 1 of the current tab by calling changeMode again with the
        // unchanged mode.
        postDelayed(() -> {
            changeMode(mode);
            refreshLayout.finishRefresh();
        }, 1000);
    }
}
