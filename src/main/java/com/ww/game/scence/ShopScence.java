/*
 * Scene holding only the shop layer; key events are enabled so the back key reaches onBackButton,
 * which returns true and does nothing else.
 */
package com.ww.game.scence;

import com.wiyun.engine.nodes.Scene;
import com.ww.norvivan.MainActivity;
import com.ww.game.layer.ShopLayer;

public class ShopScence extends Scene {
	public ShopLayer shopLayer;
	MainActivity mainActivity;

	public ShopScence(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		shopLayer = new ShopLayer(mainActivity);
		addChild(shopLayer);

		setKeyEnabled(true);
		autoRelease(true);
	}

	@Override
	protected boolean onBackButton() {
		return true;
	}
}
