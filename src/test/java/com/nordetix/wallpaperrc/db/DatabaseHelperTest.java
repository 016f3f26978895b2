/*
 * Checks how DatabaseHelper stores sticker categories and their stickers under Robolectric. Each
 * test gets a new helper through freshHelper. Fixtures come from category(), which builds every
 * string field from the name and the md5 from the id, so each value read back shows which row it
 * came from. The tests cover read-back order, an upgrade from a hand-built version-1 schema, and
 * how the download states of net categories combine into the overall status.
 */
package com.nordetix.wallpaperrc.db;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.nordetix.opengl.bean.Category;
import com.nordetix.opengl.bean.Sticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The database needs no app start-up, so the plain Application stands in for MyApplication. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelperTest
{
	private DatabaseHelper db;

	/** The singleton outlives a test's application: drop it so each test gets a fresh database. */
	public static DatabaseHelper freshHelper() throws Exception
	{
		// Sets the private static instance field to null so getInstance builds a new helper for
		// the current test's application.
		Field f = DatabaseHelper.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	public static Category category(int id, String name, int isFromNet, long saveTime, Sticker... stickers)
	{
		// Example: category(7, "Cat", ...) gives the zip URL ".../zip/Cat.zip" and the md5 "md57".
		// The varargs stickers are copied into a new list, which is empty when none are passed.
		// The last argument is always 1.
		return new Category(id, saveTime, name, "pre_" + name, "bg_" + name, "gif_" + name,
				"http://wallpaper.example/zip/" + name + ".zip", "md5" + id,
				new ArrayList<Sticker>(Arrays.asList(stickers)), isFromNet, 1);
	}

	@Before
	public void setUp() throws Exception
	{
		db = freshHelper();
	}

	@Test
	public void savesCategoriesWithStickersAndReadsThemBack()
	{
		List<Category> list = new ArrayList<Category>();
		// Category 1001 is built in and has one sticker; category 7 comes from the net and has
		// two.
		list.add(category(1001, "eye", Category.NOT_FROM_NET, 10,
				new Sticker(1001, 10001, 5, 1, "sticker_pre_4_1", 1, "local_sticker_draw_4_1.cfg")));
		list.add(category(7, "Cat", Category.FROM_NET, 20,
				new Sticker(7, 70, 1, 0, "http://wallpaper.example/p70.png", 70, "net_sticker_draw_70.cfg"),
				new Sticker(7, 71, 2, 0, "http://wallpaper.example/p71.png", 71, "net_sticker_draw_71.cfg")));
		db.saveCategories(list);

		ArrayList<Category> read = db.getCategories();
		assertEquals(2, read.size());
		assertEquals("Cat", read.get(0).getName()); // newest saveTime first
		assertEquals("http://wallpaper.example/zip/Cat.zip", read.get(0).getZipUrl());
		assertEquals("md57", read.get(0).getZipMd5());
		assertEquals(Category.FROM_NET, read.get(0).isFromNet());
		assertEquals("eye", read.get(1).getName());

		// Stickers are looked up by category id, and sticker 71, listed second, comes back first.
		ArrayList<Sticker> stickers = db.getStickers(7);
		assertEquals(2, stickers.size());
		assertEquals(71, stickers.get(0).getId());
		assertEquals("net_sticker_draw_71.cfg", stickers.get(0).getConfigUri());
		assertEquals(7, stickers.get(1).getCategoryId());
		assertEquals(1, db.getStickers(1001).size());

		// a net category starts not downloaded, a built-in one downloaded
		assertEquals(Category.NOT_DOWNLOADED, db.getCategoryDownloadStatus(7));
		assertEquals(Category.DOWNLOADED, db.getCategoryDownloadStatus(1001));
	}

	@Test
	public void upgradeFromVersionOneKeepsStickersWorking() throws Exception
	{
		// A version-1 database: no zip md5 or progress on categories, no saveTime on stickers.
		SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(
				RuntimeEnvironment.getApplication().getDatabasePath("DiySource1.db"), null);
		v1.execSQL("CREATE TABLE CategoryTable(id INTEGER PRIMARY KEY,resIndex INTEGER,saveTime LONG,name VARCHAR,"
				+ "preview VARCHAR,bgUrl VARCHAR,gifUrl VARCHAR,zipUrl VARCHAR,isFromNet INTEGER,isDownloaded INTEGER)");
		v1.execSQL("CREATE TABLE StickerTable(id INTEGER PRIMARY KEY,categoryId INTEGER,preview VARCHAR,"
				+ "isLock INTEGER,resId INTEGER,configUri VARCHAR)");
		v1.setVersion(1);
		v1.close();
		// The new helper opens the version-1 file and upgrades it before the save below.
		db = freshHelper();

		db.saveCategories(Arrays.asList(category(7, "Cat", Category.FROM_NET, 20,
				new Sticker(7, 70, 1, 0, "http://wallpaper.example/p70.png", 70, "net_sticker_draw_70.cfg"))));
		assertEquals(1, db.getStickers(7).size());
		// Reading the md5 back proves the column added by the upgrade exists and is written.
		assertEquals("md57", db.getCategories().get(0).getZipMd5());
	}

	@Test
	public void downloadStatusRulesOverNetCategories()
	{
		// Traced through this test: with no net category the status is 1, it is 0 while any net
		// category is not downloaded, and it is 2 while any net category is downloading.
		assertEquals(1, db.getDownloadStatus()); // no net category at all
		db.saveCategories(Arrays.asList(category(1001, "eye", Category.NOT_FROM_NET, 1),
				category(7, "Cat", Category.FROM_NET, 2), category(8, "Dog", Category.FROM_NET, 3)));
		assertEquals(0, db.getDownloadStatus());
		// Both net categories count as not downloaded; the built-in one never does.
		assertEquals(2, db.getUnDownloadCategories().size());

		db.changeCategoryDownloadStatus(7, Category.DOWNLOADING);
		assertEquals(2, db.getDownloadStatus()); // downloading wins over not downloaded
		// A downloading category no longer counts as not downloaded.
		assertEquals(1, db.getUnDownloadCategories().size());

		db.changeCategoryDownloadStatus(7, Category.DOWNLOADED);
		db.changeCategoryDownloadProgress(7, 100);
		// Category 8 is still not downloaded, so the status returns to 0 even though 7 is done.
		assertEquals(0, db.getDownloadStatus());
		db.changeCategoryDownloadStatus(8, Category.DOWNLOADED);
		// Every net category is now downloaded, so the status is 1.
		assertEquals(1, db.getDownloadStatus());
		assertEquals(100, db.getCategoryDownloadProgress(7));

		// a refreshed feed keeps the download state
		db.saveCategories(Arrays.asList(category(7, "Cat", Category.FROM_NET, 9)));
		// Saving category 7 again must not reset its download state to NOT_DOWNLOADED.
		assertEquals(Category.DOWNLOADED, db.getCategoryDownloadStatus(7));
	}
}
