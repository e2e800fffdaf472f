/*
 * Plays level 1-1 through the real screens and uses props and skills from the game's control bar,
 * checking their effect on the soldier and enemies, the counts shown and stored, and the sounds
 * played. enterLevel walks from the first loading screen into the game scene, letting a test
 * change stored counts while the shop shows. It then keeps the bar, map and soldier, and the size
 * of the sound log, so that played() sees only sounds from the level on. The helpers read private
 * fields by reflection to get label texts, clip heights, timers, enemy hp and effect sprites.
 */
package com.ww.norvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.game.layer.GameControlLayer;
import com.game.layer.GameMainLayer;
import com.game.layer.LoadingLayer;
import com.game.layer.SelectLevelLayer;
import com.game.layer.StartLayer;
import com.game.scence.GameScence;
import com.game.scence.LoadingScence;
import com.game.scence.SelectLevelScence;
import com.game.scence.ShopScence;
import com.game.scence.StartScence;
import com.game.util.Constance;
import com.game.util.DataUtil;
import com.norvivan.vo.EnemyVo;
import com.norvivan.vo.PlayerVo;
import com.norvivan.vo.PropsVo;
import com.norvivan.vo.SkillVo;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.VirtualJoystick;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYPoint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Consumer;

/** Job 6: props and skills used from the control bar in level 1-1, with the first-run equipment (two of each). */
@RunWith(RobolectricTestRunner.class)
public class PropsSkillsTest {
	Play play;
	GameControlLayer bar;
	GameMainLayer map;
	PlayerVo soldier;
	/**
	 * Length of AudioManager's effect log when the level began; played() searches only the entries
	 * after it.
	 */
	int soundsBefore;

	@After
	public void resetGameState() {
		// Constance.GAMESTATE is static and outlives the test's activity, so it is set back to 0
		// after every test.
		Constance.GAMESTATE = 0;
	}

	/** Start screen, level selection, level 1 on easy, loading, shop, next, loading: the level; setup runs on the program's DataUtil first. */
	void enterLevel(Consumer<DataUtil> setup) {
		play = new Play();
		LoadingLayer loading = play.until(LoadingScence.class).loadingLayer;
		// The first loading screen gets a full second before its start button is tapped.
		play.run(1).tap(Play.<Button>field(loading, "startButton"));
		StartLayer start = play.until(StartScence.class).startLayer;
		play.run(0.5).tap(Play.<Button>field(start, "startButton")).run(1);
		play.tap(Play.<Button>field(start, "startGameButton"));
		SelectLevelLayer select = play.until(SelectLevelScence.class).selectLevelLayer;
		// The first child of the first big level's map is tapped, which shows the difficulty
		// panel; its third child is tapped next as the difficulty.
		play.run(0.5).tap(Play.<List<Sprite>>field(select, "bigLevelBgList").get(0).getChildAt(0)).run(0.2);
		play.tap(Play.<Sprite>field(select, "selectLevelBgSprite").getChildAt(2));
		play.run(0.2).tap(Play.<Button>field(((LoadingScence) play.scene()).loadingLayer, "startButton"));
		play.until(ShopScence.class);
		// setup runs while the shop shows, before the loading that leads into the level, so counts
		// changed here are the ones the bars show, as the tests then assert.
		setup.accept(play.activity.dataUtil);
		play.run(0.5).tap(Play.<Button>field(((ShopScence) play.scene()).shopLayer, "nextButton"));
		loading = play.until(LoadingScence.class).loadingLayer;
		// This loading screen gets 3 s before its start button is tapped.
		play.run(3).tap(Play.<Button>field(loading, "startButton"));
		GameScence game = play.until(GameScence.class);
		play.run(0.5);
		bar = game.gameControlLayer;
		map = game.gameMainLayer;
		soldier = map.playerVo;
		// Effects played during loading and menus are left out of played() by starting from this
		// size.
		soundsBefore = AudioManager.playedEffects.size();
	}

