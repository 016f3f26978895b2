package com.nordetix.facesnap.bean;

/**
 * One download event of MDownloadManager, sent as a Handler message's obj. State 10000: in
 * progress (rate in percent and the byte counts); 10001: done (filePath); 10002: failed.
 */
public class MDownInfo {

	public final String key;
	public final int state;
	public final int rate;
	public final int bytesWritten;
	public final int totalSize;
	public final String filePath;

	public MDownInfo(String key, int state, int rate, int bytesWritten, int totalSize) {
		this(key, state, rate, bytesWritten, totalSize, null);
	}

	public MDownInfo(String key, int state) {
		this(key, state, 0, 0, 0, null);
	}

	public MDownInfo(String key, int state, String filePath) {
		this(key, state, 0, 0, 0, filePath);
	}

	private MDownInfo(String key, int state, int rate, int bytesWritten, int totalSize, String filePath) {
		this.key = key;
		this.state = state;
		this.rate = rate;
		this.bytesWritten = bytesWritten;
		this.totalSize = totalSize;
		this.filePath = filePath;
	}
}
