/*
 * Shows notices in two lists, one awaiting audit and one already audited, fetched page by page
 * through GetNoticeList and switched by two tab rows. Both lists share a single mode, pageNo and
 * totalPage. changeMode resets paging and loads page 1 for the chosen mode, onLoadMore fetches the
 * next page, and onRefresh repeats changeMode after a one-second delay. Responses go to
 * initWaitList or initPassList, which show their own refresh layout and replace or extend the
 * matching list. Tapping an item opens NoticeAuditDetailActivity, and a successful result from a
 * pending notice reloads the pending list.
 */
package com.welmenix.sursoft.module.workspace.audit.notice;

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
import com.welmenix.sursoft.http.request.GetNoticeList;
import com.welmenix.sursoft.http.response.OrgNewsBean;
import com.welmenix.sursoft.http.response.OrgNewsModel;
import com.welmenix.sursoft.module.org.news.OrgNewsAdapter;
import com.welmenix.sursoft.module.workspace.audit.NoticeAuditDetailActivity;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class NoticeAuditActivity extends MyActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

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

    private OrgNewsAdapter passAdapter;
    private OrgNewsAdapter waitAdapter;

    /**
     * 0 means the pending list and any other value the audited list; the load-more and refresh
     * callbacks use it to pick which request to repeat.
     */
    private int mode = 0;
    /**
     * Next page to request, shared by both lists; it returns to 1 on each changeMode and grows by
     * one per load-more pull, even past totalPage.
     */
    private int pageNo = 1;
    private int paseSize = 10;
    /**
     * Page count from whichever list answered last; load-more stops requesting once pageNo is
     * above it.
     */
    private int totalPage = 1;
    /**
     * Rows behind the two adapters; onItemClick reads these lists directly by adapter position.
     */
    private List<OrgNewsBean> passList = new ArrayList<>();
    private List<OrgNewsBean> waitList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice_audit;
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
        passAdapter = new OrgNewsAdapter(this);
        passAdapter.setOnItemClickListener(this);
        passView.setAdapter(passAdapter);
        passAdapter.setData(passList);

        waitAdapter = new OrgNewsAdapter(this);
        waitAdapter.setOnItemClickListener(this);
        waitView.setAdapter(waitAdapter);
        waitAdapter.setData(waitList);

        // Separate LinearLayoutManager instances are needed because a layout manager can belong to
        // only one RecyclerView.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        passView.setLayoutManager(manager);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        waitView.setLayoutManager(manager1);

        // Both layouts report to the same listener, so the callbacks act on mode, not on which
        // layout was pulled.
        waitRefreshLayout.setOnRefreshLoadMoreListener(this);
        passRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The list is chosen by which RecyclerView was tapped; position is assumed to match that
        // list's order.
        if (recyclerView == waitView) {
            OrgNewsBean bean = waitList.get(position);
            Intent intent = new Intent(this, NoticeAuditDetailActivity.class);
            intent.putExtra("__OrgNewsBean__", bean);
            // RESULT_OK with non-null data from a pending notice reloads the pending tab from page
            // 1.
            startActivityForResult(intent, (resultCode, data) -> {
                if (resultCode == RESULT_OK && data != null) {
                    changeMode(0);
                }
            });

        } else {
            OrgNewsBean bean = passList.get(position);
            Intent intent = new Intent(this, NoticeAuditDetailActivity.class);
            intent.putExtra("__OrgNewsBean__", bean);
            // The result for an already-audited notice is ignored, so that list is not reloaded.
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
        // Remembers which page this request asked for, since pageNo may change before the reply.
        final int requestPage = pageNo;
        showDialog();
        // Status 0 fetches pending notices; unlike the news request, no department id is sent.
        EasyHttp.post(this).api(new GetNoticeList()
                .setStatus(0)
                .setPageNum(pageNo)
                .setPageSize(paseSize))
                .request(new HttpCallback<HttpData<OrgNewsModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<OrgNewsModel> result) {
                        // Ignores a reply for a page above the current pageNo, such as page 2
                        // arriving after a tab switch reset pageNo to 1.
                        if (requestPage > pageNo) {
                            return;
                        }
                        initWaitList(result.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more steps pageNo back so the next pull retries it: page 2
                        // fails, pageNo returns to 1, and the next pull asks for 2 again. Page 1
                        // is never decremented.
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
        // Status 1 fetches the audited notices.
        EasyHttp.post(this).api(new GetNoticeList()
                .setStatus(1)
                .setPageNum(pageNo)
                .setPageSize(paseSize))
                .request(new HttpCallback<HttpData<OrgNewsModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<OrgNewsModel> result) {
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

    private void initPassList(OrgNewsModel data, int page) {
        waitRefreshLayout.setVisibility(View.INVISIBLE);
        passRefreshLayout.setVisibility(View.VISIBLE);
        // The shown list's totalPage replaces any value left by the other list.
        totalPage = data.getTotalPage();
        // On page 1 the rows are replaced and emptyView follows the server total (0 shows it). Any
        // later page appends and hides emptyView.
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
     * Same as initPassList but for the pending list: it shows waitRefreshLayout and fills
     * waitList.
     */
    private void initWaitList(OrgNewsModel data, int page) {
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
     * llpass opens the audited tab and llwait the pending tab; other ids fall through the switch.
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
     * Each tab switch or refresh sets mode, resets pageNo and totalPage to 1, toggles the tvwait
     * and tvpass markers, and loads page 1.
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
        // After one second, pageNo goes up by one and a request is sent only if it does not exceed
        // totalPage; with totalPage 2, a pull at page 2 moves to 3 and sends nothing. The footer
        // is finished either way.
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
        // One second later, reloads page 1 of the current mode and ends the refresh animation
        // without waiting for the reply.
        postDelayed(() -> {
            changeMode(mode);
            refreshLayout.finishRefresh();
        }, 1000);
    }
}
