// Stand-in for the WiEngine 2D engine: hides and shows a node a number of times, and ends with it shown.
package com.wiyun.engine.actions;

public class Blink extends IntervalAction {
	int times;

	public static Blink make(float duration, int times) {
		Blink a = new Blink();
		a.duration = duration;
		a.times = times;
		return a;
	}

	protected void update(float t) {
		float slice = 1f / times;
		target.setVisible(t >= 1 || t % slice > slice / 2);
	}

	public Action copy() {
		return make(duration, times);
	}
}
