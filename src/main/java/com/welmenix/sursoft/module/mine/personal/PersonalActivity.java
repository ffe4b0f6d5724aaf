/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, signature and an account
 * name, read from DataCenter and the chat client's local user record. Clicks on the bound views
 * all go through onViewClicked, which opens dialogs, asks for permissions or starts another
 * screen. Avatar, nickname, gender and birthday changes are EasyHttp posts. Each one first
 * switches the application to the upload or the user server, and its success callback writes the
 * new value back into DataCenter. Signature and other-description changes run through
 * DataAsyncTask instead, which picks an HttpRestHelper call by the action constant in params[0]
 * and updates localEntity and the UI when the server answers "1".
 */
package com.welmenix.sursoft.module.mine.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.base.BaseDialog;
import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.NicknameDialog;
import com.welmenix.sursoft.dialog.QianmingDialog;
import com.welmenix.sursoft.dialog.SelectDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.UpdateApi;
import com.welmenix.sursoft.http.request.UpdateImageApi;
import com.welmenix.sursoft.http.response.UpdateBean;
import com.welmenix.sursoft.http.response.UpdateImageBean;
import com.welmenix.sursoft.module.mine.changeAngu.ChangeAnguActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.widget.layout.SettingBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.donkingliang.imageselector.utils.ImageSelector;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonalActivity extends MyActivity {
    @BindView(R.id.commonTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.imageView2)
    ImageView headerImageView;

    @BindView(com.welmenix.widget.R.id.name)
    SettingBar nameBar;

    @BindView(R.id.sex)
    SettingBar sexBar;
    @BindView(R.id.qianmingBar)
    SettingBar qianmingBar;
    @BindView(R.id.anguNum)
    SettingBar anguNum;
    /**
     * Request code handed to ImageSelector in openPhotos and matched in onActivityResult, so that
     * only the picker's result is handled there.
     */
    private static final int REQUEST_CODE = 0x11;
    /**
     * Current avatar URL: taken from DataCenter in initView and replaced by the uploaded file's
     * URL in upload's success callback.
     */
    private String headerUrl = "";
    /**
     * Index preselected in the gender dialog: 0 for the first (male) entry, 1 for the second
     * (female) entry.
     */
    private int sexIndex = 0;
    /**
     * Local user record from the IM client manager. The signature and description paths read its
     * uid and fields, and DataAsyncTask writes confirmed changes back into it.
     */
    private RosterElementEntity localEntity;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the bar shows DataCenter's current user name each time the
        // screen comes back, for example after returning from ChangeAnguActivity, which opens from
        // this bar.
        anguNum.setRightText(DataCenter.getUserName());
    }


    protected int getLayoutId() {
        return R.layout.activity_personal;
    }


    protected void initView() {

        localEntity = ActivityStackManager.getInstance().getApplication()
                .getIMClientManager().getLocalUserInfo();
        // Without a local user record, initView stops before filling anything, so the signature,
        // nickname, gender and avatar keep their layout defaults.
        if (localEntity == null)
            return;
        // 个性签名显示
        if (!CommonUtils.isStringEmpty(localEntity.getWhatsUp(), true)) {
            qianmingBar.setRightText(localEntity.getWhatsUp());
        } else {
            qianmingBar.setRightText(R.string.user_info_what_s_up_enter_hint);
        }

        String username = DataCenter.getNickname();
        nameBar.setRightText(username);

        String headerurl = DataCenter.getAvator();
        Integer sex = DataCenter.getGender();
        this.headerUrl = headerurl;
        // Gender codes 0 and 1 both show as male, and any other value shows as female. For
        // example, 2, the code updateSex sends for female, shows the female label.
        if (sex == 0 || sex == 1) {
            sexBar.setRightText(getString(R.string.male));
        } else {
            sexBar.setRightText(getString(R.string.female));
        }
        // Loads the stored avatar URL as a circle-cropped image into the header view.
        Glide.with(this).
                load(headerurl).
                apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headerImageView);

    }

    protected void initData() {

    }

    /**
     * One handler serves all five clickable views and picks the action by view id.
     */
    @OnClick({R.id.imageView2, com.welmenix.widget.R.id.name, R.id.sex, R.id.qianmingBar, R.id.anguNum})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imageView2: {
                // Asks for storage and camera permissions before opening the picker. A partial
                // grant shows a toast and still opens the picker, while a full denial only shows a
                // toast, with a different message when the denial is permanent.
                XXPermissions.with(this)
                        .permission("android.permission.READ_EXTERNAL_STORAGE")
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                        .permission("android.permission.CAMERA")
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                if (isAll) {
                                    openPhotos();
                                } else {
                                    ToastUtils.show("部分权限未正常授予");
                                    openPhotos();
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean never) {
                                if (never) {
                                    ToastUtils.show("被永久拒绝授权，请手动授予相册和拍照权限");
                                } else {
                                    ToastUtils.show("获取权限失败");
                                }
                            }
                        });
            }
            break;
            case com.welmenix.widget.R.id.name: {
                updateNickname();

            }
            break;
            case R.id.sex: {
                // The preselection comes from the bar's current text: only an exact match with
                // this literal gives index 0, and any other text preselects index 1.
                if (sexBar.getRightText().toString().equals("男")) {
                    this.sexIndex = 0;
                } else {
                    this.sexIndex = 1;
                }
                new SelectDialog.Builder(PersonalActivity.this)
                        .setTitle("请选择你的性别")
                        .setList(new String[]{getString(R.string.male), getString(R.string.female)})
                        .setSingleSelect()
                        .setSelect(sexIndex)
                        .setListener(new SelectDialog.OnListener<String>() {

                            @Override
                            public void onSelected(BaseDialog dialog, HashMap<Integer, String> data) {
                                // The selection map's toString is searched for the male label. A
                                // match shows male and sends code 1; anything else shows female
                                // and sends code 2. For example, {0=<male label>} contains the
                                // male label, so the result is 1.
                                if (data.toString().contains(getString(R.string.male))) {
                                    sexBar.setRightText(getString(R.string.male));
                                    updateSex(1);
                                } else {
                                    sexBar.setRightText(getString(R.string.female));
                                    updateSex(2);
                                }

                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {

                            }
                        })
                        .show();
            }
            break;
            case R.id.qianmingBar:
                updateQianming();
                break;
            case R.id.anguNum: {
                // Opens ChangeAnguActivity; onResume refreshes this bar when the user returns.
                startActivity(new Intent(this, ChangeAnguActivity.class));
            }
            break;
            default:
                break;
        }
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled, and a result without an Intent is ignored.
        if (requestCode == REQUEST_CODE && data != null) {
            // The picker returns its chosen paths under "select_result". Because openPhotos asks
            // for single selection, the first entry is the chosen image.
            ArrayList<String> images = data.getStringArrayListExtra("select_result");
            // Shows the local file right away, before the upload completes, and then uploads the
            // same path.
            Glide.with(this).
                    load(images.get(0)).
                    apply(RequestOptions.bitmapTransform(new CircleCrop())).
                    into(headerImageView);
            upload(images.get(0));
        }
    }
    public void upload(String path) {

        // Each request sets its own server first: this switches to the upload server, while the
        // profile updates below switch to the user server.
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUpdateServer(application);

        EasyHttp.post(this)
                .api(new UpdateImageApi().setFile(new File(path)))
                .request(new HttpCallback<HttpData<UpdateImageBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UpdateImageBean> data) {
                        // The upload response's URL becomes headerUrl and is stored in DataCenter.
                        // It is then sent to the user server by updateHeaderImage, so the profile
                        // update only ever follows a successful upload.
                        headerUrl = data.getData().getUrl().toString();
                        DataCenter.setAvator(headerUrl);
                        updateHeaderImage(headerUrl);
                    }
                });
    }

    // 打开相册
    public void openPhotos() {
        // Opens a single-select picker with camera support and a square crop (ratio 1); the result
        // comes back to onActivityResult under REQUEST_CODE.
        ImageSelector.builder()
                .useCamera(true) // 设置是否使用拍照
                .setCrop(true)
                .setCropRatio(1f)
                .setSingle(true) //设置是否单选
                .canPreview(false) //是否点击放大图片查看
                .start(this, REQUEST_CODE); // 打开相册
    }

    /**
     * Second step of the avatar change: records the uploaded URL on the user profile. Its success
     * handling is only the default callback behaviour.
     */
    public void updateHeaderImage(String headerimage) {
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUserServer(application);
        EasyHttp.post(this)
                .api(new UpdateApi().setAvator(headerimage))
                .request(new HttpCallback<HttpData<UpdateBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UpdateBean> data) {
                        super.onSucceed(data);
                    }
                });
    }

    /**
     * Posts the new nickname. DataCenter changes only on success, while updateNickname has already
     * put the text on the bar.
     */
    public void updateNickName(String nickname) {
        showDialog();
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUserServer(application);
        EasyHttp.post(this)
                .api(new UpdateApi().setNickname(nickname))
                .request(new HttpCallback<HttpData<UpdateBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UpdateBean> data) {
                        super.onSucceed(data);
                        DataCenter.setNickname(nickname);
                    }
                });
    }

    /**
     * Receives gender code 1 or 2 from the gender dialog; the code is saved to DataCenter only
     * after the server accepts it.
     */
    public void updateSex(Integer sex) {
        showDialog();
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUserServer(application);
        EasyHttp.post(this)
                .api(new UpdateApi().setGender(sex))
                .request(new HttpCallback<HttpData<UpdateBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UpdateBean> data) {
                        super.onSucceed(data);
                        DataCenter.setGender(sex);
                    }
                });
    }

    /**
     * Same pattern as the other profile updates: switch to the user server, post, and store the
     * birthday in DataCenter on success.
     */
    public void updateBrithday(String brithday) {
        showDialog();
        MyApplication application = ActivityStackManager.getInstance().getApplication();
        application.changeUserServer(application);
        EasyHttp.post(this)
                .api(new UpdateApi().setBirthdate(brithday))
                .request(new HttpCallback<HttpData<UpdateBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UpdateBean> data) {
                        super.onSucceed(data);
                        DataCenter.setBrithday(brithday);
                    }
                });
    }

    /**
     * 修改其他说明资料
     */
    public void updateOther() {
        // With a non-null root, inflate attaches the layout to that root and returns the root, so
        // the EditText is looked up in whichever view comes back.
        final View textEntryView = getLayoutInflater().inflate(
                R.layout.user_info_update_othercaption,
                (LinearLayout) findViewById(R.id.user_info_update_othercaption_LL));
        final EditText othercaptionView = (EditText) textEntryView.findViewById(R.id.user_info_update_othercaptionView);
        // Prefills the field with the current description, or with empty text when there is no
        // local user record.
        othercaptionView.setText(localEntity == null ? "" : localEntity.getUserDesc());

        new AlertDialog.Builder(this)
                .setTitle(R.string.user_info_other_caption)
                .setIcon(R.drawable.user_info_edit_icon_othercaption)
                .setView(textEntryView)
                .setPositiveButton(R.string.general_save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // This submits only when the trimmed input differs from the stored
                        // description (none counts as empty).
                        if (!othercaptionView.getText().toString().trim().equals(localEntity.getUserDesc() == null ? "" : localEntity.getUserDesc())) {
                            // Task arguments are (action, text, uid), matching what the
                            // IS_CHANGE_OTHERCAPTION branch of doInBackground reads.
                            new DataAsyncTask().execute(IS_CHANGE_OTHERCAPTION
                                    ,othercaptionView.getText().toString().trim(),localEntity.getUser_uid());
                        }
                    }
                }).setNegativeButton(R.string.general_cancel, null).show();
    }


    public void updateQianming() {
        new QianmingDialog.Builder(this)
                .setTitle("设置个性签名")
                .setContent(qianmingBar.getRightText().toString())
                .setListener((dialog, content) -> {
                    // The comparison uses the bar's current text, which may be the hint when no
                    // signature is set. The task sends the trimmed content and the local user's
                    // uid.
                    if (!qianmingBar.getRightText().equals(content)) {
                        new DataAsyncTask().execute(IS_CHANGE_WHATSUP
                                , content.trim(), localEntity.getUser_uid());
                    }
                })
                .show();
    }


    public void updateNickname() {
        new NicknameDialog.Builder(this)
                .setTitle("设置昵称")
                .setContent(nameBar.getRightText().toString())
                .setListener((dialog, content) -> {
                    // Unchanged text sends nothing, and empty text is rejected with a toast.
                    // Otherwise the trimmed text is shown on the bar and posted.
                    if (!nameBar.getRightText().equals(content)) {
                        if (content.length() == 0) {
                            toast("昵称为空");
                        } else {
                            nameBar.setRightText(content.trim());
                            updateNickName(content.trim());
                        }
                    }
                })
                .show();


    }
