/*
 * Shows two paged lists for moderators: reported news articles (mode 0) and reported comments
 * (mode 1). Only one list is visible at a time. Both lists share one set of paging fields, pageNo
 * and totalPage, so changeMode must reset them before a different list is loaded. Each request
 * first switches the app-wide server (news or user) and then posts through EasyHttp. Its callback
 * either replaces or appends the matching list and refreshes the adapter. Row taps can open a
 * reported news detail, open the author's profile, reject a comment report, or delete the reported
 * comment and then clear its report.
 */
package com.welmenix.sursoft.module.workspace.audit.report;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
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
import com.welmenix.sursoft.http.request.ChangeDiscussStatusApi;
import com.welmenix.sursoft.http.request.GetChatUserInfo;
import com.welmenix.sursoft.http.request.QueryReportCommentList;
import com.welmenix.sursoft.http.request.QueryReportNewList;
import com.welmenix.sursoft.http.request.RemoveReportApI;
import com.welmenix.sursoft.http.response.ChatUserBean;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.ReportDiscussBean;
import com.welmenix.sursoft.http.response.ReportDiscussModel;
import com.welmenix.sursoft.http.response.ReportNewsBean;
import com.welmenix.sursoft.http.response.ReportNewsModel;
import com.welmenix.sursoft.module.mine.home.MyHomeActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.util.ArrayList;
import java.util.List;

