/*
 * Drives level selection from the start screen: a chosen level goes through loading and the shop
 * into the game, locked levels and difficulties refuse, and a won level opens the next level and
 * difficulty, still open for a new Play. Buttons are found by the method name and arguments of
 * their selector, so selectLevel(b, i), enter(d) and selectBigLevel(b) address levels and
 * difficulties by number. Each loading screen is passed with Play.load, and the activity's
 * scenceType is checked along the way.
 */
package com.ww.norvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.game.layer.SelectLevelLayer;
import com.game.scence.GameScence;
import com.game.scence.LoadingScence;
import com.game.scence.SelectLevelScence;
import com.game.scence.ShopScence;
import com.game.scence.StartScence;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.sound.AudioManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectLevelTest {
	/** From the start to level selection by the start screen's start game. */
	static SelectLevelLayer selectLevel(Play play) {
		// StartScreenTest.startScreen brings the Play to the start screen; its startGameButton
		// leads to level selection.
		play.tap(Play.field(StartScreenTest.startScreen(play), "startGameButton"));
		return play.until(SelectLevelScence.class).selectLevelLayer;
	}

	/** Taps small level i of big level b, then difficulty d. */
	static void enter(Play play, SelectLevelLayer layer, int b, int i, int d) {
		// The ints are boxed to Integers, which Arrays.equals in Play.button compares with the
		// selector's stored args.
		play.tap(Play.button(layer, "selectLevel", b, i)).tap(Play.button(layer, "enter", d));
	}

	@Test
	public void aChosenLevelLeadsThroughLoadingAndTheShopIntoTheGame() {
		Play play = new Play();
		SelectLevelLayer layer = selectLevel(play);
		List<Sprite> maps = Play.field(layer, "bigLevelBgList");
		assertTrue(maps.get(0).isVisible() && !maps.get(1).isVisible() && !maps.get(2).isVisible());
		BitmapFontLabel name = Play.field(layer, "bigLevelNameLabel");
		// The first big level's name label reads "0", and its nonzero width shows the font drew
		// it.
		assertEquals("0", name.getText());
		assertTrue(name.getWidth() > 0);
		Button first = Play.button(layer, "selectLevel", 0, 0);
		BitmapFontLabel number = (BitmapFontLabel) first.getChildAt(0);
		assertEquals("1", number.getText());
		assertTrue(number.getWidth() > 0);
		play.tap(first);
		assertTrue(Play.<Node>field(layer, "selectLevelBgSprite").isVisible());
		assertEquals(0, play.activity.levelVo.getBigLevel());
		assertEquals(0, play.activity.levelVo.getSmallLevel());
		play.tap(Play.button(layer, "enter", 0));
		Scene loading = play.until(LoadingScence.class);
		// After enter, scenceType is 2; back then leaves the same loading scene running and view f
		// visible.
		assertEquals(2, play.activity.scenceType);
		play.run(0.1).back();
		assertSame(loading, play.scene()); // back does nothing past the first loading screen
		assertEquals(View.VISIBLE, play.activity.findViewById(R.id.f).getVisibility());
		ShopScence shop = play.load().until(ShopScence.class);
		// backHome goes from the shop through a loading screen back to level selection.
		play.tap(Play.button(shop.shopLayer, "backHome")).load(); // scenceType 3
		layer = play.until(SelectLevelScence.class).selectLevelLayer;
		enter(play, layer, 0, 0, 0);
		shop = play.load().until(ShopScence.class);
		play.tap(Play.button(shop.shopLayer, "next"));
		// next sets scenceType to 4 before its loading screen.
		assertEquals(4, play.activity.scenceType);
		play.load();
		assertTrue(play.until(GameScence.class) instanceof GameScence);
	}

	@Test
	public void lockedLevelsAndDifficultiesRefuseAndBackReturnsToTheStartScreen() {
		Play play = new Play();
		SelectLevelLayer layer = selectLevel(play);
		List<Sprite> maps = Play.field(layer, "bigLevelBgList");
		// Small level 2 of the first map has no button at first, so Play.button finds none and
		// returns null.
		assertNull(Play.button(layer, "selectLevel", 0, 1));
		play.tap(Play.button(layer, "selectBigLevel", 2));
		// Tapping big level 3 leaves the first map showing.
		assertTrue(maps.get(0).isVisible() && !maps.get(2).isVisible());
		play.tap(Play.button(layer, "selectBigLevel", 1)); // open from the first start: 0_10 is marked passed
		assertTrue(maps.get(1).isVisible() && !maps.get(0).isVisible());
		assertEquals("1", Play.<BitmapFontLabel>field(layer, "bigLevelNameLabel").getText());

		play.tap(Play.button(layer, "selectLevel", 1, 0));
		Node panel = Play.field(layer, "selectLevelBgSprite");
		Button medium = Play.button(layer, "enter", 1), hard = Play.button(layer, "enter", 2);
		// A locked difficulty button has one child, the lock.
		assertEquals(1, medium.getChildCount()); // the lock
		assertEquals(1, hard.getChildCount());
		play.tap(medium).tap(hard).tap(Play.button(layer, "selectBigLevel", 0));
		// With the panel open, the taps on locked difficulties and on big level 0 leave the scene,
		// the panel and map 1 as they were.
		assertTrue(play.scene() instanceof SelectLevelScence && panel.isVisible() && maps.get(1).isVisible());
		play.tap(Play.button(layer, "closeHardKuang"));
		assertFalse(panel.isVisible());
		// After the panel closes, the medium button has no child left.
		assertEquals(0, medium.getChildCount());

		// Music is stopped first, so the checks below show that the back tap itself starts the
		// start screen's music.
		AudioManager.stopBackgroundMusic();
		play.tap(Play.button(layer, "back")).run(0.1);
		assertTrue(play.scene() instanceof StartScence);
		assertEquals(R.raw.startlay_bg, AudioManager.backgroundMusic);
		assertTrue(AudioManager.musicPlaying);
	}

	@Test
	public void aWonLevelOpensTheNextLevelAndDifficultyAndTheProgressSurvivesARestart() {
		Play play = new Play();
		SelectLevelLayer layer = selectLevel(play);
		enter(play, layer, 0, 0, 0);
		play.load().until(ShopScence.class);
		play.tap(Play.button(play.until(ShopScence.class).shopLayer, "next")).load();
		GameScence game = play.until(GameScence.class);
		play.run(0.5);
		// win is called directly instead of killing the enemies.
		game.gameMainLayer.win(); // what the level calls when its last enemy dies
		play.run(0.5);
		play.tap(Play.button(game.gameControlLayer, "onContinueButton")).load(); // scenceType 6: the next level
		game = play.until(GameScence.class);
		assertEquals(1, play.activity.levelVo.getSmallLevel());
		// pauseButton is private and read by reflection; onReturnButton then goes through a
		// loading screen to level selection.
		play.run(0.5).tap(Play.field(game.gameControlLayer, "pauseButton"));
		play.tap(Play.button(game.gameControlLayer, "onReturnButton")).load(); // scenceType 5
		layer = play.until(SelectLevelScence.class).selectLevelLayer;
		assertNotNull(Play.button(layer, "selectLevel", 0, 1));
		play.tap(Play.button(layer, "selectLevel", 0, 0));
		assertEquals(0, Play.button(layer, "enter", 1).getChildCount()); // medium open, hard still locked
		assertEquals(1, Play.button(layer, "enter", 2).getChildCount());

		// A new Play builds a new activity; small level 2 still open and enter(1) giving hardLevel
		// 1 show the progress outlasts the first activity.
		play = new Play();
		layer = selectLevel(play);
		assertNotNull(Play.button(layer, "selectLevel", 0, 1));
		enter(play, layer, 0, 0, 1);
		assertEquals(2, play.activity.scenceType);
		assertEquals(1, play.activity.levelVo.getHardLevel());
	}
}
