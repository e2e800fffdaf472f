package com.ww.norvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.game.layer.LoadingLayer;
import com.game.scence.LoadingScence;
import com.game.scence.StartScence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ProgressTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startFillsTheLoadingBarAndItsButtonOpensTheStartScreen() {
		Play play = new Play();
		LoadingLayer loading = play.until(LoadingScence.class).loadingLayer;
		play.run(1);
		assertEquals(100, Play.<ProgressTimer>field(loading, "loadpreSpriteProgressTimer").getPercentage(), 0);
		Button start = Play.field(loading, "startButton");
		assertTrue(start.isVisible());
		play.tap(start).run(0.1);
		assertTrue(play.scene() instanceof StartScence);
	}
}
