/*
 * Stores alarm-style notices such as friend requests and system messages in the alarms_history
 * SQLite table, kept separately for each logged-in account. Each read and write method first looks
 * up the local user through the IM client manager. With no user it returns an empty list, -1 or 0;
 * otherwise it builds an SQL condition on _acount_uid plus, for writes, alarmType and dataId. Rows
 * are identified by that owner-type-dataId triple rather than by _id, and string values placed in
 * conditions go through escapeSql. Access goes through a lazily created singleton.
 */
package com.renvovan.rainbowchat.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.welmenix.sursoft.helper.ActivityStackManager;
import com.selsatec.epc.common.util.CommonUtils;
import com.renvovan.rainbowchat.http.logic.dto.RosterElementEntity;
import com.renvovan.rainbowchat.logic.alarm.meta.AlarmDto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 通知栏消息栏信息（好友请求、系统消息等）
 */
public class AlarmsHistoryTable extends TableRoot {

    private static final String TAG = AlarmsHistoryTable.class.getSimpleName();

    //**************************************缓存表对应的列名信息开始***************************************************
    /** 一个不允许为空的ID，这个是数据库表的默认要求 */
    private static final String COLUMN_KEY_ID = "_id";
    /** 历史数据，所有者的id，以便多用户切换时的数据展示正确 */
    private static final String COLUMN_KEY_ACOUNT$UID = "_acount_uid";
    /** 一条警告数据（好友请求、系统消息等）的编号 */
    public static final String COLUMN_KEY_DATA$ID = "dataId";
    /** 警告数据类型，用于区分是好友请求还是普通系统消息或其它自定义的警告数据 */
    public static final String COLUMN_KEY_ALARM$TYPE = "alarmType";
    /** 警告的标题 */
    public static final String COLUMN_KEY_TITLE = "title";
    /** 警告标题的内容 */
    public static final String COLUMN_ALARM$CONTENT = "alarm_content";
    /** 警告事件的时间 */
    public static final String COLUMN_DATE = "date";
    /** 警告标识数字（可理解为一个状态码或一个标志，字符串类型） */
    public static final String COLUMN_FLAG$NUM = "flag_num";
    /** 警告数据关联的附加文本数据（注意：具体使用时可能可为空） */
    public static final String COLUMN_EXTRA$STRING1 = "extra_string1";
    /** 是否置顶此条消息记录的显示 */
    public static final String COLUMN_IS$ALWAYS$TOP = "is_always_top";

    /** 数据更新时间 */
    private static final String COLUMN_KEY_UPDATE$TIME = "_update_time";
    /** 数据更新时间字段的默认值函数（本地日期及时间） */
    public static final String DEFAULT_UPDATE_TIME_FUNCTION = "(datetime('now', 'localtime'))";
    /** 数据更新时间的输出格式 */
    public static final String UPDATE_TIME_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
    //**************************************缓存表对应的列名信息结束***************************************************

    /** 缓存数据表对应的名字 */
    public static final String TABLE_NAME = "alarms_history";
    /** 通往操作此缓存表用的操作类单例入口 */
    private static AlarmsHistoryTable instance = null;

    /**
     * alarmType and is_always_top are TEXT columns, so types are stored as decimal strings and the
     * top flag as "1" or NULL. SQLite fills _update_time only when an insert omits it.
     */
    public static final String DB_CREATE = "CREATE TABLE "+TABLE_NAME+" ( "
        + COLUMN_KEY_ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"
        + COLUMN_KEY_ACOUNT$UID +" TEXT  ,"
        + COLUMN_KEY_ALARM$TYPE +" TEXT,"
        + COLUMN_KEY_DATA$ID +" TEXT  ,"
        + COLUMN_KEY_TITLE +" TEXT,"
        + COLUMN_ALARM$CONTENT +" TEXT,"
        + COLUMN_DATE +" INTEGER,"
        + COLUMN_FLAG$NUM +" TEXT,"
        + COLUMN_EXTRA$STRING1 +" TEXT,"
        + COLUMN_IS$ALWAYS$TOP +" TEXT,"
        + COLUMN_KEY_UPDATE$TIME +" TIMESTAMP default "+DEFAULT_UPDATE_TIME_FUNCTION
    +")";

