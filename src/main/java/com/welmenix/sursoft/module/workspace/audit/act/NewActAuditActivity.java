/*
 * Shows two paged lists of activity audit records, one waiting for review (mode 0, request state
 * 0) and one already reviewed (mode 1, state 1), switched by two tab rows that share one
 * pageNo/totalPage pair. changeMode resets paging and calls the matching loader. Each loader posts
 * GetExamineActList for the current page and hands the response to initWaitList or initPassList,
 * which refill or append the backing list and show the matching refresh layout. Refresh and
 * load-more from either layout act, after a one-second delay, on the list that mode selects.
 * Tapping a row opens ActAuditDetailActivity with the bean as an extra.
 */
package com.welmenix.sursoft.module.workspace.audit.act;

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
import com.welmenix.sursoft.http.request.GetExamineActList;
import com.welmenix.sursoft.http.response.ExamineActBean;
import com.welmenix.sursoft.http.response.ExamineActModel;
import com.welmenix.sursoft.module.workspace.audit.ActAuditAdapter;
import com.welmenix.sursoft.module.workspace.audit.ActAuditDetailActivity;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class NewActAuditActivity extends MyActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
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

    private ActAuditAdapter passAdapter;
    private ActAuditAdapter waitAdapter;
    /**
     * Selects which list the shared paging fields belong to. 0 is the waiting list and any other
     * value is the passed list, as tested in changeMode and onLoadMore.
     */
    private int mode = 0;
    /**
     * Page being requested. One counter serves both lists, so every switch between lists goes
     * through changeMode, which resets it to 1.
     */
    private int pageNo = 1;
    /**
     * Row count sent as the page size with every request in either mode.
     */
    private int paseSize = 10;
    /**
     * Page count from the last successful response. onLoadMore sends no request once pageNo passes
     * it.
     */
    private int totalPage = 1;
    /**
     * The init*List methods clear and append to these lists, then call notifyDataSetChanged on the
     * adapter that was given the list in initData.
     */
    private List<ExamineActBean> passList = new ArrayList<ExamineActBean>();
    private List<ExamineActBean> waitList = new ArrayList<ExamineActBean>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_act_audit;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    protected void initView() {
        // The first load is page 1 of the waiting list, matching the default mode of 0.
        loadUnAuditActList();
    }

    @Override
    protected void initData() {
        passAdapter = new ActAuditAdapter(NewActAuditActivity.this);
        passAdapter.setOnItemClickListener(this);
        passView.setAdapter(passAdapter);
        passAdapter.setData(passList);

        waitAdapter = new ActAuditAdapter(NewActAuditActivity.this);
        waitAdapter.setOnItemClickListener(this);
        waitView.setAdapter(waitAdapter);
        waitAdapter.setData(waitList);

        LinearLayoutManager passManager = new LinearLayoutManager(NewActAuditActivity.this);
        passView.setLayoutManager(passManager);
        LinearLayoutManager waitManager = new LinearLayoutManager(NewActAuditActivity.this);
        waitView.setLayoutManager(waitManager);
        // Both layouts report to this activity. onRefresh and onLoadMore therefore act on the list
        // chosen by mode, not on the layout that fired.
        waitRefreshLayout.setOnRefreshLoadMoreListener(this);
        passRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Lists are told apart by view identity. Any list other than waitView falls into the
        // passed-list branch.
        if (recyclerView == waitView) {
            ExamineActBean bean = waitAdapter.getItem(position);
            Intent detail = new Intent(NewActAuditActivity.this, ActAuditDetailActivity.class);
            detail.putExtra("__ExamineActBean__", bean);
            // When the detail screen returns RESULT_OK with data, changeMode(0) reloads page 1 of
            // the waiting list and shows the waiting tab again.
            startActivityForResult(detail, (resultCode, data) -> {
                if (resultCode == RESULT_OK && data != null) {
                    changeMode(0);
                }
            });
        } else {
            ExamineActBean bean = passAdapter.getItem(position);
            Intent detail = new Intent(NewActAuditActivity.this, ActAuditDetailActivity.class);
            detail.putExtra("__ExamineActBean__", bean);
            startActivityForResult(detail, (resultCode, data) -> {

            });
        }
    }

    private void loadUnAuditActList() {
        // changeRootServer is called on the application before each request on this screen.
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        app.changeRootServer(app);
        // Records the page this request is for, so the callbacks can tell whether pageNo changed
        // while the request was in flight.
        final int requestPage = pageNo;
        showDialog();
        EasyHttp.post(this)
                .api(new GetExamineActList().setState(0)
                        .setPageNum(pageNo)
                        .setPageSize(paseSize))
                .request(new HttpCallback<HttpData<ExamineActModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<ExamineActModel> data) {
                        // Drops responses for a page past the current one. For example, if
                        // load-more sent page 3 and a refresh then reset pageNo to 1, the late
                        // page-3 rows are discarded instead of being appended.
                        if (requestPage > pageNo) {
                            return;
                        }
                        initWaitList(data.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Undoes the increment from onLoadMore so the next load-more asks for the
                        // same page again. If page 2 fails, pageNo goes back to 1 and the next
                        // scroll requests 2. Page 1 is never decremented, and neither is a request
                        // whose page no longer matches pageNo.
                        if (requestPage == pageNo && pageNo > 1) {
                            pageNo--;
                        }
                    }
                });
    }

    /**
     * Same flow as loadUnAuditActList, but it asks for state 1 and passes the result to
     * initPassList.
     */
    private void loadAuditActList() {
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        app.changeRootServer(app);
        final int requestPage = pageNo;
        showDialog();
        EasyHttp.post(this)
                .api(new GetExamineActList().setState(1)
                        .setPageNum(pageNo)
                        .setPageSize(paseSize))
                .request(new HttpCallback<HttpData<ExamineActModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<ExamineActModel> data) {
                        if (requestPage > pageNo) {
                            return;
                        }
                        initPassList(data.getData(), requestPage);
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

    /**
     * Shows the passed layout, hides the waiting one and stores totalPage. It then replaces the
     * list for page 1 or appends to it for later pages.
     */
    private void initPassList(ExamineActModel model, int page) {
        waitRefreshLayout.setVisibility(View.INVISIBLE);
        passRefreshLayout.setVisibility(View.VISIBLE);
        totalPage = model.getTotalPage();
        if (page == 1) {
            passList.clear();
            passList.addAll(model.getRows());
            passAdapter.notifyDataSetChanged();
            // Whether the empty view shows depends on the server's total, not on the row count,
            // and is decided only on page 1. Appended pages always hide it.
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
     * Mirror of initPassList for the waiting list and its layout.
     */
    private void initWaitList(ExamineActModel model, int page) {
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
     * Resets paging to page 1 of 1 before loading, so the other list's totalPage cannot allow or
     * block load-more. The tab labels are swapped to mark the selected list.
     */
    void changeMode(int mode) {
        this.mode = mode;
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

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The body runs after one second. pageNo is incremented even when no request follows: with
        // totalPage 2 and pageNo 2 it becomes 3, the check 3 <= 2 fails, and nothing is sent.
        postDelayed(() -> {
            pageNo++;
            if (pageNo <= totalPage) {
                if (this.mode == 0) {
                    loadUnAuditActList();
                } else {
                    loadAuditActList();
                }
            }
            // The load-more footer closes when the timer fires, not when the request returns.
            refreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh reloads page 1 of the current list by calling changeMode again with the same
        // mode.
        postDelayed(() -> {
            changeMode(this.mode);
            refreshLayout.finishRefresh();
        }, 1000);
    }
}
