/*
 * Robolectric tests of combat: enemy walking and turning, the damage of each attack type, boss
 * deaths and boss attacks, the soldier's death ending in revival or game over, and pausing. Each
 * test first calls enter. It builds a new Play, records levels up to the target as passed, sets
 * the life-prop count in DataUtil and then walks the start, selection, shop and loading screens.
 * walk, die and the finders button and sprites act on the play, game and main that enter left
 * behind. GAMESTATE is a static that the game writes, so it is saved before every test and
 * restored after it.
 */
package com.ww.norvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.game.layer.GameMainLayer;
import com.game.scence.GameScence;
import com.game.scence.LoadingScence;
import com.game.scence.SelectLevelScence;
import com.game.scence.ShopScence;
import com.game.scence.StartScence;
import com.game.util.Constance;
import com.game.util.DataUtil;
import com.norvivan.gamelayerui.BloodBar;
import com.norvivan.vo.EnemyVo;
import com.norvivan.vo.PlayerVo;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYDimension;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 5, second half: enemies, bosses, ground obstacles, the soldier's hurt and death, revival, game over and pause. */
@RunWith(RobolectricTestRunner.class)
public class EnemyTest {
	/**
	 * Holds GAMESTATE from before the test; without the restore, a stopped or paused state would
	 * carry into the next test.
	 */
	private int gameState;
	/**
	 * play, game and main always refer to the level entered most recently, and each enter call
	 * replaces all three.
	 */
	private Play play;
	private GameScence game;
	private GameMainLayer main;

	@Before
	public void keepState() {
		gameState = Constance.GAMESTATE;
	}

	@After
	public void restoreState() {
		Constance.GAMESTATE = gameState;
	}

	/** The button under a node that calls the named method with these arguments. */
	private static Button button(Node node, String method, Object... args) {
		// Searches depth-first in child order. A Button matches when its selector's name is method
		// and its arguments equal args; the first match wins, and null means the subtree has none.
		if (node instanceof Button) {
			TargetSelector s = Play.field(node, "selector");
			// Arrays.equals compares the boxed ints by value, so button(select, "selectLevel", 2,
			// 8) finds the button built with those numbers.
			if (method.equals(Play.field(s, "name")) && Arrays.equals(args, (Object[]) Play.field(s, "args")))
				return (Button) node;
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			Button b = button(node.getChildAt(i), method, args);
			if (b != null)
				return b;
		}
		return null;
	}

	private void startLoading() {
		play.tap(Play.field(play.until(LoadingScence.class).loadingLayer, "startButton"));
	}

	/** Opens small level `small` of big level `big` on easy, as a player does: start screen, level selection, shop, loading. */
	private void enter(int big, int small, int lifeProps) {
		// When one test enters several levels, the previous Play's controller is paused, stopped
		// and destroyed before a new one is built.
		if (play != null)
			play.controller.pause().stop().destroy();
		play = new Play();
		startLoading();
		StartScence start = play.until(StartScence.class);
		DataUtil data = play.activity.dataUtil;
		// Small level 10 of the previous big level and small levels 0 through small of this one
		// are recorded as passed; enter(2, 8, 2) records (1, 10) and (2, 0) to (2, 8).
		if (big > 0)
			data.setLevelPassedInfo(big - 1, 10);
		for (int i = 0; i <= small; i++)
			data.setLevelPassedInfo(big, i);
		// desProps removes the surplus so that exactly lifeProps are left: with 5 held and
		// lifeProps 2, it removes 3.
		data.desProps(data.LEFECOUNT, data.getPropsCount(data.LEFECOUNT) - lifeProps);
		play.run(3).tap(Play.field(start.startLayer, "startButton")).run(2).tap(Play.field(start.startLayer, "startGameButton"));
		SelectLevelScence select = play.until(SelectLevelScence.class);
		// Buttons are found by the method they call: selectBigLevel(big), then selectLevel(big,
		// small), then enter(0) for the difficulty.
		play.tap(button(select, "selectBigLevel", big)).tap(button(select, "selectLevel", big, small)).tap(button(select, "enter", 0));
		startLoading();
		play.tap(play.until(ShopScence.class).shopLayer.nextButton);
		startLoading();
		game = play.until(GameScence.class);
		main = game.gameMainLayer;
	}