    /**
     * 获取本表操作类的单例。
     *
     * @param context
     * @return
     */
    public static AlarmsHistoryTable getInstance(Context context) {
        // The first caller's Context builds the instance; Context arguments on later calls are
        // ignored.
        if(instance == null)
            instance = new AlarmsHistoryTable(context);
        return instance;
    }

    private AlarmsHistoryTable(Context context) {
        super(context);
    }

    /** 【本sql操作方法仅供内部调用】 */
    private Cursor queryHistoryImpl(String acountUidOfOwner, String appendage){
        // The projection order fixes the cursor indexes used in findHistory, from 0 (alarmType) to
        // 7 (is_always_top). A non-null appendage is joined with "and" after the owner filter, so
        // it must be a condition, optionally followed by an order by.
        return query(new String[] {COLUMN_KEY_ALARM$TYPE, COLUMN_KEY_DATA$ID, COLUMN_KEY_TITLE, COLUMN_ALARM$CONTENT, COLUMN_DATE, COLUMN_FLAG$NUM, COLUMN_EXTRA$STRING1, COLUMN_IS$ALWAYS$TOP}
                , (COLUMN_KEY_ACOUNT$UID +"='"+ escapeSql(acountUidOfOwner) +"'")+(appendage==null?"":(" and "+appendage)));
    }

    // 查询警告记录的类型：①有置顶、②无置顶、③不论有无置顶都要
    public enum FindHistotyType{OnlyAlwaysTopRecords, OnlyNotAlwaysTopRecords, IncludeAll}

    public ArrayList<AlarmDto> findHistory(FindHistotyType type){
        ArrayList<AlarmDto> returnValues = new ArrayList<AlarmDto>();

        RosterElementEntity local_user = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
        if(local_user == null)
            return returnValues;
        String local_uid = local_user.getUser_uid();

        String appendage;
        switch (type){
            // The update methods write the top flag only as "1" or NULL, so "is not null" selects
            // pinned rows. Rows straight from insertHistory have no flag and count as not pinned.
            case OnlyAlwaysTopRecords  : appendage = (" "+ COLUMN_IS$ALWAYS$TOP +" is not null order by "+ COLUMN_DATE +" asc"); break;
            case OnlyNotAlwaysTopRecords  : appendage = (" "+ COLUMN_IS$ALWAYS$TOP +" is null order by "+ COLUMN_DATE +" asc"); break;
            // 1=1 keeps the leading "and" valid when no extra filter is wanted; each enum branch
            // sorts oldest first by event date.
            case IncludeAll  : appendage = (" 1=1 order by "+ COLUMN_DATE +" asc"); break;
            default: appendage = "";
        }

        Cursor c = queryHistoryImpl(local_uid, appendage);
        // On an empty result the cursor is already after the last row, so the loop never runs and
        // an empty list is returned.
        c.moveToFirst();

        while (!c.isAfterLast()) {
            // A row that fails to map is logged and skipped; moveToNext sits outside the try, so
            // one bad row cannot stall the loop.
            try
            {
                AlarmDto dto = new AlarmDto();
                // The type text is turned back into an int, with 0 as the default argument to
                // CommonUtils.getIntValue.
                dto.setAlarmType(CommonUtils.getIntValue(c.getString(0), 0));               //"alarmType"
                dto.setDataId(c.getString(1));                  //"dataId"
                dto.setTitle(c.getString(2));                   //"title"
                dto.setAlarmContent(c.getString(3));            //"alarm_content"
                dto.setDate(c.getLong(4));                      //"date"
                dto.setFlagNum(c.getString(5));                 //"flag_num"
                dto.setExtraString1(c.getString(6));            //"extra_string1"
                // Only the exact text "1" counts as pinned; NULL or any other value gives false.
                dto.setAlwaysTop("1".equals(c.getString(7))); //"is_always_top"

                returnValues.add(dto);

                Log.i(TAG, dto.toString());
            }
            catch (Exception e)
            {
                Log.e(TAG, e.getMessage(), e);
            }

            c.moveToNext();
        }

        c.close();

        return returnValues;
    }


