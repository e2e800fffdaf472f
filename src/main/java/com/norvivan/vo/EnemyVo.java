/*
 * Represents one enemy on the tile map. Its type and the level's hard level set its sprite, stats
 * and animations, and then it walks tile by tile in a chain that renews itself: each finished
 * MoveBy callback calls aiMove for the next step. Damage enters through attacked(), which the
 * attackedBy* wrappers forward to. A hit lowers hp and shows a short tinted stand sprite; at zero
 * hp a death sprite plays instead, and its callback ends in dead() or releaseEnemy(). Boss types,
 * those at or above Constance.LV1_BOSS_TYPE, sometimes stop walking to run attack(), and its end
 * triggers bossAttackEffect. zombieState gates aiMove, and every method relies on the shared
 * GameMainLayer for the enemy list, the random source and the map checks.
 */
package com.norvivan.vo;

import android.util.Log;

import com.norvivan.gamelayerui.BloodBar;
import com.game.layer.GameMainLayer;
import com.game.util.Constance;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.JumpTo;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Spawn;
import com.wiyun.engine.filters.MappingColorFilter;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYDimension;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.R;

import java.util.ArrayList;
import java.util.List;

public class EnemyVo {
	/**
	 * Each constant takes the next value of count. count has no initializer, so it starts at 0 and
	 * these become ALIVE=0, DEAD=1, ATTACKED=2, ATTACKEING=3. Reordering these lines changes the
	 * values.
	 */
	public static final int ALIVE = EnemyVo.count++;
	public static final int DEAD = EnemyVo.count++;
	public static final int ATTACKED = EnemyVo.count++;
	public static final int ATTACKEING = EnemyVo.count++;
	/**
	 * The walking sprite added to gameMainLayer. It is hidden and paused during hits and hidden at
	 * death, and releaseEnemy removes it.
	 */
	public Sprite zombieSprite;
	/**
	 * -1 matches no direction, so the first startActions call always starts a walk animation. It
	 * also holds the direction the move chain continues in after each step.
	 */
	int lastDirection = -1;
	/**
	 * Holds one of the four state constants. aiMove moves only when this is ALIVE, so any other
	 * value ends the walking chain.
	 */
	int zombieState;
	GameMainLayer gameMainLayer;
	private BloodBar bloodBar;
	int startDir;
	
	/**
	 * String resource ids of the frame-name formats for bot, top, left and right, in that order.
	 * Index 0 builds downAnimate, 1 upAnimate, 2 leftAnimate and 3 rightAnimate.
	 */
	int[] frameRids = new int[4];
	Animate downAnimate;
	Animate upAnimate;
	Animate leftAnimate;
	Animate rightAnimate;
	
	public int type;
	/**
	 * Seconds for one tile step, passed to each MoveBy.
	 */
	float moveTime;
	/**
	 * Collects every Animate built in initAnimates, so releaseEnemy can autoRelease them together.
	 */
	List<Animate> animateList;
	private static int count;
	Animate deadAnimate;
	/**
	 * Built only for the LV1 boss; bossAttackEffect copies it once for each flame sprite.
	 */
	Animate bossAttackAnimate;
	/**
	 * Built only for boss types and run by attack().
	 */
	Animate attackAnimate;
	
	/**
	 * Still frame that the death sprite starts from. For non-boss types it equals the stand frame;
	 * bosses use separate frames.
	 */
	String attackedDeadFrameString;
	String attackedStandFrameString;

	int maxHp;
	int currentHp;
	
	/**
	 * Damage this enemy deals, raised with the hard level. The LV1 boss flames deal up to half of
	 * it.
	 */
	public int attackPower;
	
	
	/**
	 * The stat setup must come before the sprite and BloodBar, because the bar is built with
	 * maxHp. The animations must be ready before aiMove, because startActions runs them.
	 */
	public EnemyVo(final GameMainLayer gameMainLayer, final int type,
			float positionX, float positionY) {
		this.type = type;
		Log.d("type", type + "");
		this.gameMainLayer = gameMainLayer;
		// Ordinary types index the ENEMY* arrays by type. Boss types index the BOSS* arrays by
		// type minus LV1_BOSS_TYPE, so the first boss uses index 0. Move time drops and power and
		// hp grow linearly with the hard level.
		if (type<Constance.LV1_BOSS_TYPE) {
			moveTime = Constance.ENEMYMOVETIME[type]
					- gameMainLayer.gameScence.mainActivity.levelVo
							.getHardLevel()
					* Constance.DECENEMYMOVETIME;

			attackPower = Constance.ENEMYATTACKPOWER[type]
					+ gameMainLayer.gameScence.mainActivity.levelVo
					.getHardLevel()
					* Constance.INCENEMYATTACKPOWER;

			zombieState = ALIVE;
			maxHp = Constance.ENEMYHP[type]
					+ gameMainLayer.gameScence.mainActivity.levelVo
							.getHardLevel() * Constance.INCENEMYHP;
		} else {
			moveTime = Constance.BOSSENEMYMOVETIME[type-Constance.LV1_BOSS_TYPE] - gameMainLayer.gameScence.mainActivity.levelVo.getHardLevel()
			* Constance.BOSSDECENEMYMOVETIME;
			
			attackPower = Constance.BOSSENEMYATTACKPOWER[type-Constance.LV1_BOSS_TYPE]
					+ gameMainLayer.gameScence.mainActivity.levelVo
					.getHardLevel()
					* Constance.BOSSINCENEMYATTACKPOWER;
			
			zombieState = ALIVE;
			maxHp = Constance.BOSSENEMYHP[type-Constance.LV1_BOSS_TYPE]  + gameMainLayer.gameScence.mainActivity.levelVo
					.getHardLevel()
					* Constance.BOSSINCENEMYHP;
		}
		// Each enemy starts at full health; refreshBlood only lowers currentHp, down to 0.
		currentHp = maxHp;
		
		animateList = new ArrayList<Animate>();
		// Only types 0–14 and 100–102 get a sprite here, and every later step uses zombieSprite.
		switch (type) {
		case 0: {
			zombieSprite = ZwoptexManager
					.makeSprite("zombie_violet_bot_0002.png");
		}
		break;
		case 1: {
			zombieSprite = ZwoptexManager
					.makeSprite("zombie_green_bot_0002.png");
		}
		break;
		case 2: {
			zombieSprite = ZwoptexManager.makeSprite("zombie1_bot_0002.png");
		}
		break;
		case 3: {
			zombieSprite = ZwoptexManager.makeSprite("dishu_bot_0001.png");
		}
		break;
		case 4: {
			zombieSprite = ZwoptexManager.makeSprite("shujing_bot_0001.png");
		}
		break;
		case 5: {
			zombieSprite = ZwoptexManager.makeSprite("yezhu_bot_0001.png");
		}
		break;
		case 6: {
			zombieSprite = ZwoptexManager.makeSprite("kulou_bot_0001.png");
		}
		break;
		case 7: {
			zombieSprite = ZwoptexManager.makeSprite("jiangshi_bot_0001.png");
		}
		break;
		case 8: {
			zombieSprite = ZwoptexManager.makeSprite("yu_bot_0001.png");
		}
		break;
		case 9: {
			zombieSprite = ZwoptexManager.makeSprite("qe_bot_0001.png");
		}
		break;
		case 10: {
			zombieSprite = ZwoptexManager.makeSprite("hb_bot_0001.png");
		}
		break;
		case 11: {
			zombieSprite = ZwoptexManager.makeSprite("zy_bot_0001.png");
		}
		break;
		case 12: {
			zombieSprite = ZwoptexManager.makeSprite("xiong_bot_0001.png");
		}
		break;
		case 13: {
			zombieSprite = ZwoptexManager.makeSprite("zs_bot_0001.png");
		}
		break;
		case 14: {
			zombieSprite = ZwoptexManager.makeSprite("bm_bot_0001.png");
		}
		break;
		case 100: {
			zombieSprite = ZwoptexManager.makeSprite("lv1_boss_bot_0001.png");
		}
		break;
		case 101: {
			zombieSprite = ZwoptexManager.makeSprite("lv2_boss_bot_0001.png");
		}
		break;
		case 102: {
			zombieSprite = ZwoptexManager.makeSprite("lv3_boss_bot_0001.png");
		}
		break;
		}
		
		
		// The bar gets the sprite and maxHp; refreshBlood later sends it each hit's delta and the
		// new hp.
		bloodBar = new BloodBar(gameMainLayer, zombieSprite, maxHp, R.drawable.blood_bar, type);
		
		// Ordinary enemies draw at z 6. initAnimates raises bosses to 200, and it has to run after
		// this line for that value to stick.
		zombieSprite.setZOrder(6);
		// The low anchor is copied onto the hit, death and flame overlay sprites, so they line up
		// with the walker.
		zombieSprite.setAnchorY(0.2f);
		zombieSprite.setPosition(positionX, positionY);
		gameMainLayer.addChild(zombieSprite);

		// Every enemy starts walking left, which is direction 3 in aiMove.
		startDir = 3;
		initAnimates();
		aiMove(startDir);
		zombieSprite.autoRelease(true);
	}

