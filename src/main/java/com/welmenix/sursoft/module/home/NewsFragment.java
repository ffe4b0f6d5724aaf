/*
 * Shows a paged, pull-to-refresh list of news items for one channel id (pid) and lets the user
 * open or report an item. initView wires the RecyclerView adapter and the refresh listeners, then
 * starts the first loadNewsList call. Refresh and load-more adjust pageNum and call it again, and
 * its response feeds initNewsList, which replaces or extends the shared newsList that the adapter
 * displays. Opening an item needs a non-empty token from DataCenter and otherwise sends the user
 * to LoginActivity; reporting needs one too and otherwise does nothing.
 */
package com.welmenix.sursoft.module.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.base.BaseDialog;
import com.welmenix.base.action.HandlerAction;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.common.MyFragment;
import com.welmenix.sursoft.dialog.MenuTwoDialog;
import com.welmenix.sursoft.dialog.MessageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.AddComplaintApi;
import com.welmenix.sursoft.http.request.DeleteNews;
import com.welmenix.sursoft.http.request.GetNewsList;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.NewsBean;
import com.welmenix.sursoft.http.response.NewsModel;
import com.welmenix.sursoft.module.browser.SBTitleActivity;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.workspace.audit.NewsAuditAdapter;
import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends MyFragment
        implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, HandlerAction {

    @BindView(R.id.newsView)
    RecyclerView newsView;
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    /**
     * The framework uses the no-argument form when it recreates the fragment; pid starts empty
     * here and is refilled from the arguments bundle in initData.
     */
    public NewsFragment(){
        pid = "";
    }

    /**
     * Stores pid both in the field and in the arguments bundle under key "pid", so the value
     * survives recreation through the no-argument constructor.
     */
    NewsFragment(String pid) {
        this.pid = pid;
        Bundle bundle = new Bundle();
        bundle.putString("pid", pid);
        setArguments(bundle);
    }

    public static NewsFragment newInstance(String pid) {
        return new NewsFragment(pid);
    }

    private NewsAuditAdapter newsAdapter;
    /**
     * pageNum is the 1-based page last requested; totalPage comes from the latest successful
     * response and caps load-more; pageSize is sent with every request.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private int totalPage = 1;
    /**
     * Shared with the adapter through setData and indexed by click position, so it must stay in
     * step with what the adapter shows.
     */
    private List<NewsBean> newsList = new ArrayList<>();
    private String pid;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        newsView.setLayoutManager(manager);
        newsAdapter = new NewsAuditAdapter(getActivity(),true);
        newsAdapter.setOnItemClickListener(this);
        newsView.setAdapter(newsAdapter);
        newsAdapter.setData(newsList);
        newsAdapter.setItemCilck(new NewsAuditAdapter.Cilck() {
            @Override
            public void onSetCilck(View v, int position) {
                NewsBean bean = newsList.get(position);
                // With no token the report click is ignored; otherwise a confirm dialog leads to
                // the reason picker in reportNews.
                if (DataCenter.getToken().length() != 0) {
                    new MessageDialog.Builder(getActivity())
                            .setMessage(String.format("举报这篇文章"))
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    reportNews(bean);
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            })
                            .show();
                }
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        loadNewsList();
    }

    @Override
    protected void initData() {
        // Overrides pid from the arguments when present, including after recreation, where the
        // constructor left it empty.
        if (getArguments() != null) {
            pid = getArguments().getString("pid");
        }

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // An empty token sends the user to log in instead of opening the item.
        if (DataCenter.getToken().length() == 0) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            NewsBean bean = newsList.get(position);
            // The page is opened with the item's pid plus the token, app access token and school
            // id as query parameters.
            SBTitleActivity.start(getActivity(), String.format("https://news.example/8082/sursofth5/#/pages/news/fullnews?pid=%s&token=%s&appAccessToken=%s&deptId=%s&appName=xm",
                    bean.getPid(), DataCenter.getToken(), DataCenter.getAppAccessToken(),DataCenter.getSchoolId()));
        }
    }

    /**
     * Offers four fixed reason strings in a centered menu; the chosen string itself, not its
     * index, becomes the complaint reason.
     */
    private void reportNews(NewsBean bean) {
         List<String> list = new ArrayList<>();
        list.add("标题夸张");
        list.add("旧闻重复");
        list.add("封面反感");
        list.add("内容质量差");
        new MenuTwoDialog.Builder(getActivity())
                .setGravity(Gravity.CENTER)
                .setList(list)
                .setListener(new MenuTwoDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, String string) {
                        reportNews(bean, string);
                    }
                })
                .show();

    }

    /**
     * Posts the complaint for the item's pid with type 0 and the school id; only success shows a
     * toast, and failure is left to HttpCallback's own handling.
     */
    private void reportNews(NewsBean bean, String content) {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeNewsServer(application);
        showDialog();
        EasyHttp.post(this)
                .api(new AddComplaintApi()
                        .setNewId(bean.getPid())
                        .setComplaintsReason(content)
                        .setDeptId(DataCenter.getSchoolId())
                        .setType(0))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        toast("举报成功, 等待后台审核");
                    }
                });
    }

       private void deleteNews(NewsBean bean) {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeNewsServer(application);
        showDialog();
        EasyHttp.post(this)
                .api(new DeleteNews()
                        .setId(bean.getPid()))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        super.onSucceed(data);
                        pageNum = 1;
                        loadNewsList();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // After a one-second delay pageNum is advanced first, and past totalPage no request is
        // sent: with totalPage 3 and pageNum 3, it becomes 4 and the load is skipped.
        // finishLoadMore runs right after the request is queued, not when its response arrives.
        postDelayed(()->{
            if (++pageNum <= totalPage)
                loadNewsList();
            mRefreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets to page 1 so the response replaces the list rather than appending to it.
        postDelayed(()->{
            pageNum = 1;
            loadNewsList();
            mRefreshLayout.finishRefresh();
        }, 1000);
    }

    private void loadNewsList() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeNewsServer(application);
        // Captures the page this request is for, since pageNum may change before the response
        // arrives.
        final int requestPage = pageNum;
        showDialog();
        EasyHttp.post(this)
                .api(new GetNewsList()
                        .setStatus(1)
                        .setDeptId(DataCenter.getSchoolId())
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                        .setChannelId(pid))
                .request(new HttpCallback<HttpData<NewsModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<NewsModel> data) {
                                    // Drops a stale later page: if a refresh reset pageNum to 1
                                    // while page 3 was in flight, requestPage 3 > 1 and the
                                    // response is ignored.
                                    if (requestPage > pageNum) {
                                        return;
                                    }
                                    totalPage = data.getData().getTotalPage();
                                     initNewsList(data.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Rolls back a failed load-more so the next one retries the same page:
                        // page 2 fails and pageNum returns to 1. A failed page 1 or a superseded
                        // request leaves pageNum alone.
                        if (requestPage == pageNum && pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    private void initNewsList(NewsModel model, int page) {
        // Page 1 replaces the list and shows the empty view when no rows came back; later pages
        // append and always hide it. INVISIBLE keeps the empty view's layout space.
        if (page == 1) {
            newsList.clear();
            newsList.addAll(model.getRows());
            newsAdapter.setData(newsList);
            if (newsList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }

        } else {
            newsList.addAll(model.getRows());
            newsAdapter.setData(newsList);
            emptyView.setVisibility(View.INVISIBLE);
        }
    }
}
