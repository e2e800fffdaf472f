// Stand-in for the WiEngine 2D engine: a TMX object; its position is the file's, in pixels with y down from the top.
package com.wiyun.engine.tmx;

import com.wiyun.engine.EngineObject;
import com.wiyun.engine.types.WYPoint;

import java.util.HashMap;
import java.util.Map;

public class TMXObject extends EngineObject {
	final String name;
	final float x, y;
	final Map<String, String> properties = new HashMap<String, String>();

	TMXObject(String name, float x, float y) {
		this.name = name;
		this.x = x;
		this.y = y;
	}

	public WYPoint getPosition() {
		return WYPoint.make(x, y);
	}

	public String getProperty(String name) {
		return properties.get(name);
	}
}
