/*
 * Shows one organization's profile screen: a collapsing header with cover image and badge, the
 * introduction, the member count, and three short preview lists of activities, news and posts.
 * Nothing loads in initView or initData. Each onResume goes through viewWillAppear to loadData,
 * which stores the first returned OrganizationBean in bean and calls refreshUI. refreshUI fills
 * the views and starts the three list requests, which refill the shared lists in place and swap
 * each list with its empty placeholder. The creator can replace the cover or badge: an image pick
 * leads to an upload, then an organization update, then a full reload. Members get the chat entry,
 * an exit menu and activity creation; other users get a join request.
 */
package com.welmenix.sursoft.module.org.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.base.BaseAdapter;
import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.HeaderImageDialog;
import com.welmenix.sursoft.dialog.JoinOrgDialog;
import com.welmenix.sursoft.dialog.MenuDialog;
import com.welmenix.sursoft.dialog.MessageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.BlogListByOrganization;
import com.welmenix.sursoft.http.request.DeleteActivity;
import com.welmenix.sursoft.http.request.DeleteOrgDongtai;
import com.welmenix.sursoft.http.request.DeleteOrgNews;
import com.welmenix.sursoft.http.request.ExitOrg;
import com.welmenix.sursoft.http.request.GetMotionListApi;
import com.welmenix.sursoft.http.request.GetOrgNewsListApi;
import com.welmenix.sursoft.http.request.JoinOrgApi;
import com.welmenix.sursoft.http.request.OrgDetailApi;
import com.welmenix.sursoft.http.request.OrganizationUpdateApi;
import com.welmenix.sursoft.http.request.PersonVerifyApi;
import com.welmenix.sursoft.http.request.UpdateImageApi;
import com.welmenix.sursoft.http.request.UpdateLikeBlog;
import com.welmenix.sursoft.http.response.AlumniActivityBean;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.DongTaiBean;
import com.welmenix.sursoft.http.response.DongTaiModel;
import com.welmenix.sursoft.http.response.MotionListModel;
import com.welmenix.sursoft.http.response.OrgNewsBean;
import com.welmenix.sursoft.http.response.OrgNewsModel;
import com.welmenix.sursoft.http.response.OrganizationBean;
import com.welmenix.sursoft.http.response.PersonVerifyBean;
import com.welmenix.sursoft.http.response.UpdateImageBean;
import com.welmenix.sursoft.module.browser.SBActActivity;
import com.welmenix.sursoft.module.browser.SBNoticeActivity;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.mine.authentication.AuthHomeActivity;
import com.welmenix.sursoft.module.motion.MotionListAdapter;
import com.welmenix.sursoft.module.motion.MotionTypeItem;
import com.welmenix.sursoft.module.motion.make.MakeActivity;
import com.welmenix.sursoft.module.org.actlist.MyActListActivity;
import com.welmenix.sursoft.module.org.dongtai.DongTaiActivity;
import com.welmenix.sursoft.module.org.dongtai.DongTaiAdapter;
import com.welmenix.sursoft.module.org.dongtai.SendDongTaiActivity;
import com.welmenix.sursoft.module.org.dongtai.detail.DongTaiDetailActivity;
import com.welmenix.sursoft.module.org.introduce.OrgIntroduceActivity;
import com.welmenix.sursoft.module.org.member.OrgMemberListActivity;
import com.welmenix.sursoft.module.org.news.OrgNewsActivity;
import com.welmenix.sursoft.module.org.news.OrgNewsAdapter;
import com.welmenix.sursoft.module.org.news.SendNewsActivity;
import com.welmenix.sursoft.module.org.photos.OrgPhotosActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.widget.XCollapsingToolbarLayout;
import com.welmenix.widget.layout.WrapRecyclerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * onViewClicked switches on R.id values, which lint flags when resource IDs are not compile-time
 * constants.
 */
@SuppressLint("NonConstantResourceId")
public class OrgDetailActivity extends MyActivity implements XCollapsingToolbarLayout.OnScrimsListener, BaseAdapter.OnItemClickListener {

