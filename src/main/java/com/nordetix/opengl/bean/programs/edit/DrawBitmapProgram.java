/*
 * Renders a bitmap on a rectangle in OpenGL ES 2.0 and exports its attributes as JSON and its
 * image to a folder. After the base class builds the shader program, the constructor fills a
 * position buffer spanning the view and a texture-coordinate buffer, then reads the shader
 * locations. initMatrix prepares matrixData, and each drawFrame then uses the program, uploads
 * matrix and texture unit, attaches both buffers and draws four strip vertices. The saving methods
 * depend on the DrawBitmapAttr stored by initProgram and reload the image through ConfigUtil
 * rather than reading back the texture.
 */
package com.nordetix.opengl.bean.programs.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.imagespick.Constant;
import com.nordetix.facesnap.utils.ConfigUtil;
import com.nordetix.facesnap.utils.CoordinateConvert;
import com.nordetix.facesnap.utils.FileUtil;
import com.nordetix.facesnap.utils.GsonUtil;
import com.nordetix.filter.opengl.utils.OpenGLUtils;
import com.nordetix.filter.opengl.utils.TextureRotationUtil;
import com.nordetix.opengl.bean.DrawBitmapAttr;
import com.nordetix.opengl.bean.programs.BaseProgram;
import com.nordetix.wallpaperrc.db.data.MatrixData;
import com.nordetix.wallpaperrc.db.manager.ProgramType;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class DrawBitmapProgram extends BaseProgram
{
	static float[] mMMatrix = new float[16];  
	
	private FloatBuffer   mVertexBuffer;   
	private FloatBuffer   mtexBuffer;   
	/**
	 * Stays null until initProgram; both write methods skip their work while it is null.
	 */
	private DrawBitmapAttr mDrawBitmapAttr;
	
    private int uTextureLocation = -1;
	
    int vCount = 0;
    private int mOrientation = 0;
    RectF mCropRectF = new RectF(0,0,1,1);
    private float[] uMVPMatrixs = new float[16];
	private Context mContext = null;
	private MatrixData matrixData;
	
	int muMVPMatrixHandle;  //总变换矩阵引用id  
	int maPositionHandle; //顶点位置属性引用id  
	int maTexHandle; //顶点纹理坐标属性引用id	
	/**
	 * Texture drawn by drawFrame; 0 until a setTexture overload loads one.
	 */
	int textureId;
	
	public DrawBitmapProgram(Context context) {
		super(context, R.raw.vertex_shader_drawbitmap, R.raw.fragment_shader_drawbitmap);
        this.mContext = context;
        matrixData = new MatrixData();
        initVertex();
        
        // Valid only because super has already linked program; these names must match the
        // drawbitmap shaders.
        uTextureLocation = GLES20.glGetUniformLocation(program,"sTexture");
        maPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");  
        maTexHandle = GLES20.glGetAttribLocation(program, "aTexCoor");
        muMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
	}

	private void initVertex(){
		vCount = 4;
		
		// x runs -ratio..ratio and y -1..1, matching the orthographic box of initMatrix, so with
		// ratio 2 the corners are (-2,-1), (2,-1), (-2,1), (2,1) and fill the view.
		float ratio = CoordinateConvert.getRatio();

		final float vertexs[] = {	//顶点坐标
                -1 * ratio, -1,
                1 * ratio, -1,
                -1 * ratio, 1,
                1 * ratio,  1,
        };
		
		// Direct, native-order memory is what glVertexAttribPointer can read; 8 floats need 32
		// bytes.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertexs.length * 4); //每个float四个字节  
		vbb.order(ByteOrder.nativeOrder());			//设置字节顺序      
		mVertexBuffer = vbb.asFloatBuffer();		//转换为float型缓冲  
		mVertexBuffer.put(vertexs);                 //向缓冲区中放入顶点坐标数据  
		mVertexBuffer.position(0);                  //设置缓冲区起始位置  
		
		float[] coord = TextureRotationUtil.getImageCoordinateRotation(mOrientation, mCropRectF);

        ByteBuffer cbb = ByteBuffer.allocateDirect(coord.length * 4);
        cbb.order(ByteOrder.nativeOrder());          
        mtexBuffer = cbb.asFloatBuffer();   
        mtexBuffer.put(coord);   
        mtexBuffer.position(0);
	}
	
	/**
	 * Converts the rectangle's edges to GL units and rebuilds the position buffer in the corner
	 * order the texture coordinates use, so the image follows the new rectangle from the next
	 * frame.
	 */
	public void updateVertex(RectF rect) {
		float left = CoordinateConvert.toGLX(rect.left);
		float top = CoordinateConvert.toGLY(rect.top);
		float right = CoordinateConvert.toGLX(rect.right);
		float bottom = CoordinateConvert.toGLY(rect.bottom);
		RectF vertexRectF = new RectF(left, top, right, bottom);
		float[] vertexs = TextureRotationUtil.getImageCoordinateRotation(0, vertexRectF);
		
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertexs.length * 4); //每个float四个字节  
		vbb.order(ByteOrder.nativeOrder());			//设置字节顺序      
		mVertexBuffer = vbb.asFloatBuffer();		//转换为float型缓冲  
		mVertexBuffer.put(vertexs);                 //向缓冲区中放入顶点坐标数据  
		mVertexBuffer.position(0);
	}
	
	/**
	 * Call after useProgram, since uniforms apply to the current program; the sampler reads
	 * texture unit 0, where textureid is bound.
	 */
	public void setUniforms(int textureid) {
		GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, matrixData.getFinalMatrix(), 0);
        
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureid);
        GLES20.glUniform1i(uTextureLocation, 0);
	}
	
	/**
	 * Two floats per vertex give a stride of 8 bytes, and both buffers are read from position 0.
	 */
	public void setAttrib() {
        GLES20.glVertexAttribPointer(  
        		maPositionHandle,   
                2, 
                GLES20.GL_FLOAT, 
                false,
                2 * 4, 
                mVertexBuffer);  
        GLES20.glVertexAttribPointer(  
        		maTexHandle, 
        		2, 
        		GLES20.GL_FLOAT, 
        		false,
                2 * 4, 
                mtexBuffer);
        GLES20.glEnableVertexAttribArray(maPositionHandle);  
        GLES20.glEnableVertexAttribArray(maTexHandle); 
	}
	
	public void draw() {
		 // A strip of 4 vertices yields 2 triangles covering the rectangle.
		 GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vCount);
	}
	
	public int getTexture() {
		return textureId;
	}
	
	public void setTexture(Bitmap bitmap) {
		textureId = OpenGLUtils.loadTexture(bitmap, -1);
	}
	
	/**
	 * If loading returns null the old texture name stays in place.
	 */
	public void setTexture(Context context, String action, String path, boolean download) {
		Bitmap bitmap = ConfigUtil.loadDiyBitmap(context, Constant.PARTIAL_DIR, action, path, download);
        if(bitmap != null)
    		textureId = OpenGLUtils.loadTexture(bitmap, -1);
	}
	
	/**
	 * Stores the reference, so the caller and this program share one array.
	 */
	public void setMatrix(float[] matrix) {
		this.uMVPMatrixs = matrix;
	}
	
	public float[] getMatrix() {
		return uMVPMatrixs;
	}

	@Override
	public void drawFrame() {
		// Source-alpha blending lets transparent bitmap areas show earlier drawing; the program
		// must be in use before its uniforms are set.
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		useProgram();
        setUniforms(getTexture());
        setAttrib();
        draw();
	}

	@Override
	public void initMatrix(float ratio) {
		// The camera at z 3 looks at the origin, so the rectangle at z 0 sits 3 units away,
		// between near 1 and far 10.
		matrixData.setProjectOrtho(-ratio, ratio, -1, 1, 1, 10);
		matrixData.setCamera(0, 0, 3, 0, 0, 0, 0, 1, 0);
	}

	/**
	 * Required before saving, since writeJsonString and writeTexture read this attribute.
	 */
	public void initProgram(Context context, DrawBitmapAttr drawBitmapAttr) {
		mDrawBitmapAttr = drawBitmapAttr;
	}


	@Override
	public int getProgramType() {
		return ProgramType.DRAWBITMAP_TYPE;
	}

	@Override
	public void writeJsonString(String dirPath, String name) {
		if(mDrawBitmapAttr != null) {
			boolean download = mDrawBitmapAttr.isDownload();
			// The serialized copy always says download is true. The original flag is restored
			// immediately, and IO errors are thrown on, so the save fails.
			mDrawBitmapAttr.setDownload(true);
			String jsonString = GsonUtil.objectToJson(mDrawBitmapAttr);
			mDrawBitmapAttr.setDownload(download);
			
			File file = new File(dirPath, name);
			
			try {
				FileUtil.writeSdcardFile(file.getAbsolutePath(), jsonString);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

	@Override
	public void writeTexture(Context context, String dirPath) {
		if(mDrawBitmapAttr != null) {
			String texture = mDrawBitmapAttr.getTexture();
			boolean download = mDrawBitmapAttr.isDownload();
			
			// Reloads the image named by the attribute with its stored download flag, and writes
			// it under that same texture name.
			Bitmap bitmap = ConfigUtil.loadDiyBitmap(context, Constant.PARTIAL_DIR, "", texture, download);
			writeBitmap(dirPath, texture, bitmap);
		}
	}
}
