package com.welvenix.zuke.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvenix.zuke.datatype.LoginInfo;
import com.welvenix.zuke.volleyHelper.ApplicationController;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database on the application context: the current login {Id, Token} (one row),
 * the shopping cart (one row per Gid) and the search history (one row per keyword, in the order
 * the words were first searched).
 */
public class TonglarDataBase extends SQLiteOpenHelper {

	private static final String DB_NAME = "tonglar.db";
	private static final int DB_VERSION = 1;

	private static final String TABLE_USER = "userinfo";
	private static final String TABLE_SHOPCART = "shopcart";
	private static final String TABLE_HISTORY = "searchhistory";

	private static TonglarDataBase mInstance;

	private final Context mContext;

	private TonglarDataBase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	/**
	 * The database of the current application context.
	 */
	public static synchronized TonglarDataBase getInstance() {
		Context context = ApplicationController.getInstance().getContext();
		if (mInstance == null || mInstance.mContext != context) {
			if (mInstance != null) {
				mInstance.close();
			}
			mInstance = new TonglarDataBase(context);
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_USER + " (Id TEXT, Token TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_SHOPCART + " (Gid TEXT PRIMARY KEY)");
		db.execSQL("CREATE TABLE " + TABLE_HISTORY + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ " Keyword TEXT NOT NULL UNIQUE)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SHOPCART);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_HISTORY);
		onCreate(db);
	}

	/**
	 * Replaces the stored login with this one.
	 */
	public synchronized boolean SaveUserInfo(LoginInfo.EntityData userInfo) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(TABLE_USER, null, null);
			ContentValues values = new ContentValues();
			values.put("Id", userInfo.getId());
			values.put("Token", userInfo.getToken());
			boolean ok = db.insert(TABLE_USER, null, values) != -1;
			db.setTransactionSuccessful();
			return ok;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Forgets the stored login.
	 */
	public synchronized void CleanUserInfo() {
		getWritableDatabase().delete(TABLE_USER, null, null);
	}

	/**
	 * Empties the stored shopping cart.
	 */
	public synchronized void cleanShopCart() {
		getWritableDatabase().delete(TABLE_SHOPCART, null, null);
	}

	/**
	 * All searched words, oldest first, in a new modifiable list.
	 */
	public synchronized List<String> GetAllHisttory() {
		List<String> result = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().query(TABLE_HISTORY, new String[] { "Keyword" },
				null, null, null, null, "_id ASC");
		try {
			while (cursor.moveToNext()) {
				result.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * Stores a searched word. True only if it was not stored yet.
	 */
	public synchronized boolean insertKeyWords(String keyword) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.query(TABLE_HISTORY, new String[] { "_id" }, "Keyword = ?",
				new String[] { keyword }, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				return false;
			}
		} finally {
			cursor.close();
		}
		ContentValues values = new ContentValues();
		values.put("Keyword", keyword);
		return db.insert(TABLE_HISTORY, null, values) != -1;
	}

	/**
	 * Deletes the whole search history.
	 */
	public synchronized void clearHistory() {
		getWritableDatabase().delete(TABLE_HISTORY, null, null);
	}
}
