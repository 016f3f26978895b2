/*
 * Shows a horizontal row of eight adjustment icons and turns a tap on one into a call on the
 * hosting activity's AdjustClickListener. The icon at list position N is ADJUST_TOOL[N], and
 * onItemClick maps the same position to one of the eight listener methods, so the array order and
 * the position checks must change together. The listener is captured in onAttach, which the
 * fragment lifecycle runs before onCreateView builds the list.
 */
package com.nordetix.facesnap.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.constants.Constants;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

public class AdjustFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private View mView;
    private Context mContext;

    /**
     * Callbacks the host activity implements; each receives the step amount that onItemClick picks
     * for the tapped icon.
     */
    public interface AdjustClickListener{
        void setPlusListener(float plus);
        void setReduceListener(float reduce);
        void setLeftListener(float left);
        void setRightListener(float right);

        void setDirectionUpListener(float up);
        void setDirectionDownListener(float down);
        void setDirectionLeftListener(float left);
        void setDirectionRightListener(float right);

    }

    /**
     * Icon resources in display order; indexes 0 to 7 match the branches in onItemClick, and the
     * array length sets the adapter's item count.
     */
    private static final int[] ADJUST_TOOL = {
            R.drawable.plus,
            R.drawable.reduce,
            R.drawable.left,
            R.drawable.right,

            R.drawable.direction_up,
            R.drawable.direction_down,
            R.drawable.direction_left,
            R.drawable.direction_right,

    };

    /**
     * Stays null when the host activity does not implement AdjustClickListener.
     */
    private AdjustClickListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_adjust,container,false);
        // Kept so the adapter can inflate item views from this context.
        mContext = getActivity();
        initViews();
        return mView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast happens only when the activity implements the interface, so a host without it
        // causes no ClassCastException here.
        if(activity instanceof AdjustClickListener){
            mListener = (AdjustClickListener) activity;
        }
    }

    private void initViews(){
        HListView mHv = (HListView) mView.findViewById(R.id.hlv_adjust);
        mHv.setSelector(R.drawable.com_nordetix_sticker_item_selector);
        // Single choice mode keeps at most one icon checked at a time.
        mHv.setChoiceMode(HListView.CHOICE_MODE_SINGLE);
        mHv.setAdapter(new AdjustAdapter());
        mHv.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Example: the third icon (position 2) sends -5.0F to setLeftListener and the fourth sends
        // 5.0F to setRightListener; positions 4 to 7 each send 5.0F, with the direction given only
        // by which method is called. Any other position does nothing.
        if(position==0){
            mListener.setPlusListener(Constants.EXPANSION_STEP);
        }else if(position==1){
            mListener.setReduceListener(Constants.REDUCTION_STEP);
        }else if(position==2){
            mListener.setLeftListener(-5.0F);
        }else if(position==3){
            mListener.setRightListener(5.0F);
        }else if(position==4){
            mListener.setDirectionUpListener(5.0F);
        }else if(position==5){
            mListener.setDirectionDownListener(5.0F);
        }else if(position==6){
            mListener.setDirectionLeftListener(5.0F);
        }else if(position==7){
            mListener.setDirectionRightListener(5.0F);
        }
    }

    private class AdjustAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return ADJUST_TOOL.length;
        }

        @Override
        public Object getItem(int position) {
            return ADJUST_TOOL[position];
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0; the click handler goes by position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused and only their image is replaced, so a reused view shows
            // the icon for its new position.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adjust_item,null);
            }
            ImageView iv = (ImageView) convertView.findViewById(R.id.iv_adjust_item);
            iv.setImageResource(ADJUST_TOOL[position]);
            return convertView;
        }
    }

}
