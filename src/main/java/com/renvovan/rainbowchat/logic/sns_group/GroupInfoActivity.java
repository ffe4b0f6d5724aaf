/*
 * Shows one group's details and settings, and lets the local user change them. The group entity
 * parsed from the launching intent in initDataFromIntent is the shared state: initViews binds the
 * widgets and paints that entity through refreshToView, and initListeners wires each row to a
 * local preference, an alarm-list change, a dialog or a child screen. Name, nickname and notice
 * edits, quitting and dismissal run through BaseDataEditAsyncTask, which calls the HTTP helper in
 * the background. When the server answers "1", it patches the in-memory entity, pushes it to the
 * groups provider and repaints. Child screens report back through onActivityResult, which updates
 * the member count or replaces the entity, then repaints.
 */
package com.renvovan.rainbowchat.logic.sns_group;

import com.welmenix.sursoft.http.other.AppConfig;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.common.MyApplication;
import com.welmenix.sursoft.dialog.QRCodeDialog;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.model.HttpData;
import com.welmenix.sursoft.http.request.GetUserInfoByKeyword;
import com.welmenix.sursoft.http.response.ChatUserBean;
import com.welmenix.sursoft.module.mine.home.MyHomeActivity;
import com.welmenix.sursoft.utils.DataCenter;
import com.welmenix.widget.layout.SettingBar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.widget.DataLoadingAsyncTask;
import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.selsatec.epc.common.util.CommonUtils;
import com.selsatec.framework.dto.DataFromServer;
import com.google.gson.JsonObject;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.renvovan.rainbowchat.IMClientManager;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.alarm.AlarmsProvider;
import com.renvovan.rainbowchat.logic.alarm.meta.AlarmDto;
import com.renvovan.rainbowchat.logic.chat_group.impl.GroupsProvider;
import com.renvovan.rainbowchat.logic.chat_group.utils.GChatDataHelper;
import com.renvovan.rainbowchat.logic.chat_group.utils.GMessageHelper;
import com.renvovan.rainbowchat.network.http.HttpRestHelper;
import com.renvovan.rainbowchat.utils.IntentFactory;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

/**
 * 群信息页面，也权当是群的“设置”页面。
 *
 */
public class GroupInfoActivity extends DataLoadableActivity {
    /**
     * Used only by the log line in the default branch of onActivityResult.
     */
    private static String TAG = GroupInfoActivity.class.getSimpleName();

    /**
     * Action codes passed as the first argument to BaseDataEditAsyncTask.execute. Both
     * doInBackground and onPostExecuteImpl branch on them, so each value must stay distinct.
     */
    private final static int IS_CHANGE_GROUP_NAME = 0;
    private final static int IS_CHANGE_MY_NICKNAME_IN_GROUP = 1;
    private final static int IS_CHANGE_GROUP_NOTICE = 2;
    private final static int OPR_QUIT_GROUP = 3;
    private final static int OPR_DISMISS_GROUP = 4;
    /**
     * One instance is reused across queryUser calls. Each successful lookup overwrites its fields
     * before it goes into the friend-info intent.
     */
    private RosterElementEntity friendInfo = new RosterElementEntity();

    private Button btnClickGroupName;
    private TextView viewGroupName;
    private Button btnClickOwner;
    private TextView viewOwnerName;
    private Button btnClickNickNameInGroup;
    private TextView viewNickNameInGroup;
    private Button btnClickMsgTone;
    private CheckBox msgToneChkBox;
    private Button btnClickAlwaysTop;
    private CheckBox alwaysTopChkBox;
    private Button btnClickShowNick;
    private CheckBox showNickChkBox;
    private ViewGroup layoutNotice;
    private SettingBar secondcodeBar;
    private TextView viewNotice;
    private Button btnClickMembers;
    private TextView viewMembers;
    private Button btnClickInviteToGroup;
    /**
     * refreshButtonsVisible shows exactly one of these two containers, depending on whether the
     * local user owns the group.
     */
    private ViewGroup layoutOwnerBtns;
    private ViewGroup layoutmemberBtns;
    private Button btnTransferGroup;
    private Button btnDismissGroup;
    private Button btnExitGroup;
    private TitleBar mTitleBar;
    /** 接收并保存来自上场Activity的数据 */
    private GroupEntity groupInfoForInit = null;

    /**
     * initViews, refreshButtonsVisible and every listener read groupInfoForInit, so it has to be
     * set before they run. Only the first element of the parsed intent list is taken, and it is
     * cast to GroupEntity.
     */
    protected void initDataFromIntent() {
        groupInfoForInit = (GroupEntity) IntentFactory
                .parseGroupInfoIntent(getIntent()).get(0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The layout must be set before the findViewById lookups below, or they would find
        // nothing.
        setContentView(R.layout.groupchat_groupinfo);

        btnClickGroupName = (Button) findViewById(R.id.groupchat_groupinfo_groupNameBtn);
        viewGroupName = (TextView) findViewById(R.id.groupchat_groupinfo_groupName_text);
        btnClickOwner = (Button) findViewById(R.id.groupchat_groupinfo_ownerBtn);
        viewOwnerName = (TextView) findViewById(R.id.groupchat_groupinfo_ownerName_text);
        btnClickNickNameInGroup = (Button) findViewById(R.id.groupchat_groupinfo_nickNameInGroupBtn);
        viewNickNameInGroup = (TextView) findViewById(R.id.groupchat_groupinfo_nickNameInGroup_text);

        btnClickMsgTone = (Button) findViewById(R.id.groupchat_groupinfo_msgNoPromtBtn);
        msgToneChkBox = (CheckBox) findViewById(R.id.groupchat_groupinfo_msgNoPromt_switch);
        btnClickAlwaysTop = (Button)findViewById(R.id.groupchat_groupinfo_topBtn);
        alwaysTopChkBox = (CheckBox)findViewById(R.id.groupchat_groupinfo_top_switch);

        btnClickShowNick = (Button) findViewById(R.id.groupchat_groupinfo_showNickBtn);
        showNickChkBox = (CheckBox) findViewById(R.id.groupchat_groupinfo_showNick_switch);

        layoutNotice = (ViewGroup) findViewById(R.id.groupchat_groupinfo_notice_LL);
        viewNotice = (TextView) findViewById(R.id.groupchat_groupinfo_noticeView);
        btnClickMembers = (Button) findViewById(R.id.groupchat_groupinfo_membersBtn);
        viewMembers = (TextView) findViewById(R.id.groupchat_groupinfo_members_count);
        btnClickInviteToGroup = (Button) findViewById(R.id.groupchat_groupinfo_inviteBtn);
        layoutOwnerBtns = (ViewGroup) findViewById(R.id.groupchat_groupinfo_ownerBtns_ll);
        layoutmemberBtns = (ViewGroup) findViewById(R.id.groupchat_groupinfo_memberBtns_ll);
        btnTransferGroup = (Button) findViewById(R.id.groupchat_groupinfo_invite_transferBtn);
        btnDismissGroup = (Button) findViewById(R.id.groupchat_groupinfo_invite_dismissBtn);
        btnExitGroup = (Button) findViewById(R.id.groupchat_groupinfo_invite_exitGroupBtn);

        // Clicking this bar builds the share payload and opens the QR dialog (see its listener in
        // initListeners).
        secondcodeBar = (SettingBar) findViewById(R.id.secondcodeBar);

        // Only the left title-bar button acts: it closes the screen. Title and right clicks are
        // empty.
        mTitleBar = (TitleBar) findViewById(R.id.commonTitleBar);
        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                GroupInfoActivity.this.finish();
                // Called right after finish so the exit plays the left slide animations instead of
                // the default transition.
                overridePendingTransition(R.anim.left_in_activity, R.anim.left_out_activity);
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });

