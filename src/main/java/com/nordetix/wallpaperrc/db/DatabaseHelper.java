/*
 * Stores sticker categories and their stickers in a two-table SQLite database reached through one
 * shared helper from getInstance. saveCategories inserts or updates each category by id and then
 * does the same for that category's stickers, while the read methods rebuild Category and Sticker
 * objects with the newest saveTime first. Category rows also carry a download status and progress,
 * which the download methods read and rewrite one row at a time or in bulk. Each data method is
 * synchronized, opens the database itself and closes it in finally, so callers need no open or
 * close order. A SQLiteException is printed and swallowed, leaving an empty list or a default
 * value.
 */
package com.nordetix.wallpaperrc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.nordetix.ad.utils.LogUtil;
import com.nordetix.opengl.bean.Category;
import com.nordetix.opengl.bean.Sticker;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper
{

	/**
	 * Holds the application context instead of the one passed in, so the long-lived singleton
	 * keeps no reference to a shorter-lived component.
	 */
	private Context mContext;

	private static final String TAG = "DatabaseHelper";
	private static DatabaseHelper instance = null;
	private static final String DATABASE_NAME = "DiySource1.db";
	/**
	 * When a stored database has a lower version, the framework calls onUpgrade; new installs get
	 * the full schema from onCreate, so both methods must describe the same final columns.
	 */
	private static final int DATABASE_VERSION = 2;
	/**
	 * category table 参数
	 */
	private static final String CATEGORY_TABLE = "CategoryTable";
	/**
	 * Integer primary key, so it aliases the SQLite rowid; the value is taken from
	 * Category.getId() on insert, never generated.
	 */
	private static final String CATEGORY_ID = "id";
	private static final String CATEGORY_RESINDEX = "resIndex";
	private static final String CATEGORY_SAVE_TIME = "saveTime";
	private static final String CATEGORY_NAME = "name";
	private static final String CATEGORY_PREVIEW = "preview";
	private static final String CATEGORY_BG_URI = "bgUrl";
	private static final String CATEGORY_GIF_URL = "gifUrl";
	private static final String CATEGORY_ZIP_URL = "zipUrl";
	private static final String CATEGORY_ZIP_MD5 = "zipMd5";
	private static final String CATEGORY_IS_FROM_NET = "isFromNet";
	private static final String CATEGORY_DOWNLOAD_STATUS = "isDownloaded";
	private static final String CATEGORY_DOWNLOAD_PROGRESS = "downloadProgress";

	/**
	 * sticker talbe 参数
	 */
	private static final String STICKER_TABLE = "StickerTable";
	private static final String STICKER_ID = "id";
	/**
	 * Links a sticker row to a category row's id; getStickers filters on it, but no foreign key is
	 * declared, so nothing stops orphan stickers.
	 */
	private static final String STICKER_CATEGORY_ID = "categoryId";
	private static final String STICKER_PREVIEW = "preview";
	private static final String STICKER_ISLOCK = "isLock";
	private static final String STICKER_RESID = "resId";
	private static final String STICKER_CONFIGURI = "configUri";
	private static final String STICKER_SAVE_TIME = "saveTime";

	private DatabaseHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		Log.e("break", "DatabaseHelper");
		mContext = context.getApplicationContext();
		LogUtil.i(TAG, "DatabaseHelper:");
	}

	/**
	 * Created lazily on the first call and reused afterwards, so the context passed to later calls
	 * is ignored; the static lock prevents two threads from both building an instance.
	 */
	public synchronized static DatabaseHelper getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		Log.e(TAG, "databaseHelper onCreate");
		LogUtil.i(TAG, "onCreate:");
		// SQLite gives VARCHAR columns text affinity and LONG columns numeric affinity, so
		// saveTime still stores and sorts as a number.
		String CATEGORY_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
				+ CATEGORY_TABLE + "(" + CATEGORY_ID + " INTEGER PRIMARY KEY,"
				+ CATEGORY_RESINDEX + " INTEGER," + CATEGORY_SAVE_TIME
				+ " LONG," + CATEGORY_NAME + " VARCHAR," + CATEGORY_PREVIEW
				+ " VARCHAR," + CATEGORY_BG_URI + " VARCHAR," + CATEGORY_GIF_URL
				+ " VARCHAR," + CATEGORY_ZIP_URL + " VARCHAR,"
				+ CATEGORY_ZIP_MD5 + " VARCHAR," + CATEGORY_IS_FROM_NET
				+ " INTEGER," + CATEGORY_DOWNLOAD_STATUS + " INTEGER,"
				+ CATEGORY_DOWNLOAD_PROGRESS + " INTEGER)";

		// IF NOT EXISTS makes the statement harmless if the table is already present.
		db.execSQL(CATEGORY_TABLE_SQL);

		String STICKER_TALBE_SQL = "CREATE TABLE IF NOT EXISTS "
				+ STICKER_TABLE + "(" + STICKER_ID + " INTEGER PRIMARY KEY,"
				+ STICKER_CATEGORY_ID + " INTEGER," + STICKER_SAVE_TIME
				+ " LONG," + STICKER_PREVIEW + " VARCHAR," + STICKER_ISLOCK
				+ " INTEGER," + STICKER_RESID + " INTEGER," + STICKER_CONFIGURI
				+ " VARCHAR)";

		db.execSQL(STICKER_TALBE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		LogUtil.i(TAG, "onUpgrade:" + oldVersion + ":" + newVersion);
		// Each case i moves the schema from version i to i+1, and the cases run in order. Version 2
		// also brought the sticker saveTime column, so case 1 falls through into case 2; with
		// version 2 the loop never reaches i = 2.
		for (int i = oldVersion; i < newVersion; i++)
			switch (i)
			{
				case 1:
					String md5AlterString = "ALTER TABLE " + CATEGORY_TABLE
							+ " ADD COLUMN " + CATEGORY_ZIP_MD5 + " VARCHAR";
					String progressAlterString = "ALTER TABLE "
							+ CATEGORY_TABLE + " ADD COLUMN "
							+ CATEGORY_DOWNLOAD_PROGRESS + " INTEGER";
					db.execSQL(md5AlterString);
					db.execSQL(progressAlterString);
					// falls through: the sticker saveTime column is part of version 2
				case 2:
					String saveTimeAlterString = "ALTER TABLE " + STICKER_TABLE
							+ " ADD COLUMN " + STICKER_SAVE_TIME + " LONG";
					db.execSQL(saveTimeAlterString);
					break;
				default:
					break;
			}
	}

	/**
	 * The query matches on the primary key, so it returns at most one row and any row means the
	 * category exists. The id is bound as a string, and the column's integer affinity converts it
	 * back to a number before comparing.
	 */
	private synchronized boolean isCategoryExist(SQLiteDatabase db,
			int categoryId)
	{
		boolean isExist = false;
		String selection = CATEGORY_ID + "=?";
		String[] selectionArgs = { String.valueOf(categoryId) };
		Cursor cursor = db.query(CATEGORY_TABLE, null, selection,
				selectionArgs, null, null, null);
		if (cursor.moveToNext())
		{
			isExist = true;
		}
		cursor.close();
		return isExist;
	}

	/**
	 * Looks a sticker up by its id alone, not by id and category. On a match it writes the stored
	 * id back into the sticker, which is the same value it searched with.
	 */
	private synchronized boolean isStickerExist(SQLiteDatabase db,
			Sticker sticker)
	{
		boolean isExist = false;
		String selection = STICKER_ID + "=?";
		String[] selectionArgs = { String.valueOf(sticker.getId()) };
		Cursor cursor = db.query(STICKER_TABLE, null, selection,
				selectionArgs, null, null, null);
		if (cursor.moveToNext())
		{
			isExist = true;
			sticker.setId(cursor.getInt(cursor.getColumnIndex(STICKER_ID)));
		}
		cursor.close();
		return isExist;
	}

	/**
	 * The list and each category's sticker list must be non-null, since both are dereferenced. No
	 * transaction wraps the loop, so each insert or update commits alone, and a SQLiteException
	 * part way through leaves the earlier categories written and the rest skipped.
	 */
	public synchronized void saveCategories(List<Category> list)
	{
		Log.e(TAG, "saveCategories " + list.size());
		SQLiteDatabase db = instance.getWritableDatabase();
		try
		{
			for (Category category : list)
			{
				int categoryId = category.getId();
				// The continue below also skips saveStickers, so the two built-in categories keep
				// both their row and their stickers unchanged.
				if (isCategoryExist(db, categoryId))
				{
					// built-in local categories are never overwritten
					if (categoryId == 10001 || categoryId == 10002)
					{
						LogUtil.i(TAG, "分类:" + categoryId + " 为已存的本地分类");
						continue;
					}
					LogUtil.i(TAG, "分类:" + categoryId + " 已存在,更新数据:");
					// The update writes only the descriptive columns, so an existing row keeps its
					// stored isFromNet, download status and progress when the server list is saved
					// again.
					ContentValues values = new ContentValues();
					String selection = CATEGORY_ID + "=?";
					String[] selectionArgs = { String.valueOf(categoryId) };
					values.put(CATEGORY_ID, categoryId);
					values.put(CATEGORY_RESINDEX, category.getResIndex());
					values.put(CATEGORY_SAVE_TIME, category.getSaveTime());
					values.put(CATEGORY_NAME, category.getName());
					values.put(CATEGORY_PREVIEW, category.getPreview());
					values.put(CATEGORY_BG_URI, category.getBgUrl());
					values.put(CATEGORY_GIF_URL, category.getGifUrl());
					values.put(CATEGORY_ZIP_URL, category.getZipUrl());
					values.put(CATEGORY_ZIP_MD5, category.getZipMd5());

					db.update(CATEGORY_TABLE, values, selection, selectionArgs);
				}
				else
				{
					LogUtil.i(TAG, "分类:" + categoryId + " 不存在,插入数据");
					ContentValues values = new ContentValues();
					values.put(CATEGORY_ID, categoryId);
					values.put(CATEGORY_RESINDEX, category.getResIndex());
					values.put(CATEGORY_SAVE_TIME, category.getSaveTime());
					values.put(CATEGORY_NAME, category.getName());
					values.put(CATEGORY_PREVIEW, category.getPreview());
					values.put(CATEGORY_BG_URI, category.getBgUrl());
					values.put(CATEGORY_GIF_URL, category.getGifUrl());
					Log.e(TAG, "category.getGifUrl()" + category.getGifUrl());
					values.put(CATEGORY_ZIP_URL, category.getZipUrl());
					values.put(CATEGORY_ZIP_MD5, category.getZipMd5());
					// Example: a new category with isFromNet equal to FROM_NET is inserted as
					// NOT_DOWNLOADED with progress 0; any other source value is inserted as
					// DOWNLOADED.
					int isFromNet = category.isFromNet();
					values.put(CATEGORY_IS_FROM_NET, isFromNet);
					// download status: 0 not downloaded, 1 downloaded, 2 downloading
					if (isFromNet == Category.FROM_NET)
					{
						values.put(CATEGORY_DOWNLOAD_STATUS, Category.NOT_DOWNLOADED);
					}
					else
					{
						values.put(CATEGORY_DOWNLOAD_STATUS, Category.DOWNLOADED);
					}
					values.put(CATEGORY_DOWNLOAD_PROGRESS, 0);

					db.insert(CATEGORY_TABLE, null, values);
				}
				Log.e(TAG, "存入数据库的sticker为；" + category.getStickers().toString());
				// Reuses the same open connection; any SQLiteException from the stickers reaches
				// the catch below.
				saveStickers(db, category.getStickers());
			}
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Closing here runs even after a caught exception, so each call must reopen the
			// database through getWritableDatabase.
			db.close();
		}
	}

	/**
	 * Same upsert pattern as categories, keyed only on sticker id, so saving a sticker id under a
	 * different category moves that row to the new categoryId. Exceptions are not caught here but
	 * passed to saveCategories.
	 */
	private synchronized void saveStickers(SQLiteDatabase db,
			ArrayList<Sticker> stickerList) throws SQLiteException
	{
		for (Sticker sticker : stickerList)
		{
			if (isStickerExist(db, sticker))
			{
				ContentValues values = new ContentValues();
				String selection = STICKER_ID + "=?";
				String[] selectionArgs = { String.valueOf(sticker.getId()) };
				values.put(STICKER_ID, sticker.getId());
				values.put(STICKER_CATEGORY_ID, sticker.getCategoryId());
				values.put(STICKER_SAVE_TIME, sticker.getSaveTime());
				values.put(STICKER_PREVIEW, sticker.getPreview());
				values.put(STICKER_ISLOCK, sticker.getIsLock());
				values.put(STICKER_RESID, sticker.getResId());
				values.put(STICKER_CONFIGURI, sticker.getConfigUri());
				db.update(STICKER_TABLE, values, selection, selectionArgs);
			}
			else
			{
				ContentValues values = new ContentValues();
				values.put(STICKER_ID, sticker.getId());
				values.put(STICKER_CATEGORY_ID, sticker.getCategoryId());
				values.put(STICKER_SAVE_TIME, sticker.getSaveTime());
				values.put(STICKER_PREVIEW, sticker.getPreview());
				values.put(STICKER_ISLOCK, sticker.getIsLock());
				values.put(STICKER_RESID, sticker.getResId());
				values.put(STICKER_CONFIGURI, sticker.getConfigUri());
				db.insert(STICKER_TABLE, null, values);
				Log.e(TAG, "插入了一条数据 sticker id" + sticker.getId());
			}
		}
	}

	/**
	 * Returns every category, newest saveTime first, with no stickers attached and no download
	 * status or progress; callers use getStickers and the status methods for those. The result is
	 * empty when the table is empty or the query fails.
	 */
	public synchronized ArrayList<Category> getCategories()
	{
		SQLiteDatabase db = instance.getReadableDatabase();
		ArrayList<Category> list = new ArrayList<Category>();
		Cursor cursor = null;
		try
		{
			// Passing null columns selects all of them, so each getColumnIndex lookup below finds
			// its column.
			cursor = db.query(CATEGORY_TABLE, null, null, null, null, null,
					CATEGORY_SAVE_TIME + " DESC");

			Log.e(TAG, "cursor" + cursor.getCount());
			while (cursor.moveToNext())
			{
				int categoryId = cursor.getInt(cursor
						.getColumnIndex(CATEGORY_ID));
				int resIndex = cursor.getInt(cursor
						.getColumnIndex(CATEGORY_RESINDEX));
				long saveTime = cursor.getLong(cursor
						.getColumnIndex(CATEGORY_SAVE_TIME));
				String categoryName = cursor.getString(cursor
						.getColumnIndex(CATEGORY_NAME));
				Log.e(TAG, "cursor查询出的id" + categoryId + "name" + categoryName);
				String categoryPreview = cursor.getString(cursor
						.getColumnIndex(CATEGORY_PREVIEW));
				Log.e(TAG, "PREVIEW:" + categoryPreview);
				String categoryBgUri = cursor.getString(cursor
						.getColumnIndex(CATEGORY_BG_URI));
				String categoryGifUrl = cursor.getString(cursor
						.getColumnIndex(CATEGORY_GIF_URL));
				String zipUrl = cursor.getString(cursor
						.getColumnIndex(CATEGORY_ZIP_URL));
				String zipMd5 = cursor.getString(cursor
						.getColumnIndex(CATEGORY_ZIP_MD5));
				int isFromNet = cursor.getInt(cursor
						.getColumnIndex(CATEGORY_IS_FROM_NET));
				Category category = new Category(categoryId, resIndex,
						saveTime, categoryName, categoryPreview, categoryBgUri,
						categoryGifUrl, zipUrl, zipMd5, isFromNet);
				list.add(category);
			}
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			db.close();
		}
		return list;
	}

	/**
	 * Returns the stickers whose categoryId matches, newest saveTime first; an unknown id gives an
	 * empty list. SQLite sorts NULL below every number, so rows with no saveTime come last in DESC
	 * order.
	 */
	public synchronized ArrayList<Sticker> getStickers(int categoryId)
	{
		SQLiteDatabase db = instance.getReadableDatabase();
		ArrayList<Sticker> list = new ArrayList<Sticker>();
		Cursor cursor = null;
		try
		{
			String selection = STICKER_CATEGORY_ID + "=?";
			String[] selectionArgs = { String.valueOf(categoryId) };
			cursor = db.query(STICKER_TABLE, null, selection, selectionArgs,
					null, null, STICKER_SAVE_TIME + " DESC");
			while (cursor.moveToNext())
			{
				int stickerId = cursor
						.getInt(cursor.getColumnIndex(STICKER_ID));
				int stickerCategoryId = cursor.getInt(cursor
						.getColumnIndex(STICKER_CATEGORY_ID));
				long saveTime = cursor.getLong(cursor
						.getColumnIndex(STICKER_SAVE_TIME));
				String preview = cursor.getString(cursor
						.getColumnIndex(STICKER_PREVIEW));
				int isLock = cursor.getInt(cursor
						.getColumnIndex(STICKER_ISLOCK));
				int resId = cursor.getInt(cursor.getColumnIndex(STICKER_RESID));
				String configUri = cursor.getString(cursor
						.getColumnIndex(STICKER_CONFIGURI));
				// The constructor takes the category id before the sticker id, the opposite of the
				// column order.
				Sticker sticker = new Sticker(stickerCategoryId, stickerId,
						saveTime, isLock, preview, resId, configUri);
				Log.e(TAG, "查询出来的sticker为：" + sticker.toString());
				list.add(sticker);
			}
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			db.close();
		}
		return list;
	}

	/**
	 * Changes only the status column of one category; the stored progress is left as it was, and
	 * an unknown id updates no rows.
	 */
	public synchronized void changeCategoryDownloadStatus(int categoryId,
			int downloadStatus)
	{
		SQLiteDatabase db = instance.getWritableDatabase();
		try
		{
			ContentValues cv = new ContentValues();
			cv.put(CATEGORY_DOWNLOAD_STATUS, downloadStatus);
			String selection = CATEGORY_ID + "=?";
			String[] selectionArgs = { String.valueOf(categoryId) };
			db.update(CATEGORY_TABLE, cv, selection, selectionArgs);
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}
		finally
		{
			db.close();
		}
	}

	public synchronized int getCategoryDownloadStatus(int categoryId)
	{
		// Also the result when no row matches or the query fails, so an unknown category reads as
		// NOT_DOWNLOADED.
		int downloadStatus = Category.NOT_DOWNLOADED;
		SQLiteDatabase db = instance.getReadableDatabase();
		Cursor cursor = null;
		try
		{
			String selection = CATEGORY_ID + "=?";
			String[] selectionArgs = { String.valueOf(categoryId) };
			String[] columns = { CATEGORY_DOWNLOAD_STATUS };
			cursor = db.query(CATEGORY_TABLE, columns, selection,
					selectionArgs, null, null, null);
			// At most one row can match the primary-key filter, so reading only the first row is
			// enough.
			if (cursor.moveToNext())
			{
				downloadStatus = cursor.getInt(cursor
						.getColumnIndex(CATEGORY_DOWNLOAD_STATUS));
			}
			cursor.close();
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			db.close();
		}
		return downloadStatus;
	}

	public synchronized int getCategoryDownloadProgress(int categoryId)
	{
		// Returned as 0 both for a category still at its starting progress and for an unknown id
		// or failed query.
		int progress = 0;
		SQLiteDatabase db = instance.getReadableDatabase();
		Cursor cursor = null;
		try
		{
			String selection = CATEGORY_ID + "=?";
			String[] selectionArgs = { String.valueOf(categoryId) };
			String[] columns = { CATEGORY_DOWNLOAD_PROGRESS };
			cursor = db.query(CATEGORY_TABLE, columns, selection,
					selectionArgs, null, null, null);
			if (cursor.moveToNext())
			{
				progress = cursor.getInt(cursor
						.getColumnIndex(CATEGORY_DOWNLOAD_PROGRESS));
			}
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			db.close();
		}
		return progress;
	}

	/**
	 * Stores the value as given, with no range check, and leaves the status column untouched.
	 */
	public synchronized void changeCategoryDownloadProgress(int categoryId,
			int progress)
	{
		SQLiteDatabase db = instance.getWritableDatabase();
		try
		{
			ContentValues cv = new ContentValues();
			cv.put(CATEGORY_DOWNLOAD_PROGRESS, progress);
			String selection = CATEGORY_ID + "=?";
			String[] selectionArgs = { String.valueOf(categoryId) };
			db.update(CATEGORY_TABLE, cv, selection, selectionArgs);
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}
		finally
		{
			db.close();
		}
	}

	/**
	 * 获取所有三方分类的下载状态
	 */
	public synchronized int getDownloadStatus()
	{
		// Merges the statuses of every FROM_NET category into one value, with DOWNLOADING ranked
		// above NOT_DOWNLOADED. Example: statuses DOWNLOADED, NOT_DOWNLOADED, DOWNLOADED give
		// NOT_DOWNLOADED; NOT_DOWNLOADED, DOWNLOADING give DOWNLOADING.
		boolean isDownloading = false;
		boolean isUnDownload = false;
		SQLiteDatabase db = instance.getReadableDatabase();
		Cursor cursor = null;
		try
		{
			String[] columns = { CATEGORY_DOWNLOAD_STATUS };
			String selection = CATEGORY_IS_FROM_NET + "=?";
			// Only network categories are counted, so local categories never affect the result.
			String[] selectionArgs = { String.valueOf(Category.FROM_NET) };
			cursor = db.query(CATEGORY_TABLE, columns, selection,
					selectionArgs, null, null, null);
			while (cursor.moveToNext())
			{
				int downloadStatus = cursor.getInt(cursor
						.getColumnIndex(CATEGORY_DOWNLOAD_STATUS));
				if (downloadStatus == Category.DOWNLOADING)
				{
					isDownloading = true;
				}
				else if (downloadStatus == Category.NOT_DOWNLOADED)
				{
					isUnDownload = true;
				}
			}
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			db.close();
		}

		// With no network categories, or when every one is DOWNLOADED, neither flag is set and
		// DOWNLOADED is returned.
		return isDownloading ? Category.DOWNLOADING : (isUnDownload ? Category.NOT_DOWNLOADED : Category.DOWNLOADED);
	}

	/**
	 * Returns only network categories still marked NOT_DOWNLOADED, newest saveTime first, built
	 * the same way as in getCategories.
	 */
	public synchronized ArrayList<Category> getUnDownloadCategories()
	{
		SQLiteDatabase db = instance.getReadableDatabase();
		ArrayList<Category> list = new ArrayList<Category>();
		Cursor cursor = null;
		try
		{
			// Both conditions must hold; the two placeholders take their values in the order of
			// selectionArgs below.
			String selection = CATEGORY_DOWNLOAD_STATUS + "=?"
					+ " and " + CATEGORY_IS_FROM_NET
					+ "=?";
			String[] selectionArgs = { String.valueOf(Category.NOT_DOWNLOADED),
					String.valueOf(Category.FROM_NET) };
			cursor = db.query(CATEGORY_TABLE, null, selection, selectionArgs,
					null, null, CATEGORY_SAVE_TIME + " DESC");

			while (cursor.moveToNext())
			{
				int categoryId = cursor.getInt(cursor
						.getColumnIndex(CATEGORY_ID));
				int resIndex = cursor.getInt(cursor
						.getColumnIndex(CATEGORY_RESINDEX));
				long saveTime = cursor.getLong(cursor
						.getColumnIndex(CATEGORY_SAVE_TIME));
				String categoryName = cursor.getString(cursor
						.getColumnIndex(CATEGORY_NAME));
				String categoryPreview = cursor.getString(cursor
						.getColumnIndex(CATEGORY_PREVIEW));
				String categoryBgUri = cursor.getString(cursor
						.getColumnIndex(CATEGORY_BG_URI));
				String categoryGifUrl = cursor.getString(cursor
						.getColumnIndex(CATEGORY_GIF_URL));
				String zipUrl = cursor.getString(cursor
						.getColumnIndex(CATEGORY_ZIP_URL));
				String zipMd5 = cursor.getString(cursor
						.getColumnIndex(CATEGORY_ZIP_MD5));
				int isFromNet = cursor.getInt(cursor
						.getColumnIndex(CATEGORY_IS_FROM_NET));
				Category category = new Category(categoryId, resIndex,
						saveTime, categoryName, categoryPreview, categoryBgUri,
						categoryGifUrl, zipUrl, zipMd5, isFromNet);
				list.add(category);
			}
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			db.close();
		}
		return list;
	}

	/**
	 * Rewrites every row whose status equals oldStatus, whatever its isFromNet value. Example:
	 * called with NOT_DOWNLOADED and DOWNLOADING, each category still at NOT_DOWNLOADED becomes
	 * DOWNLOADING, and rows already at another status are left alone.
	 */
	public synchronized void changeUnDownloadCategoriesStatus(int oldStatus,
			int status)
	{
		SQLiteDatabase db = instance.getWritableDatabase();
		try
		{
			ContentValues cv = new ContentValues();
			cv.put(CATEGORY_DOWNLOAD_STATUS, status);
			String selection = CATEGORY_DOWNLOAD_STATUS + "=?";
			String[] selectionArgs = { String.valueOf(oldStatus) };
			db.update(CATEGORY_TABLE, cv, selection, selectionArgs);
		}
		catch (SQLiteException e)
		{
			e.printStackTrace();
		}
		finally
		{
			db.close();
		}
	}
}
