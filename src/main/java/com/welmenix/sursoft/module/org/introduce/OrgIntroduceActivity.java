/*
 * Shows an organization's name, badge and introduction, passed in as a serialized bean, and lets
 * only the user who created it edit and save the introduction. initData reads the bean and makes
 * the text field focusable only for the creator. initView reads that bean, so it relies on
 * initData having run first. When the creator goes back with a changed introduction, a dialog
 * offers to save; saving posts an update and returns RESULT_OK to the caller.
 */
package com.welmenix.sursoft.module.org.introduce;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.MessageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.OrganizationUpdateApi;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.OrganizationBean;
import com.welmenix.sursoft.utils.DataCenter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public class OrgIntroduceActivity extends MyActivity {
    /**
     * Organization passed in the intent extra "__OrganizationBean__"; assigned only in initData.
     */
    private OrganizationBean bean;
    @BindView(R.id.tvDetail)
    EditText tvDetail;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_org_introduce;
    }

    @Override
    protected void initView() {
        tvName.setText(bean.getName());
        tvDetail.setText(bean.getIntroduction());

        // Badge is centre-cropped first and then given corners of radius 10, in that order.
        Glide.with(getContext()).load(bean.getBadge()).transform(new MultiTransformation(new CenterCrop(),new RoundedCorners(10))).into(ivLogo);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        bean = (OrganizationBean) intent.getSerializableExtra("__OrganizationBean__");
        // Only the creator, matched against the signed-in user's id, gets a focusable field; for
        // anyone else the introduction stays read-only.
        if(bean.getCrtUser().equals(DataCenter.getUserPid())){
            tvDetail.setFocusable(true);
        }else {
            tvDetail.setFocusable(false);
        }
    }


    /**
     * Sends the trimmed introduction with the organization id and the current school id as dept
     * id. On success it sets RESULT_OK and finishes. On failure only the base callback runs and
     * the screen stays open.
     */
    private void save() {


        // Points the app at the root server before the request, since other screens switch the
        // shared application to a different server.
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);

        showDialog();
        EasyHttp.post(this)
                .api(new OrganizationUpdateApi().setId(bean.getId())
                .setDeptId(DataCenter.getSchoolId()).setIntroduction(tvDetail.getText().toString().trim()))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        super.onSucceed(data);
                        setResult(RESULT_OK,new Intent());
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                    }
                });
    }





    @Override
    public void onLeftClick(View v) {
        // For the creator, the text is trimmed before it is compared with the stored introduction,
        // so an intro "abc" edited to "abc  " counts as unchanged and the screen closes without
        // asking.
        if(bean.getCrtUser().equals(DataCenter.getUserPid())){
            if(bean.getIntroduction().equals(tvDetail.getText().toString().trim())){
                finish();
            }else{
                // Confirm saves, and the screen closes only if the save succeeds. Cancel closes at
                // once and drops the edit.
                new MessageDialog.Builder(this)
                        .setMessage("介绍内容发生了改变，是否保存呢？")
                        .setConfirm(getString(R.string.common_confirm))
                        .setCancel(getString(R.string.common_cancel))
                        .setListener(new MessageDialog.OnListener() {
                            @Override
                            public void onConfirm(BaseDialog dialog) {
                                save();
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                finish();
                            }
                        })
                        .show();
            }
        }else{
            // Users who did not create the organization never edit it, so they get the default
            // back behaviour with no prompt.
            super.onLeftClick(v);
        }
    }
}
