/*
 * Shows the saved photos in Constant.PIC_SAVE_DIR as a three-column grid, newest first, and lets
 * the user open one in PhotoEditActivity, delete several at once, or pick a watermark. initData
 * fills mImgList. That same list instance is handed to MainPhotoRvAdapter, so removing an entry
 * and then calling notifyDataSetChanged updates the grid. A long press switches the adapter
 * between single and multi choice; in multi mode, taps collect paths in mSelectPic and the main
 * button deletes them after a confirmation. The chosen watermark is a row position kept in
 * preferences under prefs_water_mark_id_pos, which is read when dialog rows bind and written when
 * a row is picked.
 */
package com.nordetix.sticker.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.orhanobut.logger.Logger;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.imagespick.Constant;
import com.nordetix.facesnap.utils.EventUtil;
import com.nordetix.facesnap.utils.PrefsUtil;
import com.nordetix.sticker.activity.PhotoEditActivity;
import com.nordetix.sticker.adapter.MainPhotoRvAdapter;
import com.nordetix.sticker.baseadapter.ViewHolder;
import com.nordetix.sticker.baseadapter.abslistview.CommonAdapter;
import com.nordetix.sticker.baseadapter.recyclerview.SpaceItemDecoration;
import com.nordetix.sticker.utils.ResUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Receives photo taps and long presses from MainPhotoRvAdapter through OnClickListenerPhoto;
 * onCreateView and refreshImageList register it on each adapter they build.
 */
public class MainPhotoFragment extends Fragment implements MainPhotoRvAdapter.OnClickListenerPhoto {
    private FloatingActionButton mFab, mFabRemoveMark;
    private RecyclerView mRvList;
    MainPhotoRvAdapter mAdapterRv;
    private CommonAdapter mAdapterDialog;
    /**
     * Paths the user has checked in multi-choice mode; deleteImg works through this list and then
     * empties it.
     */
    List<String> mSelectPic = new ArrayList<>();
    /**
     * Paths shown in the grid, shared by reference with mAdapterRv; whenever this field is
     * replaced, the adapter has to be rebuilt to see the new list.
     */
    List<String> mImgList = new ArrayList<>();
    private List<Integer> mWaterMarkIds;
    /**
     * Grid position of the photo last sent to the editor, so onActivityResult knows which entry to
     * drop.
     */
    private int clickPos;
    /**
     * Kept so that a checkbox tap inside a dialog row can close the dialog that holds it.
     */
    AlertDialog mDialogSelectMark;

