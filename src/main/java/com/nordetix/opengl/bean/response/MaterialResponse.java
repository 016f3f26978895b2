package com.nordetix.opengl.bean.response;

import java.util.ArrayList;

/**
 * The material list answer: its groups.
 */
public class MaterialResponse {

	private ArrayList<MaterialsListData> list;

	public ArrayList<MaterialsListData> getList() {
		return list;
	}
}