        // The owner or member button block is chosen from groupInfoForInit's owner uid before the
        // first paint.
        refreshButtonsVisible();


        setTitle("查看群信息");
        // Loading on create is turned off. What is shown comes from the intent entity painted on
        // the next line, and queryData at the end of the class returns null.
        setLoadDataOnCreate(false);
        // 显示静态数据
        refreshToView(groupInfoForInit);
    }

    /**
     * Owners see the owner container and members see the member container, never both.
     * refreshDatas calls this again, so a change of owner flips the blocks.
     */
    private void refreshButtonsVisible() {
        if(localUserIsGroupOwner())
        {
            layoutOwnerBtns.setVisibility(View.VISIBLE);
            layoutmemberBtns.setVisibility(View.GONE);
        }
        else
        {
            layoutOwnerBtns.setVisibility(View.GONE);
            layoutmemberBtns.setVisibility(View.VISIBLE);
        }
    }

    private boolean localUserIsGroupOwner() {
        // Recomputed on every call from the current groupInfoForInit. After a transfer replaces
        // that entity, the answer follows the new owner uid.
        return GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid());
    }

    /**
     * Looks up a user by keyword under the current school id. If the returned number equals the
     * local user's number, it opens MyHomeActivity. Otherwise it fills friendInfo and opens the
     * friend-info screen, unless DataCenter.isAppStroe is set. A null keyword throws at the trim.
     */
    public void queryUser(String keyword) {
        keyword = keyword.trim();
        MyApplication myApplication = ActivityStackManager.getInstance().getApplication();
        myApplication.changeUserServer(myApplication);
        EasyHttp.post(this).api(new GetUserInfoByKeyword().setDeptId(DataCenter.getSchoolId()).setKeyword(keyword))
                .request(new HttpCallback<HttpData<ChatUserBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ChatUserBean> data) {
                        //如果是自己，则跳转自己的“我”-个人信息页面
                        if (Integer.valueOf(data.getData().getNo()) == DataCenter.getNo()) {
                            startActivity(new Intent(GroupInfoActivity.this, MyHomeActivity.class));
                        } else {
                            // The returned number goes into both user_uid and ex12, and the gender
                            // into both ex10 and user_sex, as the lines below show.
                            friendInfo.setUser_uid(data.getData().getNo());
                            friendInfo.setNickname(data.getData().getNickname());
                            friendInfo.setUserAvatarFileName(data.getData().getAvator());
                            friendInfo.setEx1(data.getData().getUserName());
                            friendInfo.setEx15(data.getData().getUserPid());
                            // The follow flag is stored as a string in ex14. For example, a
                            // followed user gets "true" and any other user gets "false".
                            if (data.getData().isIfFollow()) {
                                friendInfo.setEx14(TRUE);
                            } else {
                                friendInfo.setEx14(FALSE);
                            }
                            friendInfo.setEx12(data.getData().getNo());
                            friendInfo.setEx10(data.getData().getGender());
                            friendInfo.setUser_sex(data.getData().getGender());


                            // With isAppStroe set, friendInfo is still filled but no screen opens.
                            if (DataCenter.isAppStroe) {
                                return;
                            } else {
                                startActivity(IntentFactory.createFriendInfoIntent(GroupInfoActivity.this, friendInfo));
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Failures go only to the base callback, and no screen is opened.
                        super.onFail(e);
                    }
                });
    }

    /**
     * String forms of the follow flag written into ex14 by queryUser.
     */
    private static final String FALSE = "false";
    private static final String TRUE = "true";

    @Override
    protected void initListeners() {
        // Read once, when the listeners are wired. The group-name, notice-save and dismiss
        // handlers capture this value, so if it is null here, notice saves and dismissal do
        // nothing for the life of the screen.
        final RosterElementEntity localUserInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();

        // 显示群主界面
        btnClickOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The owner's uid is used as the search keyword, so clicking the owner row opens
                // the owner's profile, or the local user's own page if they are the owner.
                queryUser(groupInfoForInit.getG_owner_user_uid());
            }
        });

        // 消息不提示点击事件
        btnClickMsgTone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row click only flips the checkbox. The change listener below does the
                // preference write, so the write lives in one place.
                msgToneChkBox.setChecked(!msgToneChkBox.isChecked());
            }
        });
        // 消息不提示"开关"状态变更事件
        msgToneChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The mapping is inverted: checked means the tone is muted, so it stores
                // open=false, and unchecked stores open=true. refreshToView reads it back with the
                // same inversion.
                if(isChecked) {
                    // 存到本地配置文件
                    PreferencesToolkits.setGroupMsgToneOpen(GroupInfoActivity.this, false, groupInfoForInit.getG_id());
                }
                else {
                    // 存到本地配置文件
                    PreferencesToolkits.setGroupMsgToneOpen(GroupInfoActivity.this, true, groupInfoForInit.getG_id());
                }
            }
        });

        // 置顶“点击”事件
        btnClickAlwaysTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row click flips the pin checkbox, which triggers setAlwaysTopNow through the
                // change listener.
                alwaysTopChkBox.setChecked(!alwaysTopChkBox.isChecked());
            }
        });
        // 生成二维码
        secondcodeBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds {"codeType":"2","groupInfo":{groupName, groupId, shareUserId,
                // shareNickName}}. Its JSON text is URL-encoded with Uri.encode and placed as the
                // url parameter of the QR-image request. The dialog also shows the trimmed group
                // name and the group avatar.
                JsonObject json = new JsonObject();
                JsonObject infoJson = new JsonObject();
                infoJson.addProperty("groupName", viewGroupName.getText().toString().trim());
                infoJson.addProperty("groupId", groupInfoForInit.getG_id());
                // shareUserId is the local user's number converted to a string.
                infoJson.addProperty("shareUserId", String.valueOf(DataCenter.getNo()));
                infoJson.addProperty("shareNickName", DataCenter.getNickname());
                json.addProperty("codeType", "2");
                json.add("groupInfo", infoJson);
                new QRCodeDialog.Builder(GroupInfoActivity.this)
                        .setGroupName(viewGroupName.getText().toString().trim())
                        .setHeaderImage(getGroupAvatarDownloadURL(GroupInfoActivity.this, groupInfoForInit.getG_id()))
                        .setQRCode(String.format("https://api.pwmqr.com/qrcode/create/?url=%s", Uri.encode(json.toString())))
                        .show();
            }
        });
        // 置顶“开关”状态变更事件
        alwaysTopChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setAlwaysTopNow(isChecked);
            }

            // Pins or unpins this group's entry in the alarm list. If no entry exists yet, a local
            // group-chat alarm with a prompt text is added first, so there is something to pin.
            // When the alarms provider is null, it returns without doing anything.
            private void setAlwaysTopNow(boolean isChecked)
            {
                AlarmsProvider ap = ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider();
                if(ap == null)
                    return;

                // 先取出聊天界面消息记录列表界面的"消息提醒"，可知道该条聊天记录列表项的有关信息
                AlarmDto alarmDto = ap.getAlarmDto(9, groupInfoForInit.getG_id());
                // 该条消息提醒列表上不存在（还没有聊过天）
                if(alarmDto == null)
                {
                    // 单方面置顶
                    alarmDto = AlarmsProvider.addAGroupChatMsgAlarmForLocal(GroupInfoActivity.this, 0, groupInfoForInit.getG_id(), groupInfoForInit.getG_name(), "点此随时可开始群聊。");
                }

                // Applied to whichever entry the lookup found or the line above created.
                ap.setAlwaysTop(GroupInfoActivity.this, isChecked, alarmDto);
            }
        });

        // 是否显示自已群名片是否的点击事件
        btnClickShowNick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row click flips the show-nick checkbox, and its listener stores the new state.
                showNickChkBox.setChecked(!showNickChkBox.isChecked());
            }
        });
        // 是否显示自已群名片的“开关”状态变更事件
        showNickChkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Stored per group id. refreshToView reads it back with isGroupShowNick.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 存到本地配置文件
                PreferencesToolkits.setGroupShowNick(GroupInfoActivity.this, isChecked, groupInfoForInit.getG_id());
            }
        });

        // 点击群名称后将弹出对话框，修改群名称
        btnClickGroupName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击此按钮后后面分2种“不同”情况：
                // * 1，先判断如果是群主，就弹出可编辑框让其修改群名称
                // * 2，如果是普通群员，就给出相应的参考提示
                boolean isOwner = GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid());
                // Non-owners get only a warning toast. The edit dialog is built for owners only.
                if(!isOwner)
                {
                    WidgetUtils.showToast(GroupInfoActivity.this, "只有群主可以修改群名称!", WidgetUtils.ToastType.WARN);
                }
                else
                {
                    // The edit field is prefilled with the current group name.
                    View inflater = getLayoutInflater().inflate(R.layout.groupchat_groupinfo_edit_gname, (LinearLayout) findViewById(R.id.groupchat_groupinfo_edit_gname_LL));

                    final EditText nicknameView = (EditText) inflater.findViewById(R.id.groupchat_groupinfo_edit_gnameView);
                    // 事先赋值
                    nicknameView.setText(groupInfoForInit.getG_name());
                    new AlertDialog.Builder(GroupInfoActivity.this)
                            .setTitle("群名称")
                            .setView(inflater)
                            .setPositiveButton($$(R.string.general_save), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A name that is blank after trimming is rejected with a
                                    // toast. The values after the action code are the new name,
                                    // group id, local uid and my nickname in the group;
                                    // doInBackground reads them as params[1] to params[4].
                                    if(!CommonUtils.isStringEmpty(nicknameView.getText().toString().trim()))
                                    {
                                        // No request goes out when the trimmed entry equals the
                                        // current name. For example, with a current name "Class
                                        // A", the entry " Class A " trims to an equal string and
                                        // nothing is sent.
                                        if(!groupInfoForInit.getG_name().equals(nicknameView.getText().toString().trim().trim()))
                                            new BaseDataEditAsyncTask().execute(IS_CHANGE_GROUP_NAME, nicknameView.getText().toString().trim(), groupInfoForInit.getG_id(), localUserInfo.getUser_uid(), GroupsProvider.getMyNickNameInGroupEx(GroupInfoActivity.this, groupInfoForInit.getG_id()));
                                    }
                                    else
                                    {
                                        Toast.makeText(GroupInfoActivity.this, "群名称不能为空!", Toast.LENGTH_LONG).show();
                                    }
                                }
                            })
                            .setNegativeButton($$(R.string.general_cancel), null)
                            .show();
                }
            }
        });
        // 点击群昵称后将弹出对话框，修改自已的群昵称
        btnClickNickNameInGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View inflater = getLayoutInflater().inflate(R.layout.groupchat_groupinfo_edit_nickname_in_group, (LinearLayout) findViewById(R.id.groupchat_groupinfo_edit_nickname_in_group_LL));
                final EditText nicknameView = (EditText) inflater.findViewById(R.id.groupchat_groupinfo_edit_nickname_in_groupView);
                // 事先赋值
                nicknameView.setText(groupInfoForInit.getNickname_ingroup());
                new AlertDialog.Builder(GroupInfoActivity.this)
                        .setTitle("\"我\"的群昵称")
                        .setView(inflater)
                        .setPositiveButton($$(R.string.general_save), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The values after the action code are the nickname, group id and
                                // local uid, read as params[1] to params[3]. A null current
                                // nickname is compared as "", so an empty entry on a group with no
                                // nickname sends nothing.
                                RosterElementEntity localUserInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
                                // The local user is read again at click time. A request goes only
                                // when the trimmed entry differs from the current nickname.
                                // Unlike the group name, an empty entry is accepted here.
                                if(localUserInfo != null
                                        && !nicknameView.getText().toString().trim().equals(groupInfoForInit.getNickname_ingroup() == null ? "" : groupInfoForInit.getNickname_ingroup()))
                                    new BaseDataEditAsyncTask().execute(IS_CHANGE_MY_NICKNAME_IN_GROUP, nicknameView.getText().toString().trim(), groupInfoForInit.getG_id(), localUserInfo.getUser_uid());
                            }
                        })
                        .setNegativeButton($$(R.string.general_cancel), null)
                        .show();
            }
        });


        // 群公告
        layoutNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Owners can always open the notice. Members can open it only when a notice
                // exists; otherwise they get the warning toast. For example, a member in a group
                // whose notice is empty gets canShow false.
                boolean isOwner = GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid());
                // 本群还没有设置过群公告信息
                boolean noticeNotExist = CommonUtils.isStringEmpty(groupInfoForInit.getG_notice());

                // 如果本群已经设置过公告信息时，普通群员也可查看公告内容
                boolean canShow = isOwner? true: (!noticeNotExist);

                if(!canShow)
                {
                    WidgetUtils.showToast(GroupInfoActivity.this, "只有群主可以编辑群公告!", WidgetUtils.ToastType.WARN);
                }
                else
                {
                    // One dialog layout serves both roles. Whether it can be edited is decided
                    // just below.
                    View inflater = getLayoutInflater().inflate(R.layout.groupchat_groupinfo_edit_notice, (LinearLayout) findViewById(R.id.groupchat_groupinfo_edit_notice_LL));

                    // 最后修改者头像、昵称、时间信息布局
                    ViewGroup updateUserInfo = (ViewGroup) inflater.findViewById(R.id.groupchat_groupinfo_edit_notice_updateUserInfo_LL);
                    // 最后修改者头像控件
                    ImageView lastEditAvatarView = (ImageView) inflater.findViewById(R.id.groupchat_groupinfo_edit_notice_lastEditAvatarView);
                    // 最后修改者昵称控件
                    TextView lastEditNameView = (TextView) inflater.findViewById(R.id.groupchat_groupinfo_edit_notice_lastEditNameView);
                    // 最后修改时间控件
                    TextView lastEditTimeView = (TextView) inflater.findViewById(R.id.groupchat_groupinfo_edit_notice_lastEditTimeView);
                    // 实际群公告内容显示或编辑控件
                    final EditText noticeEdit = (EditText) inflater.findViewById(R.id.groupchat_groupinfo_edit_noticeView);

                    // Owners can type in the field. For members it is disabled, so they can only
                    // read.
                    if(isOwner)
                    {
                        //   只有群主才能编辑，普通群员只能查看，但不能修改
                        noticeEdit.setEnabled(true);
                    }
                    else
                    {
                        noticeEdit.setEnabled(false);
                    }

                    // With no last-editor uid, the last-editor block is hidden. Otherwise the
                    // block shows the stored editor nickname and time, and the avatar view is
                    // loaded through Glide with a circle crop.
                    if(CommonUtils.isStringEmpty(groupInfoForInit.getG_notice_updateuid()))
                    {
                        // 本群还没有群公告最后修改人信息时
                        // 就隐藏头像显示区域
                        updateUserInfo.setVisibility(View.GONE);
                    }
                    else
                    {
                        // 有最后修改人信息时显示其头像、昵称和修改时间
                        Glide.with(GroupInfoActivity.this)
                                .load("")
                                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                .into(lastEditAvatarView);
                        lastEditNameView.setText(groupInfoForInit.getG_notice_updatenick());
                        lastEditTimeView.setText(groupInfoForInit.getG_notice_updatetime());
                    }

                    // 事先显示群公告内容
                    noticeEdit.setText(groupInfoForInit.getG_notice());

                    // Owners get a Save button that can submit. Members get a dialog with only a
                    // cancel button.
                    if(isOwner)
                    {
                        new AlertDialog.Builder(GroupInfoActivity.this)
                                .setTitle("群公告")
                                .setView(inflater)
                                .setPositiveButton($$(R.string.general_save), new DialogInterface.OnClickListener() {
                                    // Here the values after the action code are the notice text,
                                    // local uid and group id, in that order. This differs from the
                                    // name and nickname tasks, and doInBackground reads them in
                                    // the same positions.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which){
                                        // A save is sent only when the trimmed text differs from
                                        // the current notice. An empty new notice is
                                        // still submitted.
                                        if(localUserInfo != null
                                                && !noticeEdit.getText().toString().trim().equals(groupInfoForInit.getG_notice() == null ? "" : groupInfoForInit.getG_notice()))
                                            new BaseDataEditAsyncTask().execute(IS_CHANGE_GROUP_NOTICE, noticeEdit.getText().toString().trim(), localUserInfo.getUser_uid(), groupInfoForInit.getG_id());
                                    }
                                })
                                .setNegativeButton($$(R.string.general_cancel), null)
                                .show();
                    }
                    // 普通群成员只能查看，显示一个没有"保存"按钮的提示框
                    else
                    {
                        // Read-only view for members: there is no positive button, so nothing can
                        // be submitted.
                        new AlertDialog.Builder(GroupInfoActivity.this)
                                .setTitle("群公告")
                                .setView(inflater)
                                .setPositiveButton(null, null)
                                .setNegativeButton($$(R.string.general_cancel), null)
                                .show();
                    }
                }
            }
        });

        // 点击进入“群成员”界面
        btnClickMembers.setOnClickListener(new View.OnClickListener() {
            // Request codes 1007 (view or manage members), 1008 (invite) and 1009 (transfer) are
            // matched by the cases in onActivityResult. Changing one code means changing its case
            // too.
            @Override
            public void onClick(View v) {
                // 进行此按钮后的工作：
                // * 1，如果是群主，就弹出群成员列表管理界面，以供处理群员操作
                // * 2，否则就只显示群成员列表
                startActivityForResult(IntentFactory
                                .createGroupMemberActivityIntent(GroupInfoActivity.this, GroupMemberActivity.USED_FOR_VIEW_OR_MANAGER_MEMBERS, groupInfoForInit.getG_id()
                                        , GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid()))
                        , 1007);
                // Plays the right slide animation when the member screen opens.
                overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
            }
        });

        // 点击进入“邀请好友进群”界面
        btnClickInviteToGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A return with RESULT_OK under 1008 carries the new member count, which is
                // written into the entity and repainted.
                startActivityForResult(IntentFactory
                                .createGroupMemberActivityIntent(GroupInfoActivity.this, GroupMemberActivity.USED_FOR_INVITE_MEMBERS, groupInfoForInit.getG_id()
                                        , GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid()))
                        , 1008);
                overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
            }
        });

        //群员点击“退群”时
        btnExitGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退群前点击“确认”：
                new AlertDialog.Builder(GroupInfoActivity.this)
                        .setTitle($$(R.string.general_prompt))
                        .setMessage("一旦退群，与此群有关的聊天记录都会被删除，确认退群吗？")
                        .setPositiveButton($$(R.string.general_ok)
                                , new DialogInterface.OnClickListener() {
                                    // The owner check is repeated at confirm time. The quit task
                                    // is given only the action code; doInBackground gathers the
                                    // uid and nickname itself.
                                    public void onClick(DialogInterface dialog, int which) {
                                        // 该"if"判断是多余的！现已在"退群"前面按钮状态控制。
                                        if (!localUserIsGroupOwner())
                                            new BaseDataEditAsyncTask().execute(OPR_QUIT_GROUP);
                                        else
                                            WidgetUtils.showToast(GroupInfoActivity.this, "您是本群群主，请使用\"解散本群\"!", WidgetUtils.ToastType.WARN);
                                    }
                                })
                        .setNegativeButton($$(R.string.general_cancel), null)
                        .show();
            }
        });

        //群主点击“解散本群”时
        btnDismissGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 【A】当用户点击“解散群”时的验证：
                if(!localUserIsGroupOwner())
                {
                    WidgetUtils.showToast(GroupInfoActivity.this, "只有群主才能解散群!", WidgetUtils.ToastType.WARN);
                }
                else
                {
                    // If no local user was captured when the listeners were wired, the click does
                    // nothing.
                    if(localUserInfo != null)
                    {
                        // 解散群前点击“确认”：
                        new AlertDialog.Builder(GroupInfoActivity.this)
                                .setTitle($$(R.string.general_prompt))
                                .setMessage("一旦解散群，所有与此群有关的记录都会被删除，确认解散吗？")
                                .setPositiveButton($$(R.string.general_ok)
                                        , new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The values after the action code are the local
                                                // uid, my nickname in the group (derived from
                                                // nickname_ingroup) and the group id. doInBackground
                                                // passes them on as params[1] to params[3].
                                                new BaseDataEditAsyncTask().execute(OPR_DISMISS_GROUP, localUserInfo.getUser_uid()
                                                        , GroupsProvider.getMyNickNameInGroup(GroupInfoActivity.this, groupInfoForInit.getNickname_ingroup())
                                                        , groupInfoForInit.getG_id());
                                            }
                                        })
                                .setNegativeButton($$(R.string.general_cancel), null)
                                .show();

                    }
                }
            }
        });

        //群主点击“转让群”时,只能由群主执行，此按钮才会显示出来可点击
        btnTransferGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 进入群成员列表界面，选择群成员用于"转让"给其某成员
                // 2、发出"确认"提示
                // 3、确认后就发送HTTP给指定服务器
                startActivityForResult(IntentFactory.createGroupMemberActivityIntent(GroupInfoActivity.this, GroupMemberActivity.USED_FOR_TRANSFER, groupInfoForInit.getG_id()
                        , GroupsProvider.isGroupOwner(groupInfoForInit.getG_owner_user_uid())), 1009);
                // Plays the right slide animation. The member screen's transfer result comes back
                // under 1009 as a replacement group entity.
                overridePendingTransition(R.anim.right_in_activity, R.anim.right_out_activity);
            }
        });
    }

    /**
     * Runs one edit action off the UI thread. The first value given to execute selects the action,
     * and the rest are action-specific strings. onPostExecuteImpl reads the saved params and
     * action code to patch the screen. Each call site creates a fresh instance.
     */
    protected class BaseDataEditAsyncTask extends DataLoadingAsyncTask<Object, Integer, DataFromServer>
    {
        // 默认为"修改"动作时的常量，具体含义见下面实现
        private int sysActionConst = 0;
        // 调用本异步任务线程时一并传入的参数
        private Object[] params = null;
        // 本地用户信息
        private RosterElementEntity localUser = null;

        /**
         * Passes the submitting message to the base task and reads the local user on the
         * constructing thread. The quit branch uses that user in the background, and the notice
         * branch uses it after success.
         */
        public BaseDataEditAsyncTask()
        {
            super(GroupInfoActivity.this, $$(R.string.general_submitting));

            localUser = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
        }

        /**
         * Saves params for onPostExecuteImpl and dispatches on params[0]. A quit by the owner or
         * with no local user, a dismiss by a non-owner, or an unknown action falls through to a
         * DataFromServer with success set to false.
         */
        @Override
        protected DataFromServer doInBackground(Object... params)
        {
            // 保存传入的参数，以便在onPostExecuteImpl中使用
            this.params = params;
            // 【1】取出本次操作类型常量
            sysActionConst = (Integer)params[0];

            // 【2】修改群名称
            if(sysActionConst == IS_CHANGE_GROUP_NAME)
            {
                // For example, execute(IS_CHANGE_GROUP_NAME, "New", gid, uid, nick) gives
                // params[1]="New", params[2]=gid, params[3]=uid and params[4]=nick.
                return HttpRestHelper.submitGroupNameModifiyToServer((String)params[1], (String)params[2], (String)params[3], (String)params[4]);
            }
            // 【2】修改我在当前群的昵称
            else if(sysActionConst == IS_CHANGE_MY_NICKNAME_IN_GROUP)
            {
                return HttpRestHelper.submitGroupNickNameModifiyToServer((String)params[1], (String)params[2], (String)params[3]);
            }
            // 【3】修改群公告
            else if(sysActionConst == IS_CHANGE_GROUP_NOTICE)
            {
                return HttpRestHelper.submitGroupNoticeModifiyToServer((String)params[1], (String)params[2], (String)params[3]);
            }
            // 【4】退群
            else if(sysActionConst == OPR_QUIT_GROUP)
            {
                // 本操作仅允许由普通群员用户操作！
                if(!localUserIsGroupOwner() && localUser != null)
                {
                    // Builds a one-row member list [group id, local uid, my nickname in group].
                    // The helper gets a list holding only the local user, and the same uid and
                    // nickname are also passed as the operator.
                    ArrayList<ArrayList> memberInfoList = new ArrayList<ArrayList>();
                    ArrayList memberInfo = new ArrayList();
                    memberInfo.add(groupInfoForInit.getG_id());
                    memberInfo.add(localUser.getUser_uid());
                    memberInfo.add(GroupsProvider.getMyNickNameInGroupEx(context, groupInfoForInit.getG_id()));
                    memberInfoList.add(memberInfo);

                    return HttpRestHelper.submitDeleteOrQuitGroupToServer(localUser.getUser_uid(), GroupsProvider.getMyNickNameInGroupEx(context, groupInfoForInit.getG_id())
                            , groupInfoForInit.getG_id(), memberInfoList);
                }
            }
            // 【5】解散群
            else if(sysActionConst == OPR_DISMISS_GROUP)
            {
                // 本操作仅允许由群主用户操作！
                if(localUserIsGroupOwner())
                {
                    // params[1] to params[3] are the local uid, nickname and group id supplied by
                    // the dismiss confirmation.
                    return HttpRestHelper.submitDismissGroupToServer((String)params[1], (String)params[2], (String)params[3]);
                }
            }

            // 服务端服务调用失败！
            DataFromServer errorInfo = new DataFromServer();
            // A single fallback result for every branch that did not return a server call.
            errorInfo.setSuccess(false);
            return errorInfo;
        }

        /**
         * The result is cast to String and treated as the server code, and only "1" counts as
         * success. On failure, code "2" gets a specific not-owner message for notice edits and
         * dismissal; any other failure shows the generic failure message.
         */
        @Override
        protected void onPostExecuteImpl(Object result)
        {
            // 客户端操作成功？
            boolean success = false;
            // 服务端返回码："1"表示成功
            String code = ((String)result);
            // 提示语
            String msg = null;

            // 【1】当服务端业务执行成功时：
            if("1".equals(code))
            {
                msg = $$(R.string.user_info_update_success);
                // Success leads into the block that patches groupInfoForInit for the action. For
                // quit and dismiss, that block first removes the group's alarm entry and provider
                // entry. It then pushes the entity with updateGroup and repaints. Dismiss finishes
                // with result 2001 and quit with result 2002, and both close the screen.
                success = true;
            }
            // 【2】当服务端业务执行失败时：
            else
            {
                // This generic failure text stays unless a code "2" below replaces it.
                msg = $$(R.string.general_faild);
            }

            /**
             *  如果操作成功，就刷新内存对象中该群信息、界面、弹出提示语
             */
            if(success)
            {
                // * sysActionConst == IS_CHANGE_GROUP_NAME 修改群名称成功后的逻辑-START

                if(sysActionConst == IS_CHANGE_GROUP_NAME)
                {
                    // 更新内存对象
                    groupInfoForInit.setG_name((String)params[1]);

                    // 给本地用户添加"群名称变更"提示信息
                    GChatDataHelper.addSystemInfo_groupNameChangedForLocalUser(GroupInfoActivity.this
                            , groupInfoForInit.getG_id(), groupInfoForInit.getG_name());
                }

                // * sysActionConst == IS_CHANGE_GROUP_NAME 修改群名称成功后的逻辑-END
                // - - - - - - - - - - - - - - - - - - - - - - -
                // * sysActionConst == IS_CHANGE_MY_NICKNAME_IN_GROUP 修改群昵称成功后的逻辑-START

                else if(sysActionConst == IS_CHANGE_MY_NICKNAME_IN_GROUP)
                {
                    // 更新内存对象
                    groupInfoForInit.setNickname_ingroup((String)params[1]);
                }

                // * sysActionConst == IS_CHANGE_MY_NICKNAME_IN_GROUP 修改群昵称成功后的逻辑-END
                // - - - - - - - - - - - - - - - - - - - - - - -
                // * sysActionConst == IS_CHANGE_GROUP_NOTICE 修改群公告成功后的逻辑-START

                else if(sysActionConst == IS_CHANGE_GROUP_NOTICE)
                {
                    // 更新内存对象
                    groupInfoForInit.setG_notice((String)params[1]);
                    // Records the local user as the notice's last editor, so the notice dialog
                    // shows the editor block at once without a reload.
                    groupInfoForInit.setG_notice_updateuid(localUser.getUser_uid());
                    // The editor nickname is looked up by group id, the same way the name-change
                    // and quit requests get it.
                    groupInfoForInit.setG_notice_updatenick(GroupsProvider.getMyNickNameInGroupEx(context, groupInfoForInit.getG_id()));
                    // The update time is local device time in "yyyy-MM-dd HH:mm" form, matching
                    // the string shown in the notice dialog.
                    groupInfoForInit.setG_notice_updatetime((new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(new Date()));
                }

                // * sysActionConst == IS_CHANGE_GROUP_NOTICE 修改群公告成功后的逻辑-END
                // - - - - - - - - - - - - - - - - - - - - - - -
                // * sysActionConst == OPR_QUIT_GROUP 退群成功后的逻辑-START

            else if(sysActionConst == OPR_DISMISS_GROUP ||
                        sysActionConst == OPR_QUIT_GROUP)
                {
                    // 服务端业务成功后，下一步删除本地数据并关闭本界面回到群聊主界面

                    // 删除与本群聊相关的所有内存数据
                    IMClientManager global = ActivityStackManager.getInstance().getApplication().getIMClientManager();
                    // 删除与本群聊天相关的消息提醒
                    global.getAlarmsProvider().removeGroupChatMessageAlarm(groupInfoForInit.getG_id());
                    // 删除与本群聊天相关的群基本信息
                    global.getGroupsProvider().remove(global.getGroupsProvider().getIndex(groupInfoForInit.getG_id()), true);
                }

                // * sysActionConst == OPR_QUIT_GROUP 退群成功后的逻辑-END

                // * 上面的业务操作成功后进行的通用处理

                // 进行本群成功后，把内存对象中的群信息更新到之前传入的的群信息中，好让聊天主界面能同步更新之
                ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsProvider().updateGroup(groupInfoForInit);

                // 刷新界面
                refreshDatas();

                // * sysActionConst == OPR_DISMISS_GROUP 解散群成功后的逻辑-START

            if(sysActionConst == OPR_DISMISS_GROUP)
                {
                    // 解散群成功后
                    msg = "此群已被您成功解散！";

                    // 设置本Activity的返回结果"2001"表示本Activity进行了解散群操作
                    setResult(2001);

                    // 关闭本界面
                    activityFinish();
                }

                // * sysActionConst == OPR_DISMISS_GROUP 解散群成功后的逻辑-END

                // * sysActionConst == OPR_QUIT_GROUP 退群成功后的逻辑-START

            else if(sysActionConst == OPR_QUIT_GROUP)
                {
                    // 退群成功后
                    msg = "您已退出此群！";

                    // 设置本Activity的返回结果"2002"表示本Activity进行了退群操作
                    setResult(2002);

                    // 关闭本界面
                    activityFinish();
                }

                // * sysActionConst == OPR_QUIT_GROUP 退群成功后的逻辑-END

                // * sysActionConst == IS_CHANGE_GROUP_NOTICE 修改群公告成功后是否通知群友的逻辑-START

                else if(sysActionConst == IS_CHANGE_GROUP_NOTICE)
                {
                    // The trimmed notice text from params[1]. If it is blank, no broadcast prompt
                    // appears and the generic success toast is shown instead.
                    final String fullNoticeContent = (String)params[1];
                    // 有公告内容时才有意义询问是否通知群友
                    if(!CommonUtils.isStringEmpty(fullNoticeContent, true))
                    {
                        // 询问用户是否选择通知群友的提示对话框
                        new AlertDialog.Builder(GroupInfoActivity.this)
                                .setTitle("通知确认")
                                .setMessage("该公告已修改成功，是否通知全部群成员？")
                                .setPositiveButton("通知"
                                        , new DialogInterface.OnClickListener() {
                                            // On confirm, the message is "@所有人", a newline,
                                            // "【群公告】" and the notice passed through
                                            // CommonUtils.truncString with a limit of 450. It is
                                            // sent as a plain group text message.
                                            public void onClick(DialogInterface dialog, int which) {
                                                // 使用"@"命名通知消息段
                                                String fullGNoticeContent = "@所有人"
                                                        + "\n【群公告】"
                                                        // 公告摘要，截断以避免消息内容过长
                                                        + CommonUtils.truncString(fullNoticeContent, 450);


                                                // The screen closes only when the send reports back
                                                // through this observer. Choosing "no" leaves the
                                                // screen open.
                                                GMessageHelper.sendPlainTextMessageAsync(GroupInfoActivity.this
                                                        , groupInfoForInit.getG_id(), fullGNoticeContent, new Observer()
                                                        {
                                                            // Each notification from the send closes the screen
                                                            // through activityFinish.
                                                            @Override
                                                            public void update(Observable o, Object arg)
                                                            {
                                                                // 关闭本界面
                                                                activityFinish();
                                                            }
                                                        });
                                            }
                                        })
                                .setNegativeButton($$(R.string.general_no), null)
                                .show();

                        // 已弹出通知确认框，此处不再提示
                        msg = null;
                    }
                }

                // * sysActionConst == IS_CHANGE_GROUP_NOTICE 修改群公告成功后是否通知群友的逻辑-END

                // * 上面的业务操作成功后进行的通用处理-END
            }
            /**
             *  如果操作失败，就给用户提一个有针对的错误提示！
             */
            else
            {
                // 如果是修改群公告时被判定为"你已不是群主"时
                if(sysActionConst == IS_CHANGE_GROUP_NOTICE)
                {
                    // For a notice edit, code "2" is reported as the local user no longer being
                    // the owner.
                    if("2".equals(code))
                        msg = "您已不是群主，本次修改失败！";
                }
                // 如果是解散群时被判定为"你已不是群主"时
                else if(sysActionConst == OPR_DISMISS_GROUP)
                {
                    // Same reading of code "2" for a dismissal attempt.
                    if("2".equals(code))
                        msg = "您已不是群主，本次解散群失败！";
                }
            }

            // A null message means the notice broadcast prompt was shown instead, so no toast
            // appears.
            if(msg != null)
            {
                if(success)
                    WidgetUtils.showToast(GroupInfoActivity.this, msg, WidgetUtils.ToastType.OK);
                else
                    WidgetUtils.showToast(GroupInfoActivity.this, msg, WidgetUtils.ToastType.WARN);
            }
        }

        /**
         * Shared close helper, called from the dismiss and quit success branches and from the
         * broadcast observer.
         */
        private void activityFinish()
        {
            GroupInfoActivity.this.finish();
        }
    }

    /**
     * A null or non-GroupEntity argument shows an error dialog and leaves the widgets unchanged.
     * Otherwise it fills the name, owner, my nickname, the three switches, the notice text and
     * colour, the member count and the members-button label.
     */
    protected void refreshToView(Object dateToView)
    {
        if(dateToView == null || !(dateToView instanceof GroupEntity))
        {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.general_tip))
                    .setMessage("参数异常，请退出后再试！")
                    .setPositiveButton($$(R.string.general_ok), null)
                    .show();

            return;
        }

        GroupEntity gi = (GroupEntity)dateToView;
        viewGroupName.setText(gi.getG_name());
        viewOwnerName.setText(gi.getG_owner_name());
        // The displayed nickname comes from getMyNickNameInGroup, given the raw nickname_ingroup
        // value.
        viewNickNameInGroup.setText(GroupsProvider.getMyNickNameInGroup(this, gi.getNickname_ingroup()));
        // 注意这地方状态是反的：PreferencesToolkits.isGroupMsgToneOpen()返回是"true"，而控件显示为值应该是"false"
        msgToneChkBox.setChecked( !PreferencesToolkits.isGroupMsgToneOpen(this, gi.getG_id()));
        // CompoundButton notifies its listener only when the state actually changes. So repainting
        // with stored values after the listeners are wired at most writes the same values back.
        alwaysTopChkBox.setChecked(ActivityStackManager.getInstance().getApplication().getIMClientManager()
                .getAlarmsProvider().isGroupChatMessageAlwaysTop(gi.getG_id()));
        // Per-group show-nick preference, written by the show-nick checkbox listener.
        showNickChkBox.setChecked(PreferencesToolkits.isGroupShowNick(this, gi.getG_id()));
        // 如果没有群公告则显示友好提示
        boolean noticeNotExist = CommonUtils.isStringEmpty(gi.getG_notice(), true);
        // A notice that isStringEmpty(…, true) reports as empty is shown as a placeholder in gray.
        // Any other notice is shown as-is in the highlight colour.
        viewNotice.setText(noticeNotExist?"还没有设置公告，群主可点击进行设置!":gi.getG_notice());
        // 没有群公告时灰色显示提示语，有公告时高亮显示
        viewNotice.setTextColor(noticeNotExist?getResources().getColor(R.color.medium_gray2):getResources().getColor(R.color.text_bluesky1));
        // The member count is stored as a String, updated from child-screen extras in
        // onActivityResult.
        viewMembers.setText(gi.getG_member_count()+"人");

        // 根据是否群主设置成员按钮的文字
        if(localUserIsGroupOwner())
            btnClickMembers.setText("管理群员");
        else
            btnClickMembers.setText("查看群员");
    }

    /**
     * Re-evaluates ownership before repainting. This is needed after a transfer, when the owner
     * uid in the entity changes.
     */
    private void refreshDatas()
    {
        refreshButtonsVisible();
        // 刷新界面
        refreshToView(groupInfoForInit);
    }

    /**
     * Each case reacts only to RESULT_OK. Cancelled returns keep the current state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // 从邀请新朋友加入群聊界面返回本界面时
            case 1008:
            {
                // Without RESULT_OK the old member count stays.
                if (resultCode == RESULT_OK)
                {
                    // 从邀请好友加入群聊界面返回时处理之。
                    String asStr = data.getStringExtra("__currentGroupMemberCount__");
                    // The "__currentGroupMemberCount__" extra carries the new count as a String.
                    groupInfoForInit.setG_member_count(asStr);
                    refreshDatas();
                }
            }
            break;
            // 从"查看|管理成员"界面返回本界面时
            case 1007:
            {
                if (resultCode == RESULT_OK)
                {
                    // Members may have been removed on that screen, so the returned count replaces
                    // the old one.
                    String afterMemberCount = data.getStringExtra("__currentGroupMemberCount__");
                    // 因在群成员界面时可删除成员，所以要更新本界面
                    groupInfoForInit.setG_member_count(afterMemberCount);
                    refreshDatas();
                }
            }
            break;
            // 从"转让本群"界面返回本界面时
            case 1009:
            {
                if (resultCode == RESULT_OK)
                {
                    // The transfer screen returns the whole updated entity under
                    // "__updatedGroupInfo__". A null value is ignored.
                    GroupEntity group = (GroupEntity)data.getSerializableExtra("__updatedGroupInfo__");
                    if(group != null)
                    {
                        // Replacing the entity changes the owner uid, so refreshDatas swaps the
                        // owner block for the member block.
                        groupInfoForInit = group;
                        refreshDatas();
                    }
                }
            }
            break;
            default:
            {
                // Unknown request codes are only logged.
                Log.d(TAG, "!!! onActivityResult-> requestCode="+requestCode);
            }
        }
    }

    /**
     * Returns null when there is no local user. Otherwise it returns the configured download base
     * from AppConfig.host, followed by the local uid and file_name set to the group id plus
     * ".jpg". For example, group id "g1" gives file_name=g1.jpg.
     */
    public static String getGroupAvatarDownloadURL(Context context, String gid)
    {
        String url = null;
        RosterElementEntity localUserInfo = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
        if(localUserInfo != null) {
            url = AppConfig.host("http://203.0.113.10:8006/rainbowchat_pro/BinaryDownloader?action=gavartar_d&user_uid=") + ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid() + "&file_name=" + gid + ".jpg";
        }
        return url;
    }

    /**
     * No query is run here. The screen's data comes from the intent and from the results of the
     * edit task.
     */
    @Override
    protected DataFromServer queryData(String... params) {
        return null;
    }
}
