package com.nordetix.jigsaw.bean;

/**
 * The blocks of one collage, in drawing order.
 */
public class JigsawTemplate {

	private AbsJigsawBlock[] blocks;

	public JigsawTemplate(AbsJigsawBlock[] blocks) {
		this.blocks = blocks;
	}

	public AbsJigsawBlock[] getBlocks() {
		return blocks;
	}
}