	/**
	 * Per type, sets the frame timing, the atlas names and the frame-name resource ids. It then
	 * builds the four direction loops, the death animation and, for bosses, the attack animations,
	 * adding each to animateList in that order.
	 */
	private void initAnimates() {
		// Seconds per frame for walking and for death. Types 0–2 keep 0.1; other types override
		// both.
		float time = 0.1f;
		float deadTime = 0.1f;
		String ZwoptexManagerName = null;
		String zwoptexDeadString = null;
		int deadFramesRid = 0;
		int singleAnimSize = 0;
		switch (type) {
		case 0: {
			ZwoptexManagerName = Constance.ZOMBIE_BLUE_FRAMES;
			zwoptexDeadString = Constance.ZOMBIE_DEAD_FRAMES;
			deadFramesRid = R.string.zombie_dead_frames;
			// The walk atlas holds four equal direction groups, so each direction gets a quarter
			// of its frame names. For example, 32 names give 8 frames per direction; integer
			// division drops any remainder.
			singleAnimSize = ZwoptexManager.getFrameNames(ZwoptexManagerName).length / 4;

			frameRids[0] = R.string.zombie_blue_bot_frames;
			frameRids[1] = R.string.zombie_blue_top_frames;
			frameRids[2] = R.string.zombie_blue_left_frames;
			frameRids[3] = R.string.zombie_blue_right_frames;

			attackedStandFrameString = "zombie_dead_0001.png";
			attackedDeadFrameString = attackedStandFrameString;
		}
		break;
		case 1: {
			ZwoptexManagerName = Constance.ZOMBIE_GREEN_FRAMES;
			zwoptexDeadString = Constance.ZOMBIE_DEAD_FRAMES;
			deadFramesRid = R.string.zombie_dead_frames;
			singleAnimSize = ZwoptexManager.getFrameNames(ZwoptexManagerName).length / 4;

			frameRids[0] = R.string.zombie_green_bot_frames;
			frameRids[1] = R.string.zombie_green_top_frames;
			frameRids[2] = R.string.zombie_green_left_frames;
			frameRids[3] = R.string.zombie_green_right_frames;

			attackedStandFrameString = "zombie_dead_0001.png";
			attackedDeadFrameString = attackedStandFrameString;
		}
		break;
		case 2: {
			ZwoptexManagerName = Constance.ZOMBIE1_FRAMES;
			zwoptexDeadString = Constance.ZOMBIE1_DEAD_FRAMES;
			deadFramesRid = R.string.zombie1_dead_frames;
			singleAnimSize = ZwoptexManager.getFrameNames(ZwoptexManagerName).length / 4;

			frameRids[0] = R.string.zombie1_bot_frames;
			frameRids[1] = R.string.zombie1_top_frames;
			frameRids[2] = R.string.zombie1_left_frames;
			frameRids[3] = R.string.zombie1_right_frames;

			attackedStandFrameString = "zombie1_dead_0001.png";
			attackedDeadFrameString = attackedStandFrameString;
		}
		break;
		case 3: {
			time = 0.1f;
			deadTime = 0.16f;
			ZwoptexManagerName = Constance.ENEMY_DISHU_FRAMES;
			zwoptexDeadString = Constance.DISHU_DEAD_FRAMES;
			deadFramesRid = R.string.dishu_dead_frames;

			singleAnimSize = ZwoptexManager.getFrameNames(ZwoptexManagerName).length / 4;

			frameRids[0] = R.string.dishu_bot_frames;
			frameRids[1] = R.string.dishu_top_frames;
			frameRids[2] = R.string.dishu_left_frames;
			frameRids[3] = R.string.dishu_right_frames;

			attackedStandFrameString = "dishu_dead_0004.png";
			attackedDeadFrameString = attackedStandFrameString;
		}
		break;
		case 4: {
			time = 0.1f;
			deadTime = 0.16f;
			ZwoptexManagerName = Constance.ENEMY_SHUJING_FRAMES;
			zwoptexDeadString = Constance.SHUJING_DEAD_FRAMES;
			deadFramesRid = R.string.shujing_dead_frames;

			singleAnimSize = ZwoptexManager.getFrameNames(ZwoptexManagerName).length / 4;

			frameRids[0] = R.string.shujing_bot_frames;
			frameRids[1] = R.string.shujing_top_frames;
			frameRids[2] = R.string.shujing_left_frames;
			frameRids[3] = R.string.shujing_right_frames;

			attackedStandFrameString = "shujing_dead_0004.png";
			attackedDeadFrameString = attackedStandFrameString;
		}
		break;
		case 5: {
			time = 0.1f;
			deadTime = 0.16f;
			ZwoptexManagerName = Constance.ENEMY_YEZHU_FRAMES;
			zwoptexDeadString = Constance.YEZHU_DEAD_FRAMES;
			deadFramesRid = R.string.yezhu_dead_frames;

			singleAnimSize = ZwoptexManager.getFrameNames(ZwoptexManagerName).length / 4;

			frameRids[0] = R.string.yezhu_bot_frames;
			frameRids[1] = R.string.yezhu_top_frames;
			frameRids[2] = R.string.yezhu_left_frames;
			frameRids[3] = R.string.yezhu_right_frames;

			attackedStandFrameString = "yezhu_dead_0004.png";
			attackedDeadFrameString = attackedStandFrameString;
		}
		break;
		case 6: {
			time = 0.1f;
			deadTime = 0.16f;
			ZwoptexManagerName = Constance.ENEMY_KULOU_FRAMES;
			zwoptexDeadString = Constance.KULOU_DEAD_FRAMES;
			deadFramesRid = R.string.kulou_dead_frames;

			singleAnimSize = ZwoptexManager.getFrameNames(ZwoptexManagerName).length / 4;

			frameRids[0] = R.string.kulou_bot_frames;
			frameRids[1] = R.string.kulou_top_frames;
			frameRids[2] = R.string.kulou_left_frames;
			frameRids[3] = R.string.kulou_right_frames;

			attackedStandFrameString = "kulou_dead_0004.png";
			attackedDeadFrameString = attackedStandFrameString;
		}
		break;
		case 7: {
			time = 0.1f;
			deadTime = 0.16f;
			ZwoptexManagerName = Constance.ENEMY_JIANGSHI_FRAMES;
			zwoptexDeadString = Constance.JIANGSHI_DEAD_FRAMES;
			deadFramesRid = R.string.jiangshi_dead_frames;

			singleAnimSize = ZwoptexManager.getFrameNames(ZwoptexManagerName).length / 4;

			frameRids[0] = R.string.jiangshi_bot_frames;
			frameRids[1] = R.string.jiangshi_top_frames;
			frameRids[2] = R.string.jiangshi_left_frames;
			frameRids[3] = R.string.jiangshi_right_frames;

			attackedStandFrameString = "jiangshi_dead_0004.png";
			attackedDeadFrameString = attackedStandFrameString;
		}
		break;
		case 8: {
			time = 0.2f;
			deadTime = 0.16f;
			ZwoptexManagerName = Constance.ENEMY_YU_FRAMES;
			zwoptexDeadString = Constance.YU_DEAD_FRAMES;
			deadFramesRid = R.string.yu_dead_frames;

			singleAnimSize = ZwoptexManager.getFrameNames(ZwoptexManagerName).length / 4;

			frameRids[0] = R.string.yu_bot_frames;
			frameRids[1] = R.string.yu_top_frames;
			frameRids[2] = R.string.yu_left_frames;
			frameRids[3] = R.string.yu_right_frames;

			attackedStandFrameString = "yu_dead_0004.png";
			attackedDeadFrameString = attackedStandFrameString;
		}
		break;
		case 9: {
			time = 0.1f;
			deadTime = 0.16f;
			ZwoptexManagerName = Constance.ENEMY_QE_FRAMES;
			zwoptexDeadString = Constance.QE_DEAD_FRAMES;
			deadFramesRid = R.string.qe_dead_frames;

			singleAnimSize = ZwoptexManager.getFrameNames(ZwoptexManagerName).length / 4;

			frameRids[0] = R.string.qe_bot_frames;
			frameRids[1] = R.string.qe_top_frames;
			frameRids[2] = R.string.qe_left_frames;
			frameRids[3] = R.string.qe_right_frames;

			attackedStandFrameString = "qe_dead_0004.png";
			attackedDeadFrameString = attackedStandFrameString;
		}
		break;
		case 10: {
			time = 0.1f;
			deadTime = 0.16f;
			ZwoptexManagerName = Constance.ENEMY_HB_FRAMES;
			zwoptexDeadString = Constance.HB_DEAD_FRAMES;
			deadFramesRid = R.string.hb_dead_frames;

			singleAnimSize = ZwoptexManager.getFrameNames(ZwoptexManagerName).length / 4;

			frameRids[0] = R.string.hb_bot_frames;
			frameRids[1] = R.string.hb_top_frames;
			frameRids[2] = R.string.hb_left_frames;
			frameRids[3] = R.string.hb_right_frames;

			attackedStandFrameString = "hb_dead_0004.png";
			attackedDeadFrameString = attackedStandFrameString;
		}
		break;
		case 11: {
			time = 0.15f;
			deadTime = 0.16f;
			ZwoptexManagerName = Constance.ENEMY_ZY_FRAMES;
			zwoptexDeadString = Constance.ZY_DEAD_FRAMES;
			deadFramesRid = R.string.zy_dead_frames;

			singleAnimSize = ZwoptexManager.getFrameNames(ZwoptexManagerName).length / 4;

			frameRids[0] = R.string.zy_bot_frames;
			frameRids[1] = R.string.zy_top_frames;
			frameRids[2] = R.string.zy_left_frames;
			frameRids[3] = R.string.zy_right_frames;

			attackedStandFrameString = "zy_dead_0004.png";
			attackedDeadFrameString = attackedStandFrameString;
		}
		break;
		case 12: {
			time = 0.1f;
			deadTime = 0.16f;
			ZwoptexManagerName = Constance.ENEMY_XIONG_FRAMES;
			zwoptexDeadString = Constance.XIONG_DEAD_FRAMES;
			deadFramesRid = R.string.xiong_dead_frames;

			singleAnimSize = ZwoptexManager.getFrameNames(ZwoptexManagerName).length / 4;

			frameRids[0] = R.string.xiong_bot_frames;
			frameRids[1] = R.string.xiong_top_frames;
			frameRids[2] = R.string.xiong_left_frames;
			frameRids[3] = R.string.xiong_right_frames;

			attackedStandFrameString = "xiong_dead_0004.png";
			attackedDeadFrameString = attackedStandFrameString;
		}
		break;
		case 13: {
			time = 0.1f;
			deadTime = 0.16f;
			ZwoptexManagerName = Constance.ENEMY_ZS_FRAMES;
			zwoptexDeadString = Constance.ZS_DEAD_FRAMES;
			deadFramesRid = R.string.zs_dead_frames;

			singleAnimSize = ZwoptexManager.getFrameNames(ZwoptexManagerName).length / 4;

			frameRids[0] = R.string.zs_bot_frames;
			frameRids[1] = R.string.zs_top_frames;
			frameRids[2] = R.string.zs_left_frames;
			frameRids[3] = R.string.zs_right_frames;

			attackedStandFrameString = "zs_dead_0004.png";
			attackedDeadFrameString = attackedStandFrameString;
		}
		break;
		case 14: {
			time = 0.1f;
			deadTime = 0.16f;
			ZwoptexManagerName = Constance.ENEMY_BM_FRAMES;
			zwoptexDeadString = Constance.BM_DEAD_FRAMES;
			deadFramesRid = R.string.bm_dead_frames;

			singleAnimSize = ZwoptexManager.getFrameNames(ZwoptexManagerName).length / 4;

			frameRids[0] = R.string.bm_bot_frames;
			frameRids[1] = R.string.bm_top_frames;
			frameRids[2] = R.string.bm_left_frames;
			frameRids[3] = R.string.bm_right_frames;

			attackedStandFrameString = "bm_dead_0004.png";
			attackedDeadFrameString = attackedStandFrameString;
		}
		break;
		case 100: {
			time = 0.1f;
			deadTime = 0.15f;
			ZwoptexManagerName = Constance.LV1_BOSS_FRAMES;
			zwoptexDeadString = Constance.LV1_BOSS_DEAD_FRAMES;
			deadFramesRid = R.string.lv1_boss_dead_frames;

			// Boss atlases are split into five groups instead of four. LV1 and LV3 use the same
			// per-group count again for their attack frames.
			singleAnimSize = ZwoptexManager.getFrameNames(ZwoptexManagerName).length / 5;

			frameRids[0] = R.string.lv1_boss_bot_frames;
			frameRids[1] = R.string.lv1_boss_top_frames;
			frameRids[2] = R.string.lv1_boss_left_frames;
			frameRids[3] = R.string.lv1_boss_right_frames;
			
			attackedStandFrameString = "lv1_boss_stand_0001.png";
			attackedDeadFrameString = "lv1_boss_dead_0008.png";
			// Bosses draw above ordinary enemies; this overrides the z-order of 6 set in the
			// constructor.
			zombieSprite.setZOrder(200);
		}
		break;
		case 101: {
			time = 0.15f;
			deadTime = 0.15f;
			ZwoptexManagerName = Constance.LV2_BOSS_FRAMES;
			zwoptexDeadString = Constance.LV2_BOSS_DEAD_FRAMES;
			deadFramesRid = R.string.lv2_boss_dead_frames;

			singleAnimSize = ZwoptexManager.getFrameNames(ZwoptexManagerName).length / 5;

			frameRids[0] = R.string.lv2_boss_bot_frames;
			frameRids[1] = R.string.lv2_boss_top_frames;
			frameRids[2] = R.string.lv2_boss_left_frames;
			frameRids[3] = R.string.lv2_boss_right_frames;
			
			attackedStandFrameString = "lv2_boss_stand_0001.png";
			attackedDeadFrameString = "lv2_boss_dead_0008.png";
			zombieSprite.setZOrder(200);
		}
		break;
		case 102: {
			time = 0.15f;
			deadTime = 0.15f;
			ZwoptexManagerName = Constance.LV3_BOSS_FRAMES;
			zwoptexDeadString = Constance.LV3_BOSS_DEAD_FRAMES;
			deadFramesRid = R.string.lv3_boss_dead_frames;

			singleAnimSize = ZwoptexManager.getFrameNames(ZwoptexManagerName).length / 5;

			frameRids[0] = R.string.lv3_boss_bot_frames;
			frameRids[1] = R.string.lv3_boss_top_frames;
			frameRids[2] = R.string.lv3_boss_left_frames;
			frameRids[3] = R.string.lv3_boss_right_frames;
			
			attackedStandFrameString = "lv3_boss_stand_0001.png";
			attackedDeadFrameString = "lv3_boss_dead_0008.png";
			zombieSprite.setZOrder(200);
		}
			break;
		}
		// Each frame name comes from formatting the resource string with getFrameIndex(k + 1), so
		// frame numbers start at 1. The rect is then looked up in the named atlas.
		Animation anim  = (Animation) new Animation(0).autoRelease();
		
		for (int k = 0; k < singleAnimSize; k++) {
			anim.addFrame(
					time,
					ZwoptexManager.getFrameRect(ZwoptexManagerName,
									gameMainLayer.gameScence.mainActivity.getString(
											frameRids[0],
											gameMainLayer.getFrameIndex(k + 1))));
		}
		downAnimate = Animate.make(anim);
		animateList.add(downAnimate);

		
		anim = (Animation) new Animation(0).autoRelease();
		for (int k = 0; k < singleAnimSize; k++) {
			anim.addFrame(
					time,
					ZwoptexManager.getFrameRect(ZwoptexManagerName,
									gameMainLayer.gameScence.mainActivity.getString(
											frameRids[1],
											gameMainLayer.getFrameIndex(k + 1))));
		}
		upAnimate = Animate.make(anim);
		animateList.add(upAnimate);
		

		anim = (Animation) new Animation(0).autoRelease();
		for (int k = 0; k < singleAnimSize; k++) {
			anim.addFrame(
					time,
					ZwoptexManager.getFrameRect(ZwoptexManagerName,
									gameMainLayer.gameScence.mainActivity.getString(
											frameRids[2],
											gameMainLayer.getFrameIndex(k + 1))));
		}
		leftAnimate = Animate.make(anim);
		animateList.add(leftAnimate);
		
		anim = (Animation) new Animation(0).autoRelease();
		for (int k = 0; k < singleAnimSize; k++) {
			anim.addFrame(
					time,
					ZwoptexManager.getFrameRect(ZwoptexManagerName,
									gameMainLayer.gameScence.mainActivity.getString(
											frameRids[3],
											gameMainLayer.getFrameIndex(k + 1))));
		}
		rightAnimate = Animate.make(anim);
		animateList.add(rightAnimate);
				
		anim = (Animation) new Animation(0).autoRelease();
		// The death animation uses every frame of the dead atlas, each lasting deadTime.
		for (int k = 0; k < ZwoptexManager.getFrameNames(zwoptexDeadString).length; k++) {
			anim.addFrame(
					deadTime,
					ZwoptexManager.getFrameRect(zwoptexDeadString,
									gameMainLayer.gameScence.mainActivity.getString(
											deadFramesRid,
											gameMainLayer.getFrameIndex(k + 1))));
		}
		deadAnimate = Animate.make(anim);
		animateList.add(deadAnimate);
		
		// Boss types also get an attack animation. Only the LV1 boss gets bossAttackAnimate; its
		// flame frames use a separate atlas at a fixed 0.15 s per frame.
		if (type>=Constance.LV1_BOSS_TYPE) {
			int enemyframe = 0;
			int attackRid = 0;
			// Boss attack frames last 0.18 s each, overriding the walk timing.
			time =  0.18f;
			switch (type) {
			case Constance.LV1_BOSS_TYPE: {
				enemyframe = ZwoptexManager.getFrameNames(ZwoptexManagerName).length / 5;
				attackRid = R.string.lv1_boss_attack_frames;
				
				String attackAnimString = Constance.LV1_BOSS_HUOYAN_FRAMES;
				int attackAnimateRid = R.string.lv1_boss_huoyan_frames;
				anim = (Animation) new Animation(0).autoRelease();
				for (int k = 0; k < ZwoptexManager.getFrameNames(attackAnimString).length; k++) {
					anim.addFrame(
							0.15f,
							ZwoptexManager.getFrameRect(attackAnimString,
											gameMainLayer.gameScence.mainActivity.getString(
													attackAnimateRid,
													gameMainLayer.getFrameIndex(k + 1))));
				}
				bossAttackAnimate = Animate.make(anim);
				animateList.add(bossAttackAnimate);
				
			}
				break;
			case Constance.LV2_BOSS_TYPE: {
				// LV2 uses a fixed 8 attack frames instead of a fifth of its atlas.
				enemyframe =8;
				attackRid = R.string.lv2_boss_attack_frames;
			}
				break;
			case Constance.LV3_BOSS_TYPE: {
				enemyframe =  ZwoptexManager.getFrameNames(ZwoptexManagerName).length / 5;
				attackRid = R.string.lv3_boss_attack_frames;
			}
			break;
			}
			
			anim = (Animation) new Animation(0).autoRelease();
			for (int k = 0; k < enemyframe; k++) {
				anim.addFrame(time, ZwoptexManager
						.getFrameRect(ZwoptexManagerName,
								gameMainLayer.gameScence.mainActivity.getString(
										attackRid,
										gameMainLayer.getFrameIndex(k + 1))));
			}
			attackAnimate = Animate.make(anim);
			animateList.add(attackAnimate);
		}
	}

