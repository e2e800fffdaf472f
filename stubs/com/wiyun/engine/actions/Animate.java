// Stand-in for the WiEngine 2D engine: shows an animation's frames on a sprite, each for its time.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Sprite;

public class Animate extends IntervalAction {
	Animation animation;
	int shown = -1;

	public static Animate make(Animation animation) {
		Animate a = new Animate();
		a.animation = animation;
		a.duration = animation.getDuration();
		return a;
	}

	protected void begin() {
		super.begin();
		shown = -1;
	}

	protected void update(float t) {
		int frame = animation.frameAt(t * duration);
		if (frame != shown && frame >= 0) {
			shown = frame;
			if (target instanceof Sprite)
				animation.show(frame, (Sprite) target);
		}
	}

	public Action copy() {
		return make(animation);
	}
}
