/*
 * A live-wallpaper editor that draws the cropped image in an OpenGL surface view and lets the user
 * add effects from four bottom tabs. Each tab maps by index to a name, an icon and a fragment
 * class; picking a tab puts a new instance of that fragment in the menu frame, and tapping the
 * open tab again removes it. The fragments report choices through the four listener interfaces,
 * and each callback passes the effect straight to the surface view. The OK item asks the surface
 * view to save a zip, and on success it opens PreviewActivity with the saved name.
 */
package com.nordetix.wallpaperrc.db.activitys;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetix.ad.utils.LogUtil;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.RcAd;
import com.nordetix.facesnap.utils.ConfigUtil;
import com.nordetix.facesnap.utils.DialogUtil;
import com.nordetix.facesnap.utils.GsonUtil;
import com.nordetix.opengl.bean.Category;
import com.nordetix.opengl.bean.EditEffectData;
import com.nordetix.opengl.bean.ParticlesAttr;
import com.nordetix.opengl.bean.fragment.EditAllScreenFragment;
import com.nordetix.opengl.bean.fragment.EditPartFragment;
import com.nordetix.opengl.bean.fragment.EditStickerFragment;
import com.nordetix.opengl.bean.fragment.EditTouchFragment;
import com.nordetix.opengl.bean.response.EditButtomData;
import com.nordetix.wallpaperrc.db.renderer.LiveWallEditRenderer;
import com.nordetix.wallpaperrc.db.view.EditGLSurfaceView;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

/**
 * 编辑   编辑活动壁纸
 *
 */
