// Stand-in for the WiEngine 2D engine: a button that calls its selector when a tap that began on it ends on it, while enabled and shown.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

public class Button extends Node {
	Node normal, selected, disabled, focused;
	TargetSelector selector;
	boolean enabled = true, pressed;
	float clickScale = 1;

	public static Button make(Node normal, Node selected, Node disabled, Node focused, TargetSelector selector) {
		Button b = new Button();
		b.normal = normal;
		b.selected = selected;
		b.disabled = disabled;
		b.focused = focused;
		b.selector = selector;
		b.setContentSize(normal.getWidth(), normal.getHeight());
		return b;
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, Object target, String method) {
		return make(normal, selected, disabled, focused, new TargetSelector(target, method, null));
	}

	public static Button make(int normalRes, int selectedRes, int disabledRes, int focusedRes, TargetSelector selector) {
		return make(Sprite.make(Texture2D.makePNG(normalRes)), Sprite.make(Texture2D.makePNG(selectedRes)),
				Sprite.make(Texture2D.makePNG(disabledRes)), Sprite.make(Texture2D.makePNG(focusedRes)), selector);
	}

	public static Button make(int normalRes, int selectedRes, Object target, String method) {
		Sprite n = Sprite.make(Texture2D.makePNG(normalRes)), s = Sprite.make(Texture2D.makePNG(selectedRes));
		return make(n, s, n, s, target, method);
	}

	public void setTexture(Texture2D normal, Texture2D selected, Texture2D disabled, Texture2D focused) {
		this.normal = Sprite.make(normal);
		this.selected = Sprite.make(selected);
		this.disabled = Sprite.make(disabled);
		this.focused = Sprite.make(focused);
	}

	/** The node the button shows when not pressed. */
	public Node getNormal() {
		return normal;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setClickScale(float scale) {
		clickScale = scale;
	}

	boolean handlesTouch() {
		return enabled;
	}

	boolean touchBegan(MotionEvent event, WYPoint world) {
		pressed = true;
		return true;
	}

	boolean touchMoved(MotionEvent event, WYPoint world) {
		return pressed;
	}

	boolean touchEnded(MotionEvent event, WYPoint world) {
		if (!pressed)
			return false;
		pressed = false;
		if (enabled && hit(world))
			selector.invoke();
		return true;
	}
}
