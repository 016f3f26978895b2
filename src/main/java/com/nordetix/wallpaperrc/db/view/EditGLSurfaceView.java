/*
 * Hosts an OpenGL ES 2.0 surface drawn continuously by a LiveWallEditRenderer. It forwards
 * touches, effect selections from the four editing fragments and zip saving to that renderer.
 * initData must run before any touch or click reaches the view, because only saveZip checks that
 * the renderer exists.
 */
package com.nordetix.wallpaperrc.db.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.nordetix.opengl.bean.EditEffectData;
import com.nordetix.opengl.bean.fragment.EditAllScreenFragment;
import com.nordetix.opengl.bean.fragment.EditPartFragment;
import com.nordetix.opengl.bean.fragment.EditStickerFragment;
import com.nordetix.opengl.bean.fragment.EditTouchFragment;
import com.nordetix.wallpaperrc.db.renderer.LiveWallEditRenderer;

public class EditGLSurfaceView extends GLSurfaceView implements EditPartFragment.OnPartItemClickListener, EditStickerFragment.OnStickerItemClickListener, EditAllScreenFragment.OnAllScreenItemClickListener, EditTouchFragment.OnTouchItemClickListener{
	private Context mContext;
	private LiveWallEditRenderer mRenderer;
	public EditGLSurfaceView(Context context) {
		super(context);
		init(context);
	}

	public EditGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		// This must be set before setRenderer, which initData calls.
		setEGLContextClientVersion(2);
	}
	
	public void initData(String bgImagepath){
		Log.e( "break", "EditGlSurfaceView initData bgImagepath=" + bgImagepath );
		mRenderer = new LiveWallEditRenderer(mContext, bgImagepath);
		// GLSurfaceView allows setRenderer only once, so initData can run only once per view.
		setRenderer(mRenderer);
		setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mRenderer.onTouchEvent(event);
		// Returning true consumes every event, so later move and up events of a gesture keep
		// arriving here.
		return true;
	}
	
	public void onSurfacePause(){
		this.onPause();
	}
	
	public void onSurfaceResume(){
		this.onResume();
	}
	
	public void onSurfaceDestory(){
		// Detaching stops the GL thread. Clearing the renderer makes later saveZip calls do
		// nothing.
		onDetachedFromWindow();
		mRenderer = null;
	}
	
	public void saveZip(LiveWallEditRenderer.OnZipSavedListener onSave){
		if(mRenderer != null){
			mRenderer.saveZip(onSave);
		}
	}

	@Override
	public void OnPartItemClick(EditEffectData editEffectData) {
		mRenderer.OnPartItemClick(editEffectData);
	}

	@Override
	public void OnStickerItemClick(EditEffectData editEffectData) {
		mRenderer.OnStickerItemClick(editEffectData);
	}

	@Override
	public void OnTouchItemClick(EditEffectData editEffectData) {
		mRenderer.OnTouchItemClick(editEffectData);
	}

	@Override
	public void OnAllScreenItemClick(EditEffectData editEffectData) {
		mRenderer.OnAllScreenItemClick(editEffectData);
	}
}
