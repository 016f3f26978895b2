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

	public static LocalFontManager instance() {
		if (mInstance == null) {
			mInstance = new LocalFontManager();
		}
		return mInstance;
	}

	/**
	 * A new list built from the asset table at every call, so reload has nothing more to do.
	 */
	public ArrayList<FontBean> getCustomFontBean(boolean reload) {
		ArrayList<FontBean> list = new ArrayList<FontBean>();
		for (String entry : AssetDataConstants.enFonts) {
			String id = entry.substring(entry.lastIndexOf('_') + 1);
			FontBean bean = new FontBean();
			bean.setFontBean(Font.newBuilder().setId(Integer.parseInt(id)).build());
			list.add(bean);
		}
		return list;
	}
}
