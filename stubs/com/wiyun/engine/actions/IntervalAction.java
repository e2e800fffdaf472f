// Stand-in for the WiEngine 2D engine: an action that runs from t=0 to t=1 over its duration.
package com.wiyun.engine.actions;

public abstract class IntervalAction extends FiniteTimeAction {
	protected float elapsed;

	protected void begin() {
		elapsed = 0;
	}

	public void step(float dt) {
		elapsed += dt;
		float t = duration <= 0 ? 1 : Math.min(1, elapsed / duration);
		update(t);
		if (callback != null)
			callback.onUpdate(id, t);
	}

	protected void update(float t) {
	}

	public boolean isDone() {
		return elapsed >= duration;
	}

	public float overflow() {
		return Math.max(0, elapsed - duration);
	}
}
