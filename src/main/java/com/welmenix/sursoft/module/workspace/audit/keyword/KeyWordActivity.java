/*
 * Shows a keyword audit screen with two tabs: keywords requested with state 2, which can be
 * approved or rejected, and keywords requested with state 1. Both tabs share one pageNo/totalPage
 * pair, and the mode field decides which list a load, refresh or load-more fills. Each request
 * captures its page number so that late replies and failures leave the paging counters consistent.
 * Approving or rejecting a row in the state-2 list posts an audit request, then reloads that list
 * from page 1. Tab clicks and pull-to-refresh both go through changeMode, which resets paging
 * before loading.
 */
package com.welmenix.sursoft.module.workspace.audit.keyword;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.KeywordAuditApi;
import com.welmenix.sursoft.http.request.KeywordListApi;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.KeywordBean;
import com.welmenix.sursoft.http.response.KeywordModel;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class KeyWordActivity extends MyActivity
        implements OnRefreshLoadMoreListener {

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

    /**
     * Each adapter is given this activity's own list, so the init methods fill the list in place
     * and then call notifyDataSetChanged.
     */
    private KeyWordAdapter waitAdapter;
    private KeyWordAdapter passAdapter;

    /**
     * Selects the tab: 0 loads state 2 into waitList, and 1 loads state 1 into passList.
     */
    private int mode = 0; // 0 待审 1 通过
    /**
     * Shared by both tabs; changeMode and actAudit put it back to 1, and a failed load-more moves
     * it back down.
     */
    private int pageNo = 1;
    private int paseSize = 10;
    /**
     * Taken from the last successful reply of either tab; onLoadMore compares the next page
     * against it.
     */
    private int totalPage = 1;
    private List<KeywordBean> passList = new ArrayList<>();
    private List<KeywordBean> waitList = new ArrayList<>();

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
        loadUnAuditActList();
    }

    @Override
    protected void initData() {
        passAdapter = new KeyWordAdapter(this);
        passView.setAdapter(passAdapter);
        passAdapter.setData(passList);
        waitAdapter = new KeyWordAdapter(this);
        waitView.setAdapter(waitAdapter);
        waitAdapter.setData(waitList);
        LinearLayoutManager passManager = new LinearLayoutManager(this);
        passView.setLayoutManager(passManager);
        LinearLayoutManager otherManager = new LinearLayoutManager(this);
        waitView.setLayoutManager(otherManager);

        // Only the state-2 list can be audited. The row index is looked up in waitList, the "ok"
        // tag sends state 1, and any other tag sends state 4.
        waitAdapter.setItemCilck(new KeyWordAdapter.Cilck() {
            @Override
            public void onSetCilck(View view, int index, String clickfrom) {
                KeywordBean bean = waitList.get(index);
                if (clickfrom.equals("ok")) { //通过
                    actAudit(bean.getPid(), 1);
                } else {//驳回
                    actAudit(bean.getPid(), 4);
                }

            }
        });

        // Both refresh layouts share this listener, so onRefresh and onLoadMore use mode to decide
        // which list to reload.
        waitRefreshLayout.setOnRefreshLoadMoreListener(this);
        passRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Posts the new state for one keyword, with the department set from DataCenter.getSchoolId().
     * On success it shows the server message and reloads the state-2 list from page 1, so the
     * audited entry is dropped from the screen.
     */
    public void actAudit(String pid, int state) {
        MyApplication application= ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        showDialog();
        KeywordAuditApi itAuditApi = new KeywordAuditApi()
                .setPid(pid)
                .setState(state)
                .setDeptId(DataCenter.getSchoolId());
        EasyHttp.post(this)
                .api(itAuditApi)
                .request(new HttpCallback<HttpData<CommonBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        toast(data.getMessage());
                        pageNo = 1;
                        loadUnAuditActList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * load 待审核关键词
     */
    private void loadUnAuditActList() {
        MyApplication application= ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        // The page is captured when the request is sent, because pageNo can change before the
        // reply arrives (through load-more, a tab switch or an audit).
        final int requestPage = pageNo;
        showDialog();
        KeywordListApi itApi = new KeywordListApi()
                .setState(2)
                .setPageNum(pageNo)
                .setPageSize(paseSize);
        EasyHttp.post(this)
                .api(itApi)
                .request(new HttpCallback<HttpData<KeywordModel>>(this) {

                    @Override
                    public void onSucceed(HttpData<KeywordModel> data) {
                        // Drops a reply for a page beyond the current counter. For example, if
                        // page 3 is in flight and the user switches tabs, pageNo becomes 1; since
                        // 3 > 1, the late rows are not appended to the new list.
                        if (requestPage > pageNo) {
                            return;
                        }
                        KeywordModel list = data.getData();
                        initWaitList(list, requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Undoes the increment made by onLoadMore so that the next load-more asks
                        // for the same page again. For example, if page 2 fails, pageNo goes back
                        // to 1. Page 1 is never decremented.
                        if (requestPage == pageNo && pageNo > 1) {
                            pageNo--;
                        }
                    }
                });
    }

    /**
     * load 已审核关键词
     */
    private void loadAuditActList() {
        MyApplication application= ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        // Mirrors loadUnAuditActList, with the same stale-reply and rollback handling, but
        // requests state 1 and fills passList.
        final int requestPage = pageNo;
        showDialog();
        KeywordListApi itApi = new KeywordListApi()
                .setState(1)
                .setPageNum(pageNo)
                .setPageSize(paseSize);
        EasyHttp.post(this)
                .api(itApi)
                .request(new HttpCallback<HttpData<KeywordModel>>(this) {

                    @Override
                    public void onSucceed(HttpData<KeywordModel> data) {
                        if (requestPage > pageNo) {
                            return;
                        }
                        KeywordModel list = data.getData();
                        initPassList(list, requestPage);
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
     * Shows the state-1 layout and hides the other one. Page 1 replaces the list contents, and any
     * later page appends to them.
     */
    private void initPassList(KeywordModel list, int page) {
        waitRefreshLayout.setVisibility(View.INVISIBLE);
        passRefreshLayout.setVisibility(View.VISIBLE);
        totalPage = list.getTotalPage();
        if (page == 1) {
            passList.clear();
            passList.addAll(list.getRows());
            passAdapter.notifyDataSetChanged();
            // The empty view is shown only when the first page reports a total of 0. An appended
            // page always hides it.
            if (list.getTotal() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        } else {
            passList.addAll(list.getRows());
            passAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same as initPassList, but makes the state-2 layout visible and fills waitList.
     */
    private void initWaitList(KeywordModel list, int page) {
        waitRefreshLayout.setVisibility(View.VISIBLE);
        passRefreshLayout.setVisibility(View.INVISIBLE);
        totalPage = list.getTotalPage();
        if (page == 1) {
            waitList.clear();
            waitList.addAll(list.getRows());
            waitAdapter.notifyDataSetChanged();
            if (list.getTotal() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        } else {
            waitList.addAll(list.getRows());
            waitAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.llwait, R.id.llpass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llpass:
                changeMode(1);
                break;
            case R.id.llwait:
                changeMode(0);
                break;
            default:
                break;
        }
    }

    /**
     * Resets both paging counters before loading, so the first reply of the chosen tab sets
     * totalPage again. The tab indicator text of the chosen mode is made visible.
     */
    void changeMode(int modes) {
        mode = modes;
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
        // Waits 1000 ms, then advances the page. A request is sent only while the new page is
        // within totalPage; for example, with totalPage 3 and pageNo 3, pageNo becomes 4 and
        // nothing is loaded.
        postDelayed(() -> {
            pageNo++;
            if (pageNo <= totalPage) {
                if (mode == 0) {
                    loadUnAuditActList();
                } else {
                    loadAuditActList();
                }
            }
            // Called whether or not a request went out, so the load-more indicator always stops
            // after the delay.
            refreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        postDelayed(() -> {
            // Reloads the current tab from page 1 through changeMode, after the same 1000 ms
            // delay.
            changeMode(mode);
            refreshLayout.finishRefresh();
        }, 1000);
    }
}
