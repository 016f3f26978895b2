/*
 * Data holder for a sticker plug-in template: a package name and a list of stickers, each with a
 * drawable name, a gravity code, four margins and x, y. FreeEditActivity looks each name up as a
 * drawable in the plug-in and lets StickerTemplateUtils turn the sticker into an offset.
 */
package com.nordetix.facesnap.bean;

import java.util.List;

/**
 * One template of a sticker plug-in: the stickers it places and where (gravity code 0..10 and
 * margins in dp, as StickerTemplateUtils reads them).
 */
public class StickerPluginTemplate {

	private String packageName;
	private List<Sticker> stickerList;

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public List<Sticker> getStickerList() {
		return stickerList;
	}

	public void setStickerList(List<Sticker> stickerList) {
		this.stickerList = stickerList;
	}

	/**
	 * Non-static inner class, so each Sticker keeps a reference to its enclosing template and
	 * cannot be built without one.
	 */
	public class Sticker {
		/** The drawable name in the plug-in package. */
		private String name;
		/**
		 * Gravity code read by StickerTemplateUtils; its meaning is defined there, not here.
		 */
		private int gravity;
		private int marginLeft, marginTop, marginRight, marginBottom;
		private int x, y;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getGravity() {
			return gravity;
		}

		public void setGravity(int gravity) {
			this.gravity = gravity;
		}

		public int getMarginLeft() {
			return marginLeft;
		}

		public void setMarginLeft(int marginLeft) {
			this.marginLeft = marginLeft;
		}

		public int getMarginTop() {
			return marginTop;
		}

		public void setMarginTop(int marginTop) {
			this.marginTop = marginTop;
		}

		public int getMarginRight() {
			return marginRight;
		}

		public void setMarginRight(int marginRight) {
			this.marginRight = marginRight;
		}

		public int getMarginBottom() {
			return marginBottom;
		}

		public void setMarginBottom(int marginBottom) {
			this.marginBottom = marginBottom;
		}

		public int getX() {
			return x;
		}

		public int getY() {
			return y;
		}
	}
}
