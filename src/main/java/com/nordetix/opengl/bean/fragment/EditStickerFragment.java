/*
 * Shows the stickers of one category as a horizontal strip of preview images and hands a tapped
 * sticker to the host activity. The category comes from the fragment arguments. onCreateView reads
 * the category and its source flag. initView then loads each sticker's JSON config, parses it into
 * a MoveGifAttr and wraps it in an EditEffectData stored in list, which both the adapter and the
 * click handler index. The same isFromNet flag picks where the config is read from and how the
 * preview URI is built. A separate row opens ResourcesActivity, and a points dialog can charge 50
 * points before unlocking an item.
 */
package com.nordetix.opengl.bean.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.imagespick.Constant;
import com.nordetix.facesnap.utils.ConfigUtil;
import com.nordetix.facesnap.utils.FileUtil;
import com.nordetix.facesnap.utils.GsonUtil;
import com.nordetix.opengl.bean.Category;
import com.nordetix.opengl.bean.EditEffectData;
import com.nordetix.opengl.bean.MoveGifAttr;
import com.nordetix.opengl.bean.Sticker;
import com.nordetix.wallpaperrc.db.activitys.ResourcesActivity;
import com.nordetix.wallpaperrc.db.coins.ShareAndDownLoad;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.IOException;
import java.util.ArrayList;

public class EditStickerFragment extends BaseFragment {
    private static final String SP_NAME = "Sticker_";
    private OnStickerItemClickListener stickerItemClickListener;
    private filterAdapter adapter;
    private Context mContext;
    private HListView hListView;
    /**
     * Holds the effects whose config text was non-empty, in mStickers order; adapter rows and
     * click positions both index into it.
     */
    private ArrayList<EditEffectData> list;
    private RelativeLayout edit_more_root;
    private ArrayList<Sticker> mStickers;
    private Category mCategory;
    private String mCategoryName;
    private ShareAndDownLoad mShareAndDownLoad;
    private boolean isFromNet;

