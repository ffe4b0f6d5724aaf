/*
 * Shows one organization's news as a paged, pull-to-refresh list and lets the organization's
 * creator add or delete items. The organization comes from the intent extra
 * "__OrganizationBean__", and initData compares its creator with the logged-in user to decide what
 * the title bar and the create button show. Refresh, load-more and a successful delete all lead
 * back to loadNewsList, which sends pageNum and pageSize and passes the reply to initNewsList. The
 * three fields pageNum, totalPage and newsList are shared by these paths, and newsList is the list
 * whose positions the adapter callbacks index into.
 */
package com.welmenix.sursoft.module.org.news;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.base.BaseDialog;
import com.welmenix.base.action.HandlerAction;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.MessageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.DeleteOrgNews;
import com.welmenix.sursoft.http.request.GetOrgNewsListApi;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.OrgNewsBean;
import com.welmenix.sursoft.http.response.OrgNewsModel;
import com.welmenix.sursoft.http.response.OrganizationBean;
import com.welmenix.sursoft.module.browser.SBNoticeActivity;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class OrgNewsActivity  extends MyActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener , HandlerAction {

    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.newsView)
    RecyclerView newsView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;

    private OrgNewsAdapter newsAdapter;
    /**
     * The page index starts at 1. Refresh and a successful delete reset it to 1, so the next
     * request asks for page 1 and initNewsList replaces the list with its reply instead of
     * appending to it.
     */
    private int pageNum=1;
    private int pageSize=10;
    /**
     * Starts at 1 and is overwritten by every accepted reply; onLoadMore requests another page
     * only while pageNum stays at or below it.
     */
    private int totalPage=1;
    /**
     * This same list object is handed to the adapter, so click positions index straight into it;
     * initNewsList clears or extends it in place.
     */
    private List<OrgNewsBean> newsList=new ArrayList<>();
    /**
     * Its id selects which news is fetched, and its creator field decides who may create and
     * delete.
     */
    private OrganizationBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_org_news;
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager=new LinearLayoutManager(getActivity());
        newsView.setLayoutManager(manager);
        newsAdapter=new OrgNewsAdapter(getActivity(),true);
        newsAdapter.setOnItemClickListener(this);
        newsView.setAdapter(newsAdapter);
        newsAdapter.setData(newsList);
        // A long press offers deletion only when the logged-in user created the organization,
        // while onSetCilck shows the same confirmation without that check.
        newsAdapter.setItemLongClick(new OrgNewsAdapter.Cilck() {
            @Override
            public void onLongClick(View view, int position) {
                if (bean.getCrtUser().equals(DataCenter.getUserPid())){
                  OrgNewsBean orgNewsBean= newsList.get(position);
                    // The prompt includes the item's title; confirm runs deleteNews and cancel
                    // does nothing.
                    new MessageDialog.Builder(OrgNewsActivity.this).setMessage(String.format("是否要删除 '%s' 这条资讯",orgNewsBean.getTitle())).setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel)).setListener(new MessageDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            deleteNews(orgNewsBean);
                        }

                        @Override
                        public void onCancel(BaseDialog dialog) {
                        }
                    }).show();
                }
            }

            @Override
            public void onSetCilck(View view, int position) {
                OrgNewsBean orgNewsBean= newsList.get(position);
                new MessageDialog.Builder(OrgNewsActivity.this).setMessage(String.format("是否要删除 '%s' 这条资讯",orgNewsBean.getTitle())).setConfirm(getString(R.string.common_confirm)).setCancel(getString(R.string.common_cancel)).setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        deleteNews(orgNewsBean);
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                    }
                }).show();
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        loadNewsList();
    }

    /**
     * Sends the item's id to the delete API. On success it goes back to page 1 and reloads, so the
     * list is rebuilt from the server rather than by removing the row locally. On failure the list
     * and pageNum stay as they were.
     */
    public void deleteNews(OrgNewsBean orgNewsBean) {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        // The HTTP layer is pointed at the application's root server before each request;
        // loadNewsList does the same.
        application.changeRootServer(application);
        showDialog();
        EasyHttp.post(this).api(new DeleteOrgNews().setIds(orgNewsBean.getId())).request(new HttpCallback<HttpData<CommonBean>>(this) {
            @Override
            public void onSucceed(HttpData<CommonBean> data) {
                super.onSucceed(data);
               pageNum=1;
                loadNewsList();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
               }
        });
    }

    @Override
    protected void initData() {
        bean= (OrganizationBean) getIntent().getSerializableExtra("__OrganizationBean__");
        // With no extra, the title bar and the create button are left untouched.
        if (bean==null)return;
        if (bean.getCrtUser().equals(DataCenter.getUserPid())){
            //IconFont
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "iconfont.ttf");
            TextView textView = mTitleBar.getRightView();
            textView.setTypeface(typeface);
            // This is a glyph from iconfont.ttf; the else branch sets empty text, so non-creators
            // see no icon.
            textView.setText("\ue6a0");
            textView.setTextSize(20);
            textView.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));
            findViewById(R.id.tvCreateNews).setVisibility(View.VISIBLE);
        }else {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "iconfont.ttf");
            TextView textView = mTitleBar.getRightView();
            textView.setTypeface(typeface);
            textView.setText("");
            textView.setTextSize(20);
            textView.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));
        }
    }

    @Override
    public void onRightClick(View view) {
        // Passes the same organization on to SendNewsActivity.
        Intent intent =new Intent(this,SendNewsActivity.class);
        intent.putExtra("__OrganizationBean__",bean);
        startActivity(intent);
    }
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // After a one-second delay pageNum advances, and a request is made only if the new page is
        // within totalPage. For example, pageNum 2 with totalPage 2 becomes 3 > 2, so nothing
        // loads. finishLoadMore runs at once, not when the reply arrives.
        postDelayed(()->{
                pageNum++;
                if (pageNum<=totalPage){
                    loadNewsList();
                }
                mRefreshLayout.finishLoadMore();
        },1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        postDelayed(()->{
                pageNum=1;
                loadNewsList();
                // The indicator is closed as soon as the request is sent, not when its reply
                // returns.
                mRefreshLayout.finishRefresh();
        },1000);
    }

    private void loadNewsList() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        // Captures the page this request asks for, because a refresh, load-more or delete may
        // change pageNum before the reply comes back.
        final int requestPage = pageNum;
        showDialog();
        EasyHttp.post(this)
                .api(new GetOrgNewsListApi().setPageNum(pageNum).setPageSize(pageSize).setOrganizeDeptPid(bean.getId()))
                .request(new HttpCallback<HttpData<OrgNewsModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<OrgNewsModel> data) {
                        // Replies for a page past the current pageNum are dropped. For example,
                        // page 3 is in flight and a refresh sets pageNum to 1; page 3's reply
                        // gives 3 > 1 and is ignored, so it is not appended to the fresh list.
                        if (requestPage > pageNum) {
                            return;
                        }
                        totalPage=data.getData().getTotalPage();
                        initNewsList(data.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The load-more step is undone only if no later request has moved pageNum.
                        // For example, a failed page-2 request with pageNum still 2 drops it to 1,
                        // so the next load-more asks for page 2 again. Page 1 is never lowered.
                        if (requestPage == pageNum && pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    /**
     * Page 1 replaces the list and shows emptyView when the reply has no rows; later pages append
     * and always hide emptyView. INVISIBLE keeps the view's layout space.
     */
    private void initNewsList(OrgNewsModel data, int page) {
        if (page==1){
            newsList.clear();
            newsList.addAll(data.getRows());
            newsAdapter.setData(newsList);
            if (newsList.size()==0){
                emptyView.setVisibility(View.VISIBLE);
            }else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        }else{
            newsList.addAll(data.getRows());
            newsAdapter.setData(newsList);
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Users with an empty token are sent to login instead of the detail page.
        if (DataCenter.getToken().length() == 0) {
            startActivity(new Intent(getContext(), LoginActivity.class));
        } else {
            //跳转H5
            OrgNewsBean orgNewsBean = newsList.get(position);
            int type = orgNewsBean.getType();
            String coverPath = null;
            // Type 0 leaves coverPath null. Other types take the first entry of picture, split on
            // the full-width double comma when one is present, otherwise on ASCII commas; for
            // example, "a.jpg,b.jpg" gives "a.jpg".
            if (type != 0) {
                String[] split;
                if (orgNewsBean.getPicture().contains("，，")) {
                    split = orgNewsBean.getPicture().split("，，");
                } else {
                    split = orgNewsBean.getPicture().split(",");
                }
                if (split.length != 0) {
                    coverPath = split[0];
                }
            }
            // The detail page is a web page addressed by the item's id; the title, cover and id
            // are passed along to SBNoticeActivity.
            String url = "https://news.example/8082/sursofth5/#/pages/notice/notice?pid=" + orgNewsBean.getId() + "&appName=" + "sx";
            SBNoticeActivity.start(getActivity(), url, orgNewsBean.getTitle(), coverPath, orgNewsBean.getId());
        }
    }

}
