/*
 * Builds the home tab: a header with the school logo, a rotating banner and three service
 * shortcuts, above a tab bar whose pages show news for each channel the user follows. initData and
 * initView start asynchronous EasyHttp requests, each preceded by a switch of the application's
 * root server, and their callbacks fill this fragment's fields (banner lists, funcBean) and the
 * static flags in DataCenter. Click handlers read those fields and flags, so a tap before a reply
 * lands sees earlier values. When both session tokens are stored, initData also starts the chat
 * login task, and initView checks permissions and verification state when a token exists. onResume
 * reloads services or channels when DataCenter flags request it.
 */
package com.welmenix.sursoft.module.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.net.Uri;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.base.BaseFragmentAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.common.MyFragment;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.model.HttpListData;
import com.welmenix.sursoft.http.request.ActivityOperationApi;
import com.welmenix.sursoft.http.request.BannerApi;
import com.welmenix.sursoft.http.request.GetAllChannelNewApi;
import com.welmenix.sursoft.http.request.GetCreateNewsChannel;
import com.welmenix.sursoft.http.request.GetExamineUserApi;
import com.welmenix.sursoft.http.request.GetHomeFunctionList;
import com.welmenix.sursoft.http.request.PersonVerifyApi;
import com.welmenix.sursoft.http.response.ActivityOperationModel;
import com.welmenix.sursoft.http.response.BannerBean;
import com.welmenix.sursoft.http.response.BannerModel;
import com.welmenix.sursoft.http.response.ChannelBean;
import com.welmenix.sursoft.http.response.ChannelModel;
import com.welmenix.sursoft.http.response.ExamineUserBean;
import com.welmenix.sursoft.http.response.FunctionInfo;
import com.welmenix.sursoft.http.response.HomeFuncBean;
import com.welmenix.sursoft.http.response.PersonVerifyBean;
import com.welmenix.sursoft.module.browser.SBDataActivity;
import com.welmenix.sursoft.module.browser.SBTitleActivity;
import com.welmenix.sursoft.module.home.act.PublishActivity;
import com.welmenix.sursoft.module.home.column.ColumnActivity;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.org.orglist.OrgListActivity;
import com.welmenix.sursoft.module.root.MainActivity;
import com.welmenix.sursoft.module.workspace.audit.NewAuditActivity;
import com.welmenix.sursoft.module.workspace.vote.list.VoteListActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.utils.DensityUtil;
import com.welmenix.sursoft.widget.XCollapsingToolbarLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovan.rainbowchat.logic.chat_friend.vv.VVP2PProvider;
import com.renvovan.rainbowchat.logic.launch.loginimpl.LoginHelper;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * 主页
 */
public class HomeFragment extends MyFragment implements XCollapsingToolbarLayout.OnScrimsListener, OnBannerListener {
    @BindView(R.id.iconImageView)
    ImageView iconImageView;
    @BindView(R.id.ctl_home_bar)
    XCollapsingToolbarLayout mCollapsingToolbarLayout;

    @BindView(R.id.mybanner)
    Banner banner;
    /**
     * Banner records from the last BannerApi reply; OnBannerClick indexes it by carousel position,
     * which matches because setBanner adds one path and one title per record, in order.
     */
    private List<BannerModel> dataSource;

    /**
     * Status bar height, first read in pixels and then converted to dp in initData, and also
     * published through DataCenter.setTopMargin.
     */
    private int topMargin;

    // 实现Tab滑动
    @BindView(R.id.vp_home_pager)
    ViewPager mViewPager;
    @BindView(R.id.tl_home_tab)
    TabLayout mTabLayout;
    /**
     * Raw lists of banner image URLs and titles; initBanner creates them empty and hands them to
     * the banner, and setBanner appends to these same lists.
     */
    private ArrayList list_path, list_title;
    private int curStr;

    // 实现Tab滑动
    private BaseFragmentAdapter<MyFragment> mPagerAdapter;

    @BindView(R.id.serviceOneImage)
    ImageView serviceOneImage;
    //第三层布局
    @BindView(R.id.serviceOneText)
    TextView serviceOneText;
    @BindView(R.id.serviceTwoImage)
    ImageView serviceTwoImage;
    @BindView(R.id.serviceTwoText)
    TextView serviceTwoText;
    @BindView(R.id.serviceThreeImage)
    ImageView serviceThreeImage;
    @BindView(R.id.serviceThreeText)
    TextView serviceThreeText;
    @BindView(R.id.oneLayout)
    ConstraintLayout oneLayout;
    @BindView(R.id.twoLayout)
    ConstraintLayout twoLayout;
    @BindView(R.id.threeLayout)
    ConstraintLayout threeLayout;
    @BindView(R.id.ll_item)
    LinearLayout ll_item;
    private Map<String, Integer> serviceDic = new HashMap<>();


