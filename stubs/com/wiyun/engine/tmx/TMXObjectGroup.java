// Stand-in for the WiEngine 2D engine: a TMX object group.
package com.wiyun.engine.tmx;

import java.util.ArrayList;
import java.util.List;

public class TMXObjectGroup {
	final List<TMXObject> objects = new ArrayList<TMXObject>();

	public int getObjectCount() {
		return objects.size();
	}

	public TMXObject getObjectAt(int index) {
		return objects.get(index);
	}

	public TMXObject getObject(String name) {
		for (TMXObject o : objects)
			if (name.equals(o.name))
				return o;
		return null;
	}
}
