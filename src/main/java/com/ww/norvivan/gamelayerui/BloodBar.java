/*
 * Draws an HP bar as a child of a given node and, on each HP change, refreshes the bar's fill and
 * tint and floats a short-lived gain or loss label on the main layer. The constructor builds the
 * bar hidden at full fill, and the first updateBlood call shows it. updateBlood sets the fill from
 * nowhp over the stored maximum, then changeBloodColor recolors the bar's texture, then a label
 * rises and removes itself when its move ends.
 */
package com.ww.norvivan.gamelayerui;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.filters.MappingColorFilter;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;
import com.ww.norvivan.R;
import com.ww.game.layer.GameMainLayer;

public class BloodBar {
	GameMainLayer gameMainLayer;
	Texture2D texture2D;
	public ProgressTimer progressTimer;
	/**
	 * Stored as a float so that nowhp / maxHp below divides in floating point instead of
	 * truncating to 0 or 1.
	 */
	float maxHp;

	public BloodBar(GameMainLayer gameMainLayer, Node node, int hp, int resid,
			int type) {
		this.gameMainLayer = gameMainLayer;
		this.maxHp = hp;

		// changeBloodColor sets its filter on this cloned texture, not on the one makePNG returns.
		texture2D = Texture2D.makePNG(resid).clone(resid);
		progressTimer = ProgressTimer.make(texture2D);

		progressTimer.setStyle(3);

		// Large targets (type 100 or more) get a bar twice as wide and 1.5 times as tall,
		// centered; others sit at a third of the node width.
		if (type >= 100) {
			progressTimer.setContentSize(progressTimer.getWidth() * 2,
					progressTimer.getHeight() * 1.5f);
			progressTimer.setPosition(node.getWidth() / 2,
					(node.getHeight() + progressTimer.getHeight() * 0.75f));
		} else {
			progressTimer.setPosition(node.getWidth() / 3, node.getHeight()
					+ progressTimer.getHeight() / 3);
		}
		progressTimer.autoRelease();

		progressTimer.setPercentage(100.0f);
		progressTimer.setVisible(false);

		node.addChild(progressTimer);
		node.autoRelease(true);

	}

	public void updateBlood(int hp, int nowhp, float x, float y) {

		progressTimer.setVisible(true);
		// Example: maxHp 200 and nowhp 50 give 0.25, so the bar is filled to 25.
		progressTimer.setPercentage((nowhp / maxHp) * 100);

		changeBloodColor(nowhp);

		String str = "";
		WYColor3B color;
		// A zero change takes the else branch and uses the decrease string. Both strings get the
		// magnitude through Math.abs.
		if (hp > 0) {
			str = gameMainLayer.gameScence.mainActivity.getString(
					R.string.addhp, Math.abs(hp));
			color = new WYColor3B(63, 252, 38);
		} else {
			str = gameMainLayer.gameScence.mainActivity.getString(
					R.string.dechp, Math.abs(hp));
			color = new WYColor3B(255, 11, 39);
		}
		Label bloodLabel = Label.make(str,
				20, "gametext.ttf", false, 0, 0);
		bloodLabel.setPosition(x, y);
		bloodLabel.setColor(color);
		bloodLabel.setZOrder(50);

		bloodLabel.autoRelease();
		gameMainLayer.addChild(bloodLabel);

		MoveBy moveUp = MoveBy.make(1.5f, 0, gameMainLayer.DP(80));
		moveUp.autoRelease();
		moveUp.setCallback(new Action.Callback() {
			public void onStart(int actionId) {
			}

			// Runs when the 1.5 second move ends. The action's target is the label, so each label
			// is removed from the main layer once it has risen.
			public void onStop(int actionId) {
				Action action = Action.from(actionId);
				Node node = action.getTarget();
				gameMainLayer.removeChild(node, true);
			}

			public void onUpdate(int actionId, float t) {
			}
		});
		bloodLabel.runAction(moveUp);
	}

	private void changeBloodColor(int nowhp) {
		MappingColorFilter
				mappingColorFilter = (MappingColorFilter) MappingColorFilter.make().autoRelease();
		// Tiers go by fraction of maxHp: at least 0.8, from 0.3 to under 0.8, and above 0 to under
		// 0.3. For example, 50 of 200 is 0.25 and takes the third mapping. At zero or below no
		// branch matches, and the filter is still set and applied with no mapping added.
		if (nowhp / maxHp >= 0.8f) { // 绿色
			mappingColorFilter.mapColor(
					0xff000000, 0xff05fa0b, 0x00ffffff, 0x00ffffff);
		} else if (nowhp / maxHp >= 0.3f && nowhp / maxHp < 0.8f) {
			mappingColorFilter.mapColor(
					0xff000000, 0xfffdfa02, 0x00ffffff, 0x00ffffff);
		} else if (nowhp / maxHp > 0 && nowhp / maxHp < 0.3f) {
			mappingColorFilter.mapColor(
					0xff000000, 0xffff0000, 0x00ffffff, 0x00ffffff);
		}
		texture2D.setColorFilter(mappingColorFilter);
		texture2D.applyFilter();
	}
}
