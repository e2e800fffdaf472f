// Stand-in for the WiEngine 2D engine: moves a node from one point to another in hops.
package com.wiyun.engine.actions;

public class JumpTo extends IntervalAction {
	float fromX, fromY, toX, toY, height;
	int jumps;

	public static JumpTo make(float duration, float fromX, float fromY, float toX, float toY, float height, int jumps) {
		JumpTo a = new JumpTo();
		a.duration = duration;
		a.fromX = fromX;
		a.fromY = fromY;
		a.toX = toX;
		a.toY = toY;
		a.height = height;
		a.jumps = jumps;
		return a;
	}

	protected void update(float t) {
		float hop = (t * jumps) % 1f;
		target.setPosition(fromX + (toX - fromX) * t, fromY + (toY - fromY) * t + height * 4 * hop * (1 - hop));
	}

	public Action copy() {
		return make(duration, fromX, fromY, toX, toY, height, jumps);
	}

	public Action reverse() {
		return make(duration, toX, toY, fromX, fromY, height, jumps);
	}
}
