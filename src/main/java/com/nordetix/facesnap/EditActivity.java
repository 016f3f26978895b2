/*
 * Hosts a single-image editor. The image path comes from the launching intent and is shown in the
 * edit view. A bottom radio group switches the shared frame_content panel between a filter list
 * and a crop tool. The sticker and text buttons start other activities and place what they return
 * on a sticker overlay above the image. Tool fragments call back into the listener methods to
 * blur, tint, fade, scale, rotate, move or erase the first sticker in the overlay. Saving draws
 * the overlay and a watermark onto a copy of the image, writes it to the album and opens the
 * result screen.
 */
package com.nordetix.facesnap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetix.facesnap.bean.NoCropFilter;
import com.nordetix.facesnap.cropper.CropImageView;
import com.nordetix.facesnap.db.SportDatabase;
import com.nordetix.facesnap.fragment.AdjustFragment;
import com.nordetix.facesnap.fragment.BlurFragment;
import com.nordetix.facesnap.fragment.CropFragment;
import com.nordetix.facesnap.fragment.Eraserfragment;
import com.nordetix.facesnap.fragment.FilterListFragment;
import com.nordetix.facesnap.fragment.LightFragment;
import com.nordetix.facesnap.fragment.OpacityFragment;
import com.nordetix.facesnap.imagespick.MyApplication;
import com.nordetix.facesnap.sticker.StickerManager;
import com.nordetix.facesnap.sticker.StickerOperationInterface;
import com.nordetix.facesnap.sticker.text.TextEditActivity;
import com.nordetix.facesnap.sticker.text.ToastUtil;
import com.nordetix.facesnap.utils.Blur;
import com.nordetix.facesnap.utils.EventUtil;
import com.nordetix.facesnap.utils.PrefsUtil;
import com.nordetix.facesnap.utils.SystemUtil;
import com.nordetix.facesnap.utils.ToastUtils;
import com.nordetix.facesnap.utils.ToneLayer;
import com.nordetix.facesnap.view.CenteredRadioImageButton;
import com.nordetix.facesnap.view.CustomActionBar;
import com.nordetix.facesnap.view.EditImageView;
import com.nordetix.moreapp.util.BitmapDecoder;
import com.nordetix.moreapp.util.RCImageUtils;
import com.nordetix.sticker.activity.StickersActivity;
import com.nordetix.sticker.bean.Sticker;
import com.nordetix.sticker.utils.ImageUtils;
import com.nordetix.sticker.utils.ResUtil;
import com.nordetix.sticker.widget.StickerView;
import com.nordetix.sticker.widget.StickerView.ViewImage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for every tool fragment, the sticker view and the radio group, so all edit
 * state lives in this one activity's fields.
 */
