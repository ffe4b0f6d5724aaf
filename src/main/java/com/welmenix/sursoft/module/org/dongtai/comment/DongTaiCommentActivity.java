/*
 * Shows one top-level comment with its paged list of replies, and lets the user post a reply
 * either to that comment or to a chosen reply. The comment and a user id arrive through the intent
 * from start; initData fills the header from them. loadSecCommentList fetches a page into
 * newsList, which the adapter shares. pageNum and totalPage track paging, and each request
 * remembers its own page so late or failed responses don't corrupt that state. selectBean holds
 * the reply being answered, set by tapping a row and cleared by tapping the header or after a
 * successful send.
 */
package com.welmenix.sursoft.module.org.dongtai.comment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.welmenix.sursoft.http.request.AddDongtaiCommentApi;
import com.welmenix.sursoft.http.request.QuerySecondCommentListApi;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.DongTaiCommentBean;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.utils.KeyboardUtils;
import com.welmenix.sursoft.utils.Utils;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class DongTaiCommentActivity extends MyActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
    /**
     * 二级评论列表
     */
    @BindView(R.id.newsView)
    WrapRecyclerView newsView;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.ivHeader)
    ImageView ivHeader;
    /**
     * The top-level comment read from the intent; its pid and blogId key both the reply query and
     * replies to it.
     */
    private DongTaiCommentBean bean;
    @BindView(R.id.commonTitleBar)
    TitleBar commonTitleBar;
    /**
     * Page about to be or last requested; starts at 1 and is reset to 1 on refresh and after each
     * successful send.
     */
    private int pageNum = 1;
    private int pageSize = 100;
    /**
     * 刷新与加载更多布局
     */
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;
    /**
     * 评论列表适配器
     */
    private DongTaiCommentAdapter mAdapter;
    /**
     * Page count from the last successful response; starting at 1 means load-more sends nothing
     * until a response says there are more pages.
     */
    private int totalPage = 1;
    /**
     * The same list instance is handed to the adapter and refilled in place, so positions in
     * onItemClick index the rows shown.
     */
    private List<DiscussBean> newsList = new ArrayList<>();
    @BindView(R.id.input)
    EditText input;
    /**
     * Reply being answered; null means a new reply goes straight to the top-level comment.
     */
    private DiscussBean selectBean;

    @Override
    public TitleBar getTitleBar() {
        return null;
    }

    /**
     * Extra keys must match the ones initData reads back.
     */
    public static void start(Context context, DongTaiCommentBean bean, String crtUser) {
        final Intent intent = new Intent(context, DongTaiCommentActivity.class);
        intent.putExtra("__DongTaiCommentBean__", bean);
        intent.putExtra("crtUser", crtUser);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        newsView.setLayoutManager(manager);
        // Rows whose author id equals crtUser get the role label; crtUser is set in initData, and
        // if still null no row matches.
        mAdapter = new DongTaiCommentAdapter(this, crtUser);
        mAdapter.setOnItemClickListener(this);
        newsView.setAdapter(mAdapter);
        mAdapter.setData(newsList);
        pageNum = 1;
        // loadSecCommentList reads bean, so bean must already be set when this runs.
        loadSecCommentList();
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dong_tai_comment;
    }

    @Override
    protected void initData() {
        bean = (DongTaiCommentBean) getIntent().getSerializableExtra("__DongTaiCommentBean__");
        // The comment header is filled from the same bean that keys the reply query.
        crtUser = (String) getIntent().getSerializableExtra("crtUser");
        tvName.setText(bean.getCreateUser().getNickname());
        try {
            tvTime.setText(Utils.handleDate(bean.getCrtTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvContent.setText(bean.getContent());
        Glide.with(getContext()).load(bean.getCreateUser().getAvator()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHeader);
        commonTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View titleBar) {
                hideSoftKeyboard();
                finish();
            }

            @Override
            public void onTitleClick(View titleBar) {

            }

            @Override
            public void onRightClick(View titleBar) {

            }
        });
        // Shows the reply count carried by the bean until the first response replaces it with the
        // server's total.
        commonTitleBar.setTitle(bean.getDiscussNum() + "条回复");
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping a row makes it the reply target; the hint names its author so the user sees whom
        // they answer.
        DiscussBean bean = newsList.get(position);
        input.setHint("回复@" + bean.getCreateUser().getNickname());
        selectBean = bean;
        KeyboardUtils.showKeyboard(input);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Runs after a one second delay; the loader is closed at once and does not wait for the
        // response.
        postDelayed(() -> {
            pageNum++;
            // Past the last page nothing is sent; for example, with totalPage 3 and pageNum
            // becoming 4, no request goes out.
            if (pageNum <= totalPage) {
                loadSecCommentList();
            }
            // 加载完成
            mRefreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets to the first page so initCommentList clears the list before filling it again.
        postDelayed(() -> {
            pageNum = 1;
            loadSecCommentList();
            // 更新完成
            mRefreshLayout.finishRefresh();
        }, 1000);
    }


    /**
     * 加载动态的二级评论列表
     */
    private void loadSecCommentList() {
        // Calls changeRootServer on the application before the request, as the send path also
        // does.
        ActivityStackManager.getInstance().getApplication().changeRootServer(ActivityStackManager.getInstance().getApplication());
        showDialog();
        // Captures the page this request asks for, since pageNum can change before the response
        // arrives.
        final int requestPage = pageNum;
        EasyHttp.post(this)
                .api(new QuerySecondCommentListApi()
                        .setDeptId(DataCenter.getSchoolId())
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                        .setRelationId(bean.getPid())
                        .setBlogId(bean.getBlogId()))
                .request(new HttpCallback<HttpData<DiscussModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<DiscussModel> data) {
                        // Drops a response for a page beyond the current one: if a refresh reset
                        // pageNum to 1 while page 2 was in flight, requestPage 2 > 1 and it is
                        // ignored.
                        if (requestPage > pageNum) {
                            return;
                        }
                        totalPage = data.getData().getTotalPage();
                        initCommentList(data.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Rolls back a failed load-more so it can be retried: pageNum 2 fails and
                        // returns to 1, so the next load-more asks for page 2 again.
                        if (requestPage == pageNum && pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    private String crtUser;

    /**
     * 把返回的评论数据填入列表，第一页时先清空
     */
    private void initCommentList(DiscussModel model, int page) {
        // The title always shows the server's total, not the number of rows loaded.
        commonTitleBar.setTitle(model.getTotal() + "条回复");
        // Page 1 replaces the rows and any later page appends; both branches hand the same list
        // back to the adapter.
        if (page == 1) {
            newsList.clear();
            newsList.addAll(model.getRows());
            mAdapter.setData(newsList);
        } else {
            newsList.addAll(model.getRows());
            mAdapter.setData(newsList);
        }
    }

    @OnClick({R.id.tvSend, R.id.clTheme})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clTheme:
                // Tapping the header comment clears the reply target, so the next send replies to
                // the top-level comment.
                this.selectBean = null;
                input.setHint("说点啥吧");
                break;
            case R.id.tvSend:
                // Input is trimmed, so whitespace-only text counts as empty and nothing is sent.
                if (input.getText().toString().trim().length() == 0) {
                    toast("请编写评论");
                    return;
                }
                showDialog();
                ActivityStackManager.getInstance().getApplication().changeRootServer(ActivityStackManager.getInstance().getApplication());
                // Without a target the reply hangs off the top-level comment, using its pid as
                // relationId.
                if (selectBean == null) {
                    EasyHttp.post(this)
                            .api(new AddDongtaiCommentApi()
                                    .setDeptId(DataCenter.getSchoolId())
                                    .setRelationId(bean.getPid())
                                    .setBlogId(bean.getBlogId())
                                    .setContent(input.getText().toString().trim()))
                            .request(new HttpCallback<HttpData<CommonBean>>(this) {
                                @Override
                                public void onSucceed(HttpData<CommonBean> data) {
                                    toast("评论成功");
                                    hideSoftKeyboard();
                                    // After a successful send the input and target are cleared and
                                    // the list reloads from page 1 to show the new reply.
                                    input.setText("");
                                    selectBean = null;
                                    pageNum = 1;
                                    loadSecCommentList();
                                }
                            });
                } else {
                    // With a target the reply keeps that reply's relationId, so it stays in the
                    // same thread, and names its author as discussUser.
                    EasyHttp.post(this)
                            .api(new AddDongtaiCommentApi()
                                    .setDeptId(DataCenter.getSchoolId())
                                    .setRelationId(selectBean.getRelationId())
                                    .setDiscussUser(selectBean.getCrtUser())
                                    .setBlogId(selectBean.getBlogId())
                                    .setContent(input.getText().toString().trim()))
                            .request(new HttpCallback<HttpData<CommonBean>>(this) {
                                @Override
                                public void onSucceed(HttpData<CommonBean> data) {
                                    toast("评论成功");
                                    hideSoftKeyboard();
                                    input.setText("");
                                    selectBean = null;
                                    pageNum = 1;
                                    loadSecCommentList();
                                }
                            });
                }
                break;
        }
    }
}
