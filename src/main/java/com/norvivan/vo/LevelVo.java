/*
 * Holds a level's big and small indices and a difficulty value; GroundObstacle reads getHardLevel
 * to widen damage ranges and shorten projectile flight times.
 */
package com.norvivan.vo;

public class LevelVo {
	
	int bigLevel;
	int smallLevel;
	int hardLevel;	
	
	public LevelVo(int bigLevel, int smallLevel, int hardLevel) {
		super();
		this.bigLevel = bigLevel;
		this.smallLevel = smallLevel;
		this.hardLevel = hardLevel;
	}

	public int getBigLevel() {
		return bigLevel;
	}
	
	public void setBigLevel(int bigLevel) {
		this.bigLevel = bigLevel;
	}
	
	public int getSmallLevel() {
		return smallLevel;
	}
	
	public void setSmallLevel(int smallLevel) {
		this.smallLevel = smallLevel;
	}
	
	public int getHardLevel() {
		return hardLevel;
	}
	
	public void setHardLevel(int hardLevel) {
		this.hardLevel = hardLevel;
	}
	
}
