/*
 * Holds the request values, each set through its own setter. Nothing here reads, checks or
 * defaults them, so unset ints stay 0 and unset strings stay null.
 */
package com.nordetix.opengl.bean.request;

/**
 * Body of the material list request.
 */
public class MaterialRequest {

	private int appId;

	private int id;

	private String token;

	private int mid;

	private String lang;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}
}
