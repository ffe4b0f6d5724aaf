/*
 * Shows a paged, pull-to-refresh list of the posts created by one user id, and lets the viewer
 * open a post or delete it. initView wires the adapter and its item callbacks, then loadNewsList
 * fetches page pageNum. Its callback stores totalPage and hands the rows to initNewsList, which
 * replaces newsList on page 1 and appends to it otherwise. The refresh handler, the load-more
 * handler and the delete path all change pageNum before calling loadNewsList, so pageNum decides
 * both which page is requested and how the reply is merged. The pid filter travels through the
 * fragment arguments so that it survives re-creation.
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
import com.welmenix.sursoft.http.request.DeleteOrgDongtai;
import com.welmenix.sursoft.http.request.MyBlogList;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.DongTaiBean;
import com.welmenix.sursoft.http.response.DongTaiModel;
import com.welmenix.sursoft.module.org.dongtai.DongTaiAdapter;
import com.welmenix.sursoft.module.org.dongtai.detail.DongTaiDetailActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MyDongTaiFragment extends MyFragment implements OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener, HandlerAction {

    @BindView(R.id.newsView)
    RecyclerView newsView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;

    DongTaiAdapter adapter;
    /**
     * pageNum is 1-based, and totalPage starts at 1 and is replaced by the server's count after
     * every successful load.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private int totalPage = 1;
    /**
     * Positions from the adapter callbacks index straight into newsList, so this list must keep
     * the same order as the displayed rows.
     */
    private List<DongTaiBean> newsList = new ArrayList<>();
    /**
     * Creator id sent as the crtUser filter; it stays empty until the constructor or initData sets
     * it.
     */
    private String pid = "";

    public MyDongTaiFragment(){

    }

    /**
     * Stores pid both in the field and in the arguments Bundle. If the system later re-creates the
     * fragment through the public no-argument constructor, only the arguments survive, and
     * initData copies pid back from them.
     */
    MyDongTaiFragment(String pid){
        this.pid = pid;
        Bundle bundle = new Bundle();
        bundle.putString("pid", pid);
        setArguments(bundle);
    }

    public static MyDongTaiFragment newInstance(String pid){
        return new MyDongTaiFragment(pid);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dong_tai2;
    }

    @Override
    protected void initView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        newsView.setLayoutManager(layoutManager);
        adapter = new DongTaiAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        newsView.setAdapter(adapter);
        adapter.setData(newsList);
        // Both delete entry points look up the row with newsList.get(position) and show a confirm
        // dialog before deleteDongTai runs; cancelling does nothing.
        adapter.setItemCilck(new DongTaiAdapter.Cilck() {
            @Override
            public void onDelCilck(View v, int position) {
                DongTaiBean model = newsList.get(position);
                new MessageDialog.Builder(getActivity())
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
                        }).show();
            }

            @Override
            public void onLongClick(View v, int position) {
                DongTaiBean model = newsList.get(position);
                // The long-press path offers deletion only when the post's crtUser equals the
                // signed-in user's pid from DataCenter.
                if(model.getCrtUser().equals(DataCenter.getUserPid())) {
                    new MessageDialog.Builder(getActivity())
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
                            }).show();
                }
            }

            @Override
            public void onSetCilck(View v, int position) {
            }
        });

        // Starts at page 1 so that the first reply replaces the list rather than appending to it.
        pageNum = 1;
        loadNewsList();
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Deletes the post by its pid, then reloads from page 1 so the removed row disappears and the
     * positions are renumbered; on failure the list is left as it was.
     */
    public void deleteDongTai(DongTaiBean model){
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        app.changeRootServer(app);
        showDialog();
        EasyHttp.post(this).api(new DeleteOrgDongtai().setPid(model.getPid()))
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
        // Runs after a 1000 ms delay. pageNum is incremented before the bound check: with
        // totalPage 3 and pageNum 3 it becomes 4, no request is sent, and finishLoadMore still
        // closes the footer; a later refresh resets it to 1.
        postDelayed(() -> {
            pageNum ++;
            if(pageNum <= totalPage) {
                loadNewsList();
            }
            mRefreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Also delayed by 1000 ms. finishRefresh is called right after the request is sent, not
        // when its reply arrives.
        postDelayed(() -> {
            pageNum = 1;
            loadNewsList();
            mRefreshLayout.finishRefresh();
        }, 1000);


    }


    /**
     * Requests page pageNum with pageSize rows, filtered by the school id from DataCenter and by
     * the creator pid.
     */
    private void loadNewsList() {

        MyApplication app = ActivityStackManager.getInstance().getApplication();
        // Each request path here calls changeRootServer on the application before building its
        // EasyHttp request.
        app.changeRootServer(app);
        EasyHttp.post(this).api(new MyBlogList().setPageNum(pageNum).setPageSize(pageSize).setDeptId(DataCenter.getSchoolId())
                .setCrtUser(pid))
                .request(new HttpCallback<HttpData<DongTaiModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<DongTaiModel> data) {
                        // totalPage is refreshed from every reply, so onLoadMore always checks
                        // against the latest count.
                        totalPage = data.getData().getTotalPage();
                        initNewsList(data.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }



                });
    }

    /**
     * Page 1 clears and refills newsList and shows emptyView only when no rows came back. Later
     * pages append and always hide it; INVISIBLE keeps the empty view's layout space.
     */
    private void initNewsList(DongTaiModel data) {
        if (pageNum == 1) {
            newsList.clear();
            newsList.addAll(data.getRows());
            adapter.setData(newsList);
            if (newsList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        } else {
            newsList.addAll(data.getRows());
            adapter.setData(newsList);
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Opens the detail screen with the tapped bean as an extra under the key __DongTaiBean__;
        // the result callback ignores what comes back.
        DongTaiBean bean =  newsList.get(position);
        Intent intent = new Intent(getActivity(), DongTaiDetailActivity.class);
        intent.putExtra("__DongTaiBean__", bean);
        startActivityForResult(intent, (resultCode, data) -> {
        });
    }

    @Override
    protected void initData() {
        // When arguments exist but lack the key, getString returns null and that null replaces the
        // current pid.
        if (getArguments() != null) {
            pid = getArguments().getString("pid");
        }

    }
}
