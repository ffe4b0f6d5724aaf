/*
 * Shows the user's current name (from DataCenter, under a fixed label) and lets the user change it
 * through an input dialog. A tap on the change button opens the dialog prefilled with the current
 * value. The dialog checks that the entry is non-empty and made only of letters and digits, then
 * posts it to the user server. DataCenter is updated and the screen closed only when the server
 * accepts it. onResume rewrites the label every time the screen comes forward, and getResources
 * applies the stored font scale to each resource lookup.
 */
package com.welmenix.sursoft.module.mine.changeAngu;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.InputDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.UpdateUserName;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangeAnguActivity extends MyActivity {

    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.anguNum)
    TextView anguNumText;
    @BindView(R.id.changeAngu)
    Button changeAnguButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_angu;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label is a four-character prefix followed by the name; onViewClicked strips exactly
        // four characters to recover the name, so the prefix and that substring(4) must change
        // together.
        anguNumText.setText("校盟号："+DataCenter.getUserName());
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Only the left (back) button acts; it closes the screen without saving anything.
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

    /**
     * The pattern is compiled on each call, and matches() requires the whole string, not just part
     * of it, to fit the regex.
     */
    private static boolean match(String regex, String str) {
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }

    @OnClick(R.id.changeAngu)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.changeAngu:
                // substring(4) drops the four-character label prefix set in onResume, so a label
                // of that prefix plus "abc1" prefills the dialog with "abc1".
                new InputDialog.Builder(ChangeAnguActivity.this)
                        .setTitle("修改校盟号")
                        .setContent(anguNumText.getText().toString().trim().substring(4))
                        .setListener((dialog, content) -> {
                            // Empty input is rejected first. Anything else must be ASCII letters
                            // and digits only, so "ab_1" fails the second check while "ab12" goes
                            // on to the request.
                            if (content.length()==0){
                                toast("校盟号不可为空");
                            }else if (!match("^[A-Za-z0-9]+$",content)){
                                toast("只支持英文字母和数字");
                            }else {
                                // 更新用户名请求
                                updateUserName(content);
                            }
                        })
                        .show();
                break;
        }
    }

    public void updateUserName(String content) {
        // changeUserServer runs on the shared application before the post is built. Other screens
        // switch the same application to the news server, so each request selects its server
        // first.
        showDialog();
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUserServer(application);
        EasyHttp.post(this)
                .api(new UpdateUserName()
                .setNewUserName(content))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        // The new name is stored locally only after the server accepts it; on
                        // failure DataCenter keeps the old name and the screen stays open.
                        super.onSucceed(data);
                        DataCenter.setUserName(content);
                        finish();
                    }
                });
    }

    @Override
    public Resources getResources() {
        // Resource lookups for this activity use the font scale saved in DataCenter instead of the
        // system one, e.g. a stored 1.2 sets fontScale to 1.2. A stored scale of 0.5 or less
        // leaves the configuration as the system gave it.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        if (DataCenter.getFontSizeScale() > 0.5f) {
            //非默认值
            configuration.fontScale = DataCenter.getFontSizeScale();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

}
