// Stand-in for the WiEngine 2D engine: moves a node from one point to another.
package com.wiyun.engine.actions;

public class MoveTo extends IntervalAction {
	float fromX, fromY, toX, toY;

	public static MoveTo make(float duration, float fromX, float fromY, float toX, float toY) {
		MoveTo a = new MoveTo();
		a.duration = duration;
		a.fromX = fromX;
		a.fromY = fromY;
		a.toX = toX;
		a.toY = toY;
		return a;
	}

	protected void update(float t) {
		target.setPosition(fromX + (toX - fromX) * t, fromY + (toY - fromY) * t);
	}

	public Action copy() {
		return make(duration, fromX, fromY, toX, toY);
	}

	public Action reverse() {
		return make(duration, toX, toY, fromX, fromY);
	}
}
