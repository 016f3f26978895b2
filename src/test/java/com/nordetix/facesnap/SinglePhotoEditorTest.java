/*
 * Drives the single-photo editor end to end under Robolectric with native graphics: each test
 * writes a plain 400x300 JPEG, opens EditActivity on it, then clicks tool buttons and reads the
 * bitmap and sticker views back. The helpers form one path. openEditor builds the screen, click
 * and tool act on it, and addImageSticker and returnResult play the sticker picker or text screen
 * and feed its result back through onActivityResult. Every step idles the main looper so posted
 * work has run before anything is asserted. Tests cover the filter, crop, sticker and save flow,
 * gesture handling, the image-sticker cap and how Back closes an open tool.
 */
package com.nordetix.facesnap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.nordetix.facesnap.imagespick.Constant;
import com.nordetix.facesnap.sticker.text.TextEditActivity;
import com.nordetix.facesnap.view.EditImageView;
import com.nordetix.sticker.activity.StickersActivity;
import com.nordetix.sticker.widget.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The single-photo editor: filter, crop, stickers, save; and the rules those rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SinglePhotoEditorTest {

    /**
     * Path of the JPEG written in setUp; each test opens the editor on it.
     */
    private String photo;

    @Before
    public void setUp() throws Exception {
        // The file goes in the app's cache dir, so Robolectric's sandbox holds it and tests need
        // no storage permission.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // A single flat colour, so the centre pixel of any filter result can be compared against
        // one known value.
        b.eraseColor(Color.rgb(200, 120, 40));
        try (FileOutputStream out = new FileOutputStream(f)) {
            // JPEG at quality 95 keeps the colour close enough that later pixel checks are not
            // thrown off by the source.
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        photo = f.getPath();
    }

    private EditActivity openEditor() {
        // The editor reads the photo from the "imagePath" extra; setup() then runs create, start
        // and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("imagePath", photo);
        EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Runs what the activity posted during setup, such as loading the bitmap, before callers
        // read the view.
        ShadowLooper.idleMainLooper();
        return editor;
    }

    private static Bitmap shown(EditActivity editor) {
        // The EditImageView with id jv shows the current working bitmap; each tool's result is
        // read from it.
        return ((EditImageView) editor.findViewById(R.id.jv)).getCurrentBitmap();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after the click lets any work the handler posted finish before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    private static Fragment tool(EditActivity editor) {
        // The tool panel that is open is the fragment in frame_content; it is null when no tool is
        // showing.
        return editor.getSupportFragmentManager().findFragmentById(R.id.frame_content);
    }

    /** Runs the picker or text screen the editor started and hands its result back. */
    private static void returnResult(EditActivity editor, Activity screen) {
        // The screen must already have called finish(); only then are its result code and intent
        // final.
        assertTrue(screen.isFinishing());
        // getNextStartedActivity consumes the request, so Robolectric can match it to the editor's
        // request code and later steps see only newer starts.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivity(),
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static void addImageSticker(EditActivity editor) {
        click(editor, R.id.sticker);
        // Peeked rather than taken, so the request stays queued for returnResult to consume.
        Intent request = shadowOf(editor).peekNextStartedActivity();
        assertEquals(StickersActivity.class.getName(), request.getComponent().getClassName());
        // The picker is built from the editor's own request intent, so it receives the same extras
        // the editor sent.
        StickersActivity picker = Robolectric.buildActivity(StickersActivity.class, request).setup().get();
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) picker.findViewById(R.id.gv_stickers);
        // Tapping grid position 0 picks the first sticker; the picker then sets its result and
        // finishes, which returnResult checks.
        grid.performItemClick(null, 0, 0);
        returnResult(editor, picker);
    }

    @Test
    public void filterCropStickersAndSaveGiveAJpegAndReturnToThePhotoTab() throws Exception {
        EditActivity editor = openEditor();
        Bitmap original = shown(editor);
        // The centre pixel of the unfiltered image is the baseline that the filter must change.
        int before = original.getPixel(original.getWidth() / 2, original.getHeight() / 2);

        // filter: the second button of the filter bar
        click(editor, R.id.filter);
        LinearLayout filters = (LinearLayout) editor.findViewById(R.id.filter_list);
        // Child 1 of filter_list is the second filter button; child 0 is not used here.
        filters.getChildAt(1).performClick();
        Bitmap filtered = shown(editor);
        assertNotEquals(before, filtered.getPixel(filtered.getWidth() / 2, filtered.getHeight() / 2));

        // crop to 16:9, then OK
        click(editor, R.id.crop);
        click(editor, R.id.crop_16_9);
        click(editor, R.id.crop_ok);
        Bitmap cropped = shown(editor);
        // A 400-wide crop 225 high gives exactly 16/9 (1.777...); the 0.03 tolerance absorbs pixel
        // rounding for other widths.
        assertEquals(16f / 9f, (float) cropped.getWidth() / cropped.getHeight(), 0.03f);

        // back to the plain tool, then an image sticker and a text sticker
        click(editor, R.id.tattoo);
        addImageSticker(editor);
        click(editor, R.id.text);
        Intent textRequest = shadowOf(editor).peekNextStartedActivity();
        // The text screen is built from the editor's pending request so its result can be routed
        // back.
        TextEditActivity text = Robolectric.buildActivity(TextEditActivity.class, textRequest).setup().get();
        ((EditText) text.findViewById(R.id.text_edit_input)).setText("Hello");
        click(text, R.id.text_edit_ok);
        returnResult(editor, text);
        StickerView stickers = (StickerView) editor.findViewById(R.id.stickerView);
        // One image sticker plus one text sticker gives two entries in the sticker view.
        assertEquals(2, stickers.getAllViewImage().size());

        // save
        File dir = new File(Constant.PIC_SAVE_DIR);
        // Names already in the save folder are recorded first, so the saved file is the one name
        // not in this set; a missing folder counts as empty.
        Set<String> old = new HashSet<>(Arrays.asList(dir.exists() ? dir.list() : new String[0]));
        click(editor, R.id.edit_save);
        // Saving starts MainPicActivity with KEY_IS_FROM_SAVE set, which the photo tab reads.
        Intent main = shadowOf(editor).getNextStartedActivity();
        assertEquals(MainPicActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra(MainPicActivity.KEY_IS_FROM_SAVE, false));
        File saved = null;
        // If more than one new name shows up, the last one in listing order is kept.
        for (File f : dir.listFiles()) {
            if (!old.contains(f.getName())) {
                saved = f;
            }
        }
        assertNotNull(saved);
        assertTrue(saved.getName().endsWith(".jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The saved JPEG keeps the cropped bitmap's exact size, so it is not rescaled on save.
        assertEquals(cropped.getWidth(), jpeg.getWidth());
        assertEquals(cropped.getHeight(), jpeg.getHeight());
        // the chosen watermark (watermark_0 by default) sits in the bottom-right corner
        Bitmap mark = BitmapFactory.decodeResource(editor.getResources(), R.drawable.watermark_0);
        int expected = mark.getPixel(mark.getWidth() / 2, mark.getHeight() / 2);
        // Samples the spot where the watermark's centre lands if it is drawn at resource size
        // flush with the bottom-right corner.
        int actual = jpeg.getPixel(jpeg.getWidth() - mark.getWidth() / 2, jpeg.getHeight() - mark.getHeight() / 2);
        // Only red and blue are compared, each within 12 levels, to allow for JPEG loss.
        assertEquals(Color.red(expected), Color.red(actual), 12);
        assertEquals(Color.blue(expected), Color.blue(actual), 12);
    }

    @Test
    public void saveAfterCropOkKeepsEditorAndStickersAndALaterFilterKeepsTheCrop() throws Exception {
        EditActivity editor = openEditor();
        click(editor, R.id.filter);
        ((LinearLayout) editor.findViewById(R.id.filter_list)).getChildAt(1).performClick();
        click(editor, R.id.crop);
        click(editor, R.id.crop_16_9);
        click(editor, R.id.crop_ok);
        addImageSticker(editor);

        click(editor, R.id.edit_save);
        // After this save the sticker stays, the editor does not finish, and the failure toast is
        // not the latest one shown.
        assertEquals(1, ((StickerView) editor.findViewById(R.id.stickerView)).getAllViewImage().size());
        assertFalse(editor.isFinishing());
        assertNotEquals(editor.getString(R.string.rc_operation_fail), ShadowToast.getTextOfLatestToast());

        click(editor, R.id.filter);
        ((LinearLayout) editor.findViewById(R.id.filter_list)).getChildAt(2).performClick();
        assertEquals(16f / 9f, (float) shown(editor).getWidth() / shown(editor).getHeight(), 0.03f);
    }

    /** A touch event at time t (ms) with one pointer per x, y pair. */
    private static MotionEvent touch(int action, long t, float... xy) {
        // Pairs in xy give the pointer count: six floats make three pointers with ids 0, 1, 2.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down time 0, event time t, no meta or button state, precision 1, device 0, source and
        // flags 0.
        return MotionEvent.obtain(0, t, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void imageGesturesFlingTurnByTheChangeAndStopWhenSwitchedOff() {
        EditImageView image = (EditImageView) openEditor().findViewById(R.id.jv);
        // A one-element array lets the anonymous listener change a count that the test can read
        // afterward.
        final int[] flings = {0};
        image.setListener(new EditImageView.EditImageListener() {
            public void onImageFlingLeft() {
                flings[0]++;
            }
            public void onImageFlingRight() {
            }
        });
        // The finger moves 200 px left (500 to 400 to 300) within 20 ms, which the view reports as
        // one left fling.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 500, 400));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 400, 400));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20, 300, 400));
        assertEquals(1, flings[0]);

        // three fingers that do not turn leave the image unturned
        float[] before = image.getMatrixValues();
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 100, 100));
        // The pointer index is packed into the action's high bits: here pointer 1 comes down, and
        // next pointer 2.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 100, 100, 100, 300));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 20, 100, 100, 100, 300, 300, 200));
        // None of the three pointers moves, so the image must neither turn, scale nor shift.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 100, 100, 100, 300, 300, 200));
        assertArrayEquals(before, image.getMatrixValues(), 0.01f);

        // with gestures switched off a drag leaves the image where it is
        image.setSupportGesture(false);
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 100, 100));
        // Moves 100 px right and 50 px down; with gestures off the matrix must stay as it was.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 10, 200, 150));
        assertArrayEquals(before, image.getMatrixValues(), 0.01f);
    }

    @Test
    public void imageStickersStopAtTheCap() throws Exception {
        EditActivity editor = openEditor();
        click(editor, R.id.sticker);
        // The request is taken from the queue and reused below to deliver the same pick many
        // times.
        Intent request = shadowOf(editor).getNextStartedActivity();
        StickersActivity picker = Robolectric.buildActivity(StickersActivity.class, request).setup().get();
        ((GridView) picker.findViewById(R.id.gv_stickers)).performItemClick(null, 0, 0);
        // Delivering the picker's result ten times adds ten stickers without reopening the picker.
        for (int i = 0; i < 10; i++) {
            shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        }
        assertEquals(10, ((StickerView) editor.findViewById(R.id.stickerView)).getAllViewImage().size());

        Thread.sleep(600); // the editor ignores a second tap within 500 ms
        click(editor, R.id.sticker);
        // At ten stickers a tap on the sticker button starts no picker and shows the over-count
        // toast with 10 filled in.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals(editor.getString(R.string.image_sticker_over_count, 10), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backClosesTheOpenToolBeforeAskingToLeave() {
        EditActivity editor = openEditor();
        click(editor, R.id.filter);
        // Opening the filter tool puts a fragment in frame_content.
        assertNotNull(tool(editor));

        // With a tool open, Back removes that fragment and shows no leave dialog.
        editor.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertNull(tool(editor));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
