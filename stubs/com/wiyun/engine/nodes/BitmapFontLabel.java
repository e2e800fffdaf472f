// Stand-in for the WiEngine 2D engine: a label drawn with a bitmap font; its width is the sum of its characters' advances.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.BitmapFont;

public class BitmapFontLabel extends Node {
	BitmapFont font;
	String text;
	float spaceWidth;
	int alignment;

	public static BitmapFontLabel make(BitmapFont font, String text) {
		BitmapFontLabel l = new BitmapFontLabel();
		l.font = font;
		l.setText(text);
		return l;
	}

	public void setText(String text) {
		this.text = text;
		float w = 0;
		for (int i = 0; i < text.length(); i++)
			w += text.charAt(i) == ' ' ? spaceWidth : font.getAdvance(text.charAt(i));
		setContentSize(w, font.getLineHeight());
	}

	public String getText() {
		return text;
	}

	public void setSpaceWidth(float width) {
		spaceWidth = width;
		setText(text);
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}
}
