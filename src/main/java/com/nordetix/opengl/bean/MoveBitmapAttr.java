/*
 * AttrBase subclass holding a list of per-picture motion settings. Each entry records a texture
 * name, a size, a rect type, int movement flags, and rotation and translation limits with their
 * increments. The class only stores values and applies no motion logic itself.
 */
package com.nordetix.opengl.bean;

import java.util.ArrayList;

public class MoveBitmapAttr extends AttrBase {

	/**
	 * Null until set, and the list reference is kept as given.
	 */
	private ArrayList<MoveBitmapAttrDetail> picMoveData;

	/**
	 * This is a non-static inner class, so each instance needs an enclosing MoveBitmapAttr, as in
	 * outer.new MoveBitmapAttrDetail().
	 */
	public class MoveBitmapAttrDetail {
		/**
		 * A single texture name, whereas MoveGifAttrDetail holds an array.
		 */
		private String texture;

		private int width;

		private int height;

		private int rectType;

		/**
		 * These flags are ints, not booleans, and no allowed values are defined here.
		 */
		private int moveHorizontal;

		private int moveVertical;

		private float maxAngle;

		private float rotateAngle;

		/**
		 * Angle, increment and maxAngle are stored independently, and no bound between them is
		 * enforced.
		 */
		private float rotateAngleIncreate;

		private int rotateType;

		private float maxTranslateX;

		/**
		 * Like the angles, the translation increments are not checked against maxTranslateX or
		 * maxTranslateY.
		 */
		private float moveIncreateX;

		private float maxTranslateY;

		private float moveIncreateY;

		public String getTexture() {
			return texture;
		}

		public void setTexture(String texture) {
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

	public ArrayList<MoveBitmapAttrDetail> getPicMoveData() {
		return picMoveData;
	}

	public void setPicMoveData(ArrayList<MoveBitmapAttrDetail> picMoveData) {
		this.picMoveData = picMoveData;
	}

}
