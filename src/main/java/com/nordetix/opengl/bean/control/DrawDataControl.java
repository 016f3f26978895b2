/*
 * Static factories that prepare starting data for animated effects: lists of ParticlesData spawned
 * at random screen positions, and PicMoveData objects offset from the centre and given translate
 * or rotate settings. Pixel values are chosen from the window size read through DensityUtil and
 * converted to GL units by CoordinateConvert. The particle factories stamp every particle with the
 * seconds elapsed since startTime, so startTime must come from System.nanoTime.
 */
package com.nordetix.opengl.bean.control;

import android.content.Context;
import android.graphics.Color;

import com.nordetix.facesnap.utils.CoordinateConvert;
import com.nordetix.facesnap.utils.DensityUtil;
import com.nordetix.wallpaperrc.db.data.ParticlesData;
import com.nordetix.wallpaperrc.db.data.PicMoveData;
import com.nordetix.wallpaperrc.db.utils.Geometry;

import java.util.ArrayList;
import java.util.Random;

public class DrawDataControl {



    //序列帧动画
    public static ArrayList<PicMoveData> getMoveList(Context context, int type){


        DensityUtil.getWindowHeigth(context);

        return new ArrayList<>();
    }

    //粒子动画
    public static ArrayList<ParticlesData> getParticlesList(Context context, long startTime) {

        int width =  DensityUtil.getWindowWidth(context);
        int height =  DensityUtil.getWindowHeigth(context);

        ArrayList<ParticlesData> particlesDataList = new ArrayList<>();

        Random random = new Random();
        // Nanoseconds to seconds: a startTime 2,500,000,000 ns ago gives 2.5f. The value is
        // computed once, so all particles of one call share the same start time.
        final float currentTime = (System.nanoTime() -
                startTime) / 1000000000f;
        for (int i = 0; i < 100; i++) {

            // x is in [0, width) and y in [height-399, height], a 400-pixel band at the height
            // edge; Random.nextInt throws IllegalArgumentException if width is not positive.
            int x = random.nextInt(width);

            int y = height - random.nextInt(400);

            Geometry.Point point = new Geometry.Point(
                    CoordinateConvert.toGLX(x),CoordinateConvert.toGLY(y),0
            );

            // The last argument, 15 + nextInt(10)*2, is one of the odd values 15 to 33.
            ParticlesData particles = new ParticlesData(point, Color.rgb(255, 255, 255),new float[]{0,0.2f,0,0},0.0f,1,currentTime,1, 15+ random.nextInt(10)*2);

            particlesDataList.add(particles);

        }


        return particlesDataList;
    }


    public static PicMoveData getBFGifData(Context context){


        DensityUtil.getWindowWidth(context);
        int height =  DensityUtil.getWindowHeigth(context);


        PicMoveData picMoveData = new PicMoveData(context, 200, 140, PicMoveData.RectType.CENTER);

        // The vertical shift is height/2 - 300 pixels with integer division, converted with
        // toGLWidth; a 1920-pixel height gives -toGLWidth(660).
        picMoveData.setMoveHorizontal(CoordinateConvert.toGLWidth(200*0.5f));//初始化时横向移动的像素距离
        picMoveData.setMoveVertical(-CoordinateConvert.toGLWidth(height/2-300));

        picMoveData.initTranslateX(0.2f,1f); //横向移动的动画（最大移动范围,移动速度）
        picMoveData.initTranslateY(0.1f,0.5f);


        return picMoveData;
    }

    public static ArrayList<ParticlesData> getFlowerGirlParticles(Context context, long startTime) {

        DensityUtil.getWindowWidth(context);
        DensityUtil.getWindowHeigth(context);

        ArrayList<ParticlesData> particlesDataList = new ArrayList<>();

        Random random = new Random();
        final float currentTime = (System.nanoTime() -
                startTime) / 1000000000f;
        for (int i = 0; i < 50; i++) {

            // Fixed pixel ranges regardless of screen size: x in 100..899 and y in 0..799; the
            // last constructor argument is 30 + nextInt(10)*3, one of 30, 33 ... 57.
            int x = random.nextInt(800)+100;

            int y = random.nextInt(800);

            Geometry.Point point = new Geometry.Point(
                    CoordinateConvert.toGLX(x),CoordinateConvert.toGLY(y),0
            );

            ParticlesData particles = new ParticlesData(point, Color.rgb(255, 255, 255),new float[]{0,-0.1f,0,0},10.0f,1,currentTime,1, 30+ random.nextInt(10)*3);

            particlesDataList.add(particles);

        }


        return particlesDataList;
    }


    public static PicMoveData getFlowerGirlData(Context context){


        PicMoveData picMoveData = new PicMoveData(context, 200, 140, PicMoveData.RectType.CENTER);


        picMoveData.initRotate(360f,0,0.1f,PicMoveData.Rotatetype.ROTATETYPE_INCREATE);


        return picMoveData;
    }


    public static PicMoveData getFlowerGirlGifData(Context context) {

        int screenWidth =  DensityUtil.getWindowWidth(context);
        int height = DensityUtil.getWindowHeigth(context);

        int padding = height/2;



        // Offsets scale against a 1080-pixel width: on 720x1280 the scale is 0.667, the horizontal
        // shift is 160*0.667 ≈ 107 px, and the vertical shift is -(640 - 360) = -280 px before GL
        // conversion.
        float scale = screenWidth/1080f;

        PicMoveData picMoveData = new PicMoveData(context, 285, 273, PicMoveData.RectType.CENTER);
        picMoveData.setMoveHorizontal(CoordinateConvert.toGLWidth(160*scale));//初始化时横向移动的像素距离
        picMoveData.setMoveVertical(-CoordinateConvert.toGLHeight(padding-540*scale));//初始化时竖向移动的像素距离

        return picMoveData;
    }



    public static PicMoveData getFlowerGirlGifData2(Context context) {

        DensityUtil.getWindowWidth(context);
        DensityUtil.getWindowHeigth(context);


        PicMoveData picMoveData = new PicMoveData(context, 285, 273, PicMoveData.RectType.CENTER);
        // Unlike getFlowerGirlGifData, these offsets are fixed pixel counts with no screen
        // scaling.
        picMoveData.setMoveHorizontal(-CoordinateConvert.toGLWidth(150));//初始化时横向移动的像素距离
        picMoveData.setMoveVertical(CoordinateConvert.toGLHeight(145));//初始化时竖向移动的像素距离

        return picMoveData;
    }


    public static ArrayList<PicMoveData> getFlowerMoveData(Context context){

        DensityUtil.getWindowWidth(context);
        DensityUtil.getWindowHeigth(context);


        return new ArrayList<>();
    }




}
