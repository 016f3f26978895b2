/*
 * Shows a grid of sticker files from local storage and reports the tapped file's path to the
 * hosting activity when that activity implements OnStickerSelectedListener. The paths arrive
 * through the argument Bundle, filled either from a downloaded sticker category's directory or
 * from a given array. The public static StickerAdapter loads each cell with Universal Image
 * Loader, showing a loading drawable while the image decodes, and it can be used outside this
 * fragment.
 */
package com.nordetix.sticker.fragment;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nordetix.facesnap.R;
import com.nordetix.sticker.bean.StickerCate;
import com.nordetix.sticker.fragment.inf.OnStickerSelectedListener;
import com.nordetix.sticker.utils.StickerUtils;

import java.io.File;

public class StickerFragment extends Fragment implements AdapterView.OnItemClickListener{

    private static final String PARAM_KEY_STICKERS = "param_key_stickers";
    
    private OnStickerSelectedListener mListener;
    
    /**
     * Lists the category's directory and keeps every file except preview.png, so the array is one
     * shorter when the preview exists. For example, a folder holding preview.png and four stickers
     * gives four paths. Returns null when StickerUtils reports the category as not downloaded, so
     * callers must check the result.
     */
    public static final Fragment getInstance(StickerCate cate) {
        String[] paths = null;
        if (StickerUtils.isStickerDownloaded(cate)) {
            File dir = new File(cate.getStickerDirPath());
            File previewFile = new File(dir, "preview.png");
            File[] stickerFiles = dir.listFiles();
            if (previewFile.exists()) {
                paths = new String[stickerFiles.length - 1];
            } else {
                paths = new String[stickerFiles.length];
            }
            int i = 0;
            for (File stickerFile : stickerFiles) {
                String path = stickerFile.getPath();
                // File.equals compares paths, so the preview built from this same directory
                // matches the listed entry and is skipped.
                if (previewFile.equals(stickerFile)) {
                    continue;
                }
                paths[i] = path;
                i++;
            }
            Bundle argument = new Bundle();
            argument.putStringArray(PARAM_KEY_STICKERS, paths);
            Fragment result = new StickerFragment();
            result.setArguments(argument);
            return result;
        } else {
            return null;
        }
    }
    
    /**
     * For callers that already have the paths; no filtering is done.
     */
    public static final Fragment getInstance(String[] paths) {
        Bundle argument = new Bundle();
        argument.putStringArray(PARAM_KEY_STICKERS, paths);
        Fragment result = new StickerFragment();
        result.setArguments(argument);
        return result;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof OnStickerSelectedListener) {
            // Taken from the activity here, so the listener stays null when the host does not
            // implement the interface, and taps are then ignored.
            mListener = (OnStickerSelectedListener) getActivity();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_stickers, container, false);
        GridView gvStickers = (GridView) contentView.findViewById(R.id.gv_stickers);
        gvStickers.setOnItemClickListener(this);
        gvStickers.setAdapter(new StickerAdapter(getActivity(), getArguments().getStringArray(PARAM_KEY_STICKERS)));
        gvStickers.setEmptyView(contentView.findViewById(R.id.empty));
        return contentView;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = (String) parent.getAdapter().getItem(position);
        if (mListener != null) {
            // The plain file path is passed on as it is, without any cache lookup.
            mListener.onStickerSelected(path);
        }
    }

    public static class StickerAdapter extends BaseAdapter {
       
        /**
         * Power-of-two sampling shrinks large sticker files while they are decoded, which keeps
         * the grid's memory use down.
         */
        private DisplayImageOptions mImageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).build();
        private String[] mStickers;
        private LayoutInflater mInflater;
        private ImageLoader mImagelLoader;
        
        public StickerAdapter(Context context, String[] stickers) {
            mStickers = stickers;
            mInflater = LayoutInflater.from(context);
            mImagelLoader = ImageLoader.getInstance();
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
            // The listener only reacts when loading starts, putting the loading drawable into the
            // cell until the decoded image replaces it.
            mImagelLoader.displayImage(getStickerPath(position), ivPreview, mImageOptions, new ImageLoadingListener() {
                
                public void onLoadingStarted(String imageUri, View view) {
                    ((ImageView) view).setImageResource(R.drawable.com_nordetix_sticker_sticker_loading);
                }
                
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                }
                
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                }
                
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            return convertView;
        }
        
        private String getStickerPath(int position) {
            // Prefixes the file scheme so that Universal Image Loader reads the path from local
            // storage.
            return "file:///" + getItem(position);
        }
    }
}
