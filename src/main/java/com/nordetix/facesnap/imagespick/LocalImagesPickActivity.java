/*
 * Lists device images in a grid with a camera tile at position 0, and sends the chosen paths to an
 * editor picked by the intent type. onCreate reads the type and limit and restores the camera path
 * and selection after recreation. It loads images once read permission is held, either at once or
 * later from onRequestPermissionsResult. Taps go through onItemClick to onImagePicked, which edits
 * mSelected, and then updateCount and the adapter show the change. A camera shot returns through
 * onActivityResult, is put at the top of the list and is picked like a tapped photo.
 */
package com.nordetix.facesnap.imagespick;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetix.facesnap.EditActivity;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.constants.Constants;
import com.nordetix.facesnap.edit.FreeEditActivity;
import com.nordetix.sticker.activity.StickerPreviewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo picker. Lists the device's images (newest first, a camera tile first) and opens the
 * editor that the intent type names:
 * "one" → the single-photo editor with "imagePath" as soon as one photo is tapped;
 * "more" and "limit" → the grid editor, "free" → the free editor, both after Done, with the
 * chosen paths under Constants.PARAM_PATHS and every extra this screen was started with.
 * At most Constants.MAX_SELECTED_ALBUM_PHOTO ("more"), MAX_FREE_IMAGE ("free") or the
 * "key_limit_img_max" extra ("limit") photos can be chosen.
 */
