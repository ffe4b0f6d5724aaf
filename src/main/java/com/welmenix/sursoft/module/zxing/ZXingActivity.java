/*
 * Runs a continuous camera barcode scanner and turns a scanned JSON code into one of two social
 * actions. Each decoded text is parsed into ScanModel. A codeType of "1" looks up that user over
 * EasyHttp and opens either the friend-info screen or the add-friend screen. A codeType of "2"
 * builds a one-row member list for the scanning user and submits a group invite in
 * OperationsAsyncTask. Scanning is paused on every result and resumed on each rejection or failure
 * path. The activity forwards its lifecycle, permission and saved-state callbacks to the shared
 * CaptureManager.
 */
package com.welmenix.sursoft.module.zxing;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.OnClick;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyActivity;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.GetUserInfoByKeyword;
import com.welmenix.sursoft.http.response.ChatUserBean;
import com.welmenix.sursoft.module.bugu.addFriend.AddFriendActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.Gson;
import com.google.zxing.ResultPoint;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.BroadcastToolKits;
import com.renvovan.rainbowchat.utils.IntentFactory;

import java.util.ArrayList;
import java.util.List;

public class ZXingActivity extends MyActivity {

    @BindView(R.id.bv_barcode)
    DecoratedBarcodeView bv_barcode;
    /**
     * Created in initView, so every lifecycle forwarder below assumes initView has already run.
     */
    private CaptureManager capture;
    /**
     * Replaced with a fresh empty entity for each personal scan, then filled in by the queryUser
     * success callback or blanked by its failure callback.
     */
    RosterElementEntity friendInfo;
    /**
     * Holds group id, local user number and nickname, which getSelectedItemsSimple copies into the
     * invite list.
     */
    GroupMemberEntity groupInfo;

