/*
 * Holds the effect programs drawn each frame, in insertion order, plus a map of "alone" programs
 * keyed by a name so that adding another under the same key swaps it out. Touch input is forwarded
 * to the program stored under TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE, looked up
 * lazily and cached in moveParticleProgram.
 */
package com.nordetix.opengl.bean.control;

import android.view.MotionEvent;

import com.nordetix.opengl.bean.programs.BaseProgram;
import com.nordetix.opengl.bean.programs.edit.TouchProgram;

import java.util.ArrayList;
import java.util.HashMap;

public class EffectProgramsControl {

    private ArrayList<BaseProgram> baseProgramList = new ArrayList<>();

    private HashMap<String,BaseProgram> aloneProgramMap = new HashMap<>();


    public EffectProgramsControl() {
    }

    private TouchProgram  moveParticleProgram;



    public void addProgram(BaseProgram baseProgram){

        baseProgramList.add(baseProgram);

    }
    /**
     * Replacing any keyed program clears the cached touch target, so the next onTouch looks it up
     * again; the new program is appended and so is drawn after all earlier ones.
     */
    public void addAloneProgram(String nameType,BaseProgram program){
        BaseProgram oldProgram = aloneProgramMap.get(nameType);

        if(oldProgram!=null  && baseProgramList.contains(oldProgram)){
            baseProgramList.remove(oldProgram);

            moveParticleProgram = null;

        }

        baseProgramList.add(program);

        aloneProgramMap.put(nameType,program);

    }



    public  void initMatrix(float ratio){

        for (int i = 0; i < baseProgramList.size(); i++) {
            BaseProgram program = baseProgramList.get(i);
            program.initMatrix(ratio);
        }
    }


    public void onTouch(MotionEvent event) {



        if(moveParticleProgram!=null){

            moveParticleProgram.onTouchEvent(event);

        }else{

            BaseProgram cacheProgram = aloneProgramMap.get(TouchProgramsControl.ProgramCacheType.TOUCHEFFECTTYPE);

            // instanceof already rejects null; if the entry is absent or not a TouchProgram, the
            // event is dropped.
            if(cacheProgram!=null && cacheProgram instanceof TouchProgram){

                moveParticleProgram = (TouchProgram) cacheProgram;

                moveParticleProgram.onTouchEvent(event);
            }


        }
    }



    public  void drawFrame(){



        for (int i = 0; i < baseProgramList.size(); i++) {
            BaseProgram program = baseProgramList.get(i);
            program.drawFrame();
        }

    }


}
