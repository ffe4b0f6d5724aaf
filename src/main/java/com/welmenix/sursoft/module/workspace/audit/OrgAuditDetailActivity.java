/*
 * Shows one organisation awaiting audit and lets the user pass or cancel it. initData reads the
 * ExamineOrgBean from the intent, and initView fills the cover, badge, name, type and introduction
 * and hides the action bar when the state is 1. Clicks wired by ButterKnife go to onViewClicked,
 * which opens the cover in a dialog or calls orgAudit with 1 or 2; on success orgAudit returns
 * RESULT_OK and finishes.
 */
package com.welmenix.sursoft.module.workspace.audit;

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
import com.welmenix.sursoft.dialog.HeaderImageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.OrgExamineApi;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.ExamineOrgBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public class OrgAuditDetailActivity extends MyActivity  {

    /**
     * Set in initData from the key __ExamineOrgBean__ and read in initView, so initData must run
     * first or initView fails on a null bean.
     */
    private ExamineOrgBean bean;
    @BindView(R.id.bg)
    ImageView ivBg;
    @BindView(R.id.imageView16)
    ImageView ivLogo;
    @BindView(R.id.nameLabel)
    TextView nameLabel;
    @BindView(R.id.typeLabel)
    TextView typeLabel;
    @BindView(R.id.detailLabel)
    TextView detailLabel;
    @BindView(R.id.bottomView)
    LinearLayout bottomView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_org_audit_detail;
    }

    @Override
    protected void initView() {
        // A state of 1, the value the pass button sends, hides the buttons; any other state shows
        // them.
        if (bean.getState() == 1) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
        }
        Glide.with(getContext()).load(bean.getPictureUrl()).into(ivBg);
        // The badge is centre-cropped and then given 20-pixel rounded corners, matching the rows
        // in OrgAuditAdapter.
        Glide.with(getContext()).load(bean.getBadge()).transform(new MultiTransformation(new CenterCrop(),new RoundedCorners(20))).into(ivLogo);
        nameLabel.setText(bean.getName());
        typeLabel.setText(bean.getTypeName());
        detailLabel.setText(bean.getIntroduction());
    }

    @Override
    protected void initData() {
        bean = (ExamineOrgBean) getIntent().getSerializableExtra("__ExamineOrgBean__");
    }

    @OnClick({R.id.bg, R.id.cancelButton, R.id.passButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bg:
                // Tapping the cover opens it in a HeaderImageDialog using the same picture URL.
                new HeaderImageDialog.Builder(OrgAuditDetailActivity.this).setHeaderImage(bean.getPictureUrl()).show();
                break;
            case R.id.cancelButton:
                orgAudit(2);
                break;
            case R.id.passButton:
                orgAudit(1);
                break;
        }
    }

    public void orgAudit(int state) {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        // changeRootServer runs before the request is built, so the post is made after that
        // switch.
        application.changeRootServer(application);
        // showDialog is called before the post is sent.
        showDialog();
        EasyHttp.post(this).api(new OrgExamineApi()
                .setId(bean.getId())
                .setState(state)
        ).request(new HttpCallback<HttpData<CommonBean>>(this) {
            @Override
            public void onSucceed(HttpData<CommonBean> data) {
                toast(data.getMessage());
                // RESULT_OK with an empty Intent tells the caller the decision succeeded; it is
                // set before finish so it is delivered.
                setResult(RESULT_OK,new Intent());
                finish();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }
}
