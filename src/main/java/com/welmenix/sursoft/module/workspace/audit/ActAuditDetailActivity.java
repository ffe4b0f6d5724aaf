/*
 * Shows the full details of one activity awaiting audit, and posts the reviewer's pass or reject
 * decision. initData reads the ExamineActBean from the launching intent, and initView fills the
 * labels and images from it. A tap on the cover opens it in a dialog. The pass and cancel buttons
 * call actAudit, which posts the decision, returns a result code to the caller and closes the
 * screen.
 */
package com.welmenix.sursoft.module.workspace.audit;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.HeaderImageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.ActExamineApi;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.ExamineActBean;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public class ActAuditDetailActivity extends MyActivity {

    @BindView(R.id.ivAct)
    ImageView ivAct;

    @BindView(R.id.titleLabel)
    TextView titleLabel;
    @BindView(R.id.stopLabel)
    TextView stopLabel;
    @BindView(R.id.timeLabel)
    TextView timeLabel;
    @BindView(R.id.addressLabel)
    TextView addressLabel;
    @BindView(R.id.tvTitle)
    TextView orgNameLabel;
    @BindView(R.id.sendLabel)
    TextView sendLabel;
    @BindView(R.id.sendpersonLabel)
    TextView sendpersonLabel;
    @BindView(R.id.orgLayout)
    ConstraintLayout orgLayout;
    @BindView(R.id.personalLayout)
    ConstraintLayout personalLayout;
    @BindView(R.id.bottomView)
    LinearLayout bottomView;
    @BindView(R.id.detailLabel)
    TextView detailLabel;
    @BindView(R.id.personalLogo)
    ImageView personalLogo;
    @BindView(R.id.orgLogo)
    ImageView orgLogo;

    /**
     * Set only in initData and read everywhere else, so it must be non-null before initView or any
     * click handler runs.
     */
    private ExamineActBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_act_audit_detail;
    }

    @Override
    protected void initView() {
        // State 1 hides bottomView; any other state value shows it.
        if (bean.getState() == 1) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
        }
        Glide.with(this)
                .load(bean.getActivityCoverPicture())
                .transform(new MultiTransformation( new CenterCrop(),new RoundedCorners(20)))
                .into(ivAct);

        titleLabel.setText(bean.getActivityName());

        // The sign-up end, begin and end times are each cut to at most 16 characters, and shorter
        // ones are shown whole.
        String s = "报名截止时间：" + bean.getInvolvedEndTime().substring(0,Math.min(16, bean.getInvolvedEndTime().length()));
        stopLabel.setText(s);

        // Begin and end times are each cut to 16 characters and joined with " 至 ". Two
        // 19-character times give a string of 16 + 3 + 16 = 35 characters.
        s = bean.getBeginTime().substring(0,Math.min(16, bean.getBeginTime().length())) + " 至 "+ bean.getEndTime().substring(0,Math.min(16, bean.getEndTime().length()));
        timeLabel.setText(s);

        addressLabel.setText(bean.getPlace());
        detailLabel.setText(bean.getDetails());

        // Uses the same person-versus-department rule as the list row. It shows exactly one of
        // personalLayout and orgLayout, and loads the matching avatar into that layout's logo.
        if (bean.getOrganizeDeptPid() == null) {
            personalLayout.setVisibility(View.VISIBLE);
            orgLayout.setVisibility(View.GONE);
            sendpersonLabel.setText("发起人："+ bean.getInitiatorUser());
            Glide.with(this)
                    .load(bean.getInitiatorUserAvatar())
                    .transform(new MultiTransformation( new CenterCrop(),new RoundedCorners(20)))
                    .into(personalLogo);

        } else {
            personalLayout.setVisibility(View.GONE);
            orgLayout.setVisibility(View.VISIBLE);
            orgNameLabel.setText(bean.getOrganizeDept());
            sendLabel.setText("发起人："+ bean.getInitiatorUser());
            Glide.with(this)
                    .load(bean.getOrganizeDeptAvator())
                    .transform(new MultiTransformation( new CenterCrop(),new RoundedCorners(20)))
                    .into(orgLogo);
        }
    }

    @Override
    protected void initData() {
        // The launching intent must carry an ExamineActBean under this exact key.
        bean =  (ExamineActBean)getIntent().getSerializableExtra("__ExamineActBean__");
    }

    @OnClick({R.id.ivAct, R.id.passButton,  R.id.cancelButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivAct:
                new HeaderImageDialog.Builder(this)
                        .setHeaderImage(bean.getActivityCoverPicture())
                        .show();
                break;
            case R.id.passButton:
               // Pass sends state 1 to the server and cancel sends state 2.
               actAudit(1);
                break;
            case R.id.cancelButton:
                actAudit(2);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the bean's pid with the given state. On success it shows the server's message, sets
     * result -1 (Activity.RESULT_OK) with an empty intent, and finishes. changeRootServer is
     * called before the request is built, so the request is made after that call.
     */
    public void actAudit(int state) {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        showDialog();
        EasyHttp.post(this)
                .api(new ActExamineApi().setPid(bean.getPid()).setState(state))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        toast(data.getMessage());
                        setResult(-1, new Intent());
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure the screen stays open and the base callback handles the
                        // error.
                        super.onFail(e);
                    }
                });
    }


}
