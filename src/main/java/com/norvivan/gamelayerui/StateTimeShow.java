/*
 * Shows a whole-second countdown label above a node. A scheduler timer calls updateTime once per
 * second, and each call lowers the time and refreshes the label. When the time reaches zero,
 * destroy removes the label and unschedules the timer. The isOver flag makes any later destroy
 * calls do nothing.
 */
package com.norvivan.gamelayerui;

import android.util.Log;

import com.game.layer.GameMainLayer;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.utils.TargetSelector;

public class StateTimeShow {

	GameMainLayer gameMainLayer;
	public Label timeLabel;
	float time;
	Timer timer;
	public boolean isOver;
	Node node;

	public StateTimeShow(GameMainLayer gameMainLayer, Node node, float time) {
		this.time = time;
		this.node = node;
		timeLabel = Label.make(String.valueOf((int) time), 20, "gametext.ttf", false, 0, 0);
		timeLabel.setPosition(node.getWidth() / 2, node.getHeight() + timeLabel.getHeight());
		timeLabel.autoRelease();

		node.addChild(timeLabel);
		node.autoRelease(true);
		// count down once per second
		TargetSelector selector = new TargetSelector(this, "updateTime(float)", new Object[] { 1f });
		timer = new Timer(selector, 1f);
		Scheduler.getInstance().schedule(timer);
	}

	public void updateTime(float dev) {
		// Fractional starts are truncated for display. For example, 3.5 shows 3, 2, 1 and 0, then
		// ends on the next tick at -0.5.
		time -= 1;
		if (time <= 0) {
			time = 0;
			destroy();
		} else {
			timeLabel.setText(String.valueOf((int) time));
		}
	}

	public void destroy() {
		if (!isOver) {
			isOver = true;
			Log.d("StateTimeShow", "destroy");
			node.removeChild(timeLabel, true);
			Scheduler.getInstance().unschedule(timer);
			timer.autoRelease();
		}
	}

}