    private BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if (result != null) {
                // Pausing stops further frames from being decoded while this result is handled;
                // each branch that rejects the code calls resume again.
                bv_barcode.pause();
                Log.e(getClass().getName(), "获取到的扫描结果是：" + result.getText());
                // Only text containing "codeType" is treated as JSON, so a plain URL or number
                // goes straight to the rejection branch below.
                if (result.getText().contains("codeType")) {
                    Gson gson = new Gson();
                    try {
                        // A text that contains "codeType" but is not valid ScanModel JSON lands in
                        // the catch, which shows the unsupported-code message and resumes
                        // scanning.
                        model = gson.fromJson(result.getText(), ScanModel.class);
                    } catch (Exception e) {
                        toast("目前仅支持扫个人和群二维码");
                        bv_barcode.resume();
                        return;
                    }
                    if ("1".equals(model.codeType)) {
                        // A missing userInfo gives a null anguId; equals(null) is false, so such a
                        // code skips the self-scan check and reaches queryUser.
                        String anguId = model.getUserInfo() == null ? null : model.getUserInfo().getAnguId();
                        if (String.valueOf(DataCenter.getNo()).equals(anguId)) {
                            ToastUtils.show("客官，您扫自己干嘛呀");
                            bv_barcode.resume();
                        } else {
                            friendInfo = new RosterElementEntity();
                            // A null id becomes "", which queryUser rejects with a toast and a
                            // resume.
                            queryUser(anguId == null ? "" : anguId);
                        }
                    } else if ("2".equals(model.codeType) && model.getGroupInfo() != null) {
                        groupInfo = new GroupMemberEntity();
                        groupInfo.setG_id(model.getGroupInfo().getGroupId());
                        groupInfo.setUser_uid(String.valueOf(DataCenter.getNo()));
                        groupInfo.setNickname(DataCenter.getNickname());
                        scanGroup();
                    } else {
                        toast("目前仅支持扫个人和群二维码");
                        bv_barcode.resume();
                    }
                } else {
                    toast("目前仅支持扫个人和群二维码");
                    bv_barcode.resume();
                }
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {

        }
    };
    /**
     * The last parsed scan, read later by the background task and by onPostExecuteImpl; the
     * scanner stays paused while the task runs, so no new scan replaces it meanwhile.
     */
    ScanModel model;
    /**
     * Copied from onCreate's savedInstanceState so initView can pass it to CaptureManager.
     */
    Bundle instanceState;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_z_xing;
    }

    @Override
    protected void initView() {
        capture = new CaptureManager(this, bv_barcode);
        capture.initializeFromIntent(getIntent(), instanceState);
        // Continuous mode keeps delivering results to barcodeCallback until pause is called.
        bv_barcode.decodeContinuous(barcodeCallback);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and later, the status bar is set to white with dark icons; onResume then
        // applies ImmersionBar's dark-font setting too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            window.setStatusBarColor(Color.WHITE);

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        }
        instanceState = savedInstanceState;
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets first refusal on each key event; only keys it does not consume
        // reach the default handling.
        return bv_barcode.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * Action code passed as the task's first parameter; doInBackground submits to the server only
     * for this value.
     */
    public static final int USED_FOR_INVITE_MEMBERS = 2;

    /**
     * The task receives the action code and the member list as params[0] and params[1].
     */
    public void scanGroup() {
        // 放到AsyncTask中新开线程处理（因为网络访问可能线程堵塞哦）
        new OperationsAsyncTask().execute(USED_FOR_INVITE_MEMBERS, getSelectedItemsSimple());
    }

    /**
     * 获取本次要加入群的成员信息列表（精简模式：群ID、用户ID、昵称）.
     */
    private ArrayList<ArrayList> getSelectedItemsSimple() {
        // Builds a list of rows, each row being [group id, user id, nickname]; here it always
        // holds exactly one row, for the scanning user.
        ArrayList<ArrayList> selectedItems = new ArrayList<ArrayList>();
        ArrayList model = new ArrayList();
        model.add(groupInfo.getG_id());
        model.add(groupInfo.getUser_uid());
        model.add(groupInfo.getNickname());
        selectedItems.add(model);
        return selectedItems;
    }

    /**
     * 以异步的方式处理扫码进群的操作.
     */
    protected class OperationsAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer> {
        /**
         * Taken from params[0] in doInBackground and read again in onPostExecuteImpl to pick the
         * local follow-up.
         */
        private int sysActionConst = 0;
        private Object[] params = null;
        private RosterElementEntity localUser = null;

        public OperationsAsyncTask() {
            // The superclass is given the activity and the "submitting" text shown while the task
            // runs.
            super(ZXingActivity.this, ($$(R.string.general_submitting)));

            // 本地用户信息
            localUser = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
        }

        @Override
        protected DataFromServer doInBackground(Object... params) {
            this.params = params;
            // params[0] must be an Integer; another type fails this cast.
            sysActionConst = (int) params[0];

            if (sysActionConst == USED_FOR_INVITE_MEMBERS) {
                // The sharer's id and nickname from the scanned code are sent as the inviter,
                // along with the group id and the one-row list built by getSelectedItemsSimple.
                return HttpRestHelper.submitInviteToGroupToServer(model.getGroupInfo().getShareUserId(), model.groupInfo.getShareNickName(), groupInfo.getG_id(), (ArrayList<ArrayList>) params[1]);
            }

            // Any other action code yields a DataFromServer whose success flag is false, without a
            // network call.
            DataFromServer dfs = new DataFromServer();
            dfs.setSuccess(false);
            return dfs;
        }

        @Override
        protected void onPostExecuteImpl(Object returnValue) {
            // Only the exact string "1" counts as success; any other value, including null, goes
            // to the failure toast.
            boolean operationResult = "1".equals((String) returnValue);

            String msg_success = $$(R.string.user_info_update_success);
            String msg_fail = $$(R.string.general_faild);
            String msg = operationResult ? msg_success : msg_fail;
            // Scanning restarts before either outcome is handled; on success the activity then
            // finishes.
            bv_barcode.resume();

            // 额外处理某些操作的本地客户端处理
            if (operationResult) {
                if (sysActionConst == USED_FOR_INVITE_MEMBERS) {
                    // 当添加了成功后如有必要更新内存缓存中的群头像
                    GroupEntity g = ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsProvider()
                            .getGroupInfoByGid(model.getGroupInfo().getGroupId());
                    if (g != null) {
                        BroadcastToolKits.resetGroupAvatarCache_SEND(ZXingActivity.this, model.getGroupInfo().getGroupId());
                    }

                    msg = "邀请成功！";
                }
            }

            if (operationResult) {
                WidgetUtils.showToast(ZXingActivity.this, msg, WidgetUtils.ToastType.OK);

                activityFinish();

                // 系统边界（左运动）右（左出）动画的定制
                overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity);
            } else
                WidgetUtils.showToast(ZXingActivity.this, msg, WidgetUtils.ToastType.WARN);
        }

        /**
         * 邀请成功后更新本地群对象的成员数量的显示.
         *
         * @param group_id      群ID
         * @param selectedCount 成员数量的变化值
         */
        private void updateCurrentGroupMemberGroupAfterSubmit(String group_id, int selectedCount) {
            // The stored count is read with 1 as its fallback, the change is added, and the sum is
            // kept at 1 or more. For example, "5" with +1 becomes "6", and a count that resolves
            // to 1 with -3 gives -2, raised to 1.
            GroupEntity currentGroup = ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsProvider().getGroupInfoByGid(group_id);
            if (currentGroup != null) {
                int currentnewMemberCount = CommonUtils.getIntValue(currentGroup.getG_member_count(), 1) + selectedCount;
                if (currentnewMemberCount < 1)
                    currentnewMemberCount = 1;
                String currentnewMemberCountStr = currentnewMemberCount + "";
                currentGroup.setG_member_count(currentnewMemberCountStr);

                Intent intent = new Intent();
                // The new count is also returned to the caller as a result extra under this key.
                intent.putExtra("__currentGroupMemberCount__", currentnewMemberCountStr);

                // 处理结果
                ZXingActivity.this.setResult(RESULT_OK, intent);
            }
        }

        /**
         * 本activity的finish的统一方法调用.
         */
        private void activityFinish() {
            ZXingActivity.this.finish();

            // 系统边界（左运动）右（左出）动画的定制
            overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity);
        }
    }

    public void queryUser(String userId) {

        // Whitespace is trimmed first, so a blank id is rejected the same way as an empty one,
        // with the scanner resumed.
        String suStr = userId.trim();
        if (CommonUtils.isStringEmpty(suStr)) {
            toast("搜索条件不能为空");
            bv_barcode.resume();
            return;
        }
        MyApplication app = ActivityStackManager.getInstance().getApplication();
        // The application is switched to its user server before the lookup request is sent.
        app.changeUserServer(app);

        showDialog();
        // Searches within the current school's department using the scanned id as the keyword.
        EasyHttp.post(this).api(new GetUserInfoByKeyword().setDeptId(DataCenter.getSchoolId()).setKeyword(suStr))
                .request(new HttpCallback<com.welmenix.sursoft.http.model.HttpData<ChatUserBean>>(this) {
                    @Override
                    public void onSucceed(com.welmenix.sursoft.http.model.HttpData<ChatUserBean> data) {
                        super.onSucceed(data);

                        //转换成数据model
                        friendInfo.setUser_uid(data.getData().getNo());
                        friendInfo.setNickname(data.getData().getNickname());
                        friendInfo.setUserAvatarFileName(data.getData().getAvator());
                        friendInfo.setEx1(data.getData().getUserName());
                        friendInfo.setEx15(data.getData().getUserPid());
                        // The follow flag is stored as the string "true" or "false" in Ex14.
                        if (data.getData().isIfFollow()) {
                            friendInfo.setEx14("true");
                        } else {
                            friendInfo.setEx14("false");
                        }
                        friendInfo.setEx12(data.getData().getNo());
                        friendInfo.setEx10(data.getData().getGender());
                        friendInfo.setUser_sex(data.getData().getGender());

                        //检测好友关系的有效性
                        if (ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider() != null
                                && ActivityStackManager.getInstance().getApplication().getIMClientManager().getFriendsListProvider().isUserInRoster(data.getData().getImUid())) {
                            // When DataCenter.isAppStroe is set, neither screen opens; scanning
                            // simply resumes. On the other paths the scanner stays paused while
                            // the next screen is shown.
                            if (DataCenter.isAppStroe) { bv_barcode.resume(); return; }
                            startActivity(IntentFactory.createFriendInfoIntent(ZXingActivity.this, friendInfo));
                            getActivity().overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
                        } else {
                            if (DataCenter.isAppStroe) { bv_barcode.resume(); return; }
                            startActivity(new Intent(ZXingActivity.this, AddFriendActivity.class)
                                    .putExtra("__friendInfo__", friendInfo));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Blanks the fields a success would have set and resumes scanning, so the
                        // next scan starts from a cleared entity.
                        friendInfo.setUser_uid("");
                        friendInfo.setNickname("");
                        friendInfo.setUserAvatarFileName("");
                        friendInfo.setEx1("");
                        bv_barcode.resume();
                    }
                });

    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        // Only the back button is bound here, and it closes the scanner without a result.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
