/*
 * Scene holding only the level-selection layer; key events are enabled so the back key reaches
 * onBackButton, which returns true without any other action.
 */
package com.ww.game.scence;

import com.wiyun.engine.nodes.Scene;
import com.ww.norvivan.MainActivity;
import com.ww.game.layer.SelectLevelLayer;

public class SelectLevelScence extends Scene {
	public SelectLevelLayer selectLevelLayer;
	MainActivity mainActivity;

	public SelectLevelScence(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		selectLevelLayer = new SelectLevelLayer(mainActivity);
		addChild(selectLevelLayer);

		setKeyEnabled(true);
		autoRelease(true);
	}

	@Override
	protected boolean onBackButton() {
		return true;
	}
}
