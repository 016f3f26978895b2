/*
 * AttrBase subclass describing an animated sticker: its preview, category name, frame time,
 * download flag, three float arrays and one motion detail whose texture is an array. Accessor
 * names keep each array field's lowercase first letter, as in gettMatrix for tMatrix. Everything
 * is plain storage with no behaviour.
 */
package com.nordetix.opengl.bean;

public class MoveGifAttr extends AttrBase {

	private String preview;

	private String categoryName;

	private MoveGifAttrDetail gifMoveData;

	/**
	 * No unit is defined for the frame time.
	 */
	private float frameTime;

	private boolean isDownload;

	/**
	 * The three arrays are stored by reference with no length check, so changes made through a
	 * getter or a caller's array show up in this object.
	 */
	private float[] tMatrix;

	private float[] sMatrix;

	private float[] rMatrix;

	public String getPreview() {
		return preview;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}

	/**
	 * The getter name is built from the field tMatrix, hence the doubled t.
	 */
	public float[] gettMatrix() {
		return tMatrix;
	}

	public void settMatrix(float[] tMatrix) {
		this.tMatrix = tMatrix;
	}

	public float[] getsMatrix() {
		return sMatrix;
	}

	public void setsMatrix(float[] sMatrix) {
		this.sMatrix = sMatrix;
	}

	public float[] getrMatrix() {
		return rMatrix;
	}

	public void setrMatrix(float[] rMatrix) {
		this.rMatrix = rMatrix;
	}

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	public float getFrameTime() {
		return frameTime;
	}

	public void setFrameTime(float frameTime) {
		this.frameTime = frameTime;
	}

	public MoveGifAttrDetail getGifMoveData() {
		return gifMoveData;
	}

	public void setGifMoveData(MoveGifAttrDetail gifMoveData) {
		this.gifMoveData = gifMoveData;
	}

	/**
	 * This is a non-static inner class, so it needs an enclosing MoveGifAttr instance. Its fields
	 * match MoveBitmapAttrDetail except that texture is a String array.
	 */
	public class MoveGifAttrDetail {

		/**
		 * The array is stored by reference and may be null; nothing here checks its length.
		 */
		private String[] texture;

		private int width;

		private int height;

		private int rectType;

		/**
		 * These movement flags are ints, and no allowed values are defined here.
		 */
		private int moveHorizontal;

		private int moveVertical;

		/**
		 * Angle, increment and maxAngle are independent values, and no range is enforced between
		 * them.
		 */
		private float maxAngle;

		private float rotateAngle;

		private float rotateAngleIncreate;

		private int rotateType;

		/**
		 * Translation limits and increments are stored as given and never checked against each
		 * other.
		 */
		private float maxTranslateX;

		private float moveIncreateX;

		private float maxTranslateY;

		private float moveIncreateY;

		public String[] getTexture() {
			return texture;
		}

		public void setTexture(String[] texture) {
			this.texture = texture;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public int getRectType() {
			return rectType;
		}

		public void setRectType(int rectType) {
			this.rectType = rectType;
		}

		public int getMoveHorizontal() {
			return moveHorizontal;
		}

		public void setMoveHorizontal(int moveHorizontal) {
			this.moveHorizontal = moveHorizontal;
		}

		public int getMoveVertical() {
			return moveVertical;
		}

		public void setMoveVertical(int moveVertical) {
			this.moveVertical = moveVertical;
		}

		public float getMaxAngle() {
			return maxAngle;
		}

		public void setMaxAngle(float maxAngle) {
			this.maxAngle = maxAngle;
		}

		public float getRotateAngle() {
			return rotateAngle;
		}

		public void setRotateAngle(float rotateAngle) {
			this.rotateAngle = rotateAngle;
		}

		public float getRotateAngleIncreate() {
			return rotateAngleIncreate;
		}

		public void setRotateAngleIncreate(float rotateAngleIncreate) {
			this.rotateAngleIncreate = rotateAngleIncreate;
		}

		public int getRotateType() {
			return rotateType;
		}

		public void setRotateType(int rotateType) {
			this.rotateType = rotateType;
		}

		public float getMaxTranslateX() {
			return maxTranslateX;
		}

		public void setMaxTranslateX(float maxTranslateX) {
			this.maxTranslateX = maxTranslateX;
		}

		public float getMoveIncreateX() {
			return moveIncreateX;
		}

		public void setMoveIncreateX(float moveIncreateX) {
			this.moveIncreateX = moveIncreateX;
		}

		public float getMaxTranslateY() {
			return maxTranslateY;
		}

		public void setMaxTranslateY(float maxTranslateY) {
			this.maxTranslateY = maxTranslateY;
		}

		public float getMoveIncreateY() {
			return moveIncreateY;
		}

		public void setMoveIncreateY(float moveIncreateY) {
			this.moveIncreateY = moveIncreateY;
		}

	}
}
