/*
 * Stores string parameters as pid/pvalue text pairs in a single SQLite table, opened through a
 * private SQLiteOpenHelper. The low-level methods (insertData, deleteData, updateData,
 * fetchAllData, fetchData, FetchSomeData) all use the shared mSQLiteDatabase handle, so open()
 * must run before any of them. GetParam and SetParam wrap a whole open, query, write and close
 * cycle around one parameter. SetParam gives an upsert: it updates when the pid is found and
 * inserts otherwise.
 */
package com.ixvevex.hc12_c;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class MyParamAdapter {
	private static final String TAG = "MyParamAdapter";

	private static final int DB_VERSION = 1;
	private static final String DB_TABLE = "pa1";
	private static final String DB_NAME = "pa1";
	/**
	 * The schema has only the two text columns and no key or unique constraint, so nothing in the
	 * database itself stops two rows from sharing a pid.
	 */
	private static final String DB_CREATE = "create table " + DB_TABLE
	+ " (" + MyParamAdapter.P_ID + " text, " + MyParamAdapter.P_VALUE + " text  " + ")";


	private Context mContext = null;
	private SQLiteDatabase mSQLiteDatabase = null;
	private DatabaseHelper mDatabaseHelper = null;
	public static final String KEY_ID = "_id";
	public static final String P_ID = "pid";
	public static final String P_VALUE = "pvalue";
	private static class DatabaseHelper extends SQLiteOpenHelper
	{

		DatabaseHelper(Context context)
		{
			super(context, DB_NAME, null, DB_VERSION);
		}
		@Override
		public void onCreate(SQLiteDatabase db)
		{
			db.execSQL(DB_CREATE);
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Any version change drops the table and recreates it empty, so every stored parameter
			// is lost.
			db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
			onCreate(db);
		}

	}
	public MyParamAdapter(Context mContext)
	{
		this.mContext = mContext;
	}

	/**
	 * Sets up the handle that every data method below relies on; calling them before this throws a
	 * NullPointerException.
	 */
	public void open() throws SQLException
	{
		mDatabaseHelper = new DatabaseHelper(mContext);
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
	}
	/**
	 * Closes the helper's database, but mSQLiteDatabase still points at it, so open() must be
	 * called again before further use.
	 */
	public void close()
	{
		mDatabaseHelper.close();
	}
	public long insertData(String p_id, String pvalue)
	{
		ContentValues initialValues = new ContentValues();
		initialValues.put(P_ID, p_id);
		initialValues.put(P_VALUE, pvalue);
		// Returns the new row ID, or -1 if SQLite reports a failure.
		long lResult =  mSQLiteDatabase.insert(DB_TABLE, null, initialValues);
		return lResult;
	}
	public boolean deleteData(String pid)
	{
		// Removes every row with this pid and reports true if at least one was deleted.
		return mSQLiteDatabase.delete(DB_TABLE, P_ID + "=?", new String[] { pid }) > 0;
	}
	public Cursor fetchAllData()
	{
		return mSQLiteDatabase.query(DB_TABLE, new String[]
		                                                  {  P_ID, P_VALUE}, null, null, null, null, null);
	}
	public Cursor fetchData(String pid) throws SQLException
	{
		// The distinct flag collapses rows that repeat the same pid and value, and the cursor is
		// moved to its first row before it is returned.
		Cursor mCursor  =
			mSQLiteDatabase.query(true, DB_TABLE, new String[]
			                                                 {  P_ID, P_VALUE},
			                                                 P_ID + "=?",
			                                                 new String[] { pid },
			                                                 null,
			                                                 null,
			                                                 null,
			                                                 null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public boolean updateData(String pid, String pvalue)
	{
		ContentValues args = new ContentValues();
		args.put(P_VALUE, pvalue);
		// Changes every row that matches pid; false means no row matched and nothing was written.
		return mSQLiteDatabase.update(DB_TABLE, args, P_ID + "=?", new String[] { pid }) > 0;
	}


	public Cursor FetchSomeData() {

		// Raw SQL that repeats the table and column names literally, ordered by pid, so it must be
		// edited by hand if those constants change.
		String sSql = "SELECT pid, pvalue from pa1 order by pid";
		Cursor cur = mSQLiteDatabase.rawQuery(sSql, null);
		return cur;
	}
	/**
	 * Returns an empty string when the pid has no row; with duplicate rows, the value from the
	 * first row of the cursor is returned.
	 */
	public String GetParam(String ParamId) {
		String sResult = "";
		open();
		Cursor cur = fetchData(ParamId);
		int miCount = cur.getCount();
		if (miCount==0){
			// no data
		} else
		{
			List<String> fArray = new ArrayList<String>();

			cur.moveToFirst();
			int iValueIdx = cur.getColumnIndex(P_VALUE);

			sResult = cur.getString(iValueIdx);
		}
		cur.close();
		close();

		return sResult;
	}
	public void SetParam(String ParamId, String ParamValue) {

		open();
		// The row count picks the branch: 0 inserts a new row, and 1 or more updates all rows with
		// this pid.
		Cursor cur = fetchData(ParamId);
		int miCount = cur.getCount();
		if (miCount==0){
			// no data
			insertData(ParamId, ParamValue);
		} else
		{
			updateData(ParamId,ParamValue);
		}
		cur.close();
		close();
	}



}
