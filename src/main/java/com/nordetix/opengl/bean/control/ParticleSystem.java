/*
 * Keeps up to maxParticleCount particles in an interleaved float array mirrored into a
 * VertexArray, ten floats each: position, RGB colour, direction and start time. addParticle writes
 * into a ring buffer, so once it is full each new particle overwrites the oldest slot. setAttrib
 * binds the four attributes against a ParticleShaderProgram with a shared stride, and draw renders
 * the live particles as GL points, so setAttrib must run before draw with a current GL context.
 */
package com.nordetix.opengl.bean.control;

import android.graphics.Color;
import android.opengl.GLES20;

import com.nordetix.opengl.bean.programs.edit.ParticleShaderProgram;
import com.nordetix.wallpaperrc.db.data.VertexArray;
import com.nordetix.wallpaperrc.db.utils.Geometry;

/**
 * 用于创建粒子 管理粒子的位置
 */


public class ParticleSystem {




    private static final int POSITION_COMPONENT_COUNT = 3;
    private static final int COLOR_COMPONENT_COUNT = 3;
    private static final int VECTOR_COMPONENT_COUNT = 3;

    private static final int PARTICLE_START_TIME_COMPONENT_COUNT = 1;
    private static final int BYTES_PER_FLOAT = 4;
    /**
     * 3 + 3 + 3 + 1 = 10 floats per particle, so STRIDE is 40 bytes.
     */
    private static final int TOTAL_COMPONENT_COUNT =
            POSITION_COMPONENT_COUNT
                    + COLOR_COMPONENT_COUNT
                    + VECTOR_COMPONENT_COUNT
                    + PARTICLE_START_TIME_COMPONENT_COUNT;
    private static final int STRIDE = (POSITION_COMPONENT_COUNT + COLOR_COMPONENT_COUNT + VECTOR_COMPONENT_COUNT + PARTICLE_START_TIME_COMPONENT_COUNT) * BYTES_PER_FLOAT;
    private float[] particles;
    private final VertexArray vertexArray;
    private final int maxParticleCount;

    private int currentParticleCount;
    private int nextParticle;

    /**
     * Replaces the array with a fresh zero-filled one and resets both counters before handing it
     * to clearBuffer, so the next particle goes to slot 0 and draw renders nothing until then.
     */
    public void clearParticle(){

        particles = null;
        particles =  new float[maxParticleCount * TOTAL_COMPONENT_COUNT];
        nextParticle = 0;
        currentParticleCount = 0;

        vertexArray.clearBuffer(particles);

    }

    public  ParticleSystem(int maxParticleCount){


        particles = new float[maxParticleCount * TOTAL_COMPONENT_COUNT];
        vertexArray = new VertexArray(particles);
        this.maxParticleCount = maxParticleCount;
    }

    public void addParticle(Geometry.Point position, int color,Geometry.Vector direction,float particleStartTime){

      // The offset is taken before nextParticle advances; with maxParticleCount 3 and nextParticle
      // 2, this particle writes floats 20..29 and nextParticle wraps to 0. currentParticleCount
      // stops growing at the maximum.
      final int particleOffset = nextParticle *TOTAL_COMPONENT_COUNT;

        int currentOffset = particleOffset;

        nextParticle++;
        if(currentParticleCount<maxParticleCount){

            currentParticleCount++;
        }
        if(nextParticle == maxParticleCount){

            nextParticle = 0;


        }

        particles[currentOffset++]= position.x;
        particles[currentOffset++]= position.y;
        particles[currentOffset++]= position.z;

        // Colour channels 0..255 become 0..1; alpha is discarded.
        particles[currentOffset++]= Color.red(color)/255f;       particles[currentOffset++]= Color.green(color)/255f;
        particles[currentOffset++]= Color.blue(color)/255f;

        particles[currentOffset++]= direction.x;
        particles[currentOffset++]= direction.y;
        particles[currentOffset++]= direction.z;


        particles[currentOffset++] = particleStartTime;


        // Only this particle's ten floats at particleOffset are pushed, not the whole array.
        vertexArray.updateBuffer(particles,particleOffset,TOTAL_COMPONENT_COUNT);

    }

    public void setAttrib(ParticleShaderProgram particleShaderProgram){
        // Offsets are counted in floats: 0, 3, 6 and 9 for the four attributes.
        int dataOffset = 0;
        vertexArray.setVertexAttribPointer(dataOffset,
                particleShaderProgram.getPositionAttributeLocation(),
                POSITION_COMPONENT_COUNT, STRIDE);
        dataOffset += POSITION_COMPONENT_COUNT;

        vertexArray.setVertexAttribPointer(dataOffset,
                particleShaderProgram.getColorAttributeLocation(),
                COLOR_COMPONENT_COUNT, STRIDE);
        dataOffset += COLOR_COMPONENT_COUNT;

        vertexArray.setVertexAttribPointer(dataOffset,
                particleShaderProgram.getDirectionVectorAttributeLocation(),
                VECTOR_COMPONENT_COUNT, STRIDE);
        dataOffset += VECTOR_COMPONENT_COUNT;

        vertexArray.setVertexAttribPointer(dataOffset,
                particleShaderProgram.getParticleStartTimeAttributeLocation(),
                PARTICLE_START_TIME_COMPONENT_COUNT, STRIDE);
    }

    public void draw(){

        GLES20.glDrawArrays(GLES20.GL_POINTS,0,currentParticleCount);
    }






}
