/*
 * Lists donation projects for the current school in two tabs, pending (status 0) and reviewed
 * (status 1), with paging, pull-to-refresh and a detail page for each item. Tab clicks and
 * refreshes go through changeMode, which resets paging and calls the matching loader. Load-more
 * raises pageNo and calls the same loader while pageNo does not exceed totalPage. Each loader
 * captures the page it requested and passes the response to initWaitList or initPassList, which
 * replace their list on page 1 and append on later pages. mode, pageNo and totalPage are shared by
 * both tabs, so paging is tracked for only one tab at a time.
 */
package com.welmenix.sursoft.module.workspace.audit.donation;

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
import com.welmenix.sursoft.http.request.GetDonationListApi;
import com.welmenix.sursoft.http.response.DonationBean;
import com.welmenix.sursoft.http.response.DonationModel;
import com.welmenix.sursoft.module.browser.SBTitleActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 捐赠平台管理
 */
public class DonationActivity extends MyActivity
        implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    @BindView(R.id.waitView)
    WrapRecyclerView waitView;
    @BindView(R.id.passView)
    WrapRecyclerView passView;
    /**
     * Each list is given to its adapter once in initData; afterwards it is only changed in place
     * with clear and addAll followed by notifyDataSetChanged, and never replaced.
     */
    private DonationAdapter waitAdapter;
    private DonationAdapter passAdapter;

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

    private int mode = 0; //0 待审核 1已审核
    private int pageNo = 1;//当前页数
    private int paseSize = 10;//每页大小
    /**
     * Updated from every response and reset to 1 by changeMode; onLoadMore compares pageNo against
     * it. Example: with totalPage 3 and pageNo 3, one more load-more raises pageNo to 4 and sends
     * nothing.
     */
    private int totalPage = 1;// 总页数

    private List<DonationBean> passList = new ArrayList<>();
    private List<DonationBean> waitList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_donation;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    protected void initView() {
      // Opens on the pending tab, matching the initial mode 0, with pageNo 1.
      loadUnAuditActList();
    }

    @Override
    protected void initData() {

        // Both adapters report clicks to this activity, and onItemClick tells them apart by the
        // RecyclerView it receives.
        waitAdapter = new DonationAdapter(this);
        waitAdapter.setOnItemClickListener(this);
        waitView.setAdapter(waitAdapter);
        waitAdapter.setData(waitList);

        passAdapter = new DonationAdapter(this);
        passAdapter.setOnItemClickListener(this);
        passView.setAdapter(passAdapter);
        passAdapter.setData(passList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        passView.setLayoutManager(linearLayoutManager);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        waitView.setLayoutManager(linearLayoutManager2);
        // One listener serves both refresh layouts; it acts on the tab that mode names, not on the
        // layout that fired.
        waitRefreshLayout.setOnRefreshLoadMoreListener(this);
        passRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * 未审核 活动
     */
    private void loadUnAuditActList() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeDonateServer(application);
        // Captures the page this request asks for, so the callbacks can compare it with pageNo
        // when the reply arrives.
        final int requestPage = pageNo;
        showDialog();

        EasyHttp.post(this)
                .api(new GetDonationListApi()
                        .setStatus(0)
                        .setDeptId(DataCenter.getSchoolId())
                        .setPageNum(pageNo)
                        .setPageSize(paseSize)
                )
                .request(new HttpCallback<HttpData<DonationModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<DonationModel> data) {
                        // A reply for a later page than the current one is dropped. Example: page
                        // 3 is in flight, a tab click makes changeMode set pageNo to 1, and the
                        // page-3 reply (3 > 1) is ignored.
                        if (requestPage > pageNo) {
                            return;
                        }
                        initWaitList(data.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // If the failed page is still the current one and is above 1, pageNo steps
                        // back so the next load-more asks for it again. Example: page 2 fails,
                        // pageNo returns to 1, and the next onLoadMore raises it to 2.
                        if (requestPage == pageNo && pageNo > 1) {
                            pageNo--;
                        }
                    }
                });
    }

    /**
     * 已审核 活动
     */
    private void loadAuditActList() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeDonateServer(application);
        // Same paging guard as the pending loader; only the status sent differs (1).
        final int requestPage = pageNo;
        showDialog();

        EasyHttp.post(this)
                .api(new GetDonationListApi()
                        .setStatus(1)
                        .setDeptId(DataCenter.getSchoolId())
                        .setPageNum(pageNo)
                        .setPageSize(paseSize)
                )
                .request(new HttpCallback<HttpData<DonationModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<DonationModel> data) {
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

    private void initPassList(DonationModel model, int page) {
        // The reply, not the tab click, decides which list layout is visible: this one shows the
        // reviewed layout and hides the pending one.
        waitRefreshLayout.setVisibility(View.INVISIBLE);
        passRefreshLayout.setVisibility(View.VISIBLE);
        totalPage = model.getTotalPage();
        // Page 1 replaces the list and sets the empty view from total, shown only when total is 0;
        // later pages append and always hide the empty view.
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
     * Mirrors initPassList for the pending tab: it shows the pending layout and fills waitList.
     */
    private void initWaitList(DonationModel model, int page) {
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
            case R.id.llwait: {
                changeMode(0);
                break;
            }
            case R.id.llpass: {
                changeMode(1);
                break;
            }
        }
    }

    /**
     * Resets paging for the chosen tab, shows only that tab's label view (tvwait or tvpass) and
     * reloads page 1; onRefresh reuses it with the current mode.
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
        // Runs after a 1000 ms delay. pageNo is raised before the check, so with pageNo 2 and
        // totalPage 2 a load-more moves to 3 and sends nothing. finishLoadMore runs in both cases,
        // right after the request starts rather than when it returns.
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
        // After the same 1000 ms delay, reloads page 1 of the current tab; finishRefresh runs once
        // the request is sent, not when it completes.
        postDelayed(() -> {
            changeMode(mode);
            refreshLayout.finishRefresh();
        }, 1000);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        DonationBean bean;
        // Both adapters share this listener, so the source RecyclerView decides which adapter the
        // item is read from.
        if (recyclerView == waitView) {
            bean = waitAdapter.getItem(position);
        } else {
            bean = passAdapter.getItem(position);
        }

        // The school id fills both the schoolId and deptId parameters, alongside the session
        // token, the app access token, a fixed app name and the item's pid; String.format inserts
        // every value as it is.
        String url = String.format("https://h5.portal.example/8082/sursofth5/#/pages/workspace/donate/donate_detail?token=%s&schoolId=%s&deptId=%s&appAccessToken=%s&appName=%s&pid=%s",
                DataCenter.getToken(),
                DataCenter.getSchoolId(),
                DataCenter.getSchoolId(),
                DataCenter.getAppAccessToken(),
                "sx",
                bean.getPid()
        );

        // Opens the page in SBTitleActivity, with the project name as the title.
        SBTitleActivity.start(getActivity(),
                url,
                bean.getProjectName()
        );
    }

}
