/*
 * Shows a saved wallpaper preview at full size and lets the user share it, return to the editor
 * screen, or set the app's live wallpaper. The save name from the launching intent selects the
 * preview file through PathUtil, and the same name is used for sharing and stored as the wallpaper
 * in use. After a share, the credits helper is asked for points and reports back through
 * onCoinsGeted, which earns them. Leaving by the back button or the back control first starts
 * loading a full-screen ad, and a three-second timer releases that ad if it has not opened by
 * then.
 */
package com.nordetix.wallpaperrc.db.activitys;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nordetix.ad.RCAd;
import com.nordetix.ad.bean.NativeAd;
import com.nordetix.ad.inf.OnAdStateChangeListener;
import com.nordetix.ad.inf.OnNativeAdStateChangeListener;
import com.nordetix.ad.utils.LogUtil;
import com.nordetix.adnew.listener.GetCoinsListener;
import com.nordetix.facesnap.MainPicActivity;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.manager.ImageLoaderHelper;
import com.nordetix.facesnap.sticker.text.SystemUtil;
import com.nordetix.facesnap.utils.SharePrefUtil;
import com.nordetix.moreapp.util.RCAppUtils;
import com.nordetix.wallpaperrc.db.coins.ShareAndDownLoad;
import com.nordetix.wallpaperrc.db.service.LiveWallService;
import com.nordetix.wallpaperrc.db.utils.PathUtil;
import com.nordetix.wallpaperrc.db.utils.PicShareUtil;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class PreviewActivity extends BaseActivity implements View.OnClickListener ,GetCoinsListener,OnNativeAdStateChangeListener {
	/** 跳转到预览界面*/
	public static final String KEY_FROM_PREVIEW = "key_from_preview";
	/** 保存的文件名字*/
	public static final String KEY_SAVE_NAME = "key_save_name";

	private Context context = this;
	//顶部控件
	private ImageButton pre_back;
	private ImageButton pre_share;
	private ImageView iv_share;
	private ImageView iv_share_toSnapchat;
	private ImageView iv_share_toInstagram;
	private ImageView iv_setting_wallpaper;



	private ImageView imageView;
	private RelativeLayout surfaceView_root;
	/**
	 * Save name read in init from the KEY_SAVE_NAME extra; share, setLiveWallPaper and shareApp
	 * all build on it, so they rely on init having run.
	 */
	private String configSaveName;
	
	private RCAd mFullScreenAd1;
	/**
	 * Set when the three-second timer gives up on the back ad; loadfullAd clears it, and the ad's
	 * onAdLoaded shows the ad only while it is still false.
	 */
	private boolean isBackAppodealShow = false;
	private Timer timer;
	/**
	 * Set by the back ad's onAdOpened; once it is true the timer leaves the ad alone, and
	 * onAdClosed releases it instead.
	 */
	private boolean isFaceBookShow = false;
	private boolean faceBookCallback = false; // facebook广告是否回调，不管显示或者加载失败

	private ShareAndDownLoad mShareAndDownLoad;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and the credits helper are both set up before super.onCreate, so they already
		// exist when the base class's onCreate runs; this activity is passed as both the context
		// and the coins listener.
		setParentContentView(R.layout.activity_preview);
		// 后台接口积分
		mShareAndDownLoad = ShareAndDownLoad.initCredits(
				this, this, null);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findAllView() {
		surfaceView_root = (RelativeLayout)findViewById(R.id.rl_surfaceView_root);
		
		pre_back = (ImageButton)findViewById(R.id.ib_pre_back);
		pre_share = (ImageButton)findViewById(R.id.ib_pre_share);
		//底部控件
		iv_share = (ImageView)findViewById(R.id.iv_share);
		iv_share_toSnapchat = (ImageView)findViewById(R.id.iv_share_toSnapchat);
		iv_share_toInstagram = (ImageView)findViewById(R.id.iv_share_toInstagram);
		iv_setting_wallpaper = (ImageView)findViewById(R.id.iv_setting_wallpaper);
		
		iv_share.setOnClickListener(this);
		iv_share_toInstagram.setOnClickListener(this);
		iv_share_toSnapchat.setOnClickListener(this);
		iv_setting_wallpaper.setOnClickListener(this);
	}

	@Override
	protected void init() {
		configSaveName = getIntent().getStringExtra(KEY_SAVE_NAME);
		String picPath = PathUtil.getPreviewPath(configSaveName);
		imageView = new ImageView(context);
		ImageLoaderHelper.getInstance().displayLargeImage("file://" + picPath,imageView);
		
		surfaceView_root.addView(imageView);
	}

	@Override
	protected void setListener() {
		pre_back.setOnClickListener(this);
		pre_share.setOnClickListener(this);
	}

	/**
	 * Both branches store the save name as the wallpaper in use before doing anything else. If the
	 * current live wallpaper already belongs to this package, nothing needs setting: a toast
	 * confirms it and MainPicActivity is reopened with the from-save flag. Otherwise the system
	 * live-wallpaper screen is opened. Either way this screen finishes.
	 */
	private void setLiveWallPaper(){
		if(isLiveWallpaperRunning(context, getPackageName())){

			SharePrefUtil.setString(context, SharePrefUtil.Key.USING_WP_SAVE_NAME, configSaveName);
			Log.e("setLiveWallPaper", "if");
			Toast.makeText(context, getString(R.string.pre_set_uccess), Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(context, MainPicActivity.class);
			intent.putExtra(MainPicActivity.KEY_IS_FROM_SAVE, true);					
			intent.putExtra(KEY_SAVE_NAME, true);
			context.startActivity(intent);
			finish();
		}else{
			Log.e("setLiveWallPaper", "else");


			SharePrefUtil.setString(context, SharePrefUtil.Key.USING_WP_SAVE_NAME, configSaveName);

			this.openLiveWallPaper();
			finish();     	
		}
	}

	/**
	 * On API 16 and up, the intent names LiveWallService as the component, so the system goes
	 * straight to this wallpaper; older versions get only the general chooser. Any failure to
	 * start, such as no activity handling the action, is printed and swallowed.
	 */
	private void openLiveWallPaper() {
		try{
			Intent intent = new Intent();
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
				intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
				String packageName = this.getPackageName();
				String className = LiveWallService.class.getCanonicalName();
				intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(packageName,className));
			}else{
				intent.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
			}
			this.startActivityForResult(intent, 0);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * With a package name, the send intent is pinned to that app after checking that it is
	 * installed. A missing app gets a toast naming Instagram for com.instagram.android and
	 * Snapchat for any other package, and the method returns before starting anything. With a null
	 * or empty name, the system picks the target.
	 */
	private void share(String packageName /*inst/snapchat*/) {
		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		if(!TextUtils.isEmpty(packageName)){
			boolean packageInstalled = SystemUtil.isPackageInstalled(this, packageName);
			if(!packageInstalled){
				String msg = packageName.equals("com.instagram.android") ? getString(R.string.instagram_not_installed) : getString(R.string.snapchat_not_installed);
				Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				return;
			}
			intent.setPackage(packageName);
		}
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(PathUtil.getPreviewPath(configSaveName))));
		intent.setType("image/*");
		startActivity(intent);
		// Credits are requested only after the share activity has started, so the early return for
		// an app that is not installed earns nothing.
		mShareAndDownLoad.getCountsOnlyFirst();
	}

	/**
	 * Compares the current live wallpaper's package with the given one; getWallpaperInfo returns
	 * null when a static image is the wallpaper, and that counts as not running.
	 */
	public static boolean isLiveWallpaperRunning(Context context, String tagetPackageName) {

		WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);

		WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();

		if (wallpaperInfo != null) {

			String currentLiveWallpaperPackageName = wallpaperInfo.getPackageName();

			if (currentLiveWallpaperPackageName.equals(tagetPackageName)) {
				return true;
			}

		}

		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_pre_back:
			showBackAd();
			finish();
			break;
		// The share button does not share: it returns to MainPicActivity with the from-save flag
		// and still asks for credits.
		case R.id.ib_pre_share:
			Intent intent = new Intent(context, MainPicActivity.class);
			intent.putExtra(MainPicActivity.KEY_IS_FROM_SAVE, true);					
			intent.putExtra(KEY_SAVE_NAME, true);
			context.startActivity(intent);
			finish();
			mShareAndDownLoad.getCountsOnlyFirst();
			break;
		case R.id.iv_share_toSnapchat:
			share("com.snapchat.android");
			break;
		case R.id.iv_share_toInstagram:
			share("com.instagram.android");
			break;
		case R.id.iv_share:
			share(null);
			break;
		case R.id.iv_setting_wallpaper:
			setLiveWallPaper();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Any earlier back ad is released before a new one is built, so only one is held at a time.
	 */
	private void showBackAd(){

		if(mFullScreenAd1 != null){
			
			mFullScreenAd1.release();
		}
		loadfullAd();
		if(timer == null){

			timer = new Timer();
			// After 3000 ms, if no ad has opened, the ad is released and isBackAppodealShow is
			// set. This stops a late onAdLoaded from showing it. The timer is created only once
			// per activity, ends after this one run, and hands the check to the main thread,
			// where the ad callbacks run.
			timer.schedule(new TimerTask(){

				@Override
				public void run() {
					timer.cancel();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							// Checked on the main thread, so it cannot interleave with the ad
							// callbacks.
							if(!isFaceBookShow ){
								if(mFullScreenAd1 != null){
							
									mFullScreenAd1.release();
								}
								LogUtil.e("PreviewActvitiy", "3秒以后onBackPressTimer执行");

								isBackAppodealShow = true;

								if(!faceBookCallback){
							
								}
							} 
						}
					});
				}

			}, 3000, 100000000);
		}
	}

	//分享app
	private void shareApp(){

		// Shares text only, built by PicShareUtil from the save name, through a chooser titled
		// with the activity title.
		String sMsg = PicShareUtil.getShareString(this, configSaveName);


		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		shareIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.share));//"分享"
		shareIntent.putExtra(Intent.EXTRA_TEXT, sMsg);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(Intent.createChooser(shareIntent, getTitle()));

	}

	@Override
	public void onBackPressed() {
		// Same as the back control: the ad load starts first, then the default back handling
		// finishes the activity.
		showBackAd();
		super.onBackPressed();
	}

	@Override
	public void onCoinsGeted(int coins, int state) {

		mShareAndDownLoad.earnPoints(coins);
	}

	@Override
	public void onDialogClicked() {

	}

	//facebook广告
	@Override
	public void onAdLoaded() {

	}

	@Override
	public void onAdOpened() {
		

	}

	@Override
	public void onAdClosed() {

	}

	@Override
	public void onAdLoadFailed(int reason) {

	}

	@Override
	public void onAdCannotShow(int reason) {

	}

	@Override
	public void onAdClicked() {

	}

	@Override
	public void onAdLoaded(NativeAd ad) {

	}
	/**
	 * Clears the give-up flag so the new ad may show, then builds the "home_back" full-screen ad
	 * with the Facebook key read from the app metadata. The ad shows itself from onAdLoaded unless
	 * the timer has already given up. A null ad is not loaded, and any exception is printed and
	 * swallowed.
	 */
	private void loadfullAd(){
		isBackAppodealShow = false;
		try {
			mFullScreenAd1 = RCAd.buildFullScreenAd(this, "home_back", RCAppUtils.getMetaDataString(this,this.getString(com.nordetix.ad.R.string.facebook_key_full_back)), "", false,false,
					new OnAdStateChangeListener() {

				@Override
				public void onAdLoaded() {

					if(mFullScreenAd1 != null && !isBackAppodealShow){
						mFullScreenAd1.show();
					}
					faceBookCallback = true;

				}

				@Override
				public void onAdOpened() {

					isFaceBookShow = true;
				}

				@Override
				public void onAdClosed() {

					// An ad that opened is released only here, because the timer skips any ad
					// whose onAdOpened has run.
					mFullScreenAd1.release();
				}

				@Override
				public void onAdLoadFailed(int error) {

					faceBookCallback = true;
				}

				@Override
				public void onAdCannotShow(int error) {


				}

				@Override
				public void onAdClicked() {

				}

			}, this, this);
			if(mFullScreenAd1 != null){
				LogUtil.e(TAG, "loadfullAd mFullScreenAd1.....");
				mFullScreenAd1.loadAd();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		// The back ad outlives the screen it closes: the timer releases it unless it opened, and
		// an opened one is released when it closes.
		if(mFullScreenAd1 != null && timer == null){
			mFullScreenAd1.release();
		}
		super.onDestroy();
	}
}
