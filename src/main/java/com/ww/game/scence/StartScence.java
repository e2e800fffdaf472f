/*
 * Start-screen scene wrapping the start layer, where the back key calls mainActivity.exit() rather
 * than popping a scene.
 */
package com.ww.game.scence;

import com.wiyun.engine.nodes.Scene;
import com.ww.norvivan.MainActivity;
import com.ww.game.layer.StartLayer;

public class StartScence extends Scene {
	public StartLayer startLayer;
	MainActivity mainActivity;

	public StartScence(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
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