    @BindView(R.id.greenImageView)
    AppCompatImageView greenImageView;
    @BindView(R.id.moreImageView)
    ImageView moreImageView;
    @BindView(R.id.itemSelect)
    ImageView itemSelect;
    @BindView(R.id.ivSend)
    ImageView ivSend; //发布按钮

    /**
     * School logo URL taken from the banner reply and loaded into iconImageView.
     */
    private String logoUrl;
    /**
     * Service entries from GetHomeFunctionList, replaced by each successful load; selectLayout
     * checks for a null or short function list before indexing it.
     */
    HomeFuncBean funcBean = new HomeFuncBean();

    /**
     * Tracks whether the header is collapsed, as last reported by onScrimsStateChange.
     */
    private Boolean blackStatusBar = false;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }


    @Override
    protected void initData() {

        // The cast assumes the fragment is hosted by MainActivity; any other host throws
        // ClassCastException here.
        MainActivity activity = (MainActivity) getActivity();
        // 第一次获取应用更新信息
        if (DataCenter.isNeedUpdate()) {
            activity.setUpdate(true);
        } else {
            activity.setUpdate(false);
        }

        //获取状态栏高度（dp）
        topMargin = DensityUtil.getStatusBarHeight(getContext());
        // The pixel height is converted using the screen density, so for example 72 px at density
        // 3 comes out as roughly 24 dp.
        topMargin = DensityUtil.px2dip(getContext(), topMargin);
        DataCenter.setTopMargin(topMargin);

        // initBanner must run before the request so list_path and list_title exist when setBanner
        // appends to them in the callback.
        initBanner();
        //修改服务器
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        // Called before each request in this fragment; checkAuthStatus2's callbacks call
        // changeUserServer afterwards, so the order of these calls decides which setting is
        // current.
        application.changeRootServer(application);
        EasyHttp.post(this).api(new BannerApi())
                .request(new HttpCallback<HttpData<BannerBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<BannerBean> data) {
                        // The banner records and the school logo both come from this one reply.
                        dataSource = data.getData().getBanner();
                        setBanner();
                        logoUrl = data.getData().getSchool().getSchoolLogo();

                        Glide.with(getActivity())
                                .load(logoUrl)
                                .into(iconImageView);

                        // Services load only after the banner reply, on success or failure, so
                        // their request follows the banner request instead of running beside it.
                        loadHomeFuncList();

                        // The green backdrop is shown only after a successful banner reply.
                        greenImageView.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // On failure the banner stays empty, but the service shortcuts still load.
                        loadHomeFuncList();
                    }
                });
        // Observer passed to the chat login task; when notified, it logs the peer-to-peer provider
        // in using DataCenter's user number as a string for the username.
        final Observer onCheckUpdateCompleteObserver = new Observer() {

            public void update(Observable o, Object data) {
                String username = String.valueOf(DataCenter.getNo());
                VVP2PProvider.getInstance(ActivityStackManager.getInstance().getApplication()).login(username);

            }
        };


        //登录systemIM
        //登录2post,校验token
        String token = DataCenter.getToken();
        String appAccessToken = DataCenter.getAppAccessToken();
        String userPid = DataCenter.getUserPid();
        // Chat login runs only when both tokens are non-empty; an empty value in either skips it.
        // length() is called directly, so DataCenter must return non-null strings.
        if (token.length() != 0 && appAccessToken.length() != 0) {
            // The login info passes userPid for both of the first two identity arguments, along
            // with the token pair, and the observer goes in as the last argument; execute() starts
            // the task asynchronously.
            LoginHelper.Login$CheckUpdateAsyc loginAsyc = new LoginHelper.Login$CheckUpdateAsyc(getActivity(), LoginHelper.constructLoginInfo(getActivity(), userPid, userPid, token, appAccessToken), null, onCheckUpdateCompleteObserver);
            loginAsyc.execute();
        }

    }

    @Override
    protected void initView() {

        // Registers this fragment for collapse and expand events so onScrimsStateChange can hide
        // or show the header content.
        mCollapsingToolbarLayout.setOnScrimsListener(this);
        initImmersionBar();
        // Channel tabs load for every user, whether or not a token is stored; the two permission
        // and verification checks below run only with a token and write their results into
        // DataCenter.
        loadMyCareList();

        //判断是否存在token有token即判断
        if (DataCenter.getToken().length() != 0) {
            //第一次审核权限弹窗 登录后才检测
            checkAuthStatus();
            //第二次审核权限弹窗
            checkAuthStatus2();
        }

        // The like, discuss and share flags fetched here feed the query strings built in
        // onViewClicked and selectLayout; until the reply arrives, those strings use whatever
        // values DataCenter already held.
        checkActivityOperation();

        moreImageView.setImageResource(R.mipmap.icon_home_more);
        ivSend.setImageResource(R.mipmap.send);

        if (DataCenter.isAppStroe) { //应用商店版本隐藏发布按钮
            ivSend.setVisibility(View.GONE);
        } else {
            ivSend.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Fetches the user's real-name verification state and stores it in DataCenter, then switches
     * the HTTP layer to the user server whether the request succeeds or fails.
     */
    private void checkAuthStatus2() {

        //请求,修改服务器
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        EasyHttp.post(this).api(new PersonVerifyApi())
                .request(new HttpCallback<HttpData<PersonVerifyBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<PersonVerifyBean> data) {
                        // The status is marked as read on both success and failure.
                        DataCenter.setReadVerifyStatus(true);

                        //1 已审核事（审核通过） 0 未审核事 2 已审核（审核不通过状态）
                        int auditStatus = data.getData().getState();

                        // State 1 stores status 1 with the returned name, and 0 stores 0 with an
                        // empty name; any other value, for example 5, is stored as 2 with the
                        // returned name.
                        if (auditStatus == 1) {
                            //审核通过

                            DataCenter.setVerifyStatus(1);
                            DataCenter.setRealname(data.getData().getRealname());

                        } else if (auditStatus == 0) {
                            //未 去认证
                            DataCenter.setVerifyStatus(0);
                            DataCenter.setRealname("");

                        } else {
                            //其他，审核不通过
                            DataCenter.setVerifyStatus(2);
                            DataCenter.setRealname(data.getData().getRealname());

                        }

                        //邮箱服务器
                        MyApplication application = ActivityStackManager.getInstance().getApplication();
                        application.changeUserServer(application);


                    }

                    @Override
                    public void onFail(Exception e) {
                        DataCenter.setReadVerifyStatus(true);
                        // A failed request is recorded as status 2, the same as a rejected
                        // verification, and the stored real name is left unchanged.
                        DataCenter.setVerifyStatus(2);

                        //邮箱服务器
                        MyApplication application = ActivityStackManager.getInstance().getApplication();
                        application.changeUserServer(application);

                    }
                });


    }

    /**
     * Loads the school's permission flags for the user into DataCenter's static fields, showing a
     * progress dialog while the request runs.
     */
    private void checkAuthStatus() {

        //修改服务器
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        showDialog();
        EasyHttp.post(this).api(new GetExamineUserApi().setDeptId(DataCenter.getSchoolId()))
                .request(new HttpCallback<HttpData<ExamineUserBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ExamineUserBean> data) {
                        hideDialog();

                        System.out.println(data.getMessage());

                        // Each flag is copied as returned; ifFrame takes the reply's
                        // department-permit value.
                        DataCenter.ifActivity = data.getData().getIfActivity();
                        DataCenter.ifOrganization = data.getData().getIfOrganization();
                        DataCenter.ifNews = data.getData().getIfNews();
                        DataCenter.ifChannel = data.getData().getIfChannel();
                        DataCenter.ifInformation = data.getData().getIfInformation();
                        DataCenter.ifAddActivity = data.getData().getIfAddActivity();
                        DataCenter.ifFrame = data.getData().getIfDepartmentPermit();
                        DataCenter.ifSensitiveWord = data.getData().getIfSensitiveWord();
                        DataCenter.ifDonation = data.getData().getIfDonation();
                        DataCenter.ifDonationRecord = data.getData().getIfDonationRecord();

                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });

    }

    /**
     * 初始化沉浸式状态栏
     */
    public void initImmersionBar() {
        // Dark status bar text is set here and again in onScrimsStateChange and viewWillAppear, so
        // every header state keeps the same font colour.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        // The header's controls keep below the status bar, as the other tabs' title bars do.
        ImmersionBar.setTitleBar(this, mCollapsingToolbarLayout);
    }

    /**
     * Image loader the banner calls for each entry of list_path. Each path is cast to String, so
     * the list must hold only URL strings; Glide centre-crops the image and rounds its corners by
     * 20 px, showing a placeholder until it loads.
     */
    private class MyLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context)
                    .load((String) path)
                    .placeholder(R.mipmap.placeholder)
                    .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(20)))
                    .into(imageView);
        }
    }

    /**
     * Configures the carousel once, with empty path and title lists, a 3000 ms delay and autoplay;
     * setBanner later fills the same lists and starts it.
     */
    private void initBanner() {
        list_path = new ArrayList<>();
        list_title = new ArrayList<>();
        //设置banner样式
        banner.setBannerStyle(1);
        //设置图片加载器
        banner.setImageLoader(new MyLoader());


        //设置图片集合
        banner.setImages(list_path);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.Default);
        //设置标题集合（当banner样式有显示title时）
        banner.setBannerTitles(list_title);
        //设置轮播时间
        banner.setDelayTime(3000);
        //设置自动轮播
        banner.isAutoPlay(true);
        //允许手动滑动
        banner.setViewPagerIsScroll(true);


        // The outline rounds the banner's own corners with a 20 px radius, matching the radius
        // MyLoader applies to each image; setClipToOutline is what makes the outline clip the
        // content.
        banner.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // 参数分别为：x,y,width,height,radius
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 20);
            }
        });
        // 裁切自定义的轮廓设置为view的轮廓
        banner.setClipToOutline(true);

    }

    private void setBanner() {
        // dataSource must be non-null here; index i takes the image for the path list and the
        // model for the title list.
        for (int i = 0; i < dataSource.size(); i++) {
            list_path.add(dataSource.get(i).getImg());
            list_title.add(dataSource.get(i).getModel());
        }
        banner.setImages(list_path);
        banner.setBannerTitles(list_title);
        // The indicator gravity and click listener are set before start(), so the first run uses
        // them.
        banner.setIndicatorGravity(6).setOnBannerListener(this).start();
    }


    /**
     * Looks up the record at the tapped position and opens its modelValue in the titled web
     * screen; an empty link does nothing.
     */
    @Override
    public void OnBannerClick(int position) {
        String url = dataSource.get(position).getModelValue();
        if (url.length() != 0) {

            SBTitleActivity.start(getContext(), url);
        }
    }


    /**
     * XCollapsingToolbarLayout.OnScrimsListener
     *
     * @param layout  CollapsingToolbarLayout
     * @param shown   代表当前CollapsingToolbarLayout的状态是否为收缩状态
     */
    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
        // When collapsed, the backdrop, banner and service row are made invisible rather than
        // gone, so they keep their space in the layout; expanding shows them again. Both branches
        // set dark status bar text.
        if (shown) {
            //收缩状态
            blackStatusBar = true;
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init();

            greenImageView.setVisibility(View.INVISIBLE);
            banner.setVisibility(View.INVISIBLE);
            ll_item.setVisibility(View.INVISIBLE);
        } else {
            //展开状态
            blackStatusBar = false;
            greenImageView.setVisibility(View.VISIBLE);
            ImmersionBar.with(this)
                    .statusBarDarkFont(true)
                    .init();
            banner.setVisibility(View.VISIBLE);
            ll_item.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.ivSend, R.id.itemSelect, R.id.moreImageView, R.id.oneLayout, R.id.threeLayout, R.id.twoLayout})
    public void onViewClicked(View view) {
        // Every button first checks for a stored token; without one it opens LoginActivity instead
        // of the target.
        switch (view.getId()) {
            case R.id.ivSend:
                if (DataCenter.getToken().length() != 0) {

                    // Publishing asks the server for publishable channels before PublishActivity
                    // can open.
                    loadOperationList();
                } else {
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.itemSelect:
                if (DataCenter.getToken().length() != 0) {
                    startActivity(new Intent(getActivity(), ColumnActivity.class));
                } else {
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);
                }

                break;
            case R.id.moreImageView:
                if (DataCenter.getToken().length() != 0) {

                    // The query string carries the session tokens, the school id, the fixed app
                    // name sx and the three activity flags formatted as integers.
                    String url = String.format("https://app.example/8082/sursofth5/#/pages/more/xm_more?token=%s&appAccessToken=%s&schoolId=%s&appName=%s&ifLike=%d&ifDiscuss=%d&ifShare=%d",
                            DataCenter.getToken(), DataCenter.getAppAccessToken(), DataCenter.getSchoolId(), "sx", DataCenter.ifActivityLike, DataCenter.ifActivityDiscuss, DataCenter.ifActivityShare);
                    SBTitleActivity.start(getContext(), url, getString(R.string.text_more));
                } else {
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.oneLayout:
                if (DataCenter.getToken().length() != 0) {
                    // Slots 0, 1 and 2 match the three service views that refreshUI fills from the
                    // first three function entries.
                    selectLayout(0);
                } else {
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.twoLayout:
                if (DataCenter.getToken().length() != 0) {

                    selectLayout(1);
                } else {
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
            case R.id.threeLayout:
                if (DataCenter.getToken().length() != 0) {
                    selectLayout(2);

                } else {
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(loginIntent);
                }
                break;
        }

    }

    /**
     * A reply whose data is null means no publish permission and shows a toast; any non-null list,
     * even an empty one, opens PublishActivity.
     */
    public void loadOperationList() {
        //修改服务器
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        EasyHttp.post(this).api(new GetCreateNewsChannel().setDeptId(DataCenter.getSchoolId()))
                .request(new HttpCallback<HttpListData<ChannelBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<ChannelBean> data) {

                        //没有发布权限
                        if (data.getData() == null) {
                            toast("您没有发布文章的权限！");
                        } else {
                            startActivity(new Intent(getContext(), PublishActivity.class));
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Opens the service at the given slot by matching the entry's function name exactly. The
     * organization and association names open OrgListActivity, and the audit and vote names open
     * their native lists. The address book name opens its web page with the user pid and, when
     * known, the real name; other entries open their page with the general query string, or show
     * their stored content when the type is 2.
     */
    private void selectLayout(int layout) {
        // Query string for ordinary web entries: the school id is sent both as schoolId and as
        // deptId, followed by the fixed app name and the three activity flags.
        String params = String.format("?token=%s&schoolId=%s&deptId=%s&appAccessToken=%s" +
                        "&appName=%s&ifLike=%d&ifDiscuss=%d&ifShare=%d", DataCenter.getToken(), DataCenter.getSchoolId(),
                DataCenter.getSchoolId(), DataCenter.getAppAccessToken(),
                "sx", DataCenter.ifActivityLike, DataCenter.ifActivityDiscuss, DataCenter.ifActivityShare, DataCenter.getUserPid());

        // Returns without acting when the services have not loaded or the list is shorter than the
        // slot, for example slot 2 with only two entries.
        if (funcBean.getFunction() == null || funcBean.getFunction().size() <= layout) {
            return;
        }
        FunctionInfo model = funcBean.getFunction().get(layout);


        if (model.getFunctionName().equals("组织") || model.getFunctionName().equals("协会")) {

            startActivity(new Intent(getContext(), OrgListActivity.class));

        } else if (model.getFunctionName().equals("审核管理")) {

            //审核
            startActivity(new Intent(getActivity(), NewAuditActivity.class));

        } else if (model.getFunctionName().equals("投票")) {

            startActivity(new Intent(getActivity(), VoteListActivity.class));

        } else if (model.getFunctionName().equals("校内通讯录")) {
            // Address book entries get their own query string, with userPid in place of the
            // activity flags.
            String params2 = String.format("?token=%s&schoolId=%s&deptId=%s&appAccessToken=%s" +
                    "&appName=%s&userPid=%s", DataCenter.getToken(), DataCenter.getSchoolId(),
                    DataCenter.getSchoolId(), DataCenter.getAppAccessToken(),
                    "sx", DataCenter.getUserPid());

            //真名不为空拼接真名
            if (DataCenter.getRealname().length() != 0) {
                // Uri.encode escapes the name so spaces and non-ASCII letters survive in the
                // query.
                params2 += String.format("&name=%s", Uri.encode(DataCenter.getRealname()));
            }

            // The query string is appended directly after the entry's modelValue, and the entry's
            // model is passed as the screen title.
            SBTitleActivity.start(getActivity(), model.getModelValue() + params2, model.getModel());
        } else {
            if (model.getType() != 2) {

                SBTitleActivity.start(getActivity(), model.getModelValue() + params, model.getModel());
            } else {
                //类型2直接展示内容
                SBDataActivity.start(getActivity(), model.getContent(), model.getFunctionName());
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs viewWillAppear on every resume, so flags set by other screens are picked up when
        // the user returns.
        viewWillAppear();
    }

    public void viewWillAppear() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        // Each reload runs once per flag set, because the flag is cleared right after the request
        // starts, before any reply.
        if (DataCenter.isNeedupdateService()) {
            loadHomeFuncList();
            DataCenter.setNeedupdateService(false);
        }
        if (DataCenter.isNeedupdateHome()) {
            loadMyCareList();
            DataCenter.setNeedupdateHome(false);
        }
    }


    //刷新栏目分页
    private void showChannels(List<ChannelBean> channels) {

        // Each call builds a new adapter with one NewsFragment per channel, keyed by its pid and
        // titled by its title, so repeated loads replace the tabs instead of adding to them.
        mPagerAdapter = new BaseFragmentAdapter<>(this);
        List<ChannelBean> items = new ArrayList<>();
        for (int i = 0; i < channels.size(); i++) {
            items.add(channels.get(i));
            mPagerAdapter.addFragment(NewsFragment.newInstance(channels.get(i).getPid()), channels.get(i).getTitle());
        }
        mPagerAdapter.notifyDataSetChanged();
        mViewPager.setAdapter(mPagerAdapter);
        // setupWithViewPager builds the tabs from the adapter's page titles.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    //设置服务
    public void loadHomeFuncList() {
        // No onFail override here, so a failed request leaves funcBean and the service slots as
        // they were.
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        EasyHttp.post(this).api(new GetHomeFunctionList())
                .request(new HttpCallback<HttpData<HomeFuncBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<HomeFuncBean> data) {
                        // funcBean is replaced before refreshUI reads it, and selectLayout uses
                        // the new list from then on.
                        funcBean = data.getData();
                        refreshUI();
                    }
                });
    }

    //设置关注的栏目
    public void loadMyCareList() {
        //修改服务器
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        // Only the channels in the reply's followed-channel list become tabs.
        EasyHttp.post(this).api(new GetAllChannelNewApi().setDeptId(DataCenter.getSchoolId()))
                .request(new HttpCallback<HttpData<ChannelModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<ChannelModel> data) {
                        showChannels(data.getData().getMyCareChannel());
                    }
                });
    }

    //控制UI
    public void refreshUI() {
        // The slots are filled only when at least three entries exist; with fewer, the texts and
        // images keep their earlier content. Entries after the third are not shown here but stay
        // in funcBean.
        if (funcBean.getFunction().size() >= 3) {
            //功能按钮小于3个 不显示
            FunctionInfo serviceOne = funcBean.getFunction().get(0);
            FunctionInfo serviceTwo = funcBean.getFunction().get(1);
            FunctionInfo serviceThree = funcBean.getFunction().get(2);
            serviceOneText.setText(serviceOne.getFunctionName());
            serviceTwoText.setText(serviceTwo.getFunctionName());
            serviceThreeText.setText(serviceThree.getFunctionName());
            // Each icon is loaded through the hosting activity, with a placeholder until the image
            // arrives.
            Glide.with(getActivity())
                    .load(serviceOne.getImg())
                    .placeholder(R.mipmap.placeholder)
                    .into(serviceOneImage);

            Glide.with(getActivity())
                    .load(serviceTwo.getImg())
                    .placeholder(R.mipmap.placeholder)
                    .into(serviceTwoImage);

            Glide.with(getActivity())
                    .load(serviceThree.getImg())
                    .placeholder(R.mipmap.placeholder)
                    .into(serviceThreeImage);
        }

    }

    //获取是否有活动权限
    private void checkActivityOperation() {
        //修改服务器
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        showDialog();
        // The dialog is shown before the request and hidden in onSucceed.
        EasyHttp.post(this).api(new ActivityOperationApi().setDeptId(DataCenter.getSchoolId()))
                .request(new HttpCallback<HttpData<ActivityOperationModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<ActivityOperationModel> data) {
                        hideDialog();

                        System.out.println(data.getMessage());

                        // The booleans are stored as 1 or 0 because the URL builders format them
                        // with %d; for example, like allowed and share denied gives ifLike=1 and
                        // ifShare=0.
                        DataCenter.ifActivityDiscuss = data.getData().isIfDiscuss() ? 1 : 0;
                        DataCenter.ifActivityLike = data.getData().isIfLike() ? 1 : 0;
                        DataCenter.ifActivityShare = data.getData().isIfShare() ? 1 : 0;
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });

    }
}
