/*
 * Renders each PicMoveData of a list as a textured quad with OpenGL ES 2.0. For each entry it
 * takes a screen rect and a texture through the overridable getRect and getTextureId, converts the
 * rect to GL coordinates, and builds a model matrix that turns the quad about its own centre and
 * then shifts it by the entry's move phase plus its fixed offset. drawFrame multiplies by the
 * projection and view matrices that initMatrix fills, so initMatrix has to run first. Subclasses
 * change only where an entry is drawn and with which texture.
 */
package com.nordetix.opengl.bean.programs.edit;

import android.content.Context;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.utils.CoordinateConvert;
import com.nordetix.opengl.bean.programs.BaseProgram;
import com.nordetix.wallpaperrc.db.data.PicMoveData;
import com.nordetix.wallpaperrc.db.manager.ProgramType;
import com.nordetix.wallpaperrc.db.utils.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;

/**
 * Draws a list of pictures (type 1), each in its own rect, shifted by its offsets and swinging
 * and turning with the phases of its PicMoveData.
 */
public class MoveBitmapProgram extends BaseProgram {

	/**
	 * Scratch arrays reused for every entry of every frame; mvpMatrix ends up as projection times
	 * view times model.
	 */
	private final float[] projectionMatrix = new float[16];
	private final float[] viewMatrix = new float[16];
	private final float[] modelMatrix = new float[16];
	private final float[] tempMatrix = new float[16];
	private final float[] mvpMatrix = new float[16];

	private FloatBuffer mTexBuffer;
	private ArrayList<PicMoveData> drawList = new ArrayList<PicMoveData>();

	private int muMVPMatrixHandle;
	private int maPositionHandle;
	private int maTexHandle;
	private int uTextureLocation;

	public MoveBitmapProgram(Context context) {
		super(context, R.raw.vertex_shader_drawbitmap, R.raw.fragment_shader_drawbitmap);
		// The texture coordinates cover the whole unit square and are the same for every entry, so
		// they are built once; only the vertex positions change per entry.
		mTexBuffer = toBuffer(TextureRotationUtil.getImageCoordinateRotation(0, new RectF(0, 0, 1, 1)));
		uTextureLocation = GLES20.glGetUniformLocation(program, "sTexture");
		maPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
		maTexHandle = GLES20.glGetAttribLocation(program, "aTexCoor");
		muMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
	}

	public void setDrawList(ArrayList<PicMoveData> drawList) {
		this.drawList = drawList;
	}

	@Override
	public void initMatrix(float ratio) {
		// Orthographic box from -ratio to ratio in x and from -1 to 1 in y, so x is widened by the
		// aspect ratio. The eye sits at z 3 looking at the origin, which puts the z 0 quads
		// between the near and far planes 1 and 10.
		Matrix.orthoM(projectionMatrix, 0, -ratio, ratio, -1, 1, 1, 10);
		Matrix.setLookAtM(viewMatrix, 0, 0, 0, 3, 0, 0, 0, 0, 1, 0);
	}

	@Override
	public int getProgramType() {
		return ProgramType.MOVEBITMAP_TYPE;
	}

	/** The texture of this frame for one entry. */
	protected int getTextureId(PicMoveData data) {
		return data.getTextureId();
	}

	/** The screen rect of one entry. */
	protected RectF getRect(PicMoveData data) {
		return data.getRect();
	}

	@Override
	public void drawFrame() {
		if (drawList == null) {
			return;
		}
		// Alpha blending on source alpha, so transparent parts of each picture let earlier drawing
		// show through.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		useProgram();
		for (int i = 0; i < drawList.size(); i++) {
			PicMoveData data = drawList.get(i);
			RectF rect = getRect(data);
			if (rect == null) {
				continue;
			}
			RectF glRect = new RectF(CoordinateConvert.toGLX(rect.left), CoordinateConvert.toGLY(rect.top),
					CoordinateConvert.toGLX(rect.right), CoordinateConvert.toGLY(rect.bottom));
			FloatBuffer vertexBuffer = toBuffer(TextureRotationUtil.getImageCoordinateRotation(0, glRect));

			// Each phase getter advances its phase, so each is called once per frame.
			float dx = data.getMoveHorizontal() + CoordinateConvert.toGLWidth(data.getTranslateX());
			float dy = data.getMoveVertical() + CoordinateConvert.toGLHeight(data.getTranslateY());
			float angle = data.getRotateAngle(data.getRotateType());
			Matrix.setIdentityM(modelMatrix, 0);
			// translateM and rotateM post-multiply, so a vertex is first moved by minus the
			// centre, then rotated, then moved to the centre plus (dx, dy): the quad turns about
			// its own centre and then shifts. For example, a rect centred at (0.2, 0.5) with dx
			// and dy 0 and angle 90 stays centred there and only turns.
			Matrix.translateM(modelMatrix, 0, dx + glRect.centerX(), dy + glRect.centerY(), 0);
			Matrix.rotateM(modelMatrix, 0, angle, 0, 0, 1);
			Matrix.translateM(modelMatrix, 0, -glRect.centerX(), -glRect.centerY(), 0);
			Matrix.multiplyMM(tempMatrix, 0, viewMatrix, 0, modelMatrix, 0);
			Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, tempMatrix, 0);

			GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, mvpMatrix, 0);
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getTextureId(data));
			GLES20.glUniform1i(uTextureLocation, 0);
			// Both attributes are two floats per vertex, so the stride is 8 bytes; the four
			// vertices are drawn as a triangle strip.
			GLES20.glVertexAttribPointer(maPositionHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, vertexBuffer);
			GLES20.glVertexAttribPointer(maTexHandle, 2, GLES20.GL_FLOAT, false, 2 * 4, mTexBuffer);
			GLES20.glEnableVertexAttribArray(maPositionHandle);
			GLES20.glEnableVertexAttribArray(maTexHandle);
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		}
	}

	private static FloatBuffer toBuffer(float[] data) {
		// GL reads vertex data from a direct buffer in native byte order, and position 0 makes it
		// start at the first float.
		FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(data);
		buffer.position(0);
		return buffer;
	}
}
