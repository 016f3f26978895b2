/*
 * Shows a two-column grid of layout templates parsed from the bundled gridBean.json, each cell
 * with a preview image and, for locked templates, a lock icon. Tapping the lock icon or a locked
 * preview opens a rate dialog. Confirming the dialog clears the lock flag on every item and
 * rebinds the list, and the "get_gridlock" preference is then read while binding. Tapping an
 * unlocked preview starts GridPreviewActivity for a result. A CODE_RESULT_AD reply asks the host
 * MainPicActivity to show an ad.
 */
package com.nordetix.facesnap.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.nordetix.facesnap.GridPreviewActivity;
import com.nordetix.facesnap.MainPicActivity;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.bean.GridBean;
import com.nordetix.facesnap.manager.ImageLoaderHelper;
import com.nordetix.facesnap.sticker.text.SystemUtil;
import com.nordetix.facesnap.utils.EventUtil;
import com.nordetix.facesnap.utils.FileSystemUtil;
import com.nordetix.facesnap.utils.SharedPreferencesUtil;
import com.nordetix.facesnap.view.RateDialog;
import com.nordetix.sticker.baseadapter.ViewHolder;
import com.nordetix.sticker.baseadapter.recyclerview.CommonAdapterRv;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainGridFragment extends Fragment {
	/**
	 * Request code for GridPreviewActivity, checked together with CODE_RESULT_AD in
	 * onActivityResult.
	 */
	private static final int CODE_GRID = 123;
	public static final int CODE_RESULT_AD = 321;

	private RecyclerView mRvList;
	private CommonAdapterRv mAdapter;
	/**
	 * One size object shared by every bound cell, built once in onCreateView from the screen
	 * width.
	 */
	private AbsListView.LayoutParams mChildParams;

	/**
	 * Reassigned by initDatas to the parsed list; the adapter keeps whatever list mDatas holds
	 * when onCreateView runs, so parsing has to happen first.
	 */
	private List<GridBean> mDatas = new ArrayList<>();

	/**
	 * priview and iv_lock point at the views of the cell bound most recently, not at any one cell;
	 * issplock keeps the preference value from the last bind of a locked item and is read by every
	 * cell's click handler.
	 */
	private ImageView priview;
	private ImageView iv_lock;
	private boolean issplock;

	/**
	 * 创建一个新实例 MainGridFragment
	 */
	public static MainGridFragment newInstance() {
		MainGridFragment fragment = new MainGridFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("break", "MainGridFragment oncreate");
		if (getArguments() != null) {
		}
		// Runs before onCreateView so the adapter receives the parsed list.
		initDatas();
	}

	/**
	 * Logs the show event, then on a positive answer stores the unlock preference, clears every
	 * item's lock flag and rebinds all cells so each re-evaluates its lock icon.
	 */
	public void showRateDialog() {
		EventUtil.event(getContext(), "Rate", "Rate_Show");
		Log.e("break", "Rate_Show 事件");
		RateDialog rateDialog = new RateDialog(getContext(), new RateDialog.IsPositiveOnclicklistener() {
			@Override
			public void posivieOnClick() {
				// 消失锁
				Log.e("break", "posivieOnClick");
				iv_lock.setVisibility(View.INVISIBLE);
				SharedPreferencesUtil.setBoolean(getContext(), "is_gridlock", "get_gridlock", true);
				for (int i = 0; i < mDatas.size(); i++) {
					mDatas.get(i).setIslock(false);
				}
				mAdapter.notifyDataSetChanged();
			}
		});
		rateDialog.show();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_grid, container, false);
		mRvList = (RecyclerView) rootView.findViewById(R.id.id_main_grid_rv);
		RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
		mRvList.setLayoutManager(layoutManager);
		//设置mRvList的item布局高度
		int spacing = getActivity().getResources().getDimensionPixelSize(R.dimen.main_filter_spacing);
		// Example: a 1080 px screen with 20 px spacing gives 1040, so each row is 520 px tall,
		// half the usable width.
		int containerWidth = SystemUtil.getScreenWidth(getActivity()) - spacing * 2;
		int childHeight = containerWidth / 2;
		mChildParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, childHeight);
		mRvList.setAdapter(mAdapter = new CommonAdapterRv<GridBean>(getActivity(), R.layout.item_main_grid, mDatas) {

			@Override
			public void convert(ViewHolder holder, final GridBean gridBean) {
				//网格大小处理
				holder.itemView.setLayoutParams(mChildParams);
				//网格预览处理
				priview = holder.getView(R.id.id_main_grid_iv_preview);
				iv_lock = holder.getView(R.id.iv_lock);
				// Saves the unlock preference right after showing the dialog, before the user
				// answers it.
				iv_lock.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						RateDialog rateDialog = new RateDialog(mContext, new RateDialog.IsPositiveOnclicklistener() {
							@Override
							public void posivieOnClick() {
								// 消失锁
								Log.e("break", "posivieOnClick");
								// Hides the icon held by the field at click time;
								// notifyDataSetChanged below rebinds every cell anyway.
								iv_lock.setVisibility(View.INVISIBLE);
								for (int i = 0; i < mDatas.size(); i++) {
									mDatas.get(i).setIslock(false);
								}
								mAdapter.notifyDataSetChanged();

							}
						});
						rateDialog.show();
						SharedPreferencesUtil.setBoolean(mContext, "is_gridlock", "get_gridlock", true);
					}
				});
				Log.e("MainGridFragment", "gridBean.isLock=" + gridBean.islock());
				if (gridBean.islock()) {
					// The lock is shown only for a locked item when the preference has not yet
					// recorded an unlock.
					issplock = SharedPreferencesUtil.getBoolean(mContext, "is_gridlock", "get_gridlock", false);
					if (issplock){
						iv_lock.setVisibility(View.INVISIBLE);
					} else {
						iv_lock.setVisibility(View.VISIBLE);
					}
				} else {
					iv_lock.setVisibility(View.INVISIBLE);
				}

				// Positions 0 to 5 use bundled drawables through loadGridPreviewLocal; later
				// positions load gridBean.getPreview() through ImageLoaderHelper.
				if ((holder.getPositionVH() <= 5)) {
					priview.setTag(holder.getPositionVH());
					if ((null != priview.getTag() && priview.getTag() instanceof Integer &&
							(Integer) priview.getTag() == holder.getPositionVH())) {
						loadGridPreviewLocal(priview, holder.getPositionVH());
					}
				} else {
					ImageLoaderHelper.getInstance().displayImage(gridBean.getPreview(), priview);
				}
				holder.setOnClickListener(R.id.id_main_grid_iv_preview, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.e("MainGridFragment", "gridBean.islock()");
						// With the stored unlock, any template opens; otherwise only unlocked ones
						// open, and a locked one shows the rate dialog.
						if (issplock) {
							Log.e("break", "Home_Grid_Total 事件");
							EventUtil.event(getContext(), "Grid", "Home_Grid_Total");
							Intent intentgrid = new Intent(getActivity(), GridPreviewActivity.class);
							intentgrid.putExtra("KEY_GRIDBEAN ", gridBean);
							startActivityForResult(intentgrid, CODE_GRID);
							getActivity().overridePendingTransition(R.anim.main_free_in, R.anim.main_free_out);
						} else if (!gridBean.islock()) {
							Log.e("break", "Home_Grid_Total 事件");
							EventUtil.event(getContext(), "Grid", "Home_Grid_Total");
							Intent intentgrid = new Intent(getActivity(), GridPreviewActivity.class);
							intentgrid.putExtra("KEY_GRIDBEAN ", gridBean);
							startActivityForResult(intentgrid, CODE_GRID);
							getActivity().overridePendingTransition(R.anim.main_free_in, R.anim.main_free_out);
						} else {
							showRateDialog();
						}

					}
				});
			}
		});

		return rootView;
	}

	/**
	 * Maps positions 0 to 5 to fixed drawables; any other position leaves the image unchanged.
	 */
	private void loadGridPreviewLocal(ImageView previewIv, int pos) {
		switch (pos) {
			case 0:
				previewIv.setImageResource(R.drawable.ic_grid_preview_1100);
				break;
			case 1:
				previewIv.setImageResource(R.drawable.ic_grid_preview_2101);
				break;
			case 2:
				previewIv.setImageResource(R.drawable.ic_grid_preview_2201);
				break;
			case 3:
				previewIv.setImageResource(R.drawable.ic_grid_preview_3101);
				break;
			case 4:
				previewIv.setImageResource(R.drawable.ic_grid_preview_3201);
				break;
			case 5:
				previewIv.setImageResource(R.drawable.ic_grid_preview_3301);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.e(requestCode + "广告要来了" + resultCode);
		// Reacts only to the grid preview returning the ad code: it clears
		// MainPicActivity.isNeedUnLock, resets isAppodealAdshow and calls showAppodealAd(false).
		// The cast assumes the host is MainPicActivity.
		if (requestCode == CODE_GRID && resultCode == CODE_RESULT_AD) {
			MainPicActivity mContainerActivity;
			mContainerActivity = (MainPicActivity) getActivity();
			MainPicActivity.isNeedUnLock = false;
			((MainPicActivity)getActivity()).isAppodealAdshow=false;
			((MainPicActivity) getActivity()).showAppodealAd(false);
		}
	}

	/**
	 * Reads the asset text through FileSystemUtil and lets Gson build a List<GridBean>; clear()
	 * empties only the previous list, since mDatas is then replaced.
	 */
	public void initDatas() {
		mDatas.clear();
		String json = FileSystemUtil.getJson(getActivity(), "gridBean.json");
		Type listType = new TypeToken<List<GridBean>>() {
		}.getType();
		Logger.json(json);
		mDatas = new Gson().fromJson(json, listType);
		Logger.e(mDatas.toString());
	}
}
