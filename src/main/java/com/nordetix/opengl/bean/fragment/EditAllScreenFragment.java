/*
 * Shows the full-screen effects passed in the arguments as a horizontal list of previews. Tapping
 * one hands its EditEffectData to the host activity through OnAllScreenItemClickListener. The
 * unlock path spends 50 points, records the index as unlocked under the "Full" name, redraws the
 * list and selects the item as if it had been tapped.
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
import com.nordetix.opengl.bean.EditEffectData;
import com.nordetix.wallpaperrc.db.coins.ShareAndDownLoad;
import com.nordetix.wallpaperrc.db.manager.LockManager;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.ArrayList;

public class EditAllScreenFragment extends BaseFragment implements OnClickListener{
	private OnAllScreenItemClickListener allScreenItemClickListener;
	private HListView hListView;
	private filterAdapter adapter;
	private static final String SP_NAME = "Full";
	private ShareAndDownLoad mShareAndDownLoad;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host activity must implement the interface. Otherwise the listener stays null, and
		// item clicks and unLock dereference it.
		if(getActivity() instanceof OnAllScreenItemClickListener){
			allScreenItemClickListener = (OnAllScreenItemClickListener)getActivity();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_edit_part, container,false);
		// Supplies the point balance read and reduced by the unlock dialog.
		mShareAndDownLoad=ShareAndDownLoad.buildInstance(getActivity());
		initView(view);
		setListener();
		return view;
	}
	
	private void initView(View view) {
		hListView = (HListView)view.findViewById(R.id.edit_hl_part);
		// The arguments must carry an ArrayList<EditEffectData> under "key_full_data". The adapter
		// holds that same list.
		ArrayList<EditEffectData> list=(ArrayList<EditEffectData>) getArguments().getSerializable("key_full_data");
		adapter = new filterAdapter(list);
		hListView.setAdapter(adapter);
	}
	
	private void setListener() {
		hListView.setOnItemClickListener(new HListView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// adapter.getItem returns the typed EditEffectData, so no cast is needed here.
				allScreenItemClickListener.OnAllScreenItemClick(adapter.getItem(position));
			}
		});

	}
	
	/**
	 * Below 50 points nothing is shown. Pressing "yes" deducts the 50 points before unLock runs,
	 * and "no" only closes the dialog.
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
	 * Stores the unlocked status for this index, refreshes the previews, then selects the item as
	 * if it had been tapped.
	 */
	private void unLock(final int  index)
	{
		LockManager.Other.changeLockStatus(getActivity(), SP_NAME, index, true);
		adapter.notifyDataSetChanged();
		allScreenItemClickListener.OnAllScreenItemClick(adapter.getItem(index));
		Toast.makeText(getActivity(), getString(R.string.Unlock_text),Toast.LENGTH_SHORT).show();
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}
	
	
	public interface OnAllScreenItemClickListener {
		public abstract void OnAllScreenItemClick(EditEffectData effectData);
	}
	
	/**
	 * Wraps the list passed from the arguments. getItem is typed to EditEffectData.
	 */
	private class filterAdapter extends BaseAdapter{

		ArrayList<EditEffectData> list;
		
		public filterAdapter(ArrayList<EditEffectData> list){
			this.list=list;
		}
		
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public EditEffectData getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses the recycled row and inflates a new one only when none is supplied.
			if(convertView == null){
				convertView = View.inflate(getActivity(), R.layout.itemlist_hl_part, null);
			}
			EditEffectData effect =  list.get(position);
			ImageView imageView = (ImageView)convertView.findViewById(R.id.edit_preview_img);
			ImageView lockOver = (ImageView)convertView.findViewById(R.id.iv_lock);
			// The preview bitmap comes from ConfigUtil using the sticker directory, the resource
			// name, the preview image name and the download flag.
			imageView.setImageBitmap(ConfigUtil.loadDiyBitmap(getActivity(),Constant.STICKER_DIR,effect.getResourceName(), effect.getPreviewPic(), effect.isDownload()));
			// The lock overlay is hidden for every row.
			lockOver.setVisibility(View.GONE);
			return convertView;
		}
		
	}

}
