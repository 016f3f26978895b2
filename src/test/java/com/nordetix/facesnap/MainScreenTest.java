/*
 * Robolectric tests of the main screen. They cover the splash hand-off and tab count, the drawer
 * items, ad-config failure parsing and the options menu. They also cover the back key, which
 * leaves photo multi-select first and needs two presses to close every registered screen. Finally
 * they test the older MainActivity's buttons and its teardown. A ContentServer stub is started
 * before each test and stopped after it, and MainTestSupport supplies clock advancing, list layout
 * and photo-folder clearing.
 */
package com.nordetix.facesnap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;

import com.nordetix.ad.RcAdConfig;
import com.nordetix.ad.bean.AdConfig;
import com.nordetix.ad.inf.AdConfigListener;
import com.nordetix.apps.applist.RCAppListActivity;
import com.nordetix.facesnap.imagespick.Constant;
import com.nordetix.facesnap.imagespick.LocalImagesPickActivity;
import com.nordetix.sticker.activity.PhotoEditActivity;
import com.nordetix.sticker.adapter.MainPhotoRvAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import stubs.server.ContentServer;

/** The start, the drawer, the options menu and the back key of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ContentServer server;

    @Before
    public void setUp() {
        server = ContentServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainPicActivity startMain() {
        return Robolectric.buildActivity(MainPicActivity.class).setup().get();
    }

    @Test
    public void startShowsSplashThenMainScreenWithFourTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the looper clock two seconds forward, so the splash's delayed hand-off runs before
        // the started intent is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainPicActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Builds the main screen from the intent the splash sent, just as a real launch would.
        MainPicActivity main = Robolectric.buildActivity(MainPicActivity.class, next).setup().get();
        TabLayout tabs = (TabLayout) main.findViewById(R.id.id_main_tablayout);
        assertEquals(4, tabs.getTabCount());
        // Index 3 is the photo tab, the same page the back-key test selects with
        // setCurrentItem(3).
        assertEquals(main.getString(R.string.tab_photo), tabs.getTabAt(3).getText());
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        MainPicActivity main = startMain();
        Menu menu = ((NavigationView) main.findViewById(R.id.navigation_drawer)).getMenu();

        main.onNavigationItemSelected(menu.findItem(R.id.nav_sava_size));
        AlertDialog sizeDialog = ShadowAlertDialog.getLatestAlertDialog();
        // Choosing the second size item must store 1660 under "resolution" in the
        // "resolution_info" preferences.
        shadowOf(sizeDialog).clickOnItem(1);
        assertEquals(1660, main.getSharedPreferences("resolution_info", Context.MODE_PRIVATE).getInt("resolution", 0));

        int[] ids = {R.id.nav_update, R.id.nav_mark, R.id.nav_feedback, R.id.nav_share};
        String[] expected = {"market://details?id=" + main.getPackageName(), "market://details?id=" + main.getPackageName(),
                Intent.ACTION_CHOOSER, Intent.ACTION_CHOOSER};
        for (int i = 0; i < ids.length; i++) {
            // Lets 510 ms pass on both the looper and the wall clock before each item, so each
            // selection happens at a later time than the one before.
            MainTestSupport.letTimePass(510);
            main.onNavigationItemSelected(menu.findItem(ids[i]));
            Intent started = shadowOf(main).getNextStartedActivity();
            assertNotNull(started);
            // The first two items open a market link and are checked by their data. The last two
            // open a chooser and are checked by their action.
            assertEquals(expected[i], i < 2 ? started.getDataString() : started.getAction());
        }
    }

    @Test
    public void anAdConfigTheServerRefusesReachesTheFailCallback() throws Exception {
        final boolean[] failed = { false };
        // Parses a reply directly, with no network. The assertion runs right after the call
        // without idling, so the fail callback must run synchronously. The one-element array lets
        // the anonymous listener set the flag.
        RcAdConfig.resoveAdConfig("{\"stat\": 10001}", new AdConfigListener() {
            @Override
            public void onAdConfigLoaded(AdConfig adConfig) {
            }

            @Override
            public void onAdConfigFailLoaded() {
                failed[0] = true;
            }
        });
        assertTrue(failed[0]);
    }

    @Test
    public void optionsMenuMoreOpensAppList() {
        MainPicActivity main = startMain();
        shadowOf(main).clickMenuItem(R.id.action_more);
        assertEquals(RCAppListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnPhotoTabLeavesMultiSelectFirst() throws Exception {
        // With the folder emptied and a single a.jpg created, row 0 of the photo list is that
        // file.
        MainTestSupport.clearPhotos();
        File dir = new File(Constant.PIC_SAVE_DIR);
        dir.mkdirs();
        new File(dir, "a.jpg").createNewFile();
        MainPicActivity main = startMain();
        ViewPager pager = (ViewPager) main.findViewById(R.id.id_main_viewpager);
        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        RecyclerView rv = MainTestSupport.layout((RecyclerView) main.findViewById(R.id.id_main_photo_rv));
        // A long click switches the adapter from single to multi-select.
        rv.getChildAt(0).findViewById(R.id.id_main_photo_iv_photo).performLongClick();
        MainPhotoRvAdapter adapter = (MainPhotoRvAdapter) rv.getAdapter();
        assertEquals(MainPhotoRvAdapter.TYPE_MULT, adapter.getTypeChoice());

        main.onBackPressed();
        assertEquals(MainPhotoRvAdapter.TYPE_SINGLE, adapter.getTypeChoice());
        assertFalse(main.isFinishing());
        // The first back only leaves multi-select. It neither finishes the screen nor shows the
        // exit toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void twoBacksWithinTwoSecondsCloseEveryRegisteredScreen() {
        MainPicActivity main = startMain();
        // A second screen is started with a placeholder image path, so the double back can be
        // shown to finish it as well.
        PhotoEditActivity other = Robolectric.buildActivity(PhotoEditActivity.class,
                new Intent().putExtra(PhotoEditActivity.KEY_IMG_URI, "/none.jpg")).setup().get();
        // No time passes between the two presses, so the second falls within two seconds of the
        // first.
        main.onBackPressed();
        assertEquals(main.getString(R.string.exit_toast_string), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(other.isFinishing());
    }

    @Test
    public void olderHomeScreenButtonsOpenThePicker() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] ids = {R.id.template, R.id.free, R.id.single};
        String[] types = {"more", "free", "one"};
        for (int i = 0; i < ids.length; i++) {
            MainTestSupport.letTimePass(510);
            home.findViewById(ids[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(LocalImagesPickActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(types[i], started.getType());
        }
    }

    @Test
    public void olderHomeScreenLeftAtOnceLeavesNoEightSecondFallbackBehind() {
        // Builds the activity, sets it up and destroys it at once, before any delayed work could
        // run.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A task still queued after the one-second idle would give a nonzero next time, so ZERO
        // means destroy left nothing scheduled.
        assertEquals(Duration.ZERO, ShadowLooper.shadowMainLooper().getNextScheduledTaskTime());
    }
}
