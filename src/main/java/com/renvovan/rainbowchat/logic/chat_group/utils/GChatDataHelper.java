/*
 * Builds group-chat records and routes them into the group message store. System prompts for
 * things the local user did (handing over ownership, removing or inviting members, renaming the
 * group) are composed as Chinese text. That text goes through addSystemInfoData into
 * addChatMessageData_incoming. That method converts the body into a Message, stores it, may play a
 * tone, may raise a status-bar notice and then updates the conversation alarm list. Outgoing
 * messages skip the prompting and only go to the store. Every store is reached through the
 * application's IM client manager from ActivityStackManager.
 */
package com.renvovan.rainbowchat.logic.chat_group.utils;

import android.content.Context;

import com.welmenix.sursoft.helper.ActivityStackManager;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.http.logic.dto.GroupMemberEntity;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;
import com.renvovan.rainbowchat.logic.chat_root.utils.NotificationPromptHelper;
import com.renvovan.rainbowchat.logic.chat_root.utils.PromtHelper;
import com.renvovan.rainbowchat.utils.PreferencesToolkits;
import com.renvovan.rainbowchat.utils.ToolKits;

import java.util.ArrayList;

/**
 * 群聊数据操作辅助类。群聊消息的两个来源：1）本地用户发出的；2）接收到好友发过来的。
 */
public class GChatDataHelper {

    /**
     * 将“X”已成功转让群主权限的群聊系统提示信息添加到消息列表中
     *
     * @param context
     * @param beTransferNickname 被转让群主权限的成员昵称
     * @param gid                群id
     * @param gname              群名称
     */
    public static void addSystenInfo_transferSucessForLocalUser(Context context, String beTransferNickname, String gid, String gname) {
        {
            // A null nickname records nothing. Passing 0L makes the stored message use the current
            // timestamp, and false/false means no notification and no tone, since the local user
            // did this.
            if (beTransferNickname != null) {
                addSystemInfoData(context, gid, gname,
                        "你已将群主权限转让给\"" + beTransferNickname + "\"", 0L
                        , false, false);
            }
        }
    }

    /**
     * 将已成功移除群成员的“系统提示信息”添加到消息列表中
     *
     * @param rs  成功移出的群成员列表
     * @param gid 群id
     */
    public static void addSystenInfo_removeMembersSucessForLocalUser(Context context, ArrayList<GroupMemberEntity> rs, String gid, String gname) {
        // A null list counts as size 0, so null and empty lists both fall through without adding
        // anything.
        int rsSize = rs == null ? 0 : rs.size();
        if (rs != null && rsSize > 0) {
            // Only the first member's nickname is shown. For example, three members starting with
            // "A" give 你将"A 等" 3人移出了本群, while a single member "A" gives 你将"A"移出了本群.
            addSystemInfoData(context, gid, gname,
                    "你将" + (rsSize > 1 ? "\"" + rs.get(0).getNickname() + " 等\" " + rsSize + "人" : "\"" + rs.get(0).getNickname() + "\"") +
                            "移出了本群", 0L, false, false);
        }
    }

    /**
     * 将“您已成功邀请X人加入群聊”的群聊系统提示信息添加到消息列表中
     *
     * @param rs  都有哪些人被邀请加入群聊
     * @param gid 群id
     */
    public static void addSystenInfo_inviteMembersSucessForLocalUser(Context context, ArrayList<GroupMemberEntity> rs, String gid, String gname) {
        // Same null/empty handling and wording rule as the removal prompt, with 邀请…加入了群聊 as the
        // frame.
        int rsSize = rs == null ? 0 : rs.size();
        if (rs != null && rsSize > 0) {
            addSystemInfoData(context, gid, gname,
                    "你邀请" + (rsSize > 1 ? "\"" + rs.get(0).getNickname() + " 等\" " + rsSize + "人" : "\"" + rs.get(0).getNickname() + "\"") +
                            "加入了群聊", 0L, false, false);
        }
    }

    /**
     * 将“您已将本群群名修改为[ XXX ]”的系统提示信息添加到消息列表中
     *
     * @param gid          群id
     * @param newGroupname 新群名称
     */
    public static void addSystemInfo_groupNameChangedForLocalUser(Context context, String gid, String newGroupname) {
        // newGroupname is also passed as the group name, so the alarm entry created downstream
        // shows the new name.
        addSystemInfoData(context, gid, newGroupname, "你已将群名修改为\"" + newGroupname + "\""
                , 0L, false, false);
    }


