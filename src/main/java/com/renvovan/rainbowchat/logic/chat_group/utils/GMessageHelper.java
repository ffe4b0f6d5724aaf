package com.renvovan.rainbowchat.logic.chat_group.utils;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.welmenix.schoolunite.R;
import com.welmenix.sursoft.helper.ActivityStackManager;
import com.welmenix.sursoft.http.response.MyVotingBean;
import com.selsatec.android.widget.WidgetUtils;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.renvovan.rainbowchat.http.logic.dto.GroupEntity;
import com.renvovan.rainbowchat.im.dto.CMDBody4GroupNameChangedNotification;
import com.renvovan.rainbowchat.im.dto.CMDBody4MyselfBeInvitedGroupResponse;
import com.renvovan.rainbowchat.im.dto.MsgBody4Group;
import com.renvovan.rainbowchat.logic.alarm.AlarmsProvider;
import com.renvovan.rainbowchat.logic.chat_group.impl.GroupsProvider;
import com.renvovan.rainbowchat.logic.chat_root.meta.ContactMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.FileMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.LocationMeta;
import com.renvovan.rainbowchat.logic.chat_root.meta.MessageExt;
import com.renvovan.rainbowchat.network.im.SendDataHelper;

import java.util.Observable;
import java.util.Observer;

import net.renvovan.mobileimsdk.server.protocal.Protocal;

/**
 * 群聊数据构造辅助类（主要用于聊天消息的构造准备）。
 *
 * @see {@link MessageExt}
 */
public class GMessageHelper {
    private static final String TAG = "GMessageHelper";

    /**
     * 解析后台发给收到的群聊天消息。
     *
     * @param _aMessage 服务端发过来的群聊天消息
     * @return 解析后的{@link MsgBody4Group}对象
     */
    public static MsgBody4Group parseGroupChatMsg_SERVER$TO$B_Message(String _aMessage) {
        // The raw payload is printed in full. Gson returns null for null or empty input, and
        // throws on malformed JSON.
        System.out.println("!!!!!!收到服务端发过来的群聊聊天信息：" + _aMessage);
        return new Gson().fromJson(_aMessage, MsgBody4Group.class);
    }

    /**
     * 解析收到的be_invited群聊系统通知信息。
     *
     * @param _aMessage
     * @return
     */
    public static CMDBody4MyselfBeInvitedGroupResponse parseResponse4GroupSysCMD4MyselfBeInvited(String _aMessage) {
        System.out.println("!!!!!!收到服务端发过来的群聊指令be_invited：" + _aMessage);
        return new Gson().fromJson(_aMessage, CMDBody4MyselfBeInvitedGroupResponse.class);
    }

    /**
     * 解析收到的gname_changed群聊系统通知信息。
     *
     * @param _aMessage
     * @return
     */
    public static CMDBody4GroupNameChangedNotification parseResponse4GroupSysCMD4GroupNameChanged(String _aMessage) {
        System.out.println("!!!!!!收到服务端发过来的群聊指令gname_changed：" + _aMessage);
        return new Gson().fromJson(_aMessage, CMDBody4GroupNameChangedNotification.class);
    }


    /**
     * 发送普通文本消息。
     *
     * @param context
     * @param toGid           对方的id
     * @param message         要发送的消息内容
     * @param sucessObsExtra  成功时的要执行的回调观察者
     */
    public static void sendPlainTextMessageAsync(final Activity context, final String toGid, final String message, final Observer sucessObsExtra) {
        // The fingerprint is created before sending and reused for the local entry, so the packet
        // and the displayed message share one fingerprint.
        final String atuoGenFingerprint = Protocal.genFingerPrint();

        // 观察者：在发送成功后被调用
        Observer obs = new Observer() {
            // This runs from onPostExecute, on the main thread, and only after a send that
            // returned 0. A failed send adds no local text entry.
            public void update(Observable arg0, Object arg1) {
                /** 显示到聊天界面上 */
                com.renvovan.rainbowchat.logic.chat_root.meta.Message cme = MessageExt.createChatMsgEntity_OUTGO_TEXT(message, atuoGenFingerprint);
                GChatDataHelper.addChatMessageData_outgoing(context, toGid, cme);

                // 真正需要的逻辑让调用者处理
                if(sucessObsExtra != null) {
                    // The caller's observer always receives null for both arguments.
                    sucessObsExtra.update(null, null);
                }
            }
        };

        // 正式执行发送消息（类型0：文本）
        sendMessageAsync(context, toGid, 0, message, atuoGenFingerprint, obs);
    }

