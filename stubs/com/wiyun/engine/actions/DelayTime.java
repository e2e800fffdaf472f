// Stand-in for the WiEngine 2D engine: waits.
package com.wiyun.engine.actions;

public class DelayTime extends IntervalAction {
	public static DelayTime make(float duration) {
		DelayTime a = new DelayTime();
		a.duration = duration;
		return a;
	}

	public Action copy() {
		return make(duration);
	}
}
