/*
 * Shows one vote comment at the top and, below it, the paged list of its replies. It also lets the
 * user post a new reply, either to that comment or to a reply they tap. The bean and user id
 * arrive through the intent extras set in start and are read in initData. initView attaches the
 * adapter to the shared newsList and loads page 1. Refresh, load-more and successful posts all go
 * through loadSecCommentList, which passes results to initCommentList; pageNum, totalPage and
 * selectBean are the state these paths share.
 */
package com.welmenix.sursoft.module.workspace.vote.comment;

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
import com.welmenix.sursoft.http.request.AddVoteCommentApi;
import com.welmenix.sursoft.http.request.QuerySecondVoteCommentListApi;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.VoteCommentBean;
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

/**
 * Acts as its own item-click and refresh/load-more listener, so every path changes the same paging
 * and reply-target fields.
 */
public class VoteCommentActivity extends MyActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.ivHeader)
    ImageView ivHeader;
    @BindView(R.id.commonTitleBar)
    TitleBar commonTitleBar;
    @BindView(R.id.newsView)
    WrapRecyclerView newsView;
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.input)
    EditText input;

    private VoteCommentAdapter mAdapter;
    /**
     * Next page to request, 1-based; load-more raises it before requesting, and a failed load-more
     * lowers it again.
     */
    private int pageNum = 1;
    private int pageSize = 100;
    /**
     * Page count from the last successful query, starting at 1 until a response arrives; load-more
     * requests nothing once pageNum passes it.
     */
    private int totalPage = 1;
    /**
     * List the adapter shows; onItemClick indexes it by adapter position, so it must stay in the
     * order the rows are displayed.
     */
    private List<VoteDiscussBean> newsList = new ArrayList<>();
    private VoteCommentBean bean;
    /**
     * Reply being answered; null means the next post replies to the top comment itself.
     */
    private VoteDiscussBean selectBean;
    private String crtUser;

    /**
     * The extra keys here must match the ones initData reads; the bean travels as a Serializable
     * extra.
     */
    public static void start(Context context, VoteCommentBean bean, String crtUser) {
        Intent intent = new Intent(context, VoteCommentActivity.class);
        intent.putExtra("__VoteCommentBean__", bean);
        intent.putExtra("crtUser", crtUser);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vote_comment;
    }

    @Override
    public TitleBar getTitleBar() {
        return null;
    }

    @Override
    protected void initView() {
        // 设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        newsView.setLayoutManager(manager);
        // The adapter compares each reply's creator with crtUser to decide whether to show the
        // role label.
        mAdapter = new VoteCommentAdapter(this, crtUser);
        mAdapter.setOnItemClickListener(this);
        newsView.setAdapter(mAdapter);
        mAdapter.setData(newsList);
        pageNum = 1;
        // The query reads bean's pid and activityPid, so bean must be set before this call runs.
        loadSecCommentList();
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
    }

    @Override
    protected void initData() {
        // bean must be non-null, because the header, the title and every query and post read from
        // it.
        bean = (VoteCommentBean) getIntent().getSerializableExtra("__VoteCommentBean__");
        // crtUser was stored as a String extra; reading it back as Serializable and casting works
        // because String is Serializable.
        crtUser = (String) getIntent().getSerializableExtra("crtUser");
        tvName.setText(bean.getCreateUser().getNickname());
        try {
            // If the time cannot be parsed, tvTime keeps the text it got from the layout.
            tvTime.setText(Utils.handleDate(bean.getCrtTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvContent.setText(bean.getContent());
        Glide.with(getContext())
                .load(bean.getCreateUser().getAvator())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivHeader);
        commonTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                hideSoftKeyboard();
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
        // Initial count taken from the bean; it is replaced by the server's total once a page
        // loads.
        commonTitleBar.setTitle(bean.getDiscussNum() + "条回复");
    }

    /**
     * item点击事件的处理
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        VoteDiscussBean bean = newsList.get(position);
        // Remembers the tapped reply so the next send goes to it, and the hint names its author.
        input.setHint("回复@" + bean.getCreateUser().getNickname());
        selectBean = bean;
        input.requestFocus();
        KeyboardUtils.showKeyboard(input);
    }

    /**
     * {@link OnRefreshLoadMoreListener}
     */

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // After a 1 s delay, moves to the next page and queries it only while it is within
        // totalPage. For example, totalPage 3 and pageNum 3 gives pageNum 4 and no request. The
        // footer closes right away rather than when the response arrives.
        postDelayed(() -> {
            pageNum++;
            if (pageNum <= totalPage) {
                loadSecCommentList();
            }
            mRefreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets to page 1 so the response replaces the list instead of appending to it; the
        // spinner closes without waiting for the response.
        postDelayed(() -> {
            pageNum = 1;
            loadSecCommentList();
            hideSoftKeyboard();
            mRefreshLayout.finishRefresh();
        }, 1000);
    }

    /**
     * 加载二级评论列表
     */
    private void loadSecCommentList() {
        //服务器地址
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        showDialog();
        hideSoftKeyboard();
        // Captures the page this request is for, because pageNum may change before the response
        // arrives.
        final int requestPage = pageNum;
        EasyHttp.post(this)
                .api(new QuerySecondVoteCommentListApi()
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                        .setDeptId(DataCenter.getSchoolId())
                        .setRelationId(bean.getPid())
                        .setActivityPid(bean.getActivityPid()))
                .request(new HttpCallback<HttpData<VoteDiscussModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<VoteDiscussModel> data) {
                        // Drops a response for a page ahead of the current one, e.g. page 3 still
                        // in flight when a refresh has set pageNum back to 1.
                        if (requestPage > pageNum) {
                            return;
                        }
                        totalPage = data.getData().getTotalPage();
                        initCommentList(data.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Only the latest request rolls back, and page 1 is never lowered. After a
                        // failed page 2, pageNum returns to 1, so the next load-more asks for page
                        // 2 again.
                        if (requestPage == pageNum && pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    private void initCommentList(VoteDiscussModel model, int page) {
        // The title follows the server's total reply count, not the number of rows loaded.
        commonTitleBar.setTitle(model.getTotal() + "条回复");
        // Page 1 replaces the rows; later pages are appended to them.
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
            case R.id.tvSend:
                // Whitespace-only input counts as empty; the trimmed text is what gets sent.
                if (input.getText().toString().trim().length() == 0) {
                    toast("请编写评论");
                    return;
                }
                showDialog();
                //服务器地址
                MyApplication application = ActivityStackManager.getInstance().getApplication();
                application.changeRootServer(application);
                //单独回复评论
                if (selectBean == null) {
                    EasyHttp.post(this)
                            .api(new AddVoteCommentApi()
                                    .setRelationId(bean.getPid())
                                    .setDeptId(DataCenter.getSchoolId())
                                    .setActivityPid(bean.getActivityPid())
                                    .setContent(input.getText().toString().trim()))
                            .request(new HttpCallback<HttpData<CommonBean>>(this) {
                                @Override
                                public void onSucceed(HttpData<CommonBean> data) {
                                    toast("评论成功");
                                    hideSoftKeyboard();
                                    // On success the input and reply target are cleared and page 1
                                    // reloads so the new reply appears; on failure both stay as
                                    // they were.
                                    input.setText("");
                                    selectBean = null;
                                    pageNum = 1;
                                    loadSecCommentList();
                                }
                            });
                } else {
                    // When replying to a chosen reply, relationId is taken from that reply, which
                    // per VoteDiscussBean is its first-level comment, and discussUser carries that
                    // reply's author.
                    EasyHttp.post(this)
                            .api(new AddVoteCommentApi()
                                    .setRelationId(selectBean.getRelationId())
                                    .setDeptId(DataCenter.getSchoolId())
                                    .setDiscussUser(selectBean.getCrtUser())
                                    .setActivityPid(bean.getActivityPid())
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
            case R.id.clTheme:
                // Tapping the top comment clears any chosen reply, so the next post goes to the
                // top comment.
                selectBean = null;
                input.setHint("说点啥吧");
                KeyboardUtils.showKeyboard(input);
                break;
        }
    }


}
