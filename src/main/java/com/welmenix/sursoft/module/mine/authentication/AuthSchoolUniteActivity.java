/*
 * Submits a real name and an ID card number together with a type id handed in through the intent.
 * It uses the same upload request as AuthOtherActivity but has no type picker. initData reads
 * typeId from the extra "typeId", and the upload button validates the two fields and then posts
 * them. On success the read-verify flag in DataCenter is cleared and the activity finishes.
 */
package com.welmenix.sursoft.module.mine.authentication;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.UploadVerifyApi;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

public class AuthSchoolUniteActivity extends MyActivity {

    @BindView(R.id.nameEdit)
    EditText nameEdit;
    @BindView(R.id.numEdit)
    EditText numEdit;

    /**
     * Fixed for the life of the screen, because no control here changes it.
     */
    private int typeId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_school_unite;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // 0 is used when the caller omits the extra.
        typeId = getIntent().getIntExtra("typeId", 0);
    }

    @OnClick(R.id.uploadButton)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.uploadButton:
                hideSoftKeyboard();
                mainFunc();
                break;
            default:
                break;
        }
    }

    public void mainFunc() {
        // The name is checked before the number, and the first empty field stops the upload with a
        // toast.
        if (nameEdit.getText().length() == 0) {
            toast("请填写真实姓名");
            return;
        }
        if (numEdit.length() == 0) {
            toast("请填写身份证号码");
            return;
        }

        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);

        showDialog();
        // Both fields are trimmed at send time, and typeId comes from the intent.
        EasyHttp.post(this)
                .api(new UploadVerifyApi().setRealname(nameEdit.getText().toString().trim())
                        .setCardNo(numEdit.getText().toString().trim())
                        .setTypeId(typeId))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        super.onSucceed(data);
                        // As in AuthOtherActivity, the read-verify flag is set to false before the
                        // screen closes.
                        DataCenter.setReadVerifyStatus(false);
                        finish();
                    }
                });
    }
}
