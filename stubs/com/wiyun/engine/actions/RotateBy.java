// Stand-in for the WiEngine 2D engine: turns a node by some degrees.
package com.wiyun.engine.actions;

public class RotateBy extends IntervalAction {
	float delta, start;

	public static RotateBy make(float duration, float delta) {
		RotateBy a = new RotateBy();
		a.duration = duration;
		a.delta = delta;
		return a;
	}

	protected void begin() {
		super.begin();
		start = target.getRotation();
	}

	protected void update(float t) {
		target.setRotation(start + delta * t);
	}

	public Action copy() {
		return make(duration, delta);
	}

	public Action reverse() {
		return make(duration, -delta);
	}
}
