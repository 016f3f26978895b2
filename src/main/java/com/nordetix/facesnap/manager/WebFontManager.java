/*
 * Lazily created singleton that fetches the online font list through the base class, keeps it in
 * mList and hands copies to registered ReqFontInterface listeners. When isSendRequest says no
 * fetch is due, request replays the current list as a cancel. Otherwise it starts a fetch, and the
 * success or fail callback runs on the worker thread. All list and listener access is synchronized
 * on this instance.
 */
package com.nordetix.facesnap.manager;

import com.nordetix.facesnap.bean.FontBean;
import com.nordetix.facesnap.bean.FontList;
import com.nordetix.facesnap.net.BaseInterface;
import com.nordetix.facesnap.net.FontUpdateManager;
import com.nordetix.facesnap.net.ReqFontInterface;
import com.nordetix.nocrop.protocol.buffer.NoCropInfo.Font;
import com.nordetix.nocrop.protocol.buffer.NoCropInfo.FontRes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class WebFontManager extends WatermarkGalleryManager implements WatermarkGalleryManager.RequestCallback<FontRes> {

	private HashSet<ReqFontInterface> mFontInterfaces = new HashSet<ReqFontInterface>(); 
	private static WebFontManager mFontManager;
	
	private ArrayList<FontBean> mList = new ArrayList<FontBean>();

	private WebFontManager() {
		
	}
	
	public synchronized void addFontInterface(ReqFontInterface fontInterface) {
		mFontInterfaces.add(fontInterface);
	}
	
	public synchronized void removeFontInterface(ReqFontInterface fontInterface) {
		mFontInterfaces.remove(fontInterface);
	}

	public static WebFontManager instance() {
		if (mFontManager == null) {
			mFontManager = new WebFontManager();
		}
		return mFontManager;
	}
	
	public synchronized void request() {
		if (!isSendRequest()) {
			for (ReqFontInterface mInterface : mFontInterfaces) {
				// Each listener gets its own shallow clone, so no listener can change mList.
				mInterface.reqFontCancel((ArrayList<FontBean>) mList.clone());
			}
		} else {
			request(WatermarkGalleryManager.REQUEST_FONT, this, null);
		}
	}

	@Override
	public synchronized void success(FontRes res, BaseInterface baseInterface) {
		mRequestStatus = RequestStatus.SUCCESS;
		// The list is rebuilt from scratch on every successful response.
		mList.clear();
		resolveResult(res);
		
		for (ReqFontInterface mInterface : mFontInterfaces) {
			mInterface.reqFontSuccess((ArrayList<FontBean>) mList.clone());
		}
	}

	
	
	private void resolveResult(FontRes res) {
		// Fonts that are already among the local custom fonts are left out of mList; contains
		// relies on FontBean equality.
		ArrayList<FontBean> customList = LocalFontManager.instance().getCustomFontBean(true);
		List<Font> list = res.getListList();
		
		int maxId = 0;
		for(Font font : list){
			FontBean bean = new FontBean();
			bean.setFontBean(font);
			
			//获得最大FontId
			if(bean.getId()>maxId){
				// The highest id seen is saved as the shown maximum, which
				// FontUpdateManager.hasNewFont compares with the server maximum. For ids 3, 7 and
				// 5 that is 7; an empty list stores 0.
				maxId=bean.getId();
			}
			
			if(!customList.contains(bean)){
				mList.add(bean);
			}
		}
		//更新最大FontId
		FontUpdateManager.getInstance().setMaxShownFontId(maxId);
		FontList fontList=FontCacheManager.getInstance().getFontList();
		
		//清理字体缓存
		if(fontList!=null){
			// When the cached list is flagged to show new fonts, it is cleared once a fresh list
			// has arrived.
			if(fontList.isShowNew()){
				FontCacheManager.getInstance().clearFontList();
			}
		}
	}

	@Override
	public synchronized void fail(BaseInterface baseInterface) {
		mRequestStatus = RequestStatus.FAIL;
		for (ReqFontInterface mInterface : mFontInterfaces) {
			mInterface.reqFontFail();
		}
	}

	public synchronized void removeFont(FontBean fontBean) {
		mList.remove(fontBean);
	}

	public synchronized void addFont(FontBean fontBean) {
		if(!mList.contains(fontBean)){
			mList.add(fontBean);		
		}
	}
	


}
