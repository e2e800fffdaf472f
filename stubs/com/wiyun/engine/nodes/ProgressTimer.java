// Stand-in for the WiEngine 2D engine: a texture shown in part, from 0 to 100 percent.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class ProgressTimer extends Sprite {
	float percentage;
	int style;

	public static ProgressTimer make(Texture2D texture) {
		ProgressTimer p = new ProgressTimer();
		p.setTexture(texture);
		return p;
	}

	/**
	 * The style is only kept here, while in WiEngine it decides how the bar fills.
	 */
	public void setStyle(int style) {
		this.style = style;
	}

	public void setPercentage(float percentage) {
		this.percentage = Math.max(0, Math.min(100, percentage));
	}

	public float getPercentage() {
		return percentage;
	}
}
