// Stand-in for the WiEngine 2D engine: a rectangle with its origin at the bottom-left corner.
package com.wiyun.engine.types;

public class WYRect {
	public WYPoint origin;
	public WYSize size;

	public WYRect(float x, float y, float width, float height) {
		origin = new WYPoint(x, y);
		size = new WYSize(width, height);
	}

	public static WYRect make(float x, float y, float width, float height) {
		return new WYRect(x, y, width, height);
	}

	public static WYRect makeZero() {
		return new WYRect(0, 0, 0, 0);
	}

	public boolean containsPoint(WYPoint p) {
		return p.x >= origin.x && p.x <= origin.x + size.width && p.y >= origin.y && p.y <= origin.y + size.height;
	}

	public boolean isIntersect(WYRect r) {
		return origin.x < r.origin.x + r.size.width && r.origin.x < origin.x + size.width
				&& origin.y < r.origin.y + r.size.height && r.origin.y < origin.y + size.height;
	}
}