    /**
     * 发送图片消息。
     *
     * @param context
     * @param toGid           对方的id
     * @param imageFilePath   要发送的file路径
     * @param fingerPrint     此消息的指纹
     * @param sucessObsExtra  成功时的要执行的回调观察者
     */
    public static void sendImageMessageAsync(final Activity context, String toGid, String imageFilePath, String fingerPrint, final Observer sucessObsExtra) {
        // 观察者：在发送成功后被调用
        Observer obs = new Observer() {
            // Image sends add no local entry here; only the caller's observer runs. The caller
            // supplies the fingerprint, so it must match any entry the caller created.
            public void update(Observable arg0, Object arg1) {
                // 真正需要的逻辑让调用者处理
                if(sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };

        // 正式执行发送消息（类型1：图片）
        sendMessageAsync(context, toGid, 1, imageFilePath, fingerPrint, obs);
    }

    /**
     * 发送语音消息。
     *
     * @param context
     * @param toGid           对方的id
     * @param voiceFilePath   要发送的语音消息文件绝对路径
     * @param fingerPrint     此消息的指纹
     * @param sucessObsExtra  成功时的要执行的回调观察者
     */
    public static void sendVoiceMessageAsync(final Activity context, String toGid, String voiceFilePath, String fingerPrint, final Observer sucessObsExtra) {
        // 观察者：在发送成功后被调用
        Observer obs = new Observer() {
            // As with images, voice sends add no local entry here and rely on the caller's
            // fingerprint.
            public void update(Observable arg0, Object arg1) {
                // 真正需要的逻辑让调用者处理
                if(sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };

        // 正式执行发送消息（类型2：语音）
        sendMessageAsync(context, toGid, 2, voiceFilePath, fingerPrint, obs);
    }

    /**
     * 发送file消息。
     *
     * @param context
     * @param toGid           对方的id
     * @param content         要发送的文件信息
     * @param fingerPrint     此消息的指纹
     * @param sucessObsExtra  成功时的要执行的回调观察者
     */
    public static void sendFileMessageAsync(final Activity context, final String toGid, final FileMeta content, final String fingerPrint, final Observer sucessObsExtra) {
        // 观察者：在发送成功后被调用
        Observer obs = new Observer() {
            // File sends are serialized to JSON from FileMeta. The local entry is the caller's
            // responsibility.
            public void update(Observable arg0, Object arg1) {
                // 真正需要的逻辑让调用者处理
                if(sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };

        // 正式执行发送消息（类型5：文件）
        sendMessageAsync(context, toGid, 5, new Gson().toJson(content), fingerPrint, obs);
    }

    /**
     * 发送短视频消息。
     *
     * @param context
     * @param toGid           对方的id
     * @param content         {@link FileMeta}
     * @param fingerPrint     此消息的指纹
     * @param sucessObsExtra  成功时的要执行的回调观察者
     */
    public static void sendShortVideoMessageAsync(final Activity context, final String toGid, final FileMeta content, final String fingerPrint, final Observer sucessObsExtra) {
        // 观察者：在发送成功后被调用
        Observer obs = new Observer() {
            // Short videos also travel as FileMeta JSON, but under type 6 instead of 5.
            public void update(Observable arg0, Object arg1) {
                // 真正需要的逻辑让调用者处理
                if(sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };

        // 正式执行发送消息（类型6：短视频）
        sendMessageAsync(context, toGid, 6, new Gson().toJson(content), fingerPrint, obs);
    }

    /**
     * 发送名片消息。
     *
     * @param context
     * @param toGid           对方的id
     * @param contactMeta     名片数据
     * @param sucessObsExtra  成功时的要执行的回调观察者
     */
    public static void sendContactMessageAsync(final Activity context, final String toGid, final ContactMeta contactMeta, final Observer sucessObsExtra) {
        // 自动生成的指纹码
        final String atuoGenFingerprint = Protocal.genFingerPrint();

        // 观察者：在发送成功后被调用
        Observer obs = new Observer() {
            public void update(Observable arg0, Object arg1) {
                // 显示到聊天界面上
                com.renvovan.rainbowchat.logic.chat_root.meta.Message cme = MessageExt.createChatMsgEntity_OUTGO_CONTACT(contactMeta, atuoGenFingerprint);
                GChatDataHelper.addChatMessageData_outgoing(context, toGid, cme);

                // 真正需要的逻辑让调用者处理
                if(sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };

        // 正式执行发送消息（类型7：名片）
        sendMessageAsync(context, toGid, 7, new Gson().toJson(contactMeta), atuoGenFingerprint, obs);
    }

    /**
     * 发送投票消息。
     *
     * @param context
     * @param toGid           对方的id
     * @param vote            {@link MyVotingBean}
     * @param sucessObsExtra  成功时的要执行的回调观察者
     */
    public static void sendVoteMessageAsync(final Activity context, final String toGid, final MyVotingBean vote, final Observer sucessObsExtra) {
        // 自动生成的指纹码
        final String atuoGenFingerprint = Protocal.genFingerPrint();

        // 观察者：在发送成功后被调用
        Observer obs = new Observer() {
            public void update(Observable arg0, Object arg1) {
                // 显示到聊天界面上
                com.renvovan.rainbowchat.logic.chat_root.meta.Message cme = MessageExt.createChatMsgEntity_OUTGO_VOTE(vote, atuoGenFingerprint);
                // Votes are sent with message type 5, the same code used for files. The type alone
                // does not separate the two.
                GChatDataHelper.addChatMessageData_outgoing(context, toGid, cme);

                // 真正需要的逻辑让调用者处理
                if(sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };

        // 正式执行发送消息（投票以类型5发送）
        sendMessageAsync(context, toGid, 5, new Gson().toJson(vote), atuoGenFingerprint, obs);
    }

    /**
     * 发送位置消息。
     *
     * @param context
     * @param toGid           对方的id
     * @param locationMeta    位置数据
     * @param sucessObsExtra  成功时的要执行的回调观察者
     */
    public static void sendLocationMessageAsync(final Activity context, final String toGid, final LocationMeta locationMeta, final Observer sucessObsExtra) {
        // 自动生成的指纹码
        final String atuoGenFingerprint = Protocal.genFingerPrint();

        // 观察者：在发送成功后被调用
        Observer obs = new Observer() {
            public void update(Observable arg0, Object arg1) {
                // 显示到聊天界面上
                com.renvovan.rainbowchat.logic.chat_root.meta.Message cme = MessageExt.createChatMsgEntity_OUTGO_LOCATION(locationMeta, atuoGenFingerprint);
                // The location is serialized with Gson both here for display and below for
                // sending.
                GChatDataHelper.addChatMessageData_outgoing(context, toGid, cme);

                // 真正需要的逻辑让调用者处理
                if(sucessObsExtra != null) {
                    sucessObsExtra.update(null, null);
                }
            }
        };

        // 正式执行发送消息（类型8：位置）
        sendMessageAsync(context, toGid, 8, new Gson().toJson(locationMeta), atuoGenFingerprint, obs);
    }


    /**
     * <b>private</b> 真正发送消息封装方法，本类中所有sendXXXX()方法都调用这一个。
     *
     * @param context
     * @param toUserId        消息发给谁，就是对方的群id
     * @param message_type    消息类型
     * @param message         消息内容
     * @param fingerPrint     消息的指纹
     * @param sucessObs       成功时的要执行的回调观察者
     * @see #sendChatMessage(Context, int, String, String, String)
     */
    private static void sendMessageAsync(final Activity context, final String toUserId, final int message_type, final String message, final String fingerPrint, Observer sucessObs)
    {
        // A null or empty payload returns silently. No observer is called and no error is shown.
        if (message == null || message.length() <= 0)
            return;

        // The lookup happens on the calling thread, before the background task starts. For world
        // chat the entity may be null, and that is accepted.
        final GroupEntity currentChattingGe = ActivityStackManager.getInstance().getApplication().getIMClientManager().getGroupsProvider().getGroupInfoByGid(toUserId);
        // 提前检查一下是否还属于本群的一员，不是则提示
        {
            // 非公聊 且 未找到对应的群信息
            if(!GroupEntity.isWorldChat(toUserId) && currentChattingGe == null) {
                // This rejects non-world groups the local user is no longer in, before any network
                // work is done.
                ToastUtils.show("您已不在该群组中，无法发送消息哦！");
                return;
            }
        }

        // doInBackground runs off the main thread, and onPostExecute runs on the main thread. The
        // observer is handed over through execute's parameters.
        new AsyncTask<Object, Integer, Integer>() {
            // 发送成功后要通知的观察者（由execute参数传入）
            private Observer sucessObs = null;

            @Override
            protected Integer doInBackground(Object... params) {
                if (params != null) {
                    // A null observer arrives as a one-element array holding null, so params[0] is
                    // null rather than missing.
                    this.sucessObs = (Observer) params[0];
                }
                // 真正向网络发出消息
                return GMessageHelper.sendChatMessage(context, message_type, toUserId, message, fingerPrint);
            }

            @Override
            protected void onPostExecute(Integer code) {
                // Only 0 means success. Any other value is an error code from the send layer.
                if (code.intValue() == 0) {// 发送成功
                    // 通知观察者（在本方法被调用前设置的观察者）
                    if(this.sucessObs != null) {
                        this.sucessObs.update(null, null);
                    }

                    // For non-world groups the earlier check guarantees currentChattingGe is
                    // non-null, so getG_name is reached safely here.
                    if(!GroupEntity.isWorldChat(toUserId)) {
                        // 给自己的消息列表加一个消息预览
                        AlarmsProvider.addAGroupChatMsgAlarmForLocal(context, message_type, toUserId, currentChattingGe.getG_name(), message);
                    }
                } else {
                    // Failure only logs and shows a toast. The observer is not called, so no local
                    // entry is added for texts, contacts, votes or locations.
                    Log.e(TAG, "网络发送数据失败，错误码：code="+code);
                    WidgetUtils.showToast(context, context.getString(R.string.chat_message_send_error), WidgetUtils.ToastType.ERROR);
                }
            }
        }.execute(sucessObs);
    }

    /**
     * <b>private</b> 发送(普通/图片/语音/文件等)消息包裹封装方法，本类中sendXXXX()方法都调用这个.<br>
     * 该方法只做最简单的信息封装，然后调用真正的消息发送流程.
     *
     * @param context
     * @param msgType         消息类型
     * @param toGid           消息发给谁，就是对方的id
     * @param message         消息内容
     * @param fingerPrint     消息的指纹
     * @return 0表示发送信息成功，否则为服务器返回的错误码
     * @see #sendBBSChatMsg_A$TO$SERVER_Message(Context, MsgBody4Group, boolean, String)
     */
    private static int sendChatMessage(Context context, int msgType, String toGid, String message, String fingerPrint)
    {
        // Group chat messages are always sent with QoS enabled.
        return sendBBSChatMsg_A$TO$SERVER_Message(context, msgType, toGid, message, true, fingerPrint);
    }

    /**
     * <b>private</b> 给服务器发送群聊消息.
     *
     * @param context
     * @param msgType     消息类型
     * @param toGid       消息发给谁，就是对方的id
     * @param dataContent 消息内容
     * @param QoS         是否需要应答.
     * @param fingerPrint 消息的指纹
     * @return 0表示发送信息成功，否则为服务器返回的错误码
     * @see #sendBBSChatMsg_A$TO$SERVER_Message(Context, MsgBody4Group, boolean, String)
     */
    private static int sendBBSChatMsg_A$TO$SERVER_Message(Context context
            , int msgType
            , String toGid, String dataContent, boolean QoS, String fingerPrint)
    {
        // The body is built at send time in the background, using the current uid and group
        // nickname.
        return sendBBSChatMsg_A$TO$SERVER_Message(context, constructGroupChatMsgBodyForSend(context, msgType, toGid, dataContent), QoS, fingerPrint);
    }

    /**
     * <b>private</b> 给服务器发送群聊消息.
     *
     * @param groupMsgBody 消息对象
     * @param QoS         是否需要应答.
     * @param fingerPrint 消息的指纹
     * @return 0表示发送信息成功，否则为服务器返回的错误码
     */
    private static int sendBBSChatMsg_A$TO$SERVER_Message(Context context
            , MsgBody4Group groupMsgBody
            , boolean QoS, String fingerPrint)
    {
        // The whole body is sent as JSON text.
        String jsonData = new Gson().toJson(groupMsgBody);
        // 44：群聊消息的协议类型
        return sendMessage(context, jsonData, QoS, fingerPrint, 44);
    }

    /**
     * <b>private</b> 将消息发给服务器.
     *
     * @param context     上下文
     * @param message     消息文本内容
     * @param QoS         是本消息是否需要QoS支持
     * @param fp          消息的指纹
     * @param typeu       协议类型
     * @return 发送状态码：0表示发送成功，否则返回错误码
     */
    private static int sendMessage(Context context, String message, boolean QoS, String fp, int typeu)
    {
        // "0"是后台服务器的固定id
        return SendDataHelper.sendMessageImpl(context, "0", message, QoS, fp, typeu);
    }


    /**
     * 将即将要发出的聊天数据构造成约定好的协议消息内容。
     *
     * @param context
     * @param msgType     消息类型
     * @param toGid       消息发给谁，就是对方的id
     * @param dataContent 消息内容
     * @return
     */
    private static MsgBody4Group constructGroupChatMsgBodyForSend(Context context, int msgType, String toGid, String dataContent)
    {
        // The sender is the local user's uid, together with the nickname that user has in this
        // group.
        return MsgBody4Group.constructGroupChatMsgBody(msgType
                , ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo().getUser_uid()
                , GroupsProvider.getMyNickNameInGroupEx(context, toGid)
                , toGid
                , dataContent);

    }
}
