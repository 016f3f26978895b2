/*
 * Opens PreviewActivity for a saved wallpaper and checks what it shows, setting the live wallpaper
 * both when the app's service is not the current wallpaper and when it is, the button that returns
 * to the main screen, and sharing with its one-time coin reward. setUp clears ShareAndDownLoad's
 * singleton, resets the wallpaper shadow, and writes a 90x160 JPEG named after the saved wallpaper
 * into the photo folder. open() starts the activity with that name as its only extra.
 */
package com.nordetix.wallpaperrc.db.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nordetix.facesnap.MainPicActivity;
import com.nordetix.facesnap.MainTestSupport;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.imagespick.Constant;
import com.nordetix.facesnap.shadows.ShadowWallpaperManagerSdk35;
import com.nordetix.facesnap.utils.SharePrefUtil;
import com.nordetix.wallpaperrc.db.coins.ShareAndDownLoad;
import com.nordetix.wallpaperrc.db.service.LiveWallService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** Preview of a saved wallpaper: set it as the live wallpaper, share it. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * Used both as the intent extra and as the JPEG's file name, so the activity can find the
     * picture setUp wrote.
     */
    private static final String NAME = "1700000000000";
    private final Context app = RuntimeEnvironment.getApplication();
    private File jpeg;

    @Before
    public void setUp() throws Exception {
        // The coin book-keeping is a process-wide singleton: start each test without it.
        Field f = ShareAndDownLoad.class.getDeclaredField("instance");
        f.setAccessible(true);
        // Setting the field to null means the next access builds a new ShareAndDownLoad from the
        // current test's state.
        f.set(null, null);
        // Robolectric calls no resetter of a shadow of ours: no live wallpaper runs until a test sets one.
        ShadowWallpaperManagerSdk35.reset();
        // The parent folder may not exist yet, so it is created before the JPEG is written.
        jpeg = new File(Constant.PIC_SAVE_DIR, NAME + ".jpg");
        jpeg.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(90, 160, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private PreviewActivity open() {
        Intent intent = new Intent(app, PreviewActivity.class).putExtra(PreviewActivity.KEY_SAVE_NAME, NAME);
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    /**
     * Reads the coin total from the "sharesp" preferences; it is 0 when nothing has been stored.
     */
    private static int points(Context c) {
        return c.getSharedPreferences("sharesp", Context.MODE_PRIVATE).getInt("currentPoints", 0);
    }

    @Test
    public void showsTheSavedPicture() throws Exception {
        PreviewActivity activity = open();
        RelativeLayout root = (RelativeLayout) activity.findViewById(R.id.rl_surfaceView_root);
        final ImageView image = (ImageView) root.getChildAt(0);
        // The picture loads asynchronously, so the test waits until the view holds a
        // BitmapDrawable.
        MainTestSupport.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The shown bitmap may be scaled but must keep the 90:160 ratio (0.5625), within 0.02.
        assertEquals(90 / 160f, shown.getWidth() / (float) shown.getHeight(), 0.02f);
    }

    @Test
    public void setAsksTheSystemForTheLiveWallpaper() {
        PreviewActivity activity = open();
        activity.findViewById(R.id.iv_setting_wallpaper).performClick();

        // The save name is stored before the system wallpaper screen is asked for.
        assertEquals(NAME, SharePrefUtil.getString(app, "using_wp_save_name"));
        // The request is started for a result and names LiveWallService as the live wallpaper
        // component.
        Intent change = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", change.getAction());
        assertEquals(new ComponentName(app, LiveWallService.class),
                change.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setWhileOurWallpaperRunsGoesBackToTheMainScreen() {
        // Making the app's service the current wallpaper sends the set button down the other path:
        // a success toast and a return to the main screen.
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, LiveWallService.class));
        PreviewActivity activity = open();
        activity.findViewById(R.id.iv_setting_wallpaper).performClick();

        assertEquals(NAME, SharePrefUtil.getString(app, "using_wp_save_name"));
        assertEquals(app.getString(R.string.pre_set_uccess), ShadowToast.getTextOfLatestToast());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainPicActivity.class.getName(), main.getComponent().getClassName());
        // The from-save flag makes the main screen refresh its photo list.
        assertTrue(main.getBooleanExtra(MainPicActivity.KEY_IS_FROM_SAVE, false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeButtonGoesBackToTheMainScreen() {
        PreviewActivity activity = open();
        activity.findViewById(R.id.ib_pre_share).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainPicActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra(MainPicActivity.KEY_IS_FROM_SAVE, false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shareSendsThePictureAndPaysCoinsOnlyTheFirstTime() {
        PreviewActivity activity = open();
        activity.findViewById(R.id.iv_share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(jpeg), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // The first share pays 25 coins.
        assertEquals(25, points(app));

        activity.findViewById(R.id.iv_share).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
        // A later screen (a new session) pays nothing either.
        open().findViewById(R.id.iv_share).performClick();
        // The second share and a share from a new screen both still send, but the total stays at
        // 25.
        assertEquals(25, points(app));

        // Snapchat is not installed: its toast, no share.
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        // Earlier started intents were drained just above, so null afterwards means the Snapchat
        // button started nothing.
        activity.findViewById(R.id.iv_share_toSnapchat).performClick();
        assertEquals(app.getString(R.string.snapchat_not_installed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
