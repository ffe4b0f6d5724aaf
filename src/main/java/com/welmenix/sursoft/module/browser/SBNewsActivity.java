/*
 * Shows one news article in a JS-bridge web view, with its comment list, like and collect
 * counters, sharing and comment reporting below it. start packs the URL and article fields into
 * the intent, and initData reads them back, wires up the comment list and asks the news server for
 * the article detail by pid. That detail response sets the like and collect state, then starts the
 * channel-permission lookup and the first comment page, so likes, comments and sharing are refused
 * until those answers arrive. Paging state (pageNum, totalPage) is shared by refresh, load-more,
 * onResume and comment posting. Every request first points the application at the news, root or
 * user server it needs.
 */
package com.welmenix.sursoft.module.browser;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.base.BaseAdapter;
import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.aop.CheckNet;
import com.welmenix.sursoft.aop.DebugLog;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.MenuTwoDialog;
import com.welmenix.sursoft.dialog.MessageDialog;
import com.welmenix.sursoft.dialog.ShareDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.AddComplaintApi;
import com.welmenix.sursoft.http.request.AddNewsCommentApi;
import com.welmenix.sursoft.http.request.GetChannelOperationApi;
import com.welmenix.sursoft.http.request.GetUserInfoByKeyword;
import com.welmenix.sursoft.http.request.NewsDetailApi;
import com.welmenix.sursoft.http.request.QueryNewsCommentApi;
import com.welmenix.sursoft.http.request.UpdateUserCollectNews;
import com.welmenix.sursoft.http.request.UpdateUserLikeNews;
import com.welmenix.sursoft.http.response.ChatUserBean;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.NewsCommentBean;
import com.welmenix.sursoft.http.response.NewsCommentModel;
import com.welmenix.sursoft.http.response.NewsDetailModel;
import com.welmenix.sursoft.http.response.NewsOperationModel;
import com.welmenix.sursoft.module.mine.home.MyHomeActivity;
import com.welmenix.sursoft.module.org.news.comment.NewsCommentActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.utils.LanguageUtil;
import com.welmenix.sursoft.utils.SpUserUtils;
import com.welmenix.sursoft.widget.JSWebView;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.wx.goodview.GoodView;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the comment list's pull-to-refresh and load-more listener and as its row click listener,
 * so the paging callbacks and row taps below are all driven through this activity.
 */
