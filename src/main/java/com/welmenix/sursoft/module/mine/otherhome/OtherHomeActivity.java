/*
 * Shows another user's profile from the friend record in the launching intent: name, ID,
 * signature, avatar, sex icon, follow badge, and three tabs built from that user's getEx15 value.
 * initView reads friendInfoForInit, so it depends on initData having parsed the intent first.
 * Every onResume checks the friend roster again to decide whether the main button offers chat or
 * add-friend, and whether the more icon and its delete menu are available. Tapping the follow
 * badge flips it locally and posts the change. Deleting a friend runs as an AsyncTask, then clears
 * the related alarm and roster entry before closing the page.
 */
package com.welmenix.sursoft.module.mine.otherhome;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.base.BaseDialog;
import com.welmenix.base.BaseFragmentAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.common.MyFragment;
import com.welmenix.sursoft.dialog.HeaderImageDialog;
import com.welmenix.sursoft.dialog.MenuDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpListData;
import com.welmenix.sursoft.http.request.UpdateUserFollow;
import com.welmenix.sursoft.http.response.CareBean;
import com.welmenix.sursoft.module.bugu.addFriend.AddFriendActivity;
import com.welmenix.sursoft.module.mine.home.MyDongTaiFragment;
import com.welmenix.sursoft.module.mine.home.MyNewsFragment;
import com.welmenix.sursoft.module.mine.home.MyVoteFragment;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.widget.XCollapsingToolbarLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.chat_friend.impl.FriendsListProvider;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.IntentFactory;

public class OtherHomeActivity extends MyActivity implements XCollapsingToolbarLayout.OnScrimsListener {
    @BindView(R.id.addButton)
    Button addButton;
    // 折叠处理布局
    private XCollapsingToolbarLayout mCollapsingToolbarLayout;
    // 标题工具栏
    private Toolbar mToolbar;
    //标签栏
    private TabLayout mTabLayout;
    // 内容滚动布局
    private ViewPager mViewPager;

    private BaseFragmentAdapter<MyFragment> mPagerAdapter;
    private TextView tvHomeName, tvHomeNum, tvInter, tvStatus;
    private ImageView ivBack, ivCode, ivHead, ivSex;

    //个人信息
    private RosterElementEntity friendInfoForInit = null;

    @Override
    protected void initView() {
        mCollapsingToolbarLayout = findViewById(R.id.ctl_home_bar);
        mToolbar = findViewById(R.id.tb_home_title);
        ivBack = findViewById(R.id.ivBack);
        ivCode = findViewById(R.id.ivCode);
        ivHead = findViewById(R.id.ivHead);
        ivSex = findViewById(R.id.ivSex);
        ivSex = findViewById(R.id.ivSex);
        mTabLayout = findViewById(R.id.tl_home_tab);
        mViewPager = findViewById(R.id.vp_home_pager);
        tvHomeName = findViewById(R.id.tvHomeName);
        tvHomeNum = findViewById(R.id.tvHomeNum);
        tvInter = findViewById(R.id.tvInter);
        tvStatus = findViewById(R.id.tvStatus);
        // 设置Pager适配器
        mPagerAdapter = new BaseFragmentAdapter<>(this);
        // Each tab gets getEx15 from the friend record; UpdateUserFollow sends the same value as
        // the followed user's id.
        mPagerAdapter.addFragment(MyNewsFragment.newInstance(friendInfoForInit.getEx15()), getString(R.string.news));
        mPagerAdapter.addFragment(MyVoteFragment.newInstance(friendInfoForInit.getEx15()), getString(R.string.vote));
        mPagerAdapter.addFragment(MyDongTaiFragment.newInstance(friendInfoForInit.getEx15()), getString(R.string.moments));
        mViewPager.setAdapter(mPagerAdapter);
        // 关联ViewPager
        mTabLayout.setupWithViewPager(mViewPager);

        // The initial badge state depends on getEx14: the exact string "true" means already
        // followed (black background). Any other value, null included, shows follow (blue).
        if (friendInfoForInit != null) {
            if ("true".equals(friendInfoForInit.getEx14())) {
                tvStatus.setText(getString(R.string.followed));
                tvStatus.setBackgroundResource(R.drawable.bg_black_radius_19_shape);
            } else {
                tvStatus.setText(getString(R.string.follow));
                tvStatus.setBackgroundResource(R.drawable.bg_blue_radius_19_shape);
            }
            // When DataCenter.isAppStroe is set, the follow badge and the add/chat button stay
            // hidden for the whole page.
            if (DataCenter.isAppStroe) {
                tvStatus.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
            }
        }

        // 将标题栏移动到状态栏下面
        ImmersionBar.setTitleBar(this, mToolbar);
        getStatusBarConfig()
                .statusBarDarkFont(false)
                .init();

        mCollapsingToolbarLayout.setOnScrimsListener(this);
    }

