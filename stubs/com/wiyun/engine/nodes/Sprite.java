// Stand-in for the WiEngine 2D engine: a node showing a texture, or a frame of it; its size is the frame's unless it fits a set size.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class Sprite extends Node {
	Texture2D texture;
	WYRect textureRect;
	boolean autoFit, flipX;

	public static Sprite make(Texture2D texture) {
		Sprite s = new Sprite();
		s.setTexture(texture);
		return s;
	}

	public static Sprite make(Texture2D texture, WYRect rect) {
		Sprite s = new Sprite();
		s.texture = texture;
		s.setTextureRect(rect);
		return s;
	}

	public void setTexture(Texture2D texture) {
		this.texture = texture;
		setTextureRect(WYRect.make(0, 0, texture.getWidth(), texture.getHeight()));
	}

	public Texture2D getTexture() {
		return texture;
	}

	public void setTextureRect(WYRect rect) {
		textureRect = rect;
		if (!autoFit)
			setContentSize(rect.size.width, rect.size.height);
	}

	public WYRect getTextureRect() {
		return textureRect;
	}

	public void setAutoFit(boolean autoFit) {
		this.autoFit = autoFit;
	}

	public void setFlipX(boolean flipX) {
		this.flipX = flipX;
	}
}