public class EditActivity extends AppCompatActivity implements View.OnClickListener,
		EditImageView.setFinishListener, Eraserfragment.EraserClickListener, AdjustFragment.AdjustClickListener, OpacityFragment.OpacityClickListener,
		LightFragment.LightClickListener, BlurFragment.BlurClickListener, StickerView.OnStickerClickListener, RadioGroup.OnCheckedChangeListener,
		CropFragment.CropToolsListener, FilterListFragment.FilterListListener, StickerOperationInterface {
	/**
	 * Read by the eraser touch listener that setEraserBitmap installs; showLayout clears it on
	 * every tool switch.
	 */
	public static boolean ERASE = false;
	public static final String TAG_FILTER_FRAGMENT = "tag_filter_fragment";
	public static final String TAG_RESHAPE_FRAGMENT = "tag_reshape_fragment";
	public static final String TAG_BLUR_FRAGMENT="tag_blur_fragment";
	public static final String TAG_LIGHT_FRAGMENT = "tag_light_fragment";
	public static final String TAG_OPACITY_FRAGMENT = "tag_opacity_fragment";
	public static final String TAG_CROP_FRAGMENT = "tag_crop_fragment";
	public static final String TAG_ADJUST_FRAGMENT = "tag_adiust_fragment";
	
	public static final String TAG_TATTOO_FRAGMENT = "tag_tattoo_fragment";
	public static final String TAG_RGB_FRAGMENT = "tag_rgb_fragment";
	private static final String TAG = "EditActivity";
	/**
	 * The two load codes are handed to BitmapDecoder together with mHandler as its message codes,
	 * and HANDLER_WHAT_SAVE is the only code mHandler turns into a screen change.
	 */
	public static final int CODE_LOAD_IMAGE_SUCCESS = 255;
	public static final int CODE_LOAD_IMAGE_FAILED=256;
	public static final int REQUEST_SHARE =300;
	public static final int HANDLER_WHAT_SAVE=1000;
	private int mScreenWidth;
	private BitmapDecoder mBitmapDecoder;
	private EditImageView mEditImage;
	private int mId=0;
	private int mTattooId;
	private CustomActionBar mCustomActionBar;
	private TextView mSave;
	private String mImagePath;
	private Uri mImageUri;
	private Context mContext;
	private RelativeLayout mEditMenu;
	private RadioGroup mActionGroup;
	private FragmentManager mFragmentManager;
	private CenteredRadioImageButton mTattooRb;
	private Fragment mFragment;
	private SportDatabase mDatabase;
	private AlertDialog mCancelDialog;
	private StickerView mStickerView;
	private StickerView.ViewImage mSelectedImage;
	private ToneLayer mToneLayer;
	private CropImageView mCropImageView;
	private FrameLayout mImageContainer;
	private boolean isCropSelector;
	private boolean isFilterSelector;

	
	/**
	 * Despite its name, this removes no fragment: it only hides the frame_content panel and turns
	 * its background black. It is also the first place linearLayout is assigned, and showLayout's
	 * filter case checks that field for null before showing the panel again.
	 */
	public void removeAllFragment() {
		linearLayout=(LinearLayout) findViewById(R.id.frame_content);
		linearLayout.setVisibility(View.INVISIBLE);
		linearLayout.setBackgroundColor(Color.BLACK);
	}
	/**
	 * Passed to StickerManager whenever an image or text sticker is added.
	 */
	private int resolution = 1080;
	private String mLastTag = null;
	private static final String EDIT = "Edit";
	/**
	 * 文字贴图
	 */
	private static final int REQUEST_CODE_TEXT_STICKER = 4;
	/**
	 * 默认的贴图
	 */
	private static final int REQUEST_CODE_STICKER = 3;
	private LinearLayout linearLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("break","Tattoo EditActivity onCreate");
		setContentView(R.layout.activity_edit_new);
		MyApplication.getInstance().addActivity(this);
		initData();
		initView();
		initImage();
	}

	/**
	 * A null or empty path leaves the edit view without an image.
	 */
	private void initImage() {
		if (!TextUtils.isEmpty(mImagePath)) {
			mEditImage.setImagePath(mImagePath);
		}
	}

	public Toolbar initToolBar(String title) {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(title);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(Color.WHITE);
		ActionBar ab=getSupportActionBar();
		if(ab!=null){
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setDisplayShowTitleEnabled(true);
		}
		return toolbar;
	}

	/**
	 * Binds the views and creates the helpers that the callbacks below rely on; mStickerManager
	 * wraps the same StickerView that the adjust and eraser callbacks reach through getViewImage.
	 */
	private void initView() {
		mFragmentManager = getSupportFragmentManager();
		mDatabase = new SportDatabase(this);
		mToneLayer = new ToneLayer(this);
		mContext = this;
		mBitmapDecoder = new BitmapDecoder(mContext, mHandler,CODE_LOAD_IMAGE_SUCCESS, CODE_LOAD_IMAGE_FAILED);
		mEditMenu = (RelativeLayout) findViewById(R.id.customactionbar);
		
		
		ImageView mBack = (ImageView) findViewById(R.id.edit_back);
		mBack.setOnClickListener(this);
		mSave = (TextView) findViewById(R.id.edit_save);
		mSave.setOnClickListener(this);
		progressBarContaner=(FrameLayout) findViewById(R.id.progressBarContaner);
		mActionGroup = (RadioGroup) findViewById(R.id.mRadioGroup);
		mActionGroup.setOnCheckedChangeListener(this);
		mTattooRb = (CenteredRadioImageButton) findViewById(R.id.tattoo);
		mTattooRb.setOnClickListener(mRBClickListener);
		filter = (CenteredRadioImageButton) findViewById(R.id.filter);
		filter.setOnClickListener(mRBClickListener);
		text=(ImageView) findViewById(R.id.text);
		text.setOnClickListener(this);
		sticker=(ImageView) findViewById(R.id.sticker);
		sticker.setOnClickListener(this);
		mImageContainer = (FrameLayout) findViewById(R.id.jigsawviewContainer);
		mEditImage = (EditImageView) findViewById(R.id.jv);
		mCropImageView=(CropImageView) findViewById(R.id.cropImageView);
		mCropImageView.setEdgeKeep(true);
		stickerViewLayout=findViewById(R.id.stickerViewlayout);
		mStickerView=(StickerView) findViewById(R.id.stickerView);
		mStickerManager=new StickerManager(mStickerView);
		mStickerView.setOnStickerClickListener(this);
		mStickerView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
				Gravity.CENTER));
		// Runs after the image container has been laid out, so the first tool is selected only
		// once the views have sizes; it then switches the sticker layers to software rendering.
		mImageContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				initFragment();
				mEditMenu.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				turnOffHardwareAccelerated();
			}
		});
	}
	private void turnOffHardwareAccelerated(){
		if(stickerViewLayout.isHardwareAccelerated()){
			stickerViewLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			System.out.println("硬件加速关闭");
		}
		if(mStickerView.isHardwareAccelerated()){
			mStickerView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			System.out.println("硬件加速关闭");
		}
	}
	private void initFragment() {
		mTattooRb.setChecked(true);
	}
	
	/**
	 * Each switch first puts the screen back in its base state: edit image and stickers shown,
	 * crop view hidden, save shown, erasing off. An id with no case, such as the tattoo button,
	 * stops there.
	 */
	private void showLayout(int id){
		isCropSelector=false;
		mEditImage.setVisibility(View.VISIBLE);
		mCropImageView.setVisibility(View.GONE);
		stickerViewLayout.setVisibility(View.VISIBLE);
		mStickerView.setVisibility(View.VISIBLE);
		mSave.setVisibility(View.VISIBLE);
		ERASE=false;
		Bundle bundle=new Bundle();
		switch (id) {
		case R.id.filter:
			if (linearLayout!=null){
				Log.e("break","filter onClick");
				linearLayout.setVisibility(View.VISIBLE);
			}
            isFilterSelector=true;
			isFragmentSelector=false;
			showFragment(FilterListFragment.class);
			EventUtil.event(this, EDIT, "Filter");
			break;
		case R.id.crop:
			// Crop works on a flattened bitmap: saveSticker draws the stickers into a copy of the
			// image, which the crop view receives, and the live sticker layers are hidden so they
			// do not show twice.
			isCropSelector=true;
			isFragmentSelector = false;
			mEditImage.setVisibility(View.GONE);
			mCropImageView.setVisibility(View.VISIBLE);
			onCropMenuClick(saveSticker(true));
			showFragment(CropFragment.class);
			stickerViewLayout.setVisibility(View.GONE);
			mStickerView.setVisibility(View.GONE);
			EventUtil.event(this, EDIT, "Crop");
			break;
		default:
			break;
		}
	}
	
	/**
	 * A stream Uri in EXTRA_STREAM takes precedence and is resolved to a file path; only without
	 * it is the "imagePath" string extra used. The screen width is later the divisor in
	 * resetStickerViewSize.
	 */
	private void initData() {
		Intent intent = getIntent();
		mId = intent.getIntExtra("previewid", 0);
		mTattooId = intent.getIntExtra("tattoophotoid", 0);
		mImageUri=getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
		if(mImageUri!=null){
			mImagePath=RCImageUtils.getRealPath(this, mImageUri);
		}else{
			mImagePath = intent.getStringExtra("imagePath");
		}
		mScreenWidth=SystemUtil.getScreenWidth(this);
	}
	/**
	 * A null bitmap leaves the crop view showing whatever it had.
	 */
	public void onCropMenuClick(Bitmap btimapOrigin) {
		if(btimapOrigin!=null){
			mCropImageView.setImageBitmap(btimapOrigin);
			mCropImageView.invalidate();
		}
	}
	private int mBlurProgress=1;
	PointF prev = new PointF();
	/**
	 * Stroke width in pixels for new erase strokes. Each path stores the width in force at its
	 * ACTION_DOWN, so changing the size later leaves earlier strokes as they were.
	 */
	private int paintSize=10;
	/**
	 * Working copy of the sticker bitmap that erase strokes are drawn into; set up by
	 * setEraserBitmap and reused by undo.
	 */
	private Bitmap cacheBitmap;
	private Canvas cacheCanvas;
	private Paint paint;
	// insertion order is kept so that undo removes the most recent stroke
	private Map<Path,Integer> mErasePaths=new LinkedHashMap<Path,Integer>();
	/**
	 * HANDLER_WHAT_SAVE expects the saved image's Uri in msg.obj and opens the share screen with
	 * it; what 2 re-selects the tattoo button.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==HANDLER_WHAT_SAVE) {
				Uri uri=(Uri) msg.obj;
				Intent i=new Intent(mContext,ShareActivity.class);
				i.putExtra("saveUri", uri);
				startActivityForResult(i, REQUEST_SHARE);
				overridePendingTransition(R.anim.slide_up, R.anim.slidie_down);
			} else if (msg.what==2) {
				mTattooRb.setChecked(true);
			}
		}
	};

	private void showAlbum(){
		finish();
	}

	private boolean isRedraw=true;
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.sticker:
			removeAllFragment();
			Log.e("break","on click sticker");
			if (!isFastDoubleClick()) {
				mStickerManager.clearSelected();
				requestImageSticker();
				EventUtil.EditGrid.edit_stickers(this);
			}
			break;
		
		case R.id.text:
			removeAllFragment();
			requestTextSticker();
			break;
		
		case R.id.edit_back:
			onBackPressed();
			EventUtil.event(this, EDIT, "Back");
			break;
		// While the crop tool is open, the crop is applied first so the saved file is the cropped
		// image; isCropSelector stays true here, which makes saveImage finish this activity
		// afterwards.
		case R.id.edit_save:
			if(isCropSelector){
				onCropOk();
			}
			saveImage();
			EventUtil.event(this, EDIT, "Done");
			break;
		default:
			break;
		}
	}
	protected void requestImageSticker() {
		if (!mStickerManager.isOverCount()) {
			requestSticker(REQUEST_CODE_STICKER);
		} else {
			ToastUtils.showToast(getApplicationContext(),
					getString(R.string.image_sticker_over_count, mStickerManager
							.getMaxStickerCount()), Toast.LENGTH_SHORT);
		}
	}
	/**
	 * Click times are measured from the last accepted click, because a rejected click does not
	 * update lastClickTime. Example: lastClickTime starts at 0, so a click at 1000 ms passes; one
	 * at 1300 ms is rejected (300 < 500); one at 1600 ms passes (600 ms since 1000).
	 */
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	private void loadImageSticker(Intent data) {
		if (data != null) {
			mStickerManager.addImageSticker(this, data, resolution);
		}
	}

	/**
	 * The text sticker comes back as a serialized TextStickerInfo under
	 * RESULT_KEY_TEXT_STICKER_INFO.
	 */
	private void loadTextSticker(Intent data) {
		if (data != null) {
			Log.e("break" , "loadTextSticker");
			TextEditActivity.TextStickerInfo textStickerInfo = (TextEditActivity.TextStickerInfo) data
					.getSerializableExtra(TextEditActivity.RESULT_KEY_TEXT_STICKER_INFO);
			mStickerManager.addTextSticker(this, textStickerInfo, resolution);
		}
	}

	/**
	 * Results other than RESULT_OK, such as a cancelled picker, are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_STICKER:
			if (resultCode == RESULT_OK) {
				loadImageSticker(data);
			}
			break;
		case REQUEST_CODE_TEXT_STICKER:
			if (resultCode == RESULT_OK) {
				loadTextSticker(data);
			}
			break;

		default:
			break;
		}
	}

	protected void requestTextSticker() {
		requestSticker(REQUEST_CODE_TEXT_STICKER);
	}
	
	/**
	 * A request code with no case leaves intent null, so nothing is started.
	 */
	private void requestSticker(int requestCode) {
		Intent intent = null;
		switch (requestCode) {
		case REQUEST_CODE_STICKER:
			intent = new Intent(this, StickersActivity.class);
			break;
		case REQUEST_CODE_TEXT_STICKER:
			intent = new Intent(this, TextEditActivity.class);
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivityForResult(intent, requestCode);
			overridePendingTransition(R.anim.share_activity_up, 0);
		}
	}
	
	
	
	private boolean isFragmentSelector=true;
	private boolean isRadioButtonClick=true;
	/**
	 * Sets isRadioButtonClick, which onCheckedChanged reads before it switches tools.
	 */
	private View.OnClickListener mRBClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			isRadioButtonClick=true;
		}
	};
	 /**
	  * 编辑底部底部menu选中事件
	  */
		@Override
		public void onCheckedChanged(RadioGroup group, final int checkedId) {
			// showLayout runs only while isRadioButtonClick is true.
			if (isRadioButtonClick) {
				showLayout(checkedId);
			}else{
				isRadioButtonClick=false;
			}
		}
		private Bitmap sourceBitmap,currentBitmap;
		@Override
	
		public void onFilterClick(final NoCropFilter noCropFilter) {
			Log.e("break", "onFilterClick");
			showProgressDialog();
			if (isFirstFilter) {
				isFirstFilter = false;
				sourceBitmap = mEditImage.getCurrentBitmap();
			}
			currentBitmap=sourceBitmap;
			try {
                Bitmap filterBitmap=noCropFilter.filterBitmap(this,currentBitmap);
                mEditImage.setImageBitmap(filterBitmap);
                dismissProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
                dismissProgressDialog();
                ToastUtil.showToast(mContext, R.string.rc_operation_fail);
            }
		}
		public void showFragment(Class<? extends Fragment> clazz){
			showFragment(clazz, null);
		}
		/**
		 * An existing fragment is looked up by its tag and reused, so switching back to a tool
		 * keeps that fragment's instance. A class not listed leaves mFragment null and nothing is
		 * committed. commitAllowingStateLoss avoids the exception a plain commit throws after the
		 * state has been saved.
		 */
		private void showFragment(Class<? extends Fragment> clazz, Bundle bundle ){
			// Stores the selected sticker's current bitmap in its view tag before the panel
			// changes; blur, tint and erase undo later read that tag as their base image.
			if (mSelectedImage!=null) {
				saveStickerState();
			}
			String tag=null;
			mFragment=null;
             if (clazz == FilterListFragment.class) {
				 tag = TAG_FILTER_FRAGMENT;
				 mFragment = mFragmentManager.findFragmentByTag(tag);
				 if (mFragment == null) {
					 mFragment = new FilterListFragment();
				 }
			 } else if(clazz == Eraserfragment.class){
				tag=TAG_RESHAPE_FRAGMENT;
				mFragment=mFragmentManager.findFragmentByTag(tag);
				if (mFragment==null) {
					mFragment=new Eraserfragment();
				}
			}else if(clazz==BlurFragment.class){
				tag=TAG_BLUR_FRAGMENT;
				mFragment=mFragmentManager.findFragmentByTag(tag);
				if (mFragment==null){
					mFragment=new BlurFragment();
				}
			}else if(clazz == LightFragment.class){
				tag=TAG_LIGHT_FRAGMENT;
				mFragment=mFragmentManager.findFragmentByTag(tag);
				if (mFragment==null) {
					mFragment=new LightFragment();
				}
			}else if(clazz==OpacityFragment.class){
				tag=TAG_OPACITY_FRAGMENT;
				mFragment=mFragmentManager.findFragmentByTag(tag);
				if (mFragment==null) {
					mFragment=new OpacityFragment();
				}
			} else if(clazz == CropFragment.class){
				tag=TAG_CROP_FRAGMENT;
				mFragment=mFragmentManager.findFragmentByTag(tag);
				if (mFragment==null) {
					mFragment=new CropFragment();
				}
				
			}else if(AdjustFragment.class == clazz){
				tag = TAG_ADJUST_FRAGMENT;
				mFragment = mFragmentManager.findFragmentByTag(tag);
				if(mFragment == null){
					mFragment = new AdjustFragment();
				}
			}
			
		if (mFragment!=null){
				if (bundle!=null) {
					mFragment.setArguments(bundle);
				}
				FragmentTransaction transaction=mFragmentManager.beginTransaction();
				if(TextUtils.isEmpty(tag)){
					transaction .replace(R.id.frame_content, mFragment);
				}else{
 					transaction.replace(R.id.frame_content, mFragment,tag);
				}
				mLastTag=tag;
				transaction.commitAllowingStateLoss();
			}
		}
		
		private CenteredRadioImageButton filter;
		private ImageView text;
		private ImageView sticker;
		
		/**
		 * Returns the display width in pixels, not a width taken from the edited bitmap.
		 */
		public int getImageWidth(){
			DisplayMetrics dm = new DisplayMetrics();   
            getWindowManager().getDefaultDisplay().getMetrics(dm);   
            return dm.widthPixels;
		 }
	private View stickerViewLayout;

	@Override
	public void setOnFinishListener() {
		
	}

	public void removeAllSticker(){
		List<ViewImage> stickerViewImage = mStickerView.getStickerViewImage();
		if(stickerViewImage !=null){
			for(ViewImage v : stickerViewImage){
				mStickerView.deleteSticker(v,true);
			}
		}
	}
	
	@Override
	public void onStickerSelected(ViewImage sticker) {
		mSelectedImage = sticker; // 选中的第一个贴图,单个处理贴图
	}
	@Override
	public void onStickerDeletePressed(final ViewImage sticker) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					mStickerView.deleteSticker(sticker);
				}
			}
		};
		AlertDialog dialog = new AlertDialog.Builder(EditActivity.this)
				.setMessage(R.string.confirm_remove)
				.setPositiveButton(R.string.tattoo_confirm, listener)
				.setNegativeButton(R.string.tattoo_cancel, null).create();
		dialog.show();
	}

	private long lastClickTime;
	private StickerManager mStickerManager;

	@Override
	public void onTextDoubleClick(ViewImage image) {

	}

	@Override
	public void onStickerEditPressed(ViewImage sticker) {

	}

	@Override
	public void onStickerSwapPressed(ViewImage sticker) {
		
	}

	

	/**
	 * The result is the flattened image from saveSticker with a watermark drawn on it. The
	 * watermark drawable is looked up by name from "watermark_" plus the saved
	 * "prefs_water_mark_id_pos" value, which defaults to 0. A null bitmap or a null album Uri each
	 * end in the same failure toast. On success the result screen gets the Uri and the crop flag,
	 * and this activity finishes only when the save came from the crop tool.
	 */
	private void saveImage() {
		Log.e("break", "saveImage");
		Bitmap bitmap = saveSticker(true);
		if (bitmap == null) {
			ToastUtil.showToast(mContext, R.string.m_save_faild);
		} else {
			Canvas canvas = new Canvas(bitmap);
			Bitmap logo = BitmapFactory.decodeResource(this.getResources(),
					ResUtil.getDrawableId(this, "watermark_" + PrefsUtil.getInt(this, "prefs", "prefs_water_mark_id_pos", 0)));
			logo = Bitmap.createScaledBitmap(logo, logo.getWidth(), logo.getHeight() , true);
			watermarkBitmap(canvas,logo);
			Uri uri = ImageUtils.saveBitmap2Album(this, bitmap);
			if (uri == null) {
				ToastUtil.showToast(mContext, R.string.m_save_faild);
			} else {
				Intent i=new Intent(mContext,MainPicActivity.class);
				i.putExtra("isCrop",isCropSelector);
				i.putExtra("saveUri", uri);
				i.putExtra(MainPicActivity.KEY_IS_FROM_SAVE, true);
				startActivityForResult(i, REQUEST_SHARE);
				overridePendingTransition(R.anim.slide_up, R.anim.slidie_down);
				if (isCropSelector) {
					finish();
				}
			}
		}
	}
	/**
	 * 拿到图片右下角的坐标 并且画logo
	 * @param canvas  canvas画布
	 * @param watermark 水印
	 */
	public static void watermarkBitmap( Canvas canvas,Bitmap watermark) {
		// A null or recycled watermark draws nothing.
		if ((watermark == null) || watermark.isRecycled()) {
            return;
		}
		int ww = watermark.getWidth();
		int wh = watermark.getHeight();
		// Places the watermark flush with the bottom-right corner. Example: a 1080×1440 canvas and
		// a 200×60 mark give a top-left of (880, 1380). A mark larger than the canvas gets
		// negative offsets and is clipped.
		canvas.drawBitmap(watermark, canvas.getWidth()-ww,
				canvas.getHeight() - wh , null);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open tool panel; only with no visible fragment in frame_content
		// does it ask whether to leave without saving.
		Fragment fg=getSupportFragmentManager().findFragmentById(R.id.frame_content);
		Log.e("break",fg+"currentFragment");
		if(fg!= null && !fg.isHidden()){
			getSupportFragmentManager().beginTransaction().remove(fg).commit();
		}else{
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(R.string.rc_pictures_are_not_saved);
			builder.setPositiveButton(R.string.rc_custom_positive_edit, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(mCancelDialog !=null){
						mCancelDialog.dismiss();
					}
					// Leaving only finishes this activity; nothing is saved.
					showAlbum();
					EventUtil.event(mContext, EDIT, "Exit");
				}
			});
			builder.setNegativeButton(R.string.rc_custom_negitive, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if(mCancelDialog !=null){
						mCancelDialog.dismiss();
						EventUtil.event(mContext, EDIT, "Cancel");
					}
				}
			});
			mCancelDialog = builder.show();
		}
	}


	@Override
	public void changeRatio(int ratioX, int ratioY) {
		// 0:0 is the free-crop case, where any ratio is allowed; any other pair fixes the box,
		// such as 4 and 3 for a 4:3 crop.
		if(ratioX==0 && ratioY==0){
			mCropImageView.setFixedAspectRatio(false);
		}else{
			mCropImageView.setFixedAspectRatio(true);
			mCropImageView.setAspectRatio(ratioX, ratioY);
			EventUtil.event(this, EDIT, "CropAction");
		}
	}

	@Override
	public void onMenuOk() {
		onCropOk();
		// Clearing the flag here means a later Save neither applies the crop again nor finishes
		// the activity.
		isCropSelector=false;
	}
	/**
	 * Runs both from the crop menu and from Save while cropping. If cropping fails, the previous
	 * image and the stickers stay in the edit view, the views still switch back, and a toast is
	 * shown. A crop that succeeds becomes the source of the next filter.
	 */
	public void onCropOk(){
		Bitmap croppedImage=null;
		try {
			croppedImage = mCropImageView.getCroppedImage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(croppedImage !=null){
			if(mStickerView !=null){
				// The crop source already had the stickers drawn into it when the crop tool
				// opened, so the live stickers are removed to keep them from appearing twice.
				removeAllSticker();
			}
			mEditImage.setImageBitmap(croppedImage);
			isFirstFilter = true;
		}
		mEditImage.setVisibility(View.VISIBLE);
		// Drops the crop view's bitmap once the result has been moved to the edit view.
		mCropImageView.setImageBitmap(null);
		mCropImageView.setVisibility(View.GONE);
		
		if(croppedImage == null){
			ToastUtil.showToast(mContext, R.string.rc_operation_fail);
		}
	}
	/**
	 * 还原stickView 大小
	 */
	public void resetStickerViewSize() {
		int imgWidth = mEditImage.getBitmapWidth();
		int imgHeight = mEditImage.getBitmapHeight();
		// Returns before any division when the image has no width or height.
		if(imgWidth<=0||imgHeight==0) return;

		Log.e("resetStickerViewSize","也运行到这里了"+mImageContainer.getMeasuredWidth());
		int parentWidth = mImageContainer.getMeasuredWidth();
		int parentHeight = mImageContainer.getMeasuredHeight();
		float imgHWScale = (float) imgHeight / (float) imgWidth;
		float parentHWScale = (float) parentHeight / (float) parentWidth;
		boolean isVerScreen;
		if(imgHeight>imgWidth) {
			if (imgHWScale >= parentHWScale) isVerScreen = true;
			else isVerScreen = false;
		}else isVerScreen = false;
		int width,height;
		float scale;
		if (isVerScreen){
			scale=(float)imgWidth/imgHeight;
			// The larger of the image and container height is kept, so the view is never laid out
			// smaller than the container along the fitting side.
			height=imgHeight>parentHeight ? imgHeight : parentHeight;
			width=(int)(height*scale);
			scale=(float)parentHeight/height;
		}else{
			scale =(float) imgHeight/(float) imgWidth;
			width=imgWidth> parentWidth?imgWidth:parentWidth;
			height=(int)(width*scale);
			scale=(float)parentWidth/width;
		}
		mStickerView.setLayoutParams(new FrameLayout.LayoutParams(width, height,Gravity.CENTER));
		// Ratio of the unscaled sticker-view width to the screen width, such as 1000/1080 ≈ 0.93;
		// it is handed to the sticker view as its custom scale.
		float customScale=(float) width/mScreenWidth;
		mStickerView.setScaleX(scale);
		mStickerView.setScaleY(scale);
		mStickerView.setCustomScale(customScale);
		mStickerView.resetCopyXYSize(width,height);
		// The alpha byte of 0x654321 is zero, so this background is fully transparent.
		mStickerView.setBackgroundColor(0x654321);
	}
	
	/**
	 * Returns null only when there is no sticker view.
	 */
	private Bitmap saveSticker(boolean shareTattoo) {
		Bitmap result = null;
		if (mStickerView !=null) {
			// The selection is cleared before the overlay is drawn, so the snapshot is taken with
			// no sticker selected.
			mStickerManager.clearSelected();
			// The overlay is captured at its measured on-screen size; the capture is then
			// stretched over a mutable ARGB copy of the full-resolution image. For example, an
			// 800×1066 overlay on a 3000×4000 image is scaled up by about 3.75.
			Bitmap bitmapStickerView=Bitmap.createBitmap(mStickerView.getMeasuredWidth(), mStickerView.getMeasuredHeight(),Bitmap.Config.ARGB_8888);
			Canvas c=new Canvas(bitmapStickerView);
			mStickerView.draw(c);
			Bitmap editBitmap = mEditImage.getCurrentBitmap();
			result = editBitmap.copy(Bitmap.Config.ARGB_8888, true);
			Canvas canvas = new Canvas(result);
			Paint paint=new Paint();
			paint.setFilterBitmap(true);
			paint.setAntiAlias(true);
			canvas.drawBitmap(bitmapStickerView, null,new Rect(0, 0, mEditImage.getBitmapWidth(),mEditImage.getBitmapHeight()),paint);
		}
		return result;
	}
	private int mLightProgress;

	private Path mTouchPath;


	private Boolean isFirstFilter =true;
	private FrameLayout progressBarContaner;

	@Override
	public void getBlurProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Work happens only when the reported progress is exactly 1000 and comes from the user.
		// The radius is then read back from the seek bar, with 0 raised to 1.
		if (progress==1000) {
			EventUtil.event(this, EDIT, "BlurAction");
			if(mStickerView !=null && fromUser){
				mBlurProgress=seekBar.getProgress();
				mTouchPath = new Path();
				if(getViewImage() != null){
					mSelectedImage = getViewImage();
					ImageView iv=(ImageView) mSelectedImage.getView();
					// The blur always starts from the bitmap kept in the view tag, so repeated
					// blurs do not compound.
					Bitmap bitmap=(Bitmap) iv.getTag();
					Log.e("getBlurProgressChanged", bitmap.toString()+"==="+seekBar.getProgress());
					iv.setTag(bitmap);
					if (seekBar.getProgress() != 0) {
						iv.setImageBitmap(Blur.fastblur(mContext, bitmap, seekBar.getProgress()));
					}else{
						iv.setImageBitmap(Blur.fastblur(mContext, bitmap, seekBar.getProgress() + 1));
					}
					
				}
			}
		}
	}
	
	@Override
	public void getLightProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Unlike blur, a progress of exactly 1000 only logs an event; every other value sets the
		// hue and re-tints the tagged base bitmap of the first sticker.
		if (progress==1000) {
			EventUtil.event(this, EDIT, "LightAction");
		}else if (mStickerView !=null) {
			mLightProgress=progress;
			mToneLayer.setHue(progress);
			mTouchPath = new Path();
			if(getViewImage() != null){
				mSelectedImage = getViewImage();
				ImageView iv=(ImageView) mSelectedImage.getView();
				Bitmap bitmap=(Bitmap) iv.getTag();
				iv.setTag(bitmap);
				iv.setImageBitmap(mToneLayer.handleImage(bitmap,2));
			}
		}
	}
	/**
	 * Every adjust, opacity, tint and eraser callback acts on this first sticker in the view's
	 * list, not on the one last tapped. It returns null when the list is empty.
	 */
	private ViewImage getViewImage() {
		if (mStickerView != null) {
			List<ViewImage> allViewImage = mStickerView.getAllViewImage();
			if ( allViewImage.size() > 0) {
				return allViewImage.get(0);
			}
		}
		return null;
	}

	/**
	 * Callers must first check that mSelectedImage is not null, because its view's drawable is
	 * read without a check.
	 */
	private void saveStickerState(){
		if (mStickerView !=null) {
			ImageView iv=(ImageView) mSelectedImage.getView();
			BitmapDrawable drawable=(BitmapDrawable) iv.getDrawable();
			Bitmap bm=drawable.getBitmap();
			iv.setTag(bm);
		}
	}
	@Override
	public void getOpacityProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (progress==1000) {
			EventUtil.event(this, EDIT, "OpacityAction");
		}else if (mStickerView != null) {
			mTouchPath = new Path();
			if(getViewImage() != null){
				mSelectedImage = getViewImage();
				// Opacity runs the other way from the slider: 0 gives alpha 1 (opaque), 51 gives
				// 0.8, and 255 gives 0 (invisible).
				mSelectedImage.getView().setAlpha(1 - progress/255f);
			}
		}
	}

	@Override
	public void setPlusListener(float plus) {
		if (mStickerView != null) {
			mTouchPath = new Path();
			if (getViewImage() !=null) {
				mSelectedImage=getViewImage();
				// The step is a fixed 1.1 times per call, and the plus argument is not used. A
				// grow followed by a shrink leaves 1.1 × 0.9 = 0.99, not the original size.
				mSelectedImage.scale((float) 1.1);
				EventUtil.event(this, EDIT, "AdjustAction");
			}
		}
	}

	@Override
	public void setReduceListener(float reduce) {
		if (mStickerView != null) {
			mTouchPath = new Path();
			if (getViewImage() !=null) {
				mSelectedImage=getViewImage();
				// A fixed shrink of 0.9 times per call; the reduce argument is not used.
				mSelectedImage.scale((float) 0.9);
				EventUtil.event(this, EDIT, "AdjustAction");
			}
		}
	}

	@Override
	public void setLeftListener(float left) {
		if (mStickerView != null) {
			mTouchPath = new Path();
			if (getViewImage() !=null) {
				mSelectedImage=getViewImage();
				mSelectedImage.rotate(left);
				EventUtil.event(this, EDIT, "AdjustAction");
			}
		}
	}

	@Override
	public void setRightListener(float right) {
		if (mStickerView != null) {
			mTouchPath = new Path();
			if (getViewImage() !=null) {
				mSelectedImage=getViewImage();
				mSelectedImage.rotate(right);
				EventUtil.event(this, EDIT, "AdjustAction");
			}
		}
	}

	@Override
	public void setDirectionUpListener(float dirUp) {
		if (mStickerView != null) {
			mTouchPath = new Path();
			if (getViewImage() !=null) {
				mSelectedImage=getViewImage();
				// Screen y grows downwards, so up is a negative y offset.
				mSelectedImage.translate(0 , -dirUp);
				EventUtil.event(this, EDIT, "AdjustAction");
			}
		}
	}

	@Override
	public void setDirectionDownListener(float dirDown) {
		if (mStickerView != null) {
			mTouchPath = new Path();
			if (getViewImage() !=null ) {
				mSelectedImage=getViewImage();
				mSelectedImage.translate( 0,dirDown);
				EventUtil.event(this, EDIT, "AdjustAction");
			}
		}
	}

	@Override
	public void setDirectionLeftListener(float dirLeft) {
		if (mStickerView != null) {
			mTouchPath = new Path();
			if (getViewImage() !=null) {
				mSelectedImage=getViewImage();
				mSelectedImage.translate(-dirLeft, 0);
				EventUtil.event(this, EDIT, "AdjustAction");
			}
		}
	}

	@Override
	public void setDirectionRightListener(float dirRight) {
		if (mStickerView != null) {
			mTouchPath = new Path();
			if (getViewImage() != null) {
				mSelectedImage=getViewImage();
				mSelectedImage.translate(dirRight, 0);
				EventUtil.event(this, EDIT, "AdjustAction");
			}
		}
	}
	/**
	 * Copies the first sticker's current bitmap into cacheBitmap. It then installs a touch
	 * listener that erases only while ERASE is set; otherwise it returns false so the touch goes
	 * on to other handlers.
	 */
	public void setEraserBitmap(int test) {
		if (mStickerView != null) {
			mTouchPath = new Path();
			if (getViewImage() != null) {
				mSelectedImage=getViewImage();
				final ImageView iv=(ImageView) mSelectedImage.getView();
				final BitmapDrawable drawable=(BitmapDrawable) iv.getDrawable();
				final Bitmap bitmap=drawable.getBitmap();
				cacheBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),	Bitmap.Config.ARGB_8888);
				cacheCanvas = new Canvas();
				cacheCanvas.setBitmap(cacheBitmap);
				cacheCanvas.drawBitmap(bitmap, 0, 0, null);
				paint = new Paint();
				iv.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if(ERASE){
							onPathEvent(event.getAction(), (int) event.getX(), (int) event.getY(), iv);
							return true;
						}else{
							return false;
						}
					}
				});
			}
		}
	}


	/**
	 * A stroke starts at ACTION_DOWN, which records it with the current paintSize; each
	 * ACTION_MOVE extends it and redraws. Other actions are ignored.
	 */
	private void onPathEvent(int action, int pointX, int pointY,Object v) {
		if(action == MotionEvent.ACTION_DOWN){
			mTouchPath = new Path();
			mTouchPath.moveTo(pointX, pointY);
			mErasePaths.put(mTouchPath, paintSize);
			EventUtil.event(this, EDIT, "EraserAction");
		}else if(action == MotionEvent.ACTION_MOVE){
			mTouchPath.lineTo(pointX, pointY);
			updatePathMosaic((ImageView) v);
		}
	}
	private void updatePathMosaic(ImageView iv) {
		paint.reset();
		paint.setColor(Color.TRANSPARENT);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAlpha(0);
		// DST_IN with a zero-alpha paint keeps the destination only where the source has alpha, so
		// every pixel a stroke covers becomes transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		// All stored strokes are redrawn on every move, in the order they were drawn. Since the
		// cache keeps earlier results, pixels already erased stay erased.
		for(Path path : mErasePaths.keySet()){
			Integer paintsize=mErasePaths.get(path);
			paint.setStrokeWidth(paintsize);
			cacheCanvas.drawPath(path, paint);
			Log.e("updatePathMosaic====", "" + paintSize);
		}
		iv.setImageBitmap(cacheBitmap);
	}
	@Override
	public void setEraserLintener(int eraser) {
		if (mStickerView != null) {
			// Changes the width only for strokes started after this call.
			paintSize = eraser;
			EventUtil.event(this, EDIT, "EraserSize");
		}
	}
	@Override
	public void setRevocationLitener() {
		if (mStickerView != null) {
			if (mErasePaths.size() > 0) {
				EventUtil.event(this, EDIT, "EraserBack");
				int i = 0;
				// Only the last key in insertion order is removed; that is the final loop step, so
				// the iteration ends right after it.
				for (Path path : mErasePaths.keySet()) {
					i++;
					if (mErasePaths.size() == i) {
						mErasePaths.remove(path);
					}
				}
				Log.e("updatePathMosaic", "" + mErasePaths.size());
				mTouchPath = new Path();
				if (getViewImage() != null) {
					mSelectedImage = getViewImage();
					ImageView iv = (ImageView) mSelectedImage.getView();
					Bitmap bitmap = (Bitmap) iv.getTag();
					// Undo rebuilds the cache by drawing the tagged base bitmap over it and
					// replaying the remaining strokes. cacheCanvas exists here because a stored
					// stroke implies setEraserBitmap has already run.
					cacheCanvas.drawBitmap(bitmap, 0, 0, null);
					updatePathMosaic(iv);
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
		// Each release is guarded, so a destroy that happens before initView finished does not
		// fail on a null view.
		if (mEditImage!=null) {
			mEditImage.release();
		}
		if (mStickerView!=null) {
			mStickerView.recyle();
		}
		if(mCropImageView != null){
			mCropImageView.setImageBitmap(null);
		}
	}

    private void showProgressDialog(){
		Log.e("break","showProgressDialog");
        progressBarContaner.setVisibility(View.VISIBLE);
    }
    private void dismissProgressDialog(){
        // Guarded so it is safe to call before initView has found the overlay.
        if(progressBarContaner!=null){
            progressBarContaner.setVisibility(View.GONE);
        }
    }
	@Override
	public Sticker getSelectedSticker() {
		return mStickerManager.getSelectedSticker();
	}

	@Override
	public void refresh() {
		mStickerManager.refresh();
	}
	
}
