/*
 * Opens a prebuilt SQLite database of status texts shipped in the app's assets, then reads and
 * updates its category and message tables. createDatabase copies the asset file into the app's
 * database folder when no file exists there. onCreate and onUpgrade do nothing, so the tables come
 * only from that copied file. Category tables hold cat_id and cat_name, and message tables hold
 * cat_id, status_id, status and a favourite flag where 1 marks a favourite. The category readers
 * run count queries per category row to fill in each total.
 */
package com.sysatia.dpstatus.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sysatia.dpstatus.bean.StatusCategoryItem;
import com.sysatia.dpstatus.bean.StatusContentItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class StatusDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * The same name serves as the asset name, the target file name and the name given to the open
	 * helper.
	 */
	private static String DB_NAME = "dpstatus.db";
	/**
	 * onUpgrade is empty, so raising this number changes no tables and keeps the existing file as
	 * it is.
	 */
	private static final int DATABASE_VERSION = 7;
	
	private final Context myContext;
	
	public static final String TABLE_CATEGORY_SHAYARI = "sheroshayari_cat";
	public static final String TABLE_MESSAGES_SHAYARI = "sheroshayari_shayari";
	private static final String TABLE_NAME = "tableName";
	/**
	 * Column names shared by category and message tables; cat_id links a message to its category.
	 */
	private static final String COLUMN_FAVOURITE = "favourite";
	private static final String MESSAGE_ID = "status_id";
	private static final String CATEGORY_ID = "cat_id";
	private static final String CATEGORY_NAME = "cat_name";
	private static final String MESSAGE = "status";
	
	public static final String TABLE_CATEGORY_HINDI = "Hindi";
	public static final String TABLE_MESSAGES_HINDI = "Hindistatus";

	public static final String TABLE_CATEGORY_ENGLISH = "English";
	public static final String TABLE_MESSAGES_ENGLISH = "Englishstatus";

	public static final String TABLE_MESSAGES_FAVOURITE = "favourite";
	
	/**
	 * Holds the parent directory of the database path plus a trailing slash, so DB_PATH + DB_NAME
	 * is the full file path.
	 */
	String DB_PATH;
 
    public StatusDatabaseHelper(Context context) {
 
        super(context, DB_NAME, null, DATABASE_VERSION);
        this.myContext = context;
        DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
    }
    
    
    /**
     * Runs before other queries on a fresh install; without the copy, the first open would create
     * an empty file through the empty onCreate.
     */
    public void createDatabase() throws IOException {
		boolean dbExist = checkDataBase();
		if (dbExist) {
			Log.v("DB Exists", "db exists");
		} else {
			try {
				// Releases any database the helper holds open before the file is written.
				this.close();
				copyDataBase();
			} catch (IOException e) {
				// The IOException is rethrown as an Error, which handlers catching only Exception
				// will not catch.
				throw new Error("Error copying database");
			}
		}
		// If the file still does not exist after the copy, getReadableDatabase creates an empty
		// one.
		if (!checkDataBase()) {
			this.getReadableDatabase();
		}
	}

	/**
	 * Set as a side effect of each checkDataBase call.
	 */
	File dbfile;

	private boolean checkDataBase() {
		boolean checkDB = false;

		try {
			String myPath = DB_PATH + DB_NAME;
			dbfile = new File(myPath);
			checkDB = dbfile.exists();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return checkDB;
	}

	/**
	 * FileOutputStream truncates any existing file at the target, so the copy replaces it
	 * completely.
	 */
	void copyDataBase() throws IOException {
		InputStream myInput = myContext.getAssets().open(DB_NAME);
		String outFileName = DB_PATH + DB_NAME;
		OutputStream myOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int length;
		// The loop ends when read returns -1 at the end of the asset stream.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}
		myInput.close();
		myOutput.close();
	}
 
    
    
    
    /**
     * Left empty because the schema and rows come from the copied asset file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    	
    }
 
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	
    }
    
    /**
     * Returns false when insert fails, which it reports as row id -1.
     */
    public boolean insertIntoTable(String tableName, ContentValues values){
    	SQLiteDatabase db = this.getWritableDatabase();
    	long rowId = db.insert(tableName, null, values);
    	if(rowId != -1)
    		return true;
    	return false;
    }
    
    public ArrayList<StatusCategoryItem> getAllCategory(String tableName, String messageTableName){
    	ArrayList<StatusCategoryItem> catList = new ArrayList<StatusCategoryItem>();
    	// Reads every row of the category table, in whatever order SQLite returns them.
    	String selectQuery = "SELECT * FROM " + tableName;
    	SQLiteDatabase db = this.getWritableDatabase();
    	Cursor cursor = db.rawQuery(selectQuery, null);
    	// moveToFirst is false for an empty table, which yields an empty list.
    	if(cursor.moveToFirst()){
    		do{
    			StatusCategoryItem statusCat = new StatusCategoryItem();
    			statusCat.setId(cursor.getInt(cursor.getColumnIndex(CATEGORY_ID)));
				statusCat.setName(cursor.getString(cursor.getColumnIndex(CATEGORY_NAME)));
                // The total is the number of messages in messageTableName that share this cat_id.
                statusCat.setTotal(getTotalMessageByCatId(messageTableName,
						cursor.getInt(cursor.getColumnIndex(CATEGORY_ID))));
				catList.add(statusCat);
        	} while (cursor.moveToNext());
    	}
    	cursor.close();
    	return catList;
    }

	public ArrayList<StatusCategoryItem> getAllFavoriteCategory(String tableName, String messageTableName){
		ArrayList<StatusCategoryItem> catList = new ArrayList<StatusCategoryItem>();
		String selectQuery = "SELECT * FROM " + tableName;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if(cursor.moveToFirst()){
			do{
				StatusCategoryItem statusCat = new StatusCategoryItem();
				// Categories with no favourites are skipped; for kept rows the same count query
				// runs a second time to set the total.
				if(getTotalFavoriteByCatId(messageTableName, cursor.getInt(cursor.getColumnIndex(CATEGORY_ID))) != 0){
					statusCat.setId(cursor.getInt(cursor.getColumnIndex(CATEGORY_ID)));
					statusCat.setName(cursor.getString(cursor.getColumnIndex(CATEGORY_NAME)));
					statusCat.setTotal(getTotalFavoriteByCatId(messageTableName,
							cursor.getInt(cursor.getColumnIndex(CATEGORY_ID))));
					catList.add(statusCat);
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
		return catList;
	}

	public int getTotalFavoriteByCatId(String tableName, int catId){
		// Only rows whose favourite column equals 1 are counted.
		String selectQuery = "SELECT  * FROM " + tableName + " WHERE " + CATEGORY_ID + " = " + catId + " AND " + COLUMN_FAVOURITE + " = " + 1;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
    
    public List<StatusContentItem> getAllFavourite(){
    	List<StatusContentItem> messageList = new ArrayList<StatusContentItem>();
    	// Reads from the separate favourite table, sorted by cat_id so that entries of one
    	// category sit together.
    	String selectQuery = "SELECT  * FROM " + TABLE_MESSAGES_FAVOURITE + " ORDER BY  " + CATEGORY_ID;
    	SQLiteDatabase db = this.getWritableDatabase(); 
    	Cursor cursor = db.rawQuery(selectQuery, null);
    	if (cursor.moveToFirst()) {
            do {
            	StatusContentItem statusMess = new StatusContentItem();
            	statusMess.setCatId(cursor.getInt(cursor.getColumnIndex(CATEGORY_ID)));
            	statusMess.setStatusId(cursor.getInt(cursor.getColumnIndex(MESSAGE_ID)));
            	statusMess.setStatus(cursor.getString(cursor.getColumnIndex(MESSAGE)));
            	statusMess.setFavourite(cursor.getInt(cursor.getColumnIndex(COLUMN_FAVOURITE)));
            	messageList.add(statusMess);
            } while (cursor.moveToNext());
    	}
    	cursor.close();
    	return messageList;
    }
    
    public void updateFavourite(String tableName,int messageId, int val){
    	SQLiteDatabase db = this.getWritableDatabase();
    	ContentValues values = new ContentValues();
    	// val is stored in its string form, so 1 is written as "1".
    	values.put(COLUMN_FAVOURITE, String.valueOf(val));
    	
    	// Updates every row whose status_id matches, whatever its cat_id; an id that matches no
    	// row changes nothing.
    	db.update(tableName, values, MESSAGE_ID + "=?",
    	        new String[] { String.valueOf(messageId)});
    }
    
    public ArrayList<StatusContentItem> getAllMessageByCategoryId(int catId, String tname){
    	ArrayList<StatusContentItem> messageList = new ArrayList<StatusContentItem>();
    	// catId is placed straight into the SQL text, and every message of that category is
    	// returned.
    	String selectQuery = "SELECT  * FROM " + tname + " WHERE " + CATEGORY_ID + " = " + catId;
    	SQLiteDatabase db = this.getWritableDatabase(); 
    	Cursor cursor = db.rawQuery(selectQuery, null);
    	if (cursor.moveToFirst()) {
            do {  
            	StatusContentItem statusMess = new StatusContentItem();
            	statusMess.setCatId(cursor.getInt(cursor.getColumnIndex(CATEGORY_ID)));
            	statusMess.setStatusId(cursor.getInt(cursor.getColumnIndex(MESSAGE_ID)));
            	statusMess.setStatus(cursor.getString(cursor.getColumnIndex(MESSAGE)));
            	statusMess.setFavourite(cursor.getInt(cursor.getColumnIndex(COLUMN_FAVOURITE)));
            	messageList.add(statusMess);
            } while (cursor.moveToNext());
    	}
    	cursor.close();
    	return messageList;
    }

	public ArrayList<StatusContentItem> getAllFavoriteByCategoryId(int catId, String tname){
		ArrayList<StatusContentItem> messageList = new ArrayList<StatusContentItem>();
		// Same as getAllMessageByCategoryId, limited to rows whose favourite equals 1.
		String selectQuery = "SELECT  * FROM " + tname + " WHERE " + CATEGORY_ID + " = " + catId + " AND " + COLUMN_FAVOURITE + " = " + 1;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		if (cursor.moveToFirst()) {
			do {
				StatusContentItem statusMess = new StatusContentItem();
				statusMess.setCatId(cursor.getInt(cursor.getColumnIndex(CATEGORY_ID)));
				statusMess.setStatusId(cursor.getInt(cursor.getColumnIndex(MESSAGE_ID)));
				statusMess.setStatus(cursor.getString(cursor.getColumnIndex(MESSAGE)));
				statusMess.setFavourite(cursor.getInt(cursor.getColumnIndex(COLUMN_FAVOURITE)));
				messageList.add(statusMess);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return messageList;
	}
    
    public int getTotalMessageByCatId(String tableName,int catId){
    	String selectQuery = "SELECT  * FROM " + tableName + " WHERE " + CATEGORY_ID + " = " + catId;
    	SQLiteDatabase db = this.getWritableDatabase(); 
    	Cursor cursor = db.rawQuery(selectQuery, null);
        // The count comes from loading all matching rows and reading the cursor's row count.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
    
    /**
     * values must hold cat_id and status_id. They select the row to update and are
     * written back unchanged. If either key is missing, get returns null and toString throws.
     */
    public void updateTable(String tableName,ContentValues values ){
    	SQLiteDatabase db = this.getWritableDatabase();
    	// The number of updated rows that update returns is discarded.
    	db.update(tableName, values, "cat_id=? and status_id=?",
                new String[] {values.get("cat_id").toString(),
                        values.get("status_id").toString()});
    	 
    }

}
