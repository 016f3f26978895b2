/*
 * Draws a single PicMoveData through MoveBitmapProgram while swapping its texture among loaded
 * frames. Each time the parent asks for the texture, getTextureId steps to the next frame once
 * more than gifFrameTime ms have passed since the last step, wrapping at the end. The rect comes
 * from updateVertex when that has been set, and otherwise from the entry itself.
 */
package com.nordetix.opengl.bean.programs.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import com.nordetix.facesnap.utils.ConfigUtil;
import com.nordetix.wallpaperrc.db.data.PicMoveData;
import com.nordetix.wallpaperrc.db.manager.ProgramType;
import com.nordetix.wallpaperrc.db.utils.OpenGLUtils;

import java.util.ArrayList;

/**
 * An animated picture (type 2): its frames change every gifFrameTime ms, and it moves with the
 * phases of its PicMoveData.
 */
public class MoveGifProgram extends MoveBitmapProgram {

	private int[] gifTextures;
	private float gifFrameTime;
	private int currentFrame;
	private long lastTime;
	private RectF screenRect;

	public MoveGifProgram(Context context) {
		super(context);
	}

	/**
	 * Loads the frames from the saved wallpaper wallpaperName. A frame that fails to load stays 0.
	 */
	public void loadGifTexture(Context context, String wallpaperName, String[] textures, boolean isDownload) {
		gifTextures = new int[textures.length];
		for (int i = 0; i < textures.length; i++) {
			Bitmap bitmap = ConfigUtil.loadBitmap(context, wallpaperName, textures[i], isDownload);
			if (bitmap != null) {
				gifTextures[i] = OpenGLUtils.loadTexture(bitmap, -1);
			}
		}
	}

	public void updateVertex(RectF screenRect) {
		this.screenRect = screenRect;
	}

	public void setGifFrameTime(float time) {
		this.gifFrameTime = time;
	}

	/**
	 * Replaces the whole draw list with a new list holding only this entry.
	 */
	public void setDrawData(PicMoveData picMoveData) {
		ArrayList<PicMoveData> list = new ArrayList<PicMoveData>();
		list.add(picMoveData);
		setDrawList(list);
	}

	@Override
	protected int getTextureId(PicMoveData data) {
		if (gifTextures == null || gifTextures.length == 0) {
			return -1;
		}
		long now = System.currentTimeMillis();
		// The frame moves at most one step per call, so a slow frame rate slows the animation
		// instead of skipping frames. With 3 frames and 100 ms, a call 250 ms after the last step
		// moves frame 2 to frame 0.
		if (now - lastTime > gifFrameTime) {
			currentFrame = (currentFrame + 1) % gifTextures.length;
			lastTime = now;
		}
		return gifTextures[currentFrame];
	}

	@Override
	protected RectF getRect(PicMoveData data) {
		return screenRect != null ? screenRect : data.getRect();
	}

	@Override
	public int getProgramType() {
		return ProgramType.MOVEGIF_TYPE;
	}
}
