/*
 * Shows one top-level news comment with its replies, and lets the user reply to that comment or to
 * one reply, or report a reply. The header comes from the NewsCommentBean handed to start().
 * loadSecCommentList fetches pages of replies into newsList, and the adapter reads that same list.
 * pageNum, totalPage and selectBean are shared state: refresh and every successful send reset
 * pageNum to 1, load-more advances it, and selectBean decides whether a send answers the top
 * comment or a chosen reply.
 */
package com.welmenix.sursoft.module.org.news.comment;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.base.BaseAdapter;
import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.MenuTwoDialog;
import com.welmenix.sursoft.dialog.MessageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.AddComplaintApi;
import com.welmenix.sursoft.http.request.AddNewsCommentApi;
import com.welmenix.sursoft.http.request.QuerySecondNewsCommentListApi;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.NewsCommentBean;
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
 * desc : 新闻评论列表
 */
public class NewsCommentActivity extends MyActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {



    /**
     * The bound views below are filled by NewsCommentActivity_ViewBinding through optional
     * lookups, so any of them stays null if the layout lacks its id.
     */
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
    private NewsCommentAdapter mAdapter;

    /**
     * Page most recently asked for; the callbacks in loadSecCommentList compare their own page
     * against it to drop or roll back results.
     */
    private int pageNum = 1;
    /**
     * Replies asked for per request.
     */
    private int pageSize = 100;
    /**
     * Taken from the last successful response; load-more sends no request once pageNum passes it.
     */
    private int totalPage = 1;
    /**
     * The top comment in the header; its pid is the relationId for the reply list and for a reply
     * to the top comment, and its newsId goes with every list and send request.
     */
    private NewsCommentBean bean;
    /**
     * The adapter is given this same list object, so positions from its click callbacks index
     * straight into it.
     */
    private List<NewsDiscussBean> newsList = new ArrayList<>();
    /**
     * User id from the intent; the adapter shows the role mark on replies whose userPid equals it.
     */
    private String crtUser;
    /**
     * Puts the bean in as a Serializable extra; the key strings here must match the ones initData
     * reads back.
     */
    public static void start(Context context, NewsCommentBean bean,String crtUser) {
        Intent intent = new Intent(context, NewsCommentActivity.class);
        intent.putExtra("__NewsCommentBean__", bean);
        intent.putExtra("crtUser", crtUser);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_comment;
    }

