/*
 * Shows a grid of sticker images whose paths come from the arguments set in getInstance, drawing
 * each one through the StickerImageLoader singleton. When a cell is tapped, the hosting activity
 * receives the loader's disk cache path for that sticker rather than the raw path, but only if the
 * activity implements OnStickerSelectedListener. The listener is picked up in onActivityCreated,
 * so it stays null until then and taps are ignored.
 */
package com.nordetix.sticker.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nordetix.facesnap.R;
import com.nordetix.sticker.fragment.inf.OnStickerSelectedListener;
import com.nordetix.sticker.task.StickerImageLoader;

public class PackagedStickerFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String PARAM_KEY_STICKERS = "param_key_stickers";

    private OnStickerSelectedListener mListener;

    /**
     * The varargs paths go into the argument Bundle so they survive re-creation of the fragment;
     * onCreateView reads them back under the same key.
     */
    public static final Fragment getInstance(String... paths) {
        Bundle argument = new Bundle();
        argument.putStringArray(PARAM_KEY_STICKERS, paths);
        Fragment result = new PackagedStickerFragment();
        result.setArguments(argument);
        return result;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof OnStickerSelectedListener) {
            mListener = (OnStickerSelectedListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_stickers, container, false);
        GridView gvStickers = (GridView) contentView.findViewById(R.id.gv_stickers);
        // Expects the fragment to have been made by getInstance; the array becomes the adapter's
        // data, and the empty view is shown when it has no entries.
        String[] paths = getArguments().getStringArray(PARAM_KEY_STICKERS);
        gvStickers.setAdapter(new StickerAdapter(getActivity(), paths));
        gvStickers.setEmptyView(contentView.findViewById(R.id.empty));
        gvStickers.setOnItemClickListener(this);
        return contentView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = (String) parent.getAdapter().getItem(position);
        if (mListener != null) {
            // Passes on the cached copy on disk, which the loader resolves from the path shown in
            // the cell.
            mListener.onStickerSelected(StickerImageLoader.getInstance(getActivity()).getDiscCachePath(path));
        }
    }

    /**
     * Inner adapter that binds each path to a grid cell, reusing convertView and passing a loading
     * drawable to displaySticker for display while the image loads.
     */
    class StickerAdapter extends BaseAdapter {

        private String[] mStickers;
        private LayoutInflater mInflater;
        private StickerImageLoader mImagelLoader;

        public StickerAdapter(Context context, String[] stickers) {
            mStickers = stickers;
            mInflater = LayoutInflater.from(context);
            mImagelLoader = StickerImageLoader.getInstance(context);
        }

        @Override
        public int getCount() {
            return mStickers.length;
        }

        @Override
        public String getItem(int position) {
            return mStickers[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.griditem_sticker, parent, false);
            }
            ImageView ivPreview = (ImageView) convertView.findViewById(R.id.iv_preview);
            mImagelLoader.displaySticker(getItem(position), ivPreview, R.drawable.com_nordetix_sticker_sticker_loading);
            return convertView;
        }
    }
}
