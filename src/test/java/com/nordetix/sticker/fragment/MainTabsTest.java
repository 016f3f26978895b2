/*
 * Drives MainPicActivity under Robolectric through its sticker, live-wallpaper and photo tabs and
 * its floating picker menu. Each test starts a fresh ContentServer, and tearDown stops it. Tests
 * that need a failing server set the http.proxyPort system property, either to a port whose socket
 * was just closed or to a local HttpServer that answers with text that is not JSON. Lists load
 * asynchronously, so tests poll adapter item counts with MainTestSupport.waitFor and call
 * MainTestSupport.layout before they read rows. Photo tests create files in Constant.PIC_SAVE_DIR
 * with set modification times, so the photo order is known in advance.
 */
package com.nordetix.sticker.fragment;

import static com.nordetix.facesnap.MainTestSupport.layout;
import static com.nordetix.facesnap.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nordetix.facesnap.MainPicActivity;
import com.nordetix.facesnap.MainTestSupport;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.bean.netbean.CommonPluginBean;
import com.nordetix.facesnap.bean.netbean.LiveHDPaperBean;
import com.nordetix.facesnap.imagespick.Constant;
import com.nordetix.facesnap.imagespick.LocalImagesPickActivity;
import com.nordetix.facesnap.imagespick.MyApplication;
import com.nordetix.facesnap.utils.disk.DiskLruCacheHelper;
import com.nordetix.sticker.activity.PhotoEditActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

import stubs.server.ContentServer;

