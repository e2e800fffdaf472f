// Stand-in for the WiEngine 2D engine: a colour filter that maps colour ranges; it keeps the mapping and changes no pixel.
package com.wiyun.engine.filters;

import com.wiyun.engine.EngineObject;

public class MappingColorFilter extends EngineObject {
	int[] mapping;

	public static MappingColorFilter make() {
		return new MappingColorFilter();
	}

	public void mapColor(int fromStart, int toStart, int fromEnd, int toEnd) {
		mapping = new int[] { fromStart, toStart, fromEnd, toEnd };
	}
}