	/** Holds a direction button (0 up, 1 down, 2 left, 3 right) until the soldier stands in the middle of that tile. */
	private void walk(int dir, int col, int row) {
		List<Sprite> dirs = Play.field(game.gameControlLayer, "dirButtons");
		// The finger stays on the button's centre while the game runs in 0.016 s frames, at most
		// 600 of them (about 9.6 s).
		WYPoint p = Play.centre(dirs.get(dir));
		Sprite soldier = main.playerVo.soldierSprite;
		play.down(p.x, p.y);
		for (int i = 0; i < 600; i++) {
			// dx and dy are the distance left to the tile centre at x = 40 * col + 20, y = 505 -
			// 40 * row; tile (9, 5) has its centre at (380, 305).
			float dx = 40 * col + 20 - soldier.getPositionX(), dy = 505 - 40 * row - soldier.getPositionY();
			// Stops once the soldier reaches the centre along the held direction, with a pixel of
			// slack; up means rising y, so up ends when dy <= 1.
			if (dir == 0 ? dy <= 1 : dir == 1 ? dy >= -1 : dir == 2 ? dx >= -1 : dx <= 1)
				break;
			play.run(0.016);
		}
		play.up(p.x, p.y).run(0.02);
		assertEquals(col, main.playerVo.getMapXY().x);
		assertEquals(row, main.playerVo.getMapXY().y);
	}

	/** In level 1-1 the soldier goes into the lane of the mole at (11,5). */
	private void standInTheMolesLane() {
		walk(1, 1, 3);
		walk(3, 9, 3);
		walk(1, 9, 5);
	}

	/** Runs until the soldier is dead and the game is stopped: a dialog or the game-over screen shows. */
	private void die() {
		// Runs up to 900 steps of 0.1 s (90 s) and ends at whichever comes first: a revival
		// dialog, which pauses the UI, or the game-over sprite.
		for (int i = 0; i < 900 && !Director.getInstance().isUIPaused() && overScreen() == null; i++)
			play.run(0.1);
		assertEquals(PlayerVo.DEAD, main.playerVo.soldierStats);
		assertEquals("0 / 200", hpText());
		assertEquals(Constance.GAMESTOP, Constance.GAMESTATE);
	}

	private String hpText() {
		return ((Label) Play.field(game.gameControlLayer.informationBar, "playerHpLabel")).getText();
	}

	private List<Dialog> dialogs() {
		return Play.field(Director.getInstance(), "dialogs");
	}

	private Sprite overScreen() {
		// Null until the game-over screen is first built, which the loop in die relies on.
		return Play.field(game.gameControlLayer, "overBgSprite");
	}

	/** The main layer's sprites drawn from one texture. */
	private List<Sprite> sprites(int drawable) {
		List<Sprite> list = new ArrayList<Sprite>();
		for (int i = 0; i < main.getChildCount(); i++)
			if (main.getChildAt(i) instanceof Sprite && ((Sprite) main.getChildAt(i)).getTexture().getResourceId() == drawable)
				list.add((Sprite) main.getChildAt(i));
		return list;
	}

