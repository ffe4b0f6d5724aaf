/*
 * Collects a real name, an ID card number and a user type chosen from a picker, then posts them as
 * a verification request. When the view is set up, the activity fetches groups of verification
 * types from the server and uses the third group's types as the picker options. The picker is
 * built only after that response arrives, so tapping the type row before then does nothing.
 * Choosing an option stores its id in typeId and its text in addressEdit, and the upload path
 * checks the three fields in order before sending the name, the number and typeId. A successful
 * upload clears the read-verify flag in DataCenter and closes the screen.
 */
package com.welmenix.sursoft.module.mine.authentication;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.MessageDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.model.HttpListData;
import com.welmenix.sursoft.http.request.UploadVerifyApi;
import com.welmenix.sursoft.http.request.UserVerifyTypeApi;
import com.welmenix.sursoft.http.response.CommonBean;
import com.welmenix.sursoft.http.response.UserVerifyTypeBean;
import com.welmenix.sursoft.http.response.VerifyTypeBean;
import com.welmenix.sursoft.utils.DataCenter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;

import java.util.ArrayList;

/**
 * 其他认证
 */
public class AuthOtherActivity extends MyActivity {

    @BindView(R.id.nameEdit)
    EditText nameEdit;
    @BindView(R.id.numEdit)
    EditText numEdit;
    @BindView(R.id.addressEdit)
    EditText addressEdit;

    /**
     * Options for the type picker, refilled from group index 2 of the server response each time
     * requestType succeeds; the select callback indexes into this list by picker position.
     */
    private ArrayList<VerifyTypeBean> list = new ArrayList<>();
    /**
     * Set only in the picker's select callback and sent as is by mainFunc; it keeps its default of
     * 0 until an option is confirmed.
     */
    private int typeId;

    /**
     * Built by initAddress once the type list arrives and null until then, which onViewClicked
     * checks before showing it.
     */
    private OptionsPickerView addressOptions;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_other;
    }

    @Override
    protected void initView() {
        // The type request starts as the view is set up, so the picker options exist only once it
        // returns.
        requestType();
    }

    @Override
    protected void initData() {

    }

    private void requestType() {
        showDialog();
        // Before this request, the application is taken from the activity stack manager and its
        // changeRootServer is called with itself; every request in these screens does the same.
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);
        EasyHttp.post(this)
                .api(new UserVerifyTypeApi())
                .request(new HttpCallback<HttpListData<UserVerifyTypeBean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<UserVerifyTypeBean> data) {
                        // Clearing first keeps a repeated response from appending a second copy of
                        // the types.
                        list.clear();
                        // A response is used only if it has at least three groups, and the third
                        // group (index 2) supplies this screen's types. With two or fewer groups
                        // the list stays empty and no picker is built.
                        if (data.getData().size() > 2) {
                            list.addAll(data.getData().get(2).getUserVerifyTypeList());
                            //如果为0则无用户类型，提示并退出
                            if (list.size() == 0) {
                                //弹出提示框
                                new MessageDialog.Builder(AuthOtherActivity.this)
                                        // 标题可以不用填写
                                        .setMessage("用户类型为空，无法继续进行认证")
                                        // 确定按钮文本
                                        .setConfirm(getString(R.string.common_confirm))
                                        .setListener(new MessageDialog.OnListener() {
                                            @Override
                                            public void onConfirm(BaseDialog dialog) {
                                                // Confirming closes the activity, since no type can
                                                // be chosen.
                                                finish();
                                            }
                                        })
                                        .show();
                            }
                            // The picker is built whenever three or more groups arrived, including
                            // when the list is empty and the dialog above is showing.
                            initAddress();
                        }
                    }
                });

    }

    private void initAddress() {
        // The callback maps the first-level position back to list. For example, choosing position
        // 1 sets typeId to list.get(1).getId() and shows that entry's picker text in addressEdit.
        addressOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = list.get(options1).getPickerViewText();
                typeId = list.get(options1).getId();
                addressEdit.setText(tx);
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData delivers the current selection to the select callback above,
                        // and the picker is closed only after that.
                        addressOptions.returnData();
                        addressOptions.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel closes the picker without delivering a selection, so typeId and
                        // addressEdit keep their previous values.
                        addressOptions.dismiss();
                    }
                });
            }
        }).isDialog(false)
                .setOutSideCancelable(false)
                .build();
        // Only first-level options are set, which is why the select callback reads only options1.
        addressOptions.setPicker(list);
    }

    @OnClick({R.id.addressView, R.id.uploadButton})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.addressView:
                hideSoftKeyboard();
                // addressOptions stays null until the type request succeeds with three or more
                // groups, so taps before then are ignored.
                if (addressOptions != null) {
                    addressOptions.show();
                }
                break;
            case R.id.uploadButton:
                hideSoftKeyboard();
                mainFunc();
                break;
            default:
                break;
        }
    }

    public void mainFunc() {
        // Checks run in form order and stop at the first empty field with a toast, so each tap
        // shows at most one message.
        if (nameEdit.getText().length() == 0) {
            toast("请填写真实姓名");
            return;
        }
        if (numEdit.length() == 0) {
            toast("请填写身份证号码");
            return;
        }
        // addressEdit stands for the type choice; within this class it is filled only by the
        // picker's select callback.
        if (addressEdit.length() == 0) {
            toast("请选择用户类型");
            return;
        }
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeRootServer(application);

        showDialog();
        // Name and number are trimmed at send time, and typeId is whatever the last picker
        // selection stored.
        EasyHttp.post(this)
                .api(new UploadVerifyApi().setRealname(nameEdit.getText().toString().trim())
                        .setCardNo(numEdit.getText().toString().trim())
                        .setTypeId(typeId))
                .request(new HttpCallback<HttpData<CommonBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CommonBean> data) {
                        super.onSucceed(data);
                        // The stored read flag for verification status is reset to false, then the
                        // screen closes.
                        DataCenter.setReadVerifyStatus(false);
                        finish();
                    }
                });
    }

}
