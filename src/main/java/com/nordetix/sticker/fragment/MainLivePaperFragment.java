/*
 * Shows a vertical list of live-wallpaper entries, each with a preview image, a name and colours
 * given by the server; tapping an entry searches for its package in Google Play. On setup the list
 * is first filled from the application cache under MainPicActivity.TAG_LIVE_PAPER, and only an
 * empty result leads to a spinner and a network fetch. A parsed response replaces the list,
 * redraws it and rewrites the cache; any successful response also disables further
 * pull-to-refresh.
 */
package com.nordetix.sticker.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nordetix.facesnap.MainPicActivity;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.bean.netbean.LiveHDPaperBean;
import com.nordetix.facesnap.imagespick.MyApplication;
import com.nordetix.facesnap.manager.ImageLoaderHelper;
import com.nordetix.facesnap.net.HttpCallBack;
import com.nordetix.facesnap.net.OkHttpMethod;
import com.nordetix.facesnap.utils.EventUtil;
import com.nordetix.moreapp.util.RCAppUtils;
import com.nordetix.sticker.baseadapter.ViewHolder;
import com.nordetix.sticker.baseadapter.recyclerview.CommonAdapterRv;

import java.util.ArrayList;
import java.util.List;

public class MainLivePaperFragment extends BaseFragmentFresh {


    private RecyclerView mList;

    private CommonAdapterRv mAdapter;

    /**
     * One list shared by the cache load, the network load and the adapter. It is cleared and
     * refilled in place, so the adapter keeps the same reference.
     */
    private List<LiveHDPaperBean.ListBean> mDataTest = new ArrayList<>();

    public static MainLivePaperFragment newInstance() {
        MainLivePaperFragment fragment = new MainLivePaperFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_live_paper;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mList = (RecyclerView) mRootView.findViewById(R.id.id_main_live_pager_list);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Filled before the adapter is built so cached entries appear on the first draw.
        updateListFromCache();
        mList.setAdapter(mAdapter = new CommonAdapterRv<LiveHDPaperBean.ListBean>(getActivity(), R.layout.item_main_live_paper, mDataTest) {

            @Override
            public void convert(ViewHolder holder, final LiveHDPaperBean.ListBean result) {
                ImageView ivBg = holder.getView(R.id.id_main_live_paper_iv_bg);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RCAppUtils.searchAppInGooglePlay(MainLivePaperFragment.this.getActivity(), result.getPackageName());
                    }
                });
                ImageLoaderHelper.getInstance().displayImage(result.getPreviewUrl(), ivBg);
                RelativeLayout layout = holder.getView(R.id.id_main_live_paper_item);
                TextView tv = holder.getView(R.id.id_main_live_paper_tv_name);
                layout.setBackgroundColor(Color.parseColor("#" + result.getBackColor()));
                tv.setTextColor(Color.parseColor("#" + result.getFontColor()));

                // The whole row and the image both open the Play search, but only a tap on the
                // image also logs the wallpaper event.
                holder.setOnClickListener(R.id.id_main_live_paper_iv_bg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        EventUtil.event(MainLivePaperFragment.this.getContext(), "LiveWallpaper", "Home_Wallpaper_Total");
                        RCAppUtils.searchAppInGooglePlay(MainLivePaperFragment.this.getActivity(), result.getPackageName());
                    }
                });
                holder.setText(R.id.id_main_live_paper_tv_name, result.getAppDesc());
            }
        });
        // The fetch runs only when the cache gave nothing; a cached list is shown with no request
        // until the user pulls to refresh.
        if (mDataTest != null && mDataTest.size() == 0) {
            mSwipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeLayout.setRefreshing(true);
                }
            });
            initDataLivePaper();
        }
    }

    /**
     * Leaves mDataTest unchanged when the activity is detached, the cache helper is null, or no
     * bean or list is cached.
     */
    private void updateListFromCache() {
        if (getActivity() != null && ((MyApplication) getActivity().getApplication()).cacheHelper != null) {
            LiveHDPaperBean livePaperBean = (LiveHDPaperBean) ((MyApplication) getActivity().getApplication()).cacheHelper.getAsSerializable(MainPicActivity.TAG_LIVE_PAPER);
            if (livePaperBean != null && livePaperBean.getList() != null) {
                mDataTest.clear();
                for (LiveHDPaperBean.ListBean listBean : livePaperBean.getList()) {
                    mDataTest.add(listBean);
                }
            }
        }

    }


    @Override
    protected void onRefreshEvent() {
        initDataLivePaper();
    }


    public void initDataLivePaper() {

        OkHttpMethod.getInstance().getLivePaper(OkHttpMethod.URL_LIVE_PAPER, new HttpCallBack() {
            @Override
            public void success(String response) {
                // Runs on every success callback, even if parsing then fails, so the spinner stops
                // and pull-to-refresh is switched off.
                mSwipeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeLayout.setRefreshing(false);
                        mSwipeLayout.setEnabled(false);
                    }
                });
                if (response != null) {
                    LiveHDPaperBean livePaperBean = null;
                    // A parse error leaves livePaperBean null, so the current list and cache stay
                    // as they were.
                    try {
                        livePaperBean = new Gson().fromJson(response, LiveHDPaperBean.class);
                    } catch (IllegalStateException | JsonSyntaxException e) {

                    }

                    if (livePaperBean != null && livePaperBean.getList() != null) {
                        mDataTest.clear();
                        for (LiveHDPaperBean.ListBean listBean : livePaperBean.getList()) {
                            mDataTest.add(listBean);
                        }
                        mAdapter.notifyDataSetChanged();
                        if (MyApplication.getInstance().cacheHelper != null) {
                            MyApplication.getInstance().cacheHelper.put(MainPicActivity.TAG_LIVE_PAPER, livePaperBean);
                        }

                    }
                }

            }

            @Override
            public void falied(Exception e) {
                // Unlike success, this leaves the swipe layout enabled, so the user can pull again
                // to retry.
                mSwipeLayout.setRefreshing(false);
            }
        });
    }
}
