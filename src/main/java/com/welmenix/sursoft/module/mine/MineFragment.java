/*
 * Drives the profile tab: a header with name, id, avatar and verification label, three counters
 * (followed, fans, organizations) and a grid of entries that open other screens. Every resume runs
 * viewWillAppear, which redraws the header from DataCenter and, when a token is stored, starts
 * three asynchronous requests whose callbacks fill the counters and write the verification state
 * back into DataCenter. Before each request the application is switched between its root and user
 * servers, and the verification callbacks switch it back to the user server afterwards.
 * onViewClicked treats an empty token as a guest and sends most taps to the login screen instead
 * of their target.
 */
package com.welmenix.sursoft.module.mine;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.common.MyFragment;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.PersonListApi;
import com.welmenix.sursoft.http.request.PersonVerifyApi;
import com.welmenix.sursoft.http.request.UserFollowNumApi;
import com.welmenix.sursoft.http.response.MyFansModel;
import com.welmenix.sursoft.http.response.PersionModel;
import com.welmenix.sursoft.http.response.PersonVerifyBean;
import com.welmenix.sursoft.module.browser.SBTitleActivity;
import com.welmenix.sursoft.module.login.LoginActivity;
import com.welmenix.sursoft.module.mine.aboutme.AboutmeActivity;
import com.welmenix.sursoft.module.mine.act.MyActActivity;
import com.welmenix.sursoft.module.mine.authentication.AuthSchoolActivity;
import com.welmenix.sursoft.module.mine.care.MyCareListActivity;
import com.welmenix.sursoft.module.mine.collect.CollectActivity;
import com.welmenix.sursoft.module.mine.fans.FansListActivity;
import com.welmenix.sursoft.module.mine.home.MyHomeActivity;
import com.welmenix.sursoft.module.mine.more.MoreFuncActivity;
import com.welmenix.sursoft.module.mine.more.comment.CommentActivity;
import com.welmenix.sursoft.module.mine.more.good.NewGoodListActivity;
import com.welmenix.sursoft.module.mine.org.MyOrgActivity;
import com.welmenix.sursoft.module.mine.set.SettingActivity;
import com.welmenix.sursoft.module.mine.vedio.VideoListActivity;
import com.welmenix.sursoft.module.root.MainActivity;
import com.welmenix.sursoft.module.zxing.ZXingActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.zxing.integration.android.IntentIntegrator;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;

import java.util.List;

/**
 * Views are injected by ButterKnife from fragment_mine, so each field is only usable after the
 * base fragment has bound the layout; the ids mentioned below must exist in that layout.
 */
public class MineFragment extends MyFragment {

    @BindView(R.id.userName)
    TextView userName;

    @BindView(R.id.imageView3)
    ImageView mAvatarView;
    @BindView(R.id.mengban)
    ImageView mengban;
    @BindView(R.id.ivCollect)
    ImageView ivCollect;
    @BindView(R.id.ivGood)
    ImageView ivGood;
    @BindView(R.id.ivComment)
    ImageView ivComment;
    @BindView(R.id.ivCard)
    ImageView ivCard;
    @BindView(R.id.settingButton)
    ImageView setImageView;
    @BindView(R.id.moreIv)
    ImageView moreIv;
    @BindView(R.id.textView11)
    TextView anguIdTextView;
    @BindView(R.id.renzhengView)
    ConstraintLayout renzhengView;
    @BindView(R.id.authStatus)
    TextView authStatusView;
    @BindView(R.id.newImageView)
    AppCompatTextView newImageView;

