// Stand-in for the WiEngine 2D engine: a layer as big as the window, placed by its bottom-left corner, that can take touches.
package com.wiyun.engine.nodes;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

public class Layer extends Node {
	public Layer() {
		relativeAnchor = false;
		WYSize s = Director.getInstance().getWindowSize();
		setContentSize(s.width, s.height);
	}

	boolean hit(WYPoint world) {
		return true;
	}
}
