/*
 * Checks the collage editors under Robolectric. It feeds them photo paths in
 * Constants.PARAM_PATHS, reads the JigsawView's blocks back, and confirms dialogs by clicking
 * their positive button. Grid and free editors share assertSaved, which presses save, confirms,
 * then checks that exactly one new JPEG landed in PIC_SAVE_DIR, that MainPicActivity was started
 * with KEY_IS_FROM_SAVE, and that the editor finished. The tests build their photos with
 * JigsawRulesTest.photo.
 */
package com.nordetix.facesnap.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.nordetix.facesnap.MainPicActivity;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.constants.Constants;
import com.nordetix.facesnap.imagespick.Constant;
import com.nordetix.jigsaw.JigsawRulesTest;
import com.nordetix.jigsaw.bean.AbsJigsawBlock;
import com.nordetix.jigsaw.widget.JigsawView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageEditorsTest {

	/**
	 * The application context, used to write the photos and build the intents.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	private Intent editorIntent(Class<?> editor, String... paths) {
		Intent intent = new Intent(ctx, editor);
		// Paths go in as an ArrayList extra in the order given, which is the order the blocks are
		// expected in.
		intent.putStringArrayListExtra(Constants.PARAM_PATHS, new ArrayList<String>(Arrays.asList(paths)));
		return intent;
	}

	private static void clickPositive() {
		// Takes the dialog shown last, which is the confirmation raised by the click just before.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the positive button posted, such as the save or the clearing.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Save confirmed: a JPEG in PIC_SAVE_DIR, the photo tab of MainPicActivity told so, the editor closed. */
	private static void assertSaved(android.app.Activity editor, File[] before) {
		editor.findViewById(R.id.id_jigsaw_save).performClick();
		clickPositive();
		File[] after = new File(Constant.PIC_SAVE_DIR).listFiles();
		// The folder listing is taken before saving; null means the folder did not exist yet and
		// counts as zero files.
		assertEquals((before == null ? 0 : before.length) + 1, after.length);
		File saved = after[0];
		for (File f : after) {
			// With >=, a tie in modified time goes to the file later in the listing.
			if (f.lastModified() >= saved.lastModified()) saved = f;
		}
		assertTrue(saved.getName().endsWith(".jpg") && saved.length() > 0);
		Intent next = shadowOf(editor).getNextStartedActivity();
		assertEquals(MainPicActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra(MainPicActivity.KEY_IS_FROM_SAVE, false));
		assertTrue(editor.isFinishing());
	}

	@Test
	public void gridCollageFromTwoPathsIsSaved() throws Exception {
		String red = JigsawRulesTest.photo(ctx, "red", Color.RED), blue = JigsawRulesTest.photo(ctx, "blue", Color.BLUE);
		Intent intent = editorIntent(EditActivity.class, red, blue);
		// as the picker forwards them from the grid templates
		intent.putExtra("extra_grid_template_id_array", new int[] { 2201, 2202 });
		intent.putExtra("extra_grid_template_position", 1);
		EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
		AbsJigsawBlock[] blocks = ((JigsawView) editor.findViewById(R.id.id_jigsaw_view)).getBlocks();
		// Two paths fill two blocks, in path order.
		assertEquals(2, blocks.length);
		assertEquals(red, blocks[0].getImagePath());
		assertEquals(blue, blocks[1].getImagePath());
		// The template bar holds one child per template id passed in.
		assertEquals(2, ((android.view.ViewGroup) editor.findViewById(R.id.id_jigsaw_template_bar)).getChildCount());
		assertSaved(editor, new File(Constant.PIC_SAVE_DIR).listFiles());
	}

	@Test
	public void clearAllEmptiesTheBlocks() throws Exception {
		String red = JigsawRulesTest.photo(ctx, "red", Color.RED);
		// Three copies of one path give three blocks, all filled before clearing.
		EditActivity editor = Robolectric.buildActivity(EditActivity.class, editorIntent(EditActivity.class, red, red, red)).setup().get();
		editor.findViewById(R.id.id_jigsaw_clear).performClick();
		clickPositive();
		for (AbsJigsawBlock block : ((JigsawView) editor.findViewById(R.id.id_jigsaw_view)).getBlocks()) {
			assertTrue(block.isEmpty());
			// After clearing, every block is empty and its state is EMPTY.
			assertEquals(AbsJigsawBlock.BlockState.EMPTY, block.getBlockState());
		}
	}

	@Test
	public void freeCollageTakesAtMostNinePhotosAndIsSaved() throws Exception {
		String red = JigsawRulesTest.photo(ctx, "red", Color.RED);
		String[] paths = new String[11];
		// Eleven copies of one path test the upper bound on block count.
		Arrays.fill(paths, red);
		ActivityController<FreeEditActivity> controller = Robolectric.buildActivity(FreeEditActivity.class, editorIntent(FreeEditActivity.class, paths)).setup();
		FreeEditActivity editor = controller.get();
		JigsawView view = (JigsawView) editor.findViewById(R.id.id_jigsaw_view);
		// The free editor keeps only the first nine paths.
		assertEquals(9, view.getBlocks().length);
		// The ninth block has its image loaded, so the kept paths are all filled and not just
		// allocated.
		assertNotNull(view.getBlocks()[8].getImageBitmap());
		assertSaved(editor, new File(Constant.PIC_SAVE_DIR).listFiles());
	}
}