public final class SBNewsActivity extends MyActivity implements OnRefreshLoadMoreListener,
        BaseAdapter.OnItemClickListener {

    /**
     * Unlike the bound views, the progress bar and web view are looked up in initData before the
     * web clients are attached.
     */
    private ProgressBar mProgressBar;
    private JSWebView mBrowserView;
    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;

    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.newsView)
    WrapRecyclerView newsView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.ivGood)
    ImageView ivGood;
    @BindView(R.id.ivCollect)
    ImageView ivCollect;
    @BindView(R.id.tvCollect)
    TextView tvCollect;
    @BindView(R.id.tvGood)
    TextView tvGood;
    @BindView(R.id.input)
    EditText input;
    /**
     * The article fields from the intent are kept for sharing and lookups; ifLike and ifCollect
     * stay null until the detail response fills them.
     */
    private String img;
    private String channelId;
    private String pid;
    private Boolean ifLike;
    private Boolean ifCollect;
    private int collectNum;
    private int likeNum;

    private String title;
    /**
     * The channel permissions start false, so like, comment and share actions are refused until
     * checkActivityOperation succeeds.
     */
    private Boolean ifNewsLike = false;
    private Boolean ifNewsDiscuss = false;
    private Boolean ifNewsShare = false;
    /**
     * Stays true until the detail response has started the first comment load, so onResume does
     * not load comments before the article is known.
     */
    private Boolean firstLoad = true;
    /**
     * The comment page currently shown or being requested; it starts at 1, and 1 always means
     * "replace the list".
     */
    private int pageNum = 1;
    private int pageSize = 100;
    private String crtUser;
    private String userName;
    /**
     * Page count reported by the last comment response; load-more stops asking once pageNum passes
     * it.
     */
    private int totalPage = 1;
    private SBNewsAdapter mAdapter;
    /**
     * Shared by reference with the adapter, so adapter positions index straight into this list, as
     * in the report and row click handlers.
     */
    private List<NewsCommentBean> newsList = new ArrayList<>();
    /**
     * A single profile object reused for every author lookup; queryUser overwrites its fields
     * before opening the profile screen.
     */
    private RosterElementEntity friendInfo = new RosterElementEntity();
    GoodView mGoodView;

    /**
     * An empty URL returns without starting anything; every other argument is stored as a string
     * extra and read back by name in initData.
     */
    @CheckNet
    @DebugLog
    public static void start(Context context, String url, String title,
                             String img, String pid, String crtUser, String userName) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(context, SBNewsActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("img", img);
        intent.putExtra("pid", pid);
        intent.putExtra("crtUser", crtUser);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_s_b_news;
    }

    @Override
    public TitleBar getTitleBar() {
        return null;
    }

    @Override
    protected void initView() {
        // Built early so onViewClicked can play its pop-up animation over the like and collect
        // icons.
        mGoodView = new GoodView(SBNewsActivity.this);
    }

    /**
     * Offers five fixed complaint reasons in a centred menu; the chosen text is passed unchanged
     * as the complaint reason for this comment.
     */
    private void reportNews(NewsCommentBean bean) {
        List<String> listData2 = new ArrayList<>();
        listData2.add("淫秽色情");
        listData2.add("营销广告");
        listData2.add("恶意谩骂");
        listData2.add("违法信息");
        listData2.add("虚假谣言");
        new MenuTwoDialog.Builder(getActivity())
                .setGravity(Gravity.CENTER)
                .setList(listData2)
                .setListener(new MenuTwoDialog.OnListener<String>() {

                    @Override
                    public void onSelected(BaseDialog dialog,
                                           int position, String reason) {
                        reportNews(bean, reason);
                    }
                })
                .show();
    }

    /**
     * Sends the complaint with type 1, the article id and the comment's own pid as the discussion
     * id, after switching to the news server; success only shows a toast saying the report awaits
     * review.
     */
    private void reportNews(NewsCommentBean bean, String content) {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeNewsServer(application);
        showDialog();
        EasyHttp.post(this)
                .api(new AddComplaintApi()
                        .setNewId(bean.getNewsId())
                        .setComplaintsReason(content)
                        .setDeptId(DataCenter.getSchoolId())
                        .setType(1)
                        .setDiscussId(bean.getPid()))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> gatData) {
                        toast("举报成功, 等待后台审核");
                    }
                });
    }

    @Override
    protected void initData() {
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mBrowserView = findViewById(R.id.wv_browser_view);
        mTitleBar = findViewById(R.id.commonTitleBar);

        // The chrome client drives the progress bar, and the web view client handles tel: links
        // and shows or hides the bar as pages start and finish.
        mBrowserView.setBrowserChromeClient(new MyBrowserChromeClient(mBrowserView));
        mBrowserView.setWebViewClient(new SBWebViewClient(mBrowserView));

        String url = getString("url");
        title = getString("title");
        img = getString("img");
        pid = getString("pid");
        crtUser = getString("crtUser");
        userName = getString("userName");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        newsView.setLayoutManager(layoutManager);
        // The adapter receives the article author's crtUser, the same value passed on when a
        // comment row is opened.
        mAdapter = new SBNewsAdapter(this, crtUser);
        mAdapter.setOnItemClickListener(this);
        // Tapping the report control on a comment does nothing when the stored token is empty;
        // otherwise it asks for confirmation before showing the reason menu.
        mAdapter.setItemCilck(new SBNewsAdapter.Cilck() {
            @Override
            public void onSetCilck(View view, int position) {
                NewsCommentBean bean = newsList.get(position);
                if (DataCenter.getToken().length() == 0) {
                    return;
                }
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
                        })
                        .show();
            }
        });
        newsView.setAdapter(mAdapter);
        // The same list object is handed over now and again after each page arrives, because
        // initCommentList mutates newsList in place.
        mAdapter.setData(newsList);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        // Enter sends the comment only on key-up, and that event is consumed; the matching
        // key-down returns false and passes on.
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    sendComment();
                    return true;
                }
                return false;
            }
        });

        // The detail endpoint is the API path with pid appended directly, so an empty pid requests
        // the bare path.
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeNewsServer(application);
        EasyHttp.post(this)
                .api(new NewsDetailApi().getApi() + pid)
                .request(new HttpCallback<HttpData<NewsDetailModel>>(this) {

                    @Override
                    public void onSucceed(HttpData<NewsDetailModel> data) {
                        // The detail response is the only source of the like and collect state and
                        // their counts; the buttons toggle these locally afterwards.
                        ifLike = data.getData().getIfLike();
                        ifCollect = data.getData().getIfCollect();
                        collectNum = data.getData().getCollectNum();
                        likeNum = data.getData().getLikeNum();
                        tvGood.setText(String.valueOf(likeNum));
                        tvCollect.setText(String.valueOf(collectNum));
                        channelId = data.getData().getChannelId();
                        // The channel id is needed for the permission lookup, so that lookup can
                        // only start here, once the detail has arrived.
                        checkActivityOperation();
                        if (ifLike) {
                            ivGood.setImageResource(R.mipmap.good_checked);
                        } else {
                            ivGood.setImageResource(R.mipmap.good);
                        }
                        if (ifCollect) {
                            ivCollect.setImageResource(R.mipmap.collection_checked);
                        } else {
                            ivCollect.setImageResource(R.mipmap.collection);
                        }
                        // The first comment page loads only after the detail succeeds, and
                        // firstLoad is then cleared so later resumes refresh the list.
                        pageNum = 1;
                        loadCommentList();
                        firstLoad = false;
                    }

                });

        // 加载 URL
        mBrowserView.loadUrl(url);
        // The page's openUserInfo call ignores the data it sends and always looks up the userName
        // passed in the intent, so it opens the article author's profile.
        mBrowserView.registerHandler("openUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                queryUser(userName);
            }
        });
        // 设置标题栏点击监听
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {

            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            // Sharing needs the channel's share permission and a URL at least five characters
            // long; shorter URLs only get a toast.
            @Override
            public void onRightClick(View v) {
                // 如果允许分享
                if (ifNewsShare) {
                    if (url.length() < 5) {
                        toast("分享链接不能为空");
                        return;
                    } else {
                        new ShareDialog.Builder(SBNewsActivity.this)
                                .setTitle(title)
                                .setLogo(img)
                                .setUrl(url)
                                .show();
                    }
                } else {
                    toast("这篇文章不可以分享");
                }
            }
        });
    }

    /**
     * Asks the root server, not the news server, for the channel's comment, like and share
     * switches. The empty onFail leaves all three at their earlier values, so a failed lookup
     * keeps every action disabled.
     */
    private void checkActivityOperation() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        // A loading dialog is shown here; MyActivity.onEnd closes it when the request ends.
        showDialog();
        EasyHttp.post(this)
                .api(new GetChannelOperationApi()
                        .setChannelPid(channelId)
                        .setDeptId(DataCenter.getSchoolId()))
                .request(new HttpCallback<HttpData<NewsOperationModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<NewsOperationModel> gatData) {
                        // The loading dialog is closed as soon as a success arrives, before the
                        // permission flags are copied.
                        hideDialog();
                        System.out.println(gatData.getMessage());
                        ifNewsDiscuss = gatData.getData().getIfDiscuss();
                        ifNewsLike = gatData.getData().getIfLike();
                        ifNewsShare = gatData.getData().getIfShare();
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
    }

    /**
     * Refuses to send when comments are disabled for the channel or the trimmed input is empty,
     * and posts the trimmed text otherwise.
     */
    private void sendComment() {
        if (!ifNewsDiscuss) {
            toast("这篇文章不可以评论");
            return;
        }
        if (input.getText().toString().trim().length() == 0) {
            toast("请编写评论");
            return;
        }
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeNewsServer(application);
        EasyHttp.post(this)
                .api(new AddNewsCommentApi()
                        .setDeptId(DataCenter.getSchoolId())
                        .setNewsId(pid)
                        .setContent(input.getText().toString().trim())
                )
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> gatData) {
                        // After a successful post the input is cleared and page 1 reloads, so the
                        // new comment shows up and older pages are dropped.
                        toast("评论成功");
                        hideSoftKeyboard();
                        input.setText("");
                        pageNum = 1;
                        loadCommentList();
                    }

                });
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    /**
     * Back first steps through the web view's history and only leaves the activity when there is
     * no earlier page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returning to the screen, for example from a comment's detail screen, reloads page 1 so
     * replies and new comments show; the first resume is skipped while firstLoad is true.
     */
    @Override
    protected void onResume() {
        mBrowserView.onResume();
        super.onResume();
        if (!firstLoad) {
            pageNum = 1;
            loadCommentList();
        }
    }

    @Override
    protected void onPause() {
        mBrowserView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mBrowserView.onDestroy();
        super.onDestroy();
    }

    @CheckNet
    private void reload() {
        mBrowserView.reload();
    }

    /**
     * 上拉加载
     *
     * @param refreshLayout 刷新布局对象
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // After a one-second delay the page number is advanced and fetched only while it stays
        // within totalPage. For example, with totalPage 2 and pageNum 2 it becomes 3 and nothing
        // is requested. The load-more spinner is stopped in every case.
        postDelayed(() -> {
            pageNum++;
            if (pageNum <= totalPage) {
                loadCommentList();
            }
            mRefreshLayout.finishLoadMore();
        }, 1000);
    }

    /**
     * 下拉刷新
     *
     * @param refreshLayout 刷新布局对象
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resets to page 1 after the same delay; the refresh spinner stops as soon as the request
        // is sent, not when the response arrives.
        postDelayed(() -> {
            pageNum = 1;
            loadCommentList();
            mRefreshLayout.finishRefresh();
        }, 1000);
    }

    private void loadCommentList() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeNewsServer(application);
        // The page is captured at request time so the callbacks can tell whether pageNum has moved
        // since the request was made.
        final int requestPage = pageNum;
        EasyHttp.post(this)
                .api(new QueryNewsCommentApi()
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                        .setNewsId(pid)
                )
                .request(new HttpCallback<HttpData<NewsCommentModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<NewsCommentModel> gatData) {
                        // A response for a page beyond the current one is dropped. For example, if
                        // a refresh reset pageNum to 1 while page 3 was loading, requestPage 3 is
                        // greater than 1 and page 3 is not appended onto the refreshed list.
                        if (requestPage > pageNum) {
                            return;
                        }
                        totalPage = gatData.getData().getTotalPage();
                        initCommentList(gatData.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more steps pageNum back only if it is still the current
                        // page. For example, a failed page 3 sets pageNum to 2, so the next
                        // load-more asks for page 3 again; page 1 is never reduced.
                        if (requestPage == pageNum && pageNum > 1) {
                            pageNum--;
                        }
                    }

                });
    }

    /**
     * Page 1 replaces the whole list and shows the empty view when no rows came back; any later
     * page appends and always hides the empty view. INVISIBLE keeps the empty view's space in the
     * layout.
     */
    private void initCommentList(NewsCommentModel model, int page) {
        if (page == 1) {
            newsList.clear();
            newsList.addAll(model.getRows());
            mAdapter.setData(newsList);
            if (newsList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }else{
                emptyView.setVisibility(View.INVISIBLE);
            }
        } else {
            newsList.addAll(model.getRows());
            mAdapter.setData(newsList);
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Opens the tapped comment's detail screen with the bean itself and the article author's
        // crtUser.
        NewsCommentActivity.start(SBNewsActivity.this, newsList.get(position), crtUser);
    }

    /**
     * Every resource lookup reapplies the stored font scale and language when the scale is above
     * 0.5; at 0.5 or below the system configuration is returned unchanged.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (DataCenter.getFontSizeScale() > 0.5) {
            // For example, a stored scale of 1.2 makes scaled text 20% larger than the base size.
            config.fontScale = DataCenter.getFontSizeScale(); // 设置字体大小的倍数
            String selectLanguage = SpUserUtils.getString(getContext(),
                    "language");
            // An empty stored language falls back to "zh" before the locale is looked up.
            if (selectLanguage.length() == 0) {
                selectLanguage = "zh";
            }
            Locale locale = LanguageUtil.getLocaleByLanguage(selectLanguage);
            config.setLocale(locale);

            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;

    }

    /**
     * Tells the server to toggle this user's like on the article. The response is ignored because
     * onViewClicked has already updated the icon and count.
     */
    private void goodBtnPressed() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeNewsServer(application);
        EasyHttp.post(SBNewsActivity.this)
                .api(new UpdateUserLikeNews()
                        .setNewsId(pid)
                        .setDeptId(DataCenter.getSchoolId())
                )
                .request(new HttpCallback<HttpData<CommonBean>>(SBNewsActivity.this) {

                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {


                    }
                });

    }

    /**
     * Same toggle request for collecting the article; the result is likewise not checked, so the
     * local count stays as changed even if the call fails.
     */
    private void collectBtnPressed() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeNewsServer(application);
        EasyHttp.post(SBNewsActivity.this)
                .api(new UpdateUserCollectNews()
                        .setNewsId(pid)
                        .setDeptId(DataCenter.getSchoolId())
                )
                .request(new HttpCallback<HttpData<CommonBean>>(SBNewsActivity.this) {

                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {


                    }
                });

    }

    @OnClick({R.id.ivGood, R.id.tvGood, R.id.ivCollect, R.id.tvCollect})
    public void onViewClicked(View view) {
        // All four drawables are loaded on every click; only the checked images are shown in the
        // pop-up animation.
        Drawable goodCheckedImg = getDrawable(R.mipmap.good_checked);
        Drawable goodImg = getDrawable(R.mipmap.good);
        Drawable collectionCheckedImg = getDrawable(R.mipmap.collection_checked);
        Drawable collectionImg = getDrawable(R.mipmap.collection);
        switch (view.getId()) {
            case R.id.ivCollect:
                    // Before the detail response arrives ifCollect is null, so the click is
                    // ignored rather than toggled.
                    if (ifCollect == null) {
                        break;
                    }
                    // The count and icon change right away. For example, a collected article
                    // showing 5 becomes uncollected and shows 4; collecting it from 4 shows 5 and
                    // plays the pop-up.
                    if (ifCollect) {
                        tvCollect.setText(String.format("%d", --collectNum));
                        ifCollect = false;
                        mGoodView.setImage(collectionImg);
                        ivCollect.setImageResource(R.mipmap.collection);
                    } else {
                        tvCollect.setText(String.format("%d", ++collectNum));
                        ifCollect = true;
                        mGoodView.setImage(collectionCheckedImg);
                        mGoodView.show(ivCollect);
                        ivCollect.setImageResource(R.mipmap.collection_checked);
                    }
                    // The server toggle is sent after the local change in both directions, so each
                    // tap sends one toggle request.
                    collectBtnPressed();
                break;
            case R.id.ivGood:
                // Liking needs the channel's like permission; a refused tap returns before any
                // state changes or a request is sent.
                if (!ifNewsLike) {
                    toast("这篇文章不可以点赞");
                    return;
                }
                // Mirrors the collect toggle: the like count moves by one, and only a new like
                // plays the pop-up animation.
                if (ifLike) {
                    tvGood.setText(String.format("%d", --likeNum));
                    ifLike = false;
                    mGoodView.setImage(goodImg);
                    ivGood.setImageResource(R.mipmap.good);
                } else {
                    tvGood.setText(String.format("%d", ++likeNum));
                    ifLike = true;
                    ivGood.setImageResource(R.mipmap.good_checked);
                    mGoodView.setImage(goodCheckedImg);
                    mGoodView.show(ivGood);
                }
                goodBtnPressed();
                break;
            default:
                break;

        }
    }

    /**
     * 自定义进度条和标题回调
     */
    private class MyBrowserChromeClient extends JSWebView.BrowserChromeClient {

        private MyBrowserChromeClient(JSWebView browserView) {
            super(browserView);
        }

        /**
         * Page titles are ignored, so the title from the intent stays the one used for sharing.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {

        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The progress value from the web view, from 0 to 100, is copied straight into the
            // progress bar.
            mProgressBar.setProgress(newProgress);
        }
    }

    /**
     * 自定义视图回调
     */
    private class SBWebViewClient extends BridgeWebViewClient {

        public SBWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links open the phone dialer instead of loading; returning true stops the web
            // view from trying to load them. Other URLs go to the bridge client.
            if (url.startsWith("tel:")) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The progress bar is shown for each page load, including link navigations inside the
            // article.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressBar.setVisibility(View.GONE);
            // Also stops any pull-to-refresh spinner once the page has fully loaded.
            mRefreshLayout.finishRefresh();
        }
    }

    /*-------------查询用户并打开其主页-----------------*/
    public void queryUser(String userName) {
        // 去掉字符首尾空格
        userName = userName.trim();
        // Switches the application to the user server before looking up the author by the trimmed
        // name.
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUserServer(application);
        showDialog();
        EasyHttp.post(this)
                .api(new GetUserInfoByKeyword()
                        .setDeptId(DataCenter.getSchoolId())
                        .setKeyword(userName)
                )
                .request(new HttpCallback<HttpData<ChatUserBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ChatUserBean> gatData) {
                        gatData.getData().getAvator();
                        // The returned user number is parsed as an int and compared with the
                        // current user's number; a match opens the user's own home screen instead
                        // of a profile.
                        int userId = Integer.valueOf(gatData.getData().getNo());
                        if (userId == DataCenter.getNo()) {
                            startActivity(new Intent(SBNewsActivity.this, MyHomeActivity.class));
                        } else {
                            // Copies the response into the reused friendInfo, storing the follow
                            // flag as the string "true" or "false".
                            friendInfo.setUser_uid(gatData.getData().getNo());
                            friendInfo.setNickname(gatData.getData().getNickname());
                            friendInfo.setUserAvatarFileName(gatData.getData().getAvator());
                            friendInfo.setEx1(gatData.getData().getUserName());
                            friendInfo.setEx15(gatData.getData().getUserPid());
                            if (gatData.getData().isIfFollow()){
                                friendInfo.setEx14("true");
                            }else{
                                friendInfo.setEx14("false");
                            }
                            friendInfo.setEx12(gatData.getData().getNo());
                            friendInfo.setEx10(gatData.getData().getGender());
                            friendInfo.setUser_sex(gatData.getData().getGender());
                            // When DataCenter.isAppStroe is set, the profile is filled but never
                            // opened.
                            if (DataCenter.isAppStroe){
                                return;
                            }
                            // Opens the other user's profile screen from the filled friendInfo,
                            // then plays a slide-in from the right.
                            startActivity(IntentFactory.
                                    createFriendInfoIntent(SBNewsActivity.this, friendInfo));
                            getActivity().overridePendingTransition(R.anim.right_in_activity,
                                    R.anim.right_out_activity);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                });
    }

}
