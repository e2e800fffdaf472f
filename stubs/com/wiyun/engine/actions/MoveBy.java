// Stand-in for the WiEngine 2D engine: moves a node by an offset.
package com.wiyun.engine.actions;

public class MoveBy extends IntervalAction {
	float dx, dy, startX, startY;

	public static MoveBy make(float duration, float dx, float dy) {
		MoveBy a = new MoveBy();
		a.duration = duration;
		a.dx = dx;
		a.dy = dy;
		return a;
	}

	protected void begin() {
		super.begin();
		startX = target.getPositionX();
		startY = target.getPositionY();
	}

	protected void update(float t) {
		target.setPosition(startX + dx * t, startY + dy * t);
	}

	public Action copy() {
		return make(duration, dx, dy);
	}

	public Action reverse() {
		return make(duration, -dx, -dy);
	}
}