	/**
	 * Maps 1 to up, 2 to down, 3 to left and 4 to right, with any other value playing down. It
	 * restarts the loop only when the direction changes, so repeated steps the same way keep the
	 * animation running. stopAllActions also ends any running move or delay; aiMove calls this
	 * before it starts its next MoveBy.
	 */
	public void startActions(int diretion) {
		if (lastDirection != diretion) {
			lastDirection = diretion;
			zombieSprite.stopAllActions();
			switch (lastDirection) {
			case 1:
				zombieSprite.runAction((Action) RepeatForever.make(upAnimate).autoRelease());
				break;
			case 2:
				zombieSprite.runAction((Action) RepeatForever.make(downAnimate).autoRelease());
				break;
			case 3:
				zombieSprite.runAction((Action) RepeatForever.make(leftAnimate).autoRelease());
				break;
			case 4:
				zombieSprite.runAction((Action) RepeatForever.make(rightAnimate).autoRelease());
				break;
			default:
				zombieSprite.runAction((Action) RepeatForever.make(downAnimate).autoRelease());
				break;
			}
		}
	}
	
	/**
	 * Tries one step in direction dir. It moves the sprite one tile, and the MoveBy callback
	 * chooses the next step. If the target tile is blocked, it either waits or picks another
	 * direction. It does nothing unless the enemy is ALIVE, which is how hits, attacks and death
	 * stop the chain.
	 */
	private void aiMove(final int dir) {
		if (zombieState==ALIVE) {
			float dx = 0;
			float dy = 0;
			switch (dir) {
			case 1:
				dy = gameMainLayer.backgroundLayer.getTileHeight();
				break;
			case 2:
				dy = -gameMainLayer.backgroundLayer.getTileHeight();
				break;
			case 3:
				dx = -gameMainLayer.backgroundLayer.getTileWidth();
				break;
			case 4:
				dx = gameMainLayer.backgroundLayer.getTileWidth();
				break;
			}
			
			float x = zombieSprite.getPositionX();
			float y = zombieSprite.getPositionY();
			x += dx;
			y += dy;

			// A step is refused when dir is not 1–4 (both deltas stay 0), when the target is not
			// walkable, or when it holds a box.
			if (((dx == 0 && dy == 0) || !gameMainLayer.canMove(x, y)) || gameMainLayer.isBox(x, y)) {
				// If all four neighbours are blocked, it waits a second before retrying. Otherwise
				// it picks a different direction right away.
				if (isNoWay()) {
					Log.d("no way", "no way");
					delayStand(dir);
				} else {
					goOtherWay(dir);
				}
			} else {
				startActions(dir);
				lastDirection = dir;
				// Moves by exactly one tile over moveTime seconds. The callback below continues
				// the chain when the step ends.
				MoveBy moveBy = (MoveBy) MoveBy.make(moveTime, dx, dy).autoRelease();
				
				moveBy.setCallback(new Action.Callback() {

					@Override
					public void onStart(int actionPointer) {
					}

					@Override
					public void onStop(int actionPointer) {
						// When the game is stopped the chain is not renewed, so the enemy stays on
						// its last tile.
						if (Constance.GAMESTATE!=Constance.GAMESTOP) {
							if (type>=Constance.LV1_BOSS_TYPE) {
								// nextInt(100) > 70 holds for 71–99, which is 29 of 100 values. So
								// a boss attacks after about 29% of steps. Of the rest, another
								// 29% turn to a random other direction, and the remainder keep
								// going straight.
								if (gameMainLayer.random.nextInt(100)>70) {
									attack();
								} else {
									if (gameMainLayer.random.nextInt(100) > 70) {
										goOtherWay(lastDirection);
									} else {
										aiMove(lastDirection);
									}
								}
							} else {
								// Ordinary enemies always try to continue the same way. A blocked
								// step makes aiMove choose a new one.
								aiMove(lastDirection);
							}
						} else {
							Log.d("enemyVo", "over onStop");
						}
						
					}

					@Override
					public void onUpdate(int actionPointer, float t) {
					}
				});
				zombieSprite.runAction(moveBy);
			}
		} 
	}