	/** Whether the level has played a sound effect. */
	boolean played(int sound) {
		// contains compares the boxed sound id by equals, and only over the sublist from
		// soundsBefore to the current end.
		return AudioManager.playedEffects.subList(soundsBefore, AudioManager.playedEffects.size()).contains(sound);
	}

	static String text(Node label) {
		return Play.field(label, "text");
	}

	static String countShown(Object vo) {
		// Props and skills both keep a countLabel whose text reads like "X 2".
		return text(Play.<Label>field(vo, "countLabel"));
	}

	/** The timer label that StateTimeShow puts over the soldier, or null. */
	String timerShown() {
		// The first Label child gives the text; the tests expect null once a timed effect has
		// ended.
		for (int i = 0; i < soldier.soldierSprite.getChildCount(); i++)
			if (soldier.soldierSprite.getChildAt(i) instanceof Label)
				return text(soldier.soldierSprite.getChildAt(i));
		return null;
	}

	/** How much of a bar its clip shows: 50 open, 0 closed. */
	float clipHeight(String name) {
		// A bar opens and closes by its clip height, so the rect's height tells whether it is
		// open.
		return Play.<Sprite>field(bar, name).getClipRect().size.height;
	}

	/** Where an enemy stands, on the screen. */
	WYPoint at(EnemyVo enemy) {
		// The sprite's position is in map space; convertToWorldSpace gives the screen point that
		// the touch methods take.
		return map.convertToWorldSpace(enemy.zombieSprite.getPositionX(), enemy.zombieSprite.getPositionY());
	}

	/** The skill's effect sprite that shows over the map at a screen point, or null. */
	Node effectAt(WYPoint screen) {
		// Screen and map points differ, so the target is converted into map space first; a match
		// needs z-order 31 and a position within half a unit on both axes.
		WYPoint p = map.convertToNodeSpace(screen.x, screen.y);
		for (int i = 0; i < map.getChildCount(); i++) {
			Node n = map.getChildAt(i);
			if (n.getZOrder() == 31 && Math.abs(n.getPositionX() - p.x) < 0.5 && Math.abs(n.getPositionY() - p.y) < 0.5)
				return n;
		}
		return null;
	}

	/** Presses a skill's icon, holds it for some frames (the range sprite draws itself), drags to a screen point and lifts there. */
	void drag(SkillVo skill, float x, float y) {
		WYPoint icon = Play.centre(skill.skillSprite);
		// The 0.05 s between down and move lets the range sprite appear before the drag; move and
		// up follow with no time passing.
		play.down(icon.x, icon.y).run(0.05).move(x, y).up(x, y);
	}

	void pressJoystickRight() {
		WYPoint c = Play.centre(Play.<VirtualJoystick>field(bar, "virtualJoystick"));
		// The finger goes down 30 units right of the joystick's centre and stays down until
		// releaseJoystick lifts it.
		play.down(c.x + 30, c.y);
	}

	void releaseJoystick() {
		WYPoint c = Play.centre(Play.<VirtualJoystick>field(bar, "virtualJoystick"));
		play.up(c.x, c.y);
	}

	@Test
	public void theShieldFromThePropsBarGuardsTheSoldierForSixSeconds() {
		enterLevel(d -> { });
		play.tap(bar.propsButton).run(0.2);
		// An open bar has clip height 50 and a closed one 0; each tap on the other button swaps
		// which bar is open.
		assertEquals(50, clipHeight("propsKuangSprite"), 0.01);
		play.tap(bar.skillButton).run(0.3);
		assertEquals(0, clipHeight("propsKuangSprite"), 0.01);
		assertEquals(50, clipHeight("skillKuangSprite"), 0.01);
		play.tap(bar.propsButton).run(0.3);
		assertEquals(0, clipHeight("skillKuangSprite"), 0.01);
		assertEquals(50, clipHeight("propsKuangSprite"), 0.01);

		// Index 1 of the props list is the shield, stored as WUDICOUNT, starting at two.
		PropsVo shield = bar.propsList.get(1);
		assertEquals("X 2", countShown(shield));
		play.tap(shield.propsSprite).run(0.1);
		assertEquals(PlayerVo.WUDI, soldier.soldierStats);
		assertTrue(played(R.raw.sound_wudi));
		assertEquals("X 1", countShown(shield));
		assertEquals(1, play.activity.dataUtil.getPropsCount("WUDICOUNT"));
		// Counted while the shield is on; once it ends the soldier has two children fewer.
		int parts = soldier.soldierSprite.getChildCount();
		play.run(1);
		// The timer reads 5 after 1 s; the shield still holds at 5.5 s and is gone at 6.1 s.
		assertEquals("5", timerShown());
		play.run(4.5);
		assertEquals(PlayerVo.WUDI, soldier.soldierStats);
		play.run(0.6);
		assertEquals(PlayerVo.ALIVE, soldier.soldierStats);
		assertNull(timerShown());
		assertEquals(parts - 2, soldier.soldierSprite.getChildCount());
	}

