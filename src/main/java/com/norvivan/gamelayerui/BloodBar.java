/*
 * Draws a health bar above a given node and shows floating heal or damage numbers. The constructor
 * attaches a full, hidden ProgressTimer to the node. Each updateBlood call reveals the bar, sets
 * its fill from the current HP, and adds a coloured label to the main layer. That label drifts
 * upward and removes itself when its move ends.
 */
package com.norvivan.gamelayerui;

import com.game.layer.GameMainLayer;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;
import com.ww.norvivan.R;

public class BloodBar {
	GameMainLayer gameMainLayer;

	public ProgressTimer progressTimer;

	Texture2D texture2D;

	/**
	 * Kept as a float so the percentage division in updateBlood is not integer division.
	 */
	float maxHp;

	public BloodBar(GameMainLayer gameMainLayer, Node node, int maxHp, int rid, int type) {
		this.gameMainLayer = gameMainLayer;
		this.maxHp = maxHp;
		texture2D = (Texture2D) Texture2D.makePNG(rid).autoRelease();
		progressTimer = ProgressTimer.make(texture2D);
		progressTimer.setStyle(3);

		// Type 100 and above gets a bar twice as wide and 1.5 times as tall, centred above the
		// node. Type 0 uses a fixed DP(34) half-width for x. Any other type sits at a third of the
		// node's width.
		if (type >= 100) {
			progressTimer.setContentSize(progressTimer.getWidth() * 2, progressTimer.getHeight() * 1.5f);
			progressTimer.setPosition(node.getWidth() / 2, node.getHeight() + progressTimer.getHeight() * 0.75f);
		} else if (type == 0) {
			progressTimer.setPosition(gameMainLayer.DP(34) / 2, node.getHeight() + progressTimer.getHeight() * 0.55f);
		} else {
			progressTimer.setPosition(node.getWidth() / 3, node.getHeight() + progressTimer.getHeight() / 3);
		}
		progressTimer.autoRelease();

		// The bar starts full and hidden; updateBlood is what first shows it.
		progressTimer.setPercentage(100);
		progressTimer.setVisible(false);

		node.addChild(progressTimer);

	}

	public void updateBlood(int attackPower, int currentHp, float x, float y) {
		progressTimer.setVisible(true);
		// The float maxHp keeps the fraction. For example, currentHp 30 and maxHp 120 give 25,
		// where integer division would give 0.
		progressTimer.setPercentage(currentHp / maxHp * 100);

		String bloodStr;
		WYColor3B color3b;

		// Only positive values use the green addhp text. Zero and negative values use the red
		// dechp text. Math.abs passes the magnitude, so -15 is formatted as 15.
		if (attackPower > 0) {
			bloodStr = gameMainLayer.gameScence.mainActivity.getString(R.string.addhp, Math.abs(attackPower));
			color3b = new WYColor3B(63, 252, 38);
		} else {
			bloodStr = gameMainLayer.gameScence.mainActivity.getString(R.string.dechp, Math.abs(attackPower));
			color3b = new WYColor3B(255, 11, 39);
		}

		final Label label = Label.make(bloodStr, 20, "gametext.ttf", false, 0, 0);

		label.setPosition(x, y);
		label.setColor(color3b);
		label.setZOrder(50);
		label.autoRelease();
		gameMainLayer.addChild(label);

		MoveBy moveBy = MoveBy.make(1.5f, 0, gameMainLayer.DP(60));
		moveBy.autoRelease();
		// remove the floating label once it has finished moving up
		moveBy.setCallback(new Action.Callback() {
			@Override
			public void onStart(int actionId) {
			}

			@Override
			public void onStop(int actionId) {
				// The callback receives only an id, so the action is looked up to reach its
				// target, the label, which is then detached from the main layer.
				Action action = Action.from(actionId);
				Node node = action.getTarget();
				gameMainLayer.removeChild(node, true);
			}

			@Override
			public void onUpdate(int actionId, float t) {
			}
		});

		label.runAction(moveBy);

	}

}
