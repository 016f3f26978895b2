/*
 * Reads the picked paths, template ids and a start position from the intent, falling back to every
 * template that fits the photo count. It then builds a thumbnail strip whose taps rebuild the
 * JigsawView with another template. Templates come from a JSON asset on a 1080 base: getJigsawData
 * scales rect templates to the saved result resolution and turns point templates into point lists.
 * finishAndShowMainPicActivity writes the result through saveCollage and returns to
 * MainPicActivity; FreeEditActivity reuses both static helpers.
 */
package com.nordetix.facesnap.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nordetix.facesnap.MainPicActivity;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.constants.Constants;
import com.nordetix.facesnap.utils.DialogUtil;
import com.nordetix.facesnap.utils.FileSystemUtil;
import com.nordetix.sticker.utils.ImageUtils;
import com.nordetix.jigsaw.bean.AbsJigsawData;
import com.nordetix.jigsaw.bean.PointsJigsawData;
import com.nordetix.jigsaw.bean.RectInnerJigsawData;
import com.nordetix.jigsaw.widget.JigsawView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The grid collage editor. It takes the picked paths (Constants.PARAM_PATHS) and, from the grid
 * templates, their ids and the chosen position; without ids it offers every template for the number
 * of photos. The photos are laid out in the template; a strip switches templates.
 */
public class EditActivity extends Activity implements View.OnClickListener {

	public static final String EXTRA_TEMPLATE_ID_ARRAY = "extra_grid_template_id_array";
	public static final String EXTRA_TEMPLATE_POSITION = "extra_grid_template_position";
	/** The template geometry, on a 1080 x 1080 base. */
	public static final String TEMPLATES_ASSET = "jigsaw_templates.json";
	private static final float BASE = 1080f;
	private static final float DEFAULT_MIN_SCALE = 0.5f;

