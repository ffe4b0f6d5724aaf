/*
 * Base class for table wrappers: subclasses name their table, and the shared helpers here run
 * insert, query, update, delete and batched inserts through the MyDataBase singleton. The db field
 * is set only by open(), so open() must precede any of these calls. Each open() should be matched
 * by close() to keep the MyDataBase open count balanced.
 */
package com.renvovan.rainbowchat.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.Vector;

public abstract class TableRoot {
	protected Context context;
	protected MyDataBase db;

	public TableRoot(Context context) {
        this.context = context;
    }
	
	/**
	 * 返回本表的名称（数据库表）
	 */
	public abstract String getTableName();
	
	/**
	 * Returns -1 without inserting; a subclass must override it for insertRows to store anything.
	 */
	public  long insertRow(Vector v){
		return -1;
	};
	
	/** 批量插入时，每行数据通过Vector传入 */
	public void insertRows(Vector<Vector> rows){
		SQLiteDatabase sqlDB = db.getDb(true);
		sqlDB.beginTransaction();
		// If any insertRow throws, setTransactionSuccessful is skipped and endTransaction rolls
		// the whole batch back.
		try {
			for(Vector v : rows)
				insertRow(v);
			sqlDB.setTransactionSuccessful();
		} finally {
			sqlDB.endTransaction();
		}
	}
	/**
	 * 清空本表的数据（不包括删表动作，仅删除表中的数据）.
	 */
	public boolean deleteDatas(){
		SQLiteDatabase sqlDB = db.getDb(true);
		// Returns false when the table was already empty, since no rows were deleted.
		return sqlDB.delete(getTableName(), null, null) > 0;
	}
	
	/**
	 * 在指定的数据库表中插入一条数据，返回新记录的id，失败返回-1
	 */
	public long insert(String table, String nullColumnHack,
			ContentValues values){
		SQLiteDatabase sqlDB = db.getDb(true);
		return sqlDB.insert(table, nullColumnHack, values);
	}

	public void open() throws SQLException {
		db = MyDataBase.open(context);
	}

	public void close() {
		if(db!=null)
			db.close();
	}

	public Cursor query(String[] coloumns, String where) {
		// Reads use the readable database and pass no selection arguments, so the where text must
		// carry every value inline.
		return db.getDb(false).query(getTableName(),
				coloumns, where, null, null, null, null);
	}

	public long delete(String table, String where){
		SQLiteDatabase sqlDB = db.getDb(true);
		return sqlDB.delete(table, where, null);
	}

	public long update(String table, ContentValues v, String where){
		SQLiteDatabase sqlDB = db.getDb(true);
		return sqlDB.update(table, v, where, null);
	}
	
}
