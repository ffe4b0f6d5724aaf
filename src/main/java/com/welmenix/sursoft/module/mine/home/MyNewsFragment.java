/*
 * Shows a paged, pull-to-refresh list of news entries filtered by the pid given at creation,
 * loaded through EasyHttp from the news server into newsList, which is the list the
 * NewsAuditAdapter displays. initView wires the adapter, the item and delete callbacks and the
 * refresh listener, then requests page 1. onRefresh resets pageNum to 1, and onLoadMore advances
 * it while it stays within totalPage. initNewsList applies each response, replacing the list for
 * page 1 and appending for later pages. Tapping an entry opens SBNewsActivity with a web page URL,
 * or LoginActivity when no token is stored; deleting asks for confirmation and then reloads from
 * page 1.
 */
package com.welmenix.sursoft.module.mine.home;

import android.content.Intent;
import android.os.Bundle;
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
import com.welmenix.sursoft.dialog.MessageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.DeleteNews;
import com.welmenix.sursoft.http.request.GetNewsList;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.NewsBean;
import com.welmenix.sursoft.http.response.NewsModel;
import com.welmenix.sursoft.model.CreateUser;
import com.welmenix.sursoft.module.browser.SBNewsActivity;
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

public class MyNewsFragment extends MyFragment implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, HandlerAction {


    @BindView(R.id.newsView)
    RecyclerView newsView;

    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;

    private NewsAuditAdapter newsAdapter;
    /**
     * Current page, 1-based. onRefresh and a successful delete reset it to 1, onLoadMore
     * pre-increments it, and a failed load-more request decrements it again.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Page count from the latest successful response; onLoadMore only sends a request while the
     * incremented pageNum is at most this value.
     */
    private int totalPage = 1;
    /**
     * The same list instance is handed to the adapter, so positions from its click callbacks index
     * straight into this list.
     */
    private List<NewsBean> newsList = new ArrayList<>();

    /**
     * Sent as the crtUser filter of the list request. The no-arg constructor leaves it empty until
     * initView reads it back from the arguments.
     */
    private String pid;


    /**
     * Also stores pid in the arguments bundle, because a fragment the system recreates goes
     * through the no-arg constructor, and initView then restores pid from that bundle.
     */
    MyNewsFragment(String pid) {
        this.pid = pid;
        Bundle bundle = new Bundle();
        bundle.putString("pid", pid);
        setArguments(bundle);
    }

    public MyNewsFragment() {
        this.pid = "";
    }

    public static MyNewsFragment newInstance(String pid) {
        return new MyNewsFragment(pid);
    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Without a stored token the tap only opens the login screen, returning before any entry
        // is read.
        if (DataCenter.getToken().length() == 0) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
            return;
        }

        NewsBean bean = newsList.get(position);
        String nickName = "";
        CreateUser createUser = bean.getCreateUser();
        nickName = createUser.getNickname();
        String avator = createUser.getAvator();

        // Image news use their first image as cover, otherwise the author's avatar
        String newsImg = "";
        // Type 0 uses the author's avatar. Other types take the first piece of images, split on
        // the doubled full-width comma when it is present and otherwise on the ASCII comma.
        // Example: "a.jpg,b.jpg" gives cover "a.jpg". A lone "," splits into zero pieces because
        // trailing empties are dropped, so the avatar is used. An empty images string splits into
        // one empty piece, so the cover is empty.
        if (bean.getType() != 0) {
            String[] img = null;
            if (bean.getImages().contains("，，")) {
                img = bean.getImages().split("，，");
            } else {
                img = bean.getImages().split(",");
            }

            if (img.length != 0) {
                newsImg = img[0];
            } else {
                newsImg = avator;
            }
        } else {
            newsImg = avator;
        }


