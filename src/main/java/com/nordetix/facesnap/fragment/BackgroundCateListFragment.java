/*
 * Lists background categories in a horizontal list and passes the tapped category to the hosting
 * activity. The adapter wraps the list from BackgroundCategory.getBgList and supplies a name, icon
 * resource and id per row to AbsNameIconAdapter. The activity must implement
 * onBgCateSelectedListener, because the click handler casts it without a check and a different
 * host would throw ClassCastException on the first tap.
 */
package com.nordetix.facesnap.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.adapter.AbsNameIconAdapter;
import com.nordetix.facesnap.bean.BackgroundCategory;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.List;

public class BackgroundCateListFragment extends Fragment {
	
	/**
	 * Callback the host activity implements; it receives the category object from the adapter
	 * rather than its position.
	 */
	public interface onBgCateSelectedListener{
        void onBgCategorySelected(BackgroundCategory category);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The inflated layout's root is itself the HListView, so it is cast directly and returned
		// as the fragment's view.
		HListView listView = (HListView) inflater.inflate(R.layout.listview_operation, container, false);
		initListView(listView);
		return listView;
	}
	
	private void initListView(HListView listView) {
        // The category list is loaded again each time the view is created.
        listView.setAdapter(new BgCateAdapter(getActivity(), BackgroundCategory.getBgList(getActivity())));
        listView.setOnItemClickListener(new HListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns the BackgroundCategory stored at the tapped position in the
                // adapter's list.
                BackgroundCategory cate = (BackgroundCategory) parent.getAdapter().getItem(position);
                (( onBgCateSelectedListener) getActivity()).onBgCategorySelected(cate);
            }
        });
    }

    @Override
	public void onDestroyView() {
		super.onDestroyView ();
	}
	
	/**
	 * Adapts BackgroundCategory items to AbsNameIconAdapter, which asks for a name and an icon for
	 * each position.
	 */
	class BgCateAdapter extends AbsNameIconAdapter {
        
        private List<BackgroundCategory> cates;

        public BgCateAdapter(Context context, List<BackgroundCategory> cates) {
            super(context);
            this.cates = cates;
            // Pressed-state background applied to the rows.
            setBackgroundResId(R.drawable.listitem_bg_press);
        }

        @Override
        public int getCount() {
            return cates.size();
        }

        @Override
        public BackgroundCategory getItem(int position) {
            return cates.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The category id becomes the row id passed as id to onItemClick.
            return getItem(position).getCateId();
        }

        @Override
        public String getName(int position) {
            return getItem(position).getCateName();
        }

        @Override
        public Bitmap getIconBitmap(int position) {
            // No bitmap icons are supplied; each row's icon is given only as a resource id through
            // getIconResId.
            return null;
        }

        @Override
        public int getIconResId(int position) {
            return getItem(position).getCateIconResId();
        }
        
    }

}
