/*
 * Shows one sticker plugin's templates: tapping an entry in the horizontal list selects it and
 * redraws the large preview, and the camera and album buttons open the image picker with the
 * plugin package and template index, but only when StickerTemplateUtils.isUnLock returns true for
 * that index. When the plugin package is not installed, previews come from the plugin's image URLs
 * and a Play Store button replaces the action buttons. The selected index lives both in mClickPos
 * and in shared prefs under KEY_CLICK_POS. Button checks use the field, while adShow and the
 * analytics events read the prefs copy. Package install and remove broadcasts rebuild this state.
 */
package com.nordetix.sticker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.orhanobut.logger.Logger;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.bean.netbean.CommonPluginBean;
import com.nordetix.facesnap.imagespick.LocalImagesPickActivity;
import com.nordetix.facesnap.manager.ImageLoaderHelper;
import com.nordetix.facesnap.sticker.text.SystemUtil;
import com.nordetix.facesnap.utils.EventUtil;
import com.nordetix.facesnap.utils.PrefsUtil;
import com.nordetix.facesnap.utils.StickerTemplateUtils;
import com.nordetix.moreapp.util.RCAppUtils;
import com.nordetix.sticker.adapter.StickerPreviewAdapter;
import com.nordetix.sticker.fragment.MainFilterFragment;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

/**
 * Besides handling clicks, it takes the adShow callback from BaseActivityAppCompat.IAdShow to
 * unlock the selected template.
 */
public class StickerPreviewActivity extends BaseActivityAppCompat implements View.OnClickListener, BaseActivityAppCompat.IAdShow {

    /**
     * Extra under which the caller passes the serialized PluginBean that initViews reads.
     */
    public static String KEY_STICKER = "KEY_STICKER";
    public static String KEY_FORM_PREVIEW = "key_form_preview";
    public static String KEY_FORM_PREVIEW_CAMERA = "key_form_preview_camera";
    public static String KEY_HAVE_FILTER = "key_is_has_filter";
    /**
     * Despite the name, this extra carries the sticker plugin's package name to the image picker.
     */
    public static String KEY_STICKER_PACKNAME = "key_filter_pack_name";
    public static String KEY_STICKER_INDEX = "key_filter_index";
    public static String KEY_ACTION_ABLUM = "key_action_ablum";
    /**
     * Shared-prefs key for the last tapped template position.
     */
    public static String KEY_CLICK_POS = "KEY_CLICK_POS";
    private ImageView mPreview;
    private ImageView mCamera;
    private ImageView mAblum;
    private ImageView mGooglePlay;

    private HListView mHList;
    private StickerPreviewAdapter mAdapter;
    private LinearLayout mActionLayout;
    private CommonPluginBean.PluginBean mCurrentPlugin;
    /**
     * Set by adShow so that the next onResume refreshes the list's lock state.
     */
    private boolean isStickerUnLock = false;
    /**
     * True when the plugin package is installed. It decides whether previews come from local
     * template resources or from remote URLs.
     */
    private boolean isStickerHas = true;

    private static final int REQUEST_CODE_CAMERA = 200;

    private Context mContext = this;
    /**
     * Selected template index, sent to the picker as "extra_sticker_plugin_template_index" and
     * checked by isUnLock before camera or album opens.
     */
    private int mClickPos = 0;
    private Uri mImageUri;
    private Bitmap mOriginalBitmap;
    private String[] mImgUrlArray = null;

