package com.ww.norvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.game.layer.GameControlLayer;
import com.game.layer.GameMainLayer;
import com.game.layer.SelectLevelLayer;
import com.game.scence.GameScence;
import com.game.scence.LoadingScence;
import com.game.scence.SelectLevelScence;
import com.game.scence.ShopScence;
import com.game.scence.StartScence;
import com.game.util.DataUtil;
import com.norvivan.vo.EnemyVo;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYDimension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

/**
 * Job 5, first half: the level l1_1 played by touches on the joystick, the direction buttons and the bomb button.
 * l1_1 (21x13 tiles of 40 px, (column,row) from the top left): the soldier starts at (1,1), a box is at (3,1), and two
 * enemies of 100 HP walk to and fro, a tile a second, between the walls of row 5 from column 8 to 14 and of row 9 from
 * column 12 to 18; they turn only where a wall stops them.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelPlayTest {
	static final int UP = 0, DOWN = 1, LEFT = 2, RIGHT = 3;
	/**
	 * Offsets of 40 px from the joystick centre (80,65), indexed by UP, DOWN, LEFT and RIGHT.
	 */
	static final float[][] STICK = { { 0, 40 }, { 0, -40 }, { -40, 0 }, { 40, 0 } };
	/** Points on the invisible direction buttons outside the joystick: up, left and right. */
	static final float[] UP_BUTTON = { 80, 140 }, LEFT_BUTTON = { 13, 65 }, RIGHT_BUTTON = { 146, 65 };
	Play play = new Play();
	DataUtil data;
	GameScence game;
	GameMainLayer main;
	GameControlLayer control;

	/** Goes the program's way into the first level on easy: start screen, level selection, difficulty, shop, level; with bombs of the given level. */
	void enterLevel(int bombLevel) {
		startButtonOfLoading();
		data = play.activity.dataUtil;
		for (int i = 1; i < bombLevel; i++)
			data.updateEquip(data.EQUIPBOMBLEVEL);
		StartScence start = play.until(StartScence.class);
		play.tapAt(400, 240).run(1).tap(Play.<Button>field(start.startLayer, "startGameButton"));
		SelectLevelLayer select = play.until(SelectLevelScence.class).selectLevelLayer;
		play.tap(Play.<List<Sprite>>field(select, "bigLevelBgList").get(0).getChildAt(0));
		play.tap(Play.<Sprite>field(select, "selectLevelBgSprite").getChildAt(2));
		startButtonOfLoading();
		play.tap(Play.<Button>field(play.until(ShopScence.class).shopLayer, "nextButton"));
		startButtonOfLoading();
		game = play.until(GameScence.class);
		play.run(0.1);
		main = game.gameMainLayer;
		control = game.gameControlLayer;
	}

	/** Waits for the loading screen's bar to fill and taps its start button. */
	void startButtonOfLoading() {
		LoadingScence loading = play.until(LoadingScence.class);
		play.run(1).tap(Play.<Button>field(loading.loadingLayer, "startButton"));
	}

	float x() {
		return main.playerVo.soldierSprite.getPositionX();
	}

	float y() {
		return main.playerVo.soldierSprite.getPositionY();
	}

	void assertCell(int col, int row) {
		WYDimension d = main.playerVo.getMapXY();
		assertEquals(col + "," + row, d.x + "," + d.y);
	}

	/** Holds the joystick towards dir until the soldier stands in the middle of the tile (col, row). */
	void walk(int dir, int col, int row) {
		// For example, RIGHT presses (120,65) and UP presses (80,105).
		walk(80 + STICK[dir][0], 65 + STICK[dir][1], col, row);
	}

	/** Holds a finger at (fx, fy) until the soldier stands in the middle of the tile (col, row), or as near as a block lets him. */
	void walk(float fx, float fy, int col, int row) {
		hold(fx, fy, col, row);
		// Tile centres are x = 40*col + 20 and y = 505 - 40*row; row 1 gives 465, as asserted in
		// the first test.
		assertEquals(40 * col + 20, x(), 1.4f);
		assertEquals(500 - 40 * row + 5, y(), 1.4f);
	}

	/** Holds a finger at (fx, fy) while the soldier walks towards the middle of the tile (col, row), until he is there or stops. */
	void hold(float fx, float fy, int col, int row) {
		play.down(fx, fy);
		float tx = 40 * col + 20, ty = 500 - 40 * row + 5, lx = -1, ly = -1;
		// Ends within 0.7 px of the centre, after a frame in which the soldier did not move
		// (blocked), or after 600 frames.
		for (int i = 0; i < 600 && (Math.abs(x() - tx) > 0.7f || Math.abs(y() - ty) > 0.7f) && (x() != lx || y() != ly); i++) {
			lx = x();
			ly = y();
			play.run(0.016);
		}
		play.up(fx, fy);
	}

	/** Holds a finger at (fx, fy) for a while: the soldier, smaller than a tile, may shift within his tile but not leave it. */
	void blocked(float fx, float fy) {
		WYDimension d = main.playerVo.getMapXY();
		play.down(fx, fy).run(0.5).up(fx, fy);
		assertCell(d.x, d.y);
	}

	void bomb() {
		for (Node n : control.getChildrenInOrder())
			if (n instanceof Button && n != Play.field(control, "pauseButton") && n != control.propsButton && n != control.skillButton) {
				play.tap(n);
				return;
			}
		throw new AssertionError("no bomb button");
	}

	/** Runs frame by frame until the bombs are fewer than n. */
	void untilBombsFewerThan(int n) {
		for (int i = 0; i < 300 && main.bombsList.size() >= n; i++)
			play.run(0.016);
	}

	/** The tiles under the blast's flames now on the map. */
	Set<String> flames() {
		Set<String> cells = new TreeSet<String>();
		for (Node n : main.getChildrenInOrder())
			if (n.getZOrder() == 20) {
				WYDimension d = main.collidableLayer.getTileCoordinateAt(n.getPositionX(), n.getPositionY());
				cells.add(d.x + "," + d.y);
			}
		return cells;
	}

	/**
	 * Bombs an enemy of a lane from the tile (col, row) next above it: two blasts of a level 1 bomb kill it. Each bomb
	 * is laid when the enemy, walking left, passes the middle of the tile three to the right, so it goes off 3 s later
	 * with the enemy under the soldier's tile; meanwhile he waits a tile up and a tile right, out of the blast.
	 */
	void bombToDeath(EnemyVo enemy, int col, int row) {
		for (int hits = 0; main.enemyList.contains(enemy); hits++) {
			assertTrue("two blasts kill it", hits < 2);
			if (hits > 0)
				walk(LEFT, col, row - 1);
			walk(DOWN, col, row);
			// The mark is the middle of tile col + 3: 40*(col+3) + 20 = 40*col + 140, which gives
			// 500 for column 9.
			float last = enemy.zombieSprite.getPositionX(), mark = 40 * col + 140;
			// A crossing counts only when the last x was past the mark and the current x is at or
			// before it, so each leftward pass lays one bomb.
			for (int i = 0; i < 2000 && !(enemy.zombieSprite.getPositionX() <= mark && last > mark); i++) {
				last = enemy.zombieSprite.getPositionX();
				play.run(0.016);
			}
			bomb();
			walk(UP, col, row - 1);
			walk(RIGHT, col + 1, row - 1);
			// 3.1 s covers the 3 s fuse.
			play.run(3.1);
		}
	}

	/** From (1,3), bombs the enemy of row 5 from (9,4) and the enemy of row 9 from (13,8): the last one's death wins. */
	void clearTheLanes() {
		walk(RIGHT, 9, 3);
		bombToDeath(main.enemyList.get(0), 9, 4);
		assertEquals(1, main.enemyList.size());
		walk(LEFT, 9, 3);
		walk(DOWN, 9, 7);
		walk(RIGHT, 13, 7);
		// At column 13 the map has scrolled 40 px to the left.
		assertEquals("the map follows him within its bounds", -40, main.getPositionX(), 0);
		bombToDeath(main.enemyList.get(0), 13, 8);
		assertEquals(0, main.enemyList.size());
	}

	/** The game's own random source, answering nextInt(100) from a script so that a blown box drops what a test needs. */
	static class Drops extends Random {
		final Deque<Integer> answers;

		Drops(Integer... answers) {
			// The fixed seed keeps every draw that is not scripted repeatable.
			super(5);
			this.answers = new ArrayDeque<Integer>(Arrays.asList(answers));
		}

		@Override
		public int nextInt(int bound) {
			// Only nextInt(100) is scripted. Other bounds, and an emptied script, fall through to
			// the seeded source.
			return bound == 100 && !answers.isEmpty() ? answers.poll() : super.nextInt(bound);
		}
	}

	/** The text of the newest label the pickups left on the map. */
	String pickupLabel() {
		String text = null;
		for (Node n : main.getChildrenInOrder())
			if (n instanceof Label)
				text = ((Label) n).getText();
		return text;
	}

	String label(String name) {
		return Play.<Label>field(control, name).getText();
	}

	@Test
	public void aLevelIsWonByBombsAndContinuesToTheNext() {
		enterLevel(1);
		assertCell(1, 1);
		assertEquals(465, y(), 0);
		// At the start the map is shifted 40 px down-screen.
		assertEquals(-40, main.getPositionY(), 0);
		// the joystick walks him right until the box at (3,1) stops him
		hold(120, 65, 3, 1);
		assertCell(2, 1);
		// The walk-right frames lie within 63 px of x 567 in the texture.
		assertEquals("a frame of his walk to the right", 567, main.playerVo.soldierSprite.getTextureRect().origin.x, 63);
		bomb();
		assertEquals(1, main.bombsList.size());
		assertEquals(2, main.bombsList.get(0).index_x);
		assertEquals(1, main.bombsList.get(0).index_y);
		walk(LEFT, 1, 1);
		walk(DOWN, 1, 6);
		// The map keeps the soldier at y 240 while it can.
		assertEquals("the map follows him within its bounds", 240 - y(), main.getPositionY(), 0.01f);
		assertEquals(0, main.getPositionX(), 0);
		untilBombsFewerThan(1);
		assertEquals(new TreeSet<String>(Arrays.asList("1,1", "2,1", "3,1")), flames());
		assertEquals("the box is gone", 0, main.stoneLayer.getGidAt(3, 1));
		// A blown box gives 20 points.
		assertEquals(20, main.playerVo.socre);
		play.run(0.5);
		assertTrue("the blast has ended", flames().isEmpty());
		assertEquals(200, main.playerVo.currentHp);

		walk(UP_BUTTON[0], UP_BUTTON[1], 1, 3);
		int gold = data.getGoldMoney();
		clearTheLanes();
		play.run(0.1);
		assertTrue(Play.<Sprite>field(control, "overBgSprite").isVisible());
		assertEquals(String.valueOf(main.playerVo.socre), label("scoreLabel"));
		int reward = Integer.parseInt(label("jianglilLabel"));
		// The reward is at least the score divided by 20.
		assertTrue(reward >= main.playerVo.socre / 20);
		assertEquals(gold + reward, data.getGoldMoney());
		assertEquals(String.valueOf(gold + reward), label("jinbiLabel"));
		assertEquals("easy is passed", "1:0:0", data.getLevelHardInfo(0, 0));
		assertTrue(data.getLevelPassedInfo(0, 1));

		play.tap(Play.<Button>field(control, "continueBtn"));
		assertEquals(6, play.activity.scenceType);
		startButtonOfLoading();
		GameScence next = play.until(GameScence.class);
		assertNotSame(game, next);
		assertEquals(1, play.activity.levelVo.getSmallLevel());
		main = next.gameMainLayer;
		play.run(0.1);
		// Small level 1 starts the soldier at (19,11).
		assertCell(19, 11);
	}

	@Test
	public void backFromTheWinScreenGoesToTheLevelSelection() {
		enterLevel(1);
		walk(DOWN, 1, 3);
		clearTheLanes();
		play.run(0.1);
		Sprite over = Play.field(control, "overBgSprite");
		Node back = null;
		for (int i = 0; i < over.getChildCount(); i++)
			if (over.getChildAt(i) instanceof Button && over.getChildAt(i) != Play.field(control, "continueBtn"))
				back = over.getChildAt(i);
		play.tap(back);
		assertEquals(5, play.activity.scenceType);
		startButtonOfLoading();
		SelectLevelLayer select = play.until(SelectLevelScence.class).selectLevelLayer;
		// Two children mean two small levels are now shown.
		assertEquals("the second level is open", 2, Play.<List<Sprite>>field(select, "bigLevelBgList").get(0).getChildCount());
	}

	@Test
	public void wallsAndBoxesBlockTheDirectionButtonsAndTheBlastAndADropIsPickedUpOnce() {
		enterLevel(2);
		blocked(UP_BUTTON[0], UP_BUTTON[1]);
		walk(DOWN, 1, 1);
		blocked(LEFT_BUTTON[0], LEFT_BUTTON[1]);
		hold(RIGHT_BUTTON[0], RIGHT_BUTTON[1], 3, 1);
		assertCell(2, 1);
		// Answers of 99 for the box's rolls give the single drop checked below.
		main.random = new Drops(99, 99, 99);
		bomb();
		walk(LEFT_BUTTON[0], LEFT_BUTTON[1], 1, 1);
		walk(DOWN, 1, 2);
		untilBombsFewerThan(1);
		// A level 2 bomb reaches 2 tiles.
		assertEquals("a reach of 2 stops at the walls and at the box", new TreeSet<String>(Arrays.asList("1,1", "2,1", "3,1")), flames());
		play.run(0.5);
		assertEquals(1, main.randomPropsList.size());
		String name = main.randomPropsList.get(0).getName();
		int count = data.getPropsCount(name);
		walk(UP, 1, 1);
		walk(RIGHT_BUTTON[0], RIGHT_BUTTON[1], 3, 1);
		assertEquals(count + 1, data.getPropsCount(name));
		assertEquals("+1", pickupLabel());
		assertTrue(main.randomPropsList.isEmpty());
		// Walking back over (3,1) adds nothing, because the drop is already gone.
		walk(LEFT, 2, 1);
		walk(RIGHT, 3, 1);
		assertEquals(count + 1, data.getPropsCount(name));
	}

	@Test
	public void bombsAreOnePerTileWithinTheirCountSetEachOtherOffAndHurtTheSoldier() {
		enterLevel(2);
		bomb();
		bomb();
		// A second bomb on the same tile is refused.
		assertEquals(1, main.bombsList.size());
		walk(DOWN, 1, 2);
		bomb();
		assertEquals(2, main.bombsList.size());
		walk(DOWN, 1, 3);
		bomb();
		// A third bomb is refused while two are laid.
		assertEquals("two bombs at a time on level 2", 2, main.bombsList.size());
		walk(DOWN, 1, 4);
		// This script makes the box drop gold, as read from the label below.
		main.random = new Drops(99, 0, 0, 99, 99);
		untilBombsFewerThan(2);
		assertEquals("the first bomb set off the second", 0, main.bombsList.size());
		assertEquals(new TreeSet<String>(Arrays.asList("1,1", "1,2", "1,3", "1,4", "2,1", "3,1")), flames());
		// The blasts take 60 to 66 HP.
		assertTrue(main.playerVo.currentHp <= 200 - 60 && main.playerVo.currentHp >= 200 - 66);
		play.run(0.5);
		int gold = data.getGoldMoney();
		walk(UP, 1, 1);
		walk(RIGHT, 3, 1);
		// The label reads "+N", so the first character is dropped.
		int money = Integer.parseInt(pickupLabel().substring(1));
		assertTrue(money >= 10);
		assertEquals(gold + money, data.getGoldMoney());
		assertEquals(String.valueOf(gold + money), Play.<Label>field(control.informationBar, "coinsLabel").getText());
	}
}
