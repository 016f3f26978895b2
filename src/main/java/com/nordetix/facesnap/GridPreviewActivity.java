/*
 * Shows the images of one grid template and lets the user start picking photos for it. onCreate
 * reads a GridBean from the launching intent before building views, because initView and the
 * adapter both use it. The horizontal list, the large preview and mCurrentPos stay in step:
 * tapping an item shows that image, highlights it and records its index. The camera and album
 * buttons open LocalImagesPickActivity with the template ids, that index and the image limit.
 * Back, or the toolbar home button, shows an interstitial and returns a result code to the caller.
 */
package com.nordetix.facesnap;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nordetix.facesnap.bean.GridBean;
import com.nordetix.facesnap.constants.Constants;
import com.nordetix.facesnap.edit.EditActivity;
import com.nordetix.facesnap.fragment.MainGridFragment;
import com.nordetix.facesnap.imagespick.LocalImagesPickActivity;
import com.nordetix.facesnap.manager.ImageLoaderHelper;
import com.nordetix.facesnap.utils.ImageManager2;
import com.nordetix.sticker.activity.BaseActivityAppCompat;
import com.nordetix.sticker.activity.StickerPreviewActivity;
import com.nordetix.sticker.baseadapter.ViewHolder;
import com.nordetix.sticker.baseadapter.abslistview.CommonAdapter;

