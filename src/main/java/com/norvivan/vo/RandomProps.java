/*
 * Holds a dropped item: its sprite on the map, its kind code and its name, all set in the
 * constructor and read through getters.
 */
package com.norvivan.vo;

import com.wiyun.engine.nodes.Sprite;

/**
 * 箱子炸开后掉落的物品：类型0为道具，1为技能，2为金币；name为道具或技能的名称。
 */
public class RandomProps {
	Sprite randomSprite;
	int type;
	String name;

	public RandomProps(Sprite randomSprite, int type, String name) {
		this.randomSprite = randomSprite;
		this.type = type;
		this.name = name;
	}

	public Sprite getRandomSprite() {
		return randomSprite;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}
}
