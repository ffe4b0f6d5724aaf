/*
 * Caches chat messages in the chat_msg SQLite table, per owning account and per conversation,
 * keeping about fifteen days of history. findHistory reads one conversation newest first and
 * rebuilds Message objects. insertHistory stores a message whose text is a String or null, and the
 * two delete methods clear either expired rows or a whole conversation. Conditions are built as
 * SQL strings with values quoted through escapeSql, and the instance is a lazily created
 * singleton.
 */
package com.renvovan.rainbowchat.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.selsatec.epc.common.util.CommonUtils;
import com.renvovan.rainbowchat.logic.chat_root.meta.Message;
import com.renvovan.rainbowchat.utils.ToolKits;

import java.util.ArrayList;

/**
 * 缓存的聊天记录类。
 * <p>
 * 此表仅作聊天缓存和历史记录之用。<br>
 */
public class ChatHistoryTable extends TableRoot {

    //**************************************缓存表对应的列名信息开始***************************************************
    /** 常量：一个不允许为空的ID */
    private static final String COLUMN_KEY_ID = "_id";
    /** 历史数据，所有者的id，以便多用户切换时的数据展示正确 */
    private static final String COLUMN_KEY_ACOUNT$UID = "_acount_uid";
    /** 一条聊天记录关联的目标UID（好友的UID或群聊统一Gid或世界频道统一Id） */
    public static final String COLUMN_KEY_UID = "_uid";
    /** 聊天记录的发送者id */
    public static final String COLUMN_KEY_SENDER_ID = "senderId";
    /** 聊天记录的发送者显示名 */
    public static final String COLUMN_KEY_SENDER_DISPLAY_NAME = "senderDisplayName";
    /** 聊天记录的发送时间 */
    public static final String COLUMN_KEY_DATE = "date";
    /** 聊天记录的类型 */
    public static final String COLUMN_KEY_MSG$TYPE = "msgType";
    /** 这条聊天消息的唯一指纹码 */
    public static final String COLUMN_FINGER$PRINT$OF$PROTOCAL = "finger_print_of_protocal";
    /** 聊天记录的聊天内容 */
    public static final String COLUMN_KEY_TEXT = "text";

    /** 数据更新时间 */
    public static final String COLUMN_KEY_UPDATE$TIME = "_update_time";
    //**************************************缓存表对应的列名信息结束***************************************************

    /** 缓存数据表对应的名字 */
    public static final String TABLE_NAME = "chat_msg";
    /** 通往操作此缓存表用的操作类单例入口 */
    private static ChatHistoryTable instance = null;

    /**
     * msgType is TEXT, so the numeric type is stored as a decimal string. _update_time is set by
     * SQLite on insert, and the fifteen-day window is measured on it, not on date.
     */
    public static final String DB_CREATE = "CREATE TABLE "+TABLE_NAME+" ( "
        + COLUMN_KEY_ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
        + COLUMN_KEY_ACOUNT$UID +" TEXT  ,"
        + COLUMN_KEY_UID +" TEXT  ,"
        + COLUMN_KEY_SENDER_ID +" TEXT,"
        + COLUMN_KEY_SENDER_DISPLAY_NAME +" TEXT,"
        + COLUMN_KEY_DATE +" INTEGER,"
        + COLUMN_KEY_MSG$TYPE +" TEXT,"
        + COLUMN_FINGER$PRINT$OF$PROTOCAL +" TEXT,"
        + COLUMN_KEY_TEXT +" TEXT,"
        + COLUMN_KEY_UPDATE$TIME +" TIMESTAMP default (datetime('now', 'localtime'))"
    +")";

    /**
     * 获取本表操作类的单例。
     *
     * @param context
     * @return
     */
    public static ChatHistoryTable getInstance(Context context) {
        // The first Context builds the instance; later arguments are ignored.
        if(instance == null)
            instance = new ChatHistoryTable(context);
        return instance;
    }

    private ChatHistoryTable(Context context) {
        super(context);
    }

    /** 【本sql操作方法仅供内部调用】 */
    private Cursor queryHistoryImpl(String acountUidOfOwner, String appendage){
        // The projection order fixes the cursor indexes read in findHistory: sender id, display
        // name, date, text, fingerprint, type.
        return query(new String[] {COLUMN_KEY_SENDER_ID, COLUMN_KEY_SENDER_DISPLAY_NAME, COLUMN_KEY_DATE, COLUMN_KEY_TEXT, COLUMN_FINGER$PRINT$OF$PROTOCAL, COLUMN_KEY_MSG$TYPE}
                , (COLUMN_KEY_ACOUNT$UID +"='"+ escapeSql(acountUidOfOwner) +"'")+(appendage==null?"":(" and "+appendage)));
    }

