/*
 * Serializable settings for a particle effect: texture names, three float matrices, a type code, a
 * download flag and a nested ParticlesDataAttr that carries the emission parameters. Most members
 * are plain accessors that store and return references without copying, so an array passed to a
 * setter stays shared with the caller. ParticlesDataAttr holds the logic: some position and size
 * getters pass their stored value through CoordinateConvert.getScreenWidthPosition before
 * returning it, and getDirection may replace the stored direction with a freshly randomised one on
 * each call.
 */
package com.nordetix.opengl.bean;

import com.nordetix.facesnap.imagespick.Constant;
import com.nordetix.facesnap.utils.CoordinateConvert;

import java.util.Random;

public class ParticlesAttr extends AttrBase implements java.io.Serializable {


    Random random = new Random();
    private boolean isDownload;


    private int type;

    /**
     * The s, r and t matrices are kept exactly as the setters receive them; nothing here checks
     * their length or fills a default, so a getter returns null until its setter runs.
     */
    private float[] sMatrix;
    private float[] rMatrix;

    private String texture;

    private String[] textures;

    public String[] getTextures() {
        return textures;
    }

    public void setTextures(String[] textures) {
        this.textures = textures;
    }

    public float[] gettMatrix() {
        return tMatrix;
    }

    public void settMatrix(float[] tMatrix) {
        this.tMatrix = tMatrix;
    }

    private float[] tMatrix;

    public float[] getsMatrix() {
        return sMatrix;
    }

    public void setsMatrix(float[] sMatrix) {
        this.sMatrix = sMatrix;
    }

    public float[] getrMatrix() {
        return rMatrix;
    }

