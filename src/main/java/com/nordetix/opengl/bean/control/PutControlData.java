/*
 * Static entry points that take a context and an EffectProgramsControl; every body is empty, so
 * calling any of them leaves the control unchanged.
 */
package com.nordetix.opengl.bean.control;

import android.content.Context;

public class PutControlData {


    public static void putWallpaperData(Context context, EffectProgramsControl effectProgramsControl){
    }

    public static void putEffectData(Context context, EffectProgramsControl effectProgramsControl){
    }


    public static void putMeteorData(Context context, EffectProgramsControl effectProgramsControl){
    }


    public static void putFlowerData(Context context, EffectProgramsControl effectProgramsControl){
    }

}
