/*
 * Stores collected articles in the single table of collect.db through one process-wide instance;
 * every public method is synchronized on it, so reads and writes never overlap. collect() upserts
 * by id and stamps ctime, and getArticles() pages through the rows newest first by that stamp.
 */
package com.zendalia.stategy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zendalia.stategy.mode.HjSaveArticleInfo;

import java.util.ArrayList;

/**
 * 收藏文章的本地存储（SQLite）。ctime 记录收藏的时刻，单位毫秒。
 */
public class CollectManager {

	private static final String DB_NAME = "collect.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "collect";

	private static CollectManager instance;
	private SQLiteOpenHelper helper;

	public static synchronized CollectManager getInstance(Context context) {
		if (instance == null) {
			// Holding the application context keeps the singleton from pinning an Activity.
			instance = new CollectManager(context.getApplicationContext());
		}
		return instance;
	}

	private CollectManager(Context context) {
		helper = new CollectDbHelper(context);
	}

	/**
	 * 收藏文章；同一个 id 再次收藏时替换旧的记录。
	 */
	public synchronized void collect(HjSaveArticleInfo info) {
		ContentValues values = new ContentValues();
		values.put("id", info.getId());
		values.put("article_name", info.getArticleName());
		values.put("ctime", System.currentTimeMillis());
		values.put("page_name", info.getPageName());
		values.put("from_page", info.getFrom());
		values.put("is_url", info.getIs_url());
		values.put("article_url", info.getArticle_url());
		// CONFLICT_REPLACE deletes the row with the same id and inserts a fresh one, so collecting
		// again refreshes ctime and moves the article to the top of getArticles().
		helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values,
				SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized boolean isCollected(String id) {
		if (id == null) {
			return false; // 没有 id 的文章（详情页的“收藏失败”情形）不在收藏里
		}
		Cursor c = helper.getWritableDatabase().query(TABLE, new String[] { "id" }, "id=?",
				new String[] { id }, null, null, null);
		try {
			// id is the primary key, so at most one row can match, and moveToFirst() is true
			// exactly when it does.
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	public synchronized void delete(String id) {
		helper.getWritableDatabase().delete(TABLE, "id=?", new String[] { id });
	}

	public synchronized int getCount() {
		Cursor c = helper.getWritableDatabase().rawQuery(
				"SELECT COUNT(*) FROM " + TABLE, null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * 分页读取收藏，最新的在前；page 从 0 开始。
	 */
	public synchronized ArrayList<HjSaveArticleInfo> getArticles(int page, int size) {
		ArrayList<HjSaveArticleInfo> list = new ArrayList<HjSaveArticleInfo>();
		// rowid breaks ties between equal ctime values. Page 2 with size 10 becomes LIMIT 10
		// OFFSET 20, which is rows 21 to 30; a page past the end gives an empty list.
		Cursor c = helper.getWritableDatabase().rawQuery(
				"SELECT id, article_name, ctime, page_name, from_page, is_url, article_url FROM "
						+ TABLE + " ORDER BY ctime DESC, rowid DESC LIMIT ? OFFSET ?",
				new String[] { String.valueOf(size), String.valueOf(page * size) });
		try {
			while (c.moveToNext()) {
				// The column indexes follow the SELECT order, which must match the parameter order
				// of the HjSaveArticleInfo constructor.
				list.add(new HjSaveArticleInfo(c.getString(0), c.getString(1),
						c.getLong(2), c.getString(3), c.getString(4),
						c.getString(5), c.getString(6)));
			}
		} finally {
			c.close();
		}
		return list;
	}

	/**
	 * 关闭数据库；下次调用时重新打开。
	 */
	public synchronized void close() {
		helper.close();
	}

	private static class CollectDbHelper extends SQLiteOpenHelper {

		CollectDbHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// onCreate runs only when collect.db does not exist yet; a database already on the
			// device keeps its table as it was created.
			db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, article_name TEXT,"
					+ " ctime INTEGER, page_name TEXT, from_page TEXT, is_url TEXT, article_url TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
