// Stand-in for the WiEngine 2D engine: a text label; its size follows its text and font size.
package com.wiyun.engine.nodes;

public class Label extends Node {
	String text;
	float fontSize, lineWidth;
	int alignment, fontStyle;

	public static Label make(String text, float fontSize) {
		return make(text, fontSize, null, false, 0, 0);
	}

	/**
	 * fontPath and isAsset are ignored, and setText guesses the size from the character count,
	 * where WiEngine measures the rendered text.
	 */
	public static Label make(String text, float fontSize, String fontPath, boolean isAsset, float lineWidth, int alignment) {
		Label l = new Label();
		l.fontSize = fontSize;
		l.lineWidth = lineWidth;
		l.alignment = alignment;
		l.setText(text);
		return l;
	}

	public void setText(String text) {
		this.text = text;
		float w = text.length() * fontSize * 0.6f;
		int lines = 1;
		if (lineWidth > 0 && w > lineWidth) {
			lines = (int) Math.ceil(w / lineWidth);
			w = lineWidth;
		}
		setContentSize(w, lines * fontSize * 1.2f);
	}

	public String getText() {
		return text;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
		setText(text);
	}

	public void setFontStyle(int style) {
		fontStyle = style;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}
}
