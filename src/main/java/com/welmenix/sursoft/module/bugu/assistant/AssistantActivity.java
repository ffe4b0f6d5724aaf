/*
 * Shows the assistant screen from the activity_assistant layout, and its one action is closing
 * itself from the title bar's left button. initView dereferences mTitleBar, so
 * AssistantActivity_ViewBinding must have filled it first.
 */
package com.welmenix.sursoft.module.bugu.assistant;

import android.view.View;

import butterknife.BindView;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

/**
 * 小助手页面
 */
public class AssistantActivity extends MyActivity {


    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;

    /**
     * MyActivity takes this layout id to build the screen. This activity adds no views of its own.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_assistant;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

        // Only the left button reacts. Title and right-button taps are ignored.
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {

                // Closes this screen and returns to whatever is below it in the back stack.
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
}
