/*
 * Offers five built-in touch particle effects as a horizontal strip of previews and passes the
 * tapped one to the host activity. initView builds the effects from fixed parallel arrays of
 * names, asset config paths and preview file names. It parses each config into a ParticlesAttr and
 * wraps it in an EditEffectData. The adapter counts rows from names but reads each row from list,
 * so the arrays must keep the same length. A points dialog can charge 50 points, after which
 * unLock records the item as unlocked under the "Click" key, refreshes the strip and selects the
 * effect.
 */
package com.nordetix.opengl.bean.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

public class EditTouchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * LockManager stores this fragment's unlock states under this key, with the index passed to
     * unLock.
     */
    private static final String SP_NAME = "Click";
    private OnTouchItemClickListener touchItemClickListener;
    private filterAdapter adapter;
    private HListView hListView;
    private ArrayList<EditEffectData> list;
    private String[] names;
    private ShareAndDownLoad mShareAndDownLoad;

    public interface OnTouchItemClickListener {
        void OnTouchItemClick(EditEffectData effectData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity becomes the listener only if it implements OnTouchItemClickListener;
        // otherwise the field stays null.
        if (getActivity() instanceof OnTouchItemClickListener) {
            touchItemClickListener = (OnTouchItemClickListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_edit_part, container,
                false);
        mShareAndDownLoad = ShareAndDownLoad.buildInstance(getActivity());
        initView(view);
        setListener();
        return view;
    }

    private void initView(View view) {
        hListView = (HListView) view.findViewById(R.id.edit_hl_part);
        // Entries are matched by index: entry i uses configs[i] and previews[i], and names only
        // sets the row count.
        names = new String[]{"touch1", "touch2", "touch3", "touch4", "touch5"};
        String[] configs = new String[]{"click/local_click_draw_0.cfg",
                "click/local_click_draw_1.cfg", "click/local_click_draw_2.cfg",
                "click/local_click_draw_3.cfg", "click/local_click_draw_4.cfg"};
        String[] previews = new String[]{"click_pre_1.png", "click_pre_2.png",
                "click_pre_3.png", "click_pre_4.png", "click_pre_5.png"};
        list = new ArrayList<EditEffectData>();
        for (int i = 0; i < configs.length; i++) {
            // Each config is read from assets and parsed whatever it holds; no entry is skipped,
            // so list index i always matches configs[i].
            String jsonStr = ConfigUtil.loadFromAssetsFile(configs[i],
                    getActivity().getResources());
            ParticlesAttr particles = (ParticlesAttr) GsonUtil.jsonToBean(
                    jsonStr, ParticlesAttr.class);
            EditEffectData effectData = new EditEffectData();
            effectData.setEffectData(particles);
            effectData.setProgramType(particles.getProgramType());
            effectData.setPreviewPic(previews[i]);
            // All five effects are local, so the adapter loads their previews with the download
            // flag false.
            effectData.setDownload(false);
            list.add(effectData);
        }
        adapter = new filterAdapter();
        hListView.setAdapter(adapter);

    }

    private void setListener() {
        hListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position is the list index directly, since list has one entry per config.
                touchItemClickListener.OnTouchItemClick(list.get(position));
            }
        });
    }

    private void showUnlockDialog(final int value) {

        int score = mShareAndDownLoad.getCurrentPoints();
        // Nothing happens below 50 points; at 50 or more a confirm dialog shows the current
        // balance.
        if (score >= 50) {
            final Dialog dialog = new Dialog(getActivity(),
                    R.style.GetCoinsDialog);
            View view = View.inflate(getActivity(), R.layout.consume_dialog_view,
                    null);
            TextView dialog_coins = (TextView) view.findViewById(R.id.tv_dialog_coins);
            dialog_coins.setText(score + "");
            View dialog_yes = view.findViewById(R.id.tv_dialog_yes);
            View dialog_no = view.findViewById(R.id.tv_dialog_no);
            dialog_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 50 points are deducted before unLock runs, and the dialog is dismissed last.
                    mShareAndDownLoad.reducePoints(50);
                    unLock(value);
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
            // Taps outside the dialog don't close it, so only the two buttons end it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }
    }

    /**
     * value is a list index from 0 to 4; list.get throws IndexOutOfBoundsException outside that
     * range.
     */
    private void unLock(int value) {
        // Stores the unlocked flag for this index under SP_NAME, then redraws the rows so they
        // reflect the new state.
        LockManager.Other.changeLockStatus(getActivity(), SP_NAME, value, true);
        adapter.notifyDataSetChanged();
        // Hands the unlocked effect to the host as if it had been tapped, then confirms with a
        // short toast.
        touchItemClickListener.OnTouchItemClick(list.get(value));

        Toast.makeText(getActivity(), getString(R.string.Unlock_text),
                Toast.LENGTH_SHORT).show();
    }

    private class filterAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count comes from names (5) while getView reads list; both hold five entries
            // as built in initView.
            return names.length;
        }

        @Override
        public Object getItem(int p) {
            // getItem returns null and every id is 0, so rows are bound from list by position in
            // getView.
            return null;
        }

        @Override
        public long getItemId(int p) {
            return 0;
        }

        @Override
        public View getView(final int item, View emptyView, ViewGroup group) {
            View convertView;

            if (emptyView == null) {
                convertView = View.inflate(getActivity(), R.layout.itemlist_hl_part, null);
            } else {
                convertView = emptyView;
            }
            EditEffectData data = list.get(item);
            ImageView img = (ImageView) convertView.findViewById(R.id.edit_preview_img);
            ImageView iv_lock = (ImageView) convertView.findViewById(R.id.iv_lock);
            // The lock badge is hidden on every row, recycled ones included.
            iv_lock.setVisibility(View.GONE);
            // The bitmap comes from ConfigUtil.loadDiyBitmap. It is given STICKER_DIR, the
            // effect's resource name and preview file, and its download flag, which initView
            // always sets to false.
            Bitmap bitmap = ConfigUtil.loadDiyBitmap(getActivity(), Constant.STICKER_DIR,
                    data.getResourceName(), data.getPreviewPic(), data.isDownload());
            img.setImageBitmap(bitmap);
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
    }
}
