// Stand-in for the WiEngine 2D engine: dp and sp to pixels for the screen the Director's view is on.
package com.wiyun.engine.utils;

import com.wiyun.engine.nodes.Director;

public class ResolutionIndependent {
	public static float resolveDp(float dp) {
		return dp * Director.getInstance().getContext().getResources().getDisplayMetrics().density;
	}

	public static float resolveSp(float sp) {
		return sp * Director.getInstance().getContext().getResources().getDisplayMetrics().scaledDensity;
	}
}
