/*
 * Keeps two SQLite tables of image entries, favourites and recently viewed, in a local database
 * file. Each row holds an auto-increment id plus _id and image text. Every public method opens the
 * database through the inner open helper, runs one query or change, and closes it before
 * returning. addRecentView first deletes any recent row with the same _id, so each image appears
 * there once. Both list readers sort by id descending, which puts the newest rows first.
 */
package com.sysatia.dpstatus.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sysatia.dpstatus.bean.ImageItem;

import java.util.ArrayList;

public class DatabaseHelper {
	private SQLiteOpenHelper _openHelper;

	/**
	 * Creates both tables the first time the version 1 file is opened; the id column records
	 * insertion order.
	 */
	class SimpleSQLiteOpenHelper extends SQLiteOpenHelper {
		SimpleSQLiteOpenHelper(Context context) {
			super(context, "imagedb.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table favorite (id integer primary key AUTOINCREMENT," +
					"_id TEXT," +
					"image TEXT" +
					")");
			db.execSQL("create table recentview (id integer primary key AUTOINCREMENT," +
					"_id TEXT," +
					"image TEXT" +
					")");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	public DatabaseHelper(Context context) {
		_openHelper = new SimpleSQLiteOpenHelper(context);
	}

	public boolean isFavorite(String imageId) {
		boolean isIn = false;
		SQLiteDatabase db = _openHelper.getReadableDatabase();
		Cursor cur;
		if (db != null) {
			// A null imageId becomes the text "null", which matches only rows whose _id holds that
			// text.
			cur = db.rawQuery("select * from favorite where _id = ?",new String[] {String.valueOf(imageId)});
			// Any count above zero counts as a favourite, so duplicate rows still give true.
			if (cur.getCount() > 0) {
				cur.close();
				db.close();
				isIn = true;
			} else {
				cur.close();
				db.close();
			}
		}

		return isIn;
	}


	public ArrayList<ImageItem> getRecentList(boolean islimit) {
		ArrayList<ImageItem> recentList = new ArrayList<ImageItem>();
		SQLiteDatabase db = _openHelper.getReadableDatabase();

		if (db != null) {
			String qry;
			if(islimit){
				// With islimit set, at most the 10 newest rows come back.
				qry = "select * from recentview order by id desc"+" limit " + 10;
			}else{
				qry = "select * from recentview order by id desc";
			}
			Cursor cur = db.rawQuery(qry, null);
			// An empty table skips the loop, and the method returns an empty list.
			if (cur.getCount() > 0 && cur.moveToFirst()) {
				while (!cur.isAfterLast()) {
					String _id = cur.getString(cur.getColumnIndex("_id"));
					String image = cur.getString(cur.getColumnIndex("image"));

					ImageItem model = new ImageItem();
					model.setId(_id);
					model.setImage(image);
					recentList.add(model);
					cur.moveToNext();
				}
			}
			cur.close();
			db.close();

		}

		return recentList;
	}


	public ArrayList<ImageItem> getFavoriteList(boolean islimit) {
		ArrayList<ImageItem> favoriteList = new ArrayList<ImageItem>();
		SQLiteDatabase db = _openHelper.getReadableDatabase();

		if (db != null) {
			String qry;
			if(islimit){
				qry = "select * from favorite order by id desc"+" limit " + 10;
			}else{
				qry = "select * from favorite order by id desc";
			}
			Cursor cur = db.rawQuery(qry, null);
			if (cur.getCount() > 0 && cur.moveToFirst()) {
				while (!cur.isAfterLast()) {
					String _id = cur.getString(cur.getColumnIndex("_id"));
					String image = cur.getString(cur.getColumnIndex("image"));
					
					ImageItem model = new ImageItem();
					model.setId(_id);
					model.setImage(image);
					favoriteList.add(model);
					cur.moveToNext();
				}
			}
			cur.close();
			db.close();

		}

		return favoriteList;
}

	public long addRecentView(String _id, String image) {
		// Removing the old row first moves a re-viewed image to the top instead of listing it
		// twice, because the new row gets the highest id.
		deleteRowIfInDb(_id);

		long i = 0;
		SQLiteDatabase db = _openHelper.getWritableDatabase();

		if (db != null) {
			ContentValues cv = new ContentValues();
			cv.put("_id", _id);
			cv.put("image", image);

			// insert returns the new row id, or -1 on failure; the 0 stays only when db was null.
			i = db.insert("recentview", null, cv);
			db.close();
		}
		return i;
	}


	public long addFavorite(String _id, String image) {
		long i = 0;
		SQLiteDatabase db = _openHelper.getWritableDatabase();

		if (db != null) {
			ContentValues cv = new ContentValues();
			cv.put("_id", _id);
			cv.put("image", image);

			// Adding the same _id twice leaves two rows, and getFavoriteList returns both.
			i = db.insert("favorite", null, cv);
			db.close();

		}
		return i;
	}


	public long deleteRowIfInDb(String _id) {
		long i = 0;
		SQLiteDatabase db = _openHelper.getWritableDatabase();

		if (db != null) {
			// Touches only recentview and returns how many rows were removed.
			i = db.delete("recentview","_id = ?", new String[] { _id });

			db.close();

		}
		return i;
	}


	public void delete(String imageId) {
		SQLiteDatabase db = _openHelper.getWritableDatabase();

		if (db != null) {
			// Removes every favourite row with that _id.
			db.delete("favorite", "_id = ?", new String[] { imageId });
			db.close();
		}
	}
}
