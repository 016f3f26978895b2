/*
 * Draws a movable particle layer with OpenGL ES 2.0, where each particle is one GL_POINTS vertex
 * of 11 floats: position, color, direction, start time and point size. The floats sit in a ring
 * buffer in the particles array and are mirrored into a VertexArray, and the shaders animate each
 * point from the seconds elapsed since firstStartTime. Each drawFrame may spawn new particles,
 * binds uniforms and attributes, then draws the live slots. MatrixData holds the layer's
 * transform, which touch events translate, scale or rotate. A ParticlesAttr sets up the texture
 * and spawn settings, and is later written back to JSON along with the current matrices.
 */
package com.nordetix.opengl.bean.programs.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.nordetix.facesnap.R;
import com.nordetix.facesnap.imagespick.Constant;
import com.nordetix.facesnap.utils.ConfigUtil;
import com.nordetix.facesnap.utils.CoordinateConvert;
import com.nordetix.facesnap.utils.DensityUtil;
import com.nordetix.facesnap.utils.FileUtil;
import com.nordetix.facesnap.utils.GsonUtil;
import com.nordetix.opengl.bean.ParticlesAttr;
import com.nordetix.wallpaperrc.db.data.MatrixData;
import com.nordetix.wallpaperrc.db.data.ParticlesData;
import com.nordetix.wallpaperrc.db.data.PicMoveData;
import com.nordetix.wallpaperrc.db.data.VertexArray;
import com.nordetix.wallpaperrc.db.manager.ProgramType;
import com.nordetix.wallpaperrc.db.utils.Geometry;
import com.nordetix.wallpaperrc.db.utils.OpenGLUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * 
 * 用于绘制部分粒子效果的program
 * A OpenGL program implementation for drawing particles as GL_POINTS
 */
public class PartParticleProgram extends TouchProgram {
    /**
     * Single source of randomness for spawn positions, sizes, angle jitter, speed jitter and
     * texture choice is not this one (changeTextureId uses the inherited baseRandom).
     */
    private final Random random = new Random();

    // Uniform constants
    protected final String U_MATRIX = "u_Matrix";
    /**
     * Names must match the uniforms declared in the shaders; a name the shader lacks makes
     * glGetUniformLocation return -1, and glUniform calls on -1 are ignored.
     */
    protected final String U_COLOR = "u_Color";
    protected final String U_TEXTURE_UNIT = "u_TextureUnit";
    protected final String U_TIME = "u_Time";

	// Attribute constants
	protected final String A_POSITION = "a_Position";
    /**
     * Attribute names looked up in initData; aPositionSize carries the per-particle point size
     * written as the last float of each vertex.
     */
    protected final String A_COLOR = "a_Color";
    protected final String A_TEXTURE_COORDINATES = "a_TextureCoordinates";
    protected final String A_DIRECTION_VECTOR = "a_DirectionVector";
    protected final String A_PARTICLE_START_TIME = "a_ParticleStartTime";
    protected final String A_POSITIONSIZE = "aPositionSize";

	// Uniform locations
	private int uMatrixLocation;
	/**
	 * Locations are resolved once in initData, after the superclass constructor has built the
	 * program.
	 */
	private int uTimeLocation;
    private int uTextureUnitLocation;

	// Attribute locations
    private int aPositionLocation;
    private int aColorLocation;
    private int aDirectionVectorLocation;
    private int aParticleStartTimeLocation;
    private int aPositionSizeLocation;

    /**
     * Stays -1 until a bitmap loads; setUniforms binds whatever id is here on every frame.
     */
    private int textureId = -1;
    /**
     * Candidate texture ids filled by setTextures or loadZipTextures; a slot whose bitmap failed
     * to load remains 0.
     */
    private int textures[];
	
	// Preferential Constructor
	public PartParticleProgram(Context context) {
		// initData reads the inherited program handle, so it can only run after super has compiled
		// the shaders.
		super(context, R.raw.vertex_particle_timealpha_shader, R.raw.fragment_particle_timealpha_shader);
		initData(context);
	}
	
	/**
	 * Custom shaders must declare the same attribute and uniform names, or the matching locations
	 * come back as -1.
	 */
	public PartParticleProgram(Context context, int vertex_rawId, int fragment_rawId) {
        super(context, vertex_rawId, fragment_rawId);

        initData(context);
    }

    // Vertex description
	
	// Bytes per float
	private static final int BYTES_PER_FLOAT = 4;
		