    /**
     * A null or empty id returns without opening the screen. The id goes under the "id" key, the
     * same key viewWillAppear reads when it calls loadData.
     */
    public static void start(Context context, String id) {
        if (TextUtils.isEmpty(id))
            return;
        Intent intent = new Intent(context, OrgDetailActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * These request codes let onActivityResult tell the cover picker (0x11) from the badge picker
     * (0x22).
     */
    private static final int REQUEST_CODE = 0x11;
    private static final int REQUESTHead_CODE = 0x22;

    @BindView(R.id.ctl_home_bar)
    XCollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvMember)
    TextView tvMember;
    @BindView(R.id.tvNewsAlert)
    TextView tvNewsAlert;
    @BindView(R.id.tvActAlert)
    TextView tvActAlert;
    /**
     * Each preview list has its own empty placeholder. The load methods show exactly one of the
     * two, depending on whether the fetched rows are empty.
     */
    @BindView(R.id.rv_act_list)
    WrapRecyclerView actRecyclerView;

    @BindView(R.id.emptyView_act)
    ConstraintLayout emptyView_act;
    @BindView(R.id.emptyView_news)
    ConstraintLayout emptyView_news;
    @BindView(R.id.emptyView_dongtai)
    ConstraintLayout emptyView_dongtai;

    @BindView(R.id.rv_news_list)
    WrapRecyclerView newsRecyclerView;
    @BindView(R.id.rv_dongtai_list)
    WrapRecyclerView dongtaiRecyclerView;
    @BindView(R.id.bg)
    ImageView ivBg;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.tvChat)
    TextView tvChat;
    @BindView(R.id.tvDongtaiAlert)
    TextView tvDongtaiAlert;
    @BindView(R.id.tvMoreInt)
    TextView tvMoreInt;

    /**
     * Each adapter gets its matching list through setData in initView. The load methods then clear
     * and refill that same list object.
     */
    private MotionListAdapter actAdapter;
    private OrgNewsAdapter newsAdapter;
    private Toolbar mToolbar;
    private DongTaiAdapter dongTaiAdapter;

    /**
     * Stays null until the first successful loadData. Nearly every handler and request reads its
     * id, creator, member flag or image URLs.
     */
    private OrganizationBean bean;