public class EditActivity extends BaseActivity implements EditPartFragment.OnPartItemClickListener,
		EditStickerFragment.OnStickerItemClickListener, EditAllScreenFragment.OnAllScreenItemClickListener,
		EditTouchFragment.OnTouchItemClickListener {
    /**
     * Bundle key under which the list of full-screen effects is handed to the full-screen
     * fragment.
     */
    public static final String KEY_FULL_DATA = "key_full_data";
	private FrameLayout editframeLayout;
	private HListView hl_buttom;
	private ButtomAdapter buttomAdapter;
	private Context context = this;

	private Toolbar toolbar;
	private ArrayList<EditButtomData> buttomList;
	/**
	 * Only menuClickListener sets this flag.
	 */
	boolean isRadioButtonClick = false;

	private EditGLSurfaceView mSurfaceView;
	private Dialog mProgressDialog;
	private boolean isSaved;
	private Category mCategory;
	private int selectedPosition;


	/**
	 * Starts at 1 because init opens the Sticker tab, which is index 1; -1 means no menu is open.
	 */
	private int currentPosition = 1;
	/**
	 * Filled by initFullData with the built-in full-screen effects in config order, so an index
	 * into it matches the category's resIndex.
	 */
	private ArrayList<EditEffectData> fullData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        Log.e("break", "EditActivity onCreate");
        setParentContentView(R.layout.activity_edit_wallpaper);
		Intent intent = getIntent();
		mCategory = (Category) intent.getSerializableExtra("key_category");
		// The extras are read before super.onCreate because init, called from inside it, uses
		// mCategory.
		selectedPosition = intent.getIntExtra("key_selected_position", 0);

		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.diy_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The back interstitial is shown before the screen closes; onBackPressed does the same
			// for the hardware back key.
			showBackAd();
			finish();
			break;
		case R.id.diy_ok:
			saveZip();
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		showBackAd();
		super.onBackPressed();
	}

	private void showBackAd(){
		RcAd.getInstance(this).showBackInterstitialHeyzap(this, true, 0);
	}

	@SuppressLint("NewApi")
    private void initActionBar() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getString(R.string.diy_title_name));
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void findAllView() {
		toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
		editframeLayout = (FrameLayout) findViewById(R.id.edit_frame_surface);
		hl_buttom = (HListView) findViewById(R.id.edit_hl_buttom);

	}

	@Override
	protected void init() {

		initActionBar();
		// Must run before the sticker tab and the resIndex check below, both of which read
		// fullData.
		initFullData();
		String imagepath = getIntent().getStringExtra("imagepath");
		// add glsurfaceview
		mSurfaceView = new EditGLSurfaceView(this);

		// The image path is passed as-is to the surface view, which gets the image from it.
		mSurfaceView.initData(imagepath);

		editframeLayout.addView(mSurfaceView);
		buttomList = new ArrayList<>();
		// iconId, buttomFg and buttomNames are matched by index, so the three arrays must keep the
		// same length and order.
		int[] iconId = { R.drawable.edit_buttom_item_partial_sel, R.drawable.edit_buttom_item_sticker_sel,
				R.drawable.edit_buttom_item_full_sel, R.drawable.edit_buttom_item_click_sel };

        Class<? extends Fragment>[] buttomFg = new Class[] {EditPartFragment.class, EditStickerFragment.class, EditAllScreenFragment.class,EditTouchFragment.class};
		for (int i = 0; i < buttomNames.length; i++) {
			EditButtomData editButtomData = new EditButtomData();
			editButtomData.setName(buttomNames[i]);
			editButtomData.setIconDrawble(iconId[i]);
            editButtomData.setFgClass(buttomFg[i]);
			buttomList.add(editButtomData);
		}
		buttomAdapter = new ButtomAdapter();
		hl_buttom.setAdapter(buttomAdapter);
		// setListener has not run yet, so the item listener is not attached here; the Sticker menu
		// is opened directly on the next line.
		hl_buttom.performItemClick(hl_buttom.getChildAt(1), 1, hl_buttom.getAdapter().getItemId(1));
        showMenuContent(EditStickerFragment.class);
		// The range check skips categories whose resIndex is negative or past the five built-in
		// effects; an index in range applies that full-screen effect at once.
		if (mCategory.getResIndex() >= 0 && mCategory.getResIndex() < fullData.size()) {
			OnAllScreenItemClick(fullData.get(mCategory.getResIndex()));
		}
	}

	private void initFullData() {
		// Config files and preview images pair up by index: config 0 goes with full_pre_1.png, and
		// so on.
		String[] configNames = { "full/local_full_draw_0.cfg", "full/local_full_draw_1.cfg",
				"full/local_full_draw_2.cfg", "full/local_full_draw_3.cfg", "full/local_full_draw_4.cfg" };
		String[] previewNames = new String[] { "full_pre_1.png", "full_pre_2.png", "full_pre_3.png", "full_pre_4.png",
				"full_pre_5.png" };
		fullData = new ArrayList<>();
		for (int i = 0; i < configNames.length; i++) {
			String json = ConfigUtil.loadFromAssetsFile(configNames[i], getResources());
			// Each config file is JSON that maps onto ParticlesAttr; its program type is copied
			// onto the effect data.
			ParticlesAttr particlesAttr = (ParticlesAttr) GsonUtil.jsonToBean(json, ParticlesAttr.class);
			EditEffectData effectData = new EditEffectData();
			effectData.setEffectData(particlesAttr);
			effectData.setProgramType(particlesAttr.getProgramType());
			effectData.setPreviewPic(previewNames[i]);
			// Built-in effects are marked as not downloaded.
			effectData.setDownload(false);
            fullData.add(effectData);
        }
	}

	@Override
	protected void setListener() {
		hl_buttom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				LogUtil.i(TAG, "onItemClick:" + position + ":" + currentPosition);
				// A different tab swaps in its fragment; tapping the tab that is already open
				// closes its menu instead.
				if (currentPosition != position) {
					hl_buttom.setVisibility(View.VISIBLE);
					currentPosition = position;
					EditButtomData buttomData = buttomList.get(position);
					showMenuContent(buttomData.getFgClass());
				} else {
                    currentPosition = -1;
					removeCurrentMenu();
					// Setting the same adapter again rebuilds the tab row after the menu is
					// closed.
					hl_buttom.setAdapter(buttomAdapter);
				}
			}
		});
	}
    private void showMenuContent(Class<? extends Fragment> fgClass) {

        Fragment fg = null;
        try {
            // Fragments are made by reflection, so each tab class needs a public no-argument
            // constructor; if creation fails, fg stays null and nothing is shown.
            fg = fgClass.newInstance();
            // Only the sticker and full-screen fragments get arguments; the partial and click
            // fragments get none.
            if (fg instanceof EditStickerFragment) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("key_category", mCategory);
                mBundle.putInt("key_selected_position", selectedPosition);
                fg.setArguments(mBundle);
            } else if (fg instanceof EditAllScreenFragment) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable(KEY_FULL_DATA,fullData);
                fg.setArguments(mBundle);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        }
        if (fg != null) {
            // replace drops whatever menu fragment was in the frame before.
            getSupportFragmentManager().beginTransaction().replace(R.id.edit_frame_list, fg).commit();
        }
    }

	private void removeCurrentMenu() {
		Fragment currentFragmnt = getSupportFragmentManager().findFragmentById(R.id.edit_frame_list);
		if (currentFragmnt != null) {
			// Unlike the replace in showMenuContent, this removal is allowed to commit after state
			// has been saved.
			getSupportFragmentManager().beginTransaction().remove(currentFragmnt).commitAllowingStateLoss();
		}
	}

	private void saveZip() {
		if (mSurfaceView != null && !isSaved) {
			// Set before the save starts, so repeated taps start no second save. onZipSaveFailed
			// clears it, so a failed save can be tried again.
			isSaved = true;
			// The listener's two methods report either the saved name or a failure.
			mSurfaceView.saveZip(new LiveWallEditRenderer.OnZipSavedListener() {

				@Override
				public void onZipSaved(String saveName) {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					Intent intent = new Intent(context, PreviewActivity.class);
					intent.putExtra("key_save_name", saveName);
					context.startActivity(intent);
					// After a successful save the editor closes, so PreviewActivity takes its
					// place.
					finish();
				}

				@Override
				public void onZipSaveFailed() {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					Toast.makeText(context, R.string.save_fail, Toast.LENGTH_SHORT).show();
					isSaved = false;
				}
			});
			// The progress dialog is shown after the save starts; both callbacks dismiss it only
			// if it is showing.
			mProgressDialog = DialogUtil.showProgressDialog(this);
		}

	}

	/**
	 * Set as a field initializer, so it is ready before onCreate and init read it.
	 */
	private String[] buttomNames = { "Partial", "Sticker", "Full", "Click" };

	class ButtomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return buttomList.size();
		}

		/**
		 * The tab data is read from buttomList by position, never through getItem.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused, and its icon and text are always overwritten, so no
			// old tab data stays on it.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.edit_buttomitem, null);
			}
			EditButtomData buttomData = buttomList.get(position);
			ImageView buttom_icon = (ImageView) convertView.findViewById(R.id.edit_buttom_icon);
			TextView buttom_text = (TextView) convertView.findViewById(R.id.edit_buttom_text);
			buttom_icon.setImageResource(buttomData.getIconDrawble());
			buttom_text.setText(buttomData.getName());
			return convertView;
		}

	}

	private View.OnClickListener menuClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			isRadioButtonClick = true;
		}
	};



	@Override
	public void OnPartItemClick(EditEffectData objectData) {
		mSurfaceView.OnPartItemClick(objectData);

	}

	@Override
	public void OnStickerItemClick(EditEffectData objectData) {
		mSurfaceView.OnStickerItemClick(objectData);

	}

	@Override
	public void OnTouchItemClick(EditEffectData objectData) {
		mSurfaceView.OnTouchItemClick(objectData);

	}

	@Override
	public void OnAllScreenItemClick(EditEffectData objectData) {
		// Also called from init to apply the category's built-in full-screen effect when the
		// editor opens.
		mSurfaceView.OnAllScreenItemClick(objectData);

	}

}
