/*
 * Base for gallery request managers. request records the start time, marks the state REQUESTING
 * and runs the fetch on a new thread. isSendRequest uses that state and a 24-hour expiry to decide
 * whether a new fetch is due. Subclasses set SUCCESS or FAIL in their callbacks.
 */
package com.nordetix.facesnap.manager;

import android.content.Context;

import com.nordetix.facesnap.imagespick.MyApplication;
import com.nordetix.facesnap.net.BaseInterface;
import com.nordetix.facesnap.net.WatermarkGalleryRequest;

public class WatermarkGalleryManager {

	
	protected static final int REQUEST_MARK_UP = 0;
	
	protected static final int REQUEST_MARK_SHOP = 1;
	
	protected static final int REQUEST_FONT = 2;
	
	public static final String NAME_SPACE = "store";
	
	public static final String NEW_MAX_ID = "_new_max_id";
	public static final String COMPARE_MAX_ID = "_compare_max_id";
	private static final long REQUEST_EXPIRED_TIME = 24 * 60 * 60 * 1000; // 24小时
	protected RequestStatus mRequestStatus = RequestStatus.NONE;
	
	private long mLastRequestTime;
	protected Context mContext = MyApplication.getInstance();
	public void request(final int requestType, final RequestCallback<?> requestCallback,final BaseInterface baseInterface) {
		mLastRequestTime = System.currentTimeMillis();
		mRequestStatus = RequestStatus.REQUESTING;
		doTask(requestType, requestCallback, baseInterface);
		
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void doTask(final int requestType, final RequestCallback requestCallback, final BaseInterface baseInterface) {
		// REQUEST_FONT goes to WatermarkGalleryRequest, which blocks, so the callback runs on this
		// worker thread and not on the caller's thread.
		new Thread(){
			@Override
			public void run() {
				switch (requestType) {
				case REQUEST_FONT:
					WatermarkGalleryRequest.instance().requestFont(requestCallback);
					break;
				}
			}
		}.start();
		
	}

	public interface RequestCallback<T> {
		public void success(T t,BaseInterface baseInterface);
		public void fail(BaseInterface baseInterface);
	}
	
	private boolean isRequestExpired(long time) {
		// mLastRequestTime starts at 0, so before the first request the current time always counts
		// as expired.
		return time - mLastRequestTime > REQUEST_EXPIRED_TIME;
	}
	
	protected RequestStatus getRequestStatus(long time) {
		// Expiry overrides whatever state is stored, SUCCESS and REQUESTING included; a success
		// from 25 hours ago reads as EXPIRED and lets a new request go out.
		if (isRequestExpired(time)) {
			mRequestStatus = RequestStatus.EXPIRED;
		}
		return mRequestStatus;
	}
	
	protected enum RequestStatus { //请求状态
		NONE, REQUESTING, SUCCESS, FAIL, EXPIRED;
	}
	
	protected boolean isSendRequest() {
		boolean isSend = false;
		RequestStatus reStatus = getRequestStatus(System.currentTimeMillis());
		switch (reStatus) {
		case NONE:
		case FAIL:
		case EXPIRED:
			isSend = true;
			break;
		case REQUESTING:
		case SUCCESS:
			isSend = false;
			break;
		}
		return isSend;
	}
}
