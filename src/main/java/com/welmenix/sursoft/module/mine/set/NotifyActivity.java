/*
 * Runs a notification settings screen with three switches: sound, notification and do-not-disturb.
 * Each switch mirrors a Boolean field of the activity, and each field starts false on every new
 * instance. initData copies the fields onto the switches. onViewClicked then flips the field that
 * matches the tapped switch and writes it back, so field and switch always agree. The title bar's
 * left button closes the screen.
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
 * 通知设置
 */
public class NotifyActivity extends MyActivity {

    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.soundSwitch)
    SwitchButton soundSwitch;
    @BindView(R.id.notifySwitch)
    SwitchButton notifySwitch;
    @BindView(R.id.nodisturbSwitch)
    SwitchButton nodisturbSwitch;


    /**
     * Boxed Booleans that are unboxed by the negation in onViewClicked, so they must never be set
     * to null.
     */
    private Boolean notifyStatus = false;
    private Boolean soundStatus = false;
    private Boolean nodisturbStatus = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_notify;
    }



    @Override
    protected void initView() {

        // Only the left (back) button acts, and it finishes the activity; the title and right
        // buttons are no-ops.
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


        // With the default field values, all three switches start unchecked.
        notifySwitch.setChecked(notifyStatus);
        soundSwitch.setChecked(soundStatus);
        nodisturbSwitch.setChecked(nodisturbStatus);

    }

    @OnClick({R.id.soundSwitch, R.id.notifySwitch, R.id.nodisturbSwitch})
    public void onViewClicked(View view) {
        // Matches the tapped switch by view id. For example, a tap on soundSwitch while
        // soundStatus is false sets it to true and checks that switch. Any id not listed falls
        // through with no effect.
        switch (view.getId()) {
            case R.id.soundSwitch:
                soundStatus = ! soundStatus;
                soundSwitch.setChecked(soundStatus);
                break;
            case R.id.notifySwitch:
                notifyStatus = ! notifyStatus;
                notifySwitch.setChecked(notifyStatus);
                break;
            case R.id.nodisturbSwitch:
                nodisturbStatus = ! nodisturbStatus;
                nodisturbSwitch.setChecked(nodisturbStatus);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
