/*
 * Builds a free-mode JigsawView template with one white-framed cell per photo, laid out in
 * overlapping cells of the square result. If the intent names a sticker plug-in, it loads the
 * template at the given position and adds each sticker drawable as an ImageView centred in the
 * container. A posted runnable then shifts each sticker by the offset StickerTemplateUtils
 * computes. Saving paints those views onto the collage bitmap, scaled from container to result
 * pixels, then uses EditActivity's save and return helpers.
 */
package com.nordetix.facesnap.edit;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.bean.Size;
import com.nordetix.facesnap.bean.StickerPluginTemplate;
import com.nordetix.facesnap.constants.Constants;
import com.nordetix.facesnap.utils.DialogUtil;
import com.nordetix.facesnap.utils.StickerTemplateUtils;
import com.nordetix.jigsaw.bean.AbsJigsawBlock;
import com.nordetix.jigsaw.bean.FreeImageDst;
import com.nordetix.jigsaw.bean.FreeJigsawData;
import com.nordetix.jigsaw.bean.JigsawTemplate;
import com.nordetix.jigsaw.bean.RectJigsawBlock;
import com.nordetix.jigsaw.widget.JigsawView;
import com.nordetix.nocrop.jigsaw.utils.JigsawConstants;
import com.nordetix.sticker.activity.StickerPreviewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The free collage editor: up to nine photos in framed, overlapping cells that can be dragged,
 * zoomed and swapped. When started from a sticker plug-in (its package and template position as
 * extras), the template's stickers are placed over the collage where StickerTemplateUtils puts them.
 */
public class FreeEditActivity extends Activity implements View.OnClickListener {

	public static final String EXTRA_STICKER_TEMPLATE_INDEX = "extra_sticker_plugin_template_index";
	/** Cell size and pitch, as fractions of the result side. */
	private static final float CELL = 0.36f;
	private static final float PITCH = 0.3f;
	private static final int FRAME_WIDTH = 12;

