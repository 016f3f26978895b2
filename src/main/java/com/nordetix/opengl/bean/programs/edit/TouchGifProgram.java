/*
 * Draws an animated sticker as a textured quad with OpenGL ES 2.0 and lets the user drag, scale
 * and rotate it by touch. An init method first turns every frame image into a GL texture and sizes
 * the quad from the frame size scaled to the screen width. After that, drawFrame picks the current
 * frame by elapsed time and draws the quad through the transform kept in matrixData. Touch events
 * update that same matrixData: a press near either tracked corner makes later moves scale and
 * rotate, while any other press makes them translate. writeJsonString and writeTexture save the
 * attributes, the current transform and the frame images.
 */
package com.nordetix.opengl.bean.programs.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.imagespick.Constant;
import com.nordetix.facesnap.utils.ConfigUtil;
import com.nordetix.facesnap.utils.CoordinateConvert;
import com.nordetix.facesnap.utils.DensityUtil;
import com.nordetix.facesnap.utils.FileUtil;
import com.nordetix.facesnap.utils.GsonUtil;
import com.nordetix.opengl.bean.MoveGifAttr;
import com.nordetix.wallpaperrc.db.data.MatrixData;
import com.nordetix.wallpaperrc.db.manager.ProgramType;
import com.nordetix.wallpaperrc.db.utils.OpenGLUtils;
import com.nordetix.wallpaperrc.db.utils.RectUtil;
import com.nordetix.wallpaperrc.db.utils.TextureRotationUtil;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class TouchGifProgram extends TouchProgram{

	private Context mContext;

	
	/************5. opengl相关操作 **********************/
	
	private int uTextureLocation = -1;
	/**
	 * Number of vertices sent to glDrawArrays; initVertex sets it to 4, one quad drawn as a
	 * triangle strip.
	 */
	int vCount=0;
	
	int muMVPMatrixHandle;//总变换矩阵引用id
	int maPositionHandle; //顶点位置属性引用id
	int maTexHandle; 
	
	private FloatBuffer mVertexBuffer;
	private FloatBuffer mtexBuffer;
	
	private int mOrientation=0;

	RectF mCropRectF = new RectF(0,0,1,1);
	
	/******************变换矩阵接口******************/
	static float[] mMMatrix = new float[16];  //具体物体的3D变换矩阵，包括旋转、平移、缩放
	private float[] uMVPMatrixs = new float[16];	//总变换矩阵
	
	/************************************/
	
	private int[] gifTextures;
	/**
	 * Frame texture returned by the last getTextureId call, or -1 when no frames are loaded.
	 */
	int textureId=-1;
	/**
	 * Index of the frame being shown; getTextureId may push it one past the last frame and wraps
	 * it back to 0 on the next call.
	 */
	int lastCurrent=0;
	/**
	 * Wall-clock time in ms of the last frame advance; starting at 0 makes the first call advance
	 * at once.
	 */
	long lastTime=0;
	private String mCategoryName;
	private MoveGifAttr mMoveGifAttr;
	private RectF mWindowRect;
	/**
	 * Minimum ms a frame stays on screen before getTextureId moves to the next one.
	 */
	private float gifFrameTime=300;
	
	/**********6.需要垂直水平控制的属性 ***********/
	boolean isOnControl;
	/**
	 * Width and height in px of the hit box centred on a touch that isOnControl tests against the
	 * corners.
	 */
	private int controlBmpWidth=200;
	private int controlBmpHeight=200;
	private MatrixData matrixData;
	

	/**
	 * The attribute and uniform locations are looked up once here and reused on every draw, so
	 * this must run on a thread with the GL context current.
	 */
	public TouchGifProgram(Context context) {
		super(context,R.raw.vertex_shader_drawbitmap, R.raw.fragment_shader_drawbitmap);
		this.mContext=context;
		initVertex();
		matrixData=new MatrixData();
		uTextureLocation = GLES20.glGetUniformLocation(program, "sTexture");
		maPositionHandle = GLES20.glGetAttribLocation(program, "aPosition");
	    maTexHandle = GLES20.glGetAttribLocation(program, "aTexCoor");
	    muMVPMatrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
	    
	}
	@Override
    public void initMatrix(float ratio)
    {
    	// Orthographic projection spanning -ratio..ratio horizontally and -1..1 vertically, with
    	// the camera at z=3 looking at the origin.
    	matrixData.setProjectOrtho(-ratio, ratio, -1, 1, 1, 10);
    	matrixData.setCamera(0, 0,3, 0f, 0f,0.0f, 0f, 1.0f, 0.0f);
    }
	
	public void initProgram(Context context,MoveGifAttr moveGifAttr){
		this.mMoveGifAttr=moveGifAttr;
		// The category must be set before loadGifTexture, which builds each frame's file lookup
		// from mCategoryName.
		mCategoryName=mMoveGifAttr.getCategoryName();
		MoveGifAttr.MoveGifAttrDetail gifMoveData=mMoveGifAttr.getGifMoveData();
		setGifFrameTime(moveGifAttr.getFrameTime());
		loadGifTexture(context,gifMoveData.getTexture(),moveGifAttr.isDownload());
		
		
		int windowWidth= DensityUtil.getWindowWidth(context);
		int windowHeigth=DensityUtil.getWindowHeigth(context);
		int width=gifMoveData.getWidth();
		int height=gifMoveData.getHeight();
		/******1080基准缩放**********/
		float scale=(float)windowWidth/(float)1080;
		//按照最长边，画动画中心区域
		int maxSide=width>height?width:height;
		int lengh=(maxSide+maxSide+DensityUtil.dip2px(context, 20))/2;
		context.getResources().getDimensionPixelSize(R.dimen.part_particle_rect_radius);//矩形圆角的大小
		
		mWindowRect=new RectF(windowWidth/2-lengh, windowHeigth/2-lengh, windowWidth/2+lengh, windowHeigth/2+lengh);
		updateVertex(RectUtil.getCenterRect(context, Math.round(width*scale),Math.round(height*scale)));
		
	}
	
	/**
	 * 从personal列表中使用渲染时使用的buffer进行gif渲染
	 * @param context
	 * @param wallpaperName
	 * @param moveGifAttr
	 */
	public void initZipProgram(Context context,String wallpaperName,MoveGifAttr moveGifAttr){
		this.mMoveGifAttr=moveGifAttr;
		// writeTexture finds the frame files by category, as after initProgram.
		mCategoryName=mMoveGifAttr.getCategoryName();
		MoveGifAttr.MoveGifAttrDetail gifMoveData=mMoveGifAttr.getGifMoveData();
		int windowWidth= DensityUtil.getWindowWidth(context);
		DensityUtil.getWindowHeigth(context);
		int width=gifMoveData.getWidth();
		int height=gifMoveData.getHeight();
		/******1080基准缩放**********/
		float scale=(float)windowWidth/(float)1080;
		setGifFrameTime(moveGifAttr.getFrameTime());
		// Frames are read from the named wallpaper through ConfigUtil.loadBitmap instead of the
		// sticker directory used by initProgram.
		loadZipGifTexture(context,wallpaperName,gifMoveData.getTexture(),moveGifAttr.isDownload());
	    updateVertex(RectUtil.getCenterRect(context, Math.round(width*scale),Math.round(height*scale)));
	    // The saved scale, rotation and translation are applied after updateVertex, whose initRect
	    // call sets up matrixData for the new rect.
	    matrixData.setsMatrix(mMoveGifAttr.getsMatrix());
        matrixData.setrMatrix(mMoveGifAttr.getrMatrix());
        matrixData.settMatrix(mMoveGifAttr.gettMatrix());
	}
	
	@Override
	public int getProgramType() {
		return ProgramType.TOUCHGIF_TYPE;
	}

	@Override
	public void writeJsonString(String writeDir,String name) {
		// The JSON always records the download flag as true; the live value is restored right
		// after serialising.
		boolean tempDownload=mMoveGifAttr.isDownload();
		mMoveGifAttr.setDownload(true);
		// Copies the current touch transform into the attributes so that initZipProgram can
		// restore it later.
		mMoveGifAttr.setsMatrix(matrixData.getsMatrix());
		mMoveGifAttr.settMatrix(matrixData.gettMatrix());
		mMoveGifAttr.setrMatrix(matrixData.getrMatrix());
		
		String json=GsonUtil.objectToJson(mMoveGifAttr);
		mMoveGifAttr.setDownload(tempDownload);
		//写出文件到指定目录
		File file=new File(writeDir, name);
		try {
			FileUtil.writeSdcardFile(file.getAbsolutePath(),json);
		} catch (IOException e) {
			// A failed write is thrown on, so the save fails.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void writeTexture(Context context,String writeDir) {
		if(mMoveGifAttr!=null){
			MoveGifAttr.MoveGifAttrDetail gifMoveData=mMoveGifAttr.getGifMoveData();
			String[] textures=gifMoveData.getTexture();
			boolean isDownload=mMoveGifAttr.isDownload();
			// Each frame is reloaded from the sticker source and written under its own texture
			// name into writeDir.
			for(int i=0;i<textures.length;i++){
				//获取bitmap对象
				Bitmap bitmap=ConfigUtil.loadDiyBitmap(context, Constant.STICKER_SOURCE_DIR,mCategoryName,
						textures[i],isDownload);
				//写出bitmap
				writeBitmap(writeDir,textures[i],bitmap);
				
			}
		}
	}
	
	
	
	private void initVertex()
    {
		vCount=4;
    	float scale1=0.3f;
        final float vertices[]={
        		-1*scale1,-1*scale1,
                1*scale1,-1*scale1,
                -1*scale1,1*scale1,
                1*scale1,1*scale1,
        };
       
        // Direct buffers in native byte order are needed because glVertexAttribPointer reads
        // client-side arrays straight from native memory.
        ByteBuffer vbb = ByteBuffer.allocateDirect(vertices.length*4);
        vbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = vbb.asFloatBuffer();
        mVertexBuffer.put(vertices);
        mVertexBuffer.position(0);
        
		// Texture coordinates come from the full 0..1 crop with mOrientation applied, and they are
		// not rebuilt when updateVertex replaces the vertex buffer.
		float[] textureVertexData = TextureRotationUtil.getImageCoordinateRotation(mOrientation, mCropRectF);
        
       
        //Vertices picture coordinates data initialized in the ByteBuffer
        ByteBuffer cbb = ByteBuffer.allocateDirect(textureVertexData.length * 4);
        cbb.order(ByteOrder.nativeOrder());
        mtexBuffer = cbb.asFloatBuffer();
        mtexBuffer.put(textureVertexData);
        mtexBuffer.position(0);
    }
	
	private float[] getLocation(float left,float top,float right,float bottom){
		return new float[] {
			   left, bottom,
		       right, bottom,
		       left,top,
		       right, top,
		       };
	}
	
	/**
	 * Converts the screen rect's edges to GL coordinates, builds the four quad vertices through
	 * TextureRotationUtil with the same orientation, swaps in a new vertex buffer and resets
	 * matrixData to this rect.
	 */
	public void updateVertex(RectF windowRect){
		mWindowRect=windowRect;
		float glLeft= CoordinateConvert.toGLX(windowRect.left);
		float glTop=CoordinateConvert.toGLY(windowRect.top);
		float glRight= CoordinateConvert.toGLX(windowRect.right);
		float glBottom=CoordinateConvert.toGLY(windowRect.bottom);
		RectF vertexRectF=new RectF(glLeft,glTop,glRight,glBottom);
		float[] textureVertexData = TextureRotationUtil.getImageCoordinateRotation(mOrientation, vertexRectF);
		       
        //Vertices picture coordinates data initialized in the ByteBuffer
        ByteBuffer cbb = ByteBuffer.allocateDirect(textureVertexData.length * 4);
        cbb.order(ByteOrder.nativeOrder());
        mVertexBuffer = cbb.asFloatBuffer();
        mVertexBuffer.put(textureVertexData);
        mVertexBuffer.position(0);
        matrixData.initRect(windowRect);
	}
	
	public void setGifFrameTime(float time){
		this.gifFrameTime=time;
	}
	
	/**
	 * 根据手势操作的图片控件宽高，设置控制区域大小
	 * @param controlwidth
	 * @param controlheight
	 */
	public void setcontrolBmpLenght(int controlwidth,int controlheight){
		// Each side is widened by 20 px, e.g. a 60x60 control image gives an 80x80 hit box, so a
		// corner counts if it lies within 40 px of the touch.
		this.controlBmpWidth=controlwidth+20;//设置开来比较宽
		this.controlBmpHeight=controlheight+20;
	}

	/**
	 * 获取操作状态
	 * @param evx
	 * @param evy
	 * @return
	 */
	@Override
    public int isOnControl(int evx, int evy)
    {
    	// The corner points come from matrixData in GL space and are converted to screen px before
    	// testing. Corner indices 4-5 are checked first, so if both corners fall inside the box
    	// the result is CTR_SCALE. Rect.contains uses half-open bounds.
    	int isOnControl=CTR_NONE;
    	float[] dstPs=matrixData.getDstPs();
    	Rect contronRect=new Rect(evx-controlBmpWidth/2,evy-controlBmpHeight/2, evx+controlBmpWidth/2, evy+controlBmpHeight/2);
    	float dstPsLTx= CoordinateConvert.toScreenX(dstPs[0]);
        float dstPsLTy= CoordinateConvert.toScreenY(dstPs[1]);
		float dstPsRBx= CoordinateConvert.toScreenX(dstPs[4]);
		float dstPsRBy= CoordinateConvert.toScreenY(dstPs[5]);
    	if(contronRect.contains((int)dstPsRBx, (int)dstPsRBy))
    	{
    		isOnControl=CTR_SCALE;
    	}else if(contronRect.contains((int)dstPsLTx, (int)dstPsLTy))
    	{
    		isOnControl=CTR_DELETE;
    	}
    	return isOnControl;
    }
	
   public void onDown(MotionEvent event)
    {
    	isOnControl=isOnControl((int)event.getX(), (int)event.getY())!=CTR_NONE;
    	matrixData.onDownEnent(event);
    }
    
   public void onUp(MotionEvent event)
   {
	   	
   }
   
   public void onMove(MotionEvent event){
	   matrixData.translate(event);
   }
   
   public void onScale(MotionEvent event){
	   matrixData.scale(event);
   }
   public void onRotate(MotionEvent event){
	   matrixData.rotate(event);
   }
	
	
	/**
	 * 从资源id加载gif的每一帧纹理
	 */
	public void loadGifTexture(int[] resList){
		 // Slots whose bitmap fails to decode stay 0, and getTextureId will still return that 0.
		 gifTextures=new int[resList.length];
		for(int i=0;i<resList.length;i++){
			Bitmap bm=BitmapFactory.decodeResource(mContext.getResources(), resList[i]);
			if(bm!=null){
				bm.getWidth();
				bm.getHeight();
				gifTextures[i]=OpenGLUtils.loadTexture(bm, -1);
			}
		}
	}
	
	/**
	 * 加载网络下载的对象
	 * @param context
	 * @param filePathList
	 * @param isDowload
	 */
	private void loadGifTexture(Context context,String[] filePathList,boolean isDowload){
			gifTextures=new int[filePathList.length];
			for(int i=0;i<filePathList.length;i++){
					Bitmap bitmap=ConfigUtil.loadDiyBitmap(context, Constant.STICKER_SOURCE_DIR, mCategoryName,
						filePathList[i], isDowload);
					if(bitmap!=null){
						gifTextures[i]=OpenGLUtils.loadTexture(bitmap, -1);
					}
				}
	}
	
	/**
	 * 从zip包中加载对象
	 * @param context
	 * @param wallpaperName
	 * @param filePathList
	 * @param isDowload
	 */
	public void loadZipGifTexture(Context context,String wallpaperName,String[] filePathList,boolean isDowload){
			gifTextures=new int[filePathList.length];
			for(int i=0;i<filePathList.length;i++){
					Bitmap bitmap=ConfigUtil.loadBitmap(context, wallpaperName,
						filePathList[i], isDowload);
					if(bitmap!=null){
						gifTextures[i]=OpenGLUtils.loadTexture(bitmap, -1);
					}
				}
	}
	
	
	
	/**
	 * Returns the frame for the current index, then advances the index once more than gifFrameTime
	 * ms have passed. With 3 frames and 300 ms, frame 0 shows first, and after 300 ms lastCurrent
	 * becomes 1. When it reaches 3, the next call resets it to 0 before indexing.
	 */
	public int getTextureId(){
		if(gifTextures!=null&&gifTextures.length>0){
			long currentTime=System.currentTimeMillis();
			if(lastCurrent>=gifTextures.length)
				lastCurrent=0;
			textureId=gifTextures[lastCurrent];
			if(currentTime-lastTime>gifFrameTime){
				lastCurrent++;
		        lastTime=currentTime;
			}
					
		}else{
			textureId=-1;
		}
		return textureId;
	}
	
	public Region getDrawRegion() {
		return matrixData.getDrawRegion();
	}
	
	/***7. 最终变换矩阵 ****/
	@Override
	public float[] getFinalMatrix() {
		return matrixData.getFinalMatrix();
	}
	
	public void setUniforms(int textureId) {
		//制定mvp矩阵
        GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, getFinalMatrix(), 0);
        
        // 绑定纹理
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
		GLES20.glUniform1i(uTextureLocation, 0);
	}
	
	public void setAttrib() {
		//为顶点属性赋值
		GLES20.glVertexAttribPointer(maPositionHandle, 2, 
              GLES20.GL_FLOAT, false, 
              2*4, mVertexBuffer);
       GLES20.glVertexAttribPointer(maTexHandle, 2, 
		              GLES20.GL_FLOAT, false, 
		              2*4, mtexBuffer);
       GLES20.glEnableVertexAttribArray(maPositionHandle);
       GLES20.glEnableVertexAttribArray(maTexHandle);
	}

	public void draw() {
		// Four vertices in strip order bottom-left, bottom-right, top-left, top-right form two
		// triangles covering the quad.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vCount);   
	}

	@Override
	public RectF getSourceRect() {
		return mWindowRect;
	}

	@Override
	public float[] getWinDstDstPs() {
		return matrixData.getWindowDstPs();
	}

	@Override
	public boolean isOnTouch(MotionEvent event) {
			int ex=(int) event.getX();
			int ey=(int) event.getY();
			// A touch counts if it is inside the transformed sticker's region or near one of its
			// two control corners.
			return getDrawRegion().contains(ex, ey)||isOnControl((int)event.getX(), (int)event.getY())!=CTR_NONE;
	}

	/*****************************************/
	@Override
	public void drawFrame() {
		//设置混合方式
    	GLES20.glBlendFunc(GLES20.GL_ONE,GLES20.GL_ONE_MINUS_SRC_ALPHA);
    	useProgram();
    	//初始化变换矩阵
        setUniforms(getTextureId());
      //为顶点属性赋值
        setAttrib();
     // 绘制三角形带
        draw();
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // 手指按下
        	onDown(event);
            break;
        case MotionEvent.ACTION_MOVE: // 手指在屏幕上滑动

            // 按在控制点上时缩放旋转，否则平移
            if (isOnControl) {
            	onScale(event);
            	onRotate(event);
            } else {
            	onMove(event);
            }
            break;
            
        case MotionEvent.ACTION_UP:
            // 手指离开屏幕
	       break;
        }
	}
}
