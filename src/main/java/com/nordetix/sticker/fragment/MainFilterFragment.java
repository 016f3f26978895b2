/*
 * Shows a two-column grid of sticker plugins loaded from a server, plus a floating action menu
 * that opens the local image picker in one of three modes. afterCreate binds the views, wires the
 * listeners, starts the refresh spinner and calls getStickerPlugin. That request fills the adapter
 * and caches the parsed bean; if it fails, the last cached bean is shown instead. Tapping a plugin
 * opens StickerPreviewActivity for a result, and a matching result code makes the host
 * MainPicActivity show an ad. While the menu is open, grid touches and item clicks only close it.
 */
package com.nordetix.sticker.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.orhanobut.logger.Logger;
import com.nordetix.facesnap.MainPicActivity;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.bean.netbean.CommonPluginBean;
import com.nordetix.facesnap.imagespick.LocalImagesPickActivity;
import com.nordetix.facesnap.imagespick.MyApplication;
import com.nordetix.facesnap.net.HttpCallBack;
import com.nordetix.facesnap.net.HttpPicGrid;
import com.nordetix.facesnap.utils.EventUtil;
import com.nordetix.sticker.activity.StickerPreviewActivity;
import com.nordetix.sticker.adapter.MainFilterAdapterRv;
import com.nordetix.sticker.baseadapter.BaseRecyclerAdapter;
import com.nordetix.sticker.bean.StickerTemplateBean;

import java.util.ArrayList;
import java.util.List;