	private JigsawView mJigsawView;
	private FrameLayout mContainer;
	private List<ImageView> mStickerViews = new ArrayList<ImageView>();
	private int mResolution;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_free_edit);
		mJigsawView = (JigsawView) findViewById(R.id.id_jigsaw_view);
		mContainer = (FrameLayout) findViewById(R.id.id_free_container);
		findViewById(R.id.id_jigsaw_back).setOnClickListener(this);
		findViewById(R.id.id_jigsaw_save).setOnClickListener(this);

		mResolution = getSharedPreferences(Constants.RESOLUTION_INFO, Context.MODE_PRIVATE).getInt("resolution", Constants.RESOLUTION_1080);
		List<String> paths = getIntent().getStringArrayListExtra(Constants.PARAM_PATHS);
		if (paths == null) {
			paths = new ArrayList<String>();
		}
		mJigsawView.setFreeMode(true);
		mJigsawView.setJigsawTemplate(createFreeTemplate(paths), mResolution, mResolution);

		String pluginPackage = getIntent().getStringExtra(StickerPreviewActivity.KEY_STICKER_PACKNAME);
		if (pluginPackage != null) {
			addTemplateStickers(pluginPackage, getIntent().getIntExtra(EXTRA_STICKER_TEMPLATE_INDEX, 0));
		}
	}

	/**
	 * One framed cell per path, at most FreeJigsawData's count, laid out three to a row on a
	 * centred three-column grid so that neighbours overlap; one photo alone sits in the middle.
	 */
	private JigsawTemplate createFreeTemplate(List<String> paths) {
		// Paths beyond the smaller of FreeJigsawData's image count and FREE_JIGSAW_MAX_IMAGE_COUNT
		// are dropped. No paths gives an empty template.
		int count = Math.min(paths.size(), Math.min(new FreeJigsawData(JigsawConstants.FREE_JIGSAW_ID).getImageCount(),
				JigsawConstants.FREE_JIGSAW_MAX_IMAGE_COUNT));
		Size resultSize = new Size(mResolution, mResolution);
		Size expectSize = JigsawConstants.getFreeImageExpectSize(resultSize);
		AbsJigsawBlock[] blocks = new AbsJigsawBlock[count];
		for (int i = 0; i < count; i++) {
			float[] percents = JigsawConstants.FREE_NEW_IMAGE_DST;
			// One photo keeps the preset FREE_NEW_IMAGE_DST fractions. With more, a cell's column
			// is i % 3 and its row is i / 3.
			if (count > 1) {
				int rows = (count + 2) / 3;
				// The left edge is (1 - 0.36 - 0.6) / 2 = 0.02 plus 0.3 per column, so columns
				// start at 0.02, 0.32 and 0.62, and the last ends at 0.98. Cells are 0.06 wider
				// than the pitch, so neighbours overlap. Two photos use the first two columns.
				float left = (1 - CELL - 2 * PITCH) / 2 + (i % 3) * PITCH;
				// Rows are centred by their count. Five photos give rows = 2, with tops at 0.17
				// and 0.47 and the bottom at 0.83.
				float top = (1 - CELL - (rows - 1) * PITCH) / 2 + (i / 3) * PITCH;
				percents = new float[] { left, top, left + CELL, top + CELL };
			}
			FreeImageDst dst = new FreeImageDst(resultSize, percents, 0);
			RectJigsawBlock block = new RectJigsawBlock(this, paths.get(i), dst.getDst());
			// Uses the expected image size derived from the result size when there is one, else
			// the fixed free-mode constants.
			if (expectSize != null) {
				block.setExpectImageSize(expectSize.getWidth(), expectSize.getHeight());
			} else {
				block.setExpectImageSize(JigsawConstants.FREE_IMAGE_EXPECT_WIDTH, JigsawConstants.FREE_IMAGE_EXPECT_HEIGHT);
			}
			block.setHasBoarder(true);
			block.setBoarderColor(0xffffffff);
			block.setBoarderWidth(FRAME_WIDTH);
			block.setBlock_index(i);
			blocks[i] = block;
		}
		return new JigsawTemplate(blocks);
	}

	/**
	 * Adds the stickers of the plug-in's template at this list position (its id is the position's
	 * entry of the plug-in's template index array) and places them once the collage is laid out.
	 */
	private void addTemplateStickers(String pluginPackage, int position) {
		int[] templateIds = StickerTemplateUtils.getStickerTemplateIndexArray(this, pluginPackage);
		// A missing template index array or an out-of-range position adds no stickers.
		if (templateIds == null || position < 0 || position >= templateIds.length) {
			return;
		}
		final StickerPluginTemplate template = StickerTemplateUtils.getStickerPluginTemplate(this, pluginPackage, templateIds[position]);
		if (template == null || template.getStickerList() == null) {
			return;
		}
		Resources resources;
		try {
			// Reads drawables from the plug-in's own resources. If the package is not installed,
			// no stickers are added.
			resources = getPackageManager().getResourcesForApplication(pluginPackage);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		for (StickerPluginTemplate.Sticker sticker : template.getStickerList()) {
			int id = resources.getIdentifier(sticker.getName(), "drawable", pluginPackage);
			// getIdentifier returns 0 for a name the plug-in lacks; such stickers are skipped and
			// the rest still load.
			if (id == 0) {
				continue;
			}
			ImageView view = new ImageView(this);
			view.setImageDrawable(resources.getDrawable(id));
			// The tag carries the sticker record so placeStickers can pass it to
			// StickerTemplateUtils.
			view.setTag(sticker);
			mContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
			mStickerViews.add(view);
		}
		// Placement is deferred to the container's message queue because the offsets are computed
		// from the views, which have no size yet during onCreate.
		mContainer.post(new Runnable() {
			@Override
			public void run() {
				placeStickers();
			}
		});
	}

	private void placeStickers() {
		for (ImageView view : mStickerViews) {
			int[] offset = StickerTemplateUtils.getCorrespondingOffset(view, mContainer,
					(StickerPluginTemplate.Sticker) view.getTag(), mResolution);
			// Translation is added to the centred layout position, so offsets are relative to the
			// container's centre.
			view.setTranslationX(offset[0]);
			view.setTranslationY(offset[1]);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_jigsaw_back:
			onBackPressed();
			break;
		case R.id.id_jigsaw_save:
			DialogUtil.saveDialog(this).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Writes the collage with its stickers to PIC_SAVE_DIR and opens the photo tab of
	 * MainPicActivity.
	 */
	public void finishAndShowMainPicActivity() {
		Bitmap result = mJigsawView.createResultBitmap();
		// Stickers are painted only when the container has been laid out, since a width of 0 would
		// make the scale infinite.
		if (!mStickerViews.isEmpty() && mContainer.getWidth() > 0) {
			Canvas canvas = new Canvas(result);
			// Maps container pixels to result pixels. A 1080 result in a 720-wide container gives
			// 1.5, so a sticker at left 300 moved by 20 is drawn from x = 480.
			float scale = (float) result.getWidth() / mContainer.getWidth();
			canvas.scale(scale, scale);
			for (ImageView view : mStickerViews) {
				// save and restore stop each sticker's translation from adding up across the loop.
				canvas.save();
				canvas.translate(view.getLeft() + view.getTranslationX(), view.getTop() + view.getTranslationY());
				view.draw(canvas);
				canvas.restore();
			}
		}
		if (EditActivity.saveCollage(this, result) == null) {
			Toast.makeText(this, R.string.collage_save_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		EditActivity.showMainPicActivity(this);
		finish();
	}
}
