// Stand-in for the WiEngine 2D engine: keeps a node (a layer) placed so that its child target stays mid-screen, within the given bounds.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.types.WYSize;

public class Follow extends Action {
	Node followed;
	int x, y, width, height;

	public static Follow make(Node followed, int x, int y, int width, int height) {
		Follow a = new Follow();
		a.followed = followed;
		a.x = x;
		a.y = y;
		a.width = width;
		a.height = height;
		return a;
	}

	protected void begin() {
		step(0);
	}

	public void step(float dt) {
		WYSize win = Director.getInstance().getWindowSize();
		float s = target.getScale();
		float px = win.width / 2 - followed.getPositionX() * s, py = win.height / 2 - followed.getPositionY() * s;
		px = Math.min(-x * s, Math.max(win.width - (x + width) * s, px));
		py = Math.min(-y * s, Math.max(win.height - (y + height) * s, py));
		target.setPosition(px, py);
	}

	public boolean isDone() {
		return false;
	}

	public Action copy() {
		return make(followed, x, y, width, height);
	}
}