/** The sticker, live-wallpaper and photo tabs of the main screen, against the content-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Started before each test and stopped after it, so every test talks to its own server
     * instance.
     */
    private ContentServer server;

    @Before
    public void setUp() {
        MainTestSupport.clearPhotos();
        server = ContentServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns 0 while no adapter is attached yet, so waitFor predicates can run before the
     * fragment sets its adapter without throwing.
     */
    private static int count(Activity a, int rvId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(rvId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Creates an empty file in the photo folder and returns it so the test can later check whether
     * it still exists. mkdirs runs first because the folder may not exist yet. If the file already
     * exists, createNewFile does nothing, but the modification time is still set.
     */
    private static File photo(String name, long modified) throws Exception {
        File dir = new File(Constant.PIC_SAVE_DIR);
        dir.mkdirs();
        File f = new File(dir, name);
        f.createNewFile();
        f.setLastModified(modified);
        return f;
    }

    /**
     * Moves the main pager to page index 3 and idles the main looper so that page's fragment is
     * created and fills its list before the caller reads it. It returns the same activity so calls
     * can be chained.
     */
    private static MainPicActivity photoTab(MainPicActivity main) {
        ((ViewPager) main.findViewById(R.id.id_main_viewpager)).setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void stickerTabListsPluginsAndMarksInstalledOne() throws Exception {
        // Registers a package under the zombie plugin's name with the shadow package manager so
        // the app sees that plugin as installed.
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.nordetix.stickerplugin.zombie";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
        final MainPicActivity main = Robolectric.buildActivity(MainPicActivity.class).setup().get();
        // The server's plugin list has three entries, so the grid is complete once the adapter
        // reports 3.
        waitFor(() -> count(main, R.id.id_main_filter_grid) == 3);
        RecyclerView rv = layout((RecyclerView) main.findViewById(R.id.id_main_filter_grid));
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.id_main_filter_tv_name)).getText().toString();
            int badge = row.findViewById(R.id.id_main_filter_iv_down).getVisibility();
            // A row whose name starts with "Zombie" must hide its download badge (GONE), and every
            // other row must show it. The name is passed as the assertion message, so a failure
            // reports the row.
            assertEquals(name, name.startsWith("Zombie") ? View.GONE : View.VISIBLE, badge);
        }
    }

    @Test
    public void stickerTabShowsCachedPluginsWhenServerFails() throws Exception {
        // This first activity loads the list while the server works; the second activity can only
        // reach 3 entries from what this load left in the cache.
        ActivityController<MainPicActivity> first = Robolectric.buildActivity(MainPicActivity.class).setup();
        waitFor(() -> count(first.get(), R.id.id_main_filter_grid) == 3);
        first.destroy();
        int deadPort;
        // Binding to port 0 gets a free port from the system. The socket closes when the try block
        // ends, so nothing listens there afterwards.
        try (ServerSocket s = new ServerSocket(0)) {
            deadPort = s.getLocalPort();
        }
        // With the proxy port pointing at the closed port, the second activity's request fails,
        // and its grid must still reach 3 entries.
        System.setProperty("http.proxyPort", String.valueOf(deadPort));

        final MainPicActivity second = Robolectric.buildActivity(MainPicActivity.class).setup().get();
        waitFor(() -> count(second, R.id.id_main_filter_grid) == 3);
    }

    @Test
    public void stickerTabShowsCachedPluginsWhenTheAnswerIsNoPluginList() throws Exception {
        // Seeds the cache under the sticker tag with a one-entry list, so a final count of 1 can
        // only come from this cached value and not from the server.
        MyApplication.getInstance().cacheHelper.put(MainPicActivity.TAG_STICKER,
                new Gson().fromJson("{\"list\":[{\"name\":\"Cached\"}]}", CommonPluginBean.class));
        HttpServer junk = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        junk.createContext("/", x -> {
            // The declared length 8 is the byte length of "not json".
            x.sendResponseHeaders(200, 8);
            x.getResponseBody().write("not json".getBytes());
            x.close();
        });
        junk.start();
        System.setProperty("http.proxyPort", String.valueOf(junk.getAddress().getPort()));
        try {
            final MainPicActivity main = Robolectric.buildActivity(MainPicActivity.class).setup().get();
            final SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.id_swipe_layout);
            // Waiting for the refresh indicator to stop as well as for the count means the check
            // runs after the failed parse has been handled, not before the request finishes.
            waitFor(() -> !swipe.isRefreshing() && count(main, R.id.id_main_filter_grid) == 1);
        } finally {
            // Runs in finally so the local server stops even when waitFor fails.
            junk.stop(0);
        }
    }

    @Test
    public void liveTabAnswerArrivingAfterTheScreenClosedIsStillCached() throws Exception {
        ActivityController<MainPicActivity> c = Robolectric.buildActivity(MainPicActivity.class).setup();
        MainLivePaperFragment live = null;
        // Keeps the last MainLivePaperFragment found among the fragments. If there is none, live
        // stays null and the call further down fails.
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            live = f instanceof MainLivePaperFragment ? (MainLivePaperFragment) f : live;
        }
        // The full lifecycle runs before the request is made, so the answer arrives for a fragment
        // whose screen is already gone.
        c.pause().stop().destroy();
        final DiskLruCacheHelper cache = MyApplication.getInstance().cacheHelper;
        // Seeds the cache with a freshly constructed bean, so the wait below passes only once the
        // late answer has written a bean whose list is set.
        cache.put(MainPicActivity.TAG_LIVE_PAPER, new LiveHDPaperBean());
        live.initDataLivePaper();
        waitFor(() -> cache.<LiveHDPaperBean>getAsSerializable(MainPicActivity.TAG_LIVE_PAPER).getList() != null);
    }

    @Test
    public void floatingMenuOpensPickerInEachMode() {
        MainPicActivity main = Robolectric.buildActivity(MainPicActivity.class).setup().get();
        // The ids and types are paired by index: each floating button must open the picker with
        // its own type string.
        int[] ids = {R.id.id_fab__grid, R.id.id_fab__scrap, R.id.id_fab__single};
        String[] types = {"more", "free", "one"};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            // getNextStartedActivity removes the intent from the queue, so each loop pass sees
            // only the intent started by its own click.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(LocalImagesPickActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(types[i], started.getType());
        }
    }

    @Test
    public void liveTabListsAppsAndTapOpensStore() throws Exception {
        final MainPicActivity main = Robolectric.buildActivity(MainPicActivity.class).setup().get();
        // The live tab is complete once it holds the three apps the server lists.
        waitFor(() -> count(main, R.id.id_main_live_pager_list) == 3);
        RecyclerView rv = layout((RecyclerView) main.findViewById(R.id.id_main_live_pager_list));
        assertEquals("Rain drops live wallpaper",
                ((TextView) rv.getChildAt(0).findViewById(R.id.id_main_live_paper_tv_name)).getText().toString());
        // Tapping the first row must start a market details URI naming that app's package.
        rv.getChildAt(0).performClick();
        assertEquals("market://details?id=com.nordetix.livewallpaper.rain",
                shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void photoTabOpensNewestPhotoAndDropsItWhenDeleted() throws Exception {
        // The later modification time makes "newer" come first. One .jpg and one .png show that
        // both extensions are listed.
        File older = photo("older.jpg", 1000000L);
        File newer = photo("newer.png", 2000000L);
        MainPicActivity main = photoTab(Robolectric.buildActivity(MainPicActivity.class).setup().get());
        RecyclerView rv = layout((RecyclerView) main.findViewById(R.id.id_main_photo_rv));
        assertEquals(2, rv.getAdapter().getItemCount());
        // Row 0 is the newest photo, so the editor must receive the path of newer.png.
        rv.getChildAt(0).findViewById(R.id.id_main_photo_iv_photo).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(newer.getPath(), open.getStringExtra(PhotoEditActivity.KEY_IMG_URI));

        // The editor is built with the same intent the main screen started, so it works on the
        // newer file.
        PhotoEditActivity edit = Robolectric.buildActivity(PhotoEditActivity.class, open).setup().get();
        edit.findViewById(R.id.id_photo_edit_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the confirmed deletion and the editor's result run before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(newer.exists());
        assertEquals(PhotoEditActivity.RESULT_CODE, shadowOf(edit).getResultCode());

        // Robolectric does not pass results between two separately built activities, so the result
        // is handed to the main screen by hand. The list must drop from 2 to 1 and leave the older
        // file in place.
        shadowOf(main).receiveResult(open, PhotoEditActivity.RESULT_CODE, null);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertTrue(older.exists());
    }

    @Test
    public void photoTabIsEmptyWhenThePhotoFolderCantBeListed() throws Exception {
        // Puts a plain file where the photo folder should be, so listing it as a folder fails.
        // createNewFile returning true confirms nothing was there before.
        File notADir = new File(Constant.PIC_SAVE_DIR);
        notADir.getParentFile().mkdirs();
        assertTrue(notADir.createNewFile());
        MainPicActivity main = photoTab(Robolectric.buildActivity(MainPicActivity.class).setup().get());
        // count gives 0 both when no adapter is set and when the adapter is empty; either way the
        // tab must show nothing.
        assertEquals(0, count(main, R.id.id_main_photo_rv));
    }

    @Test
    public void photoTabDeletesSelectedPhotosAndStoresWatermark() throws Exception {
        // c is newest, so the rows are ordered c, b, a, and rows 1 and 2 hold b and a.
        File a = photo("a.jpg", 1000000L);
        File b = photo("b.jpg", 2000000L);
        photo("c.jpg", 3000000L);
        MainPicActivity main = photoTab(Robolectric.buildActivity(MainPicActivity.class).setup().get());
        RecyclerView rv = layout((RecyclerView) main.findViewById(R.id.id_main_photo_rv));
        // The long press switches the list into selection mode. A second layout rebinds the rows
        // before the taps on rows 1 and 2 select b and a.
        rv.getChildAt(1).findViewById(R.id.id_main_photo_iv_photo).performLongClick();
        layout(rv);
        rv.getChildAt(1).findViewById(R.id.id_main_photo_iv_photo).performClick();
        rv.getChildAt(2).findViewById(R.id.id_main_photo_iv_photo).performClick();
        // The floating button asks for confirmation. The positive button deletes the selection,
        // which leaves only c.
        main.findViewById(R.id.id_edit_photo_fab).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(a.exists());
        assertFalse(b.exists());
        assertEquals(1, rv.getAdapter().getItemCount());

        main.findViewById(R.id.id_main_photo_remove_mark).performClick();
        AlertDialog marks = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks position 3 in the watermark list; the same position must be stored under
        // prefs_water_mark_id_pos.
        marks.getListView().performItemClick(null, 3, 3);
        assertEquals(3, main.getSharedPreferences("prefs", Context.MODE_PRIVATE).getInt("prefs_water_mark_id_pos", 0));
    }

    @Test
    public void returningFromSaveRefreshesPhotosWithoutAddingSpacing() throws Exception {
        // The photo is created only after setup, so a count of 1 proves the from-save intent made
        // the tab read the folder again.
        ActivityController<MainPicActivity> c = Robolectric.buildActivity(MainPicActivity.class).setup();
        photo("saved.jpg", 1000000L);
        Intent fromSave = new Intent(c.get(), MainPicActivity.class).putExtra(MainPicActivity.KEY_IS_FROM_SAVE, true);
        c.newIntent(fromSave);
        // The intent is delivered twice to show that repeated refreshes do not pile up list
        // decorations.
        c.newIntent(fromSave);
        RecyclerView rv = (RecyclerView) c.get().findViewById(R.id.id_main_photo_rv);
        assertEquals(1, rv.getAdapter().getItemCount());
        // Reads RecyclerView's private decoration list by reflection. Exactly one entry means the
        // second refresh added no further spacing.
        Field f = RecyclerView.class.getDeclaredField("mItemDecorations");
        f.setAccessible(true);
        assertEquals(1, ((List<?>) f.get(rv)).size());
    }
}
