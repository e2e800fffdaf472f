/*
 * Checks the first loading screen after launch. Within a second the bar reaches 100% and the start
 * button shows and then pulses, and the overlay view with id f stays visible until the button is
 * tapped. Two quick taps on the button play a single click and lead to the start scene, with the
 * overlay gone.
 */
package com.ww.norvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.game.layer.LoadingLayer;
import com.game.scence.LoadingScence;
import com.game.scence.StartScence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startFillsTheLoadingBarAndItsButtonOpensTheStartScreen() {
		Play play = new Play();
		View overlay = play.activity.findViewById(R.id.f);
		LoadingLayer loading = play.until(LoadingScence.class).loadingLayer;
		play.run(1);
		assertEquals(View.VISIBLE, overlay.getVisibility()); // message 5 once the screen is in
		assertEquals(100, Play.<ProgressTimer>field(loading, "loadpreSpriteProgressTimer").getPercentage(), 0);
		Button start = Play.field(loading, "startButton");
		assertTrue(start.isVisible());
		int alpha = start.getAlpha();
		play.run(0.3);
		assertNotEquals(alpha, start.getAlpha()); // it pulses
		// a second tap before the next scene comes in does nothing more
		WYPoint p = Play.centre(start);
		// Effects played before the taps are skipped, so only the taps' sounds are compared.
		int sounds = AudioManager.playedEffects.size();
		// Two full down-up presses at the button's centre, then 0.1 s for the scene change.
		play.down(p.x, p.y).up(p.x, p.y).down(p.x, p.y).up(p.x, p.y).run(0.1);
		assertEquals(List.of(R.raw.biglevel_click), AudioManager.playedEffects.subList(sounds, AudioManager.playedEffects.size()));
		assertTrue(play.scene() instanceof StartScence);
		assertEquals(View.GONE, overlay.getVisibility()); // message 4 on the tap
	}
}