	@Test
	public void lightningDraggedFromTheSkillBarOntoAnEnemyKillsIt() {
		enterLevel(d -> { });
		play.tap(bar.skillButton).run(0.3);
		// Lightning is the fifth skill, at index 4.
		SkillVo lightning = bar.skillList.get(4);
		EnemyVo enemy = map.enemyList.get(0);
		WYPoint icon = Play.centre(lightning.skillSprite);
		// After a 0.1 s hold the range sprite is centred on the icon and the skill button is
		// hidden.
		play.down(icon.x, icon.y).run(0.1);
		assertNotNull(lightning.rangeSprite);
		assertEquals(icon.x, Play.centre(lightning.rangeSprite).x, 0.5);
		assertFalse(bar.skillButton.isVisible());
		WYPoint target = at(enemy);
		play.move(target.x, target.y);
		assertEquals(target.x, Play.centre(lightning.rangeSprite).x, 0.5);
		// The log size is taken just before lifting, so the next effect logged must be the
		// lightning.
		int sounds = AudioManager.playedEffects.size();
		play.up(target.x, target.y);
		assertNotNull(effectAt(target));
		assertEquals(R.raw.sound_lightning, (int) AudioManager.playedEffects.get(sounds));
		assertFalse(map.enemyList.contains(enemy));
		// Lifting removes the range sprite, shows the skill button again and takes one lightning
		// from the stored count.
		assertNull(lightning.rangeSprite);
		assertTrue(bar.skillButton.isVisible());
		assertEquals("X 1", countShown(lightning));
		assertEquals(1, play.activity.dataUtil.getPropsCount("SKILLLIGHTNING"));
		// After 1 s the effect sprite is gone and one enemy is left in the list.
		play.run(1);
		assertNull(effectAt(target));
		assertEquals(1, map.enemyList.size());
	}

	/** Lays a bomb where the soldier stands and lets it blow him up, then waits out his blinking. */
	void bombTheSoldier() {
		for (int i = 0; i < bar.getChildCount(); i++) {
			Node n = bar.getChildAt(i);
			// The bomb button is taken to be any bar button below y 240 other than the props and
			// skill buttons; each such button is tapped.
			if (n instanceof Button && n != bar.propsButton && n != bar.skillButton && n.getPositionY() < 240)
				play.tap(n);
		}
		// Six seconds let the bomb go off and the soldier recover before the next call.
		play.run(6);
	}

