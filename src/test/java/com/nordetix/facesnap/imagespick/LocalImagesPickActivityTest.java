/*
 * Tests LocalImagesPickActivity under Robolectric against three blank JPEGs listed by
 * FakeMediaStore. setUp writes the files, loads their paths into the provider, registers it for
 * MediaStore's authority and grants the read permissions. start opens the picker with the intent
 * type that selects its mode, and tap clicks grid cells. Each test then checks which editor the
 * picker started and with which paths and passed-on extras, including the camera route and the
 * limit on how many photos can be picked.
 */
package com.nordetix.facesnap.imagespick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.nordetix.facesnap.EditActivity;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.constants.Constants;
import com.nordetix.facesnap.edit.FreeEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The photo picker: what it lists, how many photos it lets through, and which editor it opens. */
@RunWith(RobolectricTestRunner.class)
public class LocalImagesPickActivityTest {

    /** The device's image list: MediaStore's images table holding the files written in setUp. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static because Robolectric creates the provider itself; setUp refills it before every
         * test.
         */
        static final List<String> PATHS = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Projection, selection and sort are ignored; each stored path comes back as one "_data"
         * row, in list order.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_data"});
            for (String path : PATHS) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final List<String> photos = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dcim");
        dir.mkdirs();
        // Three photos, which fill grid positions 1 to 3 after the camera tile.
        for (int i = 0; i < 3; i++) {
            File f = new File(dir, "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Blank 40x30 images; their content plays no part in the tests.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            photos.add(f.getPath());
        }
        // The list is static and would otherwise keep the previous test's paths.
        FakeMediaStore.PATHS.clear();
        FakeMediaStore.PATHS.addAll(photos);
        // "media" is MediaStore's authority, so the picker's image queries reach this provider.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // Both permission names are granted so the picker can read images on old and new API
        // levels.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private LocalImagesPickActivity start(Intent intent) {
        // The type already set on the intent is kept; only the target class is filled in.
        intent.setClass(RuntimeEnvironment.getApplication(), LocalImagesPickActivity.class);
        return Robolectric.buildActivity(LocalImagesPickActivity.class, intent).setup().get();
    }

    /** Taps the grid cell at position (0 is the camera tile, the photos follow). */
    private static void tap(LocalImagesPickActivity picker, int position) {
        GridView grid = (GridView) picker.findViewById(R.id.pick_grid);
        // No view is passed; the position also serves as the item id.
        grid.performItemClick(null, position, position);
    }

    @Test
    public void moreModeTwoPhotosOpenTheGridEditorWithThePaths() {
        LocalImagesPickActivity picker = start(new Intent().setType(Constants.MORE_BLOCKS));
        // Positions 1 and 2 are the first two photos, since position 0 is the camera tile.
        tap(picker, 1);
        tap(picker, 2);
        picker.findViewById(R.id.pick_done).performClick();

        Intent next = shadowOf(picker).getNextStartedActivity();
        // More mode opens the grid editor in the edit package, not the single-photo EditActivity.
        assertEquals(com.nordetix.facesnap.edit.EditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(photos.get(0), photos.get(1)), next.getStringArrayListExtra(Constants.PARAM_PATHS));
    }

    @Test
    public void oneModeOpensTheSingleEditorWithTheTappedPhoto() {
        LocalImagesPickActivity picker = start(new Intent().setType(Constants.SINGLE_BLOCK));
        // Position 2 is the second photo, photos.get(1); in one mode a single tap opens the
        // editor.
        tap(picker, 2);

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(photos.get(1), next.getStringExtra("imagePath"));
    }

    @Test
    public void aCameraShotInOneModeOpensTheSingleEditorWithIt() throws Exception {
        LocalImagesPickActivity picker = start(new Intent().setType(Constants.SINGLE_BLOCK));
        tap(picker, 0);
        Intent camera = shadowOf(picker).getNextStartedActivity();
        // Position 0 starts the camera capture intent.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes the photo where EXTRA_OUTPUT points (a FileProvider Uri under photocollage/)
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(Environment.getExternalStorageDirectory(),
                "photocollage" + out.getPath().substring(out.getPath().indexOf('/', 1)));
        shot.getParentFile().mkdirs();
        // An empty file is enough; the picker only needs the path to exist.
        new FileOutputStream(shot).close();
        // No result data, as when the camera writes straight to EXTRA_OUTPUT.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), next.getComponent().getClassName());
        // The editor gets the file path of the shot, not its content Uri.
        assertEquals(shot.getPath(), next.getStringExtra("imagePath"));
    }

    @Test
    public void limitModeStopsAtTheTemplateImageCountAndPassesTheTemplateOn() {
        int[] ids = {2101, 2201};
        LocalImagesPickActivity picker = start(new Intent().setType(Constants.CAMERA_TYPE_LIMIT)
                .putExtra("extra_grid_template_id_array", ids).putExtra("extra_grid_template_position", 1)
                .putExtra(Constants.KEY_LIMIT_MAX_IMG, 2));
        tap(picker, 1);
        tap(picker, 2);
        // The third tap is past the limit of 2 and is refused with the over-limit toast.
        tap(picker, 3);
        assertEquals(picker.getString(R.string.pick_over_limit, 2), ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.pick_done).performClick();

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(com.nordetix.facesnap.edit.EditActivity.class.getName(), next.getComponent().getClassName());
        // Only the two accepted photos are passed on.
        assertEquals(2, next.getStringArrayListExtra(Constants.PARAM_PATHS).size());
        assertEquals(1, next.getIntExtra("extra_grid_template_position", -1));
        // The template array and position are passed on unchanged.
        assertEquals(2201, next.getIntArrayExtra("extra_grid_template_id_array")[1]);
    }

    @Test
    public void freeModeOpensTheFreeEditorWithThePluginExtras() {
        LocalImagesPickActivity picker = start(new Intent().setType(Constants.CAMERA_TYPE_TARGET_FREE)
                .putExtra("key_filter_pack_name", "com.nordetix.stickerplugin.hearts")
                .putExtra("extra_sticker_plugin_template_index", 3));
        picker.findViewById(R.id.pick_done).performClick();
        // Done with nothing picked starts no editor.
        assertNull("nothing chosen yet", shadowOf(picker).getNextStartedActivity());
        // Position 3 is the third photo, photos.get(2).
        tap(picker, 3);
        picker.findViewById(R.id.pick_done).performClick();

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(FreeEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(photos.get(2)), next.getStringArrayListExtra(Constants.PARAM_PATHS));
        assertEquals("com.nordetix.stickerplugin.hearts", next.getStringExtra("key_filter_pack_name"));
        // The plugin pack name and template index reach the free editor unchanged.
        assertEquals(3, next.getIntExtra("extra_sticker_plugin_template_index", -1));
    }
}