    public void setrMatrix(float[] rMatrix) {
        this.rMatrix = rMatrix;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public String getTexture() {
        return texture;
    }

    public void setTexture(String texture) {
        this.texture = texture;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ParticlesDataAttr getParticlesData() {
        return particlesData;
    }

    public void setParticlesData(ParticlesDataAttr particlesData) {
        this.particlesData = particlesData;
    }

    private ParticlesDataAttr particlesData;

    /**
     * A non-static inner class, so each instance is created through an enclosing ParticlesAttr
     * (outer.new ParticlesDataAttr()) and keeps a hidden reference to it; serialising one
     * therefore also serialises that enclosing object.
     */
    public class ParticlesDataAttr implements java.io.Serializable {

        /**
         * In getDirection, dx1 and dy1 act as the width of the random range and dx2 and dy2 as its
         * start; leaving all four at zero keeps the fixed direction from setDirection.
         */
        private float dx1 = 0.0f;
        private float dx2;

        public float getScaleRate() {
            return scaleRate;
        }

        public void setScaleRate(float scaleRate) {
            this.scaleRate = scaleRate;
        }

        private float scaleRate;

        private float dy1 = 0.0f;
        private float dy2;


        private float onetimes;


        private int sizeRandon1;
        private int sizeRandon2;
        private int sizeRandon3;

        private int maxCount;
        private int count;

        public int getSfactor() {
            return sfactor;
        }

        public void setSfactor(int sfactor) {
            this.sfactor = sfactor;
        }

        public int getDfactor() {
            return dfactor;
        }

        public void setDfactor(int dfactor) {
            this.dfactor = dfactor;
        }

        private int sfactor;
        private int dfactor;

        private float speedVariance;
        private float angleVariance;
        private float[] direction;

        public float getAlphaRate() {
            return alphaRate;
        }

        public void setAlphaRate(float alphaRate) {
            this.alphaRate = alphaRate;
        }

        private float alphaRate;


        public float getDx1() {
            return dx1;
        }

        public void setDx1(float dx1) {
            this.dx1 = dx1;
        }

        public float getDx2() {
            return dx2;
        }

        public void setDx2(float dx2) {
            this.dx2 = dx2;
        }

        public float getDy1() {
            return dy1;
        }

        public void setDy1(float dy1) {
            this.dy1 = dy1;
        }

        public float getDy2() {
            return dy2;
        }

        public void setDy2(float dy2) {
            this.dy2 = dy2;
        }


        /**
         * Only the 1 and 3 variants of the X and Y values are converted through
         * CoordinateConvert.getScreenWidthPosition; the 2 variants come back raw, and the Y values
         * use the same width-based conversion as X.
         */
        public int getRandonX1() {
            return CoordinateConvert.getScreenWidthPosition(randonX1);
        }

        public void setRandonX1(int randonX1) {
            this.randonX1 = randonX1;
        }

        public int getRandonX2() {
            return randonX2;
        }

        public void setRandonX2(int randonX2) {
            this.randonX2 = randonX2;
        }

        public int getRandonX3() {
            return CoordinateConvert.getScreenWidthPosition(randonX3);
        }

        public void setRandonX3(int randonX3) {
            this.randonX3 = randonX3;
        }

        public int getRandonY1() {
            return CoordinateConvert.getScreenWidthPosition(randonY1);
        }

        public void setRandonY1(int randonY1) {
            this.randonY1 = randonY1;
        }

        public int getRandonY2() {
            return randonY2;
        }

        public void setRandonY2(int randonY2) {
            this.randonY2 = randonY2;
        }

        public int getRandonY3() {
            return CoordinateConvert.getScreenWidthPosition(randonY3);
        }

        public void setRandonY3(int randonY3) {
            this.randonY3 = randonY3;
        }

        private int randonX1;
        private int randonX2;
        private int randonX3;

        private int randonY1;
        private int randonY2;
        private int randonY3;


        /**
         * If any of dx1, dy1, dx2 or dy2 is non-zero, each call allocates a new four-element array
         * and overwrites the stored field, so the value given to setDirection is lost and two
         * calls usually differ; with all four zero it returns the stored array, which is null if
         * never set.
         */
        public float[] getDirection() {


            // 设置了范围时每次随机生成方向
            if (dx1 != 0 || dy1 != 0 || dx2 != 0 || dy2 != 0) {


                // nextFloat is in [0, 1), so x = rand*dx1 + dx2; for example dx1 = 0.4 and dx2 =
                // -0.2 give x in [-0.2, 0.2), and the last two components are always 0.
                direction = new float[]{Constant.random.nextFloat() * dx1 + dx2, Constant.random.nextFloat() * dy1 + dy2, 0, 0};
            }


            return direction;
        }

        public void setDirection(float[] direction) {
            this.direction = direction;
        }

        public float getAngleVariance() {
            return angleVariance;
        }

        public void setAngleVariance(float angleVariance) {
            this.angleVariance = angleVariance;
        }

        public float getSpeedVariance() {
            return speedVariance;
        }

        public void setSpeedVariance(float speedVariance) {
            this.speedVariance = speedVariance;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * As with the position values, sizeRandon1 and sizeRandon3 are converted on read while
         * sizeRandon2 is returned unchanged.
         */
        public int getSizeRandon1() {
            return CoordinateConvert.getScreenWidthPosition(sizeRandon1);
        }

        public void setSizeRandon1(int sizeRandon1) {
            this.sizeRandon1 = sizeRandon1;
        }

        public int getSizeRandon2() {
            return sizeRandon2;
        }

        public void setSizeRandon2(int sizeRandon2) {
            this.sizeRandon2 = sizeRandon2;
        }

        public int getSizeRandon3() {
            return CoordinateConvert.getScreenWidthPosition(sizeRandon3);
        }

        public void setSizeRandon3(int sizeRandon3) {
            this.sizeRandon3 = sizeRandon3;
        }

        public float getOnetimes() {
            return onetimes;
        }

        public void setOnetimes(float onetimes) {
            this.onetimes = onetimes;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public void setMaxCount(int maxCount) {
            this.maxCount = maxCount;
        }
    }


}
