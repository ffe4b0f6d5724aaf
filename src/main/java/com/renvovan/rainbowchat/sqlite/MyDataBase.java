/*
 * Manages one shared SQLiteOpenHelper for the rainbowchat_pro.db file and counts how many callers
 * hold it open. open() creates the instance on first use and raises the count; close() lowers it
 * and closes the helper only once the count reaches zero. The helper builds the chat_msg,
 * alarms_history and groupchat_msg tables on creation. On any version change it drops and
 * recreates them all, so stored history is lost on upgrade.
 */
package com.renvovan.rainbowchat.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MyDataBase {
	
	// 日志TAG
	public static final String TAG = "MyDataBase";
	// 数据库名
	private static final String DB_NAME = "rainbowchat_pro.db";
	// 数据库版本
	private static final int DB_VERSION = 10;
	

	/** 本DataBase的实现是基于此类的 */
	private DatabaseHelper mOpenHelper = null;
	/** 单例，本类实例持有者 */
	private static MyDataBase sInstance;
	/** 当前被打开的总次数（每次open加一，每次close减一） */
	private static int current = 0;

	// 单例
	private MyDataBase(Context context) {
		mOpenHelper = new DatabaseHelper(context);
    }

    // 单例
    public static synchronized MyDataBase open(Context ctx) {
        if (sInstance == null)
        	sInstance = new MyDataBase(ctx);
        // Each open must be paired with one close; the count keeps an early close from shutting
        // the database under another caller.
        current++;
        return sInstance;
    }

    // 单例
    public void close() {
    	synchronized (MyDataBase.class) {
    	// At zero the helper is closed and the singleton cleared, so the next open builds a fresh
    	// helper. The finally block resets the count to zero, so extra close calls cannot leave it
    	// negative.
    	if(--current <= 0)// 打开计数归零时才真正关闭
    	{
    		try
    		{
	    		if (sInstance != null) {
	    			mOpenHelper.close();
	    			sInstance=null;
	    		}
	    	}
	    	catch (Exception e)
	    	{
	    		Log.w(TAG, e);
	    	}
    		finally{
    			current = 0;
    		}
    	}
    			
    	}

        
    }
	
	public SQLiteOpenHelper getSQLiteOpenHelper()
    {
        return mOpenHelper;
    }
	public SQLiteDatabase getDb(boolean isWriteable){
		// The helper's getWritableDatabase and getReadableDatabase open or create the file on
		// first use and may run onCreate or onUpgrade at that point.
		return isWriteable? mOpenHelper.getWritableDatabase():mOpenHelper.getReadableDatabase();
	}

	/**
	 * SQLiteOpenHelper内部类实现
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {
		public DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.d(TAG, "Create Database.");
			
			MyDataBase.createAllTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.d(TAG, "Upgrade Database.");  
			
			// Dropping and then calling onCreate rebuilds the schema from scratch; dropAllTables
			// receives the version numbers but does not use them.
			MyDataBase.dropAllTables(db, oldVersion, newVersion);
			onCreate(db);
		}
	}

	/**
	 * 新建所有表
	 */
	public static void createAllTables(SQLiteDatabase db){
		// Each table created here must also be dropped in dropAllTables, or the recreate step in
		// onUpgrade fails on a table that already exists.
		Log.d(TAG, "新建数据库表结构.");

		// 建立聊天消息存储表（聊天消息）
		db.execSQL("CREATE TABLE chat_msg ( _id INTEGER PRIMARY KEY AUTOINCREMENT,_acount_uid TEXT  ,_uid TEXT  ,senderId TEXT,senderDisplayName TEXT,date INTEGER,msgType TEXT,finger_print_of_protocal TEXT,text TEXT,_update_time TIMESTAMP default (datetime('now', 'localtime')))");
		// 建立提醒消息存储表
		db.execSQL("CREATE TABLE alarms_history ( _id INTEGER PRIMARY KEY AUTOINCREMENT,_acount_uid TEXT  ,alarmType TEXT,dataId TEXT  ,title TEXT,alarm_content TEXT,date INTEGER,flag_num TEXT,extra_string1 TEXT,is_always_top TEXT,_update_time TIMESTAMP default (datetime('now', 'localtime')))");
		// 建立群聊消息存储表
		db.execSQL(GroupChatHistoryTable.DB_CREATE);
	}
	
	/**
	 * 删除所有的数据库表结构.　警告：将删除数据库中的所有表，所有数据将丢失！
	 */
	public static void dropAllTables(SQLiteDatabase db, int oldVersion, int newVersion){
		Log.d(TAG, "开始删除之前的数据库表结构.");
		
		// 注意：数据库中的所有表都应该在当前方法中被删除掉!
		
		// 删除聊天消息存储表（聊天消息）
		db.execSQL("DROP TABLE IF EXISTS chat_msg");
		// 删除提醒消息存储表
		db.execSQL("DROP TABLE IF EXISTS alarms_history");
		// 删除群聊消息存储表
		db.execSQL("DROP TABLE IF EXISTS " + GroupChatHistoryTable.TABLE_NAME);
	}
}
