/*
 * Hosts the level-select layer in a key-enabled scene whose back handler returns true without
 * acting, so the back key is consumed and ignored.
 */
package com.game.scence;

import com.game.layer.SelectLevelLayer;
import com.wiyun.engine.nodes.Scene;
import com.ww.norvivan.MainActivity;

public class SelectLevelScence  extends Scene{
	public SelectLevelLayer selectLevelLayer;
	MainActivity mainActivity;
	public SelectLevelScence(MainActivity mainActivity) {
		this.mainActivity=mainActivity;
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
