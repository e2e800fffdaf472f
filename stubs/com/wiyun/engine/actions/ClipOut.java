// Stand-in for the WiEngine 2D engine: hides a node by shrinking its clip rectangle toward one side.
package com.wiyun.engine.actions;

public class ClipOut extends ClipIn {
	public static ClipOut make(float duration, int direction) {
		ClipOut a = new ClipOut();
		a.duration = duration;
		a.direction = direction;
		return a;
	}

	protected void update(float t) {
		target.setClipRect(clip(target.getWidth(), target.getHeight(), 1 - t), true);
	}

	public Action copy() {
		return make(duration, direction);
	}
}
