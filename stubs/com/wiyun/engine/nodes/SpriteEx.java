// Stand-in for the WiEngine 2D engine: a sprite.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class SpriteEx extends Sprite {
	public static SpriteEx make(Texture2D texture) {
		SpriteEx s = new SpriteEx();
		s.setTexture(texture);
		return s;
	}
}