    /**
     * Accepts files by lowercased extension, so photo.JPG passes while photo.gif does not.
     */
    private FileFilter filefiter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            String name = file.getName().toLowerCase();
            if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
                return true;
            }
            return false;
        }
    };

    public static MainPhotoFragment newInstance() {
        MainPhotoFragment fragment = new MainPhotoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("break", "MainPhotoFragment on Create");
        if (getArguments() != null) {

        }
        // Loaded here, before onCreateView, so the adapter built there already has the photos.
        mImgList = initData();
        Logger.w("oncreat  photo frag");
    }

    public void refreshImageList(){

        // initData returns a fresh list, so a new adapter is built because the old one still holds
        // the previous list. This uses mRvList, so it must only be called after onCreateView; the
        // spacing decoration is not added again because it stays on the RecyclerView.
        mImgList = initData();
            mAdapterRv = new MainPhotoRvAdapter(getActivity(), R.layout.item_main_photo_grid, mImgList);
            mRvList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
            mAdapterRv.setClickListenerPhoto(this);
            mRvList.setItemAnimator(new DefaultItemAnimator());
            mRvList.setAdapter(mAdapterRv);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_photo, container, false);
        mRvList = (RecyclerView) rootView.findViewById(R.id.id_main_photo_rv);
        mAdapterRv = new MainPhotoRvAdapter(getActivity(), R.layout.item_main_photo_grid, mImgList);
        mRvList.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.main_filter_spacing);
        mRvList.addItemDecoration(new SpaceItemDecoration(spacingInPixels));
        mRvList.setItemAnimator(new DefaultItemAnimator());
        mRvList.setAdapter(mAdapterRv);
        mAdapterRv.setClickListenerPhoto(this);
        mFab = (FloatingActionButton) rootView.findViewById(R.id.id_edit_photo_fab);
        mFabRemoveMark = (FloatingActionButton) rootView.findViewById(R.id.id_main_photo_remove_mark);

        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only acts in multi mode, where it asks before deleting the checked
                // photos.
                if (mAdapterRv.getTypeChoice() == MainPhotoRvAdapter.TYPE_SINGLE) {

                } else if (mAdapterRv.getTypeChoice() == MainPhotoRvAdapter.TYPE_MULT) {
                    deleteImgDialog();
                }
            }
        });
        mFabRemoveMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectWaterMark();
            }
        });
        // Ten watermark choices; row N shows the drawable named watermark_N, which ResUtil looks
        // up by name.
        mWaterMarkIds = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            mWaterMarkIds.add(i);
        }
        mAdapterDialog = new CommonAdapter<Integer>(getActivity(), R.layout.item_dialog_water_mark, mWaterMarkIds) {
            @Override
            public void convert(final ViewHolder holder, final Integer id) {
                CheckBox cb = holder.getView(R.id.id_dialog_water_mark_cb);
                // Cleared before setChecked so that a listener left on a recycled checkbox does
                // not fire while the row is being bound.
                cb.setOnCheckedChangeListener(null);
                holder.setImageResource(R.id.id_dialog_water_mark_iv, ResUtil.getDrawableId(getActivity(), "watermark_" + holder.getPositionVH()));
                // Only the row whose position matches the saved one (0 when nothing is saved)
                // shows a ticked checkbox; every other row hides its checkbox.
                if (holder.getPositionVH() == PrefsUtil.getInt(getActivity(), "prefs", "prefs_water_mark_id_pos", 0)) {
                    cb.setChecked(true);
                    cb.setVisibility(View.VISIBLE);
                } else {
                    cb.setChecked(false);
                    cb.setVisibility(View.GONE);
                }
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mDialogSelectMark != null) {
                            mDialogSelectMark.dismiss();
                        }
                        // Saving this row's position and refreshing the adapter moves the tick to
                        // this row the next time the rows bind.
                        PrefsUtil.setInt(getActivity(), "prefs", "prefs_water_mark_id_pos", holder.getPositionVH());
                        mAdapterDialog.notifyDataSetChanged();
                        Log.e("break", "Watermark_" + holder.getPositionVH());
                    }
                });
            }
        };

        return rootView;
    }

    @Override
    public void onClickPhoto(final CheckBox cb, int pos) {
        // In single mode a tap records the position and opens the editor; in multi mode it toggles
        // the checkbox and the path's membership in mSelectPic.
        if (mAdapterRv.getTypeChoice() == MainPhotoRvAdapter.TYPE_SINGLE) {
            clickPos = pos;
            startPhotoEdit(mImgList.get(pos), pos);
        } else if (mAdapterRv.getTypeChoice() == MainPhotoRvAdapter.TYPE_MULT) {
            if (cb.isChecked()) {
                cb.setChecked(false);
                // Removes the first string equal to this path, which is the one added by the other
                // branch.
                mSelectPic.remove(mImgList.get(pos));
            } else {
                cb.setChecked(true);
                mSelectPic.add(mImgList.get(pos));
                Logger.v("long long 被删除" + pos);
            }
        }
    }

    @Override
    public void onLongClickPhoto( int pos) {
        // Each long press flips the mode: multi shows the delete button and hides the watermark
        // button, single does the reverse. notifyDataSetChanged then redraws every cell for the
        // new mode.
        if (mAdapterRv.getTypeChoice() == MainPhotoRvAdapter.TYPE_SINGLE) {
            mAdapterRv.setTypeChoice(MainPhotoRvAdapter.TYPE_MULT);
            mFab.setVisibility(View.VISIBLE);
            mFabRemoveMark.setVisibility(View.INVISIBLE);


        } else if (mAdapterRv.getTypeChoice() == MainPhotoRvAdapter.TYPE_MULT) {
            mAdapterRv.setTypeChoice(MainPhotoRvAdapter.TYPE_SINGLE);
            mFab.setVisibility(View.GONE);
            mFabRemoveMark.setVisibility(View.VISIBLE);
        }
        mAdapterRv.notifyDataSetChanged();
    }

    public void deleteImgDialog() {
        // The title carries the number of checked photos; only the positive button deletes, and
        // cancel leaves the selection as it was.
        new AlertDialog.Builder(getActivity())
                .setTitle(String.format(getResources().getString(R.string.dialog_delete_photo, mSelectPic.size() + "")))
                .setPositiveButton(R.string.dialog_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        deleteImg();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .show();
    }

    public void deleteImg(){
        // For each checked path, the entry is dropped from the grid list, the content resolver is
        // told about its file URI, and then the file is deleted. Afterwards the selection is
        // emptied and the screen returns to single mode with the watermark button shown again.
        for (int i = 0; i < mSelectPic.size(); i++) {
            mImgList.remove(mSelectPic.get(i));
            File file = new File(mSelectPic.get(i));
            Uri uri = Uri.fromFile(file);
            getActivity().getContentResolver().notifyChange(uri, null);

            file.delete();


        }
        mSelectPic.clear();
        mAdapterRv.setTypeChoice(MainPhotoRvAdapter.TYPE_SINGLE);
        mAdapterRv.notifyDataSetChanged();
        mFab.setVisibility(View.GONE);
        mFabRemoveMark.setVisibility(View.VISIBLE);
        Logger.v("mImgList===" + mImgList.size());
    }
    public void startPhotoEdit(String data, int position) {
        Intent intent = new Intent(getActivity(), PhotoEditActivity.class);
        intent.putExtra(PhotoEditActivity.KEY_IMG_URI, data);
        intent.putExtra(PhotoEditActivity.KEY_IMG_POS, position);
        // Request code 1 is the value that onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the editor returns PhotoEditActivity.RESULT_CODE, the entry at clickPos is removed
        // from the grid without reloading the folder.
        if (requestCode == 1 && resultCode == PhotoEditActivity.RESULT_CODE) {
            mImgList.remove(clickPos);
            mAdapterRv.notifyDataSetChanged();
        }
    }

    /**
     * Lets the host leave multi mode on a back press. It returns true when it did so and the press
     * is consumed, and false in single mode or before the adapter exists.
     */
    public boolean back() {
        boolean isMultModelExit = false;
        if (mAdapterRv != null) {
            int type = mAdapterRv.getTypeChoice();
            if (type != MainPhotoRvAdapter.TYPE_SINGLE) {
                mFab.setVisibility(View.GONE);
                mFabRemoveMark.setVisibility(View.VISIBLE);
                mAdapterRv.setTypeChoice(MainPhotoRvAdapter.TYPE_SINGLE);
                mAdapterRv.notifyDataSetChanged();
                isMultModelExit = true;
            }
        }
        return isMultModelExit;
    }

    public void selectWaterMark() {
        // setSingleChoiceItems is given 0 as the initially checked row, while the rows' own
        // checkboxes show the saved choice. Picking a row logs an analytics event, closes the
        // dialog, saves the row's position and refreshes the rows.
        mDialogSelectMark = new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(mAdapterDialog, 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e("break", "Watermark_" + which);
                        EventUtil.event(getContext(), "Watermark", "Watermark_" + which);
                        dialog.dismiss();
                        PrefsUtil.setInt(getActivity(), "prefs", "prefs_water_mark_id_pos", which);
                        mAdapterDialog.notifyDataSetChanged();
                    }
                })
                .show();
    }

    /**
     * Returns image paths newest first; an empty list when the directory does not exist or can't be listed.
     */
    private List<String> initData() {
        List<String> list = new ArrayList<String>();
        List<File> files = new ArrayList<File>();

        File file = new File(Constant.PIC_SAVE_DIR);
        if (file.exists()) {
            File[] imgfile = file.listFiles(filefiter);
            for (int i = 0, len = imgfile == null ? 0 : imgfile.length; i < len; i++) {
                files.add(imgfile[i]);
            }

            /**
             * 按修改时间排序，最新的在前
             */
            FileComparator fileComparator = new FileComparator();
            // Example: files modified at 100, 300 and 200 end up ordered 300, 200, 100, so the
            // grid starts with the newest photo.
            Collections.sort(files, fileComparator);
            for (int i = 0; i < files.size(); i++) {
                list.add(files.get(i).getPath());
            }
        }

        return list;
    }

    /**
     * Orders by lastModified descending; equal times give 0.
     */
    private class FileComparator implements Comparator<File> {
        @Override
        public int compare(File f1, File f2) {
            int way = 0;
            // Comparing the values rather than subtracting them avoids narrowing a long difference
            // of timestamps to an int.
            if (f1.lastModified() < f2.lastModified()) {
                way = 1;
            } else if (f1.lastModified() > f2.lastModified()) {
                way = -1;
            }
            return way;
        }
    }

}
