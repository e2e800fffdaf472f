// Stand-in for the WiEngine 2D engine: runs an action a number of times.
package com.wiyun.engine.actions;

public class Repeat extends IntervalAction {
	FiniteTimeAction action;
	int times, done;

	public static Repeat make(FiniteTimeAction action, int times) {
		Repeat a = new Repeat();
		a.action = action;
		a.times = times;
		a.duration = action.getDuration() * times;
		return a;
	}

	protected void begin() {
		super.begin();
		done = 0;
		action.start(target);
	}

	public void step(float dt) {
		elapsed += dt;
		action.step(dt);
		if (action.isDone()) {
			action.finish();
			if (++done < times)
				action.start(target);
		}
	}

	public boolean isDone() {
		return done >= times;
	}

	public Action copy() {
		return make((FiniteTimeAction) action.copy(), times);
	}
}
