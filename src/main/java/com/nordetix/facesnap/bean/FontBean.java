package com.nordetix.facesnap.bean;

import com.nordetix.nocrop.protocol.buffer.NoCropInfo.Font;

/**
 * A font of the store or of the app. Two beans are equal when their ids are equal, so list
 * contains/remove find a font by id.
 */
public class FontBean {

	private int id;

	public void setFontBean(Font font) {
		this.id = font.getId();
	}

	public int getId() {
		return id;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof FontBean)) {
			return false;
		}
		return id == ((FontBean) o).id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
