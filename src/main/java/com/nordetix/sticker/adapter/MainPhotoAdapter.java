/*
 * Shows image paths in a grid with a checkbox per item for multi-selection. Checked positions are
 * kept in a SparseBooleanArray keyed by position. Every bind attaches a listener that updates it
 * and then restores the box from it. setTypeChoice switches between single mode, where the box is
 * hidden, and multi mode, where it is shown. The change appears as views are rebound.
 */
package com.nordetix.sticker.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.manager.ImageLoaderHelper;

import java.util.List;

/**
 * 主页面图片列表适配器
 */
public class MainPhotoAdapter extends BaseAdapter{

    /**
     * Held by reference, so edits to the caller's list show up on the next refresh.
     */
    private List<String> mImgDatas;



    private Context mContext;

    /**
     * Mode values passed to setTypeChoice and compared with TYPE_CHOICE in getView.
     */
    public static int TYPE_SINGLE=0;
    public static int TYPE_MULT=1;
    private int TYPE_CHOICE=TYPE_SINGLE;
    /**
     * Checked positions map to true; unchecking deletes the key, and get returns false for absent
     * keys.
     */
    private SparseBooleanArray booleanArray=new SparseBooleanArray();
    public MainPhotoAdapter(Context context,List<String> datas){
        mContext=context;
        mImgDatas=datas;
    }

    @Override
    public int getCount() {
        return mImgDatas==null?0:mImgDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mImgDatas==null?null:mImgDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyHolder holder=null;
        if(convertView==null){
            convertView=LayoutInflater.from(mContext).inflate(R.layout.item_main_photo_grid,parent,false);
            holder=new MyHolder();

            holder.mImg=(ImageView)convertView.findViewById(R.id.id_main_photo_iv_photo);
            holder.mCb=(CheckBox)convertView.findViewById(R.id.id_main_photo_cb_photo);
            convertView.setTag(holder);
        }else{
            holder=(MyHolder)convertView.getTag();
        }
        if(mImgDatas.size()>0){
            // In single mode the box is hidden and unchecked. The listener from the previous bind
            // is detached first, so the stored check of the position this view last showed stays.
            if(TYPE_CHOICE==TYPE_SINGLE){
                holder.mCb.setVisibility(View.GONE);
                holder.mCb.setOnCheckedChangeListener(null);
                holder.mCb.setChecked(false);
            }else if(TYPE_CHOICE==TYPE_MULT){

                holder.mCb.setVisibility(View.VISIBLE);
            }
            ImageLoaderHelper.getInstance().displayLocalImage(mImgDatas.get(position),holder.mImg);
            // The listener reads the position from this tag at the moment of the change, not from
            // a captured variable.
            holder.mCb.setTag(position);
            // The new listener is attached before setChecked below, so restoring the state writes
            // back to the current position's entry.
            holder.mCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int pos=(Integer)buttonView.getTag();
                    if(isChecked) {
                        booleanArray.put(pos,true);
                    }else{
                        booleanArray.delete(pos);
                    }
                }
            });
            // E.g. if position 3 was checked and this view is rebound to 3, get(3) is true and the
            // box is checked again; the listener just re-puts true.
            holder.mCb.setChecked(booleanArray.get(position));
        }
        return convertView;
    }
    class MyHolder{
        ImageView mImg;
        CheckBox mCb;
    }
    /**
     * Only the flag changes; stored selections stay, and existing views show the new mode once
     * rebound.
     */
    public void setTypeChoice(int type){
        TYPE_CHOICE=type;
    }
    public int getTypeChoice(){
        return TYPE_CHOICE;
    }


}
