/*
 * Holds a flying object's sprite and damage, and places it on the map by turning the sprite's
 * pixel position into a tile of the main layer's background layer.
 */
package com.norvivan.vo;

import com.game.layer.GameMainLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYDimension;

/**
 * 掩体和BOSS发出的飞行物，飞到主角所在格子时造成power点伤害。
 */
public class FlyObject {
	GameMainLayer gameMainLayer;
	int power;
	Sprite sprite;

	public FlyObject(GameMainLayer gameMainLayer, int type, int power, Sprite sprite) {
		this.gameMainLayer = gameMainLayer;
		this.power = power;
		this.sprite = sprite;
	}

	public Sprite getSprite() {
		return sprite;
	}

	public int getPower() {
		return power;
	}

	/**
	 * 飞行物当前所在的地图格子
	 */
	public WYDimension getMapXY() {
		// The tile is worked out on every call from the sprite's current position, so it follows
		// the object as it flies.
		return gameMainLayer.backgroundLayer.getTileCoordinateAt(sprite.getPositionX(), sprite.getPositionY());
	}
}
