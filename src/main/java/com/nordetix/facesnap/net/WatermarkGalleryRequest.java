/*
 * Lazily created singleton that fetches the online font list. It encodes a protobuf BaseReq with
 * the language and app version, posts it to the font endpoint, parses a FontRes and reports the
 * result to a RequestCallback.
 */
package com.nordetix.facesnap.net;

import com.nordetix.facesnap.manager.WatermarkGalleryManager;
import com.nordetix.facesnap.sticker.WatermarkGalleryConstants;
import com.nordetix.moreapp.util.RCAppUtils;
import com.nordetix.moreapp.util.SendProtocolBuffer;
import com.nordetix.nocrop.protocol.buffer.NoCropInfo.BaseReq;
import com.nordetix.nocrop.protocol.buffer.NoCropInfo.FontRes;

public class WatermarkGalleryRequest  {

	private static WatermarkGalleryRequest mGalleryRequest;
	
	private static final int STATUS_SUCCESS = 10000;
	private static final String FONT = "http://api.example/NoCropWeb/external/getFonts.do";
	
	private WatermarkGalleryRequest() {
		
	}
	
	public static WatermarkGalleryRequest instance() {
		if (mGalleryRequest == null) {
			mGalleryRequest = new WatermarkGalleryRequest();
		}
		return mGalleryRequest;
	}
	
	
	/**
	 * Blocking network call on the caller's thread. A null response, another status or an
	 * exception ends in fail.
	 */
	public void requestFont(WatermarkGalleryManager.RequestCallback<FontRes> requestCallback) {
		try {
			String lang = RCAppUtils.getLanguage();
			// The language and version come from the device and the app, while aid and plat are
			// fixed.
			int ver = WatermarkGalleryConstants.init().getVersionCode();
			
			BaseReq req = BaseReq
					.newBuilder()
					.setAid(0)
					.setPlat(10)
					.setLang(lang)
					.setVer(ver).setState(1).build();
			byte[] rec = SendProtocolBuffer.httpSend(FONT,
					req.toByteArray());
			if (rec != null) {
				FontRes res = FontRes.parseFrom(rec);
				int resStatus = res.getStat();
				if (STATUS_SUCCESS == resStatus) {
					requestCallback.success(res, null);
					// Returning here keeps fail from also being called after success.
					return;
				}
			}
			requestCallback.fail(null);
		} catch (Exception e) {
			// An exception thrown by success itself also ends up here and is followed by fail.
			e.printStackTrace();
			requestCallback.fail(null);
		}
	}
	
	
}
