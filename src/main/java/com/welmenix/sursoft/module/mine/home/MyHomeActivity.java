/*
 * Shows the signed-in user's profile page: a collapsing header with avatar, gender, nickname, ids
 * and signature, above three tabs listing that user's news, votes and posts. initView looks up the
 * views, builds the pager with one fragment per tab, each given DataCenter's user pid, and
 * registers for collapse events. onResume refreshes the header each time the screen comes back to
 * the front. onScrimsStateChange swaps the icon images and the status bar font as the header
 * collapses or expands. onViewClicked handles the four clickable views wired by
 * MyHomeActivity_ViewBinding.
 */
package com.welmenix.sursoft.module.mine.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.OnClick;

import com.welmenix.base.BaseFragmentAdapter;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyFragment;
import com.welmenix.sursoft.dialog.HeaderImageDialog;
import com.welmenix.sursoft.dialog.QRCodeDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.module.mine.personal.PersonalActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.sursoft.widget.XCollapsingToolbarLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.selsatec.epc.common.util.CommonUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;

public class MyHomeActivity extends MyActivity implements XCollapsingToolbarLayout.OnScrimsListener
{


    private XCollapsingToolbarLayout mCollapsingToolbarLayout;
    private TextView tvInter;
    private Toolbar mToolbar;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private TextView mHintView;

