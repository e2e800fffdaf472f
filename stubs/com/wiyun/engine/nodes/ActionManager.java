// Stand-in for the WiEngine 2D engine: runs every started action on its node as engine time passes.
package com.wiyun.engine.nodes;

import com.wiyun.engine.actions.Action;

import java.util.ArrayList;
import java.util.List;

class ActionManager {
	private static final List<Action> actions = new ArrayList<Action>();

	static void add(Node node, Action action) {
		actions.remove(action);
		actions.add(action);
		action.start(node);
	}

	static void stop(Action action) {
		if (actions.remove(action))
			action.stop();
	}

	static void stopByTag(Node node, int tag) {
		for (Action a : new ArrayList<Action>(actions))
			if (a.getTarget() == node && a.getTag() == tag)
				stop(a);
	}

	static void stopAll(Node node) {
		for (Action a : new ArrayList<Action>(actions))
			if (a.getTarget() == node)
				stop(a);
	}

	static void step(float dt) {
		for (Action a : new ArrayList<Action>(actions)) {
			if (!actions.contains(a) || !a.getTarget().isActive())
				continue;
			a.step(dt);
			if (a.isDone() && actions.remove(a))
				a.finish();
		}
	}

	static void clear() {
		actions.clear();
	}
}