	@Test
	public void propsApplyOnlyWhenTheirEffectCanAndNotWhenEmpty() {
		// Both shields are removed before the level starts, so the shield count shows "X 0".
		enterLevel(d -> d.desProps("WUDICOUNT", 2));
		play.tap(bar.propsButton).run(0.3);
		List<PropsVo> props = bar.propsList;
		PropsVo bread = props.get(0), shield = props.get(1), helmet = props.get(2), biscuit = props.get(4);
		assertEquals("X 0", countShown(shield));
		// The shield is empty, bread and biscuit meet full hp, and the helmet meets a living
		// soldier, so none of them applies and no stored count changes.
		play.tap(shield.propsSprite).tap(bread.propsSprite).tap(biscuit.propsSprite).tap(helmet.propsSprite);
		assertEquals(PlayerVo.ALIVE, soldier.soldierStats);
		assertEquals(soldier.maxHp, soldier.currentHp);
		for (PropsVo p : props)
			assertEquals(p == shield ? 0 : 2, play.activity.dataUtil.getPropsCount(p.name));

		// Two bombs take at least 60 hp, so the bread's full 60 can show without reaching maxHp.
		bombTheSoldier();
		bombTheSoldier();
		int hp = soldier.currentHp;
		assertTrue(hp <= soldier.maxHp - 60);
		play.tap(bread.propsSprite);
		assertEquals(hp + 60, soldier.currentHp);
		assertEquals("X 1", countShown(bread));
		assertEquals(1, play.activity.dataUtil.getPropsCount("BREADCOUNT"));
		// The biscuit brings hp all the way to maxHp, whatever amount is missing.
		play.tap(biscuit.propsSprite);
		assertEquals(soldier.maxHp, soldier.currentHp);
		assertEquals(1, play.activity.dataUtil.getPropsCount("ZHIYUCOUNT"));

		// Four more bombs kill him; the helmet is not used on its own, so its count stays 2 until
		// the revival dialog is answered.
		for (int i = 0; i < 4; i++)
			bombTheSoldier();
		assertEquals(PlayerVo.DEAD, soldier.soldierStats);
		assertEquals(2, play.activity.dataUtil.getPropsCount("LEFECOUNT"));
		// The Director keeps open dialogs in a private list; the first button of the first dialog
		// uses a helmet to revive him.
		List<Dialog> revival = Play.field(Director.getInstance(), "dialogs");
		play.tap(revival.get(0).getButtons().get(0)).run(2.5);
		assertEquals(PlayerVo.ALIVE, soldier.soldierStats);
		assertEquals(soldier.maxHp, soldier.currentHp);
		assertEquals("X 1", countShown(helmet));
		assertEquals(1, play.activity.dataUtil.getPropsCount("LEFECOUNT"));
	}

	@Test
	public void theCloakHidesTheSoldierForFiveSecondsOrUntilHeMovesAndTheJoystickWaitsWhileItIsSelected() {
		enterLevel(d -> { });
		play.tap(bar.propsButton).run(0.3);
		// Index 3 of the props list is the cloak, stored as YINXINGCOUNT.
		PropsVo cloak = bar.propsList.get(3);
		play.tap(cloak.propsSprite);
		// Alpha 100 marks the hidden soldier and 255 the visible one; the timer starts at 5.
		assertEquals(100, soldier.soldierSprite.getAlpha());
		assertEquals("5", timerShown());
		float x = soldier.soldierSprite.getPositionX();
		// While the cloak is selected, holding the joystick right for 1 s leaves the soldier's x
		// unchanged.
		pressJoystickRight();
		play.run(1);
		assertEquals(x, soldier.soldierSprite.getPositionX(), 0);
		releaseJoystick();
		// At 4.5 s he is still hidden with the timer at 1; at 5.1 s alpha is back to 255.
		play.run(3.5);
		assertEquals(100, soldier.soldierSprite.getAlpha());
		assertEquals("1", timerShown());
		play.run(0.6);
		assertEquals(255, soldier.soldierSprite.getAlpha());
		assertEquals(PlayerVo.ALIVE, soldier.soldierStats);
		assertNull(timerShown());

		play.tap(cloak.propsSprite);
		assertEquals("X 0", countShown(cloak));
		assertEquals(0, play.activity.dataUtil.getPropsCount("YINXINGCOUNT"));
		// With the second cloak on, press, release and press again; after 0.5 s he has moved
		// right, shows fully and has no timer, so moving ended the cloak.
		pressJoystickRight();
		releaseJoystick();
		pressJoystickRight();
		play.run(0.5);
		assertTrue(soldier.soldierSprite.getPositionX() > x);
		assertEquals(255, soldier.soldierSprite.getAlpha());
		assertNull(timerShown());
		releaseJoystick();
	}

