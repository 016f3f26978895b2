/*
 * Shows sticker categories in a two-column grid that can be pulled to refresh or pushed to load
 * more. Refresh and load-more both go through loadCategories, which posts a page request on a
 * worker thread, parses the reply, adds two built-in categories and saves the result to
 * DatabaseHelper. The worker then messages mHandler, whose handler re-reads the database through
 * fillDataToView and clears the swipe indicators. minId and categorySaveTime are shared by
 * onRefresh, the worker thread and the parser. A receiver registered in onCreateView and
 * unregistered in onDestroyView turns download broadcasts into list redraws or toasts.
 */
package com.nordetix.facesnap.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nordetix.ad.utils.LogUtil;
import com.nordetix.apps.log.RCAppUtilsV2;
import com.nordetix.facesnap.MainPicActivity;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.fragment.inf.MyItemClickListener;
import com.nordetix.facesnap.utils.DensityUtil;
import com.nordetix.facesnap.utils.DialogUtil;
import com.nordetix.facesnap.utils.EventUtil;
import com.nordetix.facesnap.utils.SharePrefUtil;
import com.nordetix.moreapp.util.DoPost;
import com.nordetix.opengl.bean.Category;
import com.nordetix.opengl.bean.Sticker;
import com.nordetix.wallpaperrc.db.DatabaseHelper;
import com.nordetix.wallpaperrc.db.activitys.PreviewCategoryActivity;
import com.nordetix.wallpaperrc.db.manager.LockManager;
import com.nordetix.wallpaperrc.db.service.DownloadService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener, OnRefreshListener {
    /**
     * Broadcast actions that MyReceiver listens for; they are public so that senders can build
     * matching intents.
     */
    public static final String ACTION_DOWNLOAD_UPDATE_PROGRESS = "action_download_update_progress";
    public static final String ACTION_DOWNLOAD_SUCCESS = "action_download_success";
    public static final String ACTION_DOWNLOAD_FAILED = "action_download_failed";

    /**
     * SharePref key for the last version code seen; an installed version above it forces a network
     * load.
     */
    private static final String KEY_VERSION_CODE = "key_version_code";
    /**
     * SharePref key for when the server last answered with a success status; it is written only by
     * parserCategories.
     */
    private static final String KEY_LAST_LOAD_TIME = "key_last_load_time";
    /**
     * Reuse window for the cached categories, 60 000 ms.
     */
    private static final long LOAD_INTERVAL = 60 * 1000;
    /**
     * SharePref key that limits the download prompt in fillDataToView to once per 24 hours.
     */
    public static final String KEY_LAST_DOWNLOAD_PROMPT_TIME = "key_last_download_prompt_time";
    private static final String TAG = "CategoryFragment";
    /**
     * Set to the current time on each refresh and decremented once per parsed network category, so
     * categories get descending values T, T-1, T-2 in server order.
     */
    private long categorySaveTime;
    private MyReceiver receiver;
    private Dialog mProgressDialog;

    private RecyclerView gvCategory;
    private MyAdapter adapter;

    private Context mContext;
    /**
     * Built once in onCreateView and shared by every view holder, so all grid cells get the same
     * size.
     */
    private RelativeLayout.LayoutParams lpPic;
    private RelativeLayout.LayoutParams lpName;
    private RelativeLayout.LayoutParams lpProgress;
    private boolean isFromPhoto;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Static, so every instance shares it; newInstance overwrites it on each call.
     */
    private static boolean isMyFromPhto = false;
    /**
     * Paging cursor sent to the server; onRefresh resets it to 0, and a successful reply replaces
     * it with the server's minId.
     */
    private int minId = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * The arguments bundle is left empty; the flag goes into the static field, not into the
     * arguments.
     */
    public static CategoryFragment newInstance(boolean isFromPhoto) {
        Log.e("break", "newInstance");
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        isMyFromPhto = isFromPhoto;

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.i(TAG, "CategoryFragment：onCreateView");
        // Inflated with a null parent, so the root layout's own params are not applied against a
        // container.
        View root = View.inflate(mContext, R.layout.fragment_category, null);
        int windowWidth = DensityUtil.getWindowWidth(mContext);
        int spacing = getResources().getDimensionPixelSize(R.dimen.grid_item_spaceing);
        // Three gaps (left, middle, right) are taken from the window width and the rest is halved.
        // With a 1080 px window and 12 px spacing: (1080 - 36) / 2 = 522 px wide, name height 522
        // * 100 / 510 = 102, picture height 522 * 800 / 600 = 696, progress height 696 - 102 =
        // 594.
        int itemWidth = (windowWidth - spacing * 3) / 2;
        int nameHeight = (int) (itemWidth * (100f / 510));
        int picHeight = (int) (itemWidth * 800 / 600f);
        lpPic = new RelativeLayout.LayoutParams(itemWidth, picHeight);
        lpProgress = new RelativeLayout.LayoutParams(itemWidth, picHeight - nameHeight);
        lpName = new RelativeLayout.LayoutParams(itemWidth, nameHeight);

        // The name label sits at the bottom of the cell over the picture; the progress area fills
        // the part above the label.
        lpName.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpProgress.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        swipeToLoadLayout = (SwipeToLoadLayout) root.findViewById(R.id.swipeToLoadLayout);
        gvCategory = (RecyclerView) root.findViewById(R.id.swipe_target);
        gvCategory.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        int space = getResources().getDimensionPixelSize(R.dimen.staggered_image_spaceing);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        SpacesItemDecoration decoration = new SpacesItemDecoration(space);
        gvCategory.addItemDecoration(decoration);
        gvCategory.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_DOWNLOAD_UPDATE_PROGRESS);
        filter.addAction(ACTION_DOWNLOAD_SUCCESS);
        filter.addAction(ACTION_DOWNLOAD_FAILED);
        // Registered on the activity context. The matching unregister is in onDestroyView, so each
        // created view registers exactly once.
        mContext.registerReceiver(receiver, filter);
        return root;
    }

    /**
     * One onRefresh() method meets both refresh listener interfaces, since they share the same
     * signature. Resetting minId to 0 makes the request start from the first page.
     */
    public void onRefresh() {
        Log.e("CategoryFragment", "onRefresh");
        Log.e("CategoryFragment", "minId=" + minId);
        categorySaveTime = System.currentTimeMillis();

        minId = 0;

        loadCategories(true, false);
    }

    private void refreshStatus(boolean isOpen) {
        Log.e("break", "refreshStatus" + isOpen);
    }

    /**
     * minId is kept from the previous reply, so this asks for the page after the last one loaded.
     */
    @Override
    public void onLoadMore() {
        loadCategories(true, true);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Posted to the layout's queue, so the refresh state is set only after the view is
        // attached and laid out.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the hosting activity's intent, not from the fragment arguments.
        isFromPhoto = getActivity().getIntent().getBooleanExtra(MainPicActivity.KEY_IS_FROM_SAVE, false);
        LogUtil.i(TAG, "CategoryFragment：onActivityCreated" + isFromPhoto);
        LogUtil.i(TAG, "CategoryFragment：onCreate");
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.i(TAG, "CategoryFragment：onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.i(TAG, "CategoryFragment：onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i(TAG, "CategoryFragment：onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG, "CategoryFragment：onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registerReceiver call in onCreateView.
        mContext.unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "CategoryFragment：onDestroy");
    }

    /**
     * Returns the versionCode of this app's own package, as PackageManager reports it.
     */
    private int getVersionCode() {
        PackageInfo info = null;
        PackageManager manager = getActivity().getPackageManager();
        try {
            info = manager.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return info.versionCode;
    }

    /**
     * If isRefresh is false, the app version has not risen and the last successful load is under
     * LOAD_INTERVAL old, the database copy is shown without a request. onRefresh and onLoadMore
     * both pass true, so they always take the network branch.
     */
    private void loadCategories(final boolean isRefresh, final boolean isloadmore) {
        Log.e("break", "loadCategories" + isRefresh);
        boolean isUpdata = false;
        int versionCode = getVersionCode();
        // The stored code is raised right away, so only the first load after an upgrade counts as
        // an update. For example, stored 5 and installed 6 stores 6 and sets isUpdata.
        if (versionCode > SharePrefUtil.getInt(getActivity(), KEY_VERSION_CODE)) {
            SharePrefUtil.setInt(getActivity(), KEY_VERSION_CODE, versionCode);
            isUpdata = true;
        }
        if (!isRefresh && !isUpdata && System.currentTimeMillis() - SharePrefUtil.getLong(mContext, KEY_LAST_LOAD_TIME) < LOAD_INTERVAL) {
            LogUtil.i(TAG, "loadCategories:无需重新下载");
            fillDataToView(isloadmore);
        } else {
            LogUtil.i(TAG, "loadCategories:需要重新下载");
            new Thread() {
                @Override
                public void run() {
                    // Filled by parserCategories. If the request or parsing throws, the list keeps
                    // whatever was added before the exception, and the built-in categories below
                    // are still appended and saved.
                    final ArrayList<Category> categories = new ArrayList<Category>();
                    try {
                        final JSONObject json = new JSONObject();
                        json.put("appId", RCAppUtilsV2.getRCAdId(mContext));
                        json.put("lang", RCAppUtilsV2.getLanguage());
                        json.put("country", RCAppUtilsV2.getCountry());
                        json.put("minId", minId);
                        // Page size requested per call.
                        json.put("count", 10);

                        final String result = DoPost.doPost("http://wallpaper.example/StickerWeb/wallpaper/getDiyStickerV3.do", json.toString());
                        LogUtil.i(TAG, "request:" + json.toString() + "request url=http://wallpaper.example/StickerWeb/wallpaper/getDiyStickerV3.do");
                        LogUtil.i(TAG, "result:" + result);
                        Log.e("break", "获取贴纸的接口返回的数据为：" + result);
                        parserCategories(result, categories);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Two built-in categories are appended after the network ones. Their preview
                    // values are drawable names and their draw configs are asset paths. The
                    // second-to-last constructor argument, 0 here and 1 in parserCategories, is
                    // the value onBindViewHolder reads through isFromNet().
                    ArrayList<Sticker> eyeStickers = new ArrayList<Sticker>();
                    Sticker eyeSticker1 = new Sticker(1001, 10001, 10001, 1, "sticker_pre_4_1", 0, "sticker/local_sticker_draw_4_1.cfg");
                    Sticker eyeSticker2 = new Sticker(1001, 10002, 10002, 1, "sticker_pre_4_2", 0, "sticker/local_sticker_draw_4_2.cfg");
                    eyeStickers.add(eyeSticker1);
                    eyeStickers.add(eyeSticker2);
                    int eyeId = 1001;
                    Category localCategory1 = new Category(eyeId, eyeId, "eye", "category_icon_4", "sticker_gif_bg_4", "sticker_gif_4_1", "", "",
                            eyeStickers, 0, 1);
                    categories.add(localCategory1);

                    ArrayList<Sticker> tearStickers = new ArrayList<Sticker>();
                    Sticker tearSticker1 = new Sticker(1002, 10003, 10001, 1, "sticker_pre_5_1", 0, "sticker/local_sticker_draw_5_1.cfg");
                    Sticker tearSticker2 = new Sticker(1002, 10004, 10002, 1, "sticker_pre_5_2", 0, "sticker/local_sticker_draw_5_2.cfg");
                    tearStickers.add(tearSticker1);
                    tearStickers.add(tearSticker2);
                    int tearId = 1002;
                    Category localCategory2 = new Category(tearId, tearId, "Tear", "category_icon_5", "sticker_gif_bg_5", "sticker_gif_5_1", "", "",
                            tearStickers, 0, 1);
                    categories.add(localCategory2);


                    // Both built-in categories are passed to LockManager by name with true.
                    LockManager.Lock.changeLockStatus(mContext, localCategory1.getName(), true);
                    LockManager.Lock.changeLockStatus(mContext, localCategory2.getName(), true);
                    Log.e("CategoryFragment", "eyeStickers的长度为：" + eyeStickers.size());
                    // Saved before the handler is messaged, because fillDataToView reads from the
                    // database, not from this list.
                    DatabaseHelper.getInstance(mContext).saveCategories(categories);

                    // Message 0 tells the handler to update the existing adapter; message 1 tells
                    // it to build a new adapter.
                    if (isloadmore) {
                        mHandler.sendEmptyMessage(0);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }.start();
        }
    }

    /**
     * With isloadmore true the adapter must already exist from an earlier non-load-more fill,
     * because only the else branch creates it. Both branches take their list from the database.
     */
    private void fillDataToView(boolean isloadmore) {
        if (isloadmore) {
            adapter.setData(DatabaseHelper.getInstance(mContext).getCategories());
            adapter.notifyDataSetChanged();
        } else {
            adapter = new MyAdapter(DatabaseHelper.getInstance(mContext).getCategories());
            gvCategory.setAdapter(adapter);
            adapter.setItemClickListener(new MyItemClickListener() {
                @Override
                public void OnItemClick(View v, int position) {
                    Category category = adapter.getCategory(position);
                    EventUtil.event(mContext, "Sticker_Click", "Home_sticker_Total");
                    EventUtil.event(mContext, "Sticker_Click",
                            "Home_sticker_" + category.getName());

                    Intent intent = new Intent(mContext, PreviewCategoryActivity.class);
                    intent.putExtra("key_category", category);
                    startActivity(intent);
                }
            });
        }

        // Dismissed here whatever path led to this fill.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // Status 0 shows a download dialog, limited by the prompt time; status 2 starts
        // DownloadService directly; any other value does neither.
        int downloadStatus = DatabaseHelper.getInstance(mContext).getDownloadStatus();
        Log.e("CategoryFragment", "downloadStatus" + downloadStatus);
        if (downloadStatus == 0) {
            LogUtil.i(TAG, "有需要下载的分类且后台不在下载");
            // 24 * 60 * 60 * 1000 = 86 400 000 ms. The time is stored before the dialog opens, so
            // a dismissed dialog also counts toward the limit.
            if (System.currentTimeMillis() - SharePrefUtil.getLong(mContext, KEY_LAST_DOWNLOAD_PROMPT_TIME) > 24 * 60 * 60 * 1000) {
                SharePrefUtil.setLong(mContext, KEY_LAST_DOWNLOAD_PROMPT_TIME, System.currentTimeMillis());
                DialogUtil.showDownloadDialog(mContext, new DialogUtil.DownloadListener() {
                    @Override
                    public void onDownloadClick() {
                        LogUtil.i(TAG, "onDownloadClick");
                        Intent intent = new Intent(mContext, DownloadService.class);
                        mContext.startService(intent);
                    }
                });
            }

        } else if (downloadStatus == 2) {
            LogUtil.i(TAG, "后台正在下载");
            Intent intent = new Intent(mContext, DownloadService.class);
            mContext.startService(intent);
        }
    }

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * creates the fragment. The worker thread posts here instead of touching views itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.e(TAG, "msg.what=" + msg.what);
            // The worker can finish after the view is gone; without this return, the adapter and
            // layout calls below would run against a destroyed view.
            if (getView() == null) {
                return;
            }
            if (msg.what == 0) {
                fillDataToView(true);
            } else {
                fillDataToView(false);
            }

            // Both indicators are checked, because either gesture may have started this load.
            if (swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);

            }
            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }
        }
    };


    /**
     * Does nothing unless the result is non-empty and stat equals 10000. On success it records the
     * load time and minId before reading the list, so a success with an empty list still counts as
     * a fresh load and moves the cursor.
     */
    private void parserCategories(String result, ArrayList<Category> categories) throws JSONException {
        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optInt("stat") == 10000) {
                SharePrefUtil.setLong(mContext, KEY_LAST_LOAD_TIME, System.currentTimeMillis());
                minId = jsonObject.optInt("minId");
                JSONArray listArray = jsonObject.optJSONArray("list");

                if (listArray != null && listArray.length() > 0) {
                    for (int i = 0; i < listArray.length(); i++) {
                        JSONObject categoryObject = listArray.optJSONObject(i);
                        // The opt getters return 0 or an empty string for missing keys, so partial
                        // records still become categories.
                        int id = categoryObject.optInt("id");
                        String name = categoryObject.optString("name");
                        String preview = categoryObject.optString("preview");
                        String zipUrl = categoryObject.optString("zipUrl");
                        String zipMd5 = categoryObject.optString("zipMd5");
                        String zipSize = categoryObject.optString("zipSize");
                        String bgUrl = categoryObject.optString("bgUrl");
                        String gifUrl = categoryObject.optString("gifUrl");
                        Log.e("break", "获取的gifUrl为：" + gifUrl);
                        int resIndex = categoryObject.optInt("resIndex");
                        JSONArray stickersArray = categoryObject.optJSONArray("stickerList");
                        ArrayList<Sticker> stickers = new ArrayList<Sticker>();
                        // Every sticker in the category gets a distinct saveTime, counting up from
                        // now.
                        long saveTime = System.currentTimeMillis();
                        if (stickersArray != null && stickersArray.length() > 0) {
                            stickers = new ArrayList<>();
                            // Walked from the last array element to the first. With three stickers
                            // and a start value S, the last element gets S, the middle S+1 and the
                            // first S+2.
                            for (int j = stickersArray.length() - 1; j >= 0; j--) {
                                JSONObject stickerObject = stickersArray.optJSONObject(j);
                                int stickerId = stickerObject.optInt("id");
                                String perview = stickerObject.optString("preview");
                                int isLock = stickerObject.optInt("isLock");
                                int resId = stickerObject.optInt("resId");
                                // The draw config name is built from resId, for example resId 7
                                // gives net_sticker_draw_7.cfg.
                                Sticker sticker = new Sticker(id, stickerId, saveTime++, isLock, perview, resId,
                                        "net_sticker_draw_" + resId  + ".cfg");
                                stickers.add(sticker);
                            }
                        }
                        // Post-decrement: the first category gets the refresh time T, the next
                        // gets T-1, and so on. The 1 marks it for the URL branch in
                        // onBindViewHolder.
                        Category category = new Category(id, categorySaveTime--, name, preview, bgUrl, gifUrl, zipUrl, zipMd5,
                                stickers, 1, resIndex);
                        Log.e("CategoryFragment", "从服务器获取的stickers:" + stickers.size());
                        categories.add(category);
                    }
                }
            }
        }
    }

    /**
     * Holds a reference to the list it is given. setData only swaps that reference, so the caller
     * must call notifyDataSetChanged, as fillDataToView does.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {
        private ArrayList<Category> mCategories;
        private LayoutInflater mInflater;
        private MyItemClickListener clickListener;

        public void setItemClickListener(MyItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public Category getCategory(int position) {
            return mCategories.get(position);
        }

        public MyAdapter(ArrayList<Category> categories) {
            mCategories = categories;
            mInflater = LayoutInflater.from(mContext);
        }

        public void setData(ArrayList<Category> categories) {
            mCategories = categories;

        }

        class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private SimpleDraweeView ivPic;
            private TextView tvName;
            private ProgressBar pbProgress;

            public MyViewHolder(View itemView) {
                super(itemView);
            }

            /**
             * Stores the passed listener back into the adapter. onCreateViewHolder passes the
             * adapter's own clickListener, so this rewrites the same value.
             */
            public MyViewHolder(View view, MyItemClickListener clickListener) {
                super(view);
                ivPic = (SimpleDraweeView) view.findViewById(R.id.iv_pic);
                tvName = (TextView) view.findViewById(R.id.tv_name);
                pbProgress = (ProgressBar) view.findViewById(R.id.pb_progress);
                ivPic.setLayoutParams(lpPic);
                ivPic.setBackgroundResource(R.drawable.icon_loading);
                tvName.setLayoutParams(lpName);
                view.setOnClickListener(this);
                MyAdapter.this.clickListener = clickListener;
            }

            @Override
            public void onClick(View v) {
                if (MyAdapter.this.clickListener != null) {
                    // The position is read when the click happens, so clicks after a data change
                    // go to the current index.
                    MyAdapter.this.clickListener.OnItemClick(v, getPosition());
                }
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View contaner = mInflater.inflate(R.layout.item_category, parent, false);
            return new MyViewHolder(contaner, clickListener);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            Category category = mCategories.get(position);
            Uri uri;
            if (category.isFromNet() == 1) {
                uri = Uri.parse(category.getPreview());
            } else {
                String packageName = mContext.getPackageName();
                int resId = mContext.getResources().getIdentifier(category.getPreview(), "drawable", packageName);
                uri = Uri.parse("res://" + packageName + "/" + resId);
            }
            if (category.isFromNet() == 1 && DatabaseHelper.getInstance(mContext).getCategoryDownloadStatus(category.getId()) == 2) {
            }
            holder.ivPic.setImageURI(uri);
            holder.tvName.setText(category.getName());
        }

        @Override
        public int getItemCount() {
            return mCategories.size();
        }
    }

    /**
     * A progress broadcast redraws the whole list through the current adapter; success and failure
     * broadcasts show a toast and leave the list as it is.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ACTION_DOWNLOAD_UPDATE_PROGRESS)) {
                LogUtil.i(TAG, "收到更新进度通知");
                adapter.notifyDataSetChanged();
            } else if (action.equals(ACTION_DOWNLOAD_SUCCESS)) {
                LogUtil.i(TAG, "收到下载成功通知");
                Toast.makeText(mContext, mContext.getString(R.string.download_success), Toast.LENGTH_SHORT).show();
            } else if (action.equals(ACTION_DOWNLOAD_FAILED)) {
                LogUtil.i(TAG, "收到下载失败通知");
                Toast.makeText(mContext, mContext.getString(R.string.download_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Adds the same spacing on both sides of every cell. The first row and the last item get
     * double spacing at the outer edge. With space 8, positions 0 and 1 get top 16, other items
     * get top 8, and adjacent cells are 16 apart horizontally.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            outRect.right = space;
            outRect.left = space;
            int itemCount = state.getItemCount();
            int position = parent.getChildAdapterPosition(view);
            // Positions 0 and 1 are the two cells of the first row in the two-column grid.
            if (position == 0 || position == 1) {
                outRect.top = space * 2;
            } else {
                outRect.top = space;
            }

            // Only the final position gets the extra bottom space. With an even item count, the
            // cell beside it in the last row keeps single spacing.
            if (position == itemCount - 1) {
                outRect.bottom = space * 2;
            } else {
                outRect.bottom = space;
            }
        }
    }


}