public class MainFilterFragment extends BaseFragmentFresh implements
        View.OnClickListener {
    /**
    * 贴纸点击弹出广告的标志id
    */
    public static int CODE_STICKER_PRE_AD = 666;
    /**
     * 贴纸详情页弹出广告，返回标志id
     */
    public static int CODE_RESULT_AD = 888;
    private RecyclerView mListRv;
    FloatingActionButton mFabGrid;
    FloatingActionButton mFabFree;
    FloatingActionButton mFabSingle;
    /**
     * The open state of this menu decides whether grid touches and item clicks do their normal
     * work or only collapse the menu.
     */
    FloatingActionMenu mFamenu;
    private MainFilterAdapterRv mAdapterRv;
    /**
     * Cleared and refilled by initData with ten template beans, one per URL array below; the
     * adapter is built on mStickerDatas, not on this list.
     */
    private List<StickerTemplateBean> mDataTest = new ArrayList<>();
    /**
     * Starts empty and is handed to the adapter at construction; fetched plugins later arrive
     * through upDateDatas.
     */
    private List<CommonPluginBean.PluginBean> mStickerDatas = new ArrayList<>();

    /**
     * Attaches an empty argument Bundle so getArguments() is non-null when onCreate runs.
     */
    public static MainFilterFragment newInstance() {
        MainFilterFragment fragment = new MainFilterFragment();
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_filter;
    }

    /**
     * Each category array holds five image URLs and is passed whole to one StickerTemplateBean in
     * initData.
     */
    String[] food = new String[]{"http://images.stickerhost.example/picgrid/food/1.jpg",
            "http://images.stickerhost.example/picgrid/food/2.jpg",
            "http://images.stickerhost.example/picgrid/food/3.jpg",
            "http://images.stickerhost.example/picgrid/food/4.jpg",
            "http://images.stickerhost.example/picgrid/food/5.jpg",};
    String[] zombie = new String[]{"http://images.stickerhost.example/picgrid/corpse/1.jpg",
            "http://images.stickerhost.example/picgrid/corpse/2.jpg",
            "http://images.stickerhost.example/picgrid/corpse/3.jpg",
            "http://images.stickerhost.example/picgrid/corpse/4.jpg",
            "http://images.stickerhost.example/picgrid/corpse/5.jpg",};
    String[] father = new String[]{"http://images.stickerhost.example/picgrid/father/1.jpg",
            "http://images.stickerhost.example/picgrid/father/2.jpg",
            "http://images.stickerhost.example/picgrid/father/3.jpg",
            "http://images.stickerhost.example/picgrid/father/4.jpg",
            "http://images.stickerhost.example/picgrid/father/5.jpg",};

    String[] children = new String[]{"http://images.stickerhost.example/520/children/Children_a.jpg",
            "http://images.stickerhost.example/520/children/Children_b.jpg",
            "http://images.stickerhost.example/520/children/Children_c.jpg",
            "http://images.stickerhost.example/520/children/Children_d.jpg",
            "http://images.stickerhost.example/520/children/Children_e.jpg",};
    String[] music = new String[]{"http://images.stickerhost.example/520/music/music_a.jpg",
            "http://images.stickerhost.example/520/music/music_b.jpg",
            "http://images.stickerhost.example/520/music/music_c.jpg",
            "http://images.stickerhost.example/520/music/music_d.jpg",
            "http://images.stickerhost.example/520/music/music_e.jpg",};
    String[] euro = new String[]{"http://images.stickerhost.example/520/Euro/Euro_a.jpg",
            "http://images.stickerhost.example/520/Euro/Euro_b.jpg",
            "http://images.stickerhost.example/520/Euro/Euro_c.jpg",
            "http://images.stickerhost.example/520/Euro/Euro_d.jpg",
            "http://images.stickerhost.example/520/Euro/Euro_e.jpg",};

    String[] rio = new String[]{"http://images.stickerhost.example/picgrid/rio/1.jpg",
            "http://images.stickerhost.example/picgrid/rio/2.jpg",
            "http://images.stickerhost.example/picgrid/rio/3.jpg",
            "http://images.stickerhost.example/picgrid/rio/4.jpg",
            "http://images.stickerhost.example/picgrid/rio/5.jpg",};
    String[] dragon = new String[]{"http://images.stickerhost.example/picgrid/55/1.jpg",
            "http://images.stickerhost.example/picgrid/55/2.jpg",
            "http://images.stickerhost.example/picgrid/55/3.jpg",
            "http://images.stickerhost.example/picgrid/55/4.jpg",
            "http://images.stickerhost.example/picgrid/55/5.jpg",};
    String[] marine = new String[]{"http://images.stickerhost.example/520/sea/Japan_a.png",
            "http://images.stickerhost.example/520/sea/Japan_b.png",
            "http://images.stickerhost.example/520/sea/Japan_c.png",
            "http://images.stickerhost.example/520/sea/Japan_d.png",
            "http://images.stickerhost.example/520/sea/Japan_e.png",};
    String[] usa = new String[]{"http://images.stickerhost.example/picgrid/election/1.jpg",
            "http://images.stickerhost.example/picgrid/election/2.jpg",
            "http://images.stickerhost.example/picgrid/election/3.jpg",
            "http://images.stickerhost.example/picgrid/election/4.jpg",
            "http://images.stickerhost.example/picgrid/election/5.jpg",};

    /**
     * The steps run in a fixed order: template data, view lookups, listeners, grid adapter, then
     * the first fetch. mRootView and mSwipeLayout are not declared here, so the base fragment must
     * have set them before this runs.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initData(getActivity());
        mListRv = (RecyclerView) mRootView.findViewById(R.id.id_main_filter_grid);
        mFamenu = (FloatingActionMenu) mRootView.findViewById(R.id.main_fab_menu);
        mFabGrid = (FloatingActionButton) mRootView.findViewById(R.id.id_fab__grid);
        mFabFree = (FloatingActionButton) mRootView.findViewById(R.id.id_fab__scrap);
        mFabSingle = (FloatingActionButton) mRootView.findViewById(R.id.id_fab__single);
        mFabGrid.setOnClickListener(this);
        mFabFree.setOnClickListener(this);
        mFabSingle.setOnClickListener(this);

        // Only logs the menu state; taps on items go through the adapter's item listener instead.
        mListRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.w("setOnClickListener==" + mFamenu.isOpened());
            }
        });
        // Returning true consumes the touch, so an open menu closes without the grid also
        // receiving the event; returning false passes the touch on as usual.
        mListRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.w("mListRv onTouch==" + mFamenu.isOpened());
                if (mFamenu.isOpened()) {
                    mFamenu.toggle(false);
                    return true;
                }
                return false;
            }
        });


        // Two columns; the adapter starts on the empty mStickerDatas list and fills once the
        // request answers.
        mListRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mAdapterRv = new MainFilterAdapterRv(getActivity(), mStickerDatas);
        mListRv.setAdapter(mAdapterRv);

        // Only PluginBean items react, and any other data is ignored. The click is logged as an
        // event first, then it either closes an open menu or opens the preview, so one tap never
        // does both.
        mAdapterRv.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                if (data instanceof CommonPluginBean.PluginBean){
                    final CommonPluginBean.PluginBean plugin = (CommonPluginBean.PluginBean) data;
                    EventUtil.stickerEvent.stickerClicked(getActivity(), plugin.getName());
                    if (mFamenu.isOpened()) {
                        mFamenu.toggle(false);
                    } else {

                        Logger.v("点击位置==" + position + "=filterCateogry==" + plugin.toString());

                        startStickerPreviewActivity(plugin);
                        // Placed right after the launch so the custom enter and exit animations
                        // replace the default transition.
                        getActivity().overridePendingTransition(R.anim.main_more_in, R.anim.main_more_out);

                    }
                }

            }
        });
        // Posted to the swipe layout's queue so the spinner is switched on after the current setup
        // pass instead of in the middle of it.
        mSwipeLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeLayout.setRefreshing(true);
            }
        });
        // First load; later loads come from onRefreshEvent.
        getStickerPlugin();
    }

    /**
     * Requests the sticker plugin list on first setup and on every pull-to-refresh. A parsed body
     * replaces the adapter data and is stored in the application cache under
     * MainPicActivity.TAG_STICKER. A failure reads that same cache key, so the grid shows the last
     * good list, or stays unchanged if nothing is cached.
     */
    public void getStickerPlugin() {
        HttpPicGrid.getInstance().getCommonPluginList(HttpPicGrid.CLASS_ID_STICKER, HttpPicGrid.TYPE_STICKER, new HttpCallBack() {
            @Override
            public void success(String response) {
                // A body that does not parse as CommonPluginBean, or an empty one, is handled as a
                // failure: the spinner stops and the cached list is shown.
                CommonPluginBean commonPluginBean;
                try {
                    commonPluginBean = new Gson().fromJson(response, CommonPluginBean.class);
                } catch (JsonParseException e) {
                    falied(e);
                    return;
                }
                if (commonPluginBean == null) {
                    falied(new JsonParseException("empty body"));
                    return;
                }
                Logger.e(commonPluginBean.toString());
                // The cache is written only after a successful parse, so a bad response never
                // overwrites the last good list.
                mAdapterRv.upDateDatas(commonPluginBean.getList());
                MyApplication.getInstance().cacheHelper.put(MainPicActivity.TAG_STICKER, commonPluginBean);

                // The spinner stops only after the adapter and cache are updated; post runs the
                // call on the view's UI thread.
                mSwipeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void falied(Exception e) {
                mSwipeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeLayout.setRefreshing(false);
                    }
                });
                CommonPluginBean commonPluginBean = (CommonPluginBean) MyApplication.getInstance().cacheHelper.getAsSerializable(MainPicActivity.TAG_STICKER);
                if (commonPluginBean != null) {
                    // Runs only when a cached bean exists; otherwise the adapter keeps whatever it
                    // already shows.
                    mAdapterRv.upDateDatas(commonPluginBean.getList());
                }
            }
        });
    }

    /**
     * Launches with request code CODE_STICKER_PRE_AD so onActivityResult can tell this return
     * apart from other activity results.
     */
    public void startStickerPreviewActivity(CommonPluginBean.PluginBean plugin) {
        Intent intent = new Intent(getActivity(), StickerPreviewActivity.class);
        intent.putExtra(StickerPreviewActivity.KEY_STICKER, plugin);
        startActivityForResult(intent, CODE_STICKER_PRE_AD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.e(requestCode + "广告要来了" + resultCode);
        // Both codes must match. For example, request 666 with result 888 triggers the ad, while
        // request 666 with any other result only logs.
        if (requestCode == CODE_STICKER_PRE_AD && resultCode == CODE_RESULT_AD) {
            MainPicActivity mainActivity = (MainPicActivity) getActivity();
            // Clears the static unlock flag and the activity's ad-shown flag, then asks the
            // activity to show the ad with false. The casts assume the host is MainPicActivity and
            // throw ClassCastException otherwise.
            MainPicActivity.isNeedUnLock = false;
            ((MainPicActivity) getActivity()).isAppodealAdshow = false;
            ((MainPicActivity) getActivity()).showAppodealAd(false);
        }
    }

    @Override
    protected void onRefreshEvent() {
        getStickerPlugin();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Rebuilds mDataTest from the arrays and redraws only once afterCreate has created the
     * adapter; before that, only the list is refilled.
     */
    public void updataData(Context context) {
        initData(context);
        if (mAdapterRv != null) {
            mAdapterRv.notifyDataSetChanged();
        }
    }

    /**
     * Each button opens LocalImagesPickActivity with its mode carried in the Intent type: "more"
     * for grid, "free" for scrap, "one" for single. Each also logs its own home event and applies
     * its own transition.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_fab__grid:
                Intent intentTemplate = new Intent(getActivity(),LocalImagesPickActivity.class);
                intentTemplate.setType("more");
                startActivity(intentTemplate);
                EventUtil.Home.home_grid(getActivity());
                getActivity().overridePendingTransition(R.anim.main_template_in, R.anim.main_template_out);
                break;
            case R.id.id_fab__scrap:
                Intent intent = new Intent(getActivity(), LocalImagesPickActivity.class);
                intent.setType("free");
                startActivity(intent);
                EventUtil.Home.home_scrapbbook(getActivity());
                getActivity().overridePendingTransition(R.anim.main_free_in, R.anim.main_free_out);
                break;
            case R.id.id_fab__single:
                Logger.e("break", "MainFilterFragment single");
                Intent intentSingle = new Intent(getActivity(), LocalImagesPickActivity.class);
                intentSingle.setType("one");
                startActivity(intentSingle);
                EventUtil.Home.home_singleeditor(getActivity());
                getActivity().overridePendingTransition(R.anim.main_single_in, R.anim.main_single_out);
                break;
        }
        // Runs after every click, including ids not matched above, so the menu collapses whenever
        // any of its buttons is used.
        mFamenu.toggle(false);
    }

    /**
     * Clearing first stops repeated calls from piling up entries. After any call the list holds
     * exactly ten beans, each with a null third argument, one URL array, the same crop icon and an
     * empty final string.
     */
    private void initData(Context context) {
        mDataTest.clear();

        mDataTest.add(new StickerTemplateBean("com.nordetix.stickerplugin.cate", "Cate Delicious Food", null, food, R.drawable.ic_action_crop, ""));
        mDataTest.add(new StickerTemplateBean("com.nordetix.stickerplugin.zombie", "Zombie Ghost Blood", null, zombie, R.drawable.ic_action_crop, ""));
        mDataTest.add(new StickerTemplateBean("com.nordetix.stickerplugin.father", "Father's Day", null, father, R.drawable.ic_action_crop, ""));
        mDataTest.add(new StickerTemplateBean("com.nordetix.stickerplugin.children", "Happy Children's Day", null, children, R.drawable.ic_action_crop, ""));
        mDataTest.add(new StickerTemplateBean("com.nordetix.stickerplugin.music", "Music Festival Rock", null, music, R.drawable.ic_action_crop, ""));
        mDataTest.add(new StickerTemplateBean("com.nordetix.stickerplugin.euro", "Euro 2016 Soccer", null, euro, R.drawable.ic_action_crop, ""));
        mDataTest.add(new StickerTemplateBean("com.nordetix.stickerplugin.rio", "Rio 2016 Sports", null, rio, R.drawable.ic_action_crop, ""));
        mDataTest.add(new StickerTemplateBean("com.nordetix.stickerplugin.dragon", "Dragon Boat Festival", null, dragon, R.drawable.ic_action_crop, ""));
        mDataTest.add(new StickerTemplateBean("com.nordetix.stickerplugin.marine", "Marine Day Sea Festival", null, marine, R.drawable.ic_action_crop, ""));
        mDataTest.add(new StickerTemplateBean("com.nordetix.stickerplugin.usa", "USA President Election", null, usa, R.drawable.ic_action_crop, ""));
    }
}
