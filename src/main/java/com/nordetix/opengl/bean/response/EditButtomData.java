package com.nordetix.opengl.bean.response;

import android.support.v4.app.Fragment;

/**
 * One bottom tab of the wallpaper editor: its name, icon and the fragment it shows.
 */
public class EditButtomData {

	private String name;

	private int iconDrawble;

	private Class<? extends Fragment> fgClass;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIconDrawble() {
		return iconDrawble;
	}

	public void setIconDrawble(int iconDrawble) {
		this.iconDrawble = iconDrawble;
	}

	public Class<? extends Fragment> getFgClass() {
		return fgClass;
	}

	public void setFgClass(Class<? extends Fragment> fgClass) {
		this.fgClass = fgClass;
	}
}
