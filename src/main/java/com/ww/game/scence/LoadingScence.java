/*
 * Scene wrapping the loading layer, whose back key may close the app depending on the activity's
 * scenceType.
 */
package com.ww.game.scence;

import android.util.Log;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.TextureManager;
import com.ww.norvivan.MainActivity;
import com.ww.game.layer.LoadingLayer;

public class LoadingScence extends Scene {
	public LoadingLayer loadingLayer;
	MainActivity mainActivity;

	public LoadingScence(MainActivity mainActivity) {
		Log.d("LoadingScence", "LoadingScence");
		this.mainActivity = mainActivity;
		loadingLayer = new LoadingLayer(mainActivity);
		addChild(loadingLayer);

		setKeyEnabled(true);
		autoRelease(true);
	}

	@Override
	protected boolean onBackButton() {
		// Only when scenceType is 0 does back clear every cached texture, pop this scene and
		// finish the activity; any other value leaves back doing nothing.
		if (mainActivity.scenceType == 0) {
			TextureManager.getInstance().removeAllTextures();
			Director.getInstance().popScene();
			mainActivity.finish();
		}
		return true;
	}

}
