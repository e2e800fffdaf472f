/*
 * Wraps a loading layer in a scene that listens for keys and handles the back button itself.
 */
package com.game.scence;

import android.util.Log;

import com.game.layer.LoadingLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.TextureManager;
import com.ww.norvivan.MainActivity;

public class LoadingScence extends Scene {
	MainActivity mainActivity;
	public LoadingLayer loadingLayer;
	public LoadingScence(MainActivity mainActivity) {
		Log.d("LoadingScence", "LoadingScence");
		this.mainActivity=mainActivity;
		loadingLayer = new LoadingLayer(mainActivity);
		addChild(loadingLayer);
		setKeyEnabled(true);
		autoRelease(true);
	}
	@Override
	protected boolean onBackButton() {
		// Only when scenceType is 0 does back tear down: all textures are dropped, this scene is
		// popped and the activity finishes; any other value leaves the key consumed with no
		// effect.
		if(mainActivity.scenceType==0){
			TextureManager.getInstance().removeAllTextures();
			Director.getInstance().popScene();
			mainActivity.finish();
		}
		return true;
	}
}
