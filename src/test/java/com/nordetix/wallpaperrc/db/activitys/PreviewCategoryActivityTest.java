/*
 * Drives PreviewCategoryActivity under Robolectric against a running ContentServer. Each test
 * saves a net Category into a DatabaseHelper taken anew before the test and opens the activity
 * with that category as its intent extra. It then clicks buttons and checks which controls are
 * visible, the status and progress the database reports, the latest toast and the files under
 * Constant's directories. setUp and tearDown start and stop the server around every test. md5Of is
 * public so DownloadServiceTest can reuse it. Asynchronous work is waited on through
 * MainTestSupport.waitFor with a condition.
 */
package com.nordetix.wallpaperrc.db.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordetix.facesnap.MainTestSupport;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.imagespick.Constant;
import com.nordetix.opengl.bean.Category;
import com.nordetix.opengl.bean.Sticker;
import com.nordetix.wallpaperrc.db.DatabaseHelper;
import com.nordetix.wallpaperrc.db.DatabaseHelperTest;
import com.nordetix.wallpaperrc.db.manager.LockManager;
import com.nordetix.wallpaperrc.db.utils.BitmapLruCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import stubs.server.ContentServer;

/** Sticker category preview against the content-server stand-in: download, unlock, gallery, crop. */
@RunWith(RobolectricTestRunner.class)
public class PreviewCategoryActivityTest {
    /**
     * Base URL of the server's file host; paths are appended to it, e.g. FILES +
     * "/zips/hearts.zip" for the zip that the first test downloads.
     */
    private static final String FILES = "http://" + ContentServer.FILES_HOST;

    private ContentServer server;
    private DatabaseHelper db;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        // A new helper is taken before every test, so rows saved by one test are not read through
        // the db field of another.
        db = DatabaseHelperTest.freshHelper();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A net category served by the stand-in from its folder data/zips/zip. */
    private Category netCategory(int id, String name, String zip, String md5) {
        // Every URL points at the server's /files or /zips folders. The id is passed as both of
        // the first two constructor arguments. The single sticker gets id*10 (20010 for id 2001)
        // and the config name net_sticker_draw_1.cfg, which the download test later expects inside
        // the unpacked folder.
        Category c = new Category(id, id, name, FILES + "/files/hearts_icon.png", FILES + "/files/hearts_bg.png",
                FILES + "/files/hearts.gif", FILES + "/zips/" + zip + ".zip", md5,
                new ArrayList<>(Arrays.asList(new Sticker(id, id * 10, 1, 1, FILES + "/files/sticker_1.png", 1,
                        "net_sticker_draw_1.cfg"))), Category.FROM_NET, 0);
        // Saved before the activity opens, so db.getCategoryDownloadStatus(id) has a row to report
        // on from the start.
        db.saveCategories(Arrays.asList(c));
        return c;
    }