    @BindView(R.id.toptop)
    LinearLayout toptopll;
    @BindView(R.id.tvFansNum)
    TextView tvFansNum;
    @BindView(R.id.tvCareNum)
    TextView tvCareNum;
    @BindView(R.id.tvOrgNum)
    TextView tvOrgNum;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        // The overlay and entry icons are set in code rather than taken from the layout, so
        // changing an icon means changing these calls.
        mengban.setImageResource(R.mipmap.mengban);
        // The header's content keeps below the status bar, as the other tabs' title bars do.
        ImmersionBar.setTitleBarMarginTop(this, findViewById(R.id.ll_mine_header));
        ivCollect.setImageResource(R.mipmap.icon_mine_shouchang);
        ivGood.setImageResource(R.mipmap.icon_mine_dianzan);
        ivComment.setImageResource(R.mipmap.icon_mine_pinglun);
        ivCard.setImageResource(R.mipmap.icon_mine_mingpian);
        moreIv.setImageResource(R.mipmap.icon_mine_more);
        // INVISIBLE rather than GONE keeps the row's space, so the layout below does not move up
        // in the store build.
        if (DataCenter.isAppStroe) {
            toptopll.setVisibility(View.INVISIBLE);
        } else {
            toptopll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * One handler serves every listed id; a tap whose id has no case in the switch below does
     * nothing.
     */
    @OnClick({R.id.anbiView, R.id.shopView, R.id.xiandouView, R.id.appView, R.id.goodView, R.id.collectView,
            R.id.commentView, R.id.cardView, R.id.scanButton, R.id.sb_setting_activity,
            R.id.sb_setting_feedback, R.id.sb_setting_about, R.id.settingButton, R.id.imageView3, R.id.moreView,R.id.renzhengView,R.id.clCare,R.id.clOrg,R.id.clFans,R.id.vedioView,
            2131296446})
    public void onViewClicked(View view) {
        // The token is read once per tap and an empty string means a guest; each guarded case
        // opens LoginActivity and returns, which ends the handler just as break would.
        String token = DataCenter.getToken();
        switch (view.getId()) {
            // Videos and About open without a login check, unlike the other screens.
            case R.id.vedioView:
                startActivity(new Intent(getContext(), VideoListActivity.class));
                break;
            case R.id.clOrg:
                if (token.length() == 0) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), MyOrgActivity.class));
                break;
            case R.id.clCare:
                if (token.length() == 0) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), MyCareListActivity.class));
                break;
            case R.id.clFans:
                if (token.length() == 0) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), FansListActivity.class));
                break;
            case R.id.renzhengView:

                if (token.length() == 0) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                // The values come from checkAuthStatus: 0 means under review, 1 means verified,
                // any other value (2 after a failed or negative check) opens the school
                // verification screen.
                if (DataCenter.getVerifyStatus() == 0) {
                    toast("认证审核中");
                } else if (DataCenter.getVerifyStatus() == 1) {
                    toast("您已完成认证");
                } else {
                    startActivity(new Intent(getContext(), AuthSchoolActivity.class));
                }
                break;
            // Four entries share one toast saying the feature is still being developed.
            case R.id.shopView:
            case R.id.anbiView:
            case R.id.xiandouView:
            case R.id.appView:
                toast("加紧开发中，敬请期待");
                break;
            case R.id.goodView:
                if (token.length() == 0) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }

                startActivity(new Intent(getContext(), NewGoodListActivity.class));
                break;
            case R.id.collectView:
                if (token.length() == 0) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }

                startActivity(new Intent(getContext(), CollectActivity.class));
                break;
            case R.id.commentView:
                if (token.length() == 0) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }

                startActivity(new Intent(getContext(), CommentActivity.class));
                break;
            case R.id.cardView:
                if (token.length() == 0) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                // Both fine and coarse location are requested together, and the card page opens
                // only when the request as a whole succeeds.
                XXPermissions.with(getActivity())
                        // 申请定位权限
                        .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                        .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                        .request(new OnPermission() {

                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // isAll is true only when every requested permission was granted;
                                // with just coarse location granted the user sees the
                                // partial-grant toast and no page opens.
                                if (isAll) {
                                    // Token and ids are read again at grant time; the school id
                                    // fills both the schoolId and deptId parameters, and the app
                                    // name is fixed to "sx".
                                    String qcodeurl = String.format("https://card.example/8082/sursofth5/#/pages/workspace/card/edit/edit?token=%s&schoolId=%s&deptId=%s&appAccessToken=%s&appName=%s",
                                            DataCenter.getToken(), DataCenter.getSchoolId(), DataCenter.getSchoolId(), DataCenter.getAppAccessToken(), "sx");
                                    SBTitleActivity.start(getActivity(), qcodeurl, "我的名片");
                                } else {
                                    ToastUtils.show("部分权限未正常授予");


                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                // quick is set when the denial is permanent, so the message tells
                                // the user to grant location by hand, since asking again shows no
                                // dialog.
                                if (quick) {
                                    ToastUtils.show("被永久拒绝授权，请手动授予定位权限");
                                } else {
                                    ToastUtils.show("获取权限失败");
                                }
                            }
                        });
                break;
            case R.id.scanButton:
                if (token.length() == 0) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                // The integrator is bound to the host activity, so the scan result arrives in that
                // activity's onActivityResult, not in this fragment; ZXingActivity is used as the
                // capture screen.
                IntentIntegrator integrator = new IntentIntegrator(getActivity());
                integrator.setCaptureActivity(ZXingActivity.class);
                integrator.initiateScan();
                break;
            case R.id.sb_setting_about:
                startActivity(new Intent(getContext(), AboutmeActivity.class));
                break;
            case R.id.settingButton:
                if (token.length() == 0) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.sb_setting_feedback:
                if (token.length() == 0) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                // The feedback page receives both the app access token and the user token as query
                // parameters and opens in SBTitleActivity under the "问题反馈" title.
                String s = String.format("http://203.0.113.10:8082/sursofth5/#/pages/feedback/feedback?appAccessToken=%s&token=%s", DataCenter.getAppAccessToken(), DataCenter.getToken());
                SBTitleActivity.start(getContext(), s, "问题反馈");
                break;
            case R.id.sb_setting_activity:
                if (token.length() == 0) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), MyActActivity.class));
                break;
            case R.id.imageView3:
                if (token.length() == 0) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                // In the store build a signed-in user's avatar tap does nothing; guests still
                // reach the login screen.
                if (!DataCenter.isAppStroe) {
                    startActivity(new Intent(getContext(), MyHomeActivity.class));
                }


                break;
            case R.id.moreView:
                if (token.length() == 0) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                startActivity(new Intent(getContext(), MoreFuncActivity.class));
                break;

        }
    }

    /**
     * Asks the root server for the user's verification state, stores it in DataCenter as 0, 1 or 2
     * and updates the label; both callbacks return the application to the user server.
     */
    private void checkAuthStatus() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        EasyHttp.post(this).api(new PersonVerifyApi()).
                request(new HttpCallback<HttpData<PersonVerifyBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<PersonVerifyBean> result) {
                        // Marked as read on success and failure alike, so a result exists even
                        // when the request fails.
                        DataCenter.setReadVerifyStatus(true);

                        // Example: state 1 stores 1 and shows the certified text, state 0 stores 0
                        // and the auditing text, and a state of 3 falls to the else branch, stores
                        // 2, and a later tap on the row opens AuthSchoolActivity.
                        if (result.getData().getState() == 1) {
                            DataCenter.setVerifyStatus(1);
                            DataCenter.setRealname(result.getData().getRealname());
                            authStatusView.setText(getString(R.string.certified));
                        } else if (result.getData().getState() == 0) {
                            DataCenter.setVerifyStatus(0);
                            authStatusView.setText(getString(R.string.auditing));
                            // The real name is cleared only while under review; verified and
                            // unverified states both store whatever name the server returned.
                            DataCenter.setRealname("");
                        } else {
                            DataCenter.setVerifyStatus(2);
                            authStatusView.setText("未认证");
                            DataCenter.setRealname(result.getData().getRealname());
                        }
                        // Runs after the response, so requests started later from this callback go
                        // to the user server.
                        MyApplication application = ActivityStackManager.getInstance().getApplication();
                        application.changeUserServer(application);
                    }

                    @Override
                    public void onFail(Exception e) {
                        DataCenter.setReadVerifyStatus(true);
                        // A failed check counts as unverified, so the row's tap opens the
                        // verification screen, but the label keeps its previous text.
                        DataCenter.setVerifyStatus(2);
                        MyApplication application = ActivityStackManager.getInstance().getApplication();
                        application.changeUserServer(application);
                    }
                });


    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume refreshes the header and counters whenever the tab comes back
        // into view, for example after logging in.
        viewWillAppear();
    }

    /**
     * Switches to the root server, then shows the organization count from the concern part of the
     * person response.
     */
    private void loadOrgData() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);

        EasyHttp.post(this)
                .api(new PersonListApi())
                .request(new HttpCallback<HttpData<PersionModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<PersionModel> result) {
                        tvOrgNum.setText(String.valueOf(result.getData().getConcern().getOrganization()));

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Switches to the user server and asks for follow and fan counts, using the school id as
     * department id; the follow count goes to the "care" counter.
     */
    private void loadFansData() {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUserServer(application);

        EasyHttp.post(this)
                .api(new UserFollowNumApi().setDeptId(DataCenter.getSchoolId()))
                .request(new HttpCallback<HttpData<MyFansModel>>(this) {
                    @Override
                    public void onSucceed(HttpData<MyFansModel> result) {
                        tvCareNum.setText(String.valueOf(result.getData().getFollowNum()));
                        tvFansNum.setText(String.valueOf(result.getData().getFansNum()));
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }

    public void viewWillAppear() {

        // Status bar icons are set light on every appearance, so this tab restores its own style
        // each time it is shown.
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
        // Guest view: greeting text, default avatar, and the id line hidden with INVISIBLE so the
        // header keeps its height.
        if (DataCenter.getToken().length() == 0) {
            userName.setText(getString(R.string.hi_tourists));
            mAvatarView.setImageResource(R.mipmap.default_headimage);
            anguIdTextView.setVisibility(View.INVISIBLE);



        } else {
            // The id line shows DataCenter's user name after a fixed label, while the big name
            // line shows the nickname.
            anguIdTextView.setText("校盟号：" + DataCenter.getUserName());
            anguIdTextView.setVisibility(View.VISIBLE);
            String name = DataCenter.getNickname();
            String avator = DataCenter.getAvator();
            userName.setText(name);
            // Glide crops the stored avatar to a circle; loading is asynchronous and tied to this
            // fragment's lifecycle.
            Glide.with(this)
                    .load(avator)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(mAvatarView);
            // All three calls switch servers synchronously before their requests start, in the
            // order root, user, root; the responses arrive later, and the verification callbacks
            // then switch to the user server again.
            checkAuthStatus();

            loadFansData();
            loadOrgData();
        }


        // The host is cast to MainActivity, and the update flag is mirrored both to this tab's
        // badge and to the activity through setUpdate.
        MainActivity ma = (MainActivity) getActivity();
        if (DataCenter.isNeedUpdate()) {
            newImageView.setVisibility(View.VISIBLE);
            ma.setUpdate(true);
        } else {
            newImageView.setVisibility(View.INVISIBLE);
            ma.setUpdate(false);
        }
    }


}
