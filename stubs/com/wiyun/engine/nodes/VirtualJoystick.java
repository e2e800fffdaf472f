// Stand-in for the WiEngine 2D engine: a joystick that reports the direction of a drag from its centre (-5 left, -4 right, -3 down, -2 up, -1 idle).
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYPoint;

public class VirtualJoystick extends Node {
	public interface IVirtualJoystickCallback {
		void onVJDirectionChanged(int vjPointer, int newDirection);

		void onVJNavigationStarted(int vjPointer);

		void onVJNavigationEnded(int vjPointer);
	}

	/**
	 * These only give the joystick its size here, and the rocker never moves. WiEngine draws both
	 * and moves the rocker with the drag.
	 */
	Node background, rocker;
	IVirtualJoystickCallback callback;
	boolean active;
	int direction = -1;

	public static VirtualJoystick make(Node background, Node rocker) {
		VirtualJoystick j = new VirtualJoystick();
		j.background = background;
		j.rocker = rocker;
		j.setContentSize(background.getWidth(), background.getHeight());
		return j;
	}

	public void setCallback(IVirtualJoystickCallback callback) {
		this.callback = callback;
	}

	boolean handlesTouch() {
		return true;
	}

	private void point(WYPoint world) {
		WYPoint c = convertToWorldSpace(getWidth() / 2, getHeight() / 2);
		float dx = world.x - c.x, dy = world.y - c.y;
		int d;
		if (Math.hypot(dx, dy) < getWidth() * getScaleX() * 0.1f)
			d = -1;
		else if (Math.abs(dx) > Math.abs(dy))
			d = dx < 0 ? -5 : -4;
		else
			d = dy < 0 ? -3 : -2;
		setDirection(d);
	}

	private void setDirection(int d) {
		if (d != direction) {
			direction = d;
			if (callback != null)
				callback.onVJDirectionChanged(0, d);
		}
	}

	boolean touchBegan(MotionEvent event, WYPoint world) {
		active = true;
		if (callback != null)
			callback.onVJNavigationStarted(0);
		point(world);
		return true;
	}

	boolean touchMoved(MotionEvent event, WYPoint world) {
		if (active)
			point(world);
		return active;
	}

	boolean touchEnded(MotionEvent event, WYPoint world) {
		if (!active)
			return false;
		active = false;
		setDirection(-1);
		if (callback != null)
			callback.onVJNavigationEnded(0);
		return true;
	}
}
