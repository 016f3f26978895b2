/*
 * Horizontal preview strip for one sticker plugin's images, sized by the bean's image list. Each
 * item shows a preview, a label, a lock icon and an underlay marking the selected item. For an
 * installed plugin, previews and lock state come from StickerTemplateUtils by package and
 * position. Otherwise the preview is loaded from the image entry's URL and the lock is hidden.
 * setCurrentSelected stores the highlighted position and refreshes the strip.
 */
package com.nordetix.sticker.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.bean.netbean.CommonPluginBean;
import com.nordetix.facesnap.manager.ImageLoaderHelper;
import com.nordetix.facesnap.utils.StickerTemplateUtils;

import it.sephiroth.android.library.widget.AbsHListView;

public class StickerPreviewAdapter extends BaseAdapter {
    private Context mContext;
    private CommonPluginBean.PluginBean mStickerBean;
    /**
     * -1 matches no position, so no underlay is shown until a selection is set.
     */
    private int mCurrentPos=-1;
    private boolean mIsInstalled;
    public StickerPreviewAdapter(Context context,CommonPluginBean.PluginBean plugin,boolean isInstalled){
        mContext=context;
        mStickerBean=plugin;
        mIsInstalled=isInstalled;
        // Each item is a square of this dimension in both width and height.
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.sticker_preview_height);
        mParams = new AbsHListView.LayoutParams(size, size);
    }
    @Override
    public int getCount() {
        return mStickerBean.getImgList()==null?0:mStickerBean.getImgList().size();
    }

    @Override
    public Object getItem(int position) {
        return mStickerBean.getImgList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    AbsHListView.LayoutParams mParams;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if(convertView==null){
            // Inflated with no parent, so the params are set explicitly; recycled views keep them.
            // No holder is cached, so the lookups below run on every bind.
            convertView=View.inflate(mContext, R.layout.item_sticker_preview,null);
            convertView.setLayoutParams(mParams);
        }
        View underlay = convertView.findViewById(R.id.sticker_underlay);
        ImageView ivPreview=(ImageView)convertView.findViewById(R.id.sticker_category_preview);
        TextView tvName=(TextView)convertView.findViewById(R.id.sticker_category_name);
        ImageView ivLock=(ImageView)convertView.findViewById(R.id.sticker_category_lock);
        //如果已安装,使用本地的preview数字名
        if(mIsInstalled){
            //通过packageName查找预览资源id数组
            int[] resIds=StickerTemplateUtils.getStickerTemplateIndexArray(mContext,mStickerBean.getPackageName());
            // Without an id array the view is returned as is, leaving label, lock and underlay
            // from any earlier bind.
            if(resIds==null)
                return convertView;
            //取得预览Drawable
            Drawable drawable=StickerTemplateUtils.getStickerTempaltePreview(mContext,mStickerBean.getPackageName(),resIds[position]);
            ivPreview.setImageDrawable(drawable);
            if(StickerTemplateUtils.isUnLock(mContext,mStickerBean.getPackageName(),position)){
                ivLock.setVisibility(View.GONE);
            }else{
                ivLock.setVisibility(View.VISIBLE);
            }
        }else{
            //通过url加载
            ImageLoaderHelper.getInstance().displayImage(mStickerBean.getImgList().get(position).getPreview(),ivPreview);
            ivLock.setVisibility(View.GONE);
        }
        // Label is the plugin name's first space-separated word plus a 1-based index; e.g. "Cat
        // Ears" at position 2 gives "Cat3".
        tvName.setText(mStickerBean.getName().split(" ")[0]+(position+1));
        // Set in both branches so recycled views drop a stale highlight.
        if(mCurrentPos==position){
            underlay.setVisibility(View.VISIBLE);
        }else{
            underlay.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * notifyDataSetChanged rebinds visible items, hiding the previous underlay and showing the new
     * one.
     */
    public void setCurrentSelected(int position){
        mCurrentPos=position;
        notifyDataSetChanged();
    }
}
