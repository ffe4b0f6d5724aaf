/*
 * Shows two paged lists of application audit items, one waiting for review (mode 0, request state
 * 2) and one already reviewed (mode 1, state 1), switched by two tab rows that share one
 * pageNo/totalPage pair. changeMode resets paging and calls the matching loader. Each loader posts
 * GetServiceHallFunctionListApi for the current page and passes the response to initWaitList or
 * initPassList, which refill or append the backing list and show the matching refresh layout.
 * Refresh and load-more from either layout act, after a one-second delay, on the list that mode
 * selects. Tapping a waiting row picks a detail screen by the item's type.
 */
package com.welmenix.sursoft.module.workspace.audit.app;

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
import com.welmenix.sursoft.http.request.GetServiceHallFunctionListApi;
import com.welmenix.sursoft.http.response.AuditFuncBean;
import com.welmenix.sursoft.http.response.AuditFuncModel;
import com.welmenix.sursoft.module.browser.AuditDetailActivity;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class AppAuditActivity extends MyActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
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

    private AppAuditAdapter passAdapter;
    private AppAuditAdapter waitAdapter;
    /**
     * 0 means the waiting list and any other value means the passed list. changeMode and
     * onLoadMore branch on it.
     */
    private int mode = 0;
    /**
     * Page being requested. Both lists share this counter, and changeMode resets it whenever the
     * list changes.
     */
    private int pageNo = 1;
    private int paseSize = 10;
    /**
     * Page count from the latest successful response. It limits how far onLoadMore advances.
     */
    private int totalPage = 1;
    /**
     * Backing lists given to the adapters in initData. The init*List methods clear or append to
     * them, then notify the matching adapter.
     */
    private List<AuditFuncBean> passList = new ArrayList<AuditFuncBean>();
    private List<AuditFuncBean> waitList = new ArrayList<AuditFuncBean>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_audit;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    protected void initView() {
        // The screen opens on page 1 of the waiting list, matching the default mode of 0.
        loadUnAuditActList();
    }

    @Override
    protected void initData() {
        passAdapter = new AppAuditAdapter(AppAuditActivity.this);
        passAdapter.setOnItemClickListener(this);
        passView.setAdapter(passAdapter);
        passAdapter.setData(passList);

        waitAdapter = new AppAuditAdapter(AppAuditActivity.this);
        waitAdapter.setOnItemClickListener(this);
        waitView.setAdapter(waitAdapter);
        waitAdapter.setData(waitList);

        LinearLayoutManager passManager = new LinearLayoutManager(AppAuditActivity.this);
        passView.setLayoutManager(passManager);
        LinearLayoutManager waitManager = new LinearLayoutManager(AppAuditActivity.this);
        waitView.setLayoutManager(waitManager);
        // Either layout's gestures come here. Which list is loaded depends on mode, not on the
        // layout that fired.
        waitRefreshLayout.setOnRefreshLoadMoreListener(this);
        passRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Compares view identity. Any list other than waitView is treated as the passed list.
        if (recyclerView == waitView) {
            AuditFuncBean bean = waitAdapter.getItem(position);
            // Type 1 opens AuditDetailActivity and type 2 opens AppAuditDetailActivity. Any other
            // type opens nothing and only shows a toast.
            if (bean.getType() == 1) {
                Intent detail = new Intent(AppAuditActivity.this, AuditDetailActivity.class);
                detail.putExtra("__AuditFuncBean__", bean);
                startActivityForResult(detail, (resultCode, data) -> {
                    // A RESULT_OK result with data reloads page 1 of the waiting list and
                    // reselects its tab through changeMode(0).
                    if (resultCode == RESULT_OK && data != null) {
                        changeMode(0);
                    }
                });
            } else if (bean.getType() == 2) {
                Intent detail = new Intent(AppAuditActivity.this, AppAuditDetailActivity.class);
                detail.putExtra("__AuditFuncBean__", bean);
                startActivityForResult(detail, (resultCode, data) -> {
                    if (resultCode == RESULT_OK && data != null) {
                        changeMode(0);
                    }
                });
            } else {
                ToastUtils.show("未知的应用类型");
            }
        } else {
            // Passed rows always open AppAuditDetailActivity, whatever their type.
            AuditFuncBean bean = passAdapter.getItem(position);
            Intent detail = new Intent(AppAuditActivity.this, AppAuditDetailActivity.class);
            detail.putExtra("__AuditFuncBean__", bean);
            startActivityForResult(detail, (resultCode, data) -> {

            });
        }
    }

    private void loadUnAuditActList() {
        // Before each request, changeRootServer is called on the application.
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        app.changeRootServer(app);
        // Keeps the page this request was sent for, so the callbacks can compare it with pageNo
        // when the response arrives.
        final int requestPage = pageNo;
        showDialog();
        // The waiting list is requested with state 2, while the passed list uses state 1.
        EasyHttp.post(this)
                .api(new GetServiceHallFunctionListApi().setState(2)
                        .setPageNum(pageNo)
                        .setPageSize(paseSize))
                .request(new HttpCallback<HttpData<AuditFuncModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<AuditFuncModel> data) {
                        // Ignores a response for a page past the current one. For example, page 4
                        // arriving after a refresh has reset pageNo to 1 is discarded rather than
                        // appended.
                        if (requestPage > pageNo) {
                            return;
                        }
                        initWaitList(data.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Rolls back the onLoadMore increment so the failed page is requested
                        // again next time: a failure on page 3 leaves pageNo at 2. Page 1 stays as
                        // it is, and so does a request that no longer matches pageNo.
                        if (requestPage == pageNo && pageNo > 1) {
                            pageNo--;
                        }
                    }
                });
    }

    /**
     * Same flow as loadUnAuditActList, but it asks for state 1 and fills the passed list.
     */
    private void loadAuditActList() {
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        app.changeRootServer(app);
        final int requestPage = pageNo;
        showDialog();
        EasyHttp.post(this)
                .api(new GetServiceHallFunctionListApi().setState(1)
                        .setPageNum(pageNo)
                        .setPageSize(paseSize))
                .request(new HttpCallback<HttpData<AuditFuncModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<AuditFuncModel> data) {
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
     * Shows the passed layout and hides the waiting one, then stores totalPage. Page 1 replaces
     * the list and later pages append to it.
     */
    private void initPassList(AuditFuncModel model, int page) {
        waitRefreshLayout.setVisibility(View.INVISIBLE);
        passRefreshLayout.setVisibility(View.VISIBLE);
        totalPage = model.getTotalPage();
        if (page == 1) {
            passList.clear();
            passList.addAll(model.getRows());
            passAdapter.notifyDataSetChanged();
            // Only page 1 decides the empty view, using the server's total. Later pages always
            // hide it.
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
     * Mirror of initPassList for the waiting list.
     */
    private void initWaitList(AuditFuncModel model, int page) {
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
     * Resetting to page 1 of 1 keeps the previous list's totalPage from affecting load-more on the
     * new one.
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
        // Runs one second later. The counter is incremented even past totalPage: with totalPage 1
        // and pageNo 1 it becomes 2, the check fails, and no request is sent.
        postDelayed(() -> {
            pageNo++;
            if (pageNo <= totalPage) {
                if (this.mode == 0) {
                    loadUnAuditActList();
                } else {
                    loadAuditActList();
                }
            }
            // The footer closes on the timer, independent of when the request finishes.
            refreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh reloads page 1 of whichever list is showing by calling changeMode with the
        // current mode.
        postDelayed(() -> {
            changeMode(this.mode);
            refreshLayout.finishRefresh();
        }, 1000);
    }
}
