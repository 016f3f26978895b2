/*
 * Builds five partial effects from asset config files, each parsed with Gson into ParticlesAttr
 * and wrapped in EditEffectData with its program type and preview image. These are shown as a
 * horizontal list of previews. A tap passes the entry to the host activity through
 * OnPartItemClickListener. The unlock path spends 50 points, records the index under the "Partial"
 * name, redraws and selects the entry.
 */
package com.nordetix.opengl.bean.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.imagespick.Constant;
import com.nordetix.facesnap.utils.ConfigUtil;
import com.nordetix.facesnap.utils.GsonUtil;
import com.nordetix.opengl.bean.EditEffectData;
import com.nordetix.opengl.bean.ParticlesAttr;
import com.nordetix.wallpaperrc.db.coins.ShareAndDownLoad;
import com.nordetix.wallpaperrc.db.manager.LockManager;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

public class EditPartFragment extends BaseFragment implements OnClickListener{
	private OnPartItemClickListener partItemClickListener;
	private HListView hListView;
	private filterAdapter adapter;
	private static final String SP_NAME = "Partial";
	private String[] names;
	private ArrayList<EditEffectData> list;
	private ShareAndDownLoad mShareAndDownLoad;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(getActivity() instanceof OnPartItemClickListener){
			// The host activity must implement OnPartItemClickListener. Otherwise
			// partItemClickListener stays null, and item clicks and unLock dereference it.
			partItemClickListener = (OnPartItemClickListener)getActivity();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_edit_part, container,false);
		mShareAndDownLoad=ShareAndDownLoad.buildInstance(getActivity());
		initView(view);
		setListener();
		return view;
	}
	
	private void initView(View view) {
		hListView = (HListView)view.findViewById(R.id.edit_hl_part);
		names = new String[]{"part1","part2","part3","part4","part5"};
		
		// Config files and preview images are paired by index, and the loop runs over
		// effectDataFiles.length, so both arrays must stay the same length. For example, i=2 pairs
		// local_partial_draw_2.cfg with partial_pre_3.png.
		String[] effectDataFiles = {"partial/local_partial_draw_0.cfg","partial/local_partial_draw_1.cfg",
				"partial/local_partial_draw_2.cfg","partial/local_partial_draw_3.cfg",
				"partial/local_partial_draw_4.cfg"};
		String[] partPreImages = {"partial_pre_1.png","partial_pre_2.png","partial_pre_3.png",
				"partial_pre_4.png","partial_pre_5.png"};
		list = new ArrayList<EditEffectData>();
		for (int i = 0; i < effectDataFiles.length; i++) {
			String jsonString = ConfigUtil.loadFromAssetsFile(effectDataFiles[i], getActivity().getResources());
			// Each asset is read as a string and mapped onto ParticlesAttr.
			ParticlesAttr particlesAttr=(ParticlesAttr) GsonUtil.jsonToBean(jsonString, ParticlesAttr.class);
			EditEffectData editData=new EditEffectData();
			editData.setEffectData(particlesAttr);
			// The program type is copied out of the parsed attributes onto the wrapper.
			editData.setProgramType(particlesAttr.getProgramType());
			editData.setPreviewPic(partPreImages[i]);
			// Every entry is marked not downloaded, and getView passes this flag to
			// ConfigUtil.loadDiyBitmap.
			editData.setDownload(false);
			list.add(editData);
		}
		
		adapter = new filterAdapter();
		hListView.setAdapter(adapter);
	}
	
	private void setListener() {
		hListView.setOnItemClickListener(new HListView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the outer list directly, because the adapter's getItem returns null.
				partItemClickListener.OnPartItemClick(list.get(position));
			}
		});

	}
	
	/**
	 * Below 50 points nothing is shown. "Yes" deducts 50 points and then unlocks, while "no" only
	 * closes the dialog.
	 */
	private void showUnlockDialog(final int  index){
		final int score = mShareAndDownLoad.getCurrentPoints();
		if (score >= 50) {
			final Dialog dialog = new Dialog(getActivity(), R.style.GetCoinsDialog);
			View view = View.inflate(getActivity(), R.layout.consume_dialog_view, null);
			TextView tv_coins = (TextView) view.findViewById(R.id.tv_dialog_coins);
			tv_coins.setText(score+"");
			View yes = view.findViewById(R.id.tv_dialog_yes);
			View no = view.findViewById(R.id.tv_dialog_no);
			yes.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mShareAndDownLoad.reducePoints(50);
					unLock(index);
					dialog.dismiss();
				}
			});
			no.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setContentView(view);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
	}
	
	/**
	 * Stores the unlocked status for this index, refreshes the previews, then passes the entry on
	 * as if it had been tapped.
	 */
	private void unLock(final int  index)
	{
		LockManager.Other.changeLockStatus(getActivity(), SP_NAME, index, true);
		adapter.notifyDataSetChanged();
		partItemClickListener.OnPartItemClick(list.get(index));
		Toast.makeText(getActivity(), getString(R.string.Unlock_text),Toast.LENGTH_SHORT).show();
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}
	
	
	public interface OnPartItemClickListener {
		public abstract void OnPartItemClick(EditEffectData effectData);
	}
	
	/**
	 * Reads the fragment's list field, so initView must fill it before the adapter is set.
	 */
	private class filterAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null, so callers index the list field instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is supplied.
			if(convertView == null){
				convertView = View.inflate(getActivity(), R.layout.itemlist_hl_part, null);
			}
			EditEffectData effectData=list.get(position);
			ImageView imageView = (ImageView)convertView.findViewById(R.id.edit_preview_img);
			ImageView lockOver = (ImageView)convertView.findViewById(R.id.iv_lock);
			imageView.setImageBitmap(ConfigUtil.loadDiyBitmap(getActivity(),Constant.STICKER_DIR,effectData.getResourceName(),
																				effectData.getPreviewPic(),effectData.isDownload()));
			// The lock overlay is hidden for every row.
			lockOver.setVisibility(View.GONE);
			return convertView;
		}
		
	}

}