	/**
	 * Returns true only when up, down, left and right are each unwalkable or hold a box. The
	 * checks use pixel positions one tile away, in that order.
	 */
	private boolean isNoWay() {
		float x = zombieSprite.getPositionX();
		float y = zombieSprite.getPositionY();
		if (((gameMainLayer.canMove(x, y + gameMainLayer.backgroundLayer
				.getTileHeight())) && !gameMainLayer.isBox(x, y
				+ gameMainLayer.backgroundLayer.getTileHeight()))) {
			return false;
		} else if (((gameMainLayer.canMove(x, y
				- gameMainLayer.backgroundLayer.getTileHeight())) && !gameMainLayer
				.isBox(x, y - gameMainLayer.backgroundLayer.getTileHeight()))) {
			return false;
		} else if (((gameMainLayer.canMove(x
				- gameMainLayer.backgroundLayer.getTileWidth(), y)) && !gameMainLayer
				.isBox(x - gameMainLayer.backgroundLayer.getTileWidth(), y))) {
			return false;
		} else if (((gameMainLayer.canMove(x
				+ gameMainLayer.backgroundLayer.getTileWidth(), y)) && !gameMainLayer
				.isBox(x + gameMainLayer.backgroundLayer.getTileWidth(), y))) {
			return false;
		}
		return true;
	}

