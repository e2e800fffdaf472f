// Stand-in for the WiEngine 2D engine: runs an action again and again until it is stopped.
package com.wiyun.engine.actions;

public class RepeatForever extends Action {
	FiniteTimeAction action;

	public static RepeatForever make(FiniteTimeAction action) {
		RepeatForever a = new RepeatForever();
		a.action = action;
		return a;
	}

	protected void begin() {
		action.start(target);
	}

	public void step(float dt) {
		action.step(dt);
		if (action.isDone()) {
			float over = action.overflow();
			action.finish();
			action.start(target);
			if (over > 0 && over < action.getDuration())
				action.step(over);
		}
	}

	public boolean isDone() {
		return false;
	}

	public Action copy() {
		return make((FiniteTimeAction) action.copy());
	}
}
