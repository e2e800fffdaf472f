/*
 * Hosts the start layer in a key-enabled scene, where the back key asks the activity to exit and
 * is then reported as handled.
 */
package com.game.scence;

import com.game.layer.StartLayer;
import com.wiyun.engine.nodes.Scene;
import com.ww.norvivan.MainActivity;

public class StartScence extends Scene {
	public StartLayer startLayer;
	MainActivity mainActivity;

	public StartScence(MainActivity mainActivity) {
		this.mainActivity=mainActivity;
		startLayer = new StartLayer(mainActivity);
		addChild(startLayer);
		setKeyEnabled(true);
		autoRelease(true);
	}
	@Override
	protected boolean onBackButton() {
		mainActivity.exit();
		return true;
	}
}