	/**
	 * Waits one second on a DelayTime on the walking sprite and then picks another direction. The
	 * walk animation keeps playing while it waits.
	 */
	private void delayStand(final int dir) {
		DelayTime delayTime = (DelayTime) DelayTime.make(1).autoRelease();
		delayTime.setCallback(new Action.Callback() {

			@Override
			public void onStart(int actionPointer) {
			}

			@Override
			public void onStop(int actionPointer) {
				goOtherWay(dir);
			}

			@Override
			public void onUpdate(int actionPointer, float t) {
			}
		});
		zombieSprite.runAction(delayTime);
	}

	/**
	 * Draws 1–4 until it differs from dir. For example, with dir 3 it retries until it gets 1, 2
	 * or 4; with a dir outside 1–4, the first draw is kept. aiMove may find that tile blocked too
	 * and call back here, but it only comes here when isNoWay found a free neighbour, so a free
	 * direction is eventually drawn.
	 */
	private void goOtherWay(final int dir) {
		int i = dir;
		do {
			i = gameMainLayer.random.nextInt(4) + 1;
		} while (i == dir);
		aiMove(i);
	}

	/**
	 * Takes node, the finished death sprite. Blue, green, zombie1 and boss types drop it at once:
	 * bosses show their final dead frame fading out over one second, and the three zombie types
	 * release right away. Every other type fades the death sprite itself over one second. The kill
	 * is counted as soon as this is called, not when the fade ends.
	 */
	public void dead(final Node node) {
		if (type==Constance.ZOMBIE1_TYPE ||type==Constance.ZOMBIE_BLUE_TYPE||type==Constance.ZOMBIE_GREEN_TYPE||type>=Constance.LV1_BOSS_TYPE) {
			gameMainLayer.removeChild(node, true);
			switch (type) {
			case Constance.LV1_BOSS_TYPE:
			case Constance.LV2_BOSS_TYPE:
			case Constance.LV3_BOSS_TYPE:
				// The boss's final dead frame replaces the animated death sprite, copying its
				// position, z-order and anchor so it does not jump.
				Sprite sprite = ZwoptexManager.makeSprite(attackedDeadFrameString);
				sprite.setPosition(WYPoint.make(node.getPositionX(), node.getPositionY()));
				sprite.setZOrder(node.getZOrder());
				sprite.setAnchorY(node.getAnchorY());
				gameMainLayer.addChild(sprite);
				sprite.autoRelease();
				// Fades from full opacity to zero over one second; releaseEnemy runs only once the
				// fade has finished.
				FadeTo fadeTo = (FadeTo) FadeTo.make(1f, 255, 0).autoRelease();
				fadeTo.setCallback(new Action.Callback() {
					
					@Override
					public void onUpdate(int actionPointer, float t) {
					}
					
					@Override
					public void onStop(int actionPointer) {
						// The callback gets the action's pointer, not the node, so the target
						// sprite is looked up from the action.
						Action action = Action.from(actionPointer);
						Node node = action.getTarget();
						node.autoRelease();
						gameMainLayer.removeChild(node, true);
						releaseEnemy();
					}
					
					@Override
					public void onStart(int actionPointer) {
					}
				});
				sprite.runAction(fadeTo);
				break;

			default:
				releaseEnemy();
				break;
			}
			
		} else {
			// Types without a separate still frame fade out the death sprite itself over one
			// second.
			FadeTo fadeTo = (FadeTo) FadeTo.make(1, 255, 0).autoRelease();

			fadeTo.setCallback(new Action.Callback() {

				@Override
				public void onStart(int actionPointer) {
				}

				@Override
				public void onStop(int actionPointer) {
					Action action = Action.from(actionPointer);
					Node node = action.getTarget();
					node.autoRelease();
					gameMainLayer.removeChild(node, true);
					releaseEnemy();
				}

				@Override
				public void onUpdate(int actionPointer, float t) {
				}
			});
			
			node.runAction(fadeTo);
		}
		
		gameMainLayer.gameScence.mainActivity.dataUtil.addTotalKills(1);
	}
	
	/**
	 * Tears down the enemy. It removes the walking sprite's children, stops its actions, takes it
	 * off the layer and autoReleases every Animate in animateList. It is the last step of every
	 * death path.
	 */
	public void releaseEnemy() {
		zombieSprite.removeAllChildren(true);
		zombieSprite.stopAllActions();
		gameMainLayer.removeChild(zombieSprite, true);
		
		for (int i = 0; i < animateList.size(); i++) {
			animateList.get(i).autoRelease();
		}
		Log.d("EnemyVo", "releaseEnemy finish");
	}

