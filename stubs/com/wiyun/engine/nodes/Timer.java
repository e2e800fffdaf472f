// Stand-in for the WiEngine 2D engine: calls its selector every interval seconds of engine time (every frame for 0).
package com.wiyun.engine.nodes;

import com.wiyun.engine.EngineObject;
import com.wiyun.engine.utils.TargetSelector;

public class Timer extends EngineObject {
	final TargetSelector selector;
	final float interval;
	float elapsed;

	public Timer(TargetSelector selector, float interval) {
		this.selector = selector;
		this.interval = interval;
	}

	void tick(float dt) {
		elapsed += dt;
		if (interval <= 0) {
			selector.invokeWithDelta(dt);
			elapsed = 0;
		} else if (elapsed >= interval) {
			elapsed -= interval;
			selector.invokeWithDelta(interval);
		}
	}
}
