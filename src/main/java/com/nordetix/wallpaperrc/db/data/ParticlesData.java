/*
 * Holds the settings for one particle emitter: a start point, a colour, a direction vector with
 * angle and speed variance, a start time, a particle count and a particle size. The constructor
 * fills every field. Each field has a plain getter and setter, so instances are mutable and no
 * value is range-checked.
 */
package com.nordetix.wallpaperrc.db.data;

import com.nordetix.wallpaperrc.db.utils.Geometry;

public class ParticlesData {
	
	
	private Geometry.Point position;
	
	private int color;
	
	private float angleVariance;

	private float speedVariance; 

	private float startTime; 
	
	private int count;
	
	private float particleSize;
	
	private float[] directionVector;
	
	 /**
	  * The argument posion becomes position. The directionVector array and the Point are stored by
	  * reference, so later changes the caller makes to either object also show through the
	  * getters.
	  */
	 public ParticlesData(Geometry.Point posion, int color, float[] directionVector, float angleVariance, 
				float speedVariance, float startTime, int count, float particleSize) {
	        this.position = posion;
	        this.color = color;
	        this.angleVariance = angleVariance;
	        this.speedVariance = speedVariance;
	        this.startTime = startTime;
	        this.count = count;
	        this.particleSize = particleSize;
	        this.directionVector = directionVector;
	    }
	
	
	 public float[] getDirectionVector() {
		return directionVector;
	}


	public void setDirectionVector(float[] directionVector) {
		this.directionVector = directionVector;
	}


	public float getParticleSize() {
		return particleSize;
	}


	public void setParticleSize(float particleSize) {
		this.particleSize = particleSize;
	}


	public float getStartTime() {
		return startTime;
	}


	public void setStartTime(float startTime) {
		this.startTime = startTime;
	}


	public int getCount() {
		return count;
	}


	public void setCount(int count) {
		this.count = count;
	}


	public Geometry.Point getPosition() {
		return position;
	}


	public void setPosition(Geometry.Point position) {
		this.position = position;
	}


	public int getColor() {
		return color;
	}


	public void setColor(int color) {
		this.color = color;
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

}
