/*
 * Shows the current school's donation records as a pending list (mark 0) and an approved list
 * (mark 1), and lets the user approve or reject pending records. A tab tap calls changeMode, which
 * resets paging and sends the list request. The callback then fills the matching list, shows that
 * list's refresh layout and sets the empty view. Both lists share pageNo and totalPage, so paging
 * state belongs to whichever list is shown. An approval or rejection posts EditDonationRecordApi
 * and then reloads the pending list from page 1.
 */
package com.welmenix.sursoft.module.workspace.audit.money;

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
import com.welmenix.sursoft.http.request.EditDonationRecordApi;
import com.welmenix.sursoft.http.request.GetDonationRecordListApi;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.DonationRecordBean;
import com.welmenix.sursoft.http.response.DonationRecordModel;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MoneyAuditActivity extends MyActivity implements OnRefreshLoadMoreListener {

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

    private MoneyAuditAdapter passAdapter;
    private MoneyAuditAdapter waitAdapter;
    /**
     * 0 shows the pending list and 1 the approved list; onLoadMore and onRefresh read it to pick
     * which request to repeat.
     */
    private int mode = 0;
    /**
     * 1-based page of the list in view: onLoadMore advances it, changeMode and a successful audit
     * reset it to 1, and a failed request steps it back so the page can be retried.
     */
    private int pageNo = 1;
    private int paseSize = 10;
    /**
     * Page count from the last successful response of either list; onLoadMore sends no request
     * once pageNo passes it.
     */
    private int totalPage = 1;
    /**
     * Backing lists are handed to the adapters in initData and filled in place, so
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<DonationRecordBean> passList = new ArrayList<>();
    private List<DonationRecordBean> waitList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_money_audit;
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
        passAdapter = new MoneyAuditAdapter(this);
        passView.setAdapter(passAdapter);
        passAdapter.setData(passList);
        waitAdapter = new MoneyAuditAdapter(this);
        waitView.setAdapter(waitAdapter);
        waitAdapter.setData(waitList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        passView.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        waitView.setLayoutManager(layoutManager2);
        // Only the pending adapter gets a click handler: flag "ok" approves with mark 1, and any
        // other flag rejects with mark -1, keyed by the record's pid.
        waitAdapter.setItemCilck(((v, position, flag) -> {
            DonationRecordBean bean = waitList.get(position);
            if (flag.equals("ok")) {
                actAudit(bean.getPid(), 1);
            } else {
                actAudit(bean.getPid(), -1);
            }

        }));
        // Both refresh layouts share this activity as listener, and mode decides which list the
        // callbacks reload.
        waitRefreshLayout.setOnRefreshLoadMoreListener(this);
        passRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Sends the decision for one record with the school id; on success it shows the server message
     * and reloads page 1 of the pending list. Failure handling is left to the base callback.
     */
    public void actAudit(String id, int state) {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeDonateServer(application);

        showDialog();
        EasyHttp.post(this)
                .api(new EditDonationRecordApi().setPid(id).setMark(state).setDeptId(DataCenter.getSchoolId()))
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

    private void loadUnAuditActList() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeDonateServer(application);
        // Captures the page this request asks for, so the callback can tell whether pageNo moved
        // while the request was in flight.
        final int requestPage = pageNo;
        showDialog();
        EasyHttp.post(this)
                .api(new GetDonationRecordListApi().setDeptId(DataCenter.getSchoolId()).setMark(0).setPageNum(pageNo).setPageSize(paseSize))
                .request(new HttpCallback<HttpData<DonationRecordModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<DonationRecordModel> data) {
                        // A reset to page 1 (tab change, refresh or audit) while a later page was
                        // loading makes this response stale; e.g. requestPage 3 with pageNo back
                        // at 1 is dropped rather than appended to the fresh list.
                        if (requestPage > pageNo) {
                            return;
                        }
                        initWaitList(data.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Steps pageNo back only if no newer request moved it, so the next
                        // load-more asks for the same page; e.g. page 3 fails, pageNo becomes 2,
                        // and onLoadMore raises it to 3 again. Page 1 is never lowered.
                        if (requestPage == pageNo && pageNo > 1) {
                            pageNo--;
                        }
                    }
                });
    }

    private void loadAuditActList() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        final int requestPage = pageNo;
        showDialog();
        EasyHttp.post(this)
                .api(new GetDonationRecordListApi().setDeptId(DataCenter.getSchoolId()).setMark(1).setPageNum(pageNo).setPageSize(paseSize))
                .request(new HttpCallback<HttpData<DonationRecordModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<DonationRecordModel> data) {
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
     * Shows the approved layout and hides the pending one, then replaces the rows on page 1 or
     * appends them on later pages. The empty view appears only when page 1 reports a total of
     * zero.
     */
    private void initPassList(DonationRecordModel model, int page) {
        waitRefreshLayout.setVisibility(View.INVISIBLE);
        passRefreshLayout.setVisibility(View.VISIBLE);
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
     * Mirror of initPassList for the pending list and its refresh layout.
     */
    private void initWaitList(DonationRecordModel model, int page) {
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

    @OnClick({R.id.llwait, R.id.llpass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.llwait:
                changeMode(0);
                break;
            case R.id.llpass:
                changeMode(1);
                break;
            default:
                break;
        }

    }

    /**
     * Resets pageNo and totalPage before loading, so every tab switch starts at page 1; the two
     * indicator labels mark the active tab.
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
        // After one second, requests the next page only while it is within totalPage; e.g.
        // totalPage 2 and pageNo 2 becomes 3, so no request is sent and the footer just finishes.
        postDelayed(() -> {
            pageNo++;
            if (pageNo <= totalPage) {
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
        postDelayed(() -> {

            // Refresh reuses changeMode, which reloads page 1 of the current list and replaces its
            // rows.
            changeMode(mode);
            refreshLayout.finishRefresh();
        }, 1000);
    }
}