    /**
     * 查询最近15天内的聊天记录。
     *
     * @param acountUidOfOwner 方便多用户切换，从而保存不同的聊天和内容
     * @return
     */
    public ArrayList<Message> findHistory(String acountUidOfOwner, String currentChatUid){
        ArrayList<Message> returnValues = new ArrayList<Message>();

        // Selects this conversation's rows whose _update_time is later than fifteen days before
        // the date from ToolKits.getDate(), sorted by message date, newest first.
        Cursor c = queryHistoryImpl(acountUidOfOwner, (COLUMN_KEY_UID +"='"+escapeSql(currentChatUid)+"'")
                + " and "+(COLUMN_KEY_UPDATE$TIME +">datetime('"+ ToolKits.getDate() +"','-15 day') "
                + " order by "+ COLUMN_KEY_DATE +" desc"));
        c.moveToFirst();

        while (!c.isAfterLast()) {
            Message msg = new Message();

            msg.setSenderId(c.getString(0));
            msg.setSenderDisplayName(c.getString(1));
            msg.setDate(c.getLong(2));
            msg.setText(c.getString(3));
            msg.setFingerPrintOfProtocal(c.getString(4));
            // The type is parsed back from text, with -1 as the default argument.
            msg.setMsgType(CommonUtils.getIntValue(c.getString(5), -1));

            // Send and download state are not columns, so each loaded message gets these fixed
            // values.
            msg.setSendStatus(1);
            msg.setSendStatusSecondary(0);
            msg.getDownloadStatus().setStatus(0);

            returnValues.add(msg);

            c.moveToNext();
        }

        c.close();

        return returnValues;
    }


    /**
     * 插入一条聊天记录。
     *
     * @param acountUidOfOwner 方便多用户切换，从而保存不同的聊天和内容
     * @param chatCommunityUid
     * @param msg
     * @return -1表示未插入（消息为空或text类型不支持），否则返回数据库插入操作的结果
     */
    public long insertHistory(String acountUidOfOwner, String chatCommunityUid, Message msg){

        long result = -1;
        // Text is accepted only as null or a String because the column is TEXT. Any other object
        // is logged and -1 is returned, as it is for a null msg.
        if(msg != null && (msg.getText()==null || msg.getText() instanceof String))
            result = insertHistory(acountUidOfOwner, chatCommunityUid
                    , msg.getSenderId(), msg.getSenderDisplayName(), msg.getDate(), msg.getText(), String.valueOf(msg.getMsgType()), msg.getFingerPrintOfProtocal());
        else
            Log.w(ChatHistoryTable.class.getSimpleName(), "未知的text类型："+(msg == null ? null : msg.getText()));

        return result;
    }

    private long insertHistory(String acountUidOfOwner, String currentChatUid, String senderId
            , String senderDisplayName, long date, String text, String isComeMsg, String fingerPrintOfProtocal)
    {
        ContentValues initialValues = new ContentValues();

        initialValues.put(COLUMN_KEY_ACOUNT$UID, acountUidOfOwner);
        initialValues.put(COLUMN_KEY_UID, currentChatUid);
        initialValues.put(COLUMN_KEY_SENDER_ID, senderId);
        initialValues.put(COLUMN_KEY_SENDER_DISPLAY_NAME, senderDisplayName);
        initialValues.put(COLUMN_KEY_DATE, date);
        initialValues.put(COLUMN_KEY_TEXT, text);
        // The parameter named isComeMsg carries the message type string into msgType.
        initialValues.put(COLUMN_KEY_MSG$TYPE, isComeMsg);
        initialValues.put(COLUMN_FINGER$PRINT$OF$PROTOCAL, fingerPrintOfProtocal);

        return super.insert(TABLE_NAME, null, initialValues);
    }

    /**
     * 删除15天前的旧数据。
     *
     * @param acountUidOfOwner 方便多用户切换，从而保存不同的聊天和内容
     * @param currentChatUid 聊天双方时的对方uid或群聊时的聊天窗id
     * @return
     */
    public long deleteOldHistory(String acountUidOfOwner, String currentChatUid){
        // Uses <= on the same boundary where findHistory uses >, so a row is either still listed
        // or removable, never both.
        return super.delete(TABLE_NAME, (COLUMN_KEY_ACOUNT$UID +"='"+escapeSql(acountUidOfOwner)+"'")
                + " and "+(COLUMN_KEY_UID +"='"+ escapeSql(currentChatUid) +"'")
                + " and "+(COLUMN_KEY_UPDATE$TIME +"<=datetime('"+ ToolKits.getDate() +"','-15 day')"));
    }

    /**
     * 删除指定的数据记录。
     *
     * @param acountUidOfOwner 方便多用户切换，从而保存不同的聊天和内容
     * @param remoteUidOrChatCommunityUid chat（好友聊天）时的对方uid或chatCommunity(群聊或世界频道)聊天窗id
     * @return
     */
    public long deleteHistory(String acountUidOfOwner, String remoteUidOrChatCommunityUid){
        // Removes the whole conversation for this owner, whatever the age of its rows.
        return super.delete(TABLE_NAME, (COLUMN_KEY_ACOUNT$UID +"='"+escapeSql(acountUidOfOwner)+"'")
                + " and "+(COLUMN_KEY_UID +"='"+ escapeSql(remoteUidOrChatCommunityUid) +"'"));
    }

    /** 转义SQL字符串字面量中的单引号 */
    private static String escapeSql(String value){
        // Doubles each single quote so the value stays inside one SQL literal; null is returned as
        // null.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
