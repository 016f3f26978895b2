/*
 * Checks the collage layer: which block a point hits, the long-press swap of photos between two
 * blocks, what templates do with too few or too many photos, which template ids are offered for a
 * photo count, and the lock rule for plug-in sticker templates. Views come from a template id
 * through EditActivity.getJigsawData at a 1080 px side, and photos are solid-colour PNGs written
 * by photo(), which StickerPluginPreviewTest also calls. Native graphics mode makes bitmaps hold
 * real pixels, so the swap result can be checked by sampling colours.
 */
package com.nordetix.jigsaw;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import org.robolectric.RuntimeEnvironment;

import com.nordetix.facesnap.edit.EditActivity;
import com.nordetix.facesnap.utils.PrefsUtil;
import com.nordetix.facesnap.utils.StickerTemplateUtils;
import com.nordetix.jigsaw.bean.AbsJigsawBlock;
import com.nordetix.jigsaw.bean.AbsJigsawBlock.BlockState;
import com.nordetix.jigsaw.widget.JigsawView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JigsawRulesTest {

	/**
	 * Robolectric's application, whose cache directory holds the test photos.
	 */
	private final Context ctx = RuntimeEnvironment.getApplication();

	/** Writes a small PNG of one colour and returns its path. */
	public static String photo(Context ctx, String name, int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
		// Every pixel gets the one colour, so any pixel sampled from a block showing this photo
		// should read exactly that colour.
		bitmap.eraseColor(color);
		// The same name always maps to the same file, so later calls with "red" overwrite the
		// earlier one.
		File file = new File(ctx.getCacheDir(), name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument has no effect and colours are kept exactly.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getAbsolutePath();
	}

	private JigsawView show(int templateId, List<String> paths) {
		JigsawView view = new JigsawView(ctx);
		// getJigsawData returns null for an unknown id, as templateLimits shows, so only ids the
		// app defines work here; the template and the view are both sized 1080 by 1080.
		view.setJigsawTemplate(EditActivity.getJigsawData(ctx, templateId, 1080).createJigsawTemplate(ctx, paths, 1080, 11), 1080, 1080);
		return view;
	}

	@Test
	public void polygonBlocksAreHitInsideTheirOwnShape() {
		// No photos are needed: hit testing uses only the block shapes.
		JigsawView view = show(2201, new ArrayList<String>());
		// 2201 splits the square along the diagonal from top-right to bottom-left
		assertEquals(0, view.findBlock(100, 100));
		// With the diagonal where x + y = 1080, (100, 100) sums to 200 and lands in block 0,
		// (1000, 1000) and (900, 300) sum to 2000 and 1200 and land in block 1, and (1200, 100)
		// lies right of the square, so -1.
		assertEquals(1, view.findBlock(1000, 1000));
		assertEquals(1, view.findBlock(900, 300));
		assertEquals(-1, view.findBlock(1200, 100));
	}

	private static void touch(JigsawView view, int action, float x, float y) {
		// Down time 0 and event time now; the event is recycled once dispatch returns.
		MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void longPressThenTapOnAnotherBlockSwapsTheirPhotos() throws Exception {
		String red = photo(ctx, "red", Color.RED), blue = photo(ctx, "blue", Color.BLUE);
		// Template 2101 puts block 0 on the left half and block 1 on the right, as the sampled
		// result pixels confirm.
		JigsawView view = show(2101, Arrays.asList(red, blue));
		// A 540 px view is half the 1080 template, so (100, 270) lies in the left block and (400,
		// 270) in the right.
		view.layout(0, 0, 540, 540);
		Bitmap first = view.getBlocks()[0].getImageBitmap();
		touch(view, MotionEvent.ACTION_DOWN, 100, 270);
		// Moves the main looper's clock past the long-press timeout while the finger is still
		// down, so the long press fires.
		ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 10, TimeUnit.MILLISECONDS);
		touch(view, MotionEvent.ACTION_UP, 100, 270);
		// After the long press on block 0, the other block waits as the swap target.
		assertEquals(BlockState.SWITCH, view.getBlocks()[1].getBlockState());
		touch(view, MotionEvent.ACTION_DOWN, 400, 270);
		touch(view, MotionEvent.ACTION_UP, 400, 270);
		assertEquals(blue, view.getBlocks()[0].getImagePath());
		assertEquals(red, view.getBlocks()[1].getImagePath());
		// The same Bitmap object moved across, not a freshly decoded copy.
		assertSame(first, view.getBlocks()[1].getImageBitmap());
		assertEquals(BlockState.NORMAL, view.getBlocks()[1].getBlockState());
		// the result shows the swapped colours: left half blue, right half red
		Bitmap result = view.createResultBitmap();
		// The result is at the full 1080 size: (270, 540) is in the left half and (810, 540) in
		// the right.
		assertEquals(Color.BLUE, result.getPixel(270, 540));
		assertEquals(Color.RED, result.getPixel(810, 540));
	}

	@Test
	public void templateLimits() throws Exception {
		String red = photo(ctx, "red", Color.RED);
		// fewer photos than blocks: the rest stay empty; more photos than blocks: the rest are dropped
		AbsJigsawBlock[] blocks = show(3101, Arrays.asList(red, red)).getBlocks();
		// Template 3101 has three blocks; two photos fill blocks 0 and 1.
		assertEquals(3, blocks.length);
		assertEquals(BlockState.NORMAL, blocks[1].getBlockState());
		assertEquals(BlockState.EMPTY, blocks[2].getBlockState());
		// Template 1100 has one block, so the second photo is dropped.
		assertEquals(1, show(1100, Arrays.asList(red, red)).getBlocks().length);
		// templates offered without ids: those for the photo count, the largest above nine
		assertArrayEquals(new int[] { 2101, 2102, 2201, 2202 }, EditActivity.getTemplateIdsForCount(ctx, 2));
		// Twelve photos is above nine, so only the largest template, 9101, is offered.
		assertArrayEquals(new int[] { 9101 }, EditActivity.getTemplateIdsForCount(ctx, 12));
		assertNull(EditActivity.getJigsawData(ctx, 1234, 1080));
	}

	@Test
	public void pluginTemplatesFromPositionTwoAreLockedUntilUnlocked() {
		// This package is not installed here; the lock state depends only on the position and the
		// saved flag.
		String pkg = "com.nordetix.stickerplugin.sample";
		assertTrue(StickerTemplateUtils.isUnLock(ctx, pkg, 0));
		assertTrue(StickerTemplateUtils.isUnLock(ctx, pkg, 1));
		assertFalse(StickerTemplateUtils.isUnLock(ctx, pkg, 2));
		// The flag's key is the package name with the position appended, in the "prefs" store; it
		// unlocks position 2 only, so 3 stays locked.
		PrefsUtil.setBoolean(ctx, "prefs", pkg + 2, true);
		assertTrue(StickerTemplateUtils.isUnLock(ctx, pkg, 2));
		assertFalse(StickerTemplateUtils.isUnLock(ctx, pkg, 3));
	}
}
