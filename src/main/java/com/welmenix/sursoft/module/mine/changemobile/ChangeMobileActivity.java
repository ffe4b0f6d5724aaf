/*
 * Changes the account's phone number through a single click handler. The send-code button requests
 * a code for the typed number and starts the countdown when the request succeeds. Any other
 * clicked view submits the number with the code. On success the new number is saved to DataCenter
 * and the screen closes. Both requests are sent after changeUserServer is called.
 */
package com.welmenix.sursoft.module.mine.changemobile;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.custom.CountdownView;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.GetCodeApi;
import com.welmenix.sursoft.http.request.UpdatePhoneApi;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

/**
 * 更换手机号：验证码发到新号码，凭验证码换号
 */
public class ChangeMobileActivity extends MyActivity {

    TitleBar mTitleBar;
    TextView oldPhone;
    AppCompatEditText verifyPhoneInput;
    AppCompatEditText veryfyCodeInput;
    CountdownView mCountdownView;
    Button okButton;

    @Override
    protected int getLayoutId() {
        return R.layout.change_mobile_activity;
    }

    @Override
    protected void initData() {
        // Shows the number currently stored, which a successful update replaces.
        oldPhone.setText(DataCenter.getPhone());
    }

    public void onViewClicked(View view) {
        String phone = verifyPhoneInput.getText().toString().trim();
        String code = veryfyCodeInput.getText().toString().trim();
        // Both actions need a phone number, so this check comes before the branch on the clicked
        // view.
        if (phone.length() == 0) {
            toast(R.string.mobile_phone_hint);
            return;
        }
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUserServer(application);
        // Only the send-code button takes this branch. The return keeps it from falling through to
        // the code check and the update.
        if (view.getId() == R.id.sendCodeButton) {
            EasyHttp.post(this)
                    .api(new GetCodeApi().setPhone(phone))
                    .request(new HttpCallback<HttpData<CommonBean>>(this) {
                        @Override
                        public void onSucceed(HttpData<CommonBean> data) {
                            super.onSucceed(data);
                            // The countdown starts only after the server accepts the request, so a
                            // failed request does not start it.
                            mCountdownView.start();
                        }
                    });
            return;
        }
        // A code is required only for the update, not for requesting one.
        if (code.length() == 0) {
            toast(R.string.mobile_code_hint);
            return;
        }
        showDialog();
        EasyHttp.post(this)
                .api(new UpdatePhoneApi().setPhone(phone).setCode(code))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        super.onSucceed(data);
                        // The trimmed number is stored so that other screens, such as BindActivity
                        // on resume, show it.
                        DataCenter.setPhone(phone);
                        finish();
                    }
                });
    }
}
