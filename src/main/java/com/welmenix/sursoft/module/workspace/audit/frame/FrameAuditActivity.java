/*
 * Shows two paged lists of frame members, those waiting for audit (state 0) and those already
 * audited (state 1), and lets the user approve or reject the pending ones. Both lists share one
 * set of paging fields, pageNo and totalPage, and mode picks which list those fields currently
 * serve. changeMode resets the paging and fetches page 1, onLoadMore moves pageNo forward, and
 * onRefresh runs changeMode again. Each fetch posts FrameMemberApi and passes the reply page to
 * initWaitList or initPassList, which show the matching refresh layout and then replace or extend
 * the backing list. An approve or reject posts EditFrameMemberApi and then reloads the pending
 * list from page 1.
 */
package com.welmenix.sursoft.module.workspace.audit.frame;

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
import com.welmenix.sursoft.http.request.EditFrameMemberApi;
import com.welmenix.sursoft.http.request.FrameMemberApi;
import com.welmenix.sursoft.http.response.AuditFrameMemberBean;
import com.welmenix.sursoft.http.response.AuditFrameMemberModel;
import com.welmenix.sursoft.http.response.CommonBean;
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
 * The activity is the refresh and load-more listener for both refresh layouts, so those callbacks
 * choose a list by mode, not by which layout fired.
 */
public class FrameAuditActivity extends MyActivity implements OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener {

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
     * Only changeMode assigns this field, and it only ever receives 0 or 1 from the tab clicks.
     */
    private int mode = 0;//1,审核过的，0待审核
    /**
     * Both lists use these same fields, so switching lists must reset them, which changeMode does;
     * paseSize is sent as the page size on every fetch.
     */
    private int pageNo = 1, paseSize = 10, totalPage = 1;//参数

    private FrameAuditAdapter passAdapter;
    private FrameAuditAdapter waitAdapter;

