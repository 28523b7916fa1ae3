/*
 * Keeps a local SQLite database named "chat" with four tables: characters, chat rooms, messages
 * and ads. Each data method builds the open helper if needed, opens the database, runs one
 * statement, and closes the cursor or database in its finally block. Exceptions raised inside the
 * queries are caught and dropped, so a failure appears as an empty or partial list, a zero, or a
 * write that did not happen. A room row names its peer by otherIdx, while a message names its room
 * by the room's own idx. Storing a message also copies its text into that room's last_talk, and an
 * ad message first writes a t_ad row and keeps that row's id in ad_idx.
 */
package com.jy.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public class InterLocalDB {
	private Context mContext = null;
	/**
	 * Created lazily by whichever data method runs first after construction or destroy; every
	 * method checks it for null before use.
	 */
	private SqlLite_Db mSqlLite = null;
	/**
	 * Reassigned by every data method. Most of them close it in finally, and the helper reopens it
	 * on the next get call.
	 */
	private SQLiteDatabase mDatabase = null;
	/**
	 * Shared by the read methods: each one overwrites it with its own result and closes it in
	 * finally, so no open cursor outlives a read call.
	 */
	private Cursor mCursor = null; 
	

	/**
	 * Only stores the context; no database work happens until the first data method is called.
	 */
	public InterLocalDB(Context context){
		mContext = context;
	}
	
	/**
	 * Opens the database named "chat" at version 1.
	 */
	public class SqlLite_Db extends SQLiteOpenHelper{
		public SqlLite_Db(Context context) {
			super(context, "chat",null,1);
		}
		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the "chat" database does not exist yet, so editing these statements
			// does not change tables already on a device. get_character and get_room read columns
			// by position, so they depend on the column order written here.
			db.execSQL("CREATE TABLE t_char (idx INTEGER PRIMARY KEY,name VARCHAR(20),price INTEGER DEFAULT 0,image VARCHAR(500),bigImage VARCHAR(500),gender INTEGER,talk VARCHAR(100),uploader VARCHAR(100),status VARCHAR(100),str VARCHAR(200));");
			db.execSQL("CREATE TABLE t_room (idx INTEGER PRIMARY KEY AUTOINCREMENT,thumbnail VARCHAR(500),other VARCHAR(20),otherIdx INTEGER,last_talk VARCHAR(500) ,nolook INTEGER DEFAULT 0);");
			db.execSQL("CREATE TABLE t_talk(talk VARCHAR(500),regdate VARCHAR(100),room_idx INTEGER NOT NULL,ad_idx INTEGER DEFAULT -1,mode INTEGER NOT NULL);");
			db.execSQL("CREATE TABLE t_ad(idx INTEGER PRIMARY KEY AUTOINCREMENT,image VARCHAR(500),text VARCHAR(500),mode INTEGER NOT NULL,install INTEGER DEFAULT 0,click INTEGER DEFAULT 0,view INTEGER DEFAULT 0);");
		}
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
	
	/**
	 * After this call, the next data method starts over by building a new helper.
	 */
	public void destroy(){
		if(mSqlLite != null)mSqlLite.close();
		if(mDatabase != null)mDatabase.close();
		if(mCursor != null)mCursor.close();
		
		mSqlLite = null;
		mDatabase = null;
		mCursor = null;
	}
	
	/**********************캐릭터 정보*****************/
	//캐릭터 정보 인서트
	public void insert_character(ArrayList<t_char> list){
		if(mSqlLite ==null) mSqlLite = new SqlLite_Db(mContext);
		
		try{
			mDatabase = mSqlLite.getWritableDatabase();
						
			// 인덱스를 이용하여 insert
		    final String sql = "INSERT INTO t_char"+
		            "(idx, name, price, image, bigImage, gender, talk, str, uploader, status)"+
		            " VALUES(?,?,?,?,?,?,?,?,?,?)";
		    // The statement is compiled once and rebound for each item. All rows share one
		    // transaction, so a failure on any item skips setTransactionSuccessful and rolls back
		    // the whole batch. Such a failure can be a duplicate idx or a null string, which
		    // bindString rejects.
		    SQLiteStatement insertStmt = mDatabase.compileStatement(sql);
		    mDatabase.beginTransaction();
			for (t_char myitem : list) {
				insertStmt.bindLong(1, myitem.idx);
				insertStmt.bindString(2, myitem.name);
				insertStmt.bindLong(3, myitem.price);
				insertStmt.bindString(4, myitem.image);
				insertStmt.bindString(5, myitem.bigImage);
				insertStmt.bindLong(6, myitem.gender);				
				insertStmt.bindString(7, myitem.talk);				
				insertStmt.bindString(8, myitem.str);
				insertStmt.bindString(9, myitem.uploader);
				// Position 10 is status, which is always written as 0 here. Positions 8 and 9 take
				// str and uploader, following the column list above rather than the table order.
				insertStmt.bindLong(10, 0);
				insertStmt.execute();
			}
	
		    insertStmt.close();
		    mDatabase.setTransactionSuccessful();
		}catch(Exception e){
			
		}finally{
			// Commits only if setTransactionSuccessful was reached. Unlike most methods, this one
			// leaves the database open.
			mDatabase.endTransaction();
		}
	}
	public void purchaseChar(int idx){
		if(mSqlLite ==null) mSqlLite = new SqlLite_Db(mContext);
		
		try{
			mDatabase = mSqlLite.getWritableDatabase();
			String sql = "UPDATE t_char SET ";
			sql += " status = 1 ";
			sql += " WHERE idx = "+idx;
			// rawQuery only prepares the UPDATE, and moveToFirst is what makes it run. status has
			// TEXT affinity, so the 1 is stored as text and get_character reads it back with
			// getInt.
			Cursor cu = mDatabase.rawQuery(sql, null);
			cu.moveToFirst();
			cu.close();
			
		}catch(Exception e){
			
		}finally{
			mDatabase.close();
		}
	}
	public ArrayList<t_char> get_character(){
		if(mSqlLite ==null) mSqlLite = new SqlLite_Db(mContext);
		
		ArrayList<t_char> list = new ArrayList<t_char>();
		
		try{
			mDatabase = mSqlLite.getReadableDatabase();
			// Highest idx first. An empty table gives an empty list, and an exception in the
			// middle of the loop returns the rows read so far.
			mCursor = mDatabase.rawQuery("SELECT * FROM t_char ORDER BY idx DESC;", null);
			mCursor.moveToFirst();
			t_char obj = null;
			for(int i=0;i<mCursor.getCount();i++){
				obj = new t_char();
				
				// Positions follow the CREATE TABLE order, so uploader is column 7, status is 8
				// and str is 9.
				obj.idx			= mCursor.getInt(0);
				obj.name		= mCursor.getString(1);
				obj.price		= mCursor.getInt(2);
				obj.image		= mCursor.getString(3);
				obj.bigImage	= mCursor.getString(4);
				obj.gender		= mCursor.getInt(5);
				obj.talk		= mCursor.getString(6);
				obj.uploader	= mCursor.getString(7);
				obj.status		= mCursor.getInt(8);
				obj.str			= mCursor.getString(9);
				
				list.add(obj);
				mCursor.moveToNext();
			}
			
		}catch(Exception e){
			
		}finally{
			mCursor.close();
		}
		
		return list;
	}

	//캐릭터 개수
	public int get_character_count(){
		// COUNT(*) always returns exactly one row, so moveToFirst succeeds even on an empty table.
		// Any failure leaves the result at 0.
		int retNum = 0;
		
		if(mSqlLite ==null) mSqlLite = new SqlLite_Db(mContext);
		
		try{
			mDatabase = mSqlLite.getReadableDatabase();
			mCursor = mDatabase.rawQuery("SELECT COUNT(*) FROM t_char;", null);
			mCursor.moveToFirst();
			
			try{
				retNum = mCursor.getInt(0);
			}catch(Exception e){
				retNum = 0;
			}
			
		}catch(Exception e){
			// The finally block still closes the cursor before this value is returned.
			return retNum;
		}finally{
			mCursor.close();
		}
		
		return retNum;
	}

	public void deleteChar() {
		if(mSqlLite ==null) mSqlLite = new SqlLite_Db(mContext);
		
		try{
			mDatabase = mSqlLite.getWritableDatabase();
			// A null where clause removes every character row; the table itself stays.
			mDatabase.delete("t_char", null, null);

		}catch(Exception e){
			
		}finally{
			mDatabase.close();
		}
		
	}
	
	/**********************채팅방 정보*****************/
	//채팅방 정보 인서트
	public void insert_room(String thumbnail, String other, int otherIdx){
		if(mSqlLite ==null) mSqlLite = new SqlLite_Db(mContext);

		try{
			mDatabase = mSqlLite.getWritableDatabase();
			
			// idx comes from AUTOINCREMENT, last_talk starts as null and nolook starts at 0.
			// Nothing keeps otherIdx unique, so a second call for the same peer adds a second row,
			// and later updates and deletes by otherIdx hit both rows.
			ContentValues contentValues = new ContentValues();
			contentValues.put("thumbnail",	thumbnail);
			contentValues.put("other",		other);
			contentValues.put("otherIdx",	otherIdx);
			
			mDatabase.insert("t_room", null, contentValues);			
		}catch(Exception e){
			
		}finally{
			mDatabase.close();
		}
	}
	
	//채팅방들 정보 얻어오기
	public ArrayList<t_room> get_room(){
		if(mSqlLite ==null) mSqlLite = new SqlLite_Db(mContext);
		
		ArrayList<t_room> list = new ArrayList<t_room>();
		
		try{
			mDatabase = mSqlLite.getReadableDatabase();
			// There is no ORDER BY, so rooms come back in whatever order SQLite returns them.
			mCursor = mDatabase.rawQuery("SELECT * FROM t_room;", null);
			mCursor.moveToFirst();
			t_room obj = null;
			for(int i=0;i<mCursor.getCount();i++){
				obj = new t_room();
				
				obj.idx			= mCursor.getInt(0);
				obj.thumbnail	= mCursor.getString(1);
				obj.other		= mCursor.getString(2);
				obj.otherIdx	= mCursor.getInt(3);
				obj.last_talk	= mCursor.getString(4);
				obj.nolook		= mCursor.getInt(5);
								
				list.add(obj);
				mCursor.moveToNext();
			}
			
		}catch(Exception e){
			
		}finally{
			mCursor.close();
		}
		
		return list;
	}
	
	//채팅방 업데이트
	public void updateRoom(int otherIdx, String last_talk, int nolook){
		if(mSqlLite ==null) mSqlLite = new SqlLite_Db(mContext);
		
		try{
			mDatabase = mSqlLite.getWritableDatabase();
			
			// Rows are matched by otherIdx. nolook is added to the stored count rather than
			// assigned: a room at 2 called with 3 ends at 5, and a call with 0 changes only
			// last_talk.
			String sql = "UPDATE t_room SET ";
					sql += " last_talk = ?, ";
					sql += " nolook = nolook + "+nolook+" ";
					sql += " WHERE otherIdx = "+otherIdx;
				
			// String.valueOf turns a null last_talk into the text "null". As in purchaseChar, the
			// update runs only when the cursor is first moved.
			Cursor cu = mDatabase.rawQuery(sql, new String[]{String.valueOf(last_talk)});
			cu.moveToFirst();
			cu.close();
		}catch(Exception e){
			
		}finally{
			mDatabase.close();
		}	
	}

	//안읽은 메세지 0으로
	public void updateNolookClear(int otherIdx) {
		if(mSqlLite ==null) mSqlLite = new SqlLite_Db(mContext);
		
		try{
			mDatabase = mSqlLite.getWritableDatabase();
			
			// Resets the count on every room row with this otherIdx. The moveToFirst below is what
			// runs the UPDATE.
			String sql = "UPDATE t_room SET ";
					sql += " nolook = 0 ";
					sql += " WHERE otherIdx = "+otherIdx;
				
			Cursor cu = mDatabase.rawQuery(sql, null);
			cu.moveToFirst();
			cu.close();
		}catch(Exception e){
			
		}finally{
			mDatabase.close();
		}		
	}

	public void deleteRoom(int otherIdx) {
		if(mSqlLite ==null) mSqlLite = new SqlLite_Db(mContext);
		
		try{
			mDatabase = mSqlLite.getWritableDatabase();
			
			// Only t_room rows go; messages whose room_idx is this room's idx stay in t_talk.
			String sql = "DELETE FROM t_room ";
					sql += " WHERE otherIdx = "+otherIdx;
				
			Cursor cu = mDatabase.rawQuery(sql, null);
			cu.moveToFirst();
			cu.close();
		}catch(Exception e){
			
		}finally{
			mDatabase.close();
		}		
	}
	
	/**********************채팅정보 정보*****************/
	//채팅정보 정보 인서트
	public void insert_talk(int room_idx, String talk, int mode){
		if(mSqlLite ==null) mSqlLite = new SqlLite_Db(mContext);
		
		try{
			mDatabase = mSqlLite.getWritableDatabase();
								
			ContentValues contentValues = new ContentValues();
			contentValues.put("talk",			talk);
			// regdate is stored as text holding the current time in milliseconds. ad_idx keeps its
			// default of -1, which marks a plain message.
			contentValues.put("regdate",		System.currentTimeMillis()+"");
			contentValues.put("room_idx",		room_idx);
			contentValues.put("mode",			mode);
						
			mDatabase.insert("t_talk", null, contentValues);			
		}catch(Exception e){
			
		}finally{
			mDatabase.close();
		}	
		
		// Runs after the finally block has closed the database, and update_talk reopens it. It
		// also runs when the insert failed, because that exception was swallowed.
		update_talk(room_idx, talk);
	}
	
	/**
	 * Matches the room by its own idx, unlike updateRoom, which matches otherIdx. nolook is left
	 * unchanged.
	 */
	public void update_talk(int room_idx, String talk){
		if(mSqlLite ==null) mSqlLite = new SqlLite_Db(mContext);
		
		try{
			mDatabase = mSqlLite.getWritableDatabase();
			String sql = "UPDATE t_room SET ";
					sql += " last_talk = ? ";
					sql += " WHERE idx = "+room_idx;
				
			Cursor cur = mDatabase.rawQuery(sql, new String[]{String.valueOf(talk)});
			cur.moveToFirst();
			cur.close();
		}catch(Exception e){
			
		}finally{
			mDatabase.close();
		}	
	}
	
	//채팅정보 가져오기
	public ArrayList<t_talk> get_talk(int room_idx){
		if(mSqlLite ==null) mSqlLite = new SqlLite_Db(mContext);
		
		ArrayList<t_talk> list = new ArrayList<t_talk>();
				
		try{
			mDatabase = mSqlLite.getReadableDatabase();
			// regdate is text, so it sorts as a string; millisecond values with the same number of
			// digits sort the same way as numbers. The result holds at most 30 messages, newest
			// first, with only talk, mode and ad_idx filled in.
			mCursor = mDatabase.rawQuery("SELECT talk, mode, ad_idx FROM t_talk WHERE room_idx = "+room_idx+" ORDER BY regdate DESC LIMIT 30", null);
			mCursor.moveToFirst();
			t_talk obj = null;
			for(int i=0;i<mCursor.getCount();i++){
				obj = new t_talk();
				obj.talk		= mCursor.getString(0);
				obj.mode		= mCursor.getInt(1);
				obj.ad_idx		= mCursor.getInt(2);
				
				list.add(obj);
				mCursor.moveToNext();
			}
			
		}catch(Exception e){
			
		}finally{
			mCursor.close();
		}
		
		return list;
	}
	
	
	/**********************광고정보*****************/
	//광고정보 정보 인서트
	private int insert_ad(String image, String text, int mode){
		if(mSqlLite ==null) mSqlLite = new SqlLite_Db(mContext);
		
		// Returns the new row id. It is -1 if insert fails without throwing and stays 0 if an
		// exception is caught. AUTOINCREMENT ids start at 1, so 0 never names a real ad.
		int ad_idx = 0;
		
		try{
			mDatabase = mSqlLite.getWritableDatabase();
								
			ContentValues contentValues = new ContentValues();
			contentValues.put("image",			image);
			contentValues.put("text",			text);
			contentValues.put("mode",			mode);
						
			long idx = mDatabase.insert("t_ad", null, contentValues);	
			ad_idx = (int) idx;
		}catch(Exception e){
			
		}finally{
			mDatabase.close();
		}	
		
		return ad_idx;
	}
	/**
	 * If no row has this idx, the first getString throws and the exception is caught. The caller
	 * then gets a t_ad with null image, null text and mode 0. null comes back only when the query
	 * itself fails, and idx, install, click and view are never filled in.
	 */
	public t_ad get_ad(int idx){
		if(mSqlLite ==null) mSqlLite = new SqlLite_Db(mContext);
		
		t_ad obj = null;
				
		try{
			mDatabase = mSqlLite.getReadableDatabase();
			mCursor = mDatabase.rawQuery("SELECT image, text, mode FROM t_ad WHERE idx = "+idx, null);
			mCursor.moveToFirst();
			
			obj = new t_ad();
			obj.image		= mCursor.getString(0);
			obj.text		= mCursor.getString(1);
			obj.mode		= mCursor.getInt(2);
				
		}catch(Exception e){
			
		}finally{
			mCursor.close();
		}
		
		return obj;
	}
	
	//광고 채팅 인서트 (mode 10)
	public void insert_talk_ad(int room_idx, String talk, String image, int ad_mode){
		if(mSqlLite ==null) mSqlLite = new SqlLite_Db(mContext);
		
		try{
			// The ad row is written first, so its new idx can be stored as this talk's ad_idx. The
			// talk text doubles as the ad text. insert_ad closes the database when done, so it runs
			// before the database is opened for the talk.
			int ad_idx = insert_ad(image, talk, ad_mode);
			mDatabase = mSqlLite.getWritableDatabase();
								
			ContentValues contentValues = new ContentValues();
			contentValues.put("talk",			talk);
			contentValues.put("regdate",		System.currentTimeMillis()+"");
			contentValues.put("room_idx",		room_idx);
			// Ad messages are always stored with mode 10, and ad_mode is kept on the t_ad row
			// instead. Unlike insert_talk, this does not call update_talk, so the room's last_talk
			// is unchanged.
			contentValues.put("mode",			10);
			contentValues.put("ad_idx",			ad_idx);
						
			mDatabase.insert("t_talk", null, contentValues);			
		}catch(Exception e){
			
		}finally{
			mDatabase.close();
		}	
	}
}
