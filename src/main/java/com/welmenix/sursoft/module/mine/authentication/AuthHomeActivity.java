/*
 * Entry screen for identity authentication; the upload button opens AuthSchoolActivity.
 */
package com.welmenix.sursoft.module.mine.authentication;

import android.content.Intent;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;

/**
 * 身份认证首页：未认证时从各处的"去认证"进入，再选择认证方式
 */
public class AuthHomeActivity extends MyActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.auth_home_activity;
    }

    @Override
    protected void initView() {
        findViewById(R.id.uploadButton).setOnClickListener(v -> {
            startActivity(new Intent(this, AuthSchoolActivity.class));
            // Finishing here drops this screen from the back stack, so going back from the school
            // form does not return here.
            finish();
        });
    }
}
