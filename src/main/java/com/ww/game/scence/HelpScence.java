/*
 * Scene holding only the help layer; key events are enabled so the back key reaches onBackButton,
 * which returns true and does nothing else.
 */
package com.ww.game.scence;

import com.wiyun.engine.nodes.Scene;
import com.ww.norvivan.MainActivity;
import com.ww.game.layer.HelpLayer;

public class HelpScence extends Scene {
	public HelpLayer helpLayer;
	MainActivity mainActivity;

	public HelpScence(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		helpLayer = new HelpLayer(mainActivity);
		addChild(helpLayer);

		setKeyEnabled(true);
		autoRelease(true);
	}

	@Override
	protected boolean onBackButton() {
		return true;
	}
}
