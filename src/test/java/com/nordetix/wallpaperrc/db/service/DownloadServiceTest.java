/*
 * Runs DownloadService under Robolectric against ContentServer and a DatabaseHelper taken anew
 * before every test. It checks the download-all pass over net categories: which ones are fetched,
 * what reaches disk and the database, the broadcast actions sent, and the foreground notification
 * followed by the completion one. runService starts the service and waits until it stops itself,
 * so every check after it sees the finished run. PreviewCategoryActivityTest.md5Of supplies the
 * real digest where a matching checksum is wanted.
 */
package com.nordetix.wallpaperrc.db.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.nordetix.facesnap.MainTestSupport;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.imagespick.Constant;
import com.nordetix.opengl.bean.Category;
import com.nordetix.opengl.bean.Sticker;
import com.nordetix.wallpaperrc.db.DatabaseHelper;
import com.nordetix.wallpaperrc.db.DatabaseHelperTest;
import com.nordetix.wallpaperrc.db.activitys.PreviewCategoryActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ContentServer;

/** The background "download all" of net categories, against the content-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    /**
     * Zip folder URL of the server's file host; file names are appended, e.g. ZIPS + "hearts.zip".
     */
    private static final String ZIPS = "http://" + ContentServer.FILES_HOST + "/zips/";

    private ContentServer server;
    private DatabaseHelper db;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start();
        db = DatabaseHelperTest.freshHelper();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Icon, background and GIF URLs are empty and there are no stickers; these tests vary only the
     * id, name, zip URL and md5.
     */
    private static Category net(int id, String name, String zipUrl, String md5) {
        return new Category(id, id, name, "", "", "", zipUrl, md5, new ArrayList<Sticker>(), Category.FROM_NET, 0);
    }

    private DownloadService runService() throws Exception {
        // create() and then startCommand with flags 0 and startId 1. The wait ends once the
        // service has called stopSelf.
        ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class).create();
        final DownloadService service = controller.get();
        controller.startCommand(0, 1);
        MainTestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());
        return service;
    }

    private List<String> broadcastActions() {
        List<String> actions = new ArrayList<>();
        // Every broadcast the application sent, in order, reduced to its action.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(i.getAction());
        }
        return actions;
    }

    private Notification lastNotification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 1 is where the tests look for the notification posted at the end of a run.
        return shadowOf(nm).getNotification(1);
    }

    @Test
    public void downloadsEveryUndownloadedCategoryAndStops() throws Exception {
        List<Category> list = new ArrayList<>();
        list.add(net(3001, "Hearts", ZIPS + "hearts.zip", PreviewCategoryActivityTest.md5Of(ZIPS + "hearts.zip")));
        list.add(net(3002, "Stars", ZIPS + "stars.zip", ""));
        // Stars is left DOWNLOADING and Done DOWNLOADED. The service must fetch Hearts and Stars
        // and skip Done, so no Done folder appears even though its zip is not served.
        list.add(net(3003, "Done", ZIPS + "missing.zip", ""));
        db.saveCategories(list);
        db.changeCategoryDownloadStatus(3002, Category.DOWNLOADING); // left over from a killed run
        db.changeCategoryDownloadStatus(3003, Category.DOWNLOADED);

        DownloadService service = runService();

        // In the foreground while it works: the progress notification, updated per category.
        Notification ongoing = shadowOf(service).getLastForegroundNotification();
        // The platform refuses id 0 for a foreground notification.
        assertTrue(shadowOf(service).getLastForegroundNotificationId() != 0);
        assertEquals(R.layout.layout_download, ongoing.contentView.getLayoutId());
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // 1 from getDownloadStatus marks this run as a success; the failure test expects 0 when no
        // category arrives.
        assertEquals(1, db.getDownloadStatus());
        assertEquals(100, db.getCategoryDownloadProgress(3001));
        assertTrue(new File(Constant.STICKER_SOURCE_DIR + "Hearts/net_sticker_draw_1.cfg").isFile());
        assertTrue(new File(Constant.STICKER_SOURCE_DIR + "Stars/net_sticker_draw_3.cfg").isFile());
        assertFalse(new File(Constant.STICKER_SOURCE_DIR + "Hearts.zip").exists());
        assertFalse(new File(Constant.STICKER_SOURCE_DIR + "Done").exists());
        List<String> actions = broadcastActions();
        // The first broadcast must be a progress update and the last must be success; other
        // broadcasts may come between them.
        assertEquals("action_download_update_progress", actions.get(0));
        assertEquals("action_download_success", actions.get(actions.size() - 1));
        // The ongoing notification is replaced by the completion one, which the user can clear.
        Notification done = lastNotification();
        assertEquals(R.layout.layout_download_complete, done.contentView.getLayoutId());
        // Compared for equality, so FLAG_ONGOING_EVENT from the running notification must no
        // longer be set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, done.flags);
        assertEquals(app.getString(R.string.download_success), done.tickerText);
    }

    @Test
    public void stopsAtOnceWhenNothingIsLeftToDownload() {
        // No categories are saved in this test, so the service must have stopped within
        // startCommand itself, with no wait, and must have posted no notification.
        ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class).create();
        controller.startCommand(0, 1);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void reportsFailureWhenNoCategoryArrives() throws Exception {
        List<Category> list = new ArrayList<>();
        // One zip fails the checksum and one is not served. Both must stay in
        // getUnDownloadCategories, the status must read 0, and the last broadcast must be failure
        // with no success anywhere before it.
        list.add(net(3011, "BadSum", ZIPS + "stars.zip", "0123456789abcdef0123456789abcdef"));
        list.add(net(3012, "NoFile", ZIPS + "missing.zip", ""));
        db.saveCategories(list);

        runService();

        assertEquals(0, db.getDownloadStatus());
        assertEquals(2, db.getUnDownloadCategories().size());
        List<String> actions = broadcastActions();
        assertEquals("action_download_failed", actions.get(actions.size() - 1));
        assertFalse(actions.contains("action_download_success"));
        assertEquals(app.getString(R.string.download_failed), lastNotification().tickerText);
    }
}
