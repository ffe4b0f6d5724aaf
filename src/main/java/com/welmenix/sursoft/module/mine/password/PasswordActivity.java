/*
 * Changes the user's password. initView wires the ok button to submit, which checks the three
 * fields locally and then sends the new password, the old password and the IM user id from a
 * background task. The result string picks the outcome: 1 shows success and closes the screen, 2
 * reports a wrong old password, and anything else shows a general error.
 */
package com.welmenix.sursoft.module.mine.password;

import android.widget.EditText;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.framework.dto.DataFromServer;

/**
 * 修改密码：经聊天服务器提交，结果 "1" 为成功，"2" 为原密码不正确
 */
public class PasswordActivity extends MyActivity {

    private EditText oldView;
    private EditText newView;
    private EditText againView;

    @Override
    protected int getLayoutId() {
        return R.layout.password_activity;
    }

    @Override
    protected void initView() {
        oldView = findViewById(R.id.oldPassword);
        newView = findViewById(R.id.newPassword);
        againView = findViewById(R.id.againPassword);
        findViewById(R.id.okButton).setOnClickListener(v -> submit());
    }

    private void submit() {
        // Passwords are not trimmed, so spaces count as characters.
        String oldPsw = oldView.getText().toString();
        String newPsw = newView.getText().toString();
        if (oldPsw.length() == 0) {
            toast(R.string.password_old_hint);
            return;
        }
        if (newPsw.length() == 0) {
            toast(R.string.password_new_hint);
            return;
        }
        // The repeat must match exactly. An empty new password never reaches this check, because
        // it is rejected above.
        if (!newPsw.equals(againView.getText().toString())) {
            toast(R.string.password_differ);
            return;
        }
        hideSoftKeyboard();
        new DataLoadingAsyncTask<Object, Integer, DataFromServer>(this, $$(R.string.general_submitting)) {
            @Override
            protected DataFromServer doInBackground(Object... params) {
                // Runs off the main thread. The arguments go in this order: new password, then old
                // password, then the IM uid.
                return HttpRestHelper.submitUserPasswordModifiyToServer(newPsw, oldPsw, DataCenter.getImUid());
            }

            @Override
            protected void onPostExecuteImpl(Object result) {
                // The result is compared as a string. Null or any unexpected value falls through
                // to the general error.
                if ("1".equals(result)) {
                    toast(R.string.user_info_update_success);
                    finish();
                } else {
                    toast("2".equals(result) ? R.string.user_info_update_user_psw_old_psw_false : R.string.general_error);
                }
            }
        }.execute();
    }
}