    public interface OnStickerItemClickListener {
        void OnStickerItemClick(EditEffectData effectData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity becomes the listener only if it implements OnStickerItemClickListener;
        // otherwise the field stays null.
        if (getActivity() instanceof OnStickerItemClickListener) {
            stickerItemClickListener = (OnStickerItemClickListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle arguments = getArguments();
        mContext = getActivity();
        // Expects a Serializable Category under "key_category"; its name is later used as the
        // sdcard subfolder and as the tag on each parsed effect.
        mCategory = (Category) arguments.getSerializable("key_category");
        mCategoryName = mCategory.getName();
        mStickers = mCategory.getStickers();

        // A category whose isFromNet() is FROM_NET is treated as downloaded, and every sticker in it
        // follows that flag.
        isFromNet = mCategory.isFromNet() == Category.FROM_NET;
        mShareAndDownLoad = ShareAndDownLoad.buildInstance(getActivity());
        View view = inflater.inflate(R.layout.fragment_edit_part, container, false);
        // initView needs mCategoryName, mStickers and isFromNet set above, and setListener needs
        // the views that initView looks up.
        initView(view);
        setListener();
        return view;
    }

    private void initView(View view) {
        hListView = (HListView) view.findViewById(R.id.edit_hl_part);
        edit_more_root = (RelativeLayout) view.findViewById(R.id.rl_edit_more_root);
        list = new ArrayList<EditEffectData>();

        for (Sticker sticker : mStickers) {
            String jsonStr = null;
            // Downloaded categories keep their config on the sdcard, built-in ones in assets
            if (isFromNet) {
                try {
                    // The path is STICKER_SOURCE_DIR + category name + "/" + configUri; on
                    // IOException the trace is printed, jsonStr stays null and the check below
                    // drops the sticker.
                    jsonStr = FileUtil.readSdcardFile(Constant.STICKER_SOURCE_DIR + mCategoryName + "/" + sticker.getConfigUri());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                jsonStr = ConfigUtil.loadFromAssetsFile(sticker.getConfigUri(), getActivity().getResources());
            }
            // Stickers with no config text are left out, so with three stickers where the second
            // fails, list holds two entries and position 1 is the third sticker.
            if (!TextUtils.isEmpty(jsonStr)) {
                MoveGifAttr movegif = (MoveGifAttr) GsonUtil.jsonToBean(jsonStr, MoveGifAttr.class);
                // The category name and source flag go on both the parsed attribute and its
                // wrapper.
                movegif.setCategoryName(mCategoryName);
                movegif.setDownload(isFromNet);
                EditEffectData effectData = new EditEffectData();
                effectData.setEffectData(movegif);
                effectData.setProgramType(movegif.getProgramType());
                effectData.setSticker(sticker);
                effectData.setDownload(isFromNet);
                list.add(effectData);
            }
        }
        adapter = new filterAdapter();
        hListView.setAdapter(adapter);

    }

    private void setListener() {
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position is in the filtered list, not in mStickers.
                EditEffectData effectData = list.get(position);
                stickerItemClickListener.OnStickerItemClick(effectData);

            }
        });
        // The extra row outside the strip only launches ResourcesActivity; nothing comes back to
        // this fragment.
        edit_more_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ResourcesActivity.class);
                startActivity(intent);
            }
        });
    }

    private void showUnlockDialog(final EditEffectData data) {

        // The dialog appears only at 50 points or more; below that the call does nothing and no
        // points are taken.
        int score = mShareAndDownLoad.getCurrentPoints();
        if (score >= 50) {
            final Dialog dialog = new Dialog(getActivity(),
                    R.style.GetCoinsDialog);
            View view = View.inflate(getActivity(), R.layout.consume_dialog_view,
                    null);
            TextView dialog_coins = (TextView) view.findViewById(R.id.tv_dialog_coins);
            // Shows the balance before any deduction, for example 72, while confirming asks for 50
            // off.
            dialog_coins.setText("" + score);
            View dialog_yes = view.findViewById(R.id.tv_dialog_yes);
            View dialog_no = view.findViewById(R.id.tv_dialog_no);
            dialog_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Points are deducted before unLock runs, and the dialog closes only after
                    // both steps.
                    mShareAndDownLoad.reducePoints(50);
                    unLock(data);
                    dialog.dismiss();
                }

            });
            dialog_no.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            // Taps outside the dialog don't close it, so it ends only through one of its two
            // buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }
    }

    private void unLock(EditEffectData data) {
    }

    private class filterAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public EditEffectData getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int p) {
            // Every row reports id 0, so rows are told apart by position only.
            return 0;
        }

        @Override
        public View getView(int item, View emptyView, ViewGroup group) {
            View convertView;

            // Reuses the recycled row when one is passed in and inflates itemlist_hl_part only for
            // new rows.
            if (emptyView == null) {
                convertView = View.inflate(mContext,
                        R.layout.itemlist_hl_part, null);
            } else {
                convertView = emptyView;
            }
            EditEffectData data = getItem(item);
            Sticker sticker = data.getSticker();
            SimpleDraweeView img = (SimpleDraweeView) convertView.findViewById(R.id.edit_preview_img);
            ImageView iv_lock = (ImageView) convertView.findViewById(R.id.iv_lock);
            // The lock badge is hidden on every row, recycled ones included.
            iv_lock.setVisibility(View.GONE);
            Uri uri;
            // Downloaded stickers keep a preview URI string, which is used as is; built-in ones
            // keep a drawable name.
            if (isFromNet)
                uri = Uri.parse(sticker.getPreview());
            else {
                String packageName = mContext.getPackageName();
                int id = mContext.getResources().getIdentifier(sticker.getPreview(), "drawable", packageName);
                uri = Uri.parse("res://" + packageName + "/" + id);
            }
            img.setImageURI(uri);
            return convertView;
        }
    }

}