    // Position Component count
    private static final int POSITION_COMPONENT_COUNT = 3;

    // Color Component count
    private static final int COLOR_COMPONENT_COUNT = 3;
    
    // Vector Component count
    private static final int VECTOR_COMPONENT_COUNT = 3;

    // Particle start time count
    private static final int PARTICLE_START_TIME_COMPONENT_COUNT = 1;
    
    // Point size count
    private static final int PARTICLE_POINTSIZE = 1;
    
    // Total Component count
    private static final int TOTAL_COMPONENT_COUNT = POSITION_COMPONENT_COUNT
            + COLOR_COMPONENT_COUNT + VECTOR_COMPONENT_COUNT + PARTICLE_START_TIME_COMPONENT_COUNT + PARTICLE_POINTSIZE;

	// Stride
	private static final int STRIDE = (POSITION_COMPONENT_COUNT
            + COLOR_COMPONENT_COUNT + VECTOR_COMPONENT_COUNT + PARTICLE_START_TIME_COMPONENT_COUNT + PARTICLE_POINTSIZE) * BYTES_PER_FLOAT;

	// Object to delegate OpenGL vertex array
	private VertexArray vertexArray;
	
	// Hold particle data
	private float[] particles;

	/**
	 * Scratch matrix rewritten by setRotateEulerM for every spawned particle, so no state carries
	 * between particles.
	 */
	private float[] rotationMatrix = new float[16];
	
	/**
	 * directionVector is replaced by the ParticlesData array on each spawn and must hold 4 floats
	 * for multiplyMV; resultVector receives the rotated direction.
	 */
	private float[] directionVector       = new float[4];
	private float[] resultVector       = new float[4];

	/**
	 * nextParticle is the ring slot written next; currentParticleCount rises to maxParticleCount
	 * and then stays there.
	 */
	private int nextParticle;
	private int currentParticleCount;
	private int maxParticleCount = 5;

    /**
     * Base of the shader clock; drawFrame converts nanoseconds since this value to seconds.
     */
    private long firstStartTime;

    private ArrayList<ParticlesData> particlesDataList;
    
    private PicMoveData picMoveData = null;

	private MatrixData matrixData;

    /**
     * Square of side 2 * radius centred on the screen, used as the layer's source rectangle.
     */
    private RectF mWindowRect;
    private int windowWidth;
    private int windowHeigth;

	/**
	 * Defaults used until initParticlesData copies alphaRate and scaleRate from the configuration.
	 */
	private int alphaRateHandle;
	private float alphaRate = 3.0f;
	
	private int scaleRateHandle;
	private float scaleRate = 0;
	
    /**
     * Integer halves keep the rect on whole pixels, e.g. width 1080, height 1920 and radius 150
     * give (390, 810, 690, 1110).
     */
    private void initData(Context context) {       
        windowWidth = DensityUtil.getWindowWidth(context);
        windowHeigth = DensityUtil.getWindowHeigth(context);
        int radius = context.getResources().getDimensionPixelSize(R.dimen.part_particle_rect_radius);
        mWindowRect = new RectF(
                windowWidth / 2 - radius,
                windowHeigth / 2 - radius,
                windowWidth / 2 + radius,
                windowHeigth / 2 + radius);
        matrixData = new MatrixData();
        matrixData.initRect(mWindowRect);

        // Allocates the zeroed particle array and restarts the clock before any particle can be
        // added.
        initParticleSystem();

        uMatrixLocation = GLES20.glGetUniformLocation(program, U_MATRIX);
        uTimeLocation = GLES20.glGetUniformLocation(program, U_TIME);
        uTextureUnitLocation = GLES20.glGetUniformLocation(program, U_TEXTURE_UNIT);

        aPositionLocation = GLES20.glGetAttribLocation(program, A_POSITION);
        aColorLocation = GLES20.glGetAttribLocation(program, A_COLOR);
        aDirectionVectorLocation = GLES20.glGetAttribLocation(program, A_DIRECTION_VECTOR);
        aParticleStartTimeLocation = GLES20.glGetAttribLocation(program, A_PARTICLE_START_TIME);
        aPositionSizeLocation = GLES20.glGetAttribLocation(program, A_POSITIONSIZE);
        
        // These two uniforms are looked up by literal names rather than by the constants above.
        alphaRateHandle = GLES20.glGetUniformLocation(program, "alphaRate"); //设置透明度参数
        
        scaleRateHandle = GLES20.glGetUniformLocation(program, "scaleRate"); //设置缩放参数

    }
	/**
	 * Initialize particle system
	 */
	public void initParticleSystem() {
        // With the default of 5 particles this is 5 * 11 = 55 floats.
        particles = new float[maxParticleCount * TOTAL_COMPONENT_COUNT];
		vertexArray = new VertexArray(particles);		
        firstStartTime = System.nanoTime();

	}  