	/**
	 * The attackPower parameter is the damage taken and shadows the field of the same name. A hit
	 * that brings hp to 0 plays a type-specific sound for three types, adds kill score and starts
	 * the death animation. Any other hit adds smaller score and plays the stand overlay.
	 */
	public void attacked(int attackPower, int attackType) {
		refreshBlood(attackPower);
		if (currentHp == 0) {
			switch (type) {
			case Constance.ZOMBIE_BLUE_TYPE:
				gameMainLayer.playDeath_1Effect();
				break;
			case Constance.ZOMBIE_GREEN_TYPE:
				gameMainLayer.playDeath_2Effect();
				break;
			case Constance.ZOMBIE1_TYPE:
				gameMainLayer.playDeath_3Effect();
				break;
			}
			
			// Kill score is 100 + 10 × (1 + nextInt(type + 1)). For type 2 that is 110–130; for
			// type 100 it is 110–1110.
			gameMainLayer.playerVo.socre += (gameMainLayer.random.nextInt(type + 1) + 1) * 10 + 100;
			gameMainLayer.playerVo.refreshScore();

			// Taking the enemy out of enemyList and setting DEAD before stopping its actions means
			// no further hit reaches it. It also means a pending stand overlay will not make it
			// visible again.
			zombieSprite.setVisible(false);
			gameMainLayer.enemyList.remove(this);
			zombieState = DEAD;
			zombieSprite.stopAllActions();
			zombieDeadAnimate(attackType);
		} else {
			// Hit score is 20 + 5 × (1 + nextInt(type + 1)). For type 2 that is 25–35.
			gameMainLayer.playerVo.socre += (gameMainLayer.random.nextInt(type + 1) + 1) * 5 + 20;
			gameMainLayer.playerVo.refreshScore();
			bombedStand(attackType);
		}
	}

	
	/**
	 * Each attackedBy* variant forwards both arguments to attacked() unchanged.
	 */
	public void attackedByBomb(int attackPower, int attackType) {
		attacked(attackPower, attackType);
	}

	public void attackedByFire(int attackPower, int attackType) {
		attacked(attackPower, attackType);
	}

	public void attackedByIce(int attackPower, int attackType) {
		attacked(attackPower, attackType);
	}

	public void attackedByHole(int attackPower, int attackType) {
		attacked(attackPower, attackType);
	}

	public void attackedByLightning(int attackPower, int attackType) {
		attacked(attackPower, attackType);
	}
	
	/**
	 * Pauses and hides the walker, shows a tinted stand frame in its place for standTime seconds,
	 * then removes the overlay. If the enemy did not die meanwhile, it becomes ALIVE again, shows
	 * and resumes. Pausing rather than stopping keeps the MoveBy, so the step in progress
	 * continues afterwards.
	 */
	private void bombedStand(final int attackType) {
		zombieSprite.pauseAllActions();
		zombieSprite.setVisible(false);
		Sprite sprite = ZwoptexManager.makeSprite(attackedStandFrameString);
		sprite.setPosition(zombieSprite.getPositionX(), zombieSprite.getPositionY());
		sprite.setAnchorY(zombieSprite.getAnchorY());
		
		MappingColorFilter filter = (MappingColorFilter) MappingColorFilter.make().autoRelease();
		
		float standTime = 0.5f;
		// Attack types 0, 1, 2 and 4 each map colours; any other type leaves the filter with no
		// mapping. Type 1 holds the enemy for 1 second instead of 0.5.
		switch (attackType) {
		case 0:
			filter.mapColor(0xff000000, 0xff000000, 0xffffff, 0xffffff);
			break;
		case 1:
			standTime =1.0f;
			filter.mapColor(0xff000000, 0xff66c3fd, 0xffffff, 0xffffff);
			break;
		case 2:
			filter.mapColor(0xff000000, 0xff7e7e7e, 0xffffff, 0xffffff);
			break;
		case 4:
			filter.mapColor(0xff000000, 0xff62dce9, 0xffffff, 0xffffff);
			break;
		}
		
		sprite.setZOrder(30);
		// The filter is applied to the overlay sprite's texture before it is added to the layer.
		sprite.getTexture().setColorFilter(filter);
		sprite.getTexture().applyFilter();
		sprite.autoRelease();
		gameMainLayer.addChild(sprite);
		
		// The overlay owns this delay; its callback removes the overlay by looking up the action's
		// target.
		DelayTime delayTime = (DelayTime) DelayTime.make(standTime).autoRelease();
		delayTime.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int actionPointer, float t) {
			}
			
			@Override
			public void onStop(int actionPointer) {
				Action action = Action.from(actionPointer);
				Node node = action.getTarget();
				node.autoRelease();
				gameMainLayer.removeChild(node, true);
				// An enemy killed while it stood stays dead and hidden.
				if (zombieState != DEAD) {
					zombieState = ALIVE;
					zombieSprite.setVisible(true);
					zombieSprite.resumeAllActions();
				}
			}
			
