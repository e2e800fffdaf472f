// Stand-in for the WiEngine 2D engine: reveals a node by growing its clip rectangle from one side.
package com.wiyun.engine.actions;

import com.wiyun.engine.types.WYRect;

public class ClipIn extends IntervalAction {
	int direction;

	public static ClipIn make(float duration, int direction) {
		ClipIn a = new ClipIn();
		a.duration = duration;
		a.direction = direction;
		return a;
	}

	protected void update(float t) {
		target.setClipRect(clip(target.getWidth(), target.getHeight(), t), true);
	}

	/** The part of a w by h node shown at fraction f: the left, right, bottom or top part for directions 0 to 3. */
	WYRect clip(float w, float h, float f) {
		switch (direction) {
		case 1:
			return WYRect.make(w * (1 - f), 0, w * f, h);
		case 2:
			return WYRect.make(0, 0, w, h * f);
		case 3:
			return WYRect.make(0, h * (1 - f), w, h * f);
		default:
			return WYRect.make(0, 0, w * f, h);
		}
	}

	public Action copy() {
		return make(duration, direction);
	}
}
