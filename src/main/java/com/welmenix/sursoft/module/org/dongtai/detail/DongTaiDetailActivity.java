/*
 * Shows one DongTaiBean entry (author, time, text, read count and up to nine images) with a paged
 * list of comments under it and a box for adding a comment. initData reads the entry from the
 * intent and fills the header views, while initView sets up the comment list, asks the server for
 * a fresh read count and wires pull-to-refresh. onResume, refresh, load-more and a sent comment
 * all go through loadCommentList, sharing pageNum, totalPage and newsList. Each comment callback
 * remembers the page it asked for, so replies that no longer match the current page are dropped or
 * rolled back.
 */
package com.welmenix.sursoft.module.org.dongtai.detail;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.welmenix.sursoft.http.model.HttpListData;
import com.welmenix.sursoft.http.request.AddDongtaiCommentApi;
import com.welmenix.sursoft.http.request.QueryDongtaiCommentApi;
import com.welmenix.sursoft.http.request.QueryDongtaiDetail;
import com.welmenix.sursoft.http.request.UpdateUserFollow;
import com.welmenix.sursoft.http.response.CareBean;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.DongTaiBean;
import com.welmenix.sursoft.http.response.DongTaiCommentBean;
import com.welmenix.sursoft.http.response.DongTaiCommentModel;
import com.welmenix.sursoft.module.org.dongtai.comment.DongTaiCommentActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.utils.DensityUtil;
import com.welmenix.sursoft.utils.Utils;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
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
 * Acts as the listener for both the refresh layout (pull-down and load-more) and the comment
 * adapter's item clicks.
 */
