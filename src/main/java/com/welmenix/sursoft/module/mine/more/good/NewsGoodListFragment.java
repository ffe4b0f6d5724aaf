/*
 * Lists the news items the user has liked, in pages of ten, with pull-to-refresh and load-more,
 * and opens a tapped item in a news web page. onResume and onRefresh restart from page 1, and
 * onLoadMore asks for the next page while it is within totalPage. Each response either replaces or
 * extends newsList, which the adapter shows. All three paths share pageNum, so each request
 * remembers its own page to drop late answers and to undo a failed step.
 */
package com.welmenix.sursoft.module.mine.more.good;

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
import com.welmenix.sursoft.http.request.UserLikeNewsApi;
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

public class NewsGoodListFragment extends MyFragment implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, HandlerAction {
    @BindView(R.id.newsView)
    RecyclerView newsView;
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    private NewsAuditAdapter newsAdapter;
    /**
     * pageNum is the page last asked for. totalPage comes from the latest successful response and
     * starts at 1, so before any response arrives no load-more request is made.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private int totalPage = 1;
    /**
     * Rows of every loaded page in order; onItemClick reads the tapped item from it by position.
     */
    private List<NewsBean> newsList = new ArrayList<>();

    public static NewsGoodListFragment newInstance() {
        return new NewsGoodListFragment();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // An empty token means no login, so the user is sent to LoginActivity and no item opens.
        if (DataCenter.getToken().length() == 0) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        NewsBean bean = newsList.get(position);

        CreateUser createUser = bean.getCreateUser();
        String avator = " ";
        if (createUser != null) {
            createUser.getNickname();
            avator = createUser.getAvator();
            createUser.getGender();
        }

        // for non-zero types the first image replaces the avatar as cover
        if (bean.getType() != 0) {

            String[] arr;
            // All images sit in one string. A double full-width comma separates them when present,
            // otherwise a plain comma does, and the first piece becomes the cover.
            if (bean.getImages().contains("，，")) {
                arr = bean.getImages().split("，，");
            } else {
                arr = bean.getImages().split(",");
            }
            if (arr.length != 0) avator = arr[0];
        }

            // The page address carries the item pid, the login token, the app access token and the
            // school id as query values, filled into the format in that order.
            final String url = String.format("https://news.example/8082/sursofth5/#/pages/news/news?pid=%s&token=%s&appAccessToken=%s&deptId=%s", bean.getPid(), DataCenter.getToken(), DataCenter.getAppAccessToken(), DataCenter.getSchoolId());
            // When there is no creator, an empty user name is passed.
            SBNewsActivity.start(getActivity(), url, bean.getTitle(), avator, bean.getPid(), bean.getCrtUser(), createUser != null ? createUser.getUserName() : "");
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
    }

    @Override
    public void onResume() {
        // Reloads page 1 each time the fragment comes back to the foreground, so the list is
        // replaced rather than extended.
        super.onResume();
        pageNum = 1;
        loadNewsList();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Runs after a one-second delay. pageNum advances even past totalPage: with totalPage 2
        // and pageNum 2 it becomes 3, no request is sent, and only the footer closes.
        postDelayed(() -> {
            pageNum++;
            if (pageNum <= totalPage) loadNewsList();
            mRefreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Also delayed by one second; the header closes right after the request is sent, not when
        // it returns.
        postDelayed(() -> {
            pageNum = 1;
            loadNewsList();
            mRefreshLayout.finishRefresh();
        }, 1000);
    }

    private void loadNewsList() {
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        app.changeNewsServer(app);

        showDialog();
        // Captured because pageNum can move while the request is in flight.
        final int requestPage = pageNum;
        EasyHttp.post(this)
                .api(new UserLikeNewsApi()
                        .setDeptId(DataCenter.getSchoolId()).setPageNum(pageNum).setPageSize(pageSize))
                .request(new HttpCallback<HttpData<NewsModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<NewsModel> data) {
                        // Drops an answer whose page is ahead of pageNum. If page 3 is pending and
                        // a refresh resets pageNum to 1, the late page 3 is ignored instead of
                        // being appended.
                        if (requestPage > pageNum) return;
                        totalPage = data.getData().getTotalPage();
                        initNewsList(data.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Only the latest failed load-more is undone: if page 3 fails, pageNum
                        // goes back to 2, so the next load-more asks for 3 again. A failed page 1
                        // stays at 1.
                        if (requestPage == pageNum && pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    /**
     * Page 1 replaces the whole list and shows the empty view only when it has no rows; later
     * pages append and always hide it. INVISIBLE keeps the empty view's space in the layout.
     */
    private void initNewsList(NewsModel model, int page) {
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
