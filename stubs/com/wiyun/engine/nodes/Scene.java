// Stand-in for the WiEngine 2D engine: the root of what the Director runs; the back key reaches onBackButton when key events are enabled.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

public class Scene extends Node {
	public Scene() {
		relativeAnchor = false;
		WYSize s = Director.getInstance().getWindowSize();
		setContentSize(s.width, s.height);
	}

	protected boolean onBackButton() {
		return false;
	}

	boolean backKey() {
		return keyEnabled && onBackButton();
	}

	boolean hit(WYPoint world) {
		return true;
	}
}
