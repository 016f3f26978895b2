/*
 * Tests the DIY sticker category tab of MainPicActivity against ContentServer and a fresh
 * database. setUp starts the server, resets the database, launches the activity, finds the
 * CategoryFragment, and waits until the first page of 12 categories is listed. Tests then check
 * which category ids were saved to the database, what the download prompt and its yes button do,
 * how load-more and refresh behave, and how the tab copes with its view going away while a reply
 * is pending. shown and saved read the list and the database.
 */
package com.nordetix.facesnap.fragment;

import static com.nordetix.facesnap.MainTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.nordetix.facesnap.MainPicActivity;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.utils.SharePrefUtil;
import com.nordetix.opengl.bean.Category;
import com.nordetix.wallpaperrc.db.DatabaseHelper;
import com.nordetix.wallpaperrc.db.DatabaseHelperTest;
import com.nordetix.wallpaperrc.db.service.DownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.ContentServer;

/** The DIY sticker category tab: server pages, the database and the daily download prompt. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {
    private ContentServer server;
    private MainPicActivity main;
    private CategoryFragment tab;

    @Before
    public void setUp() throws Exception {
        // The server must be up before the activity so that its first load reaches it.
        server = ContentServer.start();
        // Each test starts from an empty database, so saved() reflects only this test's loads.
        DatabaseHelperTest.freshHelper();
        main = Robolectric.buildActivity(MainPicActivity.class).setup().get();
        // The tab is found by type among the activity's fragments; the last match is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CategoryFragment) {
                tab = (CategoryFragment) f;
            }
        }
        // The first server page fills the list with twelve items.
        waitFor(() -> shown() == 12);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private int shown() {
        RecyclerView.Adapter<?> a = ((RecyclerView) main.findViewById(R.id.swipe_target)).getAdapter();
        // A list with no adapter yet counts as zero items.
        return a == null ? 0 : a.getItemCount();
    }

    private boolean saved(int id) {
        // A linear scan of every saved category for a matching id.
        for (Category c : DatabaseHelper.getInstance(main).getCategories()) {
            if (c.getId() == id) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void showsFirstPageWithBuiltInCategoriesAndOffersDownload() {
        assertTrue(saved(2012) && saved(2003) && saved(1001) && saved(1002));
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Tapping yes on the prompt starts DownloadService.
        prompt.findViewById(R.id.btn_yes).performClick();
        assertEquals(DownloadService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void loadMoreFetchesCategoriesBelowLastMinId() throws Exception {
        // This id is not saved after the first page, so it must come from load-more.
        assertTrue(!saved(2002));
        tab.onLoadMore();
        // Load-more adds two items, taking the list from 12 to 14.
        waitFor(() -> shown() == 14);
        assertTrue(saved(2002) && saved(2001));
    }

    @Test
    public void downloadPromptShowsAtMostOnceADay() throws Exception {
        // setUp already showed the prompt once; a refresh the same day must not show it again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        final SwipeToLoadLayout pull = (SwipeToLoadLayout) main.findViewById(R.id.swipeToLoadLayout);
        pull.setRefreshing(true);
        waitFor(() -> !pull.isRefreshing());
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void aGoneTabViewTakesNoReplyAndAViewMadeAgainListensOnce() throws Exception {
        // A zero last-prompt time makes the prompt due again.
        SharePrefUtil.setLong(main, CategoryFragment.KEY_LAST_DOWNLOAD_PROMPT_TIME, 0); // the prompt is due again
        // The last load time is recorded so the wait below can tell when the refresh reply was
        // handled.
        final long loaded = SharePrefUtil.getLong(main, "key_last_load_time");
        tab.onRefresh();
        // Detached right after the refresh starts, so the reply arrives while the tab has no view.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        // A later load time shows the reply was processed even with the view gone.
        waitFor(() -> SharePrefUtil.getLong(main, "key_last_load_time") > loaded);
        Thread.sleep(300);
        // Runs anything the reply posted to the main thread before counting dialogs.
        ShadowLooper.idleMainLooper();
        // Only the dialog from setUp has been shown; the detached tab showed no new prompt even
        // though one was due.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        Intent progress = new Intent(CategoryFragment.ACTION_DOWNLOAD_UPDATE_PROGRESS);
        // Reattaching makes the view again, and exactly one receiver is registered for progress
        // updates.
        assertEquals(1, shadowOf(main.getApplication()).getReceiversForIntent(progress).size());
    }
}
