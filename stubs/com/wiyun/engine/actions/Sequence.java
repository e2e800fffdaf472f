// Stand-in for the WiEngine 2D engine: runs actions one after another.
package com.wiyun.engine.actions;

public class Sequence extends IntervalAction {
	FiniteTimeAction[] actions;
	int index;

	public static Sequence make(FiniteTimeAction... actions) {
		Sequence a = new Sequence();
		a.actions = actions;
		for (FiniteTimeAction f : actions)
			a.duration += f.getDuration();
		return a;
	}

	protected void begin() {
		super.begin();
		index = 0;
		actions[0].start(target);
	}

	public void step(float dt) {
		elapsed += dt;
		while (index < actions.length) {
			Action current = actions[index];
			current.step(dt);
			if (!current.isDone())
				break;
			dt = current.overflow();
			current.finish();
			if (++index < actions.length)
				actions[index].start(target);
			if (dt <= 0)
				break;
		}
	}

	public boolean isDone() {
		return index >= actions.length;
	}

	public Action copy() {
		FiniteTimeAction[] copies = new FiniteTimeAction[actions.length];
		for (int i = 0; i < actions.length; i++)
			copies[i] = (FiniteTimeAction) actions[i].copy();
		return make(copies);
	}

	public Action reverse() {
		FiniteTimeAction[] reversed = new FiniteTimeAction[actions.length];
		for (int i = 0; i < actions.length; i++)
			reversed[i] = (FiniteTimeAction) actions[actions.length - 1 - i].reverse();
		return make(reversed);
	}
}
