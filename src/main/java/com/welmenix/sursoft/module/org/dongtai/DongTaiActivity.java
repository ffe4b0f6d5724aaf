/*
 * Shows an organization's posts in a paged, pull-to-refresh list and lets the user like, delete,
 * open or add posts. Every load goes through loadNewsList, which requests the page held in pageNum
 * for the organization passed in the intent. Its response goes to initNewsList, which replaces
 * newsList on page 1 and appends otherwise. pageNum, totalPage and newsList are shared by the
 * refresh, load-more, delete and compose paths, and each path that changes the data resets pageNum
 * to 1 before reloading. The adapter is given the same newsList instance, so positions from its
 * click callbacks index straight into that list.
 */
package com.welmenix.sursoft.module.org.dongtai;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welmenix.base.BaseAdapter;
import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.MessageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.BlogListByOrganization;
import com.welmenix.sursoft.http.request.DeleteOrgDongtai;
import com.welmenix.sursoft.http.request.UpdateLikeBlog;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.DongTaiBean;
import com.welmenix.sursoft.http.response.DongTaiModel;
import com.welmenix.sursoft.http.response.OrganizationBean;
import com.welmenix.sursoft.module.org.dongtai.detail.DongTaiDetailActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/*
    描述：组织动态列表界面
 */
