/*
 * Keeps a small SQLite history of connection entries in table qq of database his1. Each row holds
 * the text fields mid, ip, pass, port and port2 plus an autoincrement _id. open must be called
 * before any other method, since it creates the helper and the writable handle they all use, and
 * close releases them. Every insert trims the table to its five newest rows, and UpdateIpData
 * either updates the rows matching a mid and ip pair or inserts a new one. Cursors returned by the
 * fetch methods stay open for the caller to close.
 */
package com.ixvevex.hc12_c;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDataBaseAdapter {

    public static final String KEY_ID = "_id";
    public static final String KEY_MID = "mid";
    public static final String KEY_IP = "ip";
    public static final String KEY_PASS = "pass";
    public static final String KEY_PORT = "port";
    public static final String KEY_PORT2 = "port2";
    
     
    private static final String TAG = "MyDataBaseAdapter";


    private static final String DB_NAME = "his1";
    private static final String DB_TABLE = "qq";
    private static final int DB_VERSION = 1;

    /**
     * Every column except _id is text, so ports are stored as strings. The autoincrement _id keeps
     * ids rising, which the trimming and FetchSomeData rely on to find the newest rows.
     */
    private static final String DB_CREATE =
        "create table "+ 
        DB_TABLE +
        " (" +
        KEY_ID +
        " integer primary key autoincrement,"+
        KEY_MID +
        " text, " +
        KEY_IP +
        " text, " +
        KEY_PASS +
        " text, " +
        KEY_PORT +
        " text, " +
        KEY_PORT2 +
        " text " +
        " )";



    private Context mContext =null;


    /**
     * Null until open runs; every query, insert, update and delete goes through it.
     */
    private SQLiteDatabase       mSQLiteDatabase = null;
    private DatabaseHelper mDatabaseHelper =null;

 
    public MyDataBaseAdapter(Context context) {
        this.mContext = context;
    }
   
  
    /**
     * getWritableDatabase creates the file and runs DatabaseHelper.onCreate the first time, and it
     * throws if the database cannot be opened.
     */
    public void open() throws SQLException
    {
        mDatabaseHelper = new DatabaseHelper(mContext);
        mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
    }

    /**
     * Closes through the helper, so open must have run first.
     */
    public void close()
    {
        mDatabaseHelper.close();
    }
    
    /**
     * Returns the new row id, or -1 if SQLite rejects the insert. ClearHistoryData then runs, so a
     * sixth row pushes the oldest one out.
     */
    public long insertData( long rowId, String mid, String ip, String pass, String port, String port2 ) 
    {
        long lResult ;
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_MID, mid);
        initialValues.put(KEY_IP, ip);
        initialValues.put(KEY_PASS, pass); 
        initialValues.put(KEY_PORT, port); 
        initialValues.put(KEY_PORT2, port2);  

        lResult = mSQLiteDatabase.insert(DB_TABLE, null, initialValues);
        ClearHistoryData();
        return lResult;
    }
 
    public boolean deleteData(long rowId) 
    {
        // The id is concatenated into the where clause. Returns true when at least one row was
        // removed, and false for an id that does not exist.
        return mSQLiteDatabase.delete(DB_TABLE, KEY_ID + "=" + rowId, null) > 0;
    }
  
    public Cursor fetchAllData() 
    {
        // Returns every row with the six columns in the listed order and no sort applied.
        return mSQLiteDatabase.query(DB_TABLE,
        		new String[] {KEY_ID,KEY_MID,KEY_IP,KEY_PASS,KEY_PORT,KEY_PORT2},null, null, null, null, null);
    }
  
    public Cursor fetchData(long rowId) throws SQLException
    {
        // Runs a distinct query for one _id. When no row matches, moveToFirst returns false and
        // the cursor is empty, so callers should check getCount before reading.
        Cursor mCursor = mSQLiteDatabase.query(true, DB_TABLE,  
                                                new String[] {KEY_ID,KEY_MID,KEY_IP,KEY_PASS,KEY_PORT,KEY_PORT2} ,
                                                 KEY_ID + "=" + rowId, null,
                                                 null, null, null, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }
      
    public boolean updateData( long rowId, String mid, String ip, String pass, String port, String port2  ) 
    {
        ContentValues args = new ContentValues();
        args.put(KEY_MID, mid);
        args.put(KEY_IP, ip);
        args.put(KEY_PASS, pass); 
        args.put(KEY_PORT, port); 
        args.put(KEY_PORT2, port2);  

        // Overwrites all five text columns of the row with that _id, and returns true only if such
        // a row existed.
        return mSQLiteDatabase.update(DB_TABLE, args, KEY_ID + "=" + rowId, null) > 0;
    }
    
    /**
     * Counts rows whose mid and ip both equal the given values, binding them as query arguments.
     * Returns true for one or more matches, and closes its cursor before returning.
     */
    public boolean FindIpData( String Id, String Ip ) 
    { 
    	String sSql = "SELECT " + KEY_ID + ", " + KEY_MID + ", " + KEY_IP + ", " + 
    			KEY_PASS + ", " + KEY_PORT + ", " + KEY_PORT2  + " from " + DB_TABLE + " where " + KEY_MID + " = ? and " + KEY_IP + "=?";
        Cursor cur = mSQLiteDatabase.rawQuery(sSql, new String[] {String.valueOf(Id), String.valueOf(Ip)});
        cur.moveToFirst();        
        int iRecno = cur.getCount();          
        cur.close();
        if (iRecno >0 )
        	return true;
        else
        	return false;
    }
    public boolean UpdateIpData( String mid, String ip, String pass, String port, String port2 ) 
    { 
    	boolean boRet = false; 
    	// For an existing pair, only pass, port and port2 change, on every row with that mid and
    	// ip, and the result is true if any row was updated. For a new pair, a row is inserted,
    	// which also trims the history, and the result is true regardless of the insert's outcome.
    	if (FindIpData(mid,ip)) {  
            ContentValues args = new ContentValues(); 
            args.put(KEY_PASS, pass); 
            args.put(KEY_PORT, port); 
            args.put(KEY_PORT2, port2);   
            boRet = mSQLiteDatabase.update(DB_TABLE, args, KEY_MID + "=? and " + KEY_IP + "=?",
                    new String[] {String.valueOf(mid), String.valueOf(ip)})  > 0 ;  
    	}
    	else {
    		insertData(0,mid,ip,pass,port,port2); 
    		boRet = true;
    	}
    	return boRet;
    }
    
    public Cursor FetchSomeData( ) 
    {  
        // Returns the five newest rows by descending _id, newest first, or fewer when the table
        // holds fewer.
        String strSql = "SELECT " +
                KEY_ID +
                ", " +
                KEY_MID +
                ", " +
                KEY_IP +
                ", " +
                KEY_PASS +
                ", " +
                KEY_PORT +
                ", " +
                KEY_PORT2  +
                " from " + DB_TABLE + 
                " order by " + KEY_ID + " desc limit 5"; 

        Cursor cur = mSQLiteDatabase.rawQuery(strSql, null);
        return cur;
    }
    /**
     * Deletes every row older than the fifth newest. With ids 1 to 7, the first query returns 7,
     * 6, 5, 4, 3; the last of these, 3, is the cut-off, and ids 1 and 2 are deleted one at a time
     * through deleteData. With five rows or fewer, nothing is deleted.
     */
    public void ClearHistoryData(  ) 
    {  
        String strSql = "SELECT " +
                KEY_ID +  
                " from " + DB_TABLE +   
                " order by " + KEY_ID + " desc limit 5"; 

        Cursor cur = mSQLiteDatabase.rawQuery(strSql, new String[]{});
        int iRecno = cur.getCount();          
        // The query holds the five newest rows at most; once it is full, the fifth newest marks
        // where the older rows begin.
        if (iRecno >= 5 ) {  
           cur.moveToLast(); 
           int iRowID = cur.getInt(cur.getColumnIndex(KEY_ID));  
        
           strSql = "SELECT " +
                   KEY_ID +  
                   " from " + DB_TABLE +   
                   " where " + KEY_ID + "<?"; 
           // The first cursor is closed before its variable is reused for the second query.
           cur.close();
           cur = mSQLiteDatabase.rawQuery(strSql, new String[]{String.valueOf(iRowID)});
           for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {  
               iRowID = cur.getInt(cur.getColumnIndex(KEY_ID));
               deleteData( iRowID);
           } 
        } // end if >= 5
        cur.close();
    }

   
    private static class DatabaseHelper extends SQLiteOpenHelper
    {
        DatabaseHelper(Context context) 
        {
            // Opens or creates his1 at version DB_VERSION. Raising that number makes the next open
            // run onUpgrade.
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
            // Drops and recreates the table on any version change, so all stored history is lost.
            db.execSQL("DROP TABLE IF EXISTS " + DB_TABLE);
            onCreate(db);
        }
        
    }
}
