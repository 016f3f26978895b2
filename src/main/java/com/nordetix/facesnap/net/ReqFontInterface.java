/*
 * Listener that WebFontManager notifies; success and cancel each receive a separate copy of the
 * current font list, and fail receives nothing.
 */
package com.nordetix.facesnap.net;

import com.nordetix.facesnap.bean.FontBean;

import java.util.ArrayList;

public interface ReqFontInterface {

	public void reqFontSuccess(ArrayList<FontBean> fontList);
	
	public void reqFontCancel(ArrayList<FontBean> fontList);
	
	public void reqFontFail();
	
}
