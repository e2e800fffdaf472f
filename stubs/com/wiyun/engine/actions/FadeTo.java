// Stand-in for the WiEngine 2D engine: changes a node's alpha from one value to another.
package com.wiyun.engine.actions;

public class FadeTo extends IntervalAction {
	int from, to;

	public static FadeTo make(float duration, int from, int to) {
		FadeTo a = new FadeTo();
		a.duration = duration;
		a.from = from;
		a.to = to;
		return a;
	}

	protected void update(float t) {
		target.setAlpha(Math.round(from + (to - from) * t));
	}

	public Action copy() {
		return make(duration, from, to);
	}

	public Action reverse() {
		return make(duration, to, from);
	}
}
