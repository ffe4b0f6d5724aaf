/*
 * Shows two verification options from one group of server-provided types. When an option is
 * tapped, it requests an authorization link for that option and opens the returned code URL with
 * SBTitleActivity. The group index is the intent's "type" extra, read into type. The group's first
 * entry labels the clOnLine row and its second entry labels the clFriendLine row. Taps are ignored
 * until the list holds at least two entries, and each accepted tap sends the tapped entry's id to
 * queryOuthApi.
 */
package com.welmenix.sursoft.module.mine.authentication;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.model.HttpListData;
import com.welmenix.sursoft.http.request.OauthApi;
import com.welmenix.sursoft.http.request.UserVerifyTypeApi;
import com.welmenix.sursoft.http.response.OauthBean;
import com.welmenix.sursoft.http.response.UserVerifyTypeBean;
import com.welmenix.sursoft.http.response.VerifyTypeBean;
import com.welmenix.sursoft.module.browser.SBTitleActivity;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;

/**
 * 朋友圈认证方式
 * 在线认证方式
 * type参数标记1是朋友圈，0是在线认证
 */
public class AuthSecondActivity extends MyActivity {

    @BindView(R.id.clOnLine)
    ConstraintLayout clOnLine;
    @BindView(R.id.clFriendLine)
    ConstraintLayout clFriendLine;
    /**
     * tvOn is bound to an id from the com.welmenix.base R class, not the app's own.
     */
    @BindView(com.welmenix.base.R.id.content)
    TextView tvOn;
    @BindView(R.id.content2)
    TextView tvFriend;

    /**
     * Either 0 or 1 from the caller; it picks which group of the response fills list.
     */
    private int type = 0;
    /**
     * Types of the selected group: index 0 backs the first row and index 1 the second.
     */
    private ArrayList<VerifyTypeBean> list = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_second;
    }

    @Override
    protected void initView() {
        // The request starts here, but type is read only when the response arrives, inside the
        // callback.
        requestType();
    }

    private void requestType() {
        showDialog();
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        EasyHttp.post(this)
                .api(new UserVerifyTypeApi())
                .request(new HttpCallback<HttpListData<UserVerifyTypeBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<UserVerifyTypeBean> data) {
                        // Clearing first keeps a repeated response from adding a second copy of
                        // the types.
                        list.clear();
                        // Two or more groups are needed so that both 0 and 1 are valid indexes.
                        // For example, with type 1 and three groups, the second group's types fill
                        // list.
                        if(data.getData().size() > 1){
                            list.addAll(data.getData().get(type).getUserVerifyTypeList());
                        refreshUI();
                        }

                    }
                });

    }

    /**
     * Expects list to hold at least two entries: entry 0 labels the first row and entry 1 labels
     * the second.
     */
    public void refreshUI() {
        tvOn.setText(list.get(0).getName());
        tvFriend.setText(list.get(1).getName());
    }

    @Override
    protected void initData() {
        // Defaults to 0, the first group, when the extra is missing.
        type = getIntent().getIntExtra("type", 0);
    }

    @OnClick({R.id.clOnLine, R.id.clFriendLine})
    public void onViewClicked(View view) {
        // Guards the index reads below until a group with two or more types has loaded.
        if (list.size() < 2) return;
        switch (view.getId()) {
            case R.id.clOnLine:
                queryOuthApi(list.get(0).getId());
                break;
            case R.id.clFriendLine:
                queryOuthApi(list.get(1).getId());
                break;
            default:
                break;
        }
    }

    /**
     * typeId is the id of the tapped entry. The response's code URL is passed to
     * SBTitleActivity.start, and this screen is not finished.
     */
    public void queryOuthApi(int typeId) {
        showDialog();
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        EasyHttp.post(this)
                .api(new OauthApi().setTypeId(typeId))
                .request(new HttpCallback<HttpData<OauthBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<OauthBean> data) {
                        SBTitleActivity.start(getContext(), data.getData().getCodeUrl());
                    }
                });
    }

}
