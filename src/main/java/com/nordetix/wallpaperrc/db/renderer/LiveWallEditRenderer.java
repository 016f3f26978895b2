/*
 * Runs the OpenGL ES 2.0 editing canvas for a live wallpaper and saves the result as a package
 * plus a watermarked JPEG preview. Fragment item clicks queue Runnables that the GL thread drains
 * at the start of each frame. Those Runnables build effect programs and hand them to a
 * TouchProgramsControl, which draws the background and effects and takes the touch input. After
 * that each frame draws a selection rectangle and scale/delete icons at corners the control
 * reports. saveZip only raises a flag: the next frame reads the pixels back, and a worker thread
 * writes the files. The outcome reaches the listener through a Handler.
 */
package com.nordetix.wallpaperrc.db.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Toast;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.utils.CoordinateConvert;
import com.nordetix.facesnap.utils.DensityUtil;
import com.nordetix.facesnap.utils.PrefsUtil;
import com.nordetix.opengl.bean.DrawBitmapAttr;
import com.nordetix.opengl.bean.EditEffectData;
import com.nordetix.opengl.bean.MoveGifAttr;
import com.nordetix.opengl.bean.ParticlesAttr;
import com.nordetix.opengl.bean.control.EffectProgramsControl;
import com.nordetix.opengl.bean.control.TouchProgramsControl;
import com.nordetix.opengl.bean.fragment.EditAllScreenFragment;
import com.nordetix.opengl.bean.fragment.EditPartFragment;
import com.nordetix.opengl.bean.fragment.EditStickerFragment;
import com.nordetix.opengl.bean.fragment.EditTouchFragment;
import com.nordetix.opengl.bean.programs.DrawRectProgram;
import com.nordetix.opengl.bean.programs.FlutterProgram;
import com.nordetix.opengl.bean.programs.edit.AllScreenParticleProgram;
import com.nordetix.opengl.bean.programs.edit.DrawBgProgram;
import com.nordetix.opengl.bean.programs.edit.DrawBitmapProgram;
import com.nordetix.opengl.bean.programs.edit.DrawEditIconProgram;
import com.nordetix.opengl.bean.programs.edit.MoveBitmapProgram;
import com.nordetix.opengl.bean.programs.edit.MoveParticleProgram;
import com.nordetix.opengl.bean.programs.edit.PartParticleProgram;
import com.nordetix.opengl.bean.programs.edit.TouchGifProgram;
import com.nordetix.sticker.utils.ResUtil;
import com.nordetix.wallpaperrc.db.data.ParticlesData;
import com.nordetix.wallpaperrc.db.data.PicMoveData;
import com.nordetix.wallpaperrc.db.utils.Geometry;
import com.nordetix.wallpaperrc.db.utils.MatrixState;
import com.nordetix.wallpaperrc.db.utils.PathUtil;
import com.nordetix.wallpaperrc.db.utils.RectUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LiveWallEditRenderer implements GLSurfaceView.Renderer, EditPartFragment.OnPartItemClickListener, EditStickerFragment.OnStickerItemClickListener, EditAllScreenFragment.OnAllScreenItemClickListener, EditTouchFragment.OnTouchItemClickListener {
	private static final String TAG = "LiveWallEditRenderer";
	private final float[] projectionMatrix = new float[16];
	private final float[] viewMatrix = new float[16];
	private TouchProgramsControl programsControl;
	private DrawBgProgram drawBgProgram;
	private DrawRectProgram drawRectProgram;
	/**
	 * 移动图片集合
	 */
	private ArrayList<PicMoveData> moveDataList;
	private Random random;

	private float ratio;

	private EffectProgramsControl effectProgramsControl;

	private long globalStartTime;
	int texture_flower_bg;
	int texture_grass;
	private FlutterProgram flutterProgram;
	private int texture = -1;

	final Geometry.Vector particleDirection = new Geometry.Vector(-0.1f, -0.1f,
			0f);
	final float angleVarianceInDegrees = 5f;
	final float speedVariance = 1f;
	private int vWidth;
	private int vHeight;

	private int windowWidth;
	private int windowHeigth;

	DrawBitmapProgram drawBitmapProgram1;
	private int texture_source = -1;
	/**
	 * Tasks can be added from any thread while holding this queue's lock; onDrawFrame drains the
	 * queue under the same lock on the GL thread.
	 */
	private Queue<Runnable> addTaskOnDraw = new LinkedList<Runnable>();

	private final Context context;

	private String imagepath = "";
	// 控制效果相关图标 缩放，删除
	private DrawEditIconProgram drawEditIconProgram;
	private DrawEditIconProgram drawEditIconProgram_delete;
	private Bitmap edit_scale;
	private Bitmap edit_delete;

	private int scaleWidth;
	private int scaleHeight;
	private int deleteWidth;
	private int deleteHeight;
	private int texture_flutter = -1;

	private boolean isSaveZip = false;
	private OnZipSavedListener mListener;

	private static final int MSG_ZIP_SAVED = 1;
	private static final int MSG_ZIP_SAVE_FAILED = 2;
	public static final int MSG_NUM_LIMITTED = 0;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the renderer, so
	 * the listener callbacks and the Toast run there, not on the GL or worker thread.
	 */
	private Handler mhandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_ZIP_SAVED:
				String saveName = (String) msg.obj;
				if (mListener != null) {
					mListener.onZipSaved(saveName);
				}
				break;

			case MSG_ZIP_SAVE_FAILED:
				if (mListener != null) {
					mListener.onZipSaveFailed();
				}
				break;

			// This code is public and the handler is handed to TouchProgramsControl in
			// onSurfaceCreated, so the control can post it to show the limit Toast.
			case MSG_NUM_LIMITTED:
			    Toast t = Toast.makeText(context,R.string.num_limit, Toast.LENGTH_SHORT);
			    t.setGravity(Gravity.CENTER, 0, 100);
			    t.show();
			    break;
			}
		}
	};

	/**
	 * 保存完成后回调接口
	 */
	public interface OnZipSavedListener {
		void onZipSaved(String saveName);

		void onZipSaveFailed();
	}

	public LiveWallEditRenderer(Context context, String imagepath) {
		this.context = context;
		this.imagepath = imagepath;
		init();
	}

	private void init() {
		moveDataList = new ArrayList<PicMoveData>();
		random = new Random();
	}

	/**
	 * Adds a runnable to the GL thread's queue
	 */
	public void addTaskOnDraw(final Runnable runnable) {
		// The lock lets UI-thread callers add tasks safely while the GL thread is polling the
		// queue.
		synchronized (addTaskOnDraw) {
			addTaskOnDraw.add(runnable);
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		// This timestamp is the zero point for the particle times computed in getParticlesData.
		globalStartTime = System.nanoTime();

		windowWidth = DensityUtil.getWindowWidth(context);
		windowHeigth = DensityUtil.getWindowHeigth(context);

		// The icon bitmap sizes are kept in fields because each frame re-places the icons around
		// the selection, and effect programs receive the scale icon size.
		edit_scale = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.edit_scale_icon);
		edit_delete = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.edit_delete_icon);
		scaleWidth = edit_scale.getWidth();
		scaleHeight = edit_scale.getHeight();
		deleteWidth = edit_delete.getWidth();
		deleteHeight = edit_delete.getHeight();

		
		drawEditIconProgram = new DrawEditIconProgram(context);
		drawEditIconProgram.setTexture(edit_scale);
		drawEditIconProgram.updateVertex(RectUtil.getCenterRect(context,
				edit_scale.getWidth(), edit_scale.getHeight()));
		
		drawEditIconProgram_delete = new DrawEditIconProgram(context);
		drawEditIconProgram_delete.setTexture(edit_delete);
		drawEditIconProgram_delete.updateVertex(RectUtil.getCenterRect(context,
				edit_delete.getWidth(), edit_delete.getHeight()));

		drawBgProgram = new DrawBgProgram(context);
		DrawBitmapAttr drawBitmapAttr = new DrawBitmapAttr();
		Log.e("break", "LiveWallEditRenderer onSurfaceCreate" + imagepath);
		// The texture name is the text after the last '/'. For example, "/a/b/bg.png" gives
		// "bg.png", and a path with no '/' is used whole. With an empty path the background
		// program is added uninitialised.
		if (!TextUtils.isEmpty(imagepath)) {
			drawBitmapAttr.setTexture(imagepath.substring(
					imagepath.lastIndexOf("/") + 1, imagepath.length()));
			drawBgProgram.initProgram(context, drawBitmapAttr);
			drawBgProgram.setTexture(imagepath);
			Log.e("break", " if imagepath" + imagepath);
		}
		Log.e("break", " else imagepath" + imagepath);

		// This 210x320 centred rectangle is only a starting shape; every normal frame replaces its
		// vertices with the control's source rect.
		RectF rectF = RectUtil.getCenterRect(context, 210, 320);
		drawRectProgram = new DrawRectProgram(context);
		drawRectProgram.updateVertex(rectF);

		programsControl = new TouchProgramsControl(context, mhandle);
		// The background is the first program registered with the control; effects are added after
		// it from queued tasks.
		programsControl.addProgram(drawBgProgram);

	}

	/**
	 * Only the control and the two icon programs get the ratio here. Effect programs created later
	 * call initMatrix(ratio) themselves when their task runs.
	 */
	public void initMatrix(float ratio) {
		programsControl.initMatrix(ratio);
		drawEditIconProgram.initMatrix(ratio);
		drawEditIconProgram_delete.initMatrix(ratio);

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		vWidth = width;
		vHeight = height;

		// On a 1080x1920 surface the ratio is 0.5625, so x spans -0.5625..0.5625 and y spans
		// -1..1. The camera sits at z=3 with near 1 and far 10, which keeps the z=0 drawing plane
		// visible.
		ratio = (float) width / height;
		MatrixState.setProjectOrtho(-ratio, ratio, -1, 1, 1, 10);
		MatrixState.setCamera(0, 0, 3f, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
		MatrixState.setInitStack();
		initMatrix(ratio);

	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GL10.GL_COLOR_BUFFER_BIT);
		// Queued tasks run before drawing, so an effect added this frame is drawn in the same
		// frame. A task that queues another task on the GL thread re-enters the lock, and the loop
		// runs the new task too.
		synchronized (addTaskOnDraw) {
			while (addTaskOnDraw.size() > 0) {
				addTaskOnDraw.poll().run();
			}

		}
		// Blending lets transparent texels in effects and icons show the layers beneath them.
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		programsControl.drawFrame(); // draw background and effects
		// The capture runs after effects are drawn but before the rectangle and icons, so the
		// preview holds only the background and effects. The outline is skipped for that frame.
		if (isSaveZip) {
			isSaveZip = false;
			capturePreview(); // get current canvas view for preview
								// image.
		} else {
			drawRectProgram.updateVertex(programsControl.getSourceRect());
			drawRectProgram.setMatrix(programsControl.getFinalMatrix());
			drawRectProgram.drawFrame();

			// The reported corners are read as x,y pairs. Pair 0 (indices 0,1) centres the delete
			// icon and pair 2 (indices 4,5) centres the scale icon. The length check guarantees
			// index 5 exists; otherwise no icons are drawn.
			float[] winDstDstPs = programsControl.getWinDstDstPs();
			if (winDstDstPs != null && winDstDstPs.length > 5) {
				// Half the icon size is subtracted so the icon is centred on the corner. For
				// example, a 48-pixel icon is shifted by 24; the integer division drops the half
				// pixel for odd sizes.
				drawEditIconProgram
						.updateVertex(RectUtil.getPositionRect(context,
								scaleWidth, scaleHeight,
								winDstDstPs[4] - scaleWidth / 2, winDstDstPs[5]
										- scaleHeight / 2));
				drawEditIconProgram.drawFrame();

				drawEditIconProgram_delete
						.updateVertex(RectUtil.getPositionRect(context,
								deleteWidth, deleteHeight,
								winDstDstPs[0] - deleteWidth / 2, winDstDstPs[1]
										- deleteHeight / 2));
				drawEditIconProgram_delete.drawFrame();
			}

		}

		GLES20.glDisable(GLES20.GL_BLEND);

	}

	public void onTouchEvent(MotionEvent event) {
		if (programsControl != null) {
			// Only DOWN and MOVE reach the control, and only DOWN calls checkTouch first, before
			// onTouch. The raw getAction() value means UP, CANCEL and multi-pointer actions fall
			// to default.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				programsControl.checkTouch(event);
				programsControl.onTouch(event);
				break;
			case MotionEvent.ACTION_MOVE:
				programsControl.onTouch(event);
				break;
			default:
				break;
			}

		}
	}

	public ParticlesData getParticlesData(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		float glX = CoordinateConvert.toGLX(x);
		float glY = CoordinateConvert.toGLY(y);
		final long currentTime = System.nanoTime();
		// Elapsed nanoseconds are turned into seconds since the surface was created; for example,
		// 2,500,000,000 ns gives 2.5f.
		float pastTime = (currentTime - globalStartTime) / 1000000000f;
		return new ParticlesData(new Geometry.Point(
				glX, glY, 0f), Color.rgb(255,
				255, 255), new float[] { 0.1f, 0.1f, 0.1f, 0f }, 5f, 1f,
				pastTime, 2, 50f);
	}

	/**
	 * 保存
	 */
	public void saveZip(OnZipSavedListener listener) {
		// The save is only requested here; the work starts on the next frame. A second call before
		// that frame just replaces the listener.
		mListener = listener;
		isSaveZip = true;
	}

	private void nextStepToSaveZip(final int[] data, final int width,
			final int height) {
		if (programsControl != null) {
			// Saving and encoding run on a new thread so the GL thread is not blocked. With no
			// control yet, nothing runs and the listener is never called.
			Thread thread = new Thread() {
				@Override
				public void run() {
					super.run();
					String saveName;
					try {
						// The package is written first and its returned name also names the
						// preview file. A RuntimeException here stops the save before any preview
						// is made.
						saveName = programsControl.saveZip(context);
					} catch (RuntimeException e) {
						// A program, the config or the zip could not be written.
						e.printStackTrace();
						mhandle.sendEmptyMessage(MSG_ZIP_SAVE_FAILED);
						return;
					}
					
					// 调整成 rgb565
					Bitmap srcBitmap = Bitmap.createBitmap(data, width, height,
							Bitmap.Config.RGB_565);
					Bitmap newBitmap = srcBitmap.copy(Bitmap.Config.RGB_565,
							true);
					srcBitmap.recycle();
					
					Canvas canvas = new Canvas(newBitmap);
					// watermark
					Bitmap watermark = BitmapFactory.decodeResource(context
							.getResources(), ResUtil.getDrawableId(context,
							"watermark_"
									+ PrefsUtil.getInt(context,
											"prefs",
											"prefs_water_mark_id_pos",
											0)));
					int ww = watermark.getWidth();
					int wh = watermark.getHeight();
					canvas.drawBitmap(watermark, canvas.getWidth() - (ww + 50),
							canvas.getHeight() - (wh + 40), null);
					watermark.recycle();
					canvas.setBitmap(null);

					FileOutputStream previewFos = null;
					try {
						File previewFile = new File(PathUtil
								.getPreviewPath(saveName));
						previewFos = new FileOutputStream(
								previewFile);
						// A false return from compress becomes an IOException, so an encoding
						// failure takes the same failure path as a file error. The finally block
						// frees the bitmap and closes the stream on both paths.
						if (!newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, previewFos)) {
							throw new IOException("cannot write " + previewFile);
						}
						previewFos.flush();
						previewFos.close();
					} catch (Exception e) {
						e.printStackTrace();
						mhandle.sendEmptyMessage(MSG_ZIP_SAVE_FAILED);
						return;
					} finally {
						newBitmap.recycle();
						try {
							if (previewFos != null) {
								previewFos.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					// Reached only when the wallpaper and its preview were both written.
					Message msg = mhandle.obtainMessage();
					msg.what = MSG_ZIP_SAVED;
					msg.obj = saveName;
					mhandle.sendMessage(msg);
				}
			};
			thread.start();
		}
	}

	private void capturePreview() {
		// This must run on the GL thread, inside onDrawFrame, because glReadPixels reads the
		// current context. Two full-frame arrays are allocated; at 1080x1920 that is 2,073,600
		// ints each.
		int[] intBuffer = new int[vWidth * vHeight];
		int[] intBufferRevert = new int[vWidth * vHeight];

		IntBuffer pixelBuffer = IntBuffer.wrap(intBuffer);
		pixelBuffer.position(0);
		try {
			GLES20.glReadPixels(0, 0, vWidth, vHeight, GLES20.GL_RGBA,
					GLES20.GL_UNSIGNED_BYTE, pixelBuffer);

			// flip vertically and swap red/blue channels
			int srcRowOffset, dstRowOffset;
			for (int i = 0; i < vHeight; i++) {
				srcRowOffset = i * vWidth;
				dstRowOffset = (vHeight - i - 1) * vWidth;
				for (int j = 0; j < vWidth; j++) {
					int texturePixel = intBuffer[srcRowOffset + j];
					int blue = (texturePixel >> 16) & 0xff;
					int red = (texturePixel << 16) & 0x00ff0000;
					int pixel = (texturePixel & 0xff00ff00) | red | blue;
					intBufferRevert[dstRowOffset + j] = pixel;
				}
			}
		} catch (GLException e) {
			e.printStackTrace();
		}
		// The save continues even after a GLException; any rows not filled stay zero in the array
		// passed on.
		nextStepToSaveZip(intBufferRevert, vWidth, vHeight);
	}

	@Override
	public void OnPartItemClick(final EditEffectData editEffectData) {
		// Program creation is queued so it happens on the GL thread that owns the context. Only
		// ParticlesAttr data creates a part effect; any other payload does nothing.
		addTaskOnDraw(new Runnable() {

			@Override
			public void run() {
				editEffectData.getProgramType();
				Object effectData = editEffectData.getEffectData();

				if (effectData instanceof ParticlesAttr) {
					ParticlesAttr particlesAttr = (ParticlesAttr) effectData;
					PartParticleProgram program = new PartParticleProgram(
							context);
					program.initProgram(context, particlesAttr);
					program.initMatrix(ratio);
					// Part and sticker programs are given the scale icon's pixel size, unlike the
					// touch and all-screen programs.
					program.setcontrolBmpLenght(scaleWidth, scaleHeight);
					programsControl.addProgram(program);
				}

			}
		});
	}

	@Override
	public void OnStickerItemClick(final EditEffectData editEffectData) {
		addTaskOnDraw(new Runnable() {

			@Override
			public void run() {
				editEffectData.getProgramType();
				Object effectData = editEffectData.getEffectData();
				if (effectData instanceof MoveGifAttr) {
					// Only MoveGifAttr data produces a sticker; it becomes a TouchGifProgram
					// appended through addProgram.
					MoveGifAttr moveGifAttr = (MoveGifAttr) effectData;
					TouchGifProgram program = new TouchGifProgram(context);
					program.initProgram(context, moveGifAttr);
					program.initMatrix(ratio);
					program.setcontrolBmpLenght(scaleWidth, scaleHeight);
					programsControl.addProgram(program);
				}

			}
		});
	}

	@Override
	public void OnTouchItemClick(final EditEffectData editEffectData) {
		addTaskOnDraw(new Runnable() {

			@Override
			public void run() {
				editEffectData.getProgramType();
				Object effectData = editEffectData.getEffectData();
				if (effectData instanceof ParticlesAttr) {
					ParticlesAttr particlesAttr = (ParticlesAttr) effectData;
					MoveParticleProgram program = new MoveParticleProgram(
							context);
					program.initProgram(context, particlesAttr);
					program.initMatrix(ratio);
					// Touch particle effects are registered under the TOUCHEFFECTTYPE key through
					// addAloneProgram, not appended with addProgram as part and sticker effects
					// are.
					programsControl.addAloneProgram(
							TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE, program);
				}
			}
		});
	}

	@Override
	public void OnAllScreenItemClick(final EditEffectData editEffectData) {
		addTaskOnDraw(new Runnable() {

			@Override
			public void run() {
				editEffectData.getProgramType();
				Object effectData = editEffectData.getEffectData();
				if (effectData instanceof ParticlesAttr) {
					ParticlesAttr particlesAttr = (ParticlesAttr) effectData;
					AllScreenParticleProgram program = new AllScreenParticleProgram(
							context);
					program.initProgram(context, particlesAttr);
					program.initMatrix(ratio);
					// All-screen particle effects use addAloneProgram with the ALLSCREENTYPE key,
					// separate from the touch-effect key.
					programsControl.addAloneProgram(
							TouchProgramsControl.ProgramCacheType.ALLSCREENTYPE, program);
				}

			}
		});

	}

}