	/**
	 * An enemy's currentHp is read by reflection.
	 */
	static int hp(EnemyVo enemy) {
		return Play.field(enemy, "currentHp");
	}

	@Test
	public void skillsHitOnlyWhatIsInTheirRangeAndAnEmptyOneDoesNothing() {
		// Both lightnings are removed before the level, to test an empty skill.
		enterLevel(d -> d.desProps("SKILLLIGHTNING", 2));
		List<SkillVo> skills = bar.skillList;
		SkillVo bomb = skills.get(0), fire = skills.get(1), ice = skills.get(2), hole = skills.get(3), lightning = skills.get(4);
		EnemyVo near = map.enemyList.get(0), far = map.enemyList.get(1);
		play.tap(bar.skillButton).run(0.3);
		int sounds = AudioManager.playedEffects.size();
		WYPoint target = at(near);
		// The empty lightning plays no sound and leaves the near enemy at its full 100 hp.
		drag(lightning, target.x, target.y);
		assertEquals(100, hp(near));
		assertEquals(sounds, AudioManager.playedEffects.size());
		assertEquals("X 0", countShown(lightning));
		assertEquals(0, play.activity.dataUtil.getPropsCount("SKILLLIGHTNING"));

		// The hole's range sprite is centred on its icon right after down, with no time passing.
		WYPoint icon = Play.centre(hole.skillSprite);
		play.down(icon.x, icon.y);
		assertEquals(icon.x, Play.centre(hole.rangeSprite).x, 0.5);
		assertEquals(icon.y, Play.centre(hole.rangeSprite).y, 0.5);
		target = at(far);
		// The hole removes the far enemy and leaves the near one untouched.
		play.move(target.x, target.y).up(target.x, target.y);
		assertTrue(played(R.raw.sound_hole));
		assertFalse(map.enemyList.contains(far));
		assertEquals(100, hp(near));
		assertEquals(1, play.activity.dataUtil.getPropsCount("SKILLHOLE"));

		play.tap(bar.skillButton).run(0.3);
		target = at(near);
		// Ice dropped 80 units above the near enemy plays its sound but does it no harm, so it
		// lies outside the range.
		drag(ice, target.x, target.y + 80);
		assertTrue(played(R.raw.sound_ice));
		assertEquals(100, hp(near));
		assertEquals("X 1", countShown(ice));
		play.tap(bar.skillButton).run(0.3);
		target = at(near);
		// Fire does no damage at once; 0.5 s later the near enemy is between 45 and 50 hp of its
		// 100.
		drag(fire, target.x, target.y);
		assertEquals(100, hp(near));
		play.run(0.5);
		assertTrue(played(R.raw.sound_fire2));
		assertTrue(hp(near) <= 50 && hp(near) >= 45);
		assertEquals("X 1", countShown(fire));
		assertEquals(1, play.activity.dataUtil.getPropsCount("SKILLFIRE"));

		// The control bomb goes one tile above the finger, and only on a free floor tile.
		play.tap(bar.skillButton).run(0.3);
		// At (100, 340) no bomb is laid and the count stays at two.
		drag(bomb, 100, 340);
		assertTrue(map.bombsList.isEmpty());
		assertEquals("X 2", countShown(bomb));
		play.tap(bar.skillButton).run(0.3);
		// At (140, 300) a bomb of type 1 is laid on tile (3, 3) and one is taken from
		// SKILLCONTROLBOMB.
		drag(bomb, 140, 300);
		assertEquals(1, map.bombsList.size());
		assertEquals(1, map.bombsList.get(0).bombType);
		assertEquals(3, map.bombsList.get(0).index_x);
		assertEquals(3, map.bombsList.get(0).index_y);
		assertEquals(1, play.activity.dataUtil.getPropsCount("SKILLCONTROLBOMB"));
		// After 4 s, tapping the bomb's sprite empties the bomb list.
		play.run(4).tap(map.bombsList.get(0).bombSprite);
		assertTrue(map.bombsList.isEmpty());
	}
}
