package com.nordetix.filter.opengl.utils;

/**
 * The filter package's name for the GL texture helper; the work is done by the wallpaper one.
 */
public class OpenGLUtils extends com.nordetix.wallpaperrc.db.utils.OpenGLUtils {
}