import it.sephiroth.android.library.widget.AbsHListView;
import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class GridPreviewActivity extends BaseActivityAppCompat implements View.OnClickListener {
	private ImageView mPreview;
	private ImageView mCamera;
	private ImageView mAblum;
	HListView mHList;
	private GridHListAdapter mAdapter;
	/**
	 * Index of the selected list item. It starts at 0 to match the first item, which onCreate
	 * selects and previews, and is sent as the template position by both picker launches.
	 */
	private int mCurrentPos = 0;
	public static final String KEY_GRIDBEAN = "KEY_GRIDBEAN ";

	private GridBean mGridBean;
	private Uri mImageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sticker_preview);
		if (getIntent() != null) {
			// The rest of onCreate assumes this bean is set and its image list is non-empty, since
			// item 0 is displayed at once.
			mGridBean = (GridBean) getIntent().getSerializableExtra(KEY_GRIDBEAN);
		}
		initView();

		mAdapter = new GridHListAdapter(this, R.layout.item_sticker_preview, mGridBean.getImgList());
		mHList.setAdapter(mAdapter);
		// Highlights item 0 so the list agrees with the preview shown next and with mCurrentPos.
		mAdapter.setSelectPos(0);
		ImageLoaderHelper.getInstance().displayImage(mGridBean.getImgList().get(0), mPreview);
		mHList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping position 2, for example, previews imgList.get(2), moves the highlight
				// there and stores 2 for the next picker launch.
				ImageLoaderHelper.getInstance().displayImage(mGridBean.getImgList().get(position), mPreview);
				mAdapter.setSelectPos(position);
				mCurrentPos = position;
			}
		});

	}

	private void loadMutiImg(String gridUrl, ImageView preview) {

		// Passes null display options, so the helper's defaults apply.
		ImageLoaderHelper.getInstance().displayImage(gridUrl, preview, null, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		// Only the camera and album buttons register this listener, and any other id is ignored.
		switch (v.getId()) {
		case R.id.id_filter_pre_iv_camera:
			startCamera();
			break;
		case R.id.id_filter_pre_iv_album:
			goImagePicker();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the same extras as goImagePicker, plus a flag marking the launch as coming from this
	 * preview's camera button.
	 */
	private void startCamera() {
		Intent intent = new Intent(this, LocalImagesPickActivity.class);
		intent.setType(Constants.CAMERA_TYPE_LIMIT);
		intent.putExtra(StickerPreviewActivity.KEY_FORM_PREVIEW_CAMERA, true);
		intent.putExtra(EditActivity.EXTRA_TEMPLATE_ID_ARRAY, mGridBean.getIdArray());
		intent.putExtra(EditActivity.EXTRA_TEMPLATE_POSITION, mCurrentPos);
		intent.putExtra(Constants.KEY_LIMIT_MAX_IMG, mGridBean.getImgSize());
		intent.putExtra(MainPicActivity.KEY_TAG, MainPicActivity.TAG_GRID);
		startActivity(intent);
		overridePendingTransition(R.anim.main_free_in, R.anim.main_free_out);
	}

	/**
	 * Decodes with options built for a 100 by 100 target and reports whether a bitmap came back.
	 * The bitmap is recycled at once because only success matters.
	 */
	private boolean isImageUsable(String imgPath) {
		boolean result = false;
		BitmapFactory.Options options = ImageManager2.getBitmapOptions(imgPath, 100, 100);
		Bitmap bmp = BitmapFactory.decodeFile(imgPath, options);
		result = bmp != null;
		if (result) {
			bmp.recycle();
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled, and its result intent goes to handleCameraResult.
		switch (requestCode) {
		case 1:
			handleCameraResult(data);
			break;

		default:
			break;
		}
	}

	private void handleCameraResult(Intent data) {

		// Forwards the whole result intent as the "data" extra, tagged with the camera tag instead
		// of the grid tag.
		Intent intent = new Intent(this, LocalImagesPickActivity.class);
		intent.putExtra("data", data);
		intent.putExtra(MainPicActivity.KEY_TAG, MainPicActivity.TAG_CAMERA);
		startActivity(intent);
		overridePendingTransition(R.anim.main_free_in, R.anim.main_free_out);
	}

	public void goImagePicker() {
		Log.e("break", "goImagePicker");
		Intent intent = new Intent(this, LocalImagesPickActivity.class);
		intent.setType(Constants.CAMERA_TYPE_LIMIT);
		intent.putExtra(EditActivity.EXTRA_TEMPLATE_ID_ARRAY, mGridBean.getIdArray());
		intent.putExtra(EditActivity.EXTRA_TEMPLATE_POSITION, mCurrentPos);
		intent.putExtra(Constants.KEY_LIMIT_MAX_IMG, mGridBean.getImgSize());
		intent.putExtra(MainPicActivity.KEY_TAG, MainPicActivity.TAG_GRID);
		startActivity(intent);
		overridePendingTransition(R.anim.main_free_in, R.anim.main_free_out);

	}

	/**
	 * Needs mGridBean already set, because the toolbar title comes from its name.
	 */
	private void initView() {
		mPreview = (ImageView) findViewById(R.id.id_filter_pre_iv_preview);
		mCamera = (ImageView) findViewById(R.id.id_filter_pre_iv_camera);
		mAblum = (ImageView) findViewById(R.id.id_filter_pre_iv_album);
		findViewById(R.id.id_filter_pre_iv_google_play).setVisibility(View.GONE);
		mHList = (HListView) findViewById(R.id.id_filter_pre_hlist);
		mCamera.setOnClickListener(this);
		mAblum.setOnClickListener(this);
		initToolBar(mGridBean.getName());
	}

	/**
	 * Binds image URL strings to square cells. An mSelectPos of -1 highlights nothing until
	 * setSelectPos is called.
	 */
	class GridHListAdapter extends CommonAdapter<String> {
		AbsHListView.LayoutParams mParams;
		private int mSelectPos = -1;

		public GridHListAdapter(Context context, int layoutId, List<String> datas) {
			super(context, layoutId, datas);
			// The same pixel size is used for width and height, so every cell is square.
			int height = mContext.getResources().getDimensionPixelSize(R.dimen.sticker_preview_height);
			mParams = new AbsHListView.LayoutParams(height, height);

		}

		@Override
		public void convert(ViewHolder holder, String url) {
			holder.getConvertView().setLayoutParams(mParams);
			// Both branches set the visibility because cell views are reused, and a reused view
			// would otherwise keep the previous row's highlight.
			if (holder.getPositionVH() == mSelectPos) {
				holder.getView(R.id.sticker_underlay).setVisibility(View.VISIBLE);
			} else {
				holder.getView(R.id.sticker_underlay).setVisibility(View.GONE);

			}
			ImageView preview = (ImageView) holder.getView(R.id.sticker_category_preview);
			loadMutiImg(url, preview);
		}

		public void setSelectPos(int pos) {
			this.mSelectPos = pos;
			// Rebinds the visible rows so the underlay moves from the old position to the new one.
			notifyDataSetChanged();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// The home arrow goes through onBackPressed, so it shows the ad and sets the same result
		// as the back key.
		if (item.getItemId() == android.R.id.home) {
			this.onBackPressed();
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * Does not call super. It shows the interstitial, returns CODE_RESULT_AD to the caller and
	 * finishes.
	 */
	public void onBackPressed() {
		showBackAd();
		// Set before finish so the caller receives this code in its result.
		setResult(MainGridFragment.CODE_RESULT_AD);
		finish();
	}

	private void showBackAd() {
		RcAd.getInstance(this).showBackInterstitialHeyzap(this, true, 0);
	}
}
