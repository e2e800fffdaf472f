// Stand-in for the WiEngine 2D engine: drawing calls that draw nothing.
package com.wiyun.engine.opengl;

import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYRect;

public class Primitives {
	public static void drawSolidRect(WYRect rect, WYColor4B color) {
	}

	public static void drawSolidCircle(float centerX, float centerY, float radius, int segments, WYColor4B color) {
	}
}
