// Stand-in for the WiEngine 2D engine: runs actions side by side.
package com.wiyun.engine.actions;

public class Spawn extends IntervalAction {
	FiniteTimeAction[] actions;
	boolean[] finished;

	public static Spawn make(FiniteTimeAction... actions) {
		Spawn a = new Spawn();
		a.actions = actions;
		for (FiniteTimeAction f : actions)
			a.duration = Math.max(a.duration, f.getDuration());
		return a;
	}

	protected void begin() {
		super.begin();
		finished = new boolean[actions.length];
		for (Action a : actions)
			a.start(target);
	}

	public void step(float dt) {
		elapsed += dt;
		for (int i = 0; i < actions.length; i++) {
			if (finished[i])
				continue;
			actions[i].step(dt);
			if (actions[i].isDone()) {
				finished[i] = true;
				actions[i].finish();
			}
		}
	}

	public boolean isDone() {
		for (boolean f : finished)
			if (!f)
				return false;
		return true;
	}

	public Action copy() {
		FiniteTimeAction[] copies = new FiniteTimeAction[actions.length];
		for (int i = 0; i < actions.length; i++)
			copies[i] = (FiniteTimeAction) actions[i].copy();
		return make(copies);
	}
}
