// Stand-in for the WiEngine 2D engine: an integer pair, such as a tile coordinate.
package com.wiyun.engine.types;

public class WYDimension {
	public int x, y;

	public WYDimension(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