	private JigsawView mJigsawView;
	private ArrayList<String> mPaths;
	private int[] mTemplateIds;
	private int mResolution;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jigsaw_edit);
		mJigsawView = (JigsawView) findViewById(R.id.id_jigsaw_view);
		findViewById(R.id.id_jigsaw_back).setOnClickListener(this);
		findViewById(R.id.id_jigsaw_clear).setOnClickListener(this);
		findViewById(R.id.id_jigsaw_save).setOnClickListener(this);

		// Result side in pixels, read from the saved setting. The collage is always square,
		// resolution by resolution.
		mResolution = getSharedPreferences(Constants.RESOLUTION_INFO, Context.MODE_PRIVATE).getInt("resolution", Constants.RESOLUTION_1080);
		mPaths = getIntent().getStringArrayListExtra(Constants.PARAM_PATHS);
		if (mPaths == null) {
			mPaths = new ArrayList<String>();
		}
		mTemplateIds = getIntent().getIntArrayExtra(EXTRA_TEMPLATE_ID_ARRAY);
		int position = getIntent().getIntExtra(EXTRA_TEMPLATE_POSITION, 0);
		// A missing or empty id array means no template was chosen, so the position has no meaning
		// and is reset along with the list.
		if (mTemplateIds == null || mTemplateIds.length == 0) {
			mTemplateIds = getTemplateIdsForCount(this, mPaths.size());
			position = 0;
		}
		// Guards against a bad extra position. An id list that is still empty leaves the view
		// without a template.
		if (position < 0 || position >= mTemplateIds.length) {
			position = 0;
		}
		initTemplateBar();
		if (mTemplateIds.length > 0) {
			showTemplate(mTemplateIds[position]);
		}
	}

	private void initTemplateBar() {
		LinearLayout bar = (LinearLayout) findViewById(R.id.id_jigsaw_template_bar);
		int size = getResources().getDimensionPixelSize(R.dimen.collage_template_thumb);
		// Each thumbnail captures its own id. A missing preview leaves an empty square that still
		// switches the template.
		for (final int id : mTemplateIds) {
			ImageView thumb = new ImageView(this);
			thumb.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
			thumb.setImageBitmap(getTemplatePreview(this, id));
			thumb.setTag(id);
			thumb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTemplate(id);
				}
			});
			bar.addView(thumb);
		}
	}

	private void showTemplate(int id) {
		AbsJigsawData data = getJigsawData(this, id, mResolution);
		// An id absent from the asset leaves the current template on screen.
		if (data != null) {
			mJigsawView.setJigsawTemplate(data.createJigsawTemplate(this, mPaths, mResolution, Constants.ONETOONE), mResolution, mResolution);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_jigsaw_back:
			onBackPressed();
			break;
		case R.id.id_jigsaw_clear:
			DialogUtil.clearAllDialog(this).show();
			break;
		case R.id.id_jigsaw_save:
			DialogUtil.saveDialog(this).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		DialogUtil.showSaveDialog(this);
	}

	/**
	 * Writes the collage to PIC_SAVE_DIR and opens the photo tab of MainPicActivity.
	 */
	public void finishAndShowMainPicActivity() {
		// On a failed write the editor stays open; the result bitmap has been recycled either way.
		if (saveCollage(this, mJigsawView.createResultBitmap()) == null) {
			Toast.makeText(this, R.string.collage_save_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		showMainPicActivity(this);
		finish();
	}

	public void clearAll() {
		mJigsawView.clearAll();
	}

	/**
	 * Saves the bitmap to the album as the photo editor does and recycles it; returns its Uri, or
	 * null when it could not be written.
	 */
	static Uri saveCollage(Context context, Bitmap bitmap) {
		Uri uri = ImageUtils.saveBitmap2Album(context, bitmap);
		// Recycled even when saving failed, so callers must not touch the bitmap after this call.
		bitmap.recycle();
		return uri;
	}

	static void showMainPicActivity(Activity activity) {
		Intent intent = new Intent(activity, MainPicActivity.class);
		intent.putExtra(MainPicActivity.KEY_IS_FROM_SAVE, true);
		// CLEAR_TOP with SINGLE_TOP finishes the activities above an existing MainPicActivity and
		// hands it this intent through onNewIntent instead of creating a second one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}

	/** One row of the templates asset: rects (4 ints each) or points (x,y pairs per block). */
	static class TemplateRow {
		int id;
		int[] rects;
		int[][] points;
	}

	private static TemplateRow[] readTemplates(Context context) {
		// The asset is parsed on every call. Gson gives null for empty input, which becomes an
		// empty array so callers can loop without checks.
		TemplateRow[] rows = new Gson().fromJson(FileSystemUtil.getJson(context, TEMPLATES_ASSET), TemplateRow[].class);
		return rows == null ? new TemplateRow[0] : rows;
	}

	/**
	 * The template with this id, in pixels of a resolution x resolution result; null when the asset
	 * has no such id.
	 */
	public static AbsJigsawData getJigsawData(Context context, int id, int resolution) {
		for (TemplateRow row : readTemplates(context)) {
			if (row.id != id) {
				continue;
			}
			// A row with rects is a rectangle template; otherwise its points field is used.
			if (row.rects != null) {
				int[] rects = new int[row.rects.length];
				for (int i = 0; i < rects.length; i++) {
					// Scales from the 1080 base. At resolution 720, a value of 540 becomes 540 *
					// 720 / 1080 = 360.
					rects[i] = Math.round(row.rects[i] * resolution / BASE);
				}
				// Four ints per rect, so 8 ints give 2 blocks, each with the default minimum scale
				// of 0.5.
				float[] minScales = new float[rects.length / 4];
				java.util.Arrays.fill(minScales, DEFAULT_MIN_SCALE);
				return new RectInnerJigsawData(id, rects, minScales);
			}
			List<List<Point>> pointList = new ArrayList<List<Point>>();
			List<Float> minScales = new ArrayList<Float>();
			List<Integer> scaleTypes = new ArrayList<Integer>();
			List<Integer> centers = new ArrayList<Integer>();
			for (int i = 0; i < row.points.length; i++) {
				List<Point> points = new ArrayList<Point>();
				// Reads x,y pairs. The j + 1 < length test drops a trailing odd value, so [0,0,
				// 540,0, 540,1080] gives three points.
				for (int j = 0; j + 1 < row.points[i].length; j += 2) {
					points.add(new Point(row.points[i][j], row.points[i][j + 1]));
				}
				pointList.add(points);
				minScales.add(DEFAULT_MIN_SCALE);
				scaleTypes.add(1);
				centers.add((int) (BASE / 2));
			}
			return new PointsJigsawData(id, pointList, minScales, scaleTypes, centers, centers);
		}
		return null;
	}

	/**
	 * The ids of every template for count photos (for 0, the one-photo ones; above the largest, the
	 * largest ones).
	 */
	public static int[] getTemplateIdsForCount(Context context, int count) {
		TemplateRow[] rows = readTemplates(context);
		int best = 0;
		for (TemplateRow row : rows) {
			int n = blockCount(row);
			// Finds the largest block count not above the photo count, treating 0 as 1. With
			// templates of 1, 2 and 4 blocks, count 3 picks 2 and count 9 picks 4.
			if (n <= Math.max(count, 1) && n > best) {
				best = n;
			}
		}
		List<Integer> ids = new ArrayList<Integer>();
		for (TemplateRow row : rows) {
			// If no template has at most max(count, 1) blocks, best stays 0 and only rows without
			// blocks are returned.
			if (blockCount(row) == best) {
				ids.add(row.id);
			}
		}
		int[] result = new int[ids.size()];
		for (int i = 0; i < result.length; i++) {
			result[i] = ids.get(i);
		}
		return result;
	}

	private static int blockCount(TemplateRow row) {
		// Rect rows count four ints per block, other rows one point list per block, so every row
		// needs one of the two fields.
		return row.rects != null ? row.rects.length / 4 : row.points.length;
	}

	/**
	 * The template's preview from assets/grid/<id>.png; null when missing.
	 */
	static Bitmap getTemplatePreview(Context context, int id) {
		InputStream in = null;
		// Previews are named by template id under grid/. A missing file gives an IOException and
		// null; an undecodable one gives null from decodeStream.
		try {
			in = context.getAssets().open("grid/" + id + ".png");
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ignore) {
				}
			}
		}
	}
}