	@Test
	public void theMoleKillsTheSoldierTheLastLifePropRevivesHimAndThenTheGameIsOver() {
		// One life prop: the first death offers revival, and the second ends the level.
		enter(0, 0, 1);
		standInTheMolesLane();
		die();
		assertFalse(main.playerVo.soldierSprite.isVisible());
		assertTrue(Director.getInstance().isUIPaused());
		assertEquals(2, dialogs().get(0).getButtons().size());

		// Button 0 spends the prop (1 to 0), refills hp to 200 and sets state WUDI, which must
		// give way to ALIVE within 300 frames (about 4.8 s).
		play.tap(dialogs().get(0).getButtons().get(0));
		assertTrue(dialogs().isEmpty());
		assertEquals(play.activity.getString(R.string.survive), ShadowToast.getTextOfLatestToast());
		assertEquals(0, play.activity.dataUtil.getPropsCount(play.activity.dataUtil.LEFECOUNT));
		assertEquals("200 / 200", hpText());
		assertEquals(100, Play.<BloodBar>field(main.playerVo, "bloodBar").progressTimer.getPercentage(), 0);
		assertEquals(Constance.GAMEING, Constance.GAMESTATE);
		assertEquals(PlayerVo.WUDI, main.playerVo.soldierStats);
		for (int i = 0; i < 300 && main.playerVo.soldierStats != PlayerVo.ALIVE; i++)
			play.run(0.016);
		assertEquals(PlayerVo.ALIVE, main.playerVo.soldierStats);
		assertTrue(main.playerVo.soldierSprite.isVisible());

		// With no props left, death brings no dialog and no UI pause, only the game-over sprite.
		// Its back button leads to scene type 5 and then to level selection.
		die();
		assertTrue(dialogs().isEmpty());
		assertFalse(Director.getInstance().isUIPaused());
		assertTrue(overScreen().isVisible());
		play.tap(button(overScreen(), "onOverBackButton"));
		assertEquals(5, play.activity.scenceType);
		startLoading();
		assertNotNull(play.until(SelectLevelScence.class));
	}

	@Test
	public void theBackKeyCancelsTheRevivalDialogAndContinueReplaysTheLevel() {
		enter(0, 0, 2);
		standInTheMolesLane();
		die();
		assertEquals(1, dialogs().size());
		// Back closes the revival dialog without spending a prop, so the count stays 2 and the
		// game-over sprite takes the dialog's place.
		play.back();
		assertTrue(dialogs().isEmpty());
		assertFalse(Director.getInstance().isUIPaused());
		assertTrue(overScreen().isVisible());
		assertEquals(2, play.activity.dataUtil.getPropsCount(play.activity.dataUtil.LEFECOUNT));

		// Continue loads a new scene of the same small level, again with two enemies and in state
		// GAMEING.
		play.tap(button(overScreen(), "onContinueButton"));
		GameScence first = game;
		startLoading();
		game = play.until(GameScence.class);
		assertTrue(game != first);
		assertEquals(0, play.activity.levelVo.getSmallLevel());
		assertEquals(2, game.gameMainLayer.enemyList.size());
		assertEquals(Constance.GAMEING, Constance.GAMESTATE);
	}

	@Test
	public void pauseHoldsTheLevelResumeGoesOnAndReturnLeadsToLevelSelection() {
		enter(0, 0, 2);
		play.run(1);
		Sprite mole = main.enemyList.get(0).zombieSprite;
		Button pause = Play.field(game.gameControlLayer, "pauseButton");
		play.tap(pause);
		Sprite dialog = Play.field(game.gameControlLayer, "pauseBgSprite");
		assertTrue(dialog.isVisible());
		assertEquals(Constance.GAMEPAUSE, Constance.GAMESTATE);
		assertTrue(AudioManager.musicPaused);
		// Over 2 s of pause the mole's x does not change at all.
		float x = mole.getPositionX();
		play.run(2);
		assertEquals(x, mole.getPositionX(), 0);

		play.tap(button(dialog, "onResumeButton"));
		assertFalse(dialog.isVisible());
		assertEquals(Constance.GAMEING, Constance.GAMESTATE);
		assertFalse(AudioManager.musicPaused);
		// A quarter second at 40 px a second moves the mole 10 px left of where it stood, with 3
		// px of slack.
		play.run(0.25);
		// a mole walks a tile (40) a second: it goes on from where it stood
		assertEquals(x - 10, mole.getPositionX(), 3);

		play.tap(pause).tap(button(dialog, "onReturnButton"));
		assertFalse(Director.getInstance().isUIPaused());
		assertEquals(5, play.activity.scenceType);
		startLoading();
		assertNotNull(play.until(SelectLevelScence.class));
	}