    @Override
    protected void initData() {
        // Only the first parsed element is used, and the cast requires it to be a
        // RosterElementEntity.
        friendInfoForInit = (RosterElementEntity) IntentFactory.parseFriendInfoIntent(getIntent()).get(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from AddFriendActivity or a chat picks up roster
        // changes; for example, a newly added friend switches the button to chat.
        loadInfo();
    }

    private void loadInfo() {
        // The user counts as a friend only if the record exists, a roster provider exists, and the
        // uid is in that roster. Any other case, including a missing provider, shows add-friend
        // and hides the more icon.
        if (friendInfoForInit != null && ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider() != null && ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().isUserInRoster(friendInfoForInit.getUser_uid())) {
            addButton.setText(getString(R.string.chat_instantly));
            ivCode.setVisibility(View.VISIBLE);
        } else {
            addButton.setText(getString(R.string.add_friend));
            ivCode.setVisibility(View.INVISIBLE);
        }
        // The control's word goes with it.
        findViewById(R.id.tvCode).setVisibility(ivCode.getVisibility());

        // A signature that isCommonUtils.isStringEmpty reports as empty falls back to the
        // saying_nothing string.
        if (!CommonUtils.isStringEmpty(friendInfoForInit.getWhatsUp(), true)) {
            tvInter.setText(friendInfoForInit.getWhatsUp());
        } else {
            tvInter.setText(getString(R.string.saying_nothing));
        }
        String nickname = friendInfoForInit.getNickname();
        tvHomeName.setText(nickname);
        tvHomeNum.setText(String.format("校盟ID: %s", friendInfoForInit.getUser_uid()));
        Glide.with(this).load(friendInfoForInit.getUserAvatarFileName()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
        // Integer.valueOf throws NumberFormatException if getUser_sex is null or not numeric.
        // Values 0 and 1 both get home_man; any other number, for example 2, gets home_felman.
        int sex = Integer.valueOf(friendInfoForInit.getUser_sex());
        if (sex == 1 || sex == 0) {
            ivSex.setImageResource(R.mipmap.home_man);
        } else {
            ivSex.setImageResource(R.mipmap.home_felman);
        }
    }

    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
        // shown is true when the collapsed toolbar's scrim appears: it switches to blackback and
        // icon_more with dark status-bar text. false switches back to icon_back and white_point
        // with light text.
        if (shown) {
            ivBack.setImageResource(R.mipmap.blackback);
            ivCode.setImageResource(R.mipmap.icon_more);
            getStatusBarConfig()
                    .statusBarDarkFont(true)
                    .init();
        } else {
            ivBack.setImageResource(R.mipmap.icon_back);
            ivCode.setImageResource(R.mipmap.white_point);
            getStatusBarConfig()
                    .statusBarDarkFont(false)
                    .init();
        }
    }

    /**
     * Points the application at the user server first, then sets only the current school id and
     * the followed user's getEx15 on the request. Nothing happens on success, and onFail only
     * calls the base handler, so the badge the caller already flipped stays as it is.
     */
    private void UpdateUserFollow() {
        MyApplication myApplication = ActivityStackManager.getInstance().getApplication();
        myApplication.changeUserServer(myApplication);
        EasyHttp.post(this)
                .api(new UpdateUserFollow().setDeptId(DataCenter.getSchoolId()).setFollowUserPid(friendInfoForInit.getEx15())
                )
                .request(new HttpCallback<HttpListData<CareBean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                    @Override
                    public void onSucceed(HttpListData<CareBean> data) {
                    }
                });
    }