    /**
     * 将一条警告信息插入到警告表中。
     *
     * @param history
     * @return -1表示未插入（无本地用户或数据为空），否则返回数据库插入操作的结果
     */
    public long insertHistory(AlarmDto history){
        long resultId = -1;

        RosterElementEntity local_user = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
        if(local_user == null)
            return resultId;
        String local_uid = local_user.getUser_uid();

        // A null dto leaves -1. is_always_top is not written, so a new row starts unpinned, and
        // its update time comes from the column default.
        if(history != null)
            resultId = insertHistory(local_uid, String.valueOf(history.getAlarmType()), history.getDataId(), history.getTitle(), history.getAlarmContent()
                , history.getDate(), history.getFlagNum(), history.getExtraString1());

        return resultId;
    }

    /**
     * Returns TableRoot.insert's result. Nothing checks for an existing row with the same owner,
     * type and dataId, so inserting twice stores two rows, and later updates and deletes match
     * both.
     */
    private long insertHistory(String acountUidOfOwner, String alarmType, String dataId
            , String title, String content, long date, String flagNum, String extraString1)
    {
        ContentValues initialValues = new ContentValues();

        initialValues.put(COLUMN_KEY_ACOUNT$UID, acountUidOfOwner);
        initialValues.put(COLUMN_KEY_ALARM$TYPE, alarmType);
        initialValues.put(COLUMN_KEY_DATA$ID, dataId);

        initialValues.put(COLUMN_KEY_TITLE, title);
        initialValues.put(COLUMN_ALARM$CONTENT, content);
        initialValues.put(COLUMN_DATE, date);
        initialValues.put(COLUMN_FLAG$NUM, flagNum);
        initialValues.put(COLUMN_EXTRA$STRING1, extraString1);

        return super.insert(TABLE_NAME, null, initialValues);
    }


    /**
     * 修改警告表中的一条警告信息。
     *
     * @param history
     * @return -1表示未更新（无本地用户或数据为空），否则返回数据库更新操作的结果
     */
    public long updateHistory(AlarmDto history){
        long resultId = -1;

        RosterElementEntity local_user = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
        if(local_user == null)
            return resultId;
        String local_uid = local_user.getUser_uid();

        // The int alarm type is passed through String.valueOf, matching how insertHistory stored
        // it; e.g. type 3 matches the text '3'.
        if(history != null)
            resultId = updateHistory(local_uid, history.getTitle(), history.getAlarmContent()
                    , history.getDate(), history.getFlagNum(), history.getExtraString1(), history.isAlwaysTop(), String.valueOf(history.getAlarmType()), history.getDataId());

        return resultId;
    }

    private long updateHistory(String acountUidOfOwner
            , String newtitle, String newmsgContent, long newdate, String newflagNum, String newextraString1, boolean isAlwaysTop
            , String messageType, String dataId
    ) {

        ContentValues args = new ContentValues();

        args.put(COLUMN_KEY_TITLE, newtitle);
        args.put(COLUMN_ALARM$CONTENT, newmsgContent);
        args.put(COLUMN_DATE, newdate);
        args.put(COLUMN_FLAG$NUM, newflagNum);
        args.put(COLUMN_EXTRA$STRING1, newextraString1);
        // Every full update rewrites the top flag, so a dto with isAlwaysTop false clears an
        // existing pin.
        args.put(COLUMN_IS$ALWAYS$TOP, (isAlwaysTop?"1":null));
        // Set by hand because the SQL default applies only on insert; the pattern gives the same
        // text layout as datetime('now','localtime').
        args.put(COLUMN_KEY_UPDATE$TIME, new SimpleDateFormat(UPDATE_TIME_DATE_PATTERN).format(new Date()));

        // Returns what TableRoot.update reports for the rows matching the owner, type and dataId
        // condition.
        return super.update(TABLE_NAME, args, constructUpdateCondition(acountUidOfOwner, messageType, dataId));
    }

