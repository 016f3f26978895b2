package com.nordetix.opengl.bean.response;

import java.util.ArrayList;

/**
 * One group of materials: its title and its pictures.
 */
public class MaterialsListData {

	private String title;

	private ArrayList<MaterialPreview> list;

	public String getTitle() {
		return title;
	}

	public ArrayList<MaterialPreview> getList() {
		return list;
	}
}
