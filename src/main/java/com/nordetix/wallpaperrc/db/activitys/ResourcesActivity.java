/*
 * Lists downloadable materials as groups that are always expanded, each a title row above rows of
 * three square thumbnails. init sizes the thumbnails from the screen width, attaches an empty
 * adapter and posts one request. onSuccess parses the JSON reply, hands the group list to the
 * adapter and expands every group. Group taps are consumed, so groups never collapse. Thumbnails
 * load through Universal Image Loader, and a separate helper saves a url to a directory with
 * FinalHttp.
 */
package com.nordetix.wallpaperrc.db.activitys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nordetix.ad.utils.LogUtil;
import com.nordetix.facesnap.R;
import com.nordetix.facesnap.utils.DensityUtil;
import com.nordetix.facesnap.utils.GsonUtil;
import com.nordetix.opengl.bean.request.MaterialRequest;
import com.nordetix.opengl.bean.response.MaterialPreview;
import com.nordetix.opengl.bean.response.MaterialResponse;
import com.nordetix.opengl.bean.response.MaterialsListData;
import com.nordetix.wallpaperrc.db.net.VolleyHelper;
import com.nordetix.wallpaperrc.db.net.VolleyRequestListener;

import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class ResourcesActivity extends BaseActivity implements
		VolleyRequestListener {
	private Context context = this;
	// 请求数据标记
	private final int GETMATERIALSDETAILS_FLAG = 0;
	// 一行显示的图片个数
	private final int column = 3;
	// header
	private Toolbar toolbar;

	private ExpandableListView explist;
	// 承载数据的集合
	private ArrayList<MaterialsListData> materialsList;
	// 适配器
	private ExpandableAdapter expandableAdapter;
	//屏幕宽度
	private int windowWidth;
	//图片项的边长
	private int imageViewLenght;


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.diy_lib_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home id is the up arrow enabled in initActionBar; it finishes the activity, and the
		// event still goes on to the base handler.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Installs the toolbar found in findAllView as the action bar, so it relies on that field
	 * already being set.
	 */
	private void initActionBar() {
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(getString(R.string.diy_title_name));
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is handed to the base class before super.onCreate runs.
		setParentContentView(R.layout.activity_resources);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findAllView() {
		toolbar = (Toolbar)findViewById(R.id.tb_toolbar);
		explist = (ExpandableListView) findViewById(R.id.edit_resources_explist);
	}

	@Override
	protected void init() {
		// The thumbnail side leaves two outer paddings and two gaps for three columns. With a 1080
		// px screen, 24 px padding and 12 px spacing it comes to (1080 - 48 - 24) / 3 = 336 px,
		// rounded down by integer division.
		initActionBar();
		//获取屏幕宽度
		windowWidth = DensityUtil.getWindowWidth(this);
		//left and right padding
		int item_padding = getResources().getDimensionPixelSize(R.dimen.edit_lib_item_padding);
		//item中间间隔
		int item_spacing = getResources().getDimensionPixelSize(R.dimen.edit_lib_item_spacing);
		//计算imageView的边长
		imageViewLenght = (windowWidth - item_padding * 2 - item_spacing * 2) / column;
		// Zero divider height plus transparent drawables for both group and child dividers make
		// the rows sit flush, so the only spacing comes from item margins.
		explist.setDividerHeight(0);
		explist.setDivider(new ColorDrawable(Color.TRANSPARENT));
		explist.setChildDivider(new ColorDrawable(Color.TRANSPARENT));
		// The adapter starts with an empty group list, so nothing is drawn until the reply
		// arrives.
		expandableAdapter = new ExpandableAdapter();
		explist.setAdapter(expandableAdapter);

		// 发起请求第一组的数据
		sendRequest();
	}

	@Override
	protected void setListener() {
		//设为不可点击
		explist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true marks the tap as handled, so the list never collapses or expands
				// a group by tap, and groups stay as expandGroup left them.
				return true;
			}
		});
	}

	/**
	 * Posts one fixed request as JSON, with app id 1, id 0, an empty token, mid 18 and language
	 * en. The reply comes back through onSuccess, onFail or onError, tagged with
	 * GETMATERIALSDETAILS_FLAG.
	 */
	private void sendRequest() {
		String url = "http://api.example/RcStickerWeb//discovery/getMaterialsDetails.do";
		MaterialRequest materialRequest = new MaterialRequest();
		materialRequest.setAppId(1);
		materialRequest.setId(0);
		materialRequest.setToken("");
		materialRequest.setMid(18);
		materialRequest.setLang("en");
		String json = GsonUtil.objectToJson(materialRequest);
		VolleyHelper.Request_Post(context, this, url, json,
				GETMATERIALSDETAILS_FLAG);
	}

	// 展开分组
	private void expandGroup() {
		// Expands every group the adapter holds; an empty list expands nothing.
		if (expandableAdapter.getListSize() > 0)
			for (int i = 0; i < expandableAdapter.getListSize(); i++)
				explist.expandGroup(i);
	}

	/**
	 * Groups are the MaterialsListData entries, and each child is a row of up to three pictures,
	 * not a single picture. getGroup and getChild return null and every id is 0, so the views read
	 * groupList directly.
	 */
	class ExpandableAdapter extends BaseExpandableListAdapter {

		// 承载组对象的集合
		private ArrayList<MaterialsListData> groupList = new ArrayList<MaterialsListData>();

		@Override
		public int getGroupCount() {

			return groupList.size();
		}

		/**
		 * A null list is ignored and the old data kept. Otherwise the list is adopted by
		 * reference, not copied, and the refresh goes through the activity's adapter field, which
		 * is this same adapter.
		 */
		public void setData(ArrayList<MaterialsListData> materialsList) {

			if (materialsList != null) {
				groupList = materialsList;
				expandableAdapter.notifyDataSetChanged();
			}
		}

		public int getListSize() {

			return groupList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {

			// Rounds up to whole rows: 7 pictures give 7 / 3 = 2 with a remainder, so 3 rows,
			// while 6 give exactly 2. A group whose list is null has no rows.
			int count = 0;

			MaterialsListData materialsListData = groupList.get(groupPosition);
			ArrayList<MaterialPreview> list = materialsListData.getList();
			if (list != null) {
				count = list.size();
				if (count % column == 0) {
					count /= column;
				} else {
					count = count / column + 1;
				}
			}
			return count;
		}

		@Override
		public Object getGroup(int groupPosition) {

			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {

			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {

			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {

			return 0;
		}

		@Override
		public boolean hasStableIds() {

			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(context, R.layout.edit_libitem_title,
						null);
			}

			TextView textView = (TextView) convertView
					.findViewById(R.id.tv_m_item_titlename);
			ImageView imageview = (ImageView) convertView
					.findViewById(R.id.iv_lib_download);
			

			// Each bind sets the title from the group's entry, so a reused title row shows the
			// right text.
			MaterialsListData materialsListData = groupList.get(groupPosition);
			textView.setText(materialsListData.getTitle());
			
			//download事件处理
			imageview.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.edit_libitem, null);
			}

			MaterialsListData materialsListData = groupList.get(groupPosition);
			// The list is non-null here, because getChildrenCount gives 0 rows for a null list and
			// no child view is then requested.
			ArrayList<MaterialPreview> list = materialsListData.getList();

			ImageView material_item1 = (ImageView) convertView
					.findViewById(R.id.iv_material_item1);
			ImageView material_item2 = (ImageView) convertView
					.findViewById(R.id.iv_material_item2);
			ImageView material_item3 = (ImageView) convertView
					.findViewById(R.id.iv_material_item3);
			//动态全解出imageview的参数， 并赋值
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageViewLenght, imageViewLenght);
			int item_spacing = getResources().getDimensionPixelSize(R.dimen.edit_lib_item_spacing);
			// The first cell gets its own params with no margin. The second and third share one
			// params object, so the left margin set afterwards applies to both, giving the two
			// gaps the side-length formula allowed for.
			material_item1.setLayoutParams(new LinearLayout.LayoutParams(imageViewLenght, imageViewLenght));
			material_item1.setScaleType(ImageView.ScaleType.CENTER_CROP);
			material_item2.setLayoutParams(layoutParams);
			material_item2.setScaleType(ImageView.ScaleType.CENTER_CROP);
			//item与item之间的间距
			layoutParams.setMargins(item_spacing, 0, 0, 0);
			material_item3.setLayoutParams(layoutParams);
			material_item3.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			// 每一行显示 column 张图片，该行第一张的下标
			int firstIndex = childPosition * column;
			// Row childPosition covers pictures childPosition*3 to childPosition*3+2; for example,
			// row 2 of 7 pictures has only index 6, so the second and third cells are cleared. The
			// row count guarantees the first cell always has a picture.
			if (firstIndex < list.size()) {
				MaterialPreview materialPreview = list.get(firstIndex);
				String url = materialPreview.getPic();
				loadImage(url, material_item1);
			}

			if (firstIndex + 1 < list.size()) {
				MaterialPreview materialPreview = list.get(firstIndex + 1);
				String url = materialPreview.getPic();
				loadImage(url, material_item2);

			} else {
				// A reused row keeps the earlier binding's picture: an empty uri cancels its load and clears it.
				ImageLoader.getInstance().displayImage(null, material_item2);
			}
			if (firstIndex + 2 < list.size()) {
				MaterialPreview materialPreview = list.get(firstIndex + 2);
				String url = materialPreview.getPic();
				loadImage(url, material_item3);

			} else {
				ImageLoader.getInstance().displayImage(null, material_item3);
			}
			return convertView;
		}

		// item可选
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}

	}

	/**
	 * Sets the default placeholder as soon as a load starts, so a reused cell does not show its
	 * old picture while the new one downloads; the failure, completion and cancel callbacks do
	 * nothing.
	 */
	private void loadImage(final String url, final ImageView imageview) {
		ImageLoader.getInstance().displayImage(url, imageview,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

						imageview.setImageResource(R.drawable.load_default);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						switch (failReason.getType()) {
						case IO_ERROR:

							break;
						case DECODING_ERROR:

							break;
						case NETWORK_DENIED:

							break;
						case OUT_OF_MEMORY:

							break;
						case UNKNOWN:

							break;
						}

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}


	
	/**
	 * Creates baseDir if needed, then saves the file under the url's last path segment. baseDir is
	 * joined by plain concatenation, so it must end with a separator for the file to land inside
	 * it. A trailing "/" in the url is dropped by split, so the last real segment is used; the
	 * timestamp name applies only when split yields no pieces, as for the url "/".
	 */
	private void starDownLoad(String baseDir,final String url){
		File file = new File(baseDir);
		if(!file.exists()){
			file.mkdirs();
		}
		String[] split = url.split("/");
		String fileName = System.currentTimeMillis() + "";
		if(split != null && split.length > 0){
			fileName = split[split.length - 1];
		}
		String savePath = baseDir + fileName;
		FinalHttp finalHttp = new FinalHttp();
		finalHttp.download(url, savePath, false, new AjaxCallBack<File>() {
			@Override
			public void onStart() {
				LogUtil.e("onStart----" + url);
				super.onStart();
			}
			@Override
			public void onLoading(long count, long current) {
				// Progress is logged as a whole percent; for example, 512 of 2048 bytes gives
				// 51200 / 2048 = 25.
				super.onLoading(count, current);
				//获取百分比
				LogUtil.e("onLoading==" + Math.round(current * 100 / count));
			}
			@Override
			public void onSuccess(File t) {
				LogUtil.e("onSuccess----" + url);
				super.onSuccess(t);
			}
			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				LogUtil.e("onFailure----" + url);
				super.onFailure(t, errorNo, strMsg);
			}
		});
	}

	@Override
	public void onSuccess(String response, int httpFlag) {
		LogUtil.e("resouce", response);
		if (httpFlag == GETMATERIALSDETAILS_FLAG) {
			MaterialResponse materialResponse = (MaterialResponse) GsonUtil
					.jsonToBean(response, MaterialResponse.class);
			if (materialResponse != null) {
				materialsList = materialResponse.getList();
				if (materialsList != null) {
					// 设置数据
					expandableAdapter.setData(materialsList);
					// 展开分组
					expandGroup();
				}
			}
		}
	}

	@Override
	public void onFail(String response, int httpFlag) {

	}

	@Override
	public void onError(VolleyError error, int httpFlag) {

	}
}
