// Stand-in for the WiEngine 2D engine: shakes a node around its place, then puts it back.
package com.wiyun.engine.actions;

import java.util.Random;

public class Shake extends IntervalAction {
	private static final Random random = new Random();
	float range, x, y;

	public static Shake make(float duration, float range) {
		Shake a = new Shake();
		a.duration = duration;
		a.range = range;
		return a;
	}

	protected void begin() {
		super.begin();
		x = target.getPositionX();
		y = target.getPositionY();
	}

	protected void update(float t) {
		if (t >= 1)
			target.setPosition(x, y);
		else
			target.setPosition(x + (random.nextFloat() * 2 - 1) * range, y + (random.nextFloat() * 2 - 1) * range);
	}

	public Action copy() {
		return make(duration, range);
	}
}
