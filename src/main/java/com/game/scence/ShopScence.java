/*
 * Hosts the shop layer in a key-enabled scene; returning true from the back handler consumes the
 * key with no other effect.
 */
package com.game.scence;

import com.game.layer.ShopLayer;
import com.wiyun.engine.nodes.Scene;
import com.ww.norvivan.MainActivity;

public class ShopScence extends Scene{
	public ShopLayer shopLayer;
	MainActivity mainActivity;

	public ShopScence(MainActivity mainActivity) {
		this.mainActivity=mainActivity;
		shopLayer=new ShopLayer(mainActivity);
		addChild(shopLayer);
		setKeyEnabled(true);
		autoRelease(true);
	}
	@Override
	protected boolean onBackButton() {
		return true;
	}
}
