package com.nordetix.jigsaw.bean;

import java.io.Serializable;

/**
 * The shortest side of a block's bounds, in result pixels.
 */
public class MinLength implements Serializable {

	private static final long serialVersionUID = 1L;

	public float length;

	public MinLength(float length) {
		this.length = length;
	}
}
