package com.nordetix.facesnap.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One grid-template group from assets/gridBean.json: its name, preview, the previews and ids of its
 * templates (same order), the number of photos each takes, and whether it starts locked.
 */
public class GridBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String preview;
	private List<String> imgList;
	private int[] idArray;
	private int imgSize;
	private boolean islock;

	public String getName() {
		return name;
	}

	public String getPreview() {
		return preview;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public int[] getIdArray() {
		return idArray;
	}

	public int getImgSize() {
		return imgSize;
	}

	public boolean islock() {
		return islock;
	}

	public void setIslock(boolean islock) {
		this.islock = islock;
	}

	@Override
	public String toString() {
		return "GridBean{name=" + name + ", imgSize=" + imgSize + ", islock=" + islock + "}";
	}
}
