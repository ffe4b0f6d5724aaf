/*
 * Offers three ways to verify. The first two rows open AuthSecondActivity with a type extra of 0
 * or 1, and the third row opens AuthOtherActivity with no extras. Each launch passes an empty
 * result callback, so nothing on this screen changes when the opened screen returns.
 */
package com.welmenix.sursoft.module.mine.authentication;

import android.content.Intent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;

/**
 * 认证方式选择：在线认证 | 朋友圈认证 | 其他
 *
 * 其他类需要自己填写身份证信息，选择对应的其他类型
 */
public class AuthSchoolActivity extends MyActivity {


    @BindView(R.id.clOnLine)
    ConstraintLayout clOnLine;
    @BindView(R.id.clFriendLine)
    ConstraintLayout clFriendLine;
    @BindView(R.id.clOtherLine)
    ConstraintLayout clOtherLine;

    private int onTypeId;
    private int onFriendTypeId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_school;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }



    @OnClick({R.id.clOnLine, R.id.clFriendLine, R.id.clOtherLine})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.clOnLine:
                Intent intent0 = new Intent(AuthSchoolActivity.this, AuthSecondActivity.class);
                // With 0, AuthSecondActivity fills its rows from the first group of the server's
                // verification types.
                intent0.putExtra("type",0);
                startActivityForResult(intent0, (resultCode, data) -> {

                });
                break;
            case R.id.clFriendLine:
                Intent intent1 = new Intent(AuthSchoolActivity.this, AuthSecondActivity.class);
                // With 1, AuthSecondActivity uses the second group instead.
                intent1.putExtra("type",1);
                startActivityForResult(intent1, (resultCode, data) -> {

                });
                break;
            case R.id.clOtherLine:
                // No extras are passed, because AuthOtherActivity loads its own type list and
                // takes the third group.
                Intent intent2 = new Intent(AuthSchoolActivity.this, AuthOtherActivity.class);
                startActivityForResult(intent2, (resultCode, data) -> {

                });
                break;
            default:
                break;
        }
    }

}