    /**
     * Used only to give blackStatusBar its starting value of false.
     */
    private Boolean showMenu = false;
    /**
     * True while the collapsing toolbar's scrim is shown. viewWillAppear uses it to pick the
     * status bar font, and refreshUI uses it to pick the dark or white right icon.
     */
    private Boolean blackStatusBar = showMenu;
    private Boolean hideText = true;
    private List<AlumniActivityBean> actList = new ArrayList<>();
    private List<OrgNewsBean> newsList = new ArrayList<>();
    private List<DongTaiBean> dongtaiList = new ArrayList<>();
    /**
     * Holds the join dialog builder from the last tap on the chat/join button, when the user is
     * not a member.
     */
    private JoinOrgDialog.Builder mBuilder;

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        // setTitleBar lets ImmersionBar pad the toolbar so it sits below the status bar.
        mToolbar = findViewById(R.id.tb_home_title);
        ImmersionBar.setTitleBar(this, mToolbar);
        // Makes onScrimsStateChange run whenever the header collapses or expands past the scrim
        // point.
        mCollapsingToolbarLayout.setOnScrimsListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        actRecyclerView.setLayoutManager(manager);
        actAdapter = new MotionListAdapter(getActivity());
        actAdapter.setOnItemClickListener(this);
        actAdapter.setData(actList);
        actRecyclerView.setAdapter(actAdapter);
        // A tap on an activity item's extra control opens a delete confirmation. It does nothing
        // when the stored token is empty, meaning no user is logged in.
        actAdapter.setItemCilck(new MotionListAdapter.Cilck() {
            @Override
            public void onSetCilck(View v, int p) {
                if (DataCenter.getToken().length() == 0)
                    return;
                // p is the adapter position, which lines up with actList because the adapter was
                // given that list.
                AlumniActivityBean bean = actList.get(p);
                new MessageDialog.Builder(getContext())
                        .setMessage(String.format("是否删除'%s'活动", bean.getActivityName()))
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {

                                // deleteActivity reloads the activity preview after the server
                                // confirms the delete.
                                deleteActivity(bean);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
            }
        });

        LinearLayoutManager newsManager = new LinearLayoutManager(getActivity());
        newsRecyclerView.setLayoutManager(newsManager);
        // Each news row opens a delete confirmation. Unlike the activity and post handlers, this
        // path does not check the token first.
        newsAdapter = new OrgNewsAdapter(getActivity(), true);
        newsAdapter.setOnItemClickListener(this);
        newsAdapter.setData(newsList);
        newsRecyclerView.setAdapter(newsAdapter);
        // The delete prompt runs from onSetCilck, even though the listener is registered with
        // setItemLongClick. onLongClick is left empty.
        newsAdapter.setItemLongClick(new OrgNewsAdapter.Cilck() {
            @Override
            public void onSetCilck(View v, int p) {
                OrgNewsBean orgNewsBean = newsList.get(p);
                new MessageDialog.Builder(OrgDetailActivity.this)
                        .setMessage(String.format("是否要删除 '%s' 这条资讯", orgNewsBean.getTitle()))
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                deleteNews(orgNewsBean);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
            }

            @Override
            public void onLongClick(View v, int p) {

            }

        });

        LinearLayoutManager dongtaiManager = new LinearLayoutManager(getActivity());
        dongtaiRecyclerView.setLayoutManager(dongtaiManager);
        dongTaiAdapter = new DongTaiAdapter(getActivity());
        dongTaiAdapter.setOnItemClickListener(this);
        dongTaiAdapter.setData(dongtaiList);
        dongtaiRecyclerView.setAdapter(dongTaiAdapter);
        dongTaiAdapter.setItemCilck(new DongTaiAdapter.Cilck() {
            @Override
            public void onSetCilck(View v, int p) {
                // Like taps are ignored when no token is stored.
                if (DataCenter.getToken().length() == 0)
                    return;
                DongTaiBean bean = dongtaiList.get(p);
                // Sends the like request for the post's pid. The success callback is empty, so
                // neither dongtaiList nor the adapter is touched afterwards.
                EasyHttp.post(OrgDetailActivity.this).api(new UpdateLikeBlog().setBlogId(bean.getPid()))
                        .request(new HttpCallback<HttpData<CommonBean>>(OrgDetailActivity.this) {
                            @Override
                            public void onSucceed(HttpData<CommonBean> data) {

                            }
                        });
            }

            @Override
            public void onDelCilck(View v, int p) {
                // The confirmation names the post's author through getCreateUser().getNickname(),
                // so that nested object must be present.
                DongTaiBean model = dongtaiList.get(p);
                new MessageDialog.Builder(OrgDetailActivity.this)
                        .setMessage(String.format("是否要删除 '%s' 发表的这条动态", model.getCreateUser().getNickname()))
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
            public void onLongClick(View v, int p) {

            }
        });

    }

    /**
     * Deletes one activity by pid and, on success, reloads the first page of activities so the
     * preview drops the row.
     */
    private void deleteActivity(AlumniActivityBean bean) {
        // Every API request here calls changeRootServer first. The two image uploads call
        // changeUpdateServer instead, so this call is also what switches back after an upload.
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        // Shows the loading dialog before the request; the HttpCallback is built with this
        // activity.
        showDialog();
        EasyHttp.post(this).api(new DeleteActivity().setPid(bean.getPid())).request(new HttpCallback<HttpData<CommonBean>>(this) {
            @Override
            public void onSucceed(HttpData<CommonBean> data) {
                super.onSucceed(data);
                analogActData();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    @SuppressLint("CheckResult")
    public void deleteNews(OrgNewsBean orgNewsBean) {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        showDialog();
        EasyHttp.post(this).api(new DeleteOrgNews().setIds(orgNewsBean.getId())).request(new HttpCallback<HttpData<CommonBean>>(this) {
            @Override
            public void onSucceed(HttpData<CommonBean> data) {
                super.onSucceed(data);
                analogNewsData();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });


    }

    /**
     * Deletes one post by pid, then reloads the post preview.
     */
    public void deleteDongTai(DongTaiBean model) {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        showDialog();
        EasyHttp.post(this).api(new DeleteOrgDongtai().setPid(model.getPid())).request(new HttpCallback<HttpData<CommonBean>>(this) {
            @Override
            public void onSucceed(HttpData<CommonBean> data) {
                super.onSucceed(data);
                analogDongtaiData();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * Activity types from the last analogActData response. The list stays empty until a response
     * carries a non-null type list. Tapping the activity hint refuses to open MakeActivity while
     * it is empty; otherwise it is passed there as the "typeList" extra.
     */
    ArrayList<MotionTypeItem> tempList = new ArrayList<>();

    /**
     * Fetches page 1 with page size 3, so the preview shows at most three news items for this
     * organization.
     */
    private void analogNewsData() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        showDialog();
        EasyHttp.post(this).api(new GetOrgNewsListApi().setPageNum(1).setPageSize(3).setOrganizeDeptPid(bean.getId())).request(new HttpCallback<HttpData<OrgNewsModel>>(this) {
            @Override
            public void onSucceed(HttpData<OrgNewsModel> data) {
                // The list is refilled in place rather than replaced, keeping the object the
                // adapter was given.
                newsList.clear();
                newsList.addAll(data.getData().getRows());
                // Unlike the activity and post loaders, this one hands the list back through
                // setData instead of calling notifyDataSetChanged.
                newsAdapter.setData(newsList);
                // With zero rows the placeholder is shown and the list is removed from layout
                // (GONE); otherwise the reverse.
                if (newsList.size() == 0) {
                    emptyView_news.setVisibility(View.VISIBLE);
                    newsRecyclerView.setVisibility(View.GONE);
                } else {
                    emptyView_news.setVisibility(View.GONE);
                    newsRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * Loads at most three activities for the organization and also caches the activity types used
     * for creating one. No loading dialog is shown.
     */
    private void analogActData() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        EasyHttp.post(this).api(new GetMotionListApi().setOrganizeDeptPid(bean.getId()).setPageNum(1).setPageSize(3)).request(new HttpCallback<HttpData<MotionListModel>>(this) {
            @Override
            public void onSucceed(HttpData<MotionListModel> data) {
                // The rows are nested one level deeper here than in the other list responses,
                // under getTableDataInfo().
                List<AlumniActivityBean> rows = data.getData().getTableDataInfo().getRows();
                if (data.getData().getActivityTypeList() != null) {
                    // When the response has no type list, the previously cached types are kept.
                    tempList = data.getData().getActivityTypeList();
                }
                actList.clear();
                actList.addAll(rows);
                actAdapter.notifyDataSetChanged();
                if (actList.size() == 0) {
                    emptyView_act.setVisibility(View.VISIBLE);
                    actRecyclerView.setVisibility(View.GONE);
                } else {
                    emptyView_act.setVisibility(View.GONE);
                    actRecyclerView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * Loads up to three posts, filtered by organization id and the stored school id, and toggles
     * the post placeholder the same way as the other loaders.
     */
    private void analogDongtaiData() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        EasyHttp.post(this).api(new BlogListByOrganization().setOrganizationId(bean.getId()).setDeptId(DataCenter.getSchoolId()).setPageNum(1).setPageSize(3)).request(new HttpCallback<HttpData<DongTaiModel>>(this) {
            @Override
            public void onSucceed(HttpData<DongTaiModel> data) {
                ArrayList<DongTaiBean> rows = data.getData().getRows();
                dongtaiList.clear();
                dongtaiList.addAll(rows);
                dongTaiAdapter.notifyDataSetChanged();
                if (dongtaiList.size() == 0) {
                    emptyView_dongtai.setVisibility(View.VISIBLE);
                    dongtaiRecyclerView.setVisibility(View.GONE);
                } else {
                    emptyView_dongtai.setVisibility(View.GONE);
                    dongtaiRecyclerView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }


    /**
     * Colors the last two characters of str with the accent color and shows the result in the news
     * hint. For a 9-character string the span covers indices 7 to 9. str needs at least two
     * characters, or the span start would be negative.
     */
    private void watchNewsInput(String str) {
        SpannableString sp = new SpannableString(str);
        sp.setSpan(new ForegroundColorSpan(getColor(com.welmenix.base.R.color.colorAccent)), str.length() - 2, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNewsAlert.setText(sp);
    }

    /**
     * Same last-two-characters highlight as the news hint, applied to the activity hint.
     */
    private void watchActInput(String str) {
        SpannableString sp = new SpannableString(str);
        sp.setSpan(new ForegroundColorSpan(getColor(com.welmenix.base.R.color.colorAccent)), str.length() - 2, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvActAlert.setText(sp);
    }

    /**
     * Same last-two-characters highlight, applied to the post hint.
     */
    private void watchDongtaiInput(String str) {
        SpannableString sp = new SpannableString(str);
        sp.setSpan(new ForegroundColorSpan(getColor(com.welmenix.base.R.color.colorAccent)), str.length() - 2, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDongtaiAlert.setText(sp);
    }

    /**
     * Fills every header view from bean and then starts all three preview loads. It must run only
     * after bean is set, as loadData ensures.
     */
    private void refreshUI() {
        tvDetail.setText(bean.getIntroduction());
        tvName.setText(bean.getName());
        // Builds a label like "成员 12" from getPeopleNumber().
        String tempStr = "成员 " + bean.getPeopleNumber();
        tvMember.setText(tempStr);
        // The post hint is always the highlighted no-information text, whoever views the screen.
        watchDongtaiInput(getString(R.string.no_information));
        // Creator check: the organization's crtUser equals the logged-in user's pid. Only the
        // creator gets the highlighted news hint, and only for the creator does tapping it open
        // SendNewsActivity.
        if (bean.getCrtUser().equals(DataCenter.getUserPid())) {
            // watchNewsInput on the next line replaces this plain text with the highlighted
            // version of the same string.
            tvNewsAlert.setText(getString(R.string.no_information));
            watchNewsInput(getString(R.string.no_information));
        } else {
            tvNewsAlert.setText("管理员很懒！还没有发布");
        }
        // A member value of 1 selects the member layout: a highlighted create-activity hint, the
        // enter-group label and a right menu icon. Any other value shows a join label and no right
        // icon, so onRightClick has nothing to tap.
        if (bean.getMember() == 1) {
            tvActAlert.setText("暂无活动哦，去创建");
            watchActInput("暂无活动哦，去创建");
            tvChat.setText(getString(R.string.enter_group));
            // Picks the dark icon if the header is already collapsed, so a reload keeps the icon
            // that onScrimsStateChange chose last.
            getTitleBar().setRightIcon(blackStatusBar ? R.mipmap.icon_more : R.mipmap.white_point);
        } else {
            tvActAlert.setText("这个群不太活跃，还没有创建活动");
            tvChat.setText("申请加入");
            getTitleBar().setRightIcon(null);
        }

        // The "more" link shows only when the introduction takes more than one line. INVISIBLE
        // keeps its space in the layout.
        if (tvDetail.getLineCount() > 1) {
            tvMoreInt.setVisibility(View.VISIBLE);
        } else {
            tvMoreInt.setVisibility(View.INVISIBLE);
        }

        Glide.with(getContext())
                .load(bean.getPictureUrl())
                .into(ivBg);
        // The badge is center-cropped and drawn with 10-pixel rounded corners.
        Glide.with(getContext())
                .load(bean.getBadge())
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(10)))
                .into(ivLogo);


        // The three loads run in parallel, and each updates only its own list and placeholder.
        analogActData();
        analogNewsData();
        analogDongtaiData();

    }

    /**
     * {@link XCollapsingToolbarLayout.OnScrimsListener}
     *
     * @param layout     CollapsingToolbarLayout实现类
     * @param shown      是否显示
     */
    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
        // shown is true when the header has collapsed. The bar turns white with a dark back icon
        // and dark status-bar font, and the cover image is hidden. The else branch restores the
        // transparent look. Both branches read bean, so bean must already be loaded when scrolling
        // happens.
        if (shown) {
            blackStatusBar = true;
            getTitleBar().setBackgroundColor(Color.WHITE);
            getTitleBar().setLeftIcon(R.mipmap.blackback);
            // The right icon follows the same member rule as refreshUI, in the variant for the
            // current background.
            if (bean.getMember() == 1) {
                getTitleBar().setRightIcon(R.mipmap.icon_more);
            } else {
                getTitleBar().setRightIcon(null);
            }

            getStatusBarConfig().statusBarDarkFont(true).init();
            ivBg.setVisibility(View.INVISIBLE);
        } else {
            blackStatusBar = false;
            getTitleBar().setBackgroundColor(Color.TRANSPARENT);
            getTitleBar().setLeftIcon(R.mipmap.icon_back);
            if (bean.getMember() == 1) {
                getTitleBar().setRightIcon(R.mipmap.white_point);
            } else {
                getTitleBar().setRightIcon(null);
            }

            getStatusBarConfig().statusBarDarkFont(false).init();
            ivBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the organization by id with the loading dialog shown. On success the first entry of
     * getTop() becomes bean and refreshUI redraws everything.
     */
    private void loadData(String id) {
        showDialog();
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        EasyHttp.post(this).api(new OrgDetailApi().setId(id)).request(new HttpCallback<HttpData<OrgDetailModel>>(this) {
            @Override
            public void onSucceed(HttpData<OrgDetailModel> data) {
                if (data.getData().getTop().size() != 0) {
                    bean = data.getData().getTop().get(0);
                    // Membership comes as a separate field of the response and is copied onto
                    // bean, so later member checks read it from bean.
                    bean.setMember(data.getData().getMember());
                    refreshUI();
                } else {
                    // An empty result shows a toast and closes the screen instead of leaving views
                    // unfilled.
                    ToastUtils.show("无法查询到组织信息");
                    finish();
                }

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // A failed request also closes the screen, after the base callback has handled the
                // error.
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Runs on every onResume. It reapplies the status bar font that matches the current header
     * state, then reloads the organization. Changes made in screens opened from here therefore
     * show up on return.
     */
    public void viewWillAppear() {
        if (blackStatusBar) {
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .statusBarDarkFont(false)
                    .init();
        }
        loadData(getString("id"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_org_detail;
    }

    /**
     * The menu has one entry, so position and string are not checked. The creator is refused with
     * a toast; any other user leaves through exitOrg.
     */
    @Override
    public void onRightClick(View v) {
        new MenuDialog.Builder(this)
                .setList(new String[]{"退出组织"})
                .setListener((MenuDialog.OnListener<String>) (dialog, position, string) -> {
                    if (bean.getCrtUser().equals(DataCenter.getUserPid())) {
                        ToastUtils.show("管理员不能退出自己创建的组织");
                    } else {
                        exitOrg();
                    }
                })
                .setGravity(Gravity.BOTTOM)
                .setAnimStyle(BaseDialog.ANIM_BOTTOM)
                .show();
    }

    /**
     * After a successful exit, loadData reruns, so the new member flag from the server switches
     * the screen to the non-member layout.
     */
    private void exitOrg() {
        showDialog();
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        EasyHttp.post(this).api(new ExitOrg().setOrganizeDeptPid(bean.getId())).request(new HttpCallback<HttpData<CommonBean>>(this) {
            @Override
            public void onSucceed(HttpData<CommonBean> data) {
                ToastUtils.show("退出成功");
                loadData(bean.getId());
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * name is the text from the join dialog and is sent as the remark, with the stored nickname
     * and phone. Success only shows a toast; bean and the layout stay as they are until the next
     * reload.
     */
    private void joinOrg(String name) {
        showDialog();
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        EasyHttp.post(this).api(new JoinOrgApi()
                .setOrganizeDeptPid(bean.getId())
                .setRemake(name)
                .setName(DataCenter.getNickname())
                .setPhone(DataCenter.getPhone()))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        ToastUtils.show("请求发送成功");
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Every return to this screen reloads the organization and all three previews through
     * viewWillAppear.
     */
    @Override
    public void onResume() {
        super.onResume();
        viewWillAppear();
    }

    @OnClick({R.id.tvNewsAlert, R.id.tvMember, R.id.llActivity, R.id.llIntroduce, R.id.tvMoreInt, R.id.llNews, R.id.bg, R.id.tvDongtaiAlert, R.id.llPhoto, R.id.llTrends, R.id.ivLogo, R.id.tvActAlert, R.id.tvChat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The creator picks a new cover from the camera or gallery, single image, cropped at a
            // 0.6 ratio, with the result arriving under REQUEST_CODE. Anyone else sees the current
            // cover in a preview dialog.
            case R.id.bg:
                if (bean.getCrtUser().equals(DataCenter.getUserPid())) {
                    ImageSelector.builder()
                            .useCamera(true) // 设置是否使用拍照
                            .setCrop(true)
                            .setCropRatio(0.6f)
                            .setSingle(true)  //设置是否单选
                            .canPreview(false) //是否可以预览图片
                            .start(this, REQUEST_CODE); // 打开相册
                } else {
                    new HeaderImageDialog.Builder(getContext())
                            .setHeaderImage(bean.getPictureUrl())
                            .show();
                }

                break;
            // Same as the cover branch, but for the badge: a square crop (ratio 1) and
            // REQUESTHead_CODE.
            case R.id.ivLogo:
                if (bean.getCrtUser().equals(DataCenter.getUserPid())) {
                    ImageSelector.builder()
                            .useCamera(true) // 设置是否使用拍照
                            .setCrop(true)
                            .setCropRatio(1f)
                            .setSingle(true)  //设置是否单选
                            .canPreview(false) //是否可以预览图片
                            .start(this, REQUESTHead_CODE); // 打开相册
                } else {
                    new HeaderImageDialog.Builder(getContext())
                            .setHeaderImage(bean.getBadge())
                            .show();
                }

                break;
            case R.id.tvMember:
                Intent intent = new Intent(this, OrgMemberListActivity.class);
                // Most screens opened here get the whole bean under the "__OrganizationBean__"
                // extra. The activity list screen gets only the id under "__orgId__".
                intent.putExtra("__OrganizationBean__", bean);
                startActivity(intent);
                break;
            case R.id.llIntroduce:
            case R.id.tvMoreInt:
                Intent intent1 = new Intent(this, OrgIntroduceActivity.class);
                intent1.putExtra("__OrganizationBean__", bean);
                // The introduction screen may edit the organization. Only a RESULT_OK with
                // non-null data triggers a reload; onResume also reloads afterwards.
                startActivityForResult(intent1, (resultCode, data) -> {
                    if (resultCode == RESULT_OK)
                        if (data != null) {
                            loadData(bean.getId());
                        }
                });
                break;
            case R.id.llNews:
                Intent intent2 = new Intent(this, OrgNewsActivity.class);
                intent2.putExtra("__OrganizationBean__", bean);
                startActivity(intent2);
                break;
            case R.id.tvNewsAlert:
                // Non-creators can tap the news hint, but nothing happens.
                if (bean.getCrtUser().equals(DataCenter.getUserPid())) {
                    Intent intent3 = new Intent(this, SendNewsActivity.class);
                    intent3.putExtra("__OrganizationBean__", bean);
                    startActivity(intent3);
                }

                break;
            case R.id.tvDongtaiAlert:
                Intent intent4 = new Intent(getActivity(), SendDongTaiActivity.class);
                intent4.putExtra("__OrganizationBean__", bean);
                startActivity(intent4);
                break;
            case R.id.llPhoto:
                Intent intent7 = new Intent(this, OrgPhotosActivity.class);
                intent7.putExtra("__OrganizationBean__", bean);
                startActivity(intent7);
                break;
            case R.id.llTrends:
                Intent intent6 = new Intent(this, DongTaiActivity.class);
                intent6.putExtra("__OrganizationBean__", bean);
                startActivity(intent6);
                break;
            case R.id.llActivity:
                Intent intent5 = new Intent(this, MyActListActivity.class);
                intent5.putExtra("__orgId__", bean.getId());
                startActivity(intent5);
                break;
            case R.id.tvChat:
                // Members open the group chat by IM group id and organization name. Non-members
                // get the join dialog, whose confirm sends the request.
                if (bean.getMember() == 1) {
                    startActivity(IntentFactory.createGroupChatIntent(getActivity(), bean.getImGroupId(), bean.getName()));

                } else {
                    mBuilder = new JoinOrgDialog.Builder(getContext());
                    mBuilder.setListener(new JoinOrgDialog.OnListener() {
                        @Override
                        public void onConfirm(BaseDialog dialog, String name) {
                            joinOrg(name);
                        }
                    });
                    mBuilder.show();
                }
                break;
            case R.id.tvActAlert:
                // Creating an activity needs three things: membership, a stored token (otherwise
                // the login screen opens), and a non-empty tempList. It also needs
                // DataCenter.ifAddActivity to be at least 1; otherwise a toast says permission is
                // missing.
                if (bean.getMember() == 1) {
                    if (DataCenter.getToken().length() != 0) {
                        if (tempList.size() == 0) {
                            toast("活动类型为空，不可创建活动");
                            return;
                        }

                        if (DataCenter.ifAddActivity >= 1) {
                            Intent intent10 = new Intent(getActivity(), MakeActivity.class);
                            intent10.putExtra("typeList", tempList);
                            startActivity(intent10);
                        } else {
                            toast("您没有创建活动权限，请联系管理员");
                        }
                    } else {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
                break;
        }
    }

    /**
     * Queries the user's identity verification and records that it was read. State 1 stores verify
     * status 1 and opens MakeActivity with tempList. Any other state stores 0 and shows a pending
     * toast. A failure stores 2 and shows a dialog whose OK button opens AuthHomeActivity.
     */
    private void checkAuthStatus() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        EasyHttp.post(this).api(new PersonVerifyApi()).request(new HttpCallback<HttpData<PersonVerifyBean>>(this) {
            @Override
            public void onSucceed(HttpData<PersonVerifyBean> data) {
                DataCenter.setReadVerifyStatus(true);
                if (data.getData().getState() == 1) {
                    DataCenter.setVerifyStatus(1);
                    Intent intent10 = new Intent(getActivity(), MakeActivity.class);
                    intent10.putExtra("typeList", tempList);
                    startActivity(intent10);
                } else {
                    DataCenter.setVerifyStatus(0);
                    toast("请耐心等待，身份信息审核中");
                }
            }

            @Override
            public void onFail(Exception e) {
                DataCenter.setReadVerifyStatus(true);
                DataCenter.setVerifyStatus(2);
                new BaseDialog.Builder<>(OrgDetailActivity.this)
                        .setContentView(R.layout.noauth_view)
                        .setAnimStyle(BaseDialog.ANIM_SCALE)
                        .setOnClickListener(R.id.btn_dialog_custom_ok, (BaseDialog.OnClickListener<Button>) (dialog, button) -> {
                            Intent intent = new Intent(OrgDetailActivity.this, AuthHomeActivity.class);
                            startActivity(intent);
                        })
                        .setOnClickListener(R.id.btn_dialog_custom_cancel, (BaseDialog.OnClickListener<Button>) (dialog, button) -> {
                            dialog.dismiss();
                        })
                        .setOnKeyListener((dialog, event) -> false
                        )
                        .show();

            }
        });
    }

    /**
     * The tapped list is found by comparing the RecyclerView instance. Anything that is neither
     * the activity list nor the news list is treated as the post list.
     */
    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        if (recyclerView == actRecyclerView) {
            AlumniActivityBean bean = actList.get(position);

            // The viewing page gets the user's token and app access token, the activity pid, the
            // school id, and the three feature flags for liking, discussion and sharing.
            String url = String.format("https://h5.example/8082/sursofth5/#/pages/activity/activity?token=%s&appAccessToken=%s&pid=%s&schoolId=%s&appName=%s&ifLike=%d&ifDiscuss=%d&ifShare=%d",
                    DataCenter.getToken(),
                    DataCenter.getAppAccessToken(),
                    bean.getPid(),
                    DataCenter.getSchoolId(),
                    "sx",
                    DataCenter.ifActivityLike,
                    DataCenter.ifActivityDiscuss,
                    DataCenter.ifActivityShare);

            // The share link is built the same way, but with an empty token, so a shared copy
            // carries no user token.
            String share = String.format("https://h5.example/8082/sursofth5/#/pages/activity/activity?token=%s&appAccessToken=%s&pid=%s&schoolId=%s&appName=%s&ifLike=%d&ifDiscuss=%d&ifShare=%d",
                    "",
                    DataCenter.getAppAccessToken(),
                    bean.getPid(),
                    DataCenter.getSchoolId(),
                    "sx",
                    DataCenter.ifActivityLike,
                    DataCenter.ifActivityDiscuss,
                    DataCenter.ifActivityShare);
            SBActActivity.start(getActivity(), url, share, bean.activityName, bean.activityCoverPicture);
        } else if (recyclerView == newsRecyclerView) {
            OrgNewsBean bean = newsList.get(position);
            String temp = null;
            // Type 0 news has no cover, so null is passed. Any other type uses the first entry of
            // its picture list.
            if (bean.getType() == 0) {
                temp = null;
            } else {
                String[] strArray1;
                // Picture lists use either a doubled full-width comma or a plain comma as
                // separator. For example "a.jpg,b.jpg" gives "a.jpg".
                if (bean.getPicture().contains("，，")) {
                    strArray1 = bean.getPicture().split("，，"); // 有些用的是汉字的逗号
                } else {
                    strArray1 = bean.getPicture().split(",");  // 有些用的是英文逗号
                }
                // split can return an empty array, for example when the string holds only
                // separators. In that case the cover stays null.
                if (strArray1.length != 0)
                    temp = strArray1[0];
            }

            String url = String.format("https://h5.example/8082/sursofth5/#/pages/notice/notice?pid=%s&appName=%s", bean.getId(), "sx");
            SBNoticeActivity.start(getActivity(), url, bean.getTitle(), temp, bean.getId());
        } else {
            //去动态详情页面

            DongTaiBean bean = dongtaiList.get(position);
            Intent intent = new Intent(this, DongTaiDetailActivity.class);
            intent.putExtra("__DongTaiBean__", bean);
            // Opened with an empty result callback; the return is covered by the onResume reload.
            startActivityForResult(intent, (resultCode, data) -> {});
        }
    }

    /**
     * Saves img as the organization's cover URL. On success it marks this screen's result as
     * RESULT_OK for whoever opened it and reloads everything.
     */
    private void changeBg(String img) {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        showDialog();
        EasyHttp.post(this).api(new OrganizationUpdateApi()
                .setId(bean.getId())

                .setPictureUrl(img)

                .setDeptId(DataCenter.getSchoolId()))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        super.onSucceed(data);
                        setResult(RESULT_OK, new Intent());
                        viewWillAppear();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Same as changeBg, but saves img as the badge URL.
     */
    private void changeLogo(String img) {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        showDialog();
        EasyHttp.post(this).api(new OrganizationUpdateApi()
                .setId(bean.getId())

                .setBadge(img)

                .setDeptId(DataCenter.getSchoolId()))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        super.onSucceed(data);
                        setResult(RESULT_OK, new Intent());
                        viewWillAppear();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the first selected path is used; the pickers were opened in single mode. A null
        // data, as on a cancelled pick, does nothing.
        if (requestCode == REQUEST_CODE && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            uploadHead(result.get(0));
        } else if (requestCode == REQUESTHead_CODE && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(ImageSelector.SELECT_RESULT);
            // The chosen badge is shown right away with 20-pixel corners. The server copy replaces
            // it on the next reload, drawn with 10-pixel corners by refreshUI.
            Glide.with(this).load(result.get(0))
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(20)))
                    .into(ivLogo);
            upload(result.get(0));
        }
    }

    /**
     * Switches to the upload server, uploads the local file, and hands the returned URL to
     * changeBg. changeBg calls changeRootServer again before its own request.
     */
    public void uploadHead(String image) {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUpdateServer(application);
        EasyHttp.post(this)
                .api(new UpdateImageApi()
                        .setFile(new File(image)))
                .request(new HttpCallback<HttpData<UpdateImageBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageBean> data) {
                        changeBg(data.getData().getUrl().toString());

                    }
                });
    }

    /**
     * Same upload chain as uploadHead, but the returned URL goes to changeLogo.
     */
    public void upload(String image) {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUpdateServer(application);
        EasyHttp.post(this)
                .api(new UpdateImageApi()
                        .setFile(new File(image)))
                .request(new HttpCallback<HttpData<UpdateImageBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageBean> data) {
                        changeLogo(data.getData().getUrl().toString());

                    }
                });

    }
}
