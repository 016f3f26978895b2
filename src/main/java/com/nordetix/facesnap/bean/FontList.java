package com.nordetix.facesnap.bean;

import java.io.Serializable;

/**
 * The cached store font list's state, kept by FontCacheManager.
 */
public class FontList implements Serializable {

	private static final long serialVersionUID = 1L;

	/** True while the cached list still marks fonts as new. */
	private boolean showNew;

	public boolean isShowNew() {
		return showNew;
	}
}
