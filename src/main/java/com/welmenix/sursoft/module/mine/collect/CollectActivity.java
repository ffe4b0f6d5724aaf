/*
 * Lists the news items the user has collected, paged from the news server, and lets the user open
 * an item in a web page screen or report it. onResume and pull-to-refresh reload page 1, and
 * load-more asks for the next page up to the server's total page count. initNewsList either
 * replaces or appends to the shared newsList that the adapter shows. All three entry points share
 * pageNum, so each request captures its own page number to drop stale replies and to roll the
 * counter back on failure. A report passes through a confirm dialog, then a reason menu, then a
 * complaint post.
 */
package com.welmenix.sursoft.module.mine.collect;

import android.content.Intent;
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
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.MenuTwoDialog;
import com.welmenix.sursoft.dialog.MessageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.AddComplaintApi;
import com.welmenix.sursoft.http.request.CollectNewsApi;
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

public class CollectActivity extends MyActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener, HandlerAction {

    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.newsView)
    RecyclerView newsView;

    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    /**
     * pageNum is the last page asked for, starting at 1; totalPage comes from each successful
     * reply and caps load-more.
     */
    private NewsAuditAdapter newsAdapter;
    private int pageNum = 1;
    private int pageSize = 10;
    private int totalPage = 1;
    private List<NewsBean> newsList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collect;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        newsView.setLayoutManager(linearLayoutManager);
        newsAdapter = new NewsAuditAdapter(getActivity(), true);
        newsAdapter.setOnItemClickListener(this);
        newsView.setAdapter(newsAdapter);
        // The adapter is handed the same list instance that later loads fill, so positions in
        // click callbacks index straight into newsList.
        newsAdapter.setData(newsList);
        newsAdapter.setItemCilck(new NewsAuditAdapter.Cilck() {
            @Override
            public void onSetCilck(View v, int p) {
                NewsBean newsBean = newsList.get(p);
                // The report prompt appears only when the token is non-empty; without one the tap
                // does nothing.
                if (DataCenter.getToken().length() != 0) {
                    new MessageDialog.Builder(getActivity())
                            .setMessage(String.format("举报这篇文章"))
                            // 确定按钮文本
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.OnListener() {

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    reportNews(newsBean);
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
    }

    /**
     * 举报
     */
    private void reportNews(NewsBean newsBean) {
        // Fixed reasons; the chosen text itself is sent as the complaint reason.
        List<String> stringList = new ArrayList<String>();
        stringList.add("标题夸张");
        stringList.add("旧闻重复");
        stringList.add("封面反感");
        stringList.add("内容质量差");
        new MenuTwoDialog.Builder(getActivity())
                .setGravity(Gravity.CENTER)
                .setList(stringList)
                .setListener(new MenuTwoDialog.OnListener<String>() {
                    @Override
                    public void onSelected(BaseDialog dialog, int position, String data) {
                        reportNews(newsBean, data);
                    }
                })
                .show();
    }

    /**
     * 举报
     */
    private void reportNews(NewsBean newsBean, String data) {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        // The shared application is switched to the news server before posting, since the
        // user-name screen switches it to the user server. The complaint carries the item's pid,
        // the school id and type 0.
        application.changeNewsServer(application);
        showDialog();
        EasyHttp.post(this)
                .api(new AddComplaintApi()
                        .setNewId(newsBean.getPid())
                        .setComplaintsReason(data)
                        .setDeptId(DataCenter.getSchoolId())
                        .setType(0))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        toast("举报成功, 等待后台审核");
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the screen always restarts at page 1, so the list is rebuilt rather than
        // appended to.
        pageNum = 1;
        loadNewsList();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // After one second pageNum is bumped before the check. For example, with totalPage 3 and
        // pageNum 3 it becomes 4, no request is sent, and the spinner just stops.
        postDelayed( () -> {
            pageNum++;
            if (pageNum <= totalPage) {
                loadNewsList();
            }
            mRefreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        postDelayed( () -> {
            pageNum = 1;
            loadNewsList();
            // finishRefresh runs right after the request starts, not when its reply arrives.
            mRefreshLayout.finishRefresh();
        }, 1000);
    }

    /**
     * 加载列表
     */
    private void loadNewsList() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeNewsServer(application);
        // Captures the page this call asks for, since pageNum may change before the reply comes
        // back.
        final int requestPage = pageNum;
        showDialog();
        EasyHttp.post(this)
                .api(new CollectNewsApi()
                        .setDeptId(DataCenter.getSchoolId())
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                )
                .request(new HttpCallback<HttpData<NewsModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<NewsModel> data) {
                        // Drops a reply for a page beyond the current pageNum. For example, page 3
                        // may still be in flight when a refresh resets pageNum to 1, and its rows
                        // would otherwise be appended to the fresh page-1 list.
                        if (requestPage > pageNum) {
                            return;
                        }
                        totalPage = data.getData().getTotalPage();
                        initNewsList(data.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Only the newest request rolls back, and never below 1. After page 2
                        // fails, pageNum returns to 1 and the next load-more asks for page 2
                        // again.
                        if (requestPage == pageNum && pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    /**
     *  加载消息
     */
    private void  initNewsList(NewsModel newsModel, int page){
        // Page 1 replaces the list and shows the empty view only when no rows came back. INVISIBLE
        // keeps the empty view's layout space, and later pages append and always hide the empty
        // view, even when they bring no rows.
        if (page == 1){
            newsList.clear();
            newsList.addAll(newsModel.getRows());
            newsAdapter.setData(newsList);
            if (newsList.size() == 0){
                emptyView.setVisibility(View.VISIBLE);
            }else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        }else {
            newsList.addAll(newsModel.getRows());
            newsAdapter.setData(newsList);
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Without a token the tap opens login instead of the item.
        if (DataCenter.getToken().length() == 0) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            NewsBean newsBean = newsList.get(position);
            CreateUser createUser = newsBean.getCreateUser();
            // Defaults used when the item has no creator: a single-space avatar, an empty nick
            // name and gender 0.
            String avator = " ";
            String nickName = "";
            int gender = 0;
            if (createUser != null) {
                nickName = createUser.getNickname();
                avator = createUser.getAvator();
                gender = createUser.getGender();
            }

            // For non-zero types the first image replaces the creator's avatar as the picture
            // passed on. The image string is split on a doubled full-width comma when one is
            // present and otherwise on a plain comma, so "a,b" gives "a".
            if (newsBean.getType() != 0){
                String[] images;
                if (newsBean.getImages().contains("，，")){
                    images = newsBean.getImages().split("，，");
                }else {
                    images = newsBean.getImages().split(",");
                }
                if (images.length !=0){
                    avator = images[0];
                }
            }
            // The page address carries the item pid, token, app access token and school id as
            // query values. The same pid, the title, the creator id and the creator's user name
            // (or empty) are also passed to SBNewsActivity.
            String url = String.format("https://h5.example/8082/h5/#/pages/news/news?pid=%s&token=%s&appAccessToken=%s&deptId=%s"
                    , newsBean.getPid(), DataCenter.getToken(), DataCenter.getAppAccessToken(), DataCenter.getSchoolId());
            SBNewsActivity.start(getActivity(),
                    url,
                    newsBean.getTitle(), avator, newsBean.getPid(), newsBean.getCrtUser(),
                    createUser != null ? createUser.getUserName() : "");
        }
    }
}
