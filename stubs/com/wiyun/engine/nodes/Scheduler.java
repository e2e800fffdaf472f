// Stand-in for the WiEngine 2D engine: timers that run whatever node is on screen, while the UI is not paused.
package com.wiyun.engine.nodes;

import java.util.ArrayList;
import java.util.List;

public class Scheduler {
	private static final Scheduler instance = new Scheduler();
	private final List<Timer> timers = new ArrayList<Timer>();

	public static Scheduler getInstance() {
		return instance;
	}

	public void schedule(Timer timer) {
		timers.add(timer);
	}

	public void unschedule(Timer timer) {
		timers.remove(timer);
	}

	void tick(float dt) {
		for (Timer t : new ArrayList<Timer>(timers))
			if (timers.contains(t))
				t.tick(dt);
	}

	void clear() {
		timers.clear();
	}
}
