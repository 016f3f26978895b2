/*
 * RecyclerView version of the photo grid built on CommonAdapterRv. convert binds each path to the
 * image, shows the checkbox by mode, and keeps checked positions in a SparseBooleanArray keyed by
 * holder position. Image clicks and long clicks are forwarded to OnClickListenerPhoto with the
 * holder position read at event time. setTypeChoice also clears the selection.
 */
package com.nordetix.sticker.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.manager.ImageLoaderHelper;
import com.nordetix.sticker.baseadapter.ViewHolder;
import com.nordetix.sticker.baseadapter.recyclerview.CommonAdapterRv;

import java.util.List;

/**
 * 主页面图片列表适配器
 */
public class MainPhotoRvAdapter extends CommonAdapterRv<String> {

    private List<String> mImgDatas;



    private Context mContext;

    public static int TYPE_SINGLE=0;
    public static int TYPE_MULT=1;
    private int TYPE_CHOICE=TYPE_SINGLE;
    private SparseBooleanArray booleanArray=new SparseBooleanArray();



    private OnClickListenerPhoto mClickListener;

    /**
     * The layout passed in must contain the photo image and checkbox ids that convert looks up.
     */
    public MainPhotoRvAdapter(Context context,int layoutId,List datas){
        super(context,layoutId,datas);
    }


    public void setClickListenerPhoto(OnClickListenerPhoto listener){
        mClickListener=listener;
    }
    @Override
    public void convert(final ViewHolder holder, String bean) {
        final CheckBox cb=holder.getView(R.id.id_main_photo_cb_photo);
        ImageView ivPhoto=holder.getView(R.id.id_main_photo_iv_photo);

        // The previous bind's listener is still attached here, so setChecked(false) may delete the
        // entry for the position in the box's old tag. In single mode this only removes data that
        // setTypeChoice already cleared.
        if(TYPE_CHOICE==TYPE_SINGLE){
            cb.setVisibility(View.GONE);
            cb.setChecked(false);
        }else if(TYPE_CHOICE==TYPE_MULT){

            cb.setVisibility(View.VISIBLE);
        }
        ImageLoaderHelper.getInstance().displayLocalImage(bean,ivPhoto);
        // Position stored in the tag so the listener records the change under the position this
        // holder shows now.
        cb.setTag(holder.getPositionVH());
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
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
        // Restores the stored state after the listener is set, so the restore is written to the
        // current position.
        cb.setChecked(booleanArray.get(holder.getPositionVH()));

        // The checkbox is handed to the caller so it can toggle it; a toggle fires the listener
        // above and updates the array.
        holder.setOnClickListener(R.id.id_main_photo_iv_photo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mClickListener!=null){
                    mClickListener.onClickPhoto(cb,holder.getPositionVH());
                }
            }
        });
        holder.setOnLongClickListener(R.id.id_main_photo_iv_photo, new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(mClickListener!=null){
                    mClickListener.onLongClickPhoto(holder.getPositionVH());
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    /**
     * Clearing here means each switch of mode, including into multi mode, starts with nothing
     * selected.
     */
    public void setTypeChoice(int type){
        TYPE_CHOICE=type;
        booleanArray.clear();
    }
    public int getTypeChoice(){
        return TYPE_CHOICE;
    }



    /**
     * Callbacks for image taps and long presses; the checkbox is passed only to taps.
     */
    public interface OnClickListenerPhoto{
        void onClickPhoto(CheckBox cb,int position);
        void onLongClickPhoto(int position);
    }
}
