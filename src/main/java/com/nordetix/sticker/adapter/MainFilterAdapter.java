/*
 * Supplies a list or grid with filter entries built from template beans. The constructor copies
 * the beans into its own list and works out one fixed item height. getView inflates a view or
 * reuses a recycled one, caching its child views in a holder stored as the view's tag. Each bind
 * sets the name and preview resource, and shows the download marker only when the bean's package
 * is not reported as installed.
 */
package com.nordetix.sticker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.sticker.text.SystemUtil;
import com.nordetix.sticker.bean.StickerTemplateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 滤镜列表的适配器
 */
public class MainFilterAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Filled once in the constructor with the caller's elements, so later changes to the caller's
     * list do not reach this adapter.
     */
    private List<StickerTemplateBean> mListsData=new ArrayList<>();
    private AbsListView.LayoutParams mChildParams;
    public MainFilterAdapter(Context context, List<StickerTemplateBean> data){
        mContext=context;
        mListsData.clear();
        mListsData.addAll(data);
        mInflater=LayoutInflater.from(context);

        // Item height is half the screen width after removing two spacing gaps; e.g. a 1080 px
        // screen with 20 px spacing gives (1080 - 40) / 2 = 520 px.
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.main_filter_spacing);
        int itemHeight = (SystemUtil.getScreenWidth(context)- spacing*2)/2;

        // One params object is shared by every newly inflated view, making each item full width
        // and equally tall.
        mChildParams=new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,itemHeight);
    }
    @Override
    public int getCount() {
        return mListsData==null?0:mListsData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListsData==null?null:mListsData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StickerTemplateBean stickerBean=mListsData.get(position);
        MyFilterHolder holder;
        // A new view and holder are created only when nothing is recycled, so the findViewById
        // lookups run once per view.
        if(convertView==null){
            holder=new MyFilterHolder();
            convertView=mInflater.inflate(R.layout.item_main_filter,parent,false);
            convertView.setLayoutParams(mChildParams);

            holder.mIvDown=(ImageView)convertView.findViewById(R.id.id_main_filter_iv_down);
            holder.mIvPreView=(ImageView)convertView.findViewById(R.id.id_main_filter_iv_preview);
            holder.mTvName=(TextView)convertView.findViewById(R.id.id_main_filter_tv_name);
            convertView.setTag(holder);
        }else{
            holder=(MyFilterHolder)convertView.getTag();
        }
        holder.mTvName.setText(stickerBean.getmStickeName());
        // The tag is set to the bean's preview id just before it is read, so the check below
        // passes and the image is set from that id.
        holder.mIvPreView.setTag(Integer.valueOf(stickerBean.getmStickePreviewId()));
        Object ivPreTag=holder.mIvPreView.getTag();
        if(ivPreTag!=null&&ivPreTag instanceof Integer){
            int tag=(Integer)ivPreTag;
            if(tag==stickerBean.getmStickePreviewId()){
                holder.mIvPreView.setImageResource(stickerBean.getmStickePreviewId());
            }
        }
        // Both branches set visibility because a recycled view keeps the marker state of the item
        // it showed before.
        if(SystemUtil.isPackageInstalled(mContext,stickerBean.getPackageName())){
            holder.mIvDown.setVisibility(View.GONE);
        }else{
            holder.mIvDown.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    class MyFilterHolder{
        ImageView mIvDown;
        ImageView mIvPreView;
        TextView mTvName;
    }
}