    @OnClick({R.id.addButton, R.id.ivBack, R.id.ivCode, R.id.ivHead, R.id.tvStatus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvStatus:
                // The toggle compares the visible text with the follow string: follow becomes
                // followed (black), and any other text becomes follow (blue). The badge changes
                // before the request is sent.
                if (tvStatus.getText().toString().equals(getString(R.string.follow))) {
                    tvStatus.setText(getString(R.string.followed));
                    tvStatus.setBackgroundResource(R.drawable.bg_black_radius_19_shape);
                } else {
                    tvStatus.setText(getString(R.string.follow));
                    tvStatus.setBackgroundResource(R.drawable.bg_blue_radius_19_shape);
                }
                UpdateUserFollow();
                break;
            case R.id.addButton:
                // Add-friend is chosen only when the trimmed button text equals the literal in the
                // condition. Any other text, including the chat label loadInfo sets, opens a chat
                // with the friend's uid.
                if (addButton.getText().toString().trim().equals("加好友")) {
                    startActivity(new Intent(OtherHomeActivity.this, AddFriendActivity.class).putExtra("__friendInfo__", friendInfoForInit));
                } else {
                    startActivity(IntentFactory.createChatIntent(OtherHomeActivity.this, friendInfoForInit.getUser_uid()));
                }
                // 页面切换动画
                overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);

                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivCode:
                // The delete menu opens only for a roster member; for anyone else, tapping this
                // icon does nothing.
                if (friendInfoForInit != null) {
                    if (ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider() != null && ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().isUserInRoster(friendInfoForInit.getUser_uid())) {
                        MenuDialog.Builder builder = new MenuDialog.Builder(this);
                        builder.setList(new String[]{getString(R.string.delete)}).setListener((MenuDialog.OnListener<String>) (dialog, position, string) -> {
                            // An empty argument array is passed because DeleteFriendAsync reads
                            // the friend from the enclosing activity's friendInfoForInit.
                            new DeleteFriendAsync(this).execute(new RosterElementEntity[0]);
                        }).setGravity(Gravity.BOTTOM).setAnimStyle(BaseDialog.ANIM_BOTTOM)
                                .show();
                    }
                }
                break;
            case R.id.ivHead:
                HeaderImageDialog.Builder builder = new HeaderImageDialog.Builder(getContext());
                builder.setHeaderImage(friendInfoForInit.getUserAvatarFileName()).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_home;
    }

    //删除选择好友的异步过程
    private class DeleteFriendAsync extends AsyncTask<RosterElementEntity, Integer, DataFromServer> {
        private Context context = null;

        public DeleteFriendAsync(Context context) {
            this.context = context;
        }

        /**
         * Runs the server delete on the AsyncTask's worker thread; the parems argument is not
         * read.
         */
        @Override
        protected DataFromServer doInBackground(RosterElementEntity... parems) {
            //删除好友
            return deleteSelectedFriend();
        }

        @Override
        protected void onPostExecute(DataFromServer dfs) {
            // Local cleanup happens only after the server reports success: first the alarm found
            // by getAlarmIndex(4, uid) is removed, then the roster entry.
            if (dfs != null && dfs.isSuccess()) {

                // 把alarm提示信息从alarm提示列表中删除
                int alarmIndex = ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().getAlarmIndex(4, friendInfoForInit.getUser_uid());
                ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().removeAlarm(OtherHomeActivity.this, alarmIndex, true, true, true);

                // 从好友列表中删除
                FriendsListProvider fp = ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider();
                if (fp != null) {
                    int index = fp.getIndex(friendInfoForInit.getUser_uid());
                    // A uid that is not in the roster shows the failure toast even though the
                    // server delete succeeded. A found entry that remove rejects shows no toast
                    // and keeps the page open, and so does a missing provider.
                    if (index != -1) {
                        boolean ret = fp.remove(index);

                        if (ret) {
                            ToastUtils.show("删除好友成功");
                            finish();
                        }
                    } else {
                        ToastUtils.show("删除好友失败");
                    }
                }
            } else {
                ToastUtils.show("删除好友失败");
            }
        }

        // 从服务端发起好友删除
        private DataFromServer deleteSelectedFriend() {
            // Sends the local user's uid and the friend's uid, and returns the server result
            // unchanged for onPostExecute to check.
            return HttpRestHelper.submitDeleteFriendToServer(ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid(), friendInfoForInit.getUser_uid());
        }
    }
}
