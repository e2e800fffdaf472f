// Stand-in for the WiEngine 2D engine: keeps one texture per drawable until it is removed.
package com.wiyun.engine.opengl;

import com.wiyun.engine.EngineObject;

import java.util.HashMap;
import java.util.Map;

public class TextureManager extends EngineObject {
	private static final TextureManager instance = new TextureManager();
	private final Map<Integer, Texture2D> textures = new HashMap<Integer, Texture2D>();

	public static TextureManager getInstance() {
		return instance;
	}

	Texture2D get(int resId) {
		Texture2D t = textures.get(resId);
		if (t == null) {
			t = new Texture2D(resId);
			textures.put(resId, t);
		}
		return t;
	}

	public boolean hasTexture(int resId) {
		return textures.containsKey(resId);
	}

	public void removeTexture(int resId) {
		textures.remove(resId);
	}

	public void removeAllTextures() {
		textures.clear();
	}
}