/// --------------- 修改用户信息异步数据处理类 ----------------

    /**
     * 修改数据处理类
     */
    protected class DataAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
        /**
         * 本次请求的实际动作常量
         */
        private int sysActionConst = 0;
        /**
         * 本次请求的相关参数
         */
        private Object[] params = null;

        /**
         * Gives the base task this activity and the general_submitting text.
         */
        public DataAsyncTask() {
            super(PersonalActivity.this, $$(R.string.general_submitting));
        }

        /**
         * params[0] is the action constant and the following entries are strings in the order each
         * branch documents. The method returns the helper's DataFromServer, or null for an action
         * it does not handle.
         */
        @Override
        protected DataFromServer doInBackground(Object... params) {
            // Kept so that onPostExecuteImpl can copy the submitted values into localEntity once
            // the server confirms them.
            this.params = params;

            /// 本次等待请求处理的动作常量
            sysActionConst = (Integer) params[0];

            /// ======= 修改用户密码的动作常量 =======
            if (sysActionConst == IS_CHANGE_PASSWORD) {
                /**
                 * 请求服务端更新用户密码
                 * expectpram_newpassword : 修改后的期望新密码
                 * expectpram_oldpassword : 修改前的旧密码
                 * expectpram_uid         : 用户id
                 */
                return HttpRestHelper.submitUserPasswordModifiyToServer((String) params[1], (String) params[2], (String) params[3]);
            }
            /// ======= 修改用户基本信息动作常量 =======
            else if (sysActionConst == IS_CHANGE_BASE_INFO) {
                /**
                 * 请求服务端更新用户基础信息
                 * expectpram_nickname : 期望修改的用户昵称
                 * expectpram_sex : 期望修改的用户性别
                 * expectpram_uid : 用户id
                 */
                return HttpRestHelper.submitUserBaseInfoModifiyToServer((String) params[1], (String) params[2], (String) params[3]);
            }
            /// ======= 修改用户个性签名动作常量 =======
            else if (sysActionConst == IS_CHANGE_WHATSUP) {
                /**
                 * 请求服务端更新用户个性签名
                 * expectpram_whatsup : 期望修改的用户个性签名
                 * expectpram_uid : 用户id
                 */
                return HttpRestHelper.submitUserWhatsUpModifiyToServer((String) params[1], (String) params[2]);
            }
            /// ======= 修改用户其它说明动作常量 =======
            else if (sysActionConst == IS_CHANGE_OTHERCAPTION) {
                /**
                 * 请求服务端更新用户其它说明
                 * expectpram_other_caption : 期望修改的用户其它说明
                 * expectpram_uid : 用户id
                 */
                return HttpRestHelper.submitUserOtherCaptionModifiyToServer((String) params[1], (String) params[2]);
            } else if (sysActionConst == IS_CHANGE_BASE_INFO) {
                DataFromServer dfsuserinfo = new DataFromServer();
                dfsuserinfo.setSuccess(false);
                return dfsuserinfo;
            }

            /// ======= 非指定动作常量 =======
            return null;
        }

        @Override
        protected void onPostExecuteImpl(Object data) {
            // The result is read as a String, where "1" means success. Any other value shows
            // general_error unless a branch below picks a more specific message.
            final String result = (String) data;
            int toastMsgInt = "1".equals(result) ? R.string.user_info_update_success : R.string.general_error;

            /// 本次是更新用户密码时的业务处理
            if (sysActionConst == IS_CHANGE_PASSWORD) {
                // 2代表用户提交的旧密码不匹配
                if ("2".equals(result)) {
                    toastMsgInt = R.string.user_info_update_user_psw_old_psw_false;
                }
            }
            /// ====== 本次是更新用户信息时的业务处理 ======
            else if (sysActionConst == IS_CHANGE_BASE_INFO) {
                // On success, the nickname and sex from params[1] and params[2] are copied into
                // the local record, so later reads match the server.
                if ("1".equals(result)) {
                    // 本地用户信息实体相同数据同步更新
                    localEntity.setNickname((String) params[1]);
                    localEntity.setUser_sex((String) params[2]);
                } else {
                    toastMsgInt = R.string.user_info_update_failure;
                }
            }
            /// ====== 本次是更新用户个性签名时的业务处理 ======
            else if (sysActionConst == IS_CHANGE_WHATSUP) {
                // On success, the record takes the new signature and the bar is redrawn with the
                // same empty-to-hint rule as initView.
                if ("1".equals(result)) {
                    // 本地用户信息实体相同数据同步更新
                    localEntity.setWhatsUp((String) params[1]);

                    // 个性签名显示
                    if (!CommonUtils.isStringEmpty(localEntity.getWhatsUp(), true)) {
                        qianmingBar.setRightText(localEntity.getWhatsUp());
                    } else {
                        qianmingBar.setRightText(R.string.user_info_what_s_up_enter_hint);
                    }
                }
            }

            // Every finished task shows exactly one long toast, whether it succeeded or failed.
            Toast.makeText(PersonalActivity.this, toastMsgInt, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 用户密码更新动作执行标识常量
     */
    private final static int IS_CHANGE_PASSWORD = 1;
    /**
     * 用户基本信息（性别、等）修改动作执行标识常量
     */
    private final static int IS_CHANGE_BASE_INFO = 0;
    /**
     * 用户个性签名修改动作执行标识常量
     */
    private final static int IS_CHANGE_WHATSUP = 2;
    /**
     * 用户其它说明信息修改动作执行标识常量
     */
    private final static int IS_CHANGE_OTHERCAPTION = 3;


    /**
     * Called whenever resources are read. A stored scale above 0.5 is written into the
     * configuration's fontScale and applied with updateConfiguration; for example, 1.2 makes text
     * 20% larger. A scale of 0.5 or below returns the resources unchanged.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        if (DataCenter.getFontSizeScale() > 0.5) {
            config.fontScale = DataCenter.getFontSizeScale();// 设置正常字体大小的倍数
            res.updateConfiguration(config, res.getDisplayMetrics());
            return res;

        } else {
            return res;
        }
    }

}
