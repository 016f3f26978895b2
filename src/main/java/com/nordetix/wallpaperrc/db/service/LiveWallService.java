package com.nordetix.wallpaperrc.db.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.nordetix.facesnap.utils.SharePrefUtil;
import com.nordetix.wallpaperrc.db.renderer.LiveWallRenderer;

/**
 * The live wallpaper: each engine draws the saved wallpaper named by the "using_wp_save_name"
 * preference through a LiveWallRenderer on a GLSurfaceView that renders into the engine's surface.
 */
public class LiveWallService extends WallpaperService {

	/** SharePrefUtil keeps its values in this preferences file. */
	private static final String PREFS_NAME = "FACESNAP";

	@Override
	public Engine onCreateEngine() {
		return new LiveWallEngine();
	}

	class LiveWallEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {

		WallpaperGLSurfaceView glSurfaceView;
		LiveWallRenderer renderer;
		private SharedPreferences prefs;
		private volatile int surfaceWidth;
		private volatile int surfaceHeight;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			glSurfaceView = new WallpaperGLSurfaceView(LiveWallService.this);
			glSurfaceView.setEGLContextClientVersion(2);
			renderer = new LiveWallRenderer(LiveWallService.this);
			glSurfaceView.setRenderer(renderer);
			// Every effect is animated by time, so frames are drawn all the time.
			glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
			// Listeners are held weakly, so this engine keeps the preferences and stays registered.
			prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			prefs.registerOnSharedPreferenceChangeListener(this);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			surfaceWidth = width;
			surfaceHeight = height;
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			super.onVisibilityChanged(visible);
			// While paused the GL context is released, and on resume the renderer's
			// onSurfaceCreated runs again and reads the saved name afresh.
			if (visible) {
				glSurfaceView.onResume();
			} else {
				glSurfaceView.onPause();
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			renderer.onTouchEvent(event);
		}

		/**
		 * PreviewActivity rewrites the name while this wallpaper keeps running, so the renderer loads
		 * the new wallpaper's programs on the GL thread.
		 */
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
			if (!SharePrefUtil.Key.USING_WP_SAVE_NAME.equals(key)) {
				return;
			}
			glSurfaceView.queueEvent(new Runnable() {
				@Override
				public void run() {
					renderer.onSurfaceCreated(null, null);
					if (surfaceWidth > 0 && surfaceHeight > 0) {
						renderer.onSurfaceChanged(null, surfaceWidth, surfaceHeight);
					}
				}
			});
		}

		@Override
		public void onDestroy() {
			prefs.unregisterOnSharedPreferenceChangeListener(this);
			glSurfaceView.onDestroy();
			super.onDestroy();
		}

		/**
		 * A GLSurfaceView that is never attached to a window: it renders into the engine's surface.
		 */
		class WallpaperGLSurfaceView extends GLSurfaceView {

			WallpaperGLSurfaceView(Context context) {
				super(context);
			}

			@Override
			public SurfaceHolder getHolder() {
				return getSurfaceHolder();
			}

			void onDestroy() {
				// Stops the GL thread, as detaching from a window would.
				super.onDetachedFromWindow();
			}
		}
	}
}
