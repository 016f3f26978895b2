/*
 * Narrows BaseProgram for effect programs: initMatrix stays abstract for subclasses, while
 * drawFrame becomes an empty default.
 */
package com.nordetix.opengl.bean.programs;

import android.content.Context;

public abstract class EffectProgram extends BaseProgram {

    public EffectProgram(Context context, int vertexShaderResourceId, int fragmentShaderResourceId) {
        super(context, vertexShaderResourceId, fragmentShaderResourceId);
    }

    @Override
    public abstract void initMatrix(float width);

    @Override
    public void drawFrame() {

    }
}