    /**
     * The array and vertex buffer are reallocated with zeros, so nextParticle and
     * currentParticleCount start again at 0.
     */
    public void setMaxParticleCount(int maxCount) {
        // Unlike initParticleSystem, this keeps firstStartTime, so the shader clock continues
        // across a resize.
        maxParticleCount = maxCount;
        particles = new float[maxParticleCount * TOTAL_COMPONENT_COUNT];
        vertexArray = new VertexArray(particles);
        nextParticle = 0;
        currentParticleCount = 0;
    }

    /**
     * glUniform calls affect only the program in use, so drawFrame calls useProgram before this.
     */
    public void setUniforms(float currentTime) {
        GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, getFinalMatrix(), 0);
        GLES20.glUniform1f(uTimeLocation, currentTime);

        GLES20.glUniform1f(alphaRateHandle, alphaRate); //传入透明度信息

        GLES20.glUniform1f(scaleRateHandle, scaleRate); //传入缩放信息
    	// The texture is bound to unit 0 and the sampler uniform is pointed at unit 0 to match.
    	GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    	GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
    	GLES20.glUniform1i(uTextureUnitLocation, 0);    	
    }
    
    public int getPositionAttributeLocation() {
    	return aPositionLocation;
	}
    
    public int getColorAttributeLocation() {
    	return aColorLocation;
    }
    
    public int getDirectionVectorAttributeLocation() {
    	return aDirectionVectorLocation;
    }
    
    public int getParticleStartTimeAttributeLocation() {
    	return aParticleStartTimeLocation;
    }
    
    public int getPositionsizeLocation(){
    	return aPositionSizeLocation;
    }
    
    /**
     * Keeps the existing VertexArray and asks it to clear its buffer with the new zeroed array,
     * rather than building a new one as setMaxParticleCount does.
     */
    public void clearParticle(){
        particles = null;
        particles = new float[maxParticleCount * TOTAL_COMPONENT_COUNT];
        nextParticle = 0;
        currentParticleCount = 0;
        vertexArray.clearBuffer(particles);
    }
    /**
     * Offsets advance in float components (0, 3, 6, 9, 10) while STRIDE is in bytes, 11 * 4 = 44,
     * so every attribute reads from the same 44-byte vertex record.
     */
    public void setAttrib(){
        int offset = 0;
    	vertexArray.setVertexAttribPointer(
    			offset, 
    			getPositionAttributeLocation(), 
    			POSITION_COMPONENT_COUNT, 
    			STRIDE);
    	offset += POSITION_COMPONENT_COUNT;

    	vertexArray.setVertexAttribPointer(
                offset, 
                getColorAttributeLocation(), 
                COLOR_COMPONENT_COUNT, 
                STRIDE);
       	offset += COLOR_COMPONENT_COUNT;

       	vertexArray.setVertexAttribPointer(
                offset, 
                getDirectionVectorAttributeLocation(), 
                VECTOR_COMPONENT_COUNT, 
                STRIDE);
        offset += VECTOR_COMPONENT_COUNT;

        vertexArray.setVertexAttribPointer(
                offset, 
                getParticleStartTimeAttributeLocation(), 
                PARTICLE_START_TIME_COMPONENT_COUNT, 
                STRIDE);
        offset += PARTICLE_START_TIME_COMPONENT_COUNT;

        vertexArray.setVertexAttribPointer(
                offset,
                getPositionsizeLocation(),
                PARTICLE_POINTSIZE,
                STRIDE);
    }
    /**
     * Slots fill from 0 upward until the ring wraps, so indices 0 to currentParticleCount - 1 are
     * always written slots.
     */
    public void draw(){
    	GLES20.glDrawArrays(GLES20.GL_POINTS, 0, currentParticleCount);
    }

    /**
     * Rotates about the z axis, which is the screen plane under the orthographic camera.
     */
    public void setRotation(float degrees){
    	matrixData.rotate(degrees,0f, 0f, 1f);
    }
    
    public void setTranslate(float dx, float dy, float dz){
    	matrixData.translate(dx, dy, dz);
    }
    /**
     * Saves the current transform; pair each call with popMatrix.
     */
    public void pushMatrix(){
    	matrixData.pushMatrix();
    }
    
    public void popMatrix(){
    	matrixData.popMatrix();
    }
    
    public void setDrawData(PicMoveData gifMoveData) {
        this.picMoveData = gifMoveData;
    }
    /**
     * Spawning happens before useProgram because adding particles only touches the vertex buffer;
     * uniforms and attribute pointers then need the program active before the draw call.
     */
    @Override
    public void drawFrame() {
    	GLES20.glBlendFunc(sfactor, dfactor);

        // Elapsed nanoseconds become seconds, e.g. 2,500,000,000 ns gives 2.5.
        float currentTime = (System.nanoTime() - firstStartTime) / 1000000000f;
        addOneTimeParticles(currentTime);
        useProgram();

        setUniforms(currentTime);
        
        setAttrib();
        
        draw();
    }
    /**
     * Stays null until initParticlesData; while null, addOneTimeParticles spawns nothing.
     */
    private ParticlesAttr.ParticlesDataAttr pdAttr = null;
    
    /**
     * setMaxParticleCount empties the buffer, so calling this drops every live particle; a null
     * argument leaves all settings as they were.
     */
    public void initParticlesData(ParticlesAttr.ParticlesDataAttr particlesDataAttr) {
		pdAttr = particlesDataAttr;
		if (pdAttr != null) {
			setMaxParticleCount(pdAttr.getMaxCount());
			onetimes = pdAttr.getOnetimes();
			
			alphaRate = pdAttr.getAlphaRate();
			sfactor = pdAttr.getSfactor();
			dfactor = pdAttr.getDfactor();
			scaleRate= pdAttr.getScaleRate();
		}
	}
	
	/**
	 * lastTime is shared by addOneTimeParticles, addTest and timeTest, so whichever runs last
	 * resets the interval for the others.
	 */
	private float lastTime = 0;
    /**
     * With Integer.MAX_VALUE seconds as the interval, no particle spawns until a configuration
     * sets onetimes.
     */
    private float onetimes = Integer.MAX_VALUE;
	/**
	 * Once more than onetimes seconds have passed since lastTime, this builds one batch at a
	 * random screen point, X = nextInt(X1) * X2 + X3. For example X1 = 10, X2 = 100 and X3 = 40
	 * give one of 40, 140 … 940 pixels, which is then converted to GL coordinates. Each nextInt
	 * bound must be positive or Random throws. Size follows the same pattern. The start time of 0
	 * given to ParticlesData is ignored, because the overload used stamps the batch with
	 * currentTime.
	 */
	public void addOneTimeParticles(float currentTime) {
		if (currentTime - lastTime > onetimes) {
			if (pdAttr != null){
        		ParticlesData particlesData = new ParticlesData(new Geometry.Point(
						CoordinateConvert.toGLX(random.nextInt(pdAttr.getRandonX1()) * pdAttr.getRandonX2() + pdAttr.getRandonX3()), 
						CoordinateConvert.toGLY(random.nextInt(pdAttr.getRandonY1()) * pdAttr.getRandonY2() + pdAttr.getRandonY3()), 
						0), 
		                	Color.rgb(255, 255, 255), 
		                	pdAttr.getDirection(), 
		                	pdAttr.getAngleVariance(), 
		                	pdAttr.getSpeedVariance(), 
		                	0,
		                	pdAttr.getCount(),
		                	random.nextInt(pdAttr.getSizeRandon1()) * pdAttr.getSizeRandon2() + pdAttr.getSizeRandon3());
        		
            	addParticles(particlesData, currentTime);
        	}
			
			// Updated even when pdAttr is null, so the interval restarts either way.
			lastTime = currentTime;
		}
	}
	
    /**
     * Every 0.2 s, emits one particle at a random X from 0 to 1079 on the top edge, heading
     * downward, with size 30 + 3k for k in 0..19 (30 to 87).
     */
    public void addTest(float currentTime) {
    	if (currentTime - lastTime > 0.2f) {

        	ParticlesData particlesData = new ParticlesData(new Geometry.Point(
        			CoordinateConvert.toGLX(random.nextInt(1080)), 
        			CoordinateConvert.toGLY(0), 
        			0), 
                	Color.rgb(255, 255, 255), 
                	new float[]{0, -0.2f, 0, 0}, 
                	5, 
                	1, 
                	currentTime,
                	1,
                	30 + random.nextInt(20) * 3);
        	
        	addParticles(particlesData);
            lastTime = currentTime;
        }
    }
    
    /**
     * Every 0.5 s, emits one particle at the origin moving up by 0.1 with a sideways drift in
     * [-0.05, 0.05) and size 15 to 33 in steps of 2.
     */
    public void timeTest(float currentTime) {
        if(currentTime - lastTime > 0.5f){
	    	ParticlesData particlesData = new ParticlesData(new Geometry.Point(0, 0, 0), 
	                Color.rgb(255, 255, 255), 
	                new float[]{random.nextFloat() * 0.1f - 0.05f, 0.1f, 0, 0},
	                0, 
	                1, 
	                currentTime,
	                1,
	                15 + random.nextInt(10) * 2); 
	    	addParticles(particlesData);
			lastTime = currentTime;
        }
    }
    
    /**
     * For each of count particles, the base direction is rotated by three random Euler angles in
     * degrees, each in [-anglevary/2, anglevary/2), then scaled by a factor in [1, 1 + speedvary).
     * For example anglevary 20 gives angles within ±10 and speedvary 0.5 gives speeds of 1.0x to
     * 1.5x. A count of zero or less adds nothing, and a count above maxParticleCount overwrites
     * this batch's own earlier particles.
     */
    public void addParticles(ParticlesData particlesData, float particleStartTime) {
		int count = particlesData.getCount();
		float anglevary = particlesData.getAngleVariance();
		float speedvary = particlesData.getSpeedVariance();
		for (int i = 0; i < count; i++) {
			directionVector = particlesData.getDirectionVector();
	
			Matrix.setRotateEulerM(rotationMatrix, 0,
			(random.nextFloat() - 0.5f) * anglevary, 
			(random.nextFloat() - 0.5f) * anglevary, 
			(random.nextFloat() - 0.5f) * anglevary);
	
			Matrix.multiplyMV(resultVector, 0, rotationMatrix, 0, directionVector, 0);
	
			float speedAdjustment = 1f + random.nextFloat() * speedvary;
	
			Geometry.Vector thisDirection = new Geometry.Vector(
			resultVector[0] * speedAdjustment,
			resultVector[1] * speedAdjustment, resultVector[2]
			* speedAdjustment);
	
			addOneParticle(particlesData.getPosition(), particlesData.getColor(),
			thisDirection, particleStartTime, 
			particlesData.getParticleSize());
		}
    }
    
	/**
	 * Same spread as the overload above, but every particle takes the start time stored in
	 * particlesData.
	 */
	public void addParticles(ParticlesData particlesData) {
		float particleStartTime = particlesData.getStartTime();
		int count = particlesData.getCount();
		float anglevary = particlesData.getAngleVariance();
		float speedvary = particlesData.getSpeedVariance();
		
		for (int i = 0; i < count; i++) {
			directionVector = particlesData.getDirectionVector();
			Matrix.setRotateEulerM(rotationMatrix, 0,
					(random.nextFloat() - 0.5f) * anglevary, 
					(random.nextFloat() - 0.5f) * anglevary, 
					(random.nextFloat() - 0.5f) * anglevary);

			Matrix.multiplyMV(resultVector, 0, rotationMatrix, 0, directionVector, 0);

			float speedAdjustment = 1f + random.nextFloat() * speedvary;

			Geometry.Vector thisDirection = new Geometry.Vector(
					resultVector[0] * speedAdjustment,
					resultVector[1] * speedAdjustment, resultVector[2]
					* speedAdjustment);

			addOneParticle(particlesData.getPosition(), particlesData.getColor(),
					thisDirection, particleStartTime, 
					particlesData.getParticleSize());
		}
	}
	
	/**
	 * Emits exactly one particle per list entry, whatever each entry's count is, and keeps a
	 * reference to the list.
	 */
	public void addParticlesList(ArrayList<ParticlesData> particlesDataList) {
		this.particlesDataList = particlesDataList;
		for (int h = 0; h < particlesDataList.size(); h++) {
			ParticlesData particlesData = particlesDataList.get(h);
			float particleStartTime = particlesData.getStartTime();
			float anglevary = particlesData.getAngleVariance();
			float speedvary = particlesData.getSpeedVariance();
			
			directionVector = particlesData.getDirectionVector();
			Matrix.setRotateEulerM(rotationMatrix, 0,
			        (random.nextFloat() - 0.5f) * anglevary,
			        (random.nextFloat() - 0.5f) * anglevary,
			        (random.nextFloat() - 0.5f) * anglevary);
			Matrix.multiplyMV(resultVector, 0, rotationMatrix, 0, directionVector, 0);
	
			float speedAdjustment = 1f + random.nextFloat() * speedvary;
	
			Geometry.Vector thisDirection = new Geometry.Vector(
			        resultVector[0] * speedAdjustment,
			        resultVector[1] * speedAdjustment, resultVector[2]
			                * speedAdjustment);
	
			addOneParticle(particlesData.getPosition(), particlesData.getColor(),
			        thisDirection, particleStartTime, particlesData.getParticleSize());
		}
	}
	
	/**
	 * Writes one 11-float vertex into the ring slot nextParticle and then advances it. With max 5,
	 * writing slot 4 moves nextParticle to 5, which wraps to 0, so the next particle overwrites
	 * the oldest one while the count stays at 5.
	 */
	private void addOneParticle(Geometry.Point position, int color,
			Geometry.Vector direction, float particleStartTime, float pointsize) {
		
		
		final int particleOffset = nextParticle * TOTAL_COMPONENT_COUNT;
		
	    int currentOffset = particleOffset;
		nextParticle++;
		
		if (currentParticleCount < maxParticleCount) {
			currentParticleCount++;
		}
		
		if (nextParticle == maxParticleCount) {
			nextParticle = 0;
		}
		
		particles[currentOffset++] = position.x;
		particles[currentOffset++] = position.y;
		particles[currentOffset++] = position.z;
		
		// Color bytes become 0 to 1 floats, e.g. red 255 gives 1.0.
		particles[currentOffset++] = Color.red(color) / 255f;
		particles[currentOffset++] = Color.green(color) / 255f;
		particles[currentOffset++] = Color.blue(color) / 255f;
		
		particles[currentOffset++] = direction.x;
		particles[currentOffset++] = direction.y;
		particles[currentOffset++] = direction.z;
		
		particles[currentOffset++] = particleStartTime;
		particles[currentOffset++] = pointsize;
		
		// Uploads only this slot's 11 floats starting at its offset, not the whole array.
		vertexArray.updateBuffer(particles, particleOffset, TOTAL_COMPONENT_COUNT);
		
	}

	/**
	 * x spans -radio to radio while y spans -1 to 1; with the camera at z = 3 looking at the
	 * origin, near 1 and far 10 cover world z from 2 down to -7.
	 */
	@Override
	public void initMatrix(float radio) {
        matrixData.setProjectOrtho(-radio, radio, -1f, 1f, 1, 10);
        matrixData.setCamera(0, 0, 3, 0, 0, 0, 0, 1, 0);
	}

	@Override
    public float[] getFinalMatrix() {
        return matrixData.getFinalMatrix();
    }
    public int getTexture() {
        return textureId;
    }
    /**
     * Replaces the id with a new texture made from the given bitmap.
     */
    public void setTexture(Bitmap bm) {
        this.textureId = OpenGLUtils.loadTexture(bm, -1);
    }
    
    /**
     * Looks in the partial directory; if the bitmap cannot be loaded, the previous textureId is
     * kept.
     */
    public void setTexture(Context context, String dir, String name, boolean isLocal) {  	
        Bitmap bitmap = ConfigUtil.loadDiyBitmap(context, Constant.PARTIAL_DIR, dir, name, isLocal);
        if (bitmap != null) {
            textureId = OpenGLUtils.loadTexture(bitmap, -1);
        }
    }
    
    /**
     * 加载子资源贴图
     *@param context
     *@param category 小配置路径
     *@param items 贴图数组
     *@return void
     */
    public void setTextures(Context context, String category, String[] items, boolean isLocal) {
        // Loads each item from the sticker directory into the matching slot of a fresh id array,
        // then lets changeTextureId pick one.
        textures = new int[items.length];
        for (int h = 0; h < items.length; h++) {
            Bitmap bitmap = ConfigUtil.loadDiyBitmap(context, Constant.STICKER_DIR, category, items[h], isLocal);
            if (bitmap != null) {
                textures[h] = OpenGLUtils.loadTexture(bitmap, -1);
            }
        }
        changeTextureId();
        
    }
    /**
     * Reads the bitmap from the named wallpaper archive; a null bitmap leaves textureId unchanged.
     */
    public void loadZipTexture(Context context, String zipWallpaperName, String name, boolean isLocal) {
        Bitmap bitmap = ConfigUtil.loadBitmap(context, zipWallpaperName, name, isLocal);
        if (bitmap != null) {
            textureId = OpenGLUtils.loadTexture(bitmap, -1);
        }
    }
    /**
     * Loads its items with loadDiyBitmap from the sticker directory, exactly as setTextures does,
     * and not from an archive.
     */
    public void loadZipTextures(Context context, String category, String[] items, boolean isLocal) {
        textures = new int[items.length];
        for (int h = 0; h < items.length; h++) {
            Bitmap bitmap = ConfigUtil.loadDiyBitmap(context, Constant.STICKER_DIR, category, items[h], isLocal);
            if (bitmap != null) {
                textures[h] = OpenGLUtils.loadTexture(bitmap, -1);
            }
        }
        changeTextureId();
        
    }
    
    private void changeTextureId() {
        // Picks at random among the loaded ids only when baseRandom is set; otherwise textureId is
        // left as it was. Items whose bitmap failed to load remain 0 in the array and can still be
        // picked. The texture replaced and the items not picked are never drawn, so they are
        // deleted.
        if (textures != null && textures.length > 0) {
            int itemCount = textures.length;
            if (baseRandom != null) {
                int choice = baseRandom.nextInt(itemCount);
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                textureId = textures[choice];
                for (int h = 0; h < itemCount; h++) {
                    if (h != choice) {
                        // With offset h only textures[h] is deleted, e.g. with 3 items and choice
                        // 1, ids 0 and 2 are freed and id 1 stays live.
                        GLES20.glDeleteTextures(1, textures, h);
                    }
                }
            }
        }
    }
    
    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }
	
    public long getFirstStartTime() {
        return firstStartTime;
    }
    
	/**
	 * Adds a 20-pixel margin to the control icon, e.g. 64 by 64 becomes an 84 by 84 hit box.
	 */
	public void setcontrolBmpLenght(int w, int h){
		controlBmpWidth = w + 20;
		controlBmpHeight = h + 20;
	}

	/**
	 * Default hit box size, used until setcontrolBmpLenght is called.
	 */
	private int controlBmpWidth = 200;
	private int controlBmpHeight = 200;
	
	//默认点击状态，0 不在控制图标和图片上 1在图片上 2在控制图片上
	@Override
	public int isOnControl(int ex, int ey){
		// Builds a box around the touch point and tests two transformed corners of the layer:
		// dstPs[4..5] for scale and dstPs[0..1] for delete. Scale is checked first, so it wins
		// when both corners fall in the box. For example, a touch at (500, 500) with the default
		// 200 gives Rect(400, 400, 600, 600); the right and bottom edges are exclusive. The
		// initial value 1 is always overwritten.
		int ret = 1;
		float[] dstPs = matrixData.getDstPs();
        Rect rotateRect = new Rect(ex - controlBmpWidth / 2, ey - controlBmpHeight / 2, ex + controlBmpWidth / 2, ey + controlBmpHeight / 2);
        float imgX0 = CoordinateConvert.toScreenX(dstPs[0]);
        float imgY0 = CoordinateConvert.toScreenY(dstPs[1]);
        float imgX2 = CoordinateConvert.toScreenX(dstPs[4]);
        float imgY2 = CoordinateConvert.toScreenY(dstPs[5]);
        if (rotateRect.contains((int)imgX2, (int)imgY2)){
            ret = CTR_SCALE;
        }
        else if (rotateRect.contains((int)imgX0, (int)imgY0)){
    		ret = CTR_DELETE;
    	}
        else{
        	ret = CTR_NONE;
        }
		return ret;
	}
	/**
	 * Set on ACTION_DOWN and read on every following ACTION_MOVE to choose between transforming
	 * and dragging.
	 */
	boolean isOnControl;

	/**
	 * MatrixData gets the down event so later move, scale and rotate calls work from this starting
	 * point.
	 */
	public void onDown(MotionEvent event) {
		int control = isOnControl((int) event.getX(), (int) event.getY());
		isOnControl = control != CTR_NONE;
		matrixData.onDownEnent(event);
	}


	/**
	 * Nothing happens on release; isOnControl keeps its value until the next down.
	 */
	public void onUp(MotionEvent event) {
	}
	public void onMove(MotionEvent event) {
		matrixData.translate(event);
	}
	
	public void onScale(MotionEvent event){
		matrixData.scale(event);
	}

	public void onRotate(MotionEvent event){
		matrixData.rotate(event);
	}
	
	public Region getDrawRegion(){
		return matrixData.getDrawRegion();
	}
	
	/**
	 * Only down and move are handled; a move that began on a control corner both scales and
	 * rotates, while any other move drags the layer.
	 */
	@Override
	public void onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            onDown(event);
            break;
        case MotionEvent.ACTION_MOVE:
        	if (isOnControl){
        		onScale(event);
        		onRotate(event);
        	}
        	else{
        		onMove(event);
        	}
            break;
        }
	}

	/**
	 * A touch counts when it falls inside the drawn region or near one of the two control corners.
	 */
	@Override
	public boolean isOnTouch(MotionEvent event) {
		boolean ret = false;
		int x = (int) event.getX();
    	int y = (int) event.getY();
    	if (getDrawRegion().contains(x, y)){
    		ret = true;
    	}
		else if (isOnControl((int)event.getX(), (int)event.getY()) != CTR_NONE){
			ret = true;
		}
		return ret;
	}

	/**
	 * Returns the same RectF instance, so a caller that changes it also changes this layer's
	 * rectangle.
	 */
	@Override
	public RectF getSourceRect() {
		return mWindowRect;
	}

	@Override
	public float[] getWinDstDstPs() {
		return matrixData.getWindowDstPs();
	}
	
	/**
	 * The texture is loaded before the particle settings; applying the settings resets the
	 * particle buffer. The download flag is passed as isLocal, and the category is empty.
	 */
	public void initProgram(Context context, ParticlesAttr particlesAttr) {
		this.mParticlesAttr = particlesAttr;
		ParticlesAttr.ParticlesDataAttr pda = particlesAttr.getParticlesData();
		setTexture(context, "", particlesAttr.getTexture(), particlesAttr.isDownload());
		initParticlesData(pda);
	}
	/**
	 * Besides what initProgram does, this restores the scale, rotation and translation matrices
	 * saved by writeJsonString.
	 */
	public void initZipProgram(Context context, String zipWallpaperName, ParticlesAttr particlesAttr) {
	    this.mParticlesAttr = particlesAttr;
	    ParticlesAttr.ParticlesDataAttr pda = particlesAttr.getParticlesData();
	    loadZipTexture(context, zipWallpaperName, particlesAttr.getTexture(), particlesAttr.isDownload());
	    initParticlesData(pda);
	    matrixData.setsMatrix(particlesAttr.getsMatrix());
	    matrixData.setrMatrix(particlesAttr.getrMatrix());
	    matrixData.settMatrix(particlesAttr.gettMatrix());
	}
	

	/**
	 * Configuration kept for saving; writeJsonString and writeTexture do nothing while it is null.
	 */
	private ParticlesAttr mParticlesAttr;
	@Override
	public int getProgramType() {
		return ProgramType.PARTPARTICLE_TYPE;
	}
	
	/**
	 * Marks the configuration as downloaded only while it is serialised, then restores the flag.
	 * The current matrices stay stored on mParticlesAttr afterwards.
	 */
	@Override
	public void writeJsonString(String dstDir, String wallpaperName) {
       if (mParticlesAttr != null) {
           boolean isDownload = mParticlesAttr.isDownload();
           mParticlesAttr.setDownload(true);
           mParticlesAttr.setsMatrix(matrixData.getsMatrix());
           mParticlesAttr.settMatrix(matrixData.gettMatrix());
           mParticlesAttr.setrMatrix(matrixData.getrMatrix());
           
           String value = GsonUtil.objectToJson(mParticlesAttr);
           mParticlesAttr.setDownload(isDownload);

           // The JSON file is named wallpaperName inside dstDir.
           File jsonFile = new File(dstDir, wallpaperName);
           // A write failure is thrown on, so the save fails.
           try {
               FileUtil.writeSdcardFile(jsonFile.getAbsolutePath(), value);
           } catch (IOException e) {
               throw new RuntimeException(e);
           }

       }

	}
	/**
	 * Reloads the texture bitmap through the same partial-directory lookup that setTexture uses
	 * and writes it to dstDir under its configured name.
	 */
	@Override
	public void writeTexture(Context context, String dstDir) {
       if (mParticlesAttr != null) {
           String texture = mParticlesAttr.getTexture();
           boolean isLocal = mParticlesAttr.isDownload();

           Bitmap pic = ConfigUtil.loadDiyBitmap(context, Constant.PARTIAL_DIR, "", texture, isLocal);
           writeBitmap(dstDir, texture, pic);
       }

	}
}
