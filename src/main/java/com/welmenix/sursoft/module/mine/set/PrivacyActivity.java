/*
 * Runs a privacy settings screen with two switches, toCompanySwitch and toFriendSwitch. Each
 * switch mirrors a Boolean field that starts false. initData pushes the fields onto the switches,
 * and each tap flips the matching field and re-applies it. The title bar's left button closes the
 * screen.
 */
package com.welmenix.sursoft.module.mine.set;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.widget.view.SwitchButton;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * 隐私设置
 */
public class PrivacyActivity extends MyActivity {

    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;

    @BindView(R.id.toCompanySwitch)
    SwitchButton toCompanySwitch;
    @BindView(R.id.toFriendSwitch)
    SwitchButton toFriendSwitch;


    /**
     * Boxed Booleans that the negation in onViewClicked unboxes; they must stay non-null.
     */
    private Boolean toCompanyStatus = false;
    private Boolean toFriendStatus = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void initView() {

        // Only the back button acts; it finishes the activity.
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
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
    protected void initData() {

        // With the default values, both switches start unchecked.
        toCompanySwitch.setChecked(toCompanyStatus);
        toFriendSwitch.setChecked(toFriendStatus);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.toCompanySwitch, R.id.toFriendSwitch})
    public void onViewClicked(View view) {
        // For example, a tap on toFriendSwitch while toFriendStatus is false sets it to true and
        // checks the switch. Unlisted ids do nothing.
        switch (view.getId()) {
            case R.id.toCompanySwitch:
                toCompanyStatus = ! toCompanyStatus;
                toCompanySwitch.setChecked(toCompanyStatus);
                break;
            case R.id.toFriendSwitch:
                toFriendStatus = ! toFriendStatus;
                toFriendSwitch.setChecked(toFriendStatus);
                break;
        }
    }
}