    /**
     * 存放系统提示信息。
     *
     * @param context        上下文
     * @param groupId        对应的群ID
     * @param infoReceive    系统提示信息要加入的信息内容
     * @param receive_time   系统信息时间（0或负数表示使用当前时间）
     * @param showNotifaiton 是否为当前用户显示Android状态栏Notifaiton
     */
    public static void addSystemInfoData(Context context, String groupId, String groupName, String infoReceive, long receive_time, boolean showNotifaiton, boolean playPromtAudio) {
        // 放入系统消息
        addChatMessageData_incoming(context, groupId, groupName,
                MsgBody4Group.constructGroupSystenMsgBody(groupId, infoReceive),
                receive_time, showNotifaiton, playPromtAudio);
    }

    /**
     * 存放聊天信息到列表供聊天界面使用(收到聊天信息时触发显示逻辑).
     * <p>
     * 本地用户发出的消息记录则由{@link #addChatMessageData_outgoing(Context, String, Message)}负责。
     *
     * @param context        上下文
     * @param groupId        群id
     * @param groupName      群名称
     * @param content        聊天内容
     * @param receive_time   接收到消息的时间
     * @param showNotifaiton 是否为当前用户显示Android状态栏Notifaiton
     */
    public static void addChatMessageData_incoming(Context context, String groupId, String groupName, MsgBody4Group content,
                                                   long receive_time,
                                                   boolean showNotifaiton, boolean playPromtAudio) {
        // 放入缓存和数据库
        com.renvovan.rainbowchat.logic.chat_root.meta.Message cme = MessageExt.prepareChatMessageData_incoming(
                content.getF(), content.getNickName(), content.getM(), context,
                (receive_time <= 0 ? ToolKits.getTimeStamp() : receive_time), content.getTy());

        // 先将收到的这条消息显示在主界面上
        if (cme != null) {
            // If prepareChatMessageData_incoming returns null, nothing is stored, but the tone,
            // notification and alarm steps below still run.
            ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsMessagesProvider()
                    .putMessage(context, groupId, cme);
        }

        // 播放消息提示音
        if (playPromtAudio) {
            // The tone needs both the app-wide switch and this group's own switch on. The same
            // pair gates the notification below.
            if (PreferencesToolkits.isAPPMsgToneOpen(context) && PreferencesToolkits.isGroupMsgToneOpen(context, groupId))
                PromtHelper.messagePromt(context);
        }

        /** 发出Android通知栏消息通知  */
        // 当前正在前端群聊界面聊天的id
        String currentChattingGroupId = ActivityStackManager.getInstance().getApplication().getIMClientManager().getCurrentFrontGroupChattingGroupID();
        // 未开启“前端聊天界面”时才通告啦！
        boolean isGroupChattingNotification = (currentChattingGroupId == null || !currentChattingGroupId.equals(groupId));
        // The flag is true when no group chat is in front, or a different one is. For example,
        // with "g1" open and a message for "g2", it is true. The flag is reused below as 1/0 for
        // the alarm providers.
        if (isGroupChattingNotification) {
            /** 发出Android状态栏提示 */
            if (showNotifaiton) {
                // 用户已开启消息提示时才显示！
                if (PreferencesToolkits.isAPPMsgToneOpen(context) && PreferencesToolkits.isGroupMsgToneOpen(context, groupId)) {
                    /** 发出通知 */
                    NotificationPromptHelper.showAGroupChatMsgNotivication(context,
                            GroupEntity.isWorldChat(groupId), content.getTy(), content.getM(), content.getNickName(),
                            groupId, groupName);
                }
            }
        }

        // alarm
        if (GroupEntity.isWorldChat(groupId)) {
            // World-chat messages go to the separate BBS alarm slot instead of a per-group entry.
            ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().setBBSMsgAlarm(content, isGroupChattingNotification ? 1 : 0);
        } else {
            // This passes the raw receive_time argument, so a 0 from the system-info helpers
            // reaches the alarm unchanged, while the stored message received the resolved current
            // timestamp.
            ActivityStackManager.getInstance().getApplication().getIMClientManager().getAlarmsProvider().addAGroupChatMsgAlarm(content.getTy(), groupId, groupName
                    , content.getNickName()
                    , content.getM(), receive_time
                    , isGroupChattingNotification ? 1 : 0);
        }
    }

    /**
     * 存放本地用户发出的消息数据到列表供聊天界面使用.
     *
     * @param context 上下文
     * @param toGid   群id
     * @param cme     {@link Message}
     */
    public static Message addChatMessageData_outgoing(Context context, String toGid, Message cme) {
        // 放入缓存和数据库
        ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsMessagesProvider()
                .putMessage(context, toGid, cme);

        // Returns the same instance it was given, so callers can keep using it after storing.
        return cme;
    }
}