public class NewsReportActivity extends MyActivity
        implements OnRefreshLoadMoreListener , BaseAdapter.OnItemClickListener {
    @BindView(R.id.newsView)
    WrapRecyclerView newsView;
    @BindView(R.id.commentView)
    WrapRecyclerView commentView;
    @BindView(R.id.tvpass)
    TextView tvpass;
    @BindView(R.id.tvwait)
    TextView tvwait;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.rl_news_refresh)
    SmartRefreshLayout newsRefreshLayout;
    @BindView(R.id.rl_comment_refresh)
    SmartRefreshLayout commentRefreshLayout;

    private NewsReportAdapter newsAdapter;
    private CommentReportAdapter commentAdapter;

    /**
     * Selects which loader onLoadMore and onRefresh call, and which tab indicator changeMode
     * shows.
     */
    private int mode = 0;//0投诉 1争议列表

    /**
     * Current 1-based page of whichever list is active. It is shared by both lists because only
     * one is shown at a time.
     */
    private int pageNo = 1;
    /**
     * Page size sent to both list queries.
     */
    private int paseSize = 10;
    /**
     * Page count from the latest list response. onLoadMore requests nothing once pageNo passes it.
     */
    private int totalPage = 1;

    /**
     * A single entity reused for every profile lookup. Each successful queryUser overwrites its
     * fields before the profile intent is built from it.
     */
    private RosterElementEntity friendInfo = new RosterElementEntity();


    /**
     * Backing list for newsAdapter; it is handed to the adapter by reference. The same instance is
     * cleared and refilled so the adapter keeps seeing it.
     */
    private List<ReportNewsBean> newsList = new ArrayList<>();
    /**
     * Backing list for commentAdapter, kept the same way as newsList.
     */
    private List<ReportDiscussBean> commentList = new ArrayList<>();

    @Override
    protected boolean isStatusBarDarkFont() {
      return  false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_report;
    }

    @Override
    protected void initView() {
        // Starts the first complaint-list load. The response arrives asynchronously and is handled
        // by initNewsList.
        loadNewsList();
    }

    @Override
    protected void initData() {
        newsAdapter = new NewsReportAdapter(this);
        newsAdapter.setOnItemClickListener(this);
        newsView.setAdapter(newsAdapter);
        newsAdapter.setData(newsList);
        newsAdapter.setItemCilck(new NewsReportAdapter.Cilck() {
            @Override
            public void onSetCilck(View view, int position) {
                //判断有无登陆
                if (DataCenter.getToken().length()!=0){
                    ReportNewsBean reportedNews = newsList.get(position);
                    // Only the avatar ImageView reports taps from NewsReportAdapter, so it is the
                    // only case handled here.
                    if (view instanceof ImageView){
                        queryUser(reportedNews.getCrtUser());
                    }
                }
            }
        });

        commentAdapter = new CommentReportAdapter(this);
        commentAdapter.setOnItemClickListener(this);
        commentView.setAdapter(commentAdapter);
        commentAdapter.setData(commentList);
        commentAdapter.setItemCilck(new CommentReportAdapter.Cilck() {
            @Override
            public void onSetCilck(View view, int position) {
                //判断有无登陆
                if (DataCenter.getToken().length()!=0){
                    ReportDiscussBean reportedComment = commentList.get(position);
                    // A TextView tap is told apart by its current label: "驳回" clears only the
                    // report, while "删除" removes the comment and then clears the report. Any other
                    // label does nothing.
                    if (view instanceof TextView){
                        TextView textView = (TextView)view;
                        if (textView.getText().equals("驳回")){
                            reportCancel(reportedComment);
                        }else if (textView.getText().equals("删除")){
                            changeDiscussStatus( reportedComment);
                        }
                    }else if (view instanceof ImageView){
                        queryUser(reportedComment.getCrtUser());
                    }
                }
            }
        });

        // Each RecyclerView needs its own LinearLayoutManager, because one layout manager instance
        // cannot be attached to two RecyclerViews.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        commentView.setLayoutManager(linearLayoutManager);
        LinearLayoutManager commentManager = new LinearLayoutManager(this);
        newsView.setLayoutManager(commentManager);
        // Both refresh layouts share this activity as listener, and the mode field decides which
        // list is reloaded.
        commentRefreshLayout.setOnRefreshLoadMoreListener(this);
        newsRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * 忽略举报
     */
    public void reportCancel(ReportDiscussBean model){
        showDialog();
        // Server selection is app-wide state, so it is set right before each request to send the
        // request to the news server.
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        app.changeNewsServer(app);
        EasyHttp.post(this)
                .api(new RemoveReportApI().setIds(model.getPid()))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        ToastUtils.show(data.getMessage());
                        // On success, reloads the comment-report list from page 1 so the cleared
                        // report leaves the list.
                        changeMode(1);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * 删除评论
     */
    public void changeDiscussStatus(ReportDiscussBean model){
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        app.changeNewsServer(app);
        EasyHttp.post(this)
                .api(new ChangeDiscussStatusApi().setStatus(0).setPid(model.getDiscussId()))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        ToastUtils.show(data.getMessage());
                        reportCancel(model);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    public void queryUser(String no){
        // Trims the user number before it is sent, and again before it is compared at the
        // current-user check below.
        no = no.trim();
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        // Profile data comes from the user server, not the news server used by the list requests.
        app.changeUserServer(app);
        showDialog();
        EasyHttp.post(this)
                .api(new GetChatUserInfo(no).setDeptId(DataCenter.getSchoolId()))
                .request(new HttpCallback<HttpData<ChatUserBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ChatUserBean> data) {
                        // The returned number must parse as an integer. When it equals the
                        // logged-in user's number, the app opens that user's own home page instead
                        // of a friend profile.
                        if(Integer.valueOf(data.getData().getNo()) == DataCenter.getNo()){
                            startActivity(new Intent(NewsReportActivity.this, MyHomeActivity.class));

                        }else{
                            friendInfo.setUser_uid(data.getData().getNo());
                            friendInfo.setNickname(data.getData().getNickname());
                            friendInfo.setUserAvatarFileName(data.getData().getAvator());
                            friendInfo.setEx1(data.getData().getUserName());
                            friendInfo.setEx15(data.getData().getUserPid());
                            // The follow flag is stored as the string "true" or "false" in ex14.
                            if(data.getData().isIfFollow()){
                                friendInfo.setEx14("true");
                            }else{
                                friendInfo.setEx14("false");
                            }
                            friendInfo.setEx12(data.getData().getNo());
                            friendInfo.setEx10(data.getData().getGender());
                            friendInfo.setUser_sex(data.getData().getGender());
                            // When DataCenter.isAppStroe is set, the callback returns after
                            // friendInfo is filled and before the profile is opened.
                            if (DataCenter.isAppStroe){
                                return;
                            }
                            startActivity(IntentFactory.createFriendInfoIntent(NewsReportActivity.this,friendInfo));
                            getActivity().overridePendingTransition(R.anim.right_in_activity,R.anim.right_out_activity);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position) {
        // Only rows in the news list open a detail screen; taps on comment rows are handled by the
        // adapter's child-view callback instead.
        if (recyclerView ==  newsView){
            ReportNewsBean model = newsList.get(position);
            Intent intent = new Intent(this,ReportNewsDetailActivity.class);
            intent.putExtra("__ReportNewsBean__",model);
            // A RESULT_OK result with non-null data reloads the complaint list from page 1, so the
            // handled item is refreshed.
            startActivityForResult(intent,(resultCode, data) -> {
                if (data!=null && resultCode == RESULT_OK){
                    changeMode(0);
                }
            });
        }
    }

    private void loadNewsList(){
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        app.changeNewsServer(app);
        // Captures the page this request asks for, so the callback can tell whether pageNo changed
        // while the request was in flight.
        final int requestPage = pageNo;
        showDialog();
        EasyHttp.post(this)
                .api(new QueryReportNewList().setDeptId(DataCenter.getSchoolId())
                        .setPageNum(pageNo).setPageSize(paseSize))
                .request(new HttpCallback<HttpData<ReportNewsModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<ReportNewsModel> data) {
                        // Drops stale responses. For example, with a page-3 request in flight, a
                        // mode switch resets pageNo to 1; the page-3 response then has 3 > 1 and
                        // is ignored, so it is not appended to the fresh list.
                        if (requestPage > pageNo) {
                            return;
                        }
                        initNewsList(data.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Rolls back a failed load-more so the next onLoadMore asks for the same
                        // page again. For example, if page 2 fails, pageNo goes back to 1, and the
                        // next load-more requests page 2.
                        if (requestPage == pageNo && pageNo > 1) {
                            pageNo = pageNo - 1;
                        }
                    }
                });
    }

    private void loadCommentList(){
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        app.changeNewsServer(app);
        // Same stale-response and rollback handling as loadNewsList, applied to the comment-report
        // query.
        final int requestPage = pageNo;
        showDialog();
        EasyHttp.post(this)
                .api(new QueryReportCommentList().setDeptId(DataCenter.getSchoolId())
                        .setPageNum(pageNo).setPageSize(paseSize))
                .request(new HttpCallback<HttpData<ReportDiscussModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<ReportDiscussModel> data) {
                        if (requestPage > pageNo) {
                            return;
                        }
                        initCommentList(data.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (requestPage == pageNo && pageNo > 1) {
                            pageNo = pageNo - 1;
                        }
                    }
                });
    }

    private void initNewsList(ReportNewsModel model, int page){
        // Shows the news list and hides the comment list, so only the active mode's list is
        // visible.
        newsRefreshLayout.setVisibility(View.VISIBLE);
        commentRefreshLayout.setVisibility(View.INVISIBLE);

        totalPage = model.getTotalPage();
        // Page 1 replaces the list contents, and the empty view follows the server's total count.
        // Later pages append rows and always hide the empty view.
        if (page == 1){
            newsList.clear();
            newsList.addAll(model.getRows());
            newsAdapter.notifyDataSetChanged();
            if (model.getTotal() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        }else {
            newsList.addAll(model.getRows());
            newsAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    private void initCommentList(ReportDiscussModel model, int page){
        // Mirrors initNewsList for the comment list: it shows the comment layout, updates
        // totalPage, and either replaces the rows on page 1 or appends them on later pages.
        newsRefreshLayout.setVisibility(View.INVISIBLE);
        commentRefreshLayout.setVisibility(View.VISIBLE);

        totalPage = model.getTotalPage();
        if (page == 1){
            commentList.clear();
            commentList.addAll(model.getRows());
            commentAdapter.notifyDataSetChanged();
            // The empty view is shown only when the first page reports a total of zero.
            if (model.getTotal() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        }else {
            commentList.addAll(model.getRows());
            commentAdapter.notifyDataSetChanged();
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.llpass, R.id.llwait})
    public void onViewClicked(View view) {
        // llpass opens the dispute (comment) list and llwait opens the complaint (news) list; both
        // reload from page 1 through changeMode.
        switch (view.getId()) {
            case R.id.llpass://争议
                changeMode(1);
                break;
            case R.id.llwait: //投诉
                changeMode(0);
                break;
            default:
                break;
        }
    }

    /**
     * 更改mode
     * @param mode 0投诉 1争议列表
     */
    void changeMode(int mode){
        this.mode = mode;
        // Resets the shared paging fields so the newly selected list starts at page 1. The
        // in-flight guards in the loaders rely on this reset to discard older responses.
        pageNo = 1;
        totalPage = 1;
        if (this.mode == 0){
            tvwait.setVisibility(View.VISIBLE);
            tvpass.setVisibility(View.INVISIBLE);
            loadNewsList();
        }else {
            tvwait.setVisibility(View.INVISIBLE);
            tvpass.setVisibility(View.VISIBLE);
            loadCommentList();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        //加载更多
        postDelayed(() -> {
            pageNo = pageNo+1;
            if (pageNo <= totalPage){
                if (mode == 0){
                    loadNewsList();
                }else {
                    loadCommentList();
                }
            }

            refreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //刷新
        postDelayed(() -> {
            changeMode(mode);
            refreshLayout.finishRefresh();
        }, 1000);
    }
}
