/*
 * Builds the in-game scene from a main layer and a control layer, each given this scene, and
 * swallows the back key.
 */
package com.game.scence;

import com.game.layer.GameControlLayer;
import com.game.layer.GameMainLayer;
import com.wiyun.engine.nodes.Scene;
import com.ww.norvivan.MainActivity;

public class GameScence extends Scene{
	public GameControlLayer gameControlLayer;
	public GameMainLayer gameMainLayer;
	public MainActivity mainActivity;
	public GameScence(MainActivity mainActivity) {
		// Set before the layers are built, since the main layer's helpers read mainActivity
		// through this scene.
		this.mainActivity=mainActivity;
		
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
		return true;
	}
}
