package com.ww.norvivan;

import com.game.scence.LoadingScence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Scene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program: MainActivity in Robolectric with the engine's frames running for -Dseconds (15 by default),
 * printing each scene the Director runs. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class RunGame {
	@Test
	public void run() {
		// A value that is not a number fails with NumberFormatException.
		double seconds = Double.parseDouble(System.getProperty("seconds", "15"));
		Play play = new Play();
		Scene shown = null;
		for (double t = 0; t < seconds; t += 0.1) {
			play.run(0.1);
			// Scenes compare by reference, so a new scene of the same class is printed again.
			if (play.scene() != shown) {
				shown = play.scene();
				// t is the start of the 0.1 s step in which the scene was first seen: a scene
				// already running after the first step prints 0.0.
				System.out.printf("%5.1f s  scene: %s%n", t, shown == null ? "none" : shown.getClass().getSimpleName());
			}
		}
		// When the run ends on a loading screen, bar and button show how far loading got.
		if (shown instanceof LoadingScence) {
			LoadingScence loading = (LoadingScence) shown;
			ProgressTimer bar = Play.field(loading.loadingLayer, "loadpreSpriteProgressTimer");
			Button start = Play.field(loading.loadingLayer, "startButton");
			System.out.printf("loading bar: %.0f%%, start button shown: %s%n", bar.getPercentage(), start.isVisible());
		}
	}
}