    /**
     * initData gives these lists to the adapters, and the fetch handlers clear and fill them in
     * place before notifying the adapter.
     */
    private List<AuditFrameMemberBean> passList = new ArrayList<>();
    private List<AuditFrameMemberBean> waitList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_frame_audit;
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }

    @Override
    protected void initView() {
        // The screen opens on the pending list: mode starts at 0 and pageNo at 1, so this call
        // fetches the first pending page.
        loadUnAuditActList();
    }

    //处理成员状态
    public void actAudit(String id,int state) {
        // Every request in this class first calls changeRootServer on the application; keep that
        // order when adding new calls.
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        showDialog();
        EasyHttp.post(this)
                .api(new EditFrameMemberApi()
                        .setPid(id).setState(state))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                            toast(data.getMessage());
                            // After an approve or reject, paging restarts at page 1 of the pending
                            // list, so the list is rebuilt rather than extended.
                            pageNo = 1;
                            loadUnAuditActList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    @Override
    protected void initData() {
        passAdapter = new FrameAuditAdapter(this);
        passAdapter.setOnItemClickListener(this);
        passView.setAdapter(passAdapter);
        passAdapter.setData(passList);

        waitAdapter = new FrameAuditAdapter(this);
        waitAdapter.setOnItemClickListener(this);
        waitView.setAdapter(waitAdapter);
        waitAdapter.setData(waitList);
        // Only the pending adapter gets a button handler; the audited adapter has none, so its ok
        // and cancel taps do nothing.
        waitAdapter.setItemCilck(new FrameAuditAdapter.Cilck() {
            @Override
            public void onSetCilck(View v, int position, String action) {
                // position is the row index captured when the row was bound, and it indexes
                // waitList, the same list waitAdapter shows.
                AuditFrameMemberBean item = waitList.get(position);
                // Any action other than "ok" counts as a reject: state 1 approves and -1 rejects,
                // matching the states the adapter labels.
                if (action.equals("ok")) {
                    actAudit(item.getPid(), 1);
                } else {
                    actAudit(item.getPid(), -1);
                }
            }

        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        passView.setLayoutManager(layoutManager);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        waitView.setLayoutManager(layoutManager2);

        waitRefreshLayout.setOnRefreshLoadMoreListener(this);
        passRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    //获取待审核列表
    private void loadUnAuditActList() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        // Records the page this request asks for, so the reply can be compared with pageNo when it
        // arrives.
        final int requestPage = pageNo;
        showDialog();
        EasyHttp.post(this)
                .api(new FrameMemberApi()
                        .setDeptId(DataCenter.getSchoolId())
                        .setUserPid(DataCenter.getUserPid())
                        .setState(0)
                        .setPageNum(pageNo)
                        .setPageSize(paseSize))
                .request(new HttpCallback<HttpData<AuditFrameMemberModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<AuditFrameMemberModel> data) {
                        // A reply for a page past the current pageNo is dropped: e.g. page 3 is
                        // loading, then a mode switch resets pageNo to 1, so the late page-3 reply
                        // is ignored instead of appended.
                        if (requestPage > pageNo) {
                            return;
                        }
                        AuditFrameMemberModel memberModel = data.getData();
                        initWaitList(memberModel, requestPage);


                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // If this same page fails, the increment made by onLoadMore is undone so
                        // the next load-more asks for it again; pageNo never drops below 1 here.
                        if (requestPage == pageNo && pageNo > 1) {
                            pageNo--;
                        }
                    }
                });
    }
    //获取已审核的列表
    private void loadAuditActList() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        final int requestPage = pageNo;
        showDialog();
        // Same flow as loadUnAuditActList but with state 1, including the stale-reply and rollback
        // checks in the callbacks.
        EasyHttp.post(this)
                .api(new FrameMemberApi()
                        .setDeptId(DataCenter.getSchoolId())
                        .setUserPid(DataCenter.getUserPid())
                        .setState(1)
                        .setPageNum(pageNo)
                        .setPageSize(paseSize))
                .request(new HttpCallback<HttpData<AuditFrameMemberModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<AuditFrameMemberModel> data) {
                        if (requestPage > pageNo) {
                            return;
                        }
                        AuditFrameMemberModel memberModel = data.getData();
                        initPassList(memberModel, requestPage);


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

    private void initPassList(AuditFrameMemberModel memberModel, int page) {
        // Showing one refresh layout and hiding the other is how the screen switches lists, so the
        // visible list only changes once a reply arrives.
        waitRefreshLayout.setVisibility(View.INVISIBLE);
        passRefreshLayout.setVisibility(View.VISIBLE);

        // totalPage takes the latest reply's value whichever list sent it, and it limits the next
        // onLoadMore.
        totalPage = memberModel.getTotalPage();
        // Page 1 replaces the list and uses the server's total to decide the empty view; later
        // pages append rows and always hide it.
        if (page == 1) {
            passList.clear();
            passList.addAll(memberModel.getRows());
            passAdapter.notifyDataSetChanged();
            if (memberModel.getTotal() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        } else {
            passList.addAll(memberModel.getRows());
            passAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    private void initWaitList(AuditFrameMemberModel memberModel, int page) {
        // Same steps as initPassList, with the visibility of the two layouts swapped.
        waitRefreshLayout.setVisibility(View.VISIBLE);
        passRefreshLayout.setVisibility(View.INVISIBLE);

        totalPage = memberModel.getTotalPage();
        if (page == 1) {
            waitList.clear();
            waitList.addAll(memberModel.getRows());
            waitAdapter.notifyDataSetChanged();
            if (memberModel.getTotal() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        } else {
            waitList.addAll(memberModel.getRows());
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
     * Resets the shared paging and fetches page 1 of the chosen list; of tvwait and tvpass, only
     * the chosen tab's text stays visible.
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

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // After one second pageNo is advanced, and a page is fetched only while pageNo is within
        // totalPage: e.g. pageNo 1 with totalPage 3 becomes 2 and loads page 2, while pageNo 3
        // becomes 4 and sends no request.
        postDelayed(() -> {
            pageNo++;
            if (pageNo <= totalPage) {
                if (mode == 0) {
                    loadUnAuditActList();
                } else {
                    loadAuditActList();
                }
            }
            // finishLoadMore runs right after the request is sent, not when its reply arrives, so
            // the footer closes whatever the request's outcome.
            refreshLayout.finishLoadMore();

        }, 1000);

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A pull to refresh runs changeMode with the current mode, which resets paging and reloads
        // page 1 of the current list.
        postDelayed(() -> {
            changeMode(mode);
            refreshLayout.finishRefresh();
        }, 1000);


    }

    /**
     * Row taps are received but ignored; only the adapter's button handler takes action.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

    }
}