public class DongTaiDetailActivity extends MyActivity implements OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener {

    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvReadNums)
    TextView tvReadNums;
    @BindView(R.id.tvDongTaiStatus)
    TextView tvDongTaiStatus;
    @BindView(R.id.ivHeader)
    ImageView ivHeader;
    @BindView(R.id.ivImg1)
    ImageView ivImg1;
    @BindView(R.id.ivImg2)
    ImageView ivImg2;
    @BindView(R.id.ivImg3)
    ImageView ivImg3;
    @BindView(R.id.ivImg4)
    ImageView ivImg4;
    @BindView(R.id.ivImg5)
    ImageView ivImg5;
    @BindView(R.id.ivImg6)
    ImageView ivImg6;
    @BindView(R.id.ivImg7)
    ImageView ivImg7;
    @BindView(R.id.ivImg8)
    ImageView ivImg8;
    @BindView(R.id.ivImg9)
    ImageView ivImg9;
    @BindView(R.id.newsView)
    WrapRecyclerView newsView;
    @BindView(R.id.emptyView)
    LinearLayout emptyView;
    @BindView(R.id.rl_status_refresh)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.commonTitleBar)
    TitleBar commonTitleBar;
    @BindView(R.id.input)
    EditText input;
    private DongTaiDetailAdapter mAdapter;
    /**
     * One-based comment page last asked for; reset to 1 on resume, refresh and after sending,
     * raised by load-more and lowered again when that request fails.
     */
    private int pageNum = 1;
    /**
     * Up to 100 comments per request, so an entry with 250 comments has 3 pages and needs two
     * load-more pulls after page 1.
     */
    private int pageSize = 100;
    /**
     * Taken from every accepted reply; load-more sends no request once pageNum passes it.
     */
    private int totalPage = 1;
    /**
     * Accumulated comments shared with the adapter; item-click positions index straight into this
     * list.
     */
    private List<DongTaiCommentBean> newsList = new ArrayList<>();
    /**
     * Entry passed in by the caller; almost every method dereferences it, so it must be set before
     * any of them run.
     */
    private DongTaiBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dong_tai_detail;
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        newsView.setLayoutManager(manager);
        // Needs bean already read from the intent, because the adapter takes the poster's user id
        // from it.
        mAdapter = new DongTaiDetailAdapter(this,bean.getCrtUser());
        mAdapter.setOnItemClickListener(this);
        newsView.setAdapter(mAdapter);
        // Hands over the same list instance that later pages append to, so each setData call
        // repaints all rows gathered so far.
        mAdapter.setData(newsList);
        // Only the read-count label is updated from this reply; the rest of the header comes from
        // the intent extra.
        loadDetail();
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        commonTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, for example from a comment's own page, restarts at page 1
        // so the list is rebuilt from fresh data.
        pageNum = 1;
        loadCommentList();
    }

    @Override
    protected void initData() {
        // The extra key must match the one used by the starting code; without the extra, bean is
        // null and the next line throws.
        bean = (DongTaiBean) getIntent().getSerializableExtra("__DongTaiBean__");
        tvName.setText(bean.getCreateUser().getNickname());
        // A time that fails to parse leaves tvTime unchanged and only prints the stack trace.
        try {
            tvTime.setText(Utils.handleDate(bean.getCrtTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tvContent.setText(bean.getContent());
        // A read count of 12 shows "12 阅读"; loadDetail later overwrites it with the server's
        // value.
        tvReadNums.setText(String.format("%s 阅读", bean.getReadNum()));
        Glide.with(getContext()).load(bean.getCreateUser().getAvator()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHeader);
        if (bean.getCrtUser().equals(DataCenter.getUserPid())) {
            tvDongTaiStatus.setVisibility(View.INVISIBLE);
        } else {
            tvDongTaiStatus.setVisibility(View.INVISIBLE);
        }
        loadContentImage();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // After a 1000 ms delay the page is raised first and then checked, e.g. with totalPage 2
        // and pageNum 2 it becomes 3, nothing is fetched and the spinner still closes.
        postDelayed(() -> {
            pageNum++;
            if (pageNum <= totalPage) {
                loadCommentList();
            }
            mRefreshLayout.finishLoadMore();
        }, 1000);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The spinner is closed right after the request is sent, not when its reply arrives.
        postDelayed(() -> {
            pageNum = 1;
            loadCommentList();
            mRefreshLayout.finishRefresh();
        }, 1000);
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // Opens the tapped comment together with the poster's user id; the position is valid only
        // while newsList and the adapter hold the same rows.
        DongTaiCommentActivity.start(this,newsList.get(position),bean.getCrtUser());
    }

    /**
     * 评论列表查询
     */
    private void loadCommentList() {
        // Each request picks its server first, because UpdateUserFollow switches the shared
        // application to a different one.
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        // Captures the page at send time, since pageNum can change before the reply arrives.
        final int requestPage = pageNum;
        EasyHttp.post(this)
                .api(new QueryDongtaiCommentApi()
                        .setDeptId(DataCenter.getSchoolId())
                        .setPageNum(pageNum)
                        .setPageSize(pageSize)
                        .setBlogId(bean.getPid()))
                .request(new HttpCallback<HttpData<DongTaiCommentModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<DongTaiCommentModel> data) {
                        // Ignores replies for a page beyond the current one, e.g. page 3 was
                        // requested, then a refresh set pageNum to 1, so 3 > 1 and the late rows
                        // are not appended.
                        if (requestPage > pageNum) {
                            return;
                        }
                        totalPage = data.getData().getTotalPage();
                        initCommentList(data.getData(), requestPage);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Rolls back only if this failed request is still the latest and past page
                        // 1, e.g. page 2 fails, pageNum returns to 1 and the next load-more asks
                        // for page 2 again.
                        if (requestPage == pageNum && pageNum > 1) {
                            pageNum--;
                        }
                    }
                });
    }

    private void initCommentList(DongTaiCommentModel model, int page) {
        // Page 1 replaces the list and shows the empty view when it has no rows; later pages only
        // append and always hide the empty view.
        if (page == 1) {
            newsList.clear();
            newsList.addAll(model.getRows());
            mAdapter.setData(newsList);
            if (newsList.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        } else {
            newsList.addAll(model.getRows());
            mAdapter.setData(newsList);
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads the image as a bitmap and sizes its view to the screen width minus 30 dp, keeping the
     * aspect ratio, e.g. at density 3 on a 1080 px screen imgWidth is 990, and an 800×600 image
     * gets height 990*600/800 = 742.
     */
    private void loadImage(ImageView imageView, String img) {
        Glide.with(imageView).asBitmap().load(img).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
                int width = resource.getWidth();
                int height = resource.getHeight();
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                int imgWidth = getWindowManager().getDefaultDisplay().getWidth() - DensityUtil.dip2px(getContext(), 30);
                // A square image gets both sides set to imgWidth and the params reapplied to the
                // view.
                if (width == height) {
                    layoutParams.height = imgWidth;
                    layoutParams.width = imgWidth;
                    imageView.setLayoutParams(layoutParams);
                } else {
                    // Multiplying before dividing keeps integer precision in the scaled height.
                    layoutParams.height = imgWidth * height / width;
                    layoutParams.width = imgWidth;
                }
            }
        });
    }

    /**
     * 动态展示
     */
    private void loadContentImage() {
        String[] imgs;
        // Addresses are split on a doubled full-width comma when the string contains one,
        // otherwise on the ASCII comma.
        if (bean.getImages().contains("，，")) {
            imgs = bean.getImages().split("，，");
        } else {
            imgs = bean.getImages().split(",");
        }
        // imageNum picks how many of the nine views get a picture: the first N take imgs[0] to
        // imgs[N-1] and the rest are hidden. imgs needs at least min(imageNum, 9) parts or
        // indexing throws, and counts above nine show only the first nine.
        if (bean.getImageNum() == 0) {
            ivImg1.setVisibility(View.GONE);
            ivImg2.setVisibility(View.GONE);
            ivImg3.setVisibility(View.GONE);
            ivImg4.setVisibility(View.GONE);
            ivImg5.setVisibility(View.GONE);
            ivImg6.setVisibility(View.GONE);
            ivImg7.setVisibility(View.GONE);
            ivImg8.setVisibility(View.GONE);
            ivImg9.setVisibility(View.GONE);
        } else if (bean.getImageNum() == 1) {
            loadImage(ivImg1, imgs[0]);
            ivImg2.setVisibility(View.GONE);
            ivImg3.setVisibility(View.GONE);
            ivImg4.setVisibility(View.GONE);
            ivImg5.setVisibility(View.GONE);
            ivImg6.setVisibility(View.GONE);
            ivImg7.setVisibility(View.GONE);
            ivImg8.setVisibility(View.GONE);
            ivImg9.setVisibility(View.GONE);
        } else if (bean.getImageNum() == 2) {
            loadImage(ivImg1, imgs[0]);
            loadImage(ivImg2, imgs[1]);
            ivImg3.setVisibility(View.GONE);
            ivImg4.setVisibility(View.GONE);
            ivImg5.setVisibility(View.GONE);
            ivImg6.setVisibility(View.GONE);
            ivImg7.setVisibility(View.GONE);
            ivImg8.setVisibility(View.GONE);
            ivImg9.setVisibility(View.GONE);
        } else if (bean.getImageNum() == 3) {
            loadImage(ivImg1, imgs[0]);
            loadImage(ivImg2, imgs[1]);
            loadImage(ivImg3, imgs[2]);
            ivImg4.setVisibility(View.GONE);
            ivImg5.setVisibility(View.GONE);
            ivImg6.setVisibility(View.GONE);
            ivImg7.setVisibility(View.GONE);
            ivImg8.setVisibility(View.GONE);
            ivImg9.setVisibility(View.GONE);
        } else if (bean.getImageNum() == 4) {
            loadImage(ivImg1, imgs[0]);
            loadImage(ivImg2, imgs[1]);
            loadImage(ivImg3, imgs[2]);
            loadImage(ivImg4, imgs[3]);
            ivImg5.setVisibility(View.GONE);
            ivImg6.setVisibility(View.GONE);
            ivImg7.setVisibility(View.GONE);
            ivImg8.setVisibility(View.GONE);
            ivImg9.setVisibility(View.GONE);
        } else if (bean.getImageNum() == 5) {
            loadImage(ivImg1, imgs[0]);
            loadImage(ivImg2, imgs[1]);
            loadImage(ivImg3, imgs[2]);
            loadImage(ivImg4, imgs[3]);
            loadImage(ivImg5, imgs[4]);
            ivImg6.setVisibility(View.GONE);
            ivImg7.setVisibility(View.GONE);
            ivImg8.setVisibility(View.GONE);
            ivImg9.setVisibility(View.GONE);
        } else if (bean.getImageNum() == 6) {
            loadImage(ivImg1, imgs[0]);
            loadImage(ivImg2, imgs[1]);
            loadImage(ivImg3, imgs[2]);
            loadImage(ivImg4, imgs[3]);
            loadImage(ivImg5, imgs[4]);
            loadImage(ivImg6, imgs[5]);
            ivImg7.setVisibility(View.GONE);
            ivImg8.setVisibility(View.GONE);
            ivImg9.setVisibility(View.GONE);
        } else if (bean.getImageNum() == 7) {
            loadImage(ivImg1, imgs[0]);
            loadImage(ivImg2, imgs[1]);
            loadImage(ivImg3, imgs[2]);
            loadImage(ivImg4, imgs[3]);
            loadImage(ivImg5, imgs[4]);
            loadImage(ivImg6, imgs[5]);
            loadImage(ivImg7, imgs[6]);
            ivImg8.setVisibility(View.GONE);
            ivImg9.setVisibility(View.GONE);
        } else if (bean.getImageNum() == 8) {
            loadImage(ivImg1, imgs[0]);
            loadImage(ivImg2, imgs[1]);
            loadImage(ivImg3, imgs[2]);
            loadImage(ivImg4, imgs[3]);
            loadImage(ivImg5, imgs[4]);
            loadImage(ivImg6, imgs[5]);
            loadImage(ivImg7, imgs[6]);
            loadImage(ivImg8, imgs[7]);
            ivImg9.setVisibility(View.GONE);
        } else if (bean.getImageNum() >= 9) {
            loadImage(ivImg1, imgs[0]);
            loadImage(ivImg2, imgs[1]);
            loadImage(ivImg3, imgs[2]);
            loadImage(ivImg4, imgs[3]);
            loadImage(ivImg5, imgs[4]);
            loadImage(ivImg6, imgs[5]);
            loadImage(ivImg7, imgs[6]);
            loadImage(ivImg8, imgs[7]);
            loadImage(ivImg9, imgs[8]);
        }
    }

    /**
     * 关注或者取消关注
     */
    private Boolean ifFollow = false;

    /**
     * Switches the application to the news server and posts a follow request for the entry's
     * poster; both callbacks only defer to the base callback.
     */
    private void UpdateUserFollow() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeNewsServer(application);
        EasyHttp.post(this)
                .api(new UpdateUserFollow()
                        .setDeptId(DataCenter.getSchoolId())
                        .setFollowUserPid(bean.getCrtUser()))
                .request(new HttpCallback<HttpListData<CareBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<CareBean> data) {
                        super.onSucceed(data);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Both ids are routed here by the binding class, but only tvSend has a case.
     */
    @OnClick({R.id.tvSend, R.id.tvDongTaiStatus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSend:
                // The trimmed text is checked, so input made only of whitespace is rejected with a
                // toast.
                if (input.getText().toString().trim().length() == 0) {
                    toast("请编写评论");
                    return;
                }
                MyApplication application = ActivityStackManager.getInstance().getApplication();
                application.changeRootServer(application);
                EasyHttp.post(this)
                        .api(new AddDongtaiCommentApi()
                                .setDeptId(DataCenter.getSchoolId())
                                .setBlogId(bean.getPid())
                                .setContent(input.getText().toString().trim()))
                        .request(new HttpCallback<HttpData<CommonBean>>(this) {
                            @Override
                            public void onSucceed(HttpData<CommonBean> data) {
                                // On success the keyboard is hidden, the box cleared and page 1
                                // reloaded so the new comment shows; a failure is left to the base
                                // callback.
                                toast("评论成功");
                                hideSoftKeyboard();
                                input.setText("");
                                pageNum = 1;
                                loadCommentList();
                            }
                        });
                break;
        }
    }

    /**
     * Returns null; the bar's back click is wired directly in initView.
     */
    @Override
    public TitleBar getTitleBar() {
        return null;
    }

    /**
     * 阅读次数查询
     */
    private void loadDetail() {
        // Queries the entry by its pid on the root server and uses only the read count from the
        // reply.
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        EasyHttp.post(this)
                .api(new QueryDongtaiDetail(bean.getPid())
                        .setDeptId(DataCenter.getSchoolId()))
                .request(new HttpCallback<HttpData<DongTaiBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DongTaiBean> data) {
                        tvReadNums.setText(String.format("%s 阅读", data.getData().getReadNum()));
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }
}
