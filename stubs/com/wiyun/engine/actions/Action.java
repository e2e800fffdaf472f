// Stand-in for the WiEngine 2D engine: an action that changes a node over engine time and reports its start, updates and natural end.
package com.wiyun.engine.actions;

import com.wiyun.engine.EngineObject;
import com.wiyun.engine.nodes.Node;

import java.util.HashMap;
import java.util.Map;

public abstract class Action extends EngineObject {
	public interface Callback {
		void onStart(int actionId);

		void onStop(int actionId);

		void onUpdate(int actionId, float t);
	}

	private static int ids;
	private static final Map<Integer, Action> live = new HashMap<Integer, Action>();
	protected final int id = ++ids;
	private int tag = -1, starts;
	protected Callback callback;
	protected Node target;

	/** The action that a callback's id names, while it runs. */
	public static Action from(int actionId) {
		return live.get(actionId);
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public Node getTarget() {
		return target;
	}

	public abstract Action copy();

	public Action reverse() {
		return copy();
	}

	public void start(Node target) {
		this.target = target;
		starts++;
		live.put(id, this);
		begin();
		if (callback != null)
			callback.onStart(id);
	}

	protected void begin() {
	}

	public abstract void step(float dt);

	public abstract boolean isDone();

	/** Time run past the end, handed on to what follows. */
	public float overflow() {
		return 0;
	}

	/** The natural end: tells the callback. */
	public void finish() {
		int started = starts;
		if (callback != null)
			callback.onStop(id);
		if (started == starts)
			live.remove(id);
	}

	/** Stopped before its end: no callback. */
	public void stop() {
		live.remove(id);
	}
}
