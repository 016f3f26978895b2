package com.nordetix.opengl.bean.response;

/**
 * One material: the URL of its picture.
 */
public class MaterialPreview {

	private String pic;

	public String getPic() {
		return pic;
	}
}