    @Override
    public TitleBar getTitleBar() {
        return null;
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        newsView.setLayoutManager(manager);


        // The adapter keeps the crtUser value it is given here for its role check.
        mAdapter = new NewsCommentAdapter(this,crtUser);
        mAdapter.setOnItemClickListener(this);
        newsView.setAdapter(mAdapter);
        mAdapter.setData(newsList);
        pageNum = 1;
        // Loads the first page right after the adapter is attached to the shared list.
        loadSecCommentList();

        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        // Called by the adapter's report icon with the row position. When DataCenter has no token
        // the tap does nothing; otherwise a confirm dialog leads to the reason menu.
        mAdapter.setItemCilck(new NewsCommentAdapter.Cilck() {
            @Override
            public void onSetCilck(View view, int position) {
                NewsDiscussBean bean = newsList.get(position);
                if (DataCenter.getToken().length()==0){

                }else {
                    new MessageDialog.Builder(getActivity())
                            .setMessage(String.format("举报此人评论"))
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialog.OnListener() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    reportNews(bean);
                                }

                                @Override
                                public void onCancel(BaseDialog dialog) {

                                }
                            }).show();
                }
            }
        });

    }


    /**
     * Offers five fixed reasons; the chosen label text itself is what gets sent as the complaint
     * reason.
     */
    private void reportNews(NewsDiscussBean bean) {
        List<String> list = new ArrayList<>();
        list.add("淫秽色情");
        list.add("营销广告");
        list.add("恶意谩骂");
        list.add("违法信息");
        list.add("虚假谣言");
        new MenuTwoDialog.Builder(getActivity())
                .setGravity(Gravity.CENTER)
                .setList(list)
                .setListener(new MenuTwoDialog.OnListener<String>() {

                    @Override
                    public void onSelected(BaseDialog dialog, int position, String string) {
                        reportNews(bean,string);
                    }
                }).show();

    }


    /**
     * Sends the complaint linking the reply's news id (newsPid), the reply id (pid) and the
     * current school id. Only success is handled here, with a toast; failures go to the
     * HttpCallback base handling.
     */
    private void reportNews(NewsDiscussBean bean,String content) {
        MyApplication mgr = ActivityStackManager.getInstance().getApplication();
        // Every request in this class first calls changeNewsServer on the application.
        mgr.changeNewsServer(mgr);

        showDialog();
        EasyHttp.post(this)
                .api(new AddComplaintApi().setNewId(bean.getNewsPid())
                        .setComplaintsReason(content).setDeptId(DataCenter.getSchoolId()).setType(1)
                .setDiscussId(bean.getPid()))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        toast("举报成功, 等待后台审核");
                    }
                });
    }



    @Override
    protected void initData() {
        // The bean extra must be present, as the header fields read it at once; crtUser is read
        // with getSerializableExtra, which works because String is Serializable.
        bean = (NewsCommentBean) getIntent().getSerializableExtra("__NewsCommentBean__");
        crtUser = (String) getIntent().getSerializableExtra("crtUser");
        tvName.setText(bean.getCreateUser().getNickname());
        try {
            // If handleDate throws ParseException the time text is left as the layout set it.
            tvTime.setText(Utils.handleDate(bean.getCrtTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvContent.setText(bean.getContent());

        Glide.with(getContext()).load(bean.getCreateUser().getAvator()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHeader);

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

        // A first title from the bean's discussNum; initCommentList replaces it with the server
        // total once a page arrives.
        commonTitleBar.setTitle(bean.getDiscussNum()+"条回复");
    }



    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Tapping a reply makes it the reply target: the hint names its author and the keyboard
        // opens on the input.
        NewsDiscussBean bean = newsList.get(position);

        input.setHint("回复@"+bean.getCreateUser().getNickname());
        selectBean = bean;
        input.requestFocus();
        KeyboardUtils.showKeyboard(input);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {


        // After a one second delay the page advances, and a request goes out only while it is
        // within totalPage. With totalPage 1, pageNum goes to 2 and nothing is sent. The spinner
        // is closed either way.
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

        // Resets to page 1 and reloads; the spinner closes as soon as the request starts, not when
        // it returns.
        postDelayed(() -> {
            pageNum = 1;

            loadSecCommentList();
            hideSoftKeyboard();
            mRefreshLayout.finishRefresh();
        }, 1000);
    }




    private void loadSecCommentList() {

        MyApplication mgr = ActivityStackManager.getInstance().getApplication();
        mgr.changeNewsServer(mgr);

        showDialog();
        hideSoftKeyboard();
        // Captures the page at send time, because refresh or load-more may change pageNum before
        // the callback runs.
        final int requestPage = pageNum;
        EasyHttp.post(this)
                .api(new QuerySecondNewsCommentListApi().setPageNum(pageNum).setPageSize(pageSize)
                        .setRelationId(bean.getPid())
                .setNewsId(bean.getNewsId()))
                .request(new HttpCallback<HttpData<NewsDiscussModel>>(this) {

                    @Override
                    public void onSucceed(HttpData<NewsDiscussModel> data) {
                        // Drops a response for a page beyond the current one. For example, page 2
                        // still pending when a refresh resets pageNum to 1 would otherwise append
                        // its rows after the fresh page 1.
                        if (requestPage > pageNum) {
                            return;
                        }
                        totalPage = data.getData().getTotalPage();
                        initCommentList(data.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // If the newest load-more page fails, pageNum steps back so the next
                        // load-more asks for that page again; page 1 is never decremented.
                        if (requestPage == pageNum && pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    /**
     * The title follows the server total. Page 1 replaces the list and later pages append to it;
     * setData gets the same list object in both cases.
     */
    private void initCommentList(NewsDiscussModel model, int page) {
        commonTitleBar.setTitle(model.getTotal()+"条回复");
        if (page == 1) {
            newsList.clear();
            newsList.addAll(model.getRows());
            mAdapter.setData(newsList);
        } else {
            newsList.addAll(model.getRows());
            mAdapter.setData(newsList);
        }

    }

    /**
     * Null means a send answers the top comment; otherwise it answers this reply.
     */
    private NewsDiscussBean selectBean;
    /**
     * Reached through the debounced listeners set up in the view binding.
     */
    @OnClick({R.id.tvSend, R.id.clTheme})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.clTheme:
                // Tapping the header area clears any chosen reply, so the next send answers the
                // top comment.
                selectBean = null;
                input.setHint("说点啥吧");
                KeyboardUtils.showKeyboard(input);
                break;
            case R.id.tvSend:

                // Blank or whitespace-only text is rejected; the trimmed text is what gets sent.
                if (input.getText().toString().trim().length() == 0) {
                    toast("请编写评论");
                    return;
                }

                showDialog();
                MyApplication mgr = ActivityStackManager.getInstance().getApplication();
                mgr.changeNewsServer(mgr);
                if (selectBean==null){
                    // Reply to the top comment: relationId is the top comment's pid and no
                    // discussUser is set.
                    EasyHttp.post(this)
                            .api(new AddNewsCommentApi().setDeptId(DataCenter.getSchoolId())
                                    .setRelationId(bean.getPid()).setNewsId(bean.getNewsId())
                                    .setContent(input.getText().toString().trim()))
                            .request(new HttpCallback<HttpData<CommonBean>>(this) {

                                @Override
                                public void onSucceed(HttpData<CommonBean> data) {
                                    // On success the input and target are cleared and page 1 is
                                    // reloaded, so the new reply shows up.
                                    toast("评论成功");
                                    hideSoftKeyboard();
                                    input.setText("");
                                    selectBean = null;
                                    pageNum = 1;
                                    loadSecCommentList();
                                }
                            });
                }else {
                    // Reply to a reply: relationId is taken from the chosen reply's relationId,
                    // and discussUser is set to that reply's userPid.
                    EasyHttp.post(this)
                            .api(new AddNewsCommentApi().setDeptId(DataCenter.getSchoolId())
                                    .setRelationId(selectBean.getRelationId()).setDiscussUser(selectBean.getUserPid())
                                    .setNewsId(bean.getNewsId())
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
