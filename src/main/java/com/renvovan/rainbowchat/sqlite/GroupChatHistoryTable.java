/*
 * Stores and reads group chat messages in the groupchat_msg SQLite table, keyed by the owning
 * account uid and the group id. insertHistory flattens a Message into columns, and findHistory
 * rebuilds Messages from rows whose local insert time falls within the last 15 days.
 * deleteOldHistory removes exactly the rows outside that window. Every query, insert and delete
 * goes through the TableRoot helpers, so open() must be called on the shared instance first.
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

public class GroupChatHistoryTable extends TableRoot {
	public static final String TABLE_NAME = "groupchat_msg";
    /** 表的主键字段 */
    private static final String COLUMN_KEY_ID = "_id";
    /** 本条群聊记录的所有者 */
    private static final String COLUMN_KEY_ACOUNT$UID = "_acount_uid";
    /** 本条群聊记录的群id */
    public static final String COLUMN_KEY_GID = "_gid";
    /** 本条群聊记录的发送人uid */
    public static final String COLUMN_KEY_UID = "senderId";
    /** 本条群聊记录的发送人昵称 */
    public static final String COLUMN_KEY_SENDER_DISPLAY_NAME = "senderDisplayName";
    /** 本条聊天消息的指纹 */
    public static final String COLUMN_FINGER$PRINT$OF$PROTOCAL = "finger_print_of_protocal";
    /** 本条群聊记录的消息类型 */
    public static final String COLUMN_KEY_MSG$TYPE = "msgType";
    /** 本条群聊记录的时间戳 */
    public static final String COLUMN_KEY_DATE = "date";
    /** 本条群聊记录的内容 */
    public static final String COLUMN_KEY_TEXT = "text";
    /** 本条群聊记录的本地时间（用于自动清除本地群聊历史记录的依据） */
    public static final String COLUMN_KEY_UPDATE$TIME = "_update_time";
    /** 数据库建表脚本 */
    public static final String DB_CREATE = "CREATE TABLE " + TABLE_NAME + " ( "
            + COLUMN_KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + COLUMN_KEY_ACOUNT$UID + " TEXT  ,"
            + COLUMN_KEY_GID + " TEXT ,"
            + COLUMN_KEY_UID + " TEXT ,"
            + COLUMN_KEY_SENDER_DISPLAY_NAME + " TEXT,"
            + COLUMN_KEY_DATE + " INTEGER,"
            + COLUMN_KEY_MSG$TYPE + " TEXT,"
            + COLUMN_FINGER$PRINT$OF$PROTOCAL + " TEXT,"
            + COLUMN_KEY_TEXT + " TEXT,"
            + COLUMN_KEY_UPDATE$TIME + " TIMESTAMP default (datetime('now', 'localtime')))";

    private static GroupChatHistoryTable instance = null;

    private GroupChatHistoryTable(Context ctx) {
        super(ctx);
    }

    /**
     * Creates the instance on the first call and returns that same object afterwards, keeping the
     * first Context it was given.
     */
    public static GroupChatHistoryTable getInstance(Context context) {
        if (instance == null) {
            instance = new GroupChatHistoryTable(context);
        }
        return instance;
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /** 转义SQL字符串字面量中的单引号 */
    private static String escapeSql(String value) {
        // Doubling each single quote keeps a value inside its quoted SQL literal, e.g. a gid of
        // ab'c becomes ab''c. A null value stays null and is then concatenated as the text null,
        // so the condition compares against the string 'null'.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Always restricts to the owner's rows and joins the caller's condition with and. The column
     * order here fixes the cursor indexes 0 to 5 that findHistory reads.
     */
    private Cursor queryHistoryImpl(String acountUidOfOwner, String condition) {
        String[] columns = new String[]{COLUMN_KEY_UID, COLUMN_KEY_SENDER_DISPLAY_NAME, COLUMN_KEY_DATE, COLUMN_KEY_TEXT, COLUMN_FINGER$PRINT$OF$PROTOCAL, COLUMN_KEY_MSG$TYPE};
        String where = COLUMN_KEY_ACOUNT$UID + "='" + escapeSql(acountUidOfOwner) + "'" + (condition == null ? "" : (" and " + condition));
        return query(columns, where);
    }

    public ArrayList<Message> findHistory(String acountUidOfOwner, String gid) {
        ArrayList<Message> paramList = new ArrayList<Message>();

        // The order by clause rides at the end of the where text, so the final clause is owner and
        // gid and update time after the cutoff, newest message date first. The cutoff is the date
        // from ToolKits.getDate() moved back 15 days by SQLite, so a row inserted 16 days earlier
        // is skipped while one from 14 days earlier is returned.
        String where = COLUMN_KEY_GID + "='" + escapeSql(gid) + "' and " + COLUMN_KEY_UPDATE$TIME + ">datetime('" + ToolKits.getDate() + "','-15 day')  order by date desc";
        Cursor c = queryHistoryImpl(acountUidOfOwner, where);

        // 开始处理结果集
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            Message cme = new Message();

            cme.setSenderId(c.getString(0));
            cme.setSenderDisplayName(c.getString(1));
            cme.setDate(c.getLong(2));
            cme.setText(c.getString(3));
            cme.setFingerPrintOfProtocal(c.getString(4));
            // msgType is stored as text, so it is parsed back to an int here, with -1 passed as
            // the second argument.
            cme.setMsgType(CommonUtils.getIntValue(c.getString(5), -1));

            // The table keeps no send or download status, so every row loaded from history gets
            // these same fixed values.
            cme.setSendStatus(1);
            cme.setSendStatusSecondary(0);
            cme.getDownloadStatus().setStatus(0);

            paramList.add(cme);
        }

        // An empty result gives an empty list, since the loop ends at once.
        c.close();

        return paramList;
    }

    /**
     * 插入一条群聊消息。
     *
     * @param acountUidOfOwner 本条群聊记录的所有者
     * @param gid              本条群聊记录的群id
     * @param cme              要插入的消息实体内容
     * @return 成功后插入的记录在本表中的id，否则返回-1
     * @see #insertHistory(String, String, String, String, long, String, String, String)
     */
    public long insertHistory(String acountUidOfOwner, String gid, Message cme) {
        // Text must be null or a String, because the column stores text; anything else, or a null
        // message, is logged and rejected with -1 before the database is touched.
        if (cme == null || (cme.getText() != null && !(cme.getText() instanceof String))) {
            Log.w(GroupChatHistoryTable.class.getSimpleName(), "未知的text类型：" + (cme == null ? null : cme.getText()));
            return -1;
        }

        // msgType is written as its decimal string, matching the TEXT column that findHistory
        // parses back.
        return insertHistory(acountUidOfOwner, gid, cme.getSenderId(), cme.getSenderDisplayName(), cme.getDate(), cme.getText(), String.valueOf(cme.getMsgType()), cme.getFingerPrintOfProtocal());
    }

    /**
     * 插入一条群聊消息。
     *
     * @param acountUidOfOwner 本条群聊消息的所有者id
     * @param gid              本条群聊消息所在群id
     * @param senderUid        本条群聊消息的发送者uid
     * @param displayName      本条群聊消息的发送者昵称
     * @param date             本条群聊消息的时间戳
     * @param text             本条群聊消息的文本内容
     * @param msgType          本条群聊消息的消息类型
     * @param fp               本条聊天消息的指纹
     * @return 成功后插入的记录在本表中的id，否则返回-1
     */
    private long insertHistory(String acountUidOfOwner, String gid, String senderUid, String displayName, long date, String text, String msgType, String fp) {
        // _id and _update_time are left out so SQLite fills them. _update_time is the local insert
        // time that the 15-day window is measured against, not the message's own date.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_KEY_ACOUNT$UID, acountUidOfOwner);
        cv.put(COLUMN_KEY_GID, gid);
        cv.put(COLUMN_KEY_UID, senderUid);
        cv.put(COLUMN_KEY_SENDER_DISPLAY_NAME, displayName);
        cv.put(COLUMN_KEY_DATE, date);
        cv.put(COLUMN_KEY_TEXT, text);
        cv.put(COLUMN_KEY_MSG$TYPE, msgType);
        cv.put(COLUMN_FINGER$PRINT$OF$PROTOCAL, fp);

        return insert(TABLE_NAME, null, cv);
    }

    /**
     * 删除指定群超过15天的本地聊天消息历史。
     */
    public long deleteOldHistory(String acountUidOfOwner, String gid) {
        // Uses <= against the same cutoff that findHistory compares with >, so each row of this
        // owner and group is either returned there or removed here, never both. Returns the number
        // of rows deleted.
        return delete(TABLE_NAME, COLUMN_KEY_ACOUNT$UID + "='" + escapeSql(acountUidOfOwner) + "' and " + COLUMN_KEY_GID + "='" + escapeSql(gid) + "' and " + COLUMN_KEY_UPDATE$TIME + "<=datetime('" + ToolKits.getDate() + "','-15 day')");
    }

    /**
     * 删除指定群的聊天消息本地历史。
     */
    public long deleteHistory(String acountUidOfOwner, String gid) {
        // Removes all rows for this owner and group regardless of age, returning the count
        // removed.
        return delete(TABLE_NAME, COLUMN_KEY_ACOUNT$UID + "='" + escapeSql(acountUidOfOwner) + "' and " + COLUMN_KEY_GID + "='" + escapeSql(gid) + "'");
    }
}
