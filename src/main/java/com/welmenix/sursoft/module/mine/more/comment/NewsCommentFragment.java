/*
 * Lists news items the user has commented on, ten per page, through a NewsAuditAdapter. initView
 * binds the adapter to newsList and loads page 1. Refresh resets to page 1, and load-more advances
 * pageNum but requests only while it is at most totalPage. Each request remembers its own page: a
 * success for a page above the current pageNum is dropped, page 1 replaces the list and later
 * pages append to it, and a failed page above 1 steps pageNum back. A tap opens the news page in
 * SBNewsActivity, or the login screen when no token is stored.
 */
package com.welmenix.sursoft.module.mine.more.comment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.base.action.HandlerAction;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.common.MyFragment;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.UserCommentNewsApi;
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

public class NewsCommentFragment extends MyFragment implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener , HandlerAction {

    private NewsAuditAdapter newsAdapter;

    @BindView(R.id.newsView)
    RecyclerView newsView;
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    /**
     * Page currently shown or being fetched; starts at 1 and goes back to 1 on refresh.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Starts at 1, so a load-more before any response takes pageNum to 2, which is more than 1,
     * and sends no request.
     */
    private int totalPage = 1;
    /**
     * Handed to the adapter through setData after each change.
     */
    private List<NewsBean> newsList = new ArrayList<>();

    public static NewsCommentFragment newInstance() {
        return new NewsCommentFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        newsView.setLayoutManager(manager);

        newsAdapter = new NewsAuditAdapter(getActivity());
        newsAdapter.setOnItemClickListener(this);
        newsView.setAdapter(newsAdapter);
        newsAdapter.setData(newsList);

        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        loadNewsList();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        postDelayed(() -> {
            // pageNum is advanced before the check. Example: totalPage 3 and pageNum 3 gives 4, so
            // no request is sent and pageNum stays at 4.
            pageNum++;
            if (pageNum <= totalPage) {
                loadNewsList();
            }
            mRefreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        postDelayed(() -> {
            pageNum = 1;
            loadNewsList();
            // The refresh animation ends right after the request is sent, not when it returns.
            mRefreshLayout.finishRefresh();
        }, 1000);
    }

    private void loadNewsList() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        // The news server is selected before posting, so this request goes there.
        application.changeNewsServer(application);

        showDialog();
        // Captured because pageNum can change, through refresh or load-more, before the response
        // arrives.
        final int requestPage = pageNum;

        EasyHttp.post(this)
                .api(new UserCommentNewsApi()
                        .setDeptId(DataCenter.getSchoolId())
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                )
                .request(new HttpCallback<HttpData<NewsModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<NewsModel> data) {
                        // Example: a page-2 request is pending and a refresh sets pageNum to 1;
                        // when page 2 returns, 2 > 1, so it is dropped and cannot append to the
                        // fresh list.
                        if (requestPage > pageNum) {
                            return;
                        }
                        totalPage = data.getData().getTotalPage();
                        initNewsList(data.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Example: page 3 fails while pageNum is 3, so it drops to 2 and the next
                        // load-more asks for page 3 again. Page 1 is never stepped back.
                        if (requestPage == pageNum && pageNum > 1) {
                            pageNum--;
                        }
                    }

                });
    }

    private void initNewsList(NewsModel newsModel, int page) {
        // Page 1 replaces the list and shows the empty view when there are no rows; any later page
        // appends and keeps the empty view hidden.
        if (page == 1) {
            newsList.clear();
            for (NewsBean bean : newsModel.getRows()) {
                newsList.add(bean);
            }
            newsAdapter.setData(newsList);
            if (newsList.size() == 0)
                emptyView.setVisibility(View.VISIBLE);
            else
                emptyView.setVisibility(View.INVISIBLE);
        } else {
            for (NewsBean bean : newsModel.getRows()) {
                newsList.add(bean);
            }
            newsAdapter.setData(newsList);
            emptyView.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // An empty token is treated as signed out.
                if (DataCenter.getToken().length() == 0){
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            NewsBean bean = newsList.get(position);
            CreateUser createUser = bean.getCreateUser();
            // Defaults used when the item has no creator: a single space for the avatar and an
            // empty nickname.
            String avator = " ";
            String nickname = "";
            int gender = 0;
            if (createUser != null) {
                nickname = createUser.getNickname();
                avator = createUser.getAvator();
                gender = createUser.getGender();
            }

            // For a nonzero type, the first entry of the images string becomes the thumbnail. The
            // string is split on a doubled full-width comma when one is present, otherwise on
            // ASCII commas, so "a.jpg,b.jpg" gives "a.jpg".
            if (bean.getType() != 0) {
                String[] images;
                if (bean.getImages().contains("，，")) {
                    images = bean.getImages().split("，，");
                } else {
                    images = bean.getImages().split(",");
                }
                // A split in Java always returns at least one element (an empty string gives
                // [""]), so this replaces the avatar even when no image is listed.
                if (images.length != 0)
                    avator = images[0];
            }

            // The page URL carries the news pid, both tokens and the school id as the dept id.
            String mUrl = String.format("https://h5.campus.example/8082/webapp/#/pages/news/news?pid=%s&token=%s&appAccessToken=%s&deptId=%s",
                    bean.getPid(), DataCenter.getToken(), DataCenter.getAppAccessToken(), DataCenter.getSchoolId());
            // Also passes the title, the thumbnail, the pid, the creating user, and the creator's
            // user name, or an empty string when the item has no creator.
            SBNewsActivity.start(getActivity(),mUrl, bean.getTitle(), avator,
                    bean.getPid(), bean.getCrtUser(), createUser != null ? createUser.getUserName() : "");
        }

    }
}