public class LocalImagesPickActivity extends AppCompatActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * Request codes that onActivityResult and onRequestPermissionsResult check to recognise their
	 * own results.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_PERMISSION = 2;
	/**
	 * Bundle keys that carry mCameraPath and mSelected across activity recreation.
	 */
	private static final String STATE_CAMERA_PATH = "camera_path";
	private static final String STATE_SELECTED = "selected";

	/**
	 * Image paths in grid order; adapter position p shows mImages[p - 1] because position 0 is the
	 * camera tile.
	 */
	private final List<String> mImages = new ArrayList<String>();
	/**
	 * Chosen paths in tap order. It is not final because onCreate may replace it with the restored
	 * list, and it is handed as is under PARAM_PATHS.
	 */
	private ArrayList<String> mSelected = new ArrayList<String>();
	private String mType;
	private int mLimit;
	/**
	 * File the camera app is told to write into. It is kept because onActivityResult finds the
	 * photo through this path, not through the result intent.
	 */
	private String mCameraPath;
	private ImageAdapter mAdapter;
	private TextView mDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_local_images_pick);
		mType = getIntent().getType();
		mLimit = getLimit(mType, getIntent());
		GridView grid = (GridView) findViewById(R.id.pick_grid);
		grid.setNumColumns(Constants.IMAGEDIR_GRIDVIEW_COLUMNS);
		mAdapter = new ImageAdapter();
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(this);
		mDone = (TextView) findViewById(R.id.pick_done);
		mDone.setOnClickListener(this);
		// Done is hidden in single mode because a tap there opens the editor at once.
		mDone.setVisibility(Constants.SINGLE_BLOCK.equals(mType) ? View.GONE : View.VISIBLE);
		findViewById(R.id.pick_back).setOnClickListener(this);
		if (savedInstanceState != null) {
			mCameraPath = savedInstanceState.getString(STATE_CAMERA_PATH);
			// Restored before updateCount runs, so the Done label shows the restored count.
			mSelected = savedInstanceState.getStringArrayList(STATE_SELECTED);
		}
		updateCount();
		// Without the permission, the grid shows only the camera tile until the prompt is
		// answered.
		if (hasReadPermission()) {
			loadImages();
		} else {
			ActivityCompat.requestPermissions(this, new String[] { readPermission() }, REQUEST_PERMISSION);
		}
		// Opens the camera at once when the start intent sets KEY_FORM_PREVIEW_CAMERA to true. It
		// is skipped on recreation so that a restored screen does not start a second shot.
		if (savedInstanceState == null && getIntent().getBooleanExtra(StickerPreviewActivity.KEY_FORM_PREVIEW_CAMERA, false)) {
			openCamera();
		}
	}

	/**
	 * How many photos the type lets the user choose.
	 */
	static int getLimit(String type, Intent intent) {
		if (Constants.SINGLE_BLOCK.equals(type)) {
			return 1;
		} else if (Constants.CAMERA_TYPE_TARGET_FREE.equals(type)) {
			return Constants.MAX_FREE_IMAGE;
		} else if (Constants.CAMERA_TYPE_LIMIT.equals(type)) {
			// For "limit" the caller's extra decides; for example, an extra of 4 allows four
			// photos, and without the extra the album maximum applies.
			return intent.getIntExtra(Constants.KEY_LIMIT_MAX_IMG, Constants.MAX_SELECTED_ALBUM_PHOTO);
		}
		// Any other type, including "more" and a null type, gets the album maximum.
		return Constants.MAX_SELECTED_ALBUM_PHOTO;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_CAMERA_PATH, mCameraPath);
		outState.putStringArrayList(STATE_SELECTED, mSelected);
	}

	private static String readPermission() {
		// From API 33 on, reading images needs READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE.
		return Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
				: Manifest.permission.READ_EXTERNAL_STORAGE;
	}

	private boolean hasReadPermission() {
		return ContextCompat.checkSelfPermission(this, readPermission()) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Checks the actual grant rather than grantResults; after a denial the grid keeps only the
		// camera tile.
		if (requestCode == REQUEST_PERMISSION && hasReadPermission()) {
			loadImages();
		}
	}

	/**
	 * Reads the paths of the device's images from MediaStore, newest first.
	 */
	private void loadImages() {
		// Clearing first means a second run does not duplicate entries.
		mImages.clear();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String path = cursor.getString(0);
					// Rows with no path, or whose file is gone, are dropped, so each tile maps to
					// a file that existed at load time.
					if (path != null && new File(path).exists()) {
						mImages.add(path);
					}
				}
			} finally {
				cursor.close();
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			openCamera();
		} else {
			// position - 1 skips the camera tile.
			onImagePicked(mImages.get(position - 1));
		}
	}

	/**
	 * In "one" mode the photo opens the editor at once; otherwise a tap chooses or un-chooses it,
	 * up to the limit.
	 */
	private void onImagePicked(String path) {
		if (Constants.SINGLE_BLOCK.equals(mType)) {
			// Single mode uses com.nordetix.facesnap.EditActivity, a different class from the grid
			// editor that Done opens.
			Intent intent = new Intent(this, EditActivity.class);
			intent.putExtra("imagePath", path);
			startActivity(intent);
			finish();
			return;
		}
		// A second tap on a chosen photo un-chooses it, even at the limit. A new photo past the
		// limit only shows a toast; for example, with a limit of 9 and nine chosen, a tenth tap
		// changes nothing.
		if (mSelected.contains(path)) {
			mSelected.remove(path);
		} else if (mSelected.size() >= mLimit) {
			Toast.makeText(this, getString(R.string.pick_over_limit, mLimit), Toast.LENGTH_SHORT).show();
			return;
		} else {
			mSelected.add(path);
		}
		updateCount();
		mAdapter.notifyDataSetChanged();
	}

	private void updateCount() {
		// The label takes the count and the limit, for example 2 and 9; Done stays disabled until
		// at least one photo is chosen.
		mDone.setText(getString(R.string.pick_done, mSelected.size(), mLimit));
		mDone.setEnabled(!mSelected.isEmpty());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pick_back) {
			finish();
		} else if (v.getId() == R.id.pick_done && !mSelected.isEmpty()) {
			Class<?> editor = Constants.CAMERA_TYPE_TARGET_FREE.equals(mType) ? FreeEditActivity.class
					: com.nordetix.facesnap.edit.EditActivity.class;
			Intent intent = new Intent(this, editor);
			// Copies the start extras so the editor gets what the caller passed. PARAM_PATHS is
			// put afterwards, so the chosen paths replace any start extra with the same key.
			if (getIntent().getExtras() != null) {
				intent.putExtras(getIntent().getExtras());
			}
			intent.putStringArrayListExtra(Constants.PARAM_PATHS, mSelected);
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Takes a photo into the camera temp folder; onActivityResult then picks it.
	 */
	private void openCamera() {
		// A null temp folder means no shot is taken and nothing is shown.
		String dir = Constants.getCameraTempDir(this);
		if (dir == null) {
			return;
		}
		File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
		file.getParentFile().mkdirs();
		// Set before the launch so that onActivityResult and onSaveInstanceState can both see it.
		mCameraPath = file.getAbsolutePath();
		Uri uri = Build.VERSION.SDK_INT >= 24
				? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// These grants let the camera app write to the content Uri.
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (android.content.ActivityNotFoundException e) {
			Toast.makeText(this, R.string.pick_no_camera, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The file check handles a camera that reports OK without writing the photo.
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && mCameraPath != null
				&& new File(mCameraPath).exists()) {
			// Put first to match the newest-first order. In single mode, onImagePicked then opens
			// the editor and finishes; otherwise the new photo is chosen, within the limit.
			mImages.add(0, mCameraPath);
			onImagePicked(mCameraPath);
			mAdapter.notifyDataSetChanged();
		}
	}

	private class ImageAdapter extends BaseAdapter {

		private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.showImageOnLoading(R.drawable.pick_image_loading).build();

		@Override
		public int getCount() {
			// One extra cell for the camera tile.
			return mImages.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// The camera tile has no path, so it returns null.
			return position == 0 ? null : mImages.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.item_local_image, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.pick_item_image);
			View check = convertView.findViewById(R.id.pick_item_check);
			if (position == 0) {
				// Cancels any pending load into a recycled view, so a late photo cannot overwrite
				// the camera icon.
				ImageLoader.getInstance().cancelDisplayTask(image);
				image.setImageResource(R.drawable.pick_camera);
				check.setVisibility(View.GONE);
			} else {
				String path = mImages.get(position - 1);
				ImageLoader.getInstance().displayImage("file://" + path, image, mOptions);
				// The check mark follows mSelected, and the notifyDataSetChanged after each pick
				// redraws it.
				check.setVisibility(mSelected.contains(path) ? View.VISIBLE : View.GONE);
			}
			return convertView;
		}
	}
}
