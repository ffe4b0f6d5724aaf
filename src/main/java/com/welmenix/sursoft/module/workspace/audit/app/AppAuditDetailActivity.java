/*
 * Shows one function audit entry and lets the reviewer pass or cancel it. initView reads an
 * AuditFuncBean from the intent, parses its JSON content string into a ModelBan for the detail
 * texts, loads the icon, and hides the button bar when the state is 1. Either button calls
 * orgAudit with a new state, which posts EditServiceHallFunctionApi and, on success, returns
 * RESULT_OK to the opener and closes. The bean stored by initView is the shared state orgAudit
 * reads its pid from, so initView must have run before any click.
 */
package com.welmenix.sursoft.module.workspace.audit.app;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.EditServiceHallFunctionApi;
import com.welmenix.sursoft.http.response.AuditFuncBean;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.ModelBan;
import com.welmenix.sursoft.utils.DataCenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public class AppAuditDetailActivity extends MyActivity {


    /**
     * Audit entry handed over by the caller; set once in initView and read again by orgAudit for
     * its pid.
     */
    private AuditFuncBean bean;

    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tvModelName)
    TextView tvModelName;
    @BindView(R.id.tvAppName)
    TextView tvAppName;
    @BindView(R.id.tvCC)
    TextView tvCC;
    @BindView(R.id.tvAppTitle)
    TextView tvAppTitle;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.bottomView)
    LinearLayout bottomView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_audit_detail;
    }

    @Override
    protected void initView() {
        // The caller must put the bean under this exact key, because every later line of initView
        // and orgAudit dereferences it.
        bean = (AuditFuncBean) getIntent().getSerializableExtra("__AuditFuncBean__");

        // content holds a JSON string; Gson maps it to ModelBan, whose content, title, address and
        // phone fill the four detail texts below.
        ModelBan jsonObject = new Gson().fromJson(bean.getContent(), ModelBan.class);

        // State 1 is the same value the pass button sends, so an entry already in that state shows
        // no pass/cancel bar; any other state, including 3 from cancel, keeps the bar visible.
        if (bean.getState() == 1) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
        }

        // Center-crops the icon to the view and rounds its corners with a 20-pixel radius.
        Glide.with(getContext())
                .load(bean.getFunctionIcon())
                .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(20)))
                .into(ivIcon);


        tvCC.setText(jsonObject.getContent());
        tvAppTitle.setText(jsonObject.getTitle());
        tvAddress.setText(jsonObject.getAddress());
        tvPhone.setText(jsonObject.getPhone());

        tvAppName.setText(bean.getFunctionName());
        tvModelName.setText(bean.getModelTitle());

    }

    @Override
    protected void initData() {
    }



    /**
     * Cancel sends state 3 and pass sends state 1; any other id falls through without a request.
     */
    @OnClick({R.id.cancelButton, R.id.passButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancelButton: {
                orgAudit(3);
                break;
            }
            case R.id.passButton: {
                orgAudit(1);
                break;
            }
        }
    }


    /**
     * 模块状态维护
     */
    public void orgAudit(int state) {
        MyApplication application = ActivityStackManager.getInstance().getApplication();

        // Called on the application object before the request is built, in the same way the
        // donation list calls changeDonateServer before its own requests.
        application.changeRootServer(application);
        showDialog();
        // The department id comes from the current school id, the pid from the bean and the state
        // from the button pressed.
        EasyHttp.post(this)
                .api(new EditServiceHallFunctionApi()
                        .setDeptId(DataCenter.getSchoolId())
                        .setPid(bean.getPid())
                        .setState(state))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    // Shows the server message, reports RESULT_OK with an empty intent to the
                    // opener and closes the screen.
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        toast(data.getMessage());
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }

                    // Failure is handled only by the base callback; the screen stays open, so the
                    // user can press a button again.
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }

                });
    }

}