	@Test
	public void aThrowOfTheStoneMonsterHurtsTheSoldierAndFadesBeforeABox() {
		// level 3-9 (map l2_9): a stone monster (sg_r) in the left wall throws along row 9, which has a box at column 6
		enter(2, 8, 2);
		walk(0, 1, 9);
		// Waits up to 600 frames for the first hit; the hp lost must lie in [HQ_POWER, HQ_POWER +
		// 20).
		for (int i = 0; i < 600 && main.playerVo.currentHp == 200; i++)
			play.run(0.016);
		int lost = 200 - main.playerVo.currentHp;
		assertTrue("lost " + lost, lost >= Constance.HQ_POWER && lost < Constance.HQ_POWER + 20);
		assertEquals(PlayerVo.BEATTACKED, main.playerVo.soldierStats);
		// The first hq_right sprite is the throw. It is in column 1 at the hit, and within 4 s it
		// is removed short of the box, at x < 6 * 40 = 240.
		Sprite ball = sprites(R.drawable.hq_right).get(0);
		assertEquals(1, main.backgroundLayer.getTileCoordinateAt(ball.getPositionX(), ball.getPositionY()).x);
		play.run(4);
		assertNull(ball.getParent());
		assertTrue(ball.getPositionX() < 6 * 40);
	}

	@Test
	public void anEnemyTurnsAtAWallAndShowsTheFramesOfItsWay() {
		enter(0, 0, 2);
		EnemyVo mole = main.enemyList.get(0);
		Sprite sprite = mole.zombieSprite;
		// westmost starts above any column on the map, and way starts at 3, the direction before
		// the first step.
		int westmost = 99, way = 3;
		for (int i = 0; i < 45; i++) {
			play.run(0.1);
			westmost = Math.min(westmost, mole.getMapXY().x);
			// a new way shows its frames from the next frame on
			if (way == (way = Play.field(mole, "lastDirection"))) {
				String name = way == 3 ? "dishu_left_000" : "dishu_right_000";
				List<Object> frames = Arrays.asList(ZwoptexManager.getFrameRect(Constance.ENEMY_DISHU_FRAMES, name + "1.png"),
						ZwoptexManager.getFrameRect(Constance.ENEMY_DISHU_FRAMES, name + "2.png"));
				assertTrue(name, frames.contains(sprite.getTextureRect()));
			}
		}
		// from (11,5) it walks left to the wall at column 7 and back
		assertEquals(8, westmost);
		// The mole ends on direction 4, walking back east of column 8.
		assertEquals(4, (int) Play.field(mole, "lastDirection"));
		assertTrue(mole.getMapXY().x > 8);
	}

	@Test
	public void eachAttackTypeDamagesAnEnemyByItsRule() {
		enter(0, 0, 2);
		EnemyVo mole = main.enemyList.get(0), other = main.enemyList.get(1);
		BloodBar bar = Play.field(mole, "bloodBar");
		float x = mole.zombieSprite.getPositionX();
		// 30 from 100 leaves 70 hp and the bar at 70 percent. The sprite hides while a dishu_dead
		// sprite plays the hit; the mole is still ATTACKED and in place at 0.4 s, and ALIVE by 0.6
		// s.
		mole.attackedByBomb(30, 0);
		assertEquals(70, (int) Play.field(mole, "currentHp"));
		assertEquals(70, bar.progressTimer.getPercentage(), 0.01);
		assertTrue(bar.progressTimer.isVisible());
		assertFalse(mole.zombieSprite.isVisible());
		assertEquals(1, sprites(R.drawable.dishu_dead).size());
		play.run(0.4);
		assertEquals(EnemyVo.ATTACKED, (int) Play.field(mole, "zombieState"));
		assertEquals(x, mole.zombieSprite.getPositionX(), 0);
		play.run(0.2);
		assertEquals(EnemyVo.ALIVE, (int) Play.field(mole, "zombieState"));
		assertTrue(mole.zombieSprite.isVisible());

		// ice holds an enemy for a second
		mole.attackedByIce(20, 1);
		play.run(0.8);
		assertEquals(EnemyVo.ATTACKED, (int) Play.field(mole, "zombieState"));
		play.run(0.3);
		assertEquals(EnemyVo.ALIVE, (int) Play.field(mole, "zombieState"));
		assertEquals(50, bar.progressTimer.getPercentage(), 0.01);

		// the hole swallows an enemy: it jumps in
		main.skillHolePoint = WYPoint.make(100, 100);
		mole.attackedByHole(60, 2);
		assertFalse(main.enemyList.contains(mole));
		assertEquals(play.activity.getString(R.string.score_s, main.playerVo.socre),
				((Label) Play.field(game.gameControlLayer.informationBar, "scoreLabel")).getText());
		Sprite falling = sprites(R.drawable.dishu_dead).get(0);
		play.run(1);
		assertNull(falling.getParent());
		assertEquals(100, falling.getPositionX(), 1);
		assertNull(mole.zombieSprite.getParent());

		// lightning kills with the death frames, then the body fades out; a kill while the enemy stands from a hit keeps it dead
		double kills = play.activity.dataUtil.getTotalKills();
		// The bomb leaves 90 hp, far below the lightning's 500.
		other.attackedByBomb(10, 0);
		other.attackedByLightning(500, 4);
		Sprite body = sprites(R.drawable.dishu_dead).get(1);
		play.run(0.4);
		// Frame 0003 shows at 0.4 s and the body is gone by 1.8 s; total kills rise by exactly 1.
		assertSame(ZwoptexManager.getFrameRect(Constance.DISHU_DEAD_FRAMES, "dishu_dead_0003.png"), body.getTextureRect());
		play.run(1.4);
		assertNull(body.getParent());
		assertNull(other.zombieSprite.getParent());
		assertFalse(other.zombieSprite.isVisible());
		assertEquals(EnemyVo.DEAD, (int) Play.field(other, "zombieState"));
		assertEquals(kills + 1, play.activity.dataUtil.getTotalKills(), 0);
	}