        // The page URL carries the entry pid plus the session token, app access token and school
        // id as query parameters. The title, cover, pid, crtUser and the author's user name go to
        // SBNewsActivity as separate arguments.
        SBNewsActivity.start(getActivity(), String.format("https://h5.example/8082/h5/#/pages/news/news?pid=%s&token=%s&appAccessToken=%s&deptId=%s", bean.getPid(), DataCenter.getToken(), DataCenter.getAppAccessToken(), DataCenter.getSchoolId()), bean.getTitle(), newsImg, bean.getPid(), bean.getCrtUser(), bean.getCreateUser().getUserName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initView() {
        // Replaces the empty pid set by the no-arg constructor whenever the fragment has
        // arguments.
        if (getArguments() != null) {
            pid = getArguments().getString("pid");
        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        newsView.setLayoutManager(linearLayoutManager);
        newsAdapter = new NewsAuditAdapter(getActivity(), true, true);
        newsAdapter.setOnItemClickListener(this);
        newsView.setAdapter(newsAdapter);
        newsAdapter.setData(newsList);
        // Delete callback: p indexes newsList, and the confirmation dialog appears only for a
        // logged-in user; without a token the tap does nothing.
        newsAdapter.setItemCilck(new NewsAuditAdapter.Cilck() {
            @Override
            public void onSetCilck(View v, int p) {
                NewsBean bean = newsList.get(p);

                if (DataCenter.getToken().length() != 0) {
                    new MessageDialog.Builder(getActivity())
                            .setMessage(String.format("是否删除这条文章"))
                            // 确定按钮文本
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.OnListener() {

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    // bean was captured when the dialog opened, so confirming
                                    // deletes the tapped entry even if the list has reloaded in
                                    // the meantime.
                                    deleteNews(bean);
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

    /**
     * Shows the loading dialog and deletes the entry by its pid on the news server. On success the
     * list reloads from page 1; on failure only the base callback handling runs and the list stays
     * as it is.
     */
    private void deleteNews(NewsBean bean) {

        // The server choice lives on the shared application object, and MyVoteFragment switches it
        // to the root server, so each request here selects the news server first.
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeNewsServer(application);
        showDialog();
        EasyHttp.post(this)
                .api(new DeleteNews()
                        .setId(bean.getPid()))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> result) {
                        super.onSucceed(result);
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
        // After a one-second delay, pre-increments pageNum and requests that page only if it does
        // not exceed totalPage. Example: totalPage 3 and pageNum 2 gives 3, so page 3 is
        // requested; pageNum 3 gives 4, so nothing is sent. The footer is finished at once, before
        // any response arrives.
        postDelayed(() -> {
            if (++pageNum <= totalPage) {
                loadNewsList();
            }

            mRefreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Restarts from page 1 after a one-second delay. The header is finished right after the
        // request is sent, not when its response comes back.
        postDelayed(() -> {
            pageNum = 1;
            loadNewsList();

            mRefreshLayout.finishRefresh();
        }, 1000);
    }

    private void loadNewsList() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeNewsServer(application);

        // Captures the page this request is for, because pageNum can change before the response
        // arrives.
        final int requestedPage = pageNum;
        showDialog();
        EasyHttp.post(this)
                .api(new GetNewsList()
                        .setStatus(1)
                        .setDeptId(DataCenter.getSchoolId())
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                        .setCrtUser(pid))
                .request(new HttpCallback<HttpData<NewsModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<NewsModel> result) {
                        // Drops a response for a page above the current pageNum. Example: page 3
                        // is in flight, a refresh sets pageNum to 1, then the page 3 response
                        // arrives; 3 > 1, so it is ignored and cannot append onto the fresh list.
                        if (requestedPage > pageNum) {
                            return;
                        }

                        totalPage = result.getData().getTotalPage();
                        initNewsList(result.getData(), requestedPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Undoes the load-more increment so that the next load-more asks for the
                        // same page again. This happens only if no newer request moved pageNum and
                        // pageNum is above 1. Example: page 3 fails while pageNum is 3, pageNum
                        // drops to 2, and the next load-more brings it back to 3.
                        if (requestedPage == pageNum && pageNum > 1) {
                            pageNum--;
                        }

                    }
                });
    }

    /**
     * Page 1 replaces the list content and any later page appends to it; the same list is passed
     * to adapter.setData each time.
     */
    private void initNewsList(NewsModel model, int page) {

        if (page == 1) {
            newsList.clear();
            newsList.addAll(model.getRows());
            newsAdapter.setData(newsList);
            // The empty view shows only when page 1 returns no rows; INVISIBLE hides it but keeps
            // its layout space.
            if (newsList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }

        } else {
            newsList.addAll(model.getRows());
            newsAdapter.setData(newsList);
            // An appended page always hides the empty view, even when it brought no rows.
            emptyView.setVisibility(View.INVISIBLE);
        }


    }
}
