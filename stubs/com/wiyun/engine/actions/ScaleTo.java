// Stand-in for the WiEngine 2D engine: scales a node from one scale to another.
package com.wiyun.engine.actions;

public class ScaleTo extends IntervalAction {
	float from, to;

	public static ScaleTo make(float duration, float from, float to) {
		ScaleTo a = new ScaleTo();
		a.duration = duration;
		a.from = from;
		a.to = to;
		return a;
	}

	protected void update(float t) {
		target.setScale(from + (to - from) * t);
	}

	public Action copy() {
		return make(duration, from, to);
	}

	public Action reverse() {
		return make(duration, to, from);
	}
}
