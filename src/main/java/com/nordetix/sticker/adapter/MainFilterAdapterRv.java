/*
 * RecyclerView counterpart of the filter list, binding remote plugin beans to the same item
 * layout. onCreate inflates the layout and wraps it in MyHolder, which looks up its three child
 * views once. onBind sets the name, loads the preview through ImageLoaderHelper from the bean's
 * preview value, and toggles the download marker by install state.
 */
package com.nordetix.sticker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.bean.netbean.CommonPluginBean;
import com.nordetix.facesnap.manager.ImageLoaderHelper;
import com.nordetix.facesnap.sticker.text.SystemUtil;
import com.nordetix.sticker.baseadapter.BaseRecyclerAdapter;

import java.util.List;

public class MainFilterAdapterRv extends BaseRecyclerAdapter<CommonPluginBean.PluginBean>{
    public MainFilterAdapterRv(Context ctx, List<CommonPluginBean.PluginBean> datas) {
        super(ctx,datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View layout= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_filter,parent,false);
        return new MyHolder(layout);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, CommonPluginBean.PluginBean stickerBean) {
        // Only MyHolder instances are bound; any other holder type passed in is left untouched.
        if(viewHolder instanceof MyHolder){
            MyHolder holder=(MyHolder)viewHolder;

            holder.mTvName.setText(stickerBean.getName());
            ImageLoaderHelper.getInstance().displayImage(stickerBean.getPreview(),holder.mIvPreView);
            // Visibility is set in both branches because a recycled holder keeps the previous
            // item's marker state.
            if(SystemUtil.isPackageInstalled(mContext,stickerBean.getPackageName())){
                holder.mIvDown.setVisibility(View.GONE);
            }else{
                holder.mIvDown.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Child views are resolved once here, so binding does no lookups.
     */
    class MyHolder extends Holder{
        ImageView mIvDown;
        ImageView mIvPreView;
        TextView mTvName;
        public MyHolder(View itemView) {
            super(itemView);
            mIvDown=(ImageView)itemView.findViewById(R.id.id_main_filter_iv_down);
            mIvPreView=(ImageView)itemView.findViewById(R.id.id_main_filter_iv_preview);
            mTvName=(TextView)itemView.findViewById(R.id.id_main_filter_tv_name);
        }
    }
}
