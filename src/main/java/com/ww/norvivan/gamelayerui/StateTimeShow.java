/*
 * Shows a countdown above a node, ticking once a second through a scheduled Timer until it reaches
 * zero, then removes its label and unschedules itself.
 */
package com.ww.norvivan.gamelayerui;

import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scheduler;
import com.wiyun.engine.nodes.Timer;
import com.wiyun.engine.utils.TargetSelector;
import com.ww.game.layer.GameMainLayer;

public class StateTimeShow {
	GameMainLayer gameMainLayer;
	float time;
	public Label timeLabel;
	Node node;
	Timer timer;

	public StateTimeShow(GameMainLayer mainLayer, Node node, float t) {
		this.time = t;
		this.node = node;

		timeLabel = Label.make(String.valueOf((int) time),
				20, "gametext.ttf", false, 0, 0);
		timeLabel.setPosition(node.getWidth() / 2, node.getHeight()
				+ timeLabel.getHeight());
		timeLabel.autoRelease();
		node.addChild(timeLabel);
		node.autoRelease(true);

		// The timer finds updateTime by this name and signature string, so renaming the method or
		// changing its parameters stops the ticks.
		TargetSelector selector = new TargetSelector(this,
				"updateTime(float)", new Object[] { 1.0f });
		timer = new Timer(selector, 1.0f);
		Scheduler.getInstance().schedule(timer);
	}

	public void updateTime(float dev) {
		// Example: t = 3 shows 3, then 2 and 1. The tick that reaches 0 calls destroy instead of
		// showing 0.
		time--;
		if (time <= 0) {
			time = 0;
			destroy();
		} else
			timeLabel.setText(String.valueOf((int) time));
	}

	public void destroy() {
		node.removeChild(timeLabel, true);
		Scheduler.getInstance().unschedule(timer);
	}

}
