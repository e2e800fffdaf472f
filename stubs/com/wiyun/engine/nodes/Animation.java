// Stand-in for the WiEngine 2D engine: frames, each a rectangle of a sprite's texture or a whole drawable, shown for a time.
package com.wiyun.engine.nodes;

import com.wiyun.engine.EngineObject;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

import java.util.ArrayList;
import java.util.List;

public class Animation extends EngineObject {
	private final List<Object> frames = new ArrayList<Object>();
	private final List<Float> durations = new ArrayList<Float>();

	public Animation(int id) {
	}

	/** Frames that are whole drawables, each shown for the same time. */
	public Animation(int id, float duration, int[] drawables) {
		for (int d : drawables) {
			frames.add(d);
			durations.add(duration);
		}
	}

	public void addFrame(float duration, WYRect rect) {
		frames.add(rect);
		durations.add(duration);
	}

	public float getDuration() {
		float d = 0;
		for (float f : durations)
			d += f;
		return d;
	}

	/** The frame shown at a time into the animation. */
	public int frameAt(float time) {
		float end = 0;
		for (int i = 0; i < durations.size(); i++) {
			end += durations.get(i);
			if (time < end)
				return i;
		}
		return frames.size() - 1;
	}

	/** Shows a frame on a sprite. */
	public void show(int index, Sprite sprite) {
		Object f = frames.get(index);
		if (f instanceof WYRect)
			sprite.setTextureRect((WYRect) f);
		else if (f instanceof Integer)
			sprite.setTexture(Texture2D.makePNG((Integer) f));
	}
}