    /**
     * 构造按所有者、警告类型和数据编号定位一条记录的条件。
     * */
    private String constructUpdateCondition(String acountUidOfOwner, String alarmType, String dataId){
        // Each value is quoted after escapeSql, e.g. owner a'b becomes _acount_uid='a''b'. A null
        // value is concatenated as the text null inside the quotes.
        return (COLUMN_KEY_ACOUNT$UID +"='"+escapeSql(acountUidOfOwner)+"'")
                + " and "+(COLUMN_KEY_ALARM$TYPE +"='"+escapeSql(alarmType)+"'")
                + " and "+(COLUMN_KEY_DATA$ID +"='"+escapeSql(dataId)+"'");
    }

    /**
     * 修改一条警告信息在警告表中的置顶状态。
     *
     * @param history
     * @return -1表示未更新（无本地用户或数据为空），否则返回数据库更新操作的结果
     */
    public long updateAlwaysTop(AlarmDto history){
        long resultId = -1;

        RosterElementEntity local_user = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
        if(local_user == null)
            return resultId;
        String local_uid = local_user.getUser_uid();

        if(history != null)
            resultId = updateAlwaysTop(local_uid, history.isAlwaysTop(), String.valueOf(history.getAlarmType())
                    , history.getDataId());

        return resultId;
    }

    /**
     * Changes only the flag and the update time; title, content and date stay as stored.
     */
    private long updateAlwaysTop(String acountUidOfOwner, boolean isAlwaysTop, String messageType, String dataId) {

        ContentValues args = new ContentValues();

        args.put(COLUMN_IS$ALWAYS$TOP, (isAlwaysTop?"1":null));
        args.put(COLUMN_KEY_UPDATE$TIME, new SimpleDateFormat(UPDATE_TIME_DATE_PATTERN).format(new Date()));

        return super.update(TABLE_NAME, args, constructUpdateCondition(acountUidOfOwner, messageType, dataId));
    }


    /**
     * 单点（只删除此用户）删除一条警告信息。
     *
     **/
    public long deleteHistory(int alarmType, String dataId){
        // Starts at 0 rather than -1, so without a local user the caller gets 0.
        long resultId = 0;

        RosterElementEntity local_user = ActivityStackManager.getInstance().getApplication().getIMClientManager().getLocalUserInfo();
        if(local_user == null)
            return resultId;
        String local_uid = local_user.getUser_uid();

        // alarmType is an int placed straight inside quotes, e.g. 5 gives alarmType='5', the same
        // text String.valueOf produced on insert.
        resultId = super.delete(TABLE_NAME, (COLUMN_KEY_ACOUNT$UID +"='"+escapeSql(local_uid)+"'")
                + " and "+(COLUMN_KEY_ALARM$TYPE +"='"+alarmType+"'")
                + " and "+(COLUMN_KEY_DATA$ID +"='"+escapeSql(dataId)+"'")
            );

        return resultId;
    }

    /** 转义SQL字符串字面量中的单引号 */
    private static String escapeSql(String value){
        // Doubles each single quote so the value stays inside one SQL string literal; null is
        // returned as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * The same name is used in DB_CREATE and in the explicit insert, update and delete calls.
     */
    @Override
    public String getTableName() {
        return TABLE_NAME;
    }
}