    /**
     * Streams the resource at url in 8192-byte chunks through MD5 and returns the lowercase hex
     * digest: 32 characters for the 16-byte hash. The %02x format pads each byte to two digits, so
     * 0x0a gives "0a", not "a".
     */
    public static String md5Of(String url) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new URL(url).openStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                digest.update(buf, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * setup() takes the activity through creation to a resumed, visible state, with the category
     * under KEY_CATEGORY.
     */
    private PreviewCategoryActivity open(Category c) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewCategoryActivity.class)
                .putExtra(PreviewCategoryActivity.KEY_CATEGORY, c);
        return Robolectric.buildActivity(PreviewCategoryActivity.class, intent).setup().get();
    }

    /**
     * True only for VISIBLE, so INVISIBLE and GONE both count as hidden; an id missing from the
     * layout makes findViewById return null and this throws.
     */
    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void downloadsChecksAndUnpacksTheCategory() throws Exception {
        // The stored digest is the real one of the served zip, so the checksum step is expected to
        // pass.
        final Category c = netCategory(2001, "Love", "hearts", md5Of(FILES + "/zips/hearts.zip"));
        final PreviewCategoryActivity activity = open(c);
        assertTrue(shown(activity, R.id.btn_download));
        assertFalse(shown(activity, R.id.btn_unlock));
        assertFalse(shown(activity, R.id.ll_camera_and_gallery));
        // The GIF comes from the server into GIF_DIR and shows over the background.
        final GifImageView gif = (GifImageView) activity.findViewById(R.id.iv_gif);
        // The GIF arrives asynchronously, so the test waits for the view's drawable to become a
        // GifDrawable before checking the file named after the category, here Love_gif.gif.
        MainTestSupport.waitFor(() -> gif.getDrawable() instanceof GifDrawable);
        assertTrue(new File(Constant.GIF_DIR + "Love_gif.gif").isFile());

        // The click must mark the row DOWNLOADING at once and show the number progress bar before
        // the test waits for DOWNLOADED.
        activity.findViewById(R.id.btn_download).performClick();
        assertEquals(Category.DOWNLOADING, db.getCategoryDownloadStatus(2001));
        assertTrue(shown(activity, R.id.np_numberProgressBar));
        MainTestSupport.waitFor(() -> db.getCategoryDownloadStatus(2001) == Category.DOWNLOADED);

        assertEquals(100, db.getCategoryDownloadProgress(2001));
        assertEquals(activity.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
        // On success the zip is unpacked into STICKER_SOURCE_DIR/<name>, here Love, and the zip
        // file itself must be gone.
        File dir = new File(Constant.STICKER_SOURCE_DIR + "Love");
        assertTrue(new File(dir, "net_sticker_draw_1.cfg").isFile());
        assertTrue(new File(dir, "hearts_1_0.png").isFile());
        assertFalse(new File(Constant.STICKER_SOURCE_DIR + "Love.zip").exists());
        // downloaded but locked: the Unlock button
        assertTrue(shown(activity, R.id.btn_unlock));
        assertFalse(shown(activity, R.id.btn_download));
    }

    @Test
    public void aWrongMd5LeavesTheCategoryNotDownloaded() throws Exception {
        // A digest that the test expects not to match the served stars.zip. The download must then
        // fail and leave status NOT_DOWNLOADED, progress 0, and neither a Stars folder nor
        // Stars.zip on disk.
        Category c = netCategory(2002, "Stars", "stars", "0123456789abcdef0123456789abcdef");
        final PreviewCategoryActivity activity = open(c);
        activity.findViewById(R.id.btn_download).performClick();
        MainTestSupport.waitFor(() -> activity.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(Category.NOT_DOWNLOADED, db.getCategoryDownloadStatus(2002));
        assertEquals(0, db.getCategoryDownloadProgress(2002));
        assertFalse(new File(Constant.STICKER_SOURCE_DIR + "Stars").exists());
        assertFalse(new File(Constant.STICKER_SOURCE_DIR + "Stars.zip").exists());
        assertTrue(shown(activity, R.id.btn_download));
    }

    @Test
    public void aFailedDownloadLeavesTheCategoryNotDownloaded() throws Exception {
        // The zip name missing is not served, so the fetch itself fails. The Download button must
        // return and the progress bar must be hidden again.
        Category c = netCategory(2003, "Gone", "missing", "");
        final PreviewCategoryActivity activity = open(c);
        activity.findViewById(R.id.btn_download).performClick();
        MainTestSupport.waitFor(() -> activity.getString(R.string.download_failed).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(Category.NOT_DOWNLOADED, db.getCategoryDownloadStatus(2003));
        assertTrue(shown(activity, R.id.btn_download));
        assertFalse(shown(activity, R.id.np_numberProgressBar));
    }

    @Test
    public void unlocksThenCropsAGalleryPictureForTheEditor() throws Exception {
        // The hearts zip is reused under another name, and the status is set to DOWNLOADED
        // directly, so the activity opens on the Unlock button with no download.
        Category c = netCategory(2004, "Cupid", "hearts", "");
        db.changeCategoryDownloadStatus(2004, Category.DOWNLOADED);
        PreviewCategoryActivity activity = open(c);
        assertTrue(shown(activity, R.id.btn_unlock));

        // The ad SDK's call gives nothing, and the category is unlocked all the same.
        activity.findViewById(R.id.btn_unlock).performClick();
        // Unlock state is looked up per category name through LockManager.Lock, here "Cupid".
        assertTrue(LockManager.Lock.isUnlocked(activity, "Cupid"));
        assertTrue(shown(activity, R.id.ll_camera_and_gallery));
        assertFalse(shown(activity, R.id.btn_unlock));

        activity.findViewById(R.id.iv_gallery).performClick();
        // The gallery click must start, for a result, an ACTION_GET_CONTENT pick of any image
        // type.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A real 300x500 PNG in the cache dir is handed back as the pick result by file Uri. The
        // crop intent must then carry its path as imagepath and the category under key_category.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals(CropperActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(photo.getPath(), crop.getStringExtra("imagepath"));
        assertEquals(2004, ((Category) crop.getSerializableExtra("key_category")).getId());

        // The cropper is built from the exact intent the preview sent. Confirming with cropper_ok
        // must start EditActivity with the same path and the same category, put the bitmap in
        // BitmapLruCache under that path, and finish both screens.
        CropperActivity cropper = Robolectric.buildActivity(CropperActivity.class, crop).setup().get();
        shadowOf(cropper).clickMenuItem(R.id.cropper_ok);
        Intent edit = shadowOf(cropper).getNextStartedActivity();
        assertNotNull(edit);
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(photo.getPath(), edit.getStringExtra("imagepath"));
        assertEquals("Cupid", ((Category) edit.getSerializableExtra("key_category")).getName());
        // The default of -1 makes a missing extra fail here instead of passing as 0.
        assertEquals(0, edit.getIntExtra("key_selected_position", -1));
        assertNotNull(BitmapLruCache.getInstance().getBitmapFromMemCache(photo.getPath()));
        assertTrue(cropper.isFinishing());
        assertTrue(activity.isFinishing());
        // The closing cropper may still be drawn: its view holds no recycled bitmap.
        ImageView cropView = (ImageView) ((ViewGroup) cropper.findViewById(R.id.cv_cropper_imageview)).getChildAt(0);
        Bitmap held = ((BitmapDrawable) cropView.getDrawable()).getBitmap();
        // A null bitmap passes as well; only a recycled one fails.
        assertTrue(held == null || !held.isRecycled());
    }

    @Test
    public void dialogsGoWithTheScreen() {
        // The controller is kept so the test can destroy the activity itself after calling
        // finish().
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewCategoryActivity.class)
                .putExtra(PreviewCategoryActivity.KEY_CATEGORY, netCategory(2006, "Gone", "hearts", ""));
        ActivityController<PreviewCategoryActivity> controller = Robolectric.buildActivity(PreviewCategoryActivity.class, intent).setup();
        PreviewCategoryActivity activity = controller.get();
        activity.showAlertDialog("?", "OK", "Cancel");
        activity.finish();
        // A late call on a closing screen shows no waiting dialog.
        activity.showWaitingDialog();
        // Exactly one dialog has been shown: the alert from before finish().
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        controller.destroy();
        // Destroying the screen must dismiss the alert still open on it; mAlertDialog is read
        // directly from this same package.
        assertFalse(activity.mAlertDialog.isShowing());
    }

    @Test
    public void aDownloadCutShortByAKillIsOfferedAgain() {
        Category c = netCategory(2005, "Cut", "hearts", "");
        // DOWNLOADING with no download running, as after the process was killed mid-download.
        // Opening must offer Download again and keep camera and gallery hidden.
        db.changeCategoryDownloadStatus(2005, Category.DOWNLOADING);
        PreviewCategoryActivity activity = open(c);
        assertTrue(shown(activity, R.id.btn_download));
        assertFalse(shown(activity, R.id.ll_camera_and_gallery));
    }
}
