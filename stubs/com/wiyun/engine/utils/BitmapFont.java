// Stand-in for the WiEngine 2D engine: a bitmap font read from an AngelCode text file; it knows line height and character advances.
package com.wiyun.engine.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BitmapFont {
	private static final Pattern CHAR = Pattern.compile("char id=(\\d+).*?xadvance=(\\d+)");
	private static final Pattern LINE = Pattern.compile("lineHeight=(\\d+)");
	final Map<Character, Float> advances = new HashMap<Character, Float>();
	float lineHeight;

	public static BitmapFont loadFont(int resId) {
		BitmapFont f = new BitmapFont();
		String text = ZwoptexManager.readRaw(resId);
		Matcher m = LINE.matcher(text);
		if (m.find())
			f.lineHeight = Float.parseFloat(m.group(1));
		m = CHAR.matcher(text);
		while (m.find())
			f.advances.put((char) Integer.parseInt(m.group(1)), Float.parseFloat(m.group(2)));
		return f;
	}

	public static void unloadFont(BitmapFont font) {
	}

	public float getAdvance(char c) {
		Float a = advances.get(c);
		return a == null ? 0 : a;
	}

	public float getLineHeight() {
		return lineHeight;
	}
}