	@Test
	public void aBossDeathEndsTheBossLevel() {
		// the boss level of big level 3 (map l2_boss) holds only its boss
		enter(2, 10, 2);
		EnemyVo boss = main.enemyList.get(0);
		assertEquals(Constance.LV2_BOSS_TYPE, boss.type);
		// Bomb damage equal to maxHp kills the boss in one hit. enemyList empties at once, the
		// game stops one 0.1 s frame later, and the hard info reads 1:0:0 as for a passed easy
		// level.
		boss.attackedByBomb((int) Play.field(boss, "maxHp"), 0);
		assertTrue(main.enemyList.isEmpty());
		play.run(0.1);
		assertEquals(Constance.GAMESTOP, Constance.GAMESTATE);
		assertTrue(overScreen().isVisible());
		assertEquals("1:0:0", play.activity.dataUtil.getLevelHardInfo(2, 10));
		play.run(2.5);
		assertNull(boss.zombieSprite.getParent());
	}

	@Test
	public void theBossesAttackWithFlamesSummonsAndFireballs() {
		// big level 1: flames on the ring two tiles around the boss
		enter(0, 10, 2);
		// Waits up to 400 steps of 0.1 s (40 s) for the first boss_hy flame.
		for (int i = 0; i < 400 && sprites(R.drawable.boss_hy).isEmpty(); i++)
			play.run(0.1);
		assertFalse(sprites(R.drawable.boss_hy).isEmpty());
		WYDimension boss = main.enemyList.get(0).getMapXY();
		// getPositionAt gives the corner of the boss tile, and each flame's position minus half a
		// tile is its own tile corner. The larger axis distance divided by the tile width must be
		// 2; with 40 px tiles, a flame offset by (80, -80) gives 2.
		WYPoint corner = main.backgroundLayer.getPositionAt(boss.x, boss.y); // flames may lie past the map's edge
		float tile = main.backgroundLayer.getTileWidth();
		for (Sprite flame : sprites(R.drawable.boss_hy))
			assertEquals(2, Math.max(Math.abs(flame.getPositionX() - tile / 2 - corner.x), Math.abs(flame.getPositionY() - tile / 2 - corner.y)) / tile, 0.01);
		// big level 2 (map l3_boss): eight fireballs
		enter(1, 10, 2);
		for (int i = 0; i < 400 && sprites(R.drawable.hq_right).size() < 8; i++)
			play.run(0.1);
		assertTrue(sprites(R.drawable.hq_right).size() >= 8);
		// big level 3 (map l2_boss): summoned enemies
		enter(2, 10, 2);
		// Waits for enemyList to grow beyond the boss alone.
		for (int i = 0; i < 400 && main.enemyList.size() == 1; i++)
			play.run(0.1);
		assertTrue(main.enemyList.size() > 1);
	}
}
