/*
 * Routes touch gestures among a list of TouchPrograms. checkTouch hit-tests from the last-added
 * program back to the first and remembers the first hit; onTouch, getFinalMatrix and getSourceRect
 * then act on that program only while the latest checkTouch found one.
 */
package com.nordetix.opengl.bean.control;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.nordetix.opengl.bean.programs.edit.TouchProgram;

import java.util.ArrayList;

public class ProgramsControl {


    private ArrayList<TouchProgram> touchProgramList = new ArrayList<>();

    public ProgramsControl() {


    }

    private boolean isTouch = false;
    private TouchProgram currentProgram = null;

    public void addTouchProgram(TouchProgram touchProgram){

        touchProgramList.add(touchProgram);



    }

    public boolean checkTouch(MotionEvent event){

        // On a miss only isTouch is cleared; currentProgram keeps the previous hit, but every use
        // of it is guarded by isTouch.
        isTouch = false;

        for (int i = touchProgramList.size()-1; i >= 0; i--) {
            TouchProgram touchProgram = touchProgramList.get(i);
            if(touchProgram.isOnTouch(event)){

                isTouch = true;
                currentProgram = touchProgram;
                break;
            }
        }


        return isTouch;
    }

    public void onTouch(MotionEvent event) {


        if(isTouch&&currentProgram!=null){

            currentProgram.onTouchEvent(event);

        }
    }

    public  void initMatrix(float ratio){

        for (int i = 0; i < touchProgramList.size(); i++) {
            TouchProgram touchProgram = touchProgramList.get(i);
            touchProgram.initMatrix(ratio);
        }
    }

    public  void drawFrame(){



        for (int i = 0; i < touchProgramList.size(); i++) {
            TouchProgram touchProgram = touchProgramList.get(i);
            touchProgram.drawFrame();
        }

    }


    /**
     * Without a selection this is a new 16-float array of zeros, not an identity matrix; otherwise
     * the program's own array is returned.
     */
    public float[] getFinalMatrix() {

        float[] finalMatrix = new float[16];

        if(isTouch&&currentProgram!=null){

            finalMatrix = currentProgram.getFinalMatrix();

        }

        return finalMatrix;
    }

    public RectF getSourceRect() {

        // An empty, all-zero rectangle is returned when nothing is selected.
        RectF windowRect = new RectF();

        if(isTouch&&currentProgram!=null){

            windowRect = currentProgram.getSourceRect();

        }

        return windowRect;

    }
}
