/*
 * Holds a vertex shader, a fragment shader and a config string, and declares JNI entry points
 * backed by the "huge" native library, which is loaded once when the class is initialized. The
 * three instance fields are set in the constructor and read back through getters. The static
 * native methods take shaders, pixel arrays, sizes and output paths as explicit arguments, so they
 * can be called without an instance.
 */
package com.nordetix.filtercamera.jni;

public class HugeImageSave {
	private String vertextShader;
	private String fragmentShader;
	private String config;

	static {
		// This runs once, at class initialization. If the library cannot be found, loading throws
		// UnsatisfiedLinkError and none of the native methods below can be called.
		System.loadLibrary("huge");
	}

	public HugeImageSave(String vertextShader, String fragmentShader, String config) {
		this.vertextShader=vertextShader;
		this.fragmentShader=fragmentShader;
		this.config=config;
	}

	public String getVertextShader() {
		return vertextShader;
	}

	public String getFragmentShader() {
		return fragmentShader;
	}


	public String getConfig() {
		return config;
	}

	public native static int buildProgram(String vertextShader, int vertextShaderlength , String fragmentShader,
			int fragmentShaderlength);

	private native void applyFilterWithBitmap(String vertextShader,int vertextShaderLength,
			 String fragmentShader,int fragmentShaderLength,
					 int textureWidth, int textureHeight, String config,
					  int programHandle,int texture,int load);

	public native static void jniTojavaTest();

	public native static void onSurfaceCreated();

	public native static void onSurfaceChanged(int width, int height);

	public native static void onDrawFrame(int width, int height, int programeHandle, float progress);

	public native static int loadTexture(short[] array, int width, int height);

	public native static int saveBurstPicture(String vertextShader,String fragmentShader,short[] array, int width,
											  int height, float progress, String path, int format, String config, int program);

	public native static int writePicture(String vertextShader,String fragmentShader,short[] array, int width, int height,
										  float progress, String path, int format, String config, int program);

	public native static void drawImageAppliedFiler(int[] data, int width, int height, short[] secondData, int secondWidth, int secondHeight,
			float progress, String vertextShader, int vertexLength, String fragmentShader, int fragmentShaderLength, int[] config);

	public native static void writeBurstPicture(String path, int[] data, int width, int height);

	public native static int getRgbArray(String path, int[] config);

	public native static void saveHugeImageAppliedFilter(byte[] data, int width, int height, int[] config, int[] pixels);

	public native static int writeRgbArray(String path, int width, int height, int quantity, int[] data);
}