    private BaseFragmentAdapter<MyFragment> mPagerAdapter;
    private ImageView ivCode;
    private ImageView ivHead;
    private ImageView ivSex;
    private TextView tvHomeName;
    private TextView tvHomeNum;
    private ImageView ivBack;
    /**
     * Local IM user record read in loadInfo. It may be null, in which case the signature text is
     * left as it was.
     */
    private RosterElementEntity localEntity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_home;
    }

    @Override
    protected void initView() {
        mCollapsingToolbarLayout = (XCollapsingToolbarLayout)findViewById(R.id.ctl_home_bar);
        mToolbar = (Toolbar)findViewById(R.id.tb_home_title);
        ivBack = (ImageView)findViewById(R.id.ivBack);
        mHintView = (TextView) findViewById(R.id.tv_home_hint);
        ivCode = (ImageView)findViewById(R.id.ivCode);
        ivHead = (ImageView)findViewById(R.id.ivHead);
        ivSex = (ImageView)findViewById(R.id.ivSex);
        mTabLayout = (TabLayout) findViewById(R.id.tl_home_tab);
        mViewPager = (ViewPager) findViewById(R.id.vp_home_pager);

        tvHomeName = (TextView)findViewById(R.id.tvHomeName);
        tvHomeNum = (TextView)findViewById(R.id.tvHomeNum);
        tvInter = (TextView)findViewById(R.id.tvInter);


        // Fragments are added in tab order, so index 0 is news, 1 is votes and 2 is posts.
        // setupWithViewPager must follow setAdapter so that the tabs are built from the adapter's
        // pages and titles.
        mPagerAdapter = new BaseFragmentAdapter<>(this);

        mPagerAdapter.addFragment(MyNewsFragment.newInstance(DataCenter.getUserPid()), getString(R.string.news));
        mPagerAdapter.addFragment(MyVoteFragment.newInstance(DataCenter.getUserPid()), getString(R.string.vote));
        mPagerAdapter.addFragment(MyDongTaiFragment.newInstance(DataCenter.getUserPid()), getString(R.string.moments));
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        // 设置沉浸式状态栏
        ImmersionBar.setTitleBar(this, mToolbar);
        // 重新初始化状态栏
        getStatusBarConfig().statusBarDarkFont(false).init();

        // 设置折叠渐变监听
        mCollapsingToolbarLayout.setOnScrimsListener(this);

        // When isAppStroe is set, the QR button is hidden with GONE, so its click case cannot be
        // reached from the screen.
        if(DataCenter.isAppStroe) {
            ivCode.setVisibility(View.GONE);
        }else{
            ivCode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        // Loaded in onResume rather than in initView so that changes made in PersonalActivity show
        // when the user comes back.
        loadInfo();

    }

    private void loadInfo(){
        localEntity =  ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
        if(localEntity!=null){

            // A signature that CommonUtils.isStringEmpty reports as empty falls back to the hint
            // string.
            if (!CommonUtils.isStringEmpty(localEntity.getWhatsUp(), true))
                tvInter.setText(localEntity.getWhatsUp());
            else
                tvInter.setText(R.string.user_info_what_s_up_enter_hint);
        }

        String nickname = DataCenter.getNickname();
        tvHomeName.setText(nickname);
        // Puts DataCenter's number and user name together on one line.
        tvHomeNum.setText(String.format("校盟ID: %s  校盟号: %s", DataCenter.getNo(), DataCenter.getUserName()));

        // The avatar is loaded from DataCenter's address and cropped to a circle.
        Glide.with(this).load(DataCenter.getAvator())
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
        Integer gender = DataCenter.getGender();
        // Gender 0 or 1 gets the home_man icon; any other value gets home_felman.
        if (gender == 0 || gender == 1){
            ivSex.setImageResource(R.mipmap.home_man);
        }else{
            ivSex.setImageResource(R.mipmap.home_felman);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
        // shown is true once the header has collapsed. Each branch re-inits the status bar so its
        // font matches the icon set: a dark font with blackback and back_code, or a light font
        // with icon_back and white_code.
        if (shown) {
            // toolbar 已收缩
            ivBack.setImageResource(R.mipmap.blackback);
            ivCode.setImageResource(R.mipmap.back_code);
            getStatusBarConfig().statusBarDarkFont(true).init();
        } else {
            // toolbar 已展开
            ivBack.setImageResource(R.mipmap.icon_back);
            ivCode.setImageResource(R.mipmap.white_code);
            getStatusBarConfig().statusBarDarkFont(false).init();
        }
    }

    @OnClick({R.id.ivHead, R.id.ivCode, R.id.tv_home_edit, R.id.ivBack})
    public void onViewClicked(View view) {
        // Each case matches one of the four ids listed in @OnClick; any other id falls to default
        // and does nothing.
        switch (view.getId()) {
            case R.id.ivBack:

                finish();
                break;
            case R.id.ivHead:
                // Opens a dialog that shows the avatar from DataCenter.
                new HeaderImageDialog.Builder(getContext())
                        .setHeaderImage(DataCenter.getAvator())
                        .show();

                break;
            case R.id.ivCode:
                // QR payload is JSON with codeType "1" and userInfo {nickname, anguId}.
                // String.format puts its percent-encoded toString into the query string.
                JsonObject orgObject = new JsonObject();
                JsonObject userObject = new JsonObject();
                userObject.addProperty("nickname", DataCenter.getNickname());
                userObject.addProperty("anguId", DataCenter.getNo());
                orgObject.addProperty("codeType", "1");
                orgObject.add("userInfo", userObject);


                // The dialog shows the user-name line, the nickname, the avatar and the alert
                // text, with the QR image address built from the encoded payload.
                new QRCodeDialog.Builder(this)
                        .setId(String.format("校盟号：%s", DataCenter.getUserName()))
                        .setNickName(DataCenter.getNickname())
                        .setAlert(getString(R.string.qrcode_alert))
                        .setHeaderImage(DataCenter.getAvator())
                        .setQRCode(String.format("https://api.pwmqr.com/qrcode/create/?url=%s", Uri.encode(orgObject.toString())))
                        .show();

                break;
            case R.id.tv_home_edit:

                // Opens the personal info editor; onResume reloads the header when the user
                // returns.
                Intent intent = new Intent(getContext(), PersonalActivity.class);
                startActivity(intent);
                break;


            default:break;
        }
    }
}