			@Override
			public void onStart(int actionPointer) {
			}
		});
		sprite.runAction(delayTime);
	}
	
	/**
	 * Marks the enemy ATTACKED and subtracts the damage, clamping at 0; for example, 30 hp hit for
	 * 50 becomes 0, so attacked() treats it as a kill. The bar gets the negative delta and a point
	 * half the sprite's height above its position.
	 */
	private void refreshBlood(int attackPower) {
		zombieState = ATTACKED;
		currentHp -= attackPower;
		if (currentHp < 0) {
			currentHp = 0;
		}
		bloodBar.updateBlood(-attackPower, currentHp, zombieSprite.getPositionX(), zombieSprite.getPositionY()+ zombieSprite.getHeight()/2);
	}

	/**
	 * Each zombieDeadBy*Animate variant forwards the attack type to zombieDeadAnimate unchanged.
	 */
	public void zombieDeadByBombAnimate(int attackType) {
		zombieDeadAnimate(attackType);
	}

	public void zombieDeadByFireAnimate(int attackType) {
		zombieDeadAnimate(attackType);
	}

	public void zombieDeadByIceAnimate(int attackType) {
		zombieDeadAnimate(attackType);
	}

	public void zombieDeadByHoleAnimate(int attackType) {
		zombieDeadAnimate(attackType);
	}

	/**
	 * Builds a death sprite from the still dead frame at the walker's position and z-order and
	 * picks its action by attack type. When the action ends, it either hands the sprite to dead()
	 * or, for the hole, removes it and releases the enemy at once.
	 */
	public void zombieDeadAnimate(final int attackType) {
		Sprite sprite = ZwoptexManager.makeSprite(attackedDeadFrameString);
		Action action = null;
		sprite.setPosition(WYPoint.make(zombieSprite.getPositionX(),
				zombieSprite.getPositionY()));
		sprite.setZOrder(zombieSprite.getZOrder());
		sprite.setAnchorY(zombieSprite.getAnchorY());
		MappingColorFilter filter = (MappingColorFilter) MappingColorFilter.make().autoRelease();
		// Types 0, 1 and 4 play a copy of deadAnimate, so the shared original stays reusable. Only
		// 0 and 2 set a colour mapping; type 2 plays the hole motion instead.
		switch (attackType) {
		case 0: {
			filter.mapColor(0xff000000, 0xff000000, 0xffffff, 0xffffff);
			action = (Action) deadAnimate.copy().autoRelease();
		}
			break;
		case 1: {
			action = (Action) deadAnimate.copy().autoRelease();
		}
			break;
		case 2: {
			// sucked into the skill hole: jump there while spinning and shrinking
			sprite.setAnchorY(0.5f);
			filter.mapColor(0xff000000, 0xff7e7e7e, 0xffffff, 0xffffff);
			
			// The hole motion lasts 0.5 to 0.8 seconds.
			float time = gameMainLayer.random.nextFloat()*0.3f + 0.5f;
			// One jump from the sprite's position to skillHolePoint, with an arc height of DP(10)
			// to DP(19).
			JumpTo jumpTo = (JumpTo) JumpTo.make(time, sprite.getPositionX(), sprite.getPositionY(), gameMainLayer.skillHolePoint.x, gameMainLayer.skillHolePoint.y, gameMainLayer.DP(gameMainLayer.random.nextInt(10) + 10), 1).autoRelease();
			// Spins 240 to 479 degrees while the scale shrinks to 0 over the same time.
			RotateBy rotateBy = (RotateBy) RotateBy.make(time, gameMainLayer.random.nextInt(240) + 240).autoRelease();
			ScaleTo scaleTo = (ScaleTo) ScaleTo.make(time, 1f, 0).autoRelease();
			
			action = (Action) Spawn.make(jumpTo, rotateBy, scaleTo).autoRelease();
		}
			break;
		case 4: {
			action = (Action) deadAnimate.copy().autoRelease();
		}
			break;
		}
		// The filter is applied even when no mapping was set for this attack type.
		sprite.getTexture().setColorFilter(filter);
		sprite.getTexture().applyFilter();
		sprite.autoRelease();
		gameMainLayer.addChild(sprite);
		action.setCallback(new Action.Callback() {

			@Override
			public void onStart(int arg0) {
				// A boss adds twice its maxHp to the score when its death action starts; for
				// example, a maxHp of 500 gives 1000 points.
				switch (type) {
				case Constance.LV1_BOSS_TYPE:
				case Constance.LV2_BOSS_TYPE:
				case Constance.LV3_BOSS_TYPE:
					gameMainLayer.playerVo.socre += maxHp * 2;
					gameMainLayer.playerVo.refreshScore();
					break;
				default:
					break;
				}				
			}

			@Override
			public void onStop(int actionPointer) {
				// The hole path skips dead(), so it neither fades the sprite nor adds to total
				// kills.
				if (attackType!=2) {
					dead(Action.from(actionPointer).getTarget());
				} else {
					Action action = Action.from(actionPointer);
					Node node = action.getTarget();
					node.autoRelease();
					gameMainLayer.removeChild(node, true);
					releaseEnemy();
				}
			}

			@Override
			public void onUpdate(int arg0, float arg1) {
			}
			
		});
		sprite.runAction(action);
	}

	/**
	 * Only boss types come here, from the MoveBy callback, after a step has ended. The callback is
	 * replaced on each call, marks the boss ATTACKEING while the animation runs, then fires the
	 * boss effect and resumes walking in lastDirection.
	 */
	private void attack() {
		attackAnimate.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
			}
			
			@Override
			public void onStop(int arg0) {
				bossAttackEffect();
				zombieState = ALIVE;
				aiMove(lastDirection);
			}
			
			@Override
			public void onStart(int arg0) {
				zombieState = ATTACKEING;
			}
		});

		zombieSprite.runAction(attackAnimate);
	}
	
	/**
	 * Runs the boss's attack centred on its current tile: flames for LV1, minions for LV2,
	 * fireballs for LV3. Other types do nothing.
	 */
	public void bossAttackEffect() {
		int dis = 2;
		int power = 0;

		WYDimension wyDimension = getMapXY();
		switch (type) {
		case Constance.LV1_BOSS_TYPE: {
			
			// Damage is a random share, up to half, of attackPower, truncated to int; for example,
			// attackPower 40 and a draw of 0.5 give 10.
			power = (int) (attackPower*gameMainLayer.random.nextFloat()*0.5f);
			
			// flames on the ring of tiles dis away from the boss
			for (int i = wyDimension.x - dis; i < wyDimension.x - dis + 5; i++) {
				for (int j = wyDimension.y - dis; j < wyDimension.y - dis + 5; j++) {
					// From the 5 × 5 block around the boss, this keeps the left and right columns
					// and the inner three tiles of the top and bottom rows. That is a ring of 16
					// tiles, two tiles from the boss, when all are in bounds. Column tiles are
					// bounded by the layer width; row tiles only need j ≥ 0.
					if (((i >= 0 && i == wyDimension.x - dis) && i < gameMainLayer.backgroundLayer
							.getLayerWidth())
							|| ((i >= 0 && i == wyDimension.x + dis) && i < gameMainLayer.backgroundLayer
									.getLayerWidth())
							|| ((j >= 0 && j == wyDimension.y - dis)
									&& i > wyDimension.x - dis && i < wyDimension.x
									+ dis)
							|| ((j >= 0 && j == wyDimension.y + dis)
									&& i > wyDimension.x - dis && i < wyDimension.x
									+ dis)) {
						
						Sprite sprite = ZwoptexManager.makeSprite("boss_hy_0001.png");
						
						// getPositionAt gives the tile's corner; adding half a tile centres the
						// flame on it.
						WYPoint pos = gameMainLayer.backgroundLayer.getPositionAt(i, j);
						pos = WYPoint.make(pos.x + gameMainLayer.backgroundLayer.getTileWidth()/2,
								pos.y + gameMainLayer.backgroundLayer.getTileHeight()/2);
						
						sprite.setPosition(pos);
						sprite.setZOrder(150);
						sprite.setAnchorY(zombieSprite.getAnchorY());
						sprite.autoRelease();
						gameMainLayer.addChild(sprite);
						
						// Each flame plays its own copy of bossAttackAnimate and removes its
						// sprite when that copy ends.
						Action action = (Action) bossAttackAnimate.copy().autoRelease();
						
						action.setCallback(new Action.Callback() {
							@Override
							public void onUpdate(int arg0, float arg1) {
							}
							
							@Override
							public void onStop(int arg0) {
								Action action = Action.from(arg0);
								Node node = action.getTarget();
								gameMainLayer.removeChild(node, true);
							}
							
							@Override
							public void onStart(int arg0) {
							}
						});
						sprite.runAction(action);
						// A living player standing on a flame tile is hit once for power.
						if (gameMainLayer.playerVo.soldierStats== PlayerVo.ALIVE) {
							if (gameMainLayer.playerVo.getMapXY().x==i
									&& gameMainLayer.playerVo.getMapXY().y==j) {
								gameMainLayer.playerVo.solderAttackedByBomb(power);
							}
						}
					}
				}
			}		
		}
			break;
		case Constance.LV2_BOSS_TYPE: {
			dis = 2;
			// Index 0 is never set, so it stays 0. Each spawn picks uniformly from all five
			// entries.
			int[] enemyTypes = new int[5];
			enemyTypes[1] = Constance.ZOMBIE_GREEN_TYPE;
			enemyTypes[2] = Constance.ZOMBIE1_TYPE;
			enemyTypes[3] = Constance.ENEMY_KULOU_TYPE;
			enemyTypes[4] = Constance.ENEMY_JIANGSHI_TYPE;
			
			// Scans the 4 × 4 block from two tiles before to one tile after the boss on each axis.
			// It skips tiles in the boss's row or column and tiles that are blocked or hold a box.
			for (int i = wyDimension.x - dis; i < wyDimension.x - dis + 4; i++) {
				for (int j = wyDimension.y - dis; j < wyDimension.y - dis + 4; j++) {
					if ((i!=wyDimension.x) && (j!=wyDimension.y)
							&& gameMainLayer.canMove(i, j)
							&& (!gameMainLayer.isBox(i, j))) {
						// nextInt(100) > 80 holds for 81–99, which gives each eligible tile a 19%
						// chance to spawn a minion.
						if (gameMainLayer.random.nextInt(100)>80) {
							WYPoint pos = gameMainLayer.backgroundLayer.getPositionAt(i, j);
							pos = WYPoint.make(pos.x + gameMainLayer.backgroundLayer.getTileWidth()/2,
									pos.y + gameMainLayer.backgroundLayer.getTileHeight()/2);
							// The minion is a full EnemyVo, so its constructor adds its sprite and
							// starts its own walking chain right away. Adding it to enemyList lets
							// it be hit.
							EnemyVo enemyVo = new EnemyVo(gameMainLayer, enemyTypes[gameMainLayer.random.nextInt(enemyTypes.length)], pos.x, pos.y);
							gameMainLayer.enemyList.add(enemyVo);
							
							// Fades the new minion in from transparent over half a second.
							Action action = (Action) FadeTo.make(0.5f, 0, 255).autoRelease();
							enemyVo.zombieSprite.runAction(action);
						}
					}
				}
			}
		}
		break;
		case Constance.LV3_BOSS_TYPE: {
			fire();
		}
		break;
		}
	}

	/**
	 * Fires eight fireballs from just above the boss, one each way along the axes and diagonals.
	 * Each loops its flame animation while it travels. A fireball that enters a blocked or box
	 * tile fades out, and one that reaches its distance is removed.
	 */
	private void fire() {
		String ZwoptexManagerName = Constance.HQ_RIGHT_FRAMES;
		String ZwoptexSpriteName = "hq_right_0001.png";
		int frameRid = R.string.hq_right_frames;
		
		// Travel distance is HQ_MOVE_DISTANCE tiles; diagonal shots move this far on both axes.
		float distance = gameMainLayer.tiledMap.getTileWidth()* Constance.HQ_MOVE_DISTANCE;
		
		// For example, at hard level 1 the extra damage is nextInt(60), so power ranges from
		// HQ_POWER to HQ_POWER + 59.
		int power = Constance.HQ_POWER
				+ gameMainLayer.random
						.nextInt((gameMainLayer.gameScence.mainActivity.levelVo.getHardLevel() + 1) * 30);

		// The travel time is scaled by 1 − (hardLevel + 1) × 0.1; hard level 1 gives 0.8, so
		// fireballs arrive faster on harder levels.
		float time = Constance.HQ_MOVE_DISTANCE
				/ Constance.HQ_MOVE_TIME
				* ((1 - (gameMainLayer.gameScence.mainActivity.levelVo
						.getHardLevel() + 1) * 0.1f));
		
		Animation anim = (Animation) new Animation(0).autoRelease();
		for (int k = 0; k < ZwoptexManager.getFrameNames(ZwoptexManagerName).length; k++) {
			anim.addFrame(0.15f, ZwoptexManager.getFrameRect(ZwoptexManagerName,
									gameMainLayer.gameScence.mainActivity.getString(
											frameRid,
											gameMainLayer.getFrameIndex(k + 1))));
		}
		// One shared flame animation; each fireball runs its own copy in a RepeatForever.
		Animate hqAnimate = (Animate) Animate.make(anim).autoRelease();
		
		// one fireball in each of the eight directions
		for (int i = 0; i < 8; i++) {
			// Each fireball starts 30% of the boss's height above its position and is added at z
			// 300, above bosses and flames.
			Sprite sprite = ZwoptexManager.makeSprite(ZwoptexSpriteName);
			sprite.setPosition(zombieSprite.getPositionX(), zombieSprite.getPositionY() + zombieSprite.getHeight()*0.3f);
			gameMainLayer.addChild(sprite, 300);
			sprite.autoRelease();
			
			sprite.runAction((Action) RepeatForever.make((FiniteTimeAction) hqAnimate.copy().autoRelease()).autoRelease());
			
			MoveBy moveBy = null;
			// Rotation and flip turn the sprite to face its travel direction; case 0 moves right
			// unrotated.
			switch (i) {
			case 0:
				moveBy = (MoveBy) MoveBy.make(time, distance, 0).autoRelease();
				break;
			case 1:
				moveBy = (MoveBy) MoveBy.make(time, -distance, 0).autoRelease();
				sprite.setFlipX(true);
				break;
			case 2:
				moveBy = (MoveBy) MoveBy.make(time, 0, distance).autoRelease();
				sprite.setRotation(-90);
				break;
			case 3:
				moveBy = (MoveBy) MoveBy.make(time, 0, -distance).autoRelease();
				sprite.setRotation(90);
				break;
			case 4:
				moveBy = (MoveBy) MoveBy.make(time, -distance, distance).autoRelease();
				sprite.setRotation(-135);
				break;
			case 5:
				moveBy = (MoveBy) MoveBy.make(time, distance, distance).autoRelease();
				sprite.setRotation(-45);
				break;
			case 6:
				moveBy = (MoveBy) MoveBy.make(time, -distance, -distance).autoRelease();
				sprite.setRotation(135);
				break;
			case 7:
				moveBy = (MoveBy) MoveBy.make(time, distance, -distance).autoRelease();
				sprite.setRotation(45);
				break;
			}
			
			// FlyObject pairs the sprite with the boss type and the damage, and reports the
			// sprite's tile for the hit check.
			final FlyObject flyObject = new FlyObject(gameMainLayer, type, power, sprite);
			moveBy.setCallback(new Action.Callback() {
				
				@Override
				public void onUpdate(int arg0, float arg1) {
					// Checked on every update. While on open ground, a living player on the
					// fireball's tile is hit through FlyObject's power, so each update spent
					// sharing the tile hits again.
					if ((gameMainLayer.canMove(flyObject.getSprite().getPositionX(), flyObject.getSprite().getPositionY())) && (!gameMainLayer.isBox(flyObject.getSprite().getPositionX(), flyObject.getSprite().getPositionY()))) {
						if (gameMainLayer.playerVo.soldierStats== PlayerVo.ALIVE) {
							WYDimension playerDimension = gameMainLayer.playerVo.getMapXY();
							WYDimension objectDimension = flyObject.getMapXY();
							if (playerDimension.x==objectDimension.x
									&& playerDimension.y==objectDimension.y) {
								gameMainLayer.playerVo.solderAttackedByBomb(flyObject.getPower());
							}
						}
					} else {
						FadeTo fadeTo = (FadeTo) FadeTo.make(0.5f, 255, 0).autoRelease();
						fadeTo.setCallback(new Action.Callback() {
							
							@Override
							public void onUpdate(int arg0, float arg1) {
							}
							
							@Override
							public void onStop(int arg0) {
								Action action = Action.from(arg0);
								Node node = action.getTarget();
								gameMainLayer.removeChild(node, true);
							}
							
							@Override
							public void onStart(int arg0) {
							}
						});
						// Stopping every action on the fireball ends its movement and flame loop,
						// leaving only the half-second fade, whose callback removes the sprite.
						flyObject.getSprite().stopAllActions();
						flyObject.getSprite().runAction(fadeTo);
					}
				}
				
				@Override
				public void onStop(int actionPointer) {
					// A fireball that covers its full distance is removed from the layer when its
					// move ends.
					Action action = Action.from(actionPointer);
					Node node = action.getTarget();
					gameMainLayer.removeChild(node, true);
				}
				
				@Override
				public void onStart(int actionPointer) {
					
				}
			});
			sprite.runAction(moveBy);
		}
	}
	
	/**
	 * Converts the walker's pixel position into tile coordinates on the background layer;
	 * bossAttackEffect centres its patterns on this tile.
	 */
	public WYDimension getMapXY() {
		return gameMainLayer.backgroundLayer.getTileCoordinateAt(
				zombieSprite.getPositionX(), zombieSprite.getPositionY());
	}
}