    boolean fromPlugin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_preview);
        // initViews fills mCurrentPlugin from the intent, so it must run before the log and the
        // adapter below dereference it.
        initViews();
        registerLocalBroadcastReceiver();
        Logger.w("onCreate" + mCurrentPlugin.toString());
        mAdapter = new StickerPreviewAdapter(this, mCurrentPlugin, SystemUtil.isPackageInstalled(this, mCurrentPlugin.getPackageName()));
        mHList.setAdapter(mAdapter);
        mAdapter.setCurrentSelected(0);
        // Opens on the first template; the click listener below moves the preview to the tapped
        // one. The stored position is reset with it, so adShow can't unlock one left from an
        // earlier visit.
        PrefsUtil.setInt(this, "prefs", KEY_CLICK_POS, mClickPos);
        initPreView(0);
        mHList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Field and prefs are updated together: onClick checks mClickPos, while adShow
                // unlocks the prefs value, so they must stay equal.
                mAdapter.setCurrentSelected(position);
                mClickPos = position;
                PrefsUtil.setInt(view.getContext(), "prefs", KEY_CLICK_POS, position);
                initPreView(position);
            }
        });
    }

    private void initPreView(int position) {
        // With the plugin installed, the position indexes the template id array, e.g. position 2
        // shows resIds[2]. A null array leaves the current preview as it was.
        if (isStickerHas) {
            int[] resIds = StickerTemplateUtils.getStickerTemplateIndexArray(mContext, mCurrentPlugin.getPackageName());
            if (resIds != null) {
                Drawable drawable = StickerTemplateUtils.getStickerTempaltePreviewHD(mContext, mCurrentPlugin.getPackageName(), resIds[position]);
                mPreview.setImageDrawable(drawable);
            }
        } else {
            // Without the plugin, the position indexes the bean's image list and the preview URL
            // is loaded from there.
            ImageLoaderHelper.getInstance().displayImage(mCurrentPlugin.getImgList().get(position).getPreview(), mPreview);
        }
    }

    /**
     * Keeps the returned URI when the result carries one, then closes the activity whether or not
     * it did.
     */
    private void handleCameraResult(Intent data) {
        if (data != null) {
            Uri resultData = data.getData();
            if (resultData != null) {
                mImageUri = resultData;
            }
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_filter_pre_iv_camera:
                Logger.e("点击==" + mCurrentPlugin.getPackageName() + mClickPos + StickerTemplateUtils.isUnLock(v.getContext(), mCurrentPlugin.getPackageName(), mClickPos));
                // A locked template makes the tap do nothing.
                if (StickerTemplateUtils.isUnLock(v.getContext(), mCurrentPlugin.getPackageName(), mClickPos)) {
                    startCamera();
                }
                break;
            case R.id.id_filter_pre_iv_album:
                if (StickerTemplateUtils.isUnLock(v.getContext(), mCurrentPlugin.getPackageName(), mClickPos)) {
                    goImagePicker();
                }
                break;

            // The Play button is only visible while the plugin is not installed, as set in
            // initViews and updateNewSticker.
            case R.id.id_filter_pre_iv_google_play:
                goGooglePlay(mCurrentPlugin);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws after an ad unlock so the list reflects the new prefs flag. mAdapter is null
        // only before onCreate builds it.
        if (isStickerUnLock && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void goImagePicker() {
        // The event label is the plugin name plus "=" and the stored position, e.g. "Cats=3".
        EventUtil.stickerEvent.stickerChoice(this, mCurrentPlugin.getName() + "=" + PrefsUtil.getInt(this, "prefs", KEY_CLICK_POS, 0));
        Intent intent = new Intent(this, LocalImagesPickActivity.class);
        intent.setType("free");
        // The extras match startCamera's, except that this one omits KEY_FORM_PREVIEW_CAMERA.
        intent.putExtra(KEY_FORM_PREVIEW, true);
        intent.putExtra(KEY_STICKER_PACKNAME, mCurrentPlugin.getPackageName());
        intent.putExtra("extra_sticker_plugin_template_index", mClickPos);

        startActivity(intent);
        // Called right after startActivity so the custom enter and exit animations apply to this
        // transition.
        overridePendingTransition(R.anim.main_free_in, R.anim.main_free_out);
    }

    private void startCamera() {
        EventUtil.stickerEvent.stickerChoice(this, mCurrentPlugin.getName() + "=" + PrefsUtil.getInt(this, "prefs", KEY_CLICK_POS, 0));
        Intent intent = new Intent(this, LocalImagesPickActivity.class);
        intent.setType("free");
        intent.putExtra(KEY_FORM_PREVIEW, true);
        // This flag is the only extra that separates the camera path from the album path.
        intent.putExtra(KEY_FORM_PREVIEW_CAMERA, true);
        intent.putExtra(KEY_STICKER_PACKNAME, mCurrentPlugin.getPackageName());
        intent.putExtra("extra_sticker_plugin_template_index", mClickPos);
        startActivity(intent);
        overridePendingTransition(R.anim.main_free_in, R.anim.main_free_out);
    }

    public void goGooglePlay(CommonPluginBean.PluginBean plugin) {
        // Searches the store by the plugin's package name, then logs a download event under its
        // display name.
        RCAppUtils.searchAppInGooglePlay(this, plugin.getPackageName());
        EventUtil.stickerEvent.stickerDown(this, mCurrentPlugin.getName());
    }

    private void initViews() {
        // Every later use of the plugin in this class dereferences this value.
        mCurrentPlugin = (CommonPluginBean.PluginBean) getIntent().getSerializableExtra(KEY_STICKER);
        mPreview = (ImageView) findViewById(R.id.id_filter_pre_iv_preview);
        mCamera = (ImageView) findViewById(R.id.id_filter_pre_iv_camera);
        mAblum = (ImageView) findViewById(R.id.id_filter_pre_iv_album);
        mGooglePlay = (ImageView) findViewById(R.id.id_filter_pre_iv_google_play);
        mActionLayout = (LinearLayout) findViewById(R.id.id_filter_pre_layout_ll);
        mHList = (HListView) findViewById(R.id.id_filter_pre_hlist);

        mCamera.setOnClickListener(this);
        mAblum.setOnClickListener(this);
        mGooglePlay.setOnClickListener(this);

        initToolBar(mCurrentPlugin.getName());
        // Checked once here and again in updateNewSticker after a package broadcast.
        isStickerHas = SystemUtil.isPackageInstalled(this, mCurrentPlugin.getPackageName());

        if (isStickerHas) {
            mActionLayout.setVisibility(View.VISIBLE);
            mGooglePlay.setVisibility(View.GONE);
        } else {
            mActionLayout.setVisibility(View.GONE);
            mGooglePlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button goes through onBackPressed so both exits return the same
            // result.
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Every back exit reports CODE_RESULT_AD to the caller before finishing.
        setResult(MainFilterFragment.CODE_RESULT_AD);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.w("onDestroy");
        mCurrentPlugin = null;
        // Both receivers were registered in onCreate, so both are unregistered here.
        if (mAppInstallReceiver != null || mAppUninstallReceiver != null) {
            unregisterReceiver(mAppInstallReceiver);
            unregisterReceiver(mAppUninstallReceiver);
        }
    }

    private boolean isNewSticker;

    private void registerLocalBroadcastReceiver() {
        // Package broadcasts carry a "package:" data URI, and the filter only matches them when
        // this scheme is added.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        mIntentFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        mIntentFilter.addDataScheme("package");
        // Registered on the activity context, so they must be unregistered in onDestroy.
        registerReceiver(mAppInstallReceiver, mIntentFilter);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        registerReceiver(mAppUninstallReceiver, intentFilter);

    }

    /**
     * 接收应用安装广播
     */
    private IntentFilter mIntentFilter;
    private BroadcastReceiver mAppInstallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For a URI such as "package:com.example.app" this yields "com.example.app".
            String packageName = intent.getData().getEncodedSchemeSpecificPart();
            Logger.w("收到广播" + packageName);
            // Any package with the plugin prefix triggers a refresh, not only this screen's
            // plugin. The refresh recomputes the install state for the current plugin.
            if (!TextUtils.isEmpty(packageName) && packageName.startsWith("com.nordetix.stickerplugin.")) {
                isNewSticker = true;
                updateNewSticker();
            } else {
                isNewSticker = false;
            }

        }
    };
    private BroadcastReceiver mAppUninstallReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Removal follows the same prefix rule, so uninstalling this plugin switches the
            // screen to the Play Store button.
            String packageName = intent.getData().getEncodedSchemeSpecificPart();
            Logger.w("收到广播" + packageName);
            if (!TextUtils.isEmpty(packageName) && packageName.startsWith("com.nordetix.stickerplugin.")) {
                isNewSticker = true;
                updateNewSticker();
            } else {
                isNewSticker = false;
            }
        }
    };

    public void updateNewSticker() {
        // The install state may have changed since onCreate, so it is checked again before
        // choosing which controls to show.
        isStickerHas = SystemUtil.isPackageInstalled(this, mCurrentPlugin.getPackageName());
        if (isStickerHas) {
            mActionLayout.setVisibility(View.VISIBLE);
            mGooglePlay.setVisibility(View.GONE);
        } else {
            mActionLayout.setVisibility(View.GONE);
            mGooglePlay.setVisibility(View.VISIBLE);
        }
        // Resets the preview, and the position that camera and album pass on, to the first template.
        mClickPos = 0;
        PrefsUtil.setInt(this, "prefs", KEY_CLICK_POS, mClickPos);
        initPreView(0);
        // A new adapter is built because the installed flag is fixed when the adapter is
        // constructed.
        mAdapter = new StickerPreviewAdapter(this, mCurrentPlugin, SystemUtil.isPackageInstalled(this, mCurrentPlugin.getPackageName()));
        mHList.setAdapter(mAdapter);
    }

    /**
     * Writes the unlock flag, reads it back through isUnLock only to log it, then refreshes the
     * list so the template shows as unlocked.
     */
    private void unLockFilter(String filterPackName, int filterIndex) {
        Logger.w(mCurrentPlugin.getPackageName() + "onClickAppodealAd 开始解锁==" + filterPackName + filterIndex);
        // The unlock key is the package name followed directly by the index, e.g.
        // "com.nordetix.stickerplugin.a" with index 3 becomes "com.nordetix.stickerplugin.a3".
        PrefsUtil.setBoolean(this, "prefs", filterPackName + filterIndex, true);
        boolean unLock = StickerTemplateUtils.isUnLock(this, filterPackName, filterIndex);
        Logger.d("已经解锁==" + unLock);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void adShow() {
        // onResume checks this flag to redraw the list once the activity returns to the
        // foreground.
        isStickerUnLock = true;
        // Unlocks the position last saved by a tap on this screen, 0 when none was tapped.
        unLockFilter(mCurrentPlugin.getPackageName(), PrefsUtil.getInt(this, "prefs", KEY_CLICK_POS, 0));
    }
}
