package com.nordetix.filter.opengl.utils;

/**
 * The filter package's name for the texture-coordinate helper; the work is done by the wallpaper one.
 */
public class TextureRotationUtil extends com.nordetix.wallpaperrc.db.utils.TextureRotationUtil {
}
