// Stand-in for the WiEngine 2D engine: Zwoptex atlases (plist frame lists) read from raw resources, and sprites made from their frames.
package com.wiyun.engine.utils;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZwoptexManager {
	private static final Pattern FRAME = Pattern.compile(
			"<key>([^<]+)</key>\\s*<dict>\\s*<key>frame</key>\\s*<string>\\{\\{([-\\d.]+),([-\\d.]+)\\},\\{([\\d.]+),([\\d.]+)\\}\\}</string>");

	static class Atlas {
		Texture2D texture;
		final Map<String, WYRect> frames = new LinkedHashMap<String, WYRect>();
	}

	/** Atlases by name, the newest last. */
	private static final Map<String, Atlas> atlases = new LinkedHashMap<String, Atlas>();

	static String readRaw(int resId) {
		try (InputStream in = Director.getInstance().getContext().getResources().openRawResource(resId)) {
			return new String(in.readAllBytes(), "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException("cannot read raw resource " + resId, e);
		}
	}

	public static void addZwoptex(String name, int resId, Texture2D texture) {
		Atlas atlas = new Atlas();
		atlas.texture = texture;
		Matcher m = FRAME.matcher(readRaw(resId));
		while (m.find())
			atlas.frames.put(m.group(1), WYRect.make(Float.parseFloat(m.group(2)), Float.parseFloat(m.group(3)),
					Float.parseFloat(m.group(4)), Float.parseFloat(m.group(5))));
		atlases.remove(name);
		atlases.put(name, atlas);
	}

	public static void removeZwoptex(String name) {
		atlases.remove(name);
	}

	public static void removeAllZwoptex() {
		atlases.clear();
	}

	public static boolean hasZwoptex(String name) {
		return atlases.containsKey(name);
	}

	/** A sprite of the named frame from the newest atlas that has it, or null. */
	public static Sprite makeSprite(String frameName) {
		List<Atlas> list = new ArrayList<Atlas>(atlases.values());
		for (int i = list.size() - 1; i >= 0; i--) {
			WYRect r = list.get(i).frames.get(frameName);
			if (r != null)
				return Sprite.make(list.get(i).texture, WYRect.make(r.origin.x, r.origin.y, r.size.width, r.size.height));
		}
		return null;
	}

	public static WYRect getFrameRect(String name, String frameName) {
		Atlas atlas = atlases.get(name);
		return atlas == null ? null : atlas.frames.get(frameName);
	}

	public static String[] getFrameNames(String name) {
		Atlas atlas = atlases.get(name);
		return atlas == null ? new String[0] : atlas.frames.keySet().toArray(new String[0]);
	}
}
