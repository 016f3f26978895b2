/*
 * Serializable bean tying an edit effect's preview picture and resource name to an untyped
 * payload, a download flag, a program type code and an optional Sticker.
 */
package com.nordetix.opengl.bean;

import java.io.Serializable;

public class EditEffectData implements Serializable {

	private String previewPic;

	private String resourceName;

	/**
	 * The payload is typed as Object, so callers must cast it. It must itself be Serializable, or
	 * Java serialization of this object throws.
	 */
	private Object effectData;

	private boolean isDownload;

	/**
	 * This has the same name as the AttrBase field, but this class does not extend AttrBase.
	 */
	private int programType;

	private Sticker sticker;

	public String getPreviewPic() {
		return previewPic;
	}

	public void setPreviewPic(String previewPic) {
		this.previewPic = previewPic;
	}

	public Sticker getSticker() {
		return sticker;
	}

	public void setSticker(Sticker sticker) {
		this.sticker = sticker;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	public Object getEffectData() {
		return effectData;
	}

	public void setEffectData(Object effectData) {
		this.effectData = effectData;
	}

	public int getProgramType() {
		return programType;
	}

	public void setProgramType(int programType) {
		this.programType = programType;
	}

}
