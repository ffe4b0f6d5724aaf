/*
 * Shows the activity_card layout and nothing more; both setup hooks are empty.
 */
package com.welmenix.sursoft.module.mine.card;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;

public class CardActivity extends MyActivity {


    @Override
    protected int getLayoutId() {
        return R.layout.activity_card;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }
}