public class DongTaiActivity extends MyActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    /**
     * 标题栏
     */
    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;

    /**
     * 刷新控件
     */
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.newsView)
    RecyclerView newsView;
    /**
     * Shown only when the first page comes back with no rows; hidden whenever the first page has
     * rows or any later page loads.
     */
    @BindView(R.id.emptyView)
    LinearLayout emptyView;

    DongTaiAdapter adapter;

    //组织
    private OrganizationBean bean;

    /**
     * 1-based page last requested or about to be requested. initNewsList reads it to choose
     * between replacing and appending, so it must equal the page of the response being applied.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    /**
     * Page count from the latest successful response; onLoadMore requests nothing once pageNum
     * passes it. It starts at 1, so a load-more before the first response sends no request.
     */
    private int totalPage = 1;

    /**
     * Loaded posts in display order; the adapter holds this same instance.
     */
    private List<DongTaiBean>  newsList = new ArrayList<>();

    //初始化试图
    @Override
    protected void initView() {

        // Loads an icon font from assets and shows one of its glyphs, at 20sp in the accent
        // colour, as the title bar's right action, which onRightClick handles.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "iconfont.ttf");
        TextView rightView = mTitleBar.getRightView();
        rightView.setTypeface(typeface);
        rightView.setText("\ue6a0");
        rightView.setTextSize(20f);
        rightView.setTextColor(getColor(com.welmenix.base.R.color.colorAccent));
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        newsView.setLayoutManager(manager);
        adapter = new  DongTaiAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        newsView.setAdapter(adapter);
        adapter.setData(newsList);
        adapter.setItemCilck(new DongTaiAdapter.Cilck() {
            @Override
            public void onSetCilck(View v, int position) {
                // Like requests are skipped when the stored token is empty. The response is not
                // used, so the list is not reloaded after a like.
                if(DataCenter.getToken().length() == 0){
                    return;
                }
                DongTaiBean bean = newsList.get(position);
                EasyHttp.post(DongTaiActivity.this)
                        .api(new UpdateLikeBlog().setBlogId(bean.getPid()))
                        .request(new HttpCallback<HttpData<CommonBean>>(DongTaiActivity.this) {
                            @Override
                            public void onSucceed(HttpData<CommonBean> data) {

                            }
                        });
            }

            @Override
            public void onDelCilck(View vie, int position) {
                // The item's delete control asks for confirmation, and deleteDongTai runs only on
                // confirm.
                DongTaiBean model = newsList.get(position);
                new MessageDialog.Builder(DongTaiActivity.this)
                        // 标题可以不用填写
                        .setMessage(String.format("是否删除该条动态"))
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                deleteDongTai(model);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        })
                        .show();
            }
            @Override
            public void onLongClick(View v, int position) {
                DongTaiBean model = newsList.get(position);
                // A long press offers deletion only for posts whose creator id equals the current
                // user's id; other posts ignore it.
                if(!model.getCrtUser().equals(DataCenter.getUserPid())){
                    return;
                }
                new MessageDialog.Builder(DongTaiActivity.this)
                        // 标题可以不用填写
                        .setMessage(String.format("是否删除该条动态"))
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                deleteDongTai( model);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                            }
                        })
                        .show();
            }
        });
        // Starts from the first page so the first response replaces newsList; the refresh listener
        // is attached only after this request is sent.
        pageNum = 1;
        loadNewsList();
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }
    /**
     * Deletes the post on the server and, on success, reloads from page 1 so the row disappears
     * and paging restarts; on failure the list stays as it was.
     */
    public void deleteDongTai(DongTaiBean model){
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        // Selects the root server on the shared application object before posting, since the
        // upload in SendDongTaiActivity selects a different server through the same object.
        application.changeRootServer(application);
        showDialog();
        EasyHttp.post(DongTaiActivity.this)
                .api(new DeleteOrgDongtai().setPid(model.getPid()))
                .request(new HttpCallback<HttpData<CommonBean>>(DongTaiActivity.this) {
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
    protected int getLayoutId() {
        return R.layout.activity_dong_tai;
    }

    @Override
    protected void initData() {
        // Organization whose posts are listed; loadNewsList reads its id and onRightClick forwards
        // it, so this extra must be present before any load.
        bean =  (OrganizationBean)getIntent().getSerializableExtra("__OrganizationBean__");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    //发表动态
    @Override
    public void onRightClick(View v) {
        // Opens the compose screen for the same organization. A RESULT_OK return, which that
        // screen sets only after a successful post, reloads from page 1 so the new post shows.
        Intent intent = new Intent(DongTaiActivity.this, SendDongTaiActivity.class);
        intent.putExtra("__OrganizationBean__",bean);
        startActivityForResult(intent,(resultCode,data)->{
            if(resultCode == RESULT_OK){
                //刷新数据
                pageNum = 1;
                loadNewsList();
            }
        });
    }
    /*上拉加载*/
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // After a one-second delay, advances the page and requests it only while it is within
        // totalPage. For example, with totalPage 3 and pageNum 2, page 3 is requested, and a
        // further pull makes pageNum 4 and sends nothing. The indicator closes without waiting for
        // the response.
        postDelayed(() -> {
            pageNum = pageNum+1;
            if(pageNum <= totalPage){
                loadNewsList();
            }
            mRefreshLayout.finishLoadMore();
        }, 1000);
    }
    /*下拉刷新*/
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // After a one-second delay, reloads from page 1 so the response replaces the whole list;
        // the indicator closes once the request is sent, not when it returns.
        postDelayed(() -> {
            pageNum = 1;
            loadNewsList();
            mRefreshLayout.finishRefresh();
        }, 1000);
    }
    /*获取动态列表*/
    private void loadNewsList() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        // Captures the page this request is for, because a refresh or another load-more can change
        // pageNum before the response arrives.
        final int requestPage = pageNum;
        EasyHttp.post(this)
                .api(new BlogListByOrganization()
                        .setOrganizationId(bean.getId())
                        .setDeptId(DataCenter.getSchoolId())
                        .setPageNum(pageNum)
                        .setPageSize(pageSize))
                .request(new HttpCallback<HttpData<DongTaiModel>>(DongTaiActivity.this) {
                    @Override
                    public void onSucceed(HttpData<DongTaiModel> data) {
                        totalPage = data.getData().getTotalPage();
                        // initNewsList decides replace-or-append from pageNum, so pageNum is set
                        // to the requested page while the rows are applied and then restored. For
                        // example, a page-2 response that arrives after a refresh has set pageNum
                        // to 1 is still appended instead of replacing the list.
                        int currentPage = pageNum;
                        pageNum = requestPage;
                        initNewsList(data.getData());
                        pageNum = currentPage;
                    }
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Steps pageNum back when a page after the first fails and nothing has
                        // moved pageNum since, so the next load-more asks for the same page again;
                        // a failed first page leaves pageNum at 1.
                        if (requestPage == pageNum && pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }
    /* 初始化 动态列表*/
    private void initNewsList(DongTaiModel model) {
        // Page 1 replaces all rows and sets the empty view from the result; later pages append and
        // always hide the empty view, even when they bring no rows.
        if(pageNum == 1 ){
            newsList.clear();
            newsList.addAll(model.getRows());
            adapter.setData(newsList);
            if(newsList.size() == 0){
                emptyView.setVisibility(View.VISIBLE);
            }else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        }else {
            newsList.addAll(model.getRows());
            adapter.setData(newsList);
            emptyView.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {

        // Opens the detail screen with the tapped post; the returned result is ignored, so the
        // list is not reloaded on return.
        DongTaiBean bean = newsList.get(position);
        Intent intent = new Intent(DongTaiActivity.this,DongTaiDetailActivity.class);
        intent.putExtra("__DongTaiBean__",bean);
        startActivityForResult(intent,(resultCode,data)->{

        });
    }
}
