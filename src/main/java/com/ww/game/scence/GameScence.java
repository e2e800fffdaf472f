/*
 * Game scene that stacks the play layer beneath the control layer, both given this scene, with the
 * back key opening the pause dialog.
 */
package com.ww.game.scence;

import com.wiyun.engine.nodes.Scene;
import com.ww.norvivan.MainActivity;
import com.ww.game.layer.GameControlLayer;
import com.ww.game.layer.GameMainLayer;

public class GameScence extends Scene {
	public GameControlLayer gameControlLayer;
	public GameMainLayer gameMainLayer;
	public MainActivity mainActivity;

	public GameScence(MainActivity mainActivity) {
		// Set before the layers are built; AnimateUtil reaches the activity through
		// gameMainLayer.gameScence.
		this.mainActivity = mainActivity;

		gameControlLayer = new GameControlLayer(this);
		gameMainLayer = new GameMainLayer(this);

		addChild(gameMainLayer);
		addChild(gameControlLayer);

		setKeyEnabled(true);
		setTouchEnabled(true);
		autoRelease(true);
	}

	@Override
	protected boolean onBackButton() {
		gameControlLayer.showPauseDialog();
		return true;
	}

}
