package com.nordetix.facesnap.manager;

import com.nordetix.facesnap.bean.FontBean;
import com.nordetix.facesnap.constants.AssetDataConstants;
import com.nordetix.nocrop.protocol.buffer.NoCropInfo.Font;

import java.util.ArrayList;

/**
 * The fonts the app carries in its assets (AssetDataConstants.enFonts, "<file>_<name>_<id>").
 * WebFontManager leaves out the store fonts whose id is among them.
 */
public class LocalFontManager {

	private static LocalFontManager mInstance;

	private ArrayList<FontBean> mCustomList;

	private LocalFontManager() {
	}

	public static LocalFontManager instance() {
		if (mInstance == null) {
			mInstance = new LocalFontManager();
		}
		return mInstance;
	}

	/**
	 * Returns a copy of the local font list; reload builds it again from the asset table.
	 */
	@SuppressWarnings("unchecked")
	public synchronized ArrayList<FontBean> getCustomFontBean(boolean reload) {
		if (mCustomList == null || reload) {
			ArrayList<FontBean> list = new ArrayList<FontBean>();
			for (String entry : AssetDataConstants.enFonts) {
				String id = entry.substring(entry.lastIndexOf('_') + 1);
				FontBean bean = new FontBean();
				bean.setFontBean(Font.newBuilder().setId(Integer.parseInt(id)).build());
				list.add(bean);
			}
			mCustomList = list;
		}
		return (ArrayList<FontBean>) mCustomList.clone();
	}
}
