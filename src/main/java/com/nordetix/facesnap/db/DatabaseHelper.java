/*
 * Lazily created, process-wide SQLite helper that creates a single one-column text table on first
 * open.
 */
package com.nordetix.facesnap.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The editor's database: one table, sports_remind_type, whose rows hold sticker strings.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "facesnap_edit.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases.
	 */
	private static final int DB_VERSION = 1;
	private static DatabaseHelper sInstance;

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Synchronized so concurrent first calls share one instance. The application context is kept
	 * so the static field holds no activity.
	 */
	public static synchronized DatabaseHelper getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DatabaseHelper(context.getApplicationContext());
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS sports_remind_type (stickers TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
