/*
 * Builds and runs one level of a tile-based bomb game. On construction it registers sprite frame
 * sheets, loads the TMX map picked by the level's big and small indices, and creates the player,
 * enemies and ground obstacles from the map's object groups. It then schedules updatePostion to
 * run every tick. Each tick checks whether the player touches an enemy and moves the player. When
 * the enemy list is empty, win records progress and advances the level. Touches either set off a
 * bomb or aim and drop the skill chosen in the control layer, and random drops are collected by
 * tile match in dealGoods. Constance.GAMESTATE is set by startSchedule and stopSchedule and read
 * by the touch handlers and the contact check.
 */
package com.ww.game.layer;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Follow;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.tmx.TMXLayer;
import com.wiyun.engine.tmx.TMXObject;
import com.wiyun.engine.tmx.TMXTileMap;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYDimension;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.R;
import com.ww.norvivan.vo.BombVo;
import com.ww.norvivan.vo.EnemyVo;
import com.ww.norvivan.vo.GroundObstacle;
import com.ww.norvivan.vo.PlayerVo;
import com.ww.norvivan.vo.RandomProps;
import com.ww.norvivan.vo.SkillVo;
import com.ww.game.scence.GameScence;
import com.ww.game.util.AnimateUtil;
import com.ww.game.util.Constance;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Scrollable game layer holding the tile map and every in-level sprite; it also implements the
 * engine's virtual node callbacks, which are left empty here.
 */
public class GameMainLayer extends Layer implements INodeVirtualMethods {
	/**
	 * Window size from the Director, read by initMap for the minimum scale and by moveBy for
	 * scroll limits; it must be set before initViews runs.
	 */
	WYSize size;
	/**
	 * Smallest scale at which the map still covers the window on both axes; for an 800x480 window
	 * and a 1600x640 map it is max(0.5, 0.75) = 0.75.
	 */
	public float m_minScale;
	TargetSelector targetSelector;

	public TMXTileMap tiledMap;
	public TMXLayer backgroundLayer, collidableLayer, stoneLayer;
	/**
	 * Background layer height minus one, used by dealTMXObjectDy to flip object tile rows; with a
	 * 20-row layer it is 19.
	 */
	int objectHeighCount;
	public PlayerVo playerVo;
	public List<BombVo> bombsList;
	public List<EnemyVo> enemyList;
	public List<RandomProps> randomPropsList;
	public AnimateUtil animateUtil;
	public Sprite pauseBgSprite;
	public GameScence gameScence;

	/**
	 * Map size at the current scale, used by moveBy for clamping and by the Follow bounds; initMap
	 * resets it to the unscaled size.
	 */
	public float currentScaledWidth, currentScaledHeight;

	/**
	 * canMoveGid is the collidable-layer gid under the player spawn tile; canMove accepts only
	 * tiles whose gid equals it.
	 */
	public int collidableGid, canMoveGid;
	
	/**
	 * Drop point of the last type 2 skill, set in wyTouchesEnded and reset to null for every other
	 * skill type.
	 */
	public WYPoint skillHolePoint;

	/**
	 * Skill being dragged; it is non-null from the touch that picks it until the touch ends, and a
	 * new skill cannot start while it is set.
	 */
	public SkillVo skillVo;
	
	/**
	 * Row offset, in tiles, applied when a type 3 skill is snapped to a tile.
	 */
	public int TOUCHLENTH=1;

	/**
	 * gameScence and size are assigned before initViews because map loading reads the level
	 * through gameScence and the scale through size.
	 */
	public GameMainLayer(GameScence gameScence) {
		this.gameScence = gameScence;

		size = Director.getInstance().getWindowSize();

		initViews();

		setTouchEnabled(true);

		autoRelease(true);
	}

	/**
	 * The last small level (index 10, since each map array holds 11 entries) always plays boss
	 * music, whatever the big level. Other small levels pick music by big level, and big level 1
	 * also plays an opening effect first. Any big level other than 0 to 2 plays nothing.
	 */
	public void playBGMusic() {
		if (gameScence.mainActivity.levelVo.getSmallLevel() == level1MapRids.length - 1) {
			play_backgroundMusic_boss();
		} else {
			switch (gameScence.mainActivity.levelVo.getBigLevel()) {
			case 0:
				play_backgroundMusic_mizhisenlin();
				break;
			case 1:
				playkaichangyinxiaoEffect();
				play_backgroundMusic_youandilao();
				break;
			case 2:
				play_backgroundMusic_jihanbingyuan();
				break;
			}
		}
	}

	public void play_backgroundMusic_mizhisenlin() {
		AudioManager.playBackgroundMusic(R.raw.mizhisenlin_bg_sound, 3, -1);
	}

	public void play_backgroundMusic_youandilao() {
		AudioManager.playBackgroundMusic(R.raw.youandilao_bg_sound, 3, -1);
	}

	public void play_backgroundMusic_jihanbingyuan() {
		AudioManager.playBackgroundMusic(R.raw.jihanbingyuan_bg_sound, 3, -1);
	}

	public void play_backgroundMusic_boss() {
		AudioManager.playBackgroundMusic(R.raw.sound_boss, 3, -1);
	}
	
	/**
	 * Each of the effect helpers below wraps a single AudioManager.playEffect call on one raw
	 * sound resource.
	 */
	public void playBomb_blowEffect() {
		AudioManager.playEffect(R.raw.bomb_blow);
	}

	public void playBomb_posEffect() {
		AudioManager.playEffect(R.raw.bomb_pos);
	}

	public void playBomber_death_bombEffect() {
		AudioManager.playEffect(R.raw.bomber_death_bomb);
	}

	public void playBomber_death_monsterEffect() {
		AudioManager.playEffect(R.raw.bomber_death_monster);
	}

	public void playDeath_1Effect() {
		AudioManager.playEffect(R.raw.death_1);
	}

	public void playDeath_2Effect() {
		AudioManager.playEffect(R.raw.death_2);
	}

	public void playDeath_3Effect() {
		AudioManager.playEffect(R.raw.death_3);
	}

	public void playLevel_completeEffect() {
		AudioManager.playEffect(R.raw.level_complete);
	}

	public void playMove_stepEffect() {
		AudioManager.playEffect(R.raw.move_step_1);
	}

	public void playkaichangyinxiaoEffect() {
		AudioManager.playEffect(R.raw.kaichangyinxiao);
	}

	
	public void playSound_wudiEffect() {
		AudioManager.playEffect(R.raw.sound_wudi);
	}

	public void playSound_fire1Effect() {
		AudioManager.playEffect(R.raw.sound_fire1);
	}

	public void playSound_fire2Effect() {
		AudioManager.playEffect(R.raw.sound_fire2);
	}

	public void playSound_iceEffect() {
		AudioManager.playEffect(R.raw.sound_ice);
	}

	public void playSound_holeEffect() {
		AudioManager.playEffect(R.raw.sound_hole);
	}

	public void playSound_lightningEffect() {
		AudioManager.playEffect(R.raw.sound_lightning);
	}

	/**
	 * The order matters. initDatas must create the lists before enemies and drops are added. Frame
	 * sheets are registered before the map, player and enemies are built. The refresh calls and
	 * setCenterPostion need the playerVo that initMap creates. The tick starts only when
	 * everything else exists. resetGame runs this same sequence again.
	 */
	private void initViews() {
		initDatas();

		initZwoptexManager();

		animateUtil = new AnimateUtil(this);

		initMap();

		initEnemys();

		initGroundObjects();
		
		playerVo.refreshHP();
		
		playerVo.refreshScore();

		playerVo.refreshCoins();

		setCenterPostion();

		// The engine calls updatePostion by its name and signature string on every scheduled tick,
		// so renaming the method requires updating this string.
		targetSelector = new TargetSelector(this, "updatePostion(float)",
				new Object[] { 0.0f });
		startSchedule();

		playBGMusic();
	}

	/**
	 * Besides stopping the tick, this sets the global state to GAMESTOP, so the touch handlers
	 * ignore input until startSchedule sets GAMEING again.
	 */
	public void stopSchedule() {
		unschedule(targetSelector);
		Constance.GAMESTATE=Constance.GAMESTOP;
	}

	public void startSchedule() {
		schedule(targetSelector);
		Constance.GAMESTATE=Constance.GAMEING;
	}

	/**
	 * Removes every child without cleanup, then rebuilds. initDatas replaces the bomb, enemy and
	 * drop lists, so the new level starts from empty lists.
	 */
	public void resetGame() {
		removeAllChildren(false);
		initViews();
	}

	/**
	 * The tick is stopped before either screen appears. If the life prop's count is nonzero the
	 * revival dialog is offered; otherwise the game-over screen is shown.
	 */
	public void gameover() {
		stopSchedule();
		if (havePropsLife()) {
			showRevivalDialog();
		} else {
			showGameOver();
		}
	}

	private void showGameOver() {
		gameScence.gameControlLayer.showGameOver();
	}

	/**
	 * The stored hard info is a colon-separated flag per difficulty. The current difficulty's slot
	 * is set to 1 and the string is joined again, so "0:1:0" at hard level 2 becomes "0:1:1". With
	 * 11 maps, a small level below 9 unlocks the next one. Small level 9 unlocks the boss (10)
	 * and, when the big level is below 2, the first map of the next big level. The current level
	 * then advances: (0,9) becomes (0,10), (0,10) becomes (1,0), and (2,10) stays where it is.
	 */
	public void dealWinDatas() {
		String[] levelHardNum = gameScence.mainActivity.dataUtil
				.getLevelHardInfo(gameScence.mainActivity.levelVo.getBigLevel(), gameScence.mainActivity.levelVo
						.getSmallLevel()).split(":");
		levelHardNum[gameScence.mainActivity.levelVo.getHardLevel()] = "1";
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < levelHardNum.length; i++) {
			stringBuffer.append(levelHardNum[i]);
			if (i != levelHardNum.length - 1) {
				stringBuffer.append(":");
			}
		}
		gameScence.mainActivity.dataUtil
				.setLevelHardInfo(gameScence.mainActivity.levelVo.getBigLevel(),
						gameScence.mainActivity.levelVo.getSmallLevel(),
						stringBuffer.toString());
		if (gameScence.mainActivity.levelVo.getSmallLevel() < level1MapRids.length - 2) {
			gameScence.mainActivity.dataUtil.setLevelPassedInfo(
					gameScence.mainActivity.levelVo.getBigLevel(),
					gameScence.mainActivity.levelVo.getSmallLevel() + 1);
		} else if (gameScence.mainActivity.levelVo.getSmallLevel() == level1MapRids.length - 2) {
			gameScence.mainActivity.dataUtil.setLevelPassedInfo(
					gameScence.mainActivity.levelVo.getBigLevel(),
					gameScence.mainActivity.levelVo.getSmallLevel() + 1);
			if (gameScence.mainActivity.levelVo.getBigLevel() < 2) {
				gameScence.mainActivity.dataUtil.setLevelPassedInfo(
						gameScence.mainActivity.levelVo.getBigLevel() + 1, 0);
			}
		}
		if (gameScence.mainActivity.levelVo.getSmallLevel() < level1MapRids.length - 1) {
			gameScence.mainActivity.levelVo.setSmallLevel(gameScence.mainActivity.levelVo
					.getSmallLevel() + 1);
		} else {
			if (gameScence.mainActivity.levelVo.getBigLevel() < 2) {
				gameScence.mainActivity.levelVo.setBigLevel(gameScence.mainActivity.levelVo
						.getBigLevel() + 1);
				gameScence.mainActivity.levelVo.setSmallLevel(0);
			}
		}
		gameScence.mainActivity.levelVo.setHardLevel(0);
	}

	/**
	 * The sound plays and the progress is saved before the tick stops. stopSchedule's GAMESTOP
	 * then makes checkTouchEnemy return early rather than calling win a second time.
	 */
	public void win() {
		playLevel_completeEffect();

		dealWinDatas();

		stopSchedule();// 停止schedule

		gameScence.gameControlLayer.showWin();
	}

	/**
	 * The prop at index 2 of the control layer's list acts as the extra life; any count other than
	 * zero allows revival.
	 */
	public boolean havePropsLife() {
		return gameScence.gameControlLayer.propsList.get(2).count == 0 ? false : true;
	}

	/**
	 * Spends one life prop through its own use method, then restarts the tick that gameover
	 * stopped.
	 */
	public void playerRevival() {
		gameScence.gameControlLayer.propsList.get(2).use(this);
		startSchedule();
	}

	/**
	 * A new Random and new empty lists are created on every call, so a reset drops all earlier
	 * bombs, enemies and drops.
	 */
	private void initDatas() {
		random = new Random();
		bombsList = new ArrayList<BombVo>();
		enemyList = new ArrayList<EnemyVo>();
		randomPropsList = new ArrayList<RandomProps>();
	}

	/**
	 * The map resource comes from the array for the big level, indexed by the small level, so the
	 * big level must be 0, 1 or 2 and the small level 0 to 10. Each case passes its own texture
	 * list with the map.
	 */
	private void initMap() {
		switch (gameScence.mainActivity.levelVo.getBigLevel()) {
		case 0:
			tiledMap = TMXTileMap.make(
					this.level1MapRids[gameScence.mainActivity.levelVo.getSmallLevel()],
					new Texture2D[] {
							Texture2D.makePNG(R.drawable.lv2_clmap_base),
							Texture2D.makePNG(R.drawable.lv2_h_wall),
							Texture2D.makePNG(R.drawable.lv2_v_wall),
							Texture2D.makePNG(R.drawable.meta_tiles),
							Texture2D.makePNG(R.drawable.grass),
							Texture2D.makePNG(R.drawable.lv2_stone),
							Texture2D.makePNG(R.drawable.lv2_tree),
							Texture2D.makePNG(R.drawable.lv2_sz1),
							Texture2D.makePNG(R.drawable.lv2_sz2),
							Texture2D.makePNG(R.drawable.riever),
							Texture2D.makePNG(R.drawable.lv2_tex2),
							Texture2D.makePNG(R.drawable.floor1),
							Texture2D.makePNG(R.drawable.floor2),
							Texture2D.makePNG(R.drawable.floor3),
							Texture2D.makePNG(R.drawable.kulo),
							Texture2D.makePNG(R.drawable.nangua),
							Texture2D.makePNG(R.drawable.tile_box),
							Texture2D.makePNG(R.drawable.wl1),
							Texture2D.makePNG(R.drawable.wl2),
							Texture2D.makePNG(R.drawable.wl3),
							Texture2D.makePNG(R.drawable.rightwl),
							Texture2D.makePNG(R.drawable.leftwl) });
			break;
		case 1:
			tiledMap = TMXTileMap.make(
					this.level2MapRids[gameScence.mainActivity.levelVo.getSmallLevel()],
					new Texture2D[] {
							Texture2D.makePNG(R.drawable.tile_ground),
							Texture2D.makePNG(R.drawable.tile_wall_vert_mid),
							Texture2D.makePNG(R.drawable.tile_wall_vert_end),
							Texture2D.makePNG(R.drawable.tile_wall_horiz),
							Texture2D.makePNG(R.drawable.tile_ground_end),
							Texture2D.makePNG(R.drawable.tile_box),
							Texture2D.makePNG(R.drawable.meta_tiles),
							Texture2D.makePNG(R.drawable.ground_obstacle) });
			break;
		case 2:
			tiledMap = TMXTileMap
					.make(this.level3MapRids[gameScence.mainActivity.levelVo.getSmallLevel()],
							new Texture2D[] {
									Texture2D.makePNG(R.drawable.lv3_bcmap_base),
									Texture2D.makePNG(R.drawable.lv3_beike),
									Texture2D.makePNG(R.drawable.lv3_bei),
									Texture2D.makePNG(R.drawable.lv3_dafangzi2),
									Texture2D.makePNG(R.drawable.lv3_house),
									Texture2D.makePNG(R.drawable.lv3_dafangzi),
									Texture2D.makePNG(R.drawable.lv3_ice2),
									Texture2D.makePNG(R.drawable.lv3_xueqiu),
									Texture2D.makePNG(R.drawable.lv3_diaoxiang),
									Texture2D.makePNG(R.drawable.lv3_stone1),
									Texture2D.makePNG(R.drawable.lv3_stone2),
									Texture2D.makePNG(R.drawable.lv3_tree),
									Texture2D.makePNG(R.drawable.lv3_xuedi1),
									Texture2D.makePNG(R.drawable.lv3_xuedi2),
									Texture2D.makePNG(R.drawable.lv3_xueniaoxiang),
									Texture2D.makePNG(R.drawable.lv3_xueren),
									Texture2D.makePNG(R.drawable.lv3_zhuankuai1),
									Texture2D.makePNG(R.drawable.riever),
									Texture2D.makePNG(R.drawable.tile_box),
									Texture2D.makePNG(R.drawable.wl1),
									Texture2D.makePNG(R.drawable.wl2),
									Texture2D.makePNG(R.drawable.wl3),
									Texture2D.makePNG(R.drawable.meta_tiles) });
		}
		// An anchor of (0,0) puts the map's corner at this layer's origin, which the moveBy and
		// Follow bounds take as the map's left and bottom edges.
		tiledMap.setAnchor(0, 0);
		addChild(tiledMap);

		currentScaledWidth = tiledMap.getWidth();
		currentScaledHeight = tiledMap.getHeight();

		Log.d("mapsize", tiledMap.getWidth() + ":" + tiledMap.getHeight());

		backgroundLayer = tiledMap.getTMXLayer("backgroundLayer");
		// Used by dealTMXObjectDy to turn the row from getTileCoordinateAt into the row that
		// getPositionAt expects.
		objectHeighCount = backgroundLayer.getLayerHeight() - 1;

		collidableLayer = tiledMap.getTMXLayer("collidableLayer");

		stoneLayer = tiledMap.getTMXLayer("stoneLayer");

		// The collidable layer is only queried for gids and is never drawn.
		collidableLayer.setVisible(false);

		// Spawn point: the object position becomes a tile coordinate, its row is flipped, and half
		// a tile is added so the player sits at the tile centre; with 32-pixel tiles that adds 16
		// on each axis.
		TMXObject tObject = tiledMap.getObjectGroup("soldierObjects")
				.getObject("soldier_pos");

		WYDimension d = backgroundLayer.getTileCoordinateAt(tObject
				.getPosition().x, tObject.getPosition().y);

		WYPoint pos = backgroundLayer.getPositionAt(d.x,dealTMXObjectDy(d.y));

		// A column of -1 is treated as off the map, and in that case no player is created.
		if (!(d.x == -1)) {
			playerVo = new PlayerVo(this, pos.x
					+ backgroundLayer.getTileWidth() / 2, pos.y
					+ backgroundLayer.getTileHeight() / 2);
		}

		// 获得tile总属性
		collidableGid = collidableLayer.getGidAt(0, 0);
		// The spawn tile's gid becomes the only gid that canMove accepts, so the map's walkable
		// tiles must share the spawn tile's gid.
		canMoveGid = collidableLayer.getGidAt(d.x, dealTMXObjectDy(d.y));

		// 设置map缩放比例
		m_minScale = Math.max(size.width / tiledMap.getWidth(), size.height
				/ tiledMap.getHeight());
		// The layer's content size is set to the unscaled map so moveBy and the Follow bounds
		// start from the full map at scale 1.
		currentScaledWidth = tiledMap.getWidth();
		currentScaledHeight = tiledMap.getHeight();
		setContentSize(currentScaledWidth, currentScaledHeight);
		setAnchor(0, 0);
	}

	/**
	 * The Follow action keeps the soldier sprite in view while limiting scrolling to the rectangle
	 * from (0,0) to the scaled map size. Both sizes are cast to int, which drops any fraction.
	 */
	private void setCenterPostion() {
		Follow fAction = (Follow) Follow.make(playerVo.soldierSprite, 0, 0,
				(int) currentScaledWidth, (int) currentScaledHeight)
				.autoRelease();
		runAction(fAction);
	}

	/**
	 * Clamps a scroll step so the map always covers the window. maxDX = -x stops the left edge
	 * passing 0, and minDX stops the right edge passing the window width. For a window 800 wide,
	 * position -100 and map width 1600, maxDX is 100 and minDX is -700, so a dx of 200 becomes
	 * 100. When the map is narrower than the window, the step is clamped to 0 or less.
	 */
	public void moveBy(float dx, float dy) {
		// set ok range to translation
		float maxDX = -getPositionX();
		float minDX = (size.width - (getPositionX() + currentScaledWidth));
		float x = Math.min(maxDX, Math.max(minDX, dx));

		float maxDY = -getPositionY();
		float minDY = (size.height - (getPositionY() + currentScaledHeight));
		float y = Math.min(maxDY, Math.max(minDY, dy));

		translate(x, y);
	}

	/**
	 * Clamps the scale to between m_minScale and 1, so a minimum of 0.75 turns 0.5 into 0.75 and
	 * 1.3 into 1. The scaled size is recomputed, and moveBy(0,0) then pulls the position back
	 * inside the new limits.
	 */
	public void setScale(float scale) {
		float s = Math.max(scale, m_minScale);
		s = s >= 1 ? 1 : s;
		super.setScale(s);

		currentScaledWidth = tiledMap.getWidth() * s;
		currentScaledHeight = tiledMap.getHeight() * s;
		moveBy(0, 0);
	}

	/**
	 * The shared player, bomb, explosion and boss sheets are registered first, then the sheets for
	 * the current big level. A big level outside 0 to 2 gets only the shared sheets.
	 */
	private void initZwoptexManager() {
		//角色，炸弹
		initPlayerAndBombZwoptexManager();
		
		switch (gameScence.mainActivity.levelVo.getBigLevel()) {
		case 0:
			initBigLevel1ZwoptexManager();
			break;
		case 1:
			initBigLevel2ZwoptexManager();
			break;
		case 2:
			initBigLevel3ZwoptexManager();
			break;
		}
	}

	/**
	 * Each call registers the frames described by a raw resource against its PNG texture, under a
	 * Constance name.
	 */
	private void initPlayerAndBombZwoptexManager() {
		//角色，炸弹，爆炸效果
		Texture2D tex = Texture2D.makePNG(R.drawable.solder);
		ZwoptexManager.addZwoptex(Constance.PLAYER_FRAMES, R.raw.solder, tex);

		tex = Texture2D.makePNG(R.drawable.solder_dead);
		ZwoptexManager.addZwoptex(Constance.PLAYER_BOMB_DEAD_FRAMES,
				R.raw.solder_dead, tex);

		tex = Texture2D.makePNG(R.drawable.soldier_dead_from_zombie);
		ZwoptexManager.addZwoptex(Constance.PLAYER_ZOMBIE_DEAD_FRAMES,
				R.raw.soldier_dead_from_zombie, tex);

		tex = Texture2D.makePNG(R.drawable.bomb);
		ZwoptexManager.addZwoptex(Constance.BOMB_FRAMES, R.raw.bomb, tex);

		tex = Texture2D.makePNG(R.drawable.boom_woodbox);
		ZwoptexManager.addZwoptex(Constance.BOOM_WOODBOX_FRAMES,
				R.raw.boom_woodbox, tex);

		tex = Texture2D.makePNG(R.drawable.boom_center);
		ZwoptexManager.addZwoptex(Constance.BOOM_CENTER_FRAMES,
				R.raw.boom_center, tex);

		tex = Texture2D.makePNG(R.drawable.boom_end_top);
		ZwoptexManager.addZwoptex(Constance.BOOM_END_TOP_FRAMES,
				R.raw.boom_end_top, tex);

		tex = Texture2D.makePNG(R.drawable.boom_end_bottom);
		ZwoptexManager.addZwoptex(Constance.BOOM_END_BOTTOM_FRAMES,
				R.raw.boom_end_bottom, tex);

		tex = Texture2D.makePNG(R.drawable.boom_end_left);
		ZwoptexManager.addZwoptex(Constance.BOOM_END_LEFT_FRAMES,
				R.raw.boom_end_left, tex);

		tex = Texture2D.makePNG(R.drawable.boom_end_right);
		ZwoptexManager.addZwoptex(Constance.BOOM_END_RIGHT_FRAMES,
				R.raw.boom_end_right, tex);

		tex = Texture2D.makePNG(R.drawable.boom_middle_h);
		ZwoptexManager.addZwoptex(Constance.BOOM_MIDDLE_HORIZONTAL_FRAMES,
				R.raw.boom_middle_h, tex);

		tex = Texture2D.makePNG(R.drawable.boom_middle_v);
		ZwoptexManager.addZwoptex(Constance.BOOM_MIDDLE_VERTICAL_FRAMES,
				R.raw.boom_middle_v, tex);
		
		//boss
		tex = Texture2D.makePNG(R.drawable.boss_stand);
		ZwoptexManager.addZwoptex(Constance.BOSS_STAND_FRAMES, R.raw.boss_stand,
				tex);
		
		tex = Texture2D.makePNG(R.drawable.over);
		ZwoptexManager.addZwoptex(Constance.OVERTEX, R.raw.over,
				tex);
	}

	/**
	 * Sheets for big level 0. Names such as the hand, kulou and jiangshi sheets are registered
	 * again in the big level 1 method, but only one of these methods runs per load.
	 */
	private void initBigLevel1ZwoptexManager() {
		//第一大关：障碍物，敌人，boss
		Texture2D tex = Texture2D.makePNG(R.drawable.hand);
		ZwoptexManager.addZwoptex(Constance.OBSTACLE_HAND_FRAMES, R.raw.hand,
				tex);
		tex = Texture2D.makePNG(R.drawable.shishou);
		ZwoptexManager.addZwoptex(Constance.OBSTACLE_SHISHOU_FRAMES,
				R.raw.shishou, tex);
		tex = Texture2D.makePNG(R.drawable.dishu);
		ZwoptexManager.addZwoptex(Constance.ENEMY_DISHU_FRAMES, R.raw.dishu,
				tex);

		tex = Texture2D.makePNG(R.drawable.dishu_dead);
		ZwoptexManager.addZwoptex(Constance.DISHU_DEAD_FRAMES,
				R.raw.dishu_dead, tex);

		tex = Texture2D.makePNG(R.drawable.shujing);
		ZwoptexManager.addZwoptex(Constance.ENEMY_SHUJING_FRAMES,
				R.raw.shujing, tex);
		tex = Texture2D.makePNG(R.drawable.shujing_dead);
		ZwoptexManager.addZwoptex(Constance.SHUJING_DEAD_FRAMES,
				R.raw.shujing_dead, tex);

		tex = Texture2D.makePNG(R.drawable.yezhu);
		ZwoptexManager.addZwoptex(Constance.ENEMY_YEZHU_FRAMES, R.raw.yezhu,
				tex);
		tex = Texture2D.makePNG(R.drawable.yezhu_dead);
		ZwoptexManager.addZwoptex(Constance.YEZHU_DEAD_FRAMES,
				R.raw.yezhu_dead, tex);

		tex = Texture2D.makePNG(R.drawable.kulou);
		ZwoptexManager.addZwoptex(Constance.ENEMY_KULOU_FRAMES, R.raw.kulou,
				tex);
		tex = Texture2D.makePNG(R.drawable.kulou_dead);
		ZwoptexManager.addZwoptex(Constance.KULOU_DEAD_FRAMES,
				R.raw.kulou_dead, tex);

		tex = Texture2D.makePNG(R.drawable.jiangshi);
		ZwoptexManager.addZwoptex(Constance.ENEMY_JIANGSHI_FRAMES,
				R.raw.jiangshi, tex);
		tex = Texture2D.makePNG(R.drawable.jiangshi_dead);
		ZwoptexManager.addZwoptex(Constance.JIANGSHI_DEAD_FRAMES,
				R.raw.jiangshi_dead, tex);

		tex = Texture2D.makePNG(R.drawable.lv1_boss_dead);
		ZwoptexManager.addZwoptex(Constance.LV1_BOSS_DEAD_FRAMES,
				R.raw.lv1_boss_dead, tex);

		tex = Texture2D.makePNG(R.drawable.lv1_boss);
		ZwoptexManager.addZwoptex(Constance.LV1_BOSS_FRAMES, R.raw.lv1_boss,
				tex);

		tex = Texture2D.makePNG(R.drawable.boss_hy);
		ZwoptexManager.addZwoptex(Constance.LV1_BOSS_HUOYAN_FRAMES,
				R.raw.boss_hy, tex);
	}

	/**
	 * Sheets for big level 1, covering the zombies, gas, hand and shiguai obstacles, the hq pair,
	 * the shared enemies and that level's boss.
	 */
	private void initBigLevel2ZwoptexManager() {
		//第二大关：僵尸，障碍物，敌人，boss

		Texture2D tex = Texture2D.makePNG(R.drawable.zombie_blue);
		ZwoptexManager.addZwoptex(Constance.ZOMBIE_BLUE_FRAMES,
				R.raw.zombie_blue, tex);

		tex = Texture2D.makePNG(R.drawable.zombie_green);
		ZwoptexManager.addZwoptex(Constance.ZOMBIE_GREEN_FRAMES,
				R.raw.zombie_green, tex);

		tex = Texture2D.makePNG(R.drawable.zombie1);
		ZwoptexManager.addZwoptex(Constance.ZOMBIE1_FRAMES, R.raw.zombie1, tex);

		tex = Texture2D.makePNG(R.drawable.zombie_dead);
		ZwoptexManager
				.addZwoptex(Constance.ZOMBIE_DEAD_FRAMES, R.raw.zombie_dead,
						tex);

		tex = Texture2D.makePNG(R.drawable.zombie1_dead);
		ZwoptexManager.addZwoptex(Constance.ZOMBIE1_DEAD_FRAMES,
				R.raw.zombie1_dead, tex);

		tex = Texture2D.makePNG(R.drawable.obstacle_gas);
		ZwoptexManager.addZwoptex(Constance.OBSTACLE_GAS_FRAMES,
				R.raw.obstacle_gas, tex);

		tex = Texture2D.makePNG(R.drawable.hand);
		ZwoptexManager.addZwoptex(Constance.OBSTACLE_HAND_FRAMES, R.raw.hand,
				tex);

		tex = Texture2D.makePNG(R.drawable.shiguai_right);
		ZwoptexManager.addZwoptex(Constance.OBSTACLE_SHIGUAI_RIGHT_FRAMES,
				R.raw.shiguai_right, tex);

		tex = Texture2D.makePNG(R.drawable.shiguai_left);
		ZwoptexManager.addZwoptex(Constance.OBSTACLE_SHIGUAI_LEFT_FRAMES,
				R.raw.shiguai_left, tex);

		tex = Texture2D.makePNG(R.drawable.hq_left);
		ZwoptexManager
				.addZwoptex(Constance.HQ_LEFT_FRAMES, R.raw.hq_left, tex);
		
		tex = Texture2D.makePNG(R.drawable.hq_right);
		ZwoptexManager
				.addZwoptex(Constance.HQ_RIGHT_FRAMES, R.raw.hq_right, tex);

		tex = Texture2D.makePNG(R.drawable.kulou);
		ZwoptexManager
				.addZwoptex(Constance.ENEMY_KULOU_FRAMES, R.raw.kulou, tex);
		tex = Texture2D.makePNG(R.drawable.kulou_dead);
		ZwoptexManager.addZwoptex(Constance.KULOU_DEAD_FRAMES,
				R.raw.kulou_dead, tex);

		tex = Texture2D.makePNG(R.drawable.jiangshi);
		ZwoptexManager.addZwoptex(Constance.ENEMY_JIANGSHI_FRAMES,
				R.raw.jiangshi, tex);
		tex = Texture2D.makePNG(R.drawable.jiangshi_dead);
		ZwoptexManager.addZwoptex(Constance.JIANGSHI_DEAD_FRAMES,
				R.raw.jiangshi_dead, tex);
		
		tex = Texture2D.makePNG(R.drawable.lv2_boss_dead);
		ZwoptexManager.addZwoptex(Constance.LV2_BOSS_DEAD_FRAMES,
				R.raw.lv2_boss_dead, tex);

		tex = Texture2D.makePNG(R.drawable.lv2_boss);
		ZwoptexManager.addZwoptex(Constance.LV2_BOSS_FRAMES, R.raw.lv2_boss,
				tex);
	}

	/**
	 * Sheets for big level 2, covering pangxie, each enemy with its dead frames, hq_right and that
	 * level's boss.
	 */
	private void initBigLevel3ZwoptexManager() {
		//第三大关：障碍物，敌人，boss
		Texture2D tex = Texture2D.makePNG(R.drawable.pangxie);
		ZwoptexManager.addZwoptex(Constance.OBSTACLE_PANGXIE_FRAMES,
				R.raw.pangxie, tex);
		
		tex = Texture2D.makePNG(R.drawable.yu);
		ZwoptexManager.addZwoptex(
				Constance.ENEMY_YU_FRAMES, R.raw.yu, tex);
		tex = Texture2D.makePNG(R.drawable.yu_dead);
		ZwoptexManager.addZwoptex(Constance.YU_DEAD_FRAMES,
				R.raw.yu_dead, tex);
		
		tex = Texture2D.makePNG(R.drawable.qe);
		ZwoptexManager.addZwoptex(
				Constance.ENEMY_QE_FRAMES, R.raw.qe, tex);
		tex = Texture2D.makePNG(R.drawable.qe_dead);
		ZwoptexManager.addZwoptex(Constance.QE_DEAD_FRAMES,
				R.raw.qe_dead, tex);
		
		tex = Texture2D.makePNG(R.drawable.hb);
		ZwoptexManager.addZwoptex(
				Constance.ENEMY_HB_FRAMES, R.raw.hb, tex);
		tex = Texture2D.makePNG(R.drawable.hb_dead);
		ZwoptexManager.addZwoptex(Constance.HB_DEAD_FRAMES,
				R.raw.hb_dead, tex);
		
		tex = Texture2D.makePNG(R.drawable.zy);
		ZwoptexManager.addZwoptex(
				Constance.ENEMY_ZY_FRAMES, R.raw.zy, tex);
		tex = Texture2D.makePNG(R.drawable.zy_dead);
		ZwoptexManager.addZwoptex(Constance.ZY_DEAD_FRAMES,
				R.raw.zy_dead, tex);
		
		tex = Texture2D.makePNG(R.drawable.xiong);
		ZwoptexManager.addZwoptex(
				Constance.ENEMY_XIONG_FRAMES, R.raw.xiong, tex);
		tex = Texture2D.makePNG(R.drawable.xiong_dead);
		ZwoptexManager.addZwoptex(Constance.XIONG_DEAD_FRAMES,
				R.raw.xiong_dead, tex);
		
		tex = Texture2D.makePNG(R.drawable.zs);
		ZwoptexManager.addZwoptex(
				Constance.ENEMY_ZS_FRAMES, R.raw.zs, tex);
		tex = Texture2D.makePNG(R.drawable.zs_dead);
		ZwoptexManager.addZwoptex(Constance.ZS_DEAD_FRAMES,
				R.raw.zs_dead, tex);
		
		tex = Texture2D.makePNG(R.drawable.bm);
		ZwoptexManager.addZwoptex(
				Constance.ENEMY_BM_FRAMES, R.raw.bm, tex);
		tex = Texture2D.makePNG(R.drawable.bm_dead);
		ZwoptexManager.addZwoptex(Constance.BM_DEAD_FRAMES,
				R.raw.bm_dead, tex);
		
		tex = Texture2D.makePNG(R.drawable.hq_right);
		ZwoptexManager
				.addZwoptex(Constance.HQ_RIGHT_FRAMES, R.raw.hq_right, tex);

		tex = Texture2D.makePNG(R.drawable.lv3_boss_dead);
		ZwoptexManager.addZwoptex(Constance.LV3_BOSS_DEAD_FRAMES,
				R.raw.lv3_boss_dead, tex);

		tex = Texture2D.makePNG(R.drawable.lv3_boss);
		ZwoptexManager.addZwoptex(Constance.LV3_BOSS_FRAMES, R.raw.lv3_boss,
				tex);
	}

	/**
	 * Every object in the enemyObject group becomes an EnemyVo at the centre of its flipped tile.
	 * Objects whose column is -1 are skipped. The enemyType property is parsed with
	 * Integer.valueOf, so a missing or non-numeric value throws NumberFormatException.
	 */
	private void initEnemys() {
		for (int i = 0; i < tiledMap.getObjectGroup("enemyObject")
				.getObjectCount(); i++) {
			TMXObject tObject = tiledMap.getObjectGroup("enemyObject")
					.getObjectAt(i);

			WYDimension d = backgroundLayer.getTileCoordinateAt(tObject
					.getPosition().x, tObject.getPosition().y);

			WYPoint pos = backgroundLayer.getPositionAt(d.x,
					dealTMXObjectDy(d.y));

			if (!(d.x == -1)) {
				enemyList.add(new EnemyVo(this, Integer.valueOf(tObject
						.getProperty("enemyType")), pos.x
						+ backgroundLayer.getTileWidth() / 2, pos.y
						+ backgroundLayer.getTileHeight() / 2));
			}
		}
	}

	/**
	 * Objects without a type property are skipped. The six known strings map to 0 to 5, and an
	 * unknown string keeps the value left by the previous object, or 0 for the first. Each
	 * obstacle is placed at its tile centre after the row flip and is built with a reference to
	 * this layer.
	 */
	private void initGroundObjects() {
		int type = 0;
		for (int i = 0; i < tiledMap.getObjectGroup("groundObject")
				.getObjectCount(); i++) {
			TMXObject tObject = tiledMap.getObjectGroup("groundObject")
					.getObjectAt(i);
			if (tObject.getProperty("type") != null) {
				if(tObject.getProperty("type").equals("gas")){
					type = 0;
				}else if(tObject.getProperty("type").equals("hand")){
					type = 1;
				}else if(tObject.getProperty("type").equals("pangxie")){
					type = 2;
				}else if(tObject.getProperty("type").equals("shishou")){
					type = 3;
				}else if(tObject.getProperty("type").equals("sg_r")){
					type = 4;
				}else if(tObject.getProperty("type").equals("sg_l")){
					type = 5;
				}
					WYDimension d = backgroundLayer.getTileCoordinateAt(tObject
							.getPosition().x, tObject.getPosition().y);

					WYPoint pos = backgroundLayer.getPositionAt(d.x,
							dealTMXObjectDy(d.y));

					if (!(d.x == -1)) {
						new GroundObstacle(this, pos.x
								+ backgroundLayer.getTileWidth() / 2, pos.y
								+ backgroundLayer.getTileHeight() / 2, type);
					}
				
			}
		}
	}

	/**
	 * Pads to two digits: 7 gives "07" and 12 gives "12"; values of 100 or more are returned
	 * unpadded.
	 */
	public String getFrameIndex(int k) {
		return k > 9 ? String.valueOf(k) : "0" + k;
	}

	/**
	 * Contact with enemies is checked before the player moves in each tick.
	 */
	public void updatePostion(float delta) {
		checkTouchEnemy();
		playerVo.startMove();// player's position update
	}

	/**
	 * Runs only while the player is alive. An empty enemy list ends the level unless the game is
	 * already stopped. Enemies are scanned from the end, and a hit needs both the same map tile
	 * and overlapping bounding boxes. The first such enemy deals its attackPower and the loop
	 * stops, so the player takes at most one hit per tick.
	 */
	private void checkTouchEnemy() {
		if (playerVo.soldierStats == PlayerVo.ALIVE) {
			if (enemyList.size() == 0) {
				if(Constance.GAMESTATE == Constance.GAMESTOP){
					return;
				}
				win();
			}
			for (int i = enemyList.size() - 1; i >= 0; i--) {
				WYDimension pMapWYDimension = playerVo.getMapXY();
				WYDimension eMapWYDimension = enemyList.get(i).getMapXY();
				if (pMapWYDimension.x == eMapWYDimension.x
						&& pMapWYDimension.y == eMapWYDimension.y) {
					if (playerVo.soldierSprite.getBoundingBoxRelativeToParent()
							.isIntersect(
									enemyList.get(i).zombieSprite
											.getBoundingBoxRelativeToParent())) {
						playerVo.solderAttackedByZombie(enemyList.get(i).attackPower);
						break;
					}
				}
			}
		}
	}

	/**
	 * Pixel version: the point is mapped to a collidable tile. That tile must carry the property
	 * move="true" and have exactly the spawn tile's gid.
	 */
	public boolean canMove(float x, float y) {
		WYDimension d = collidableLayer.getTileCoordinateAt(x, y);
		int tileGid = collidableLayer.getGidAt(d.x, d.y);
		return tiledMap.getTileProperties(tileGid, "move") != null
				&& tiledMap.getTileProperties(tileGid, "move").equals("true")
				&& tileGid == canMoveGid;
	}

	/**
	 * Same test as the pixel version, but on a tile coordinate that is already known.
	 */
	public boolean canMove(int x, int y) {
		int tileGid = collidableLayer.getGidAt(x, y);
		return tiledMap.getTileProperties(tileGid, "move") != null
				&& tiledMap.getTileProperties(tileGid, "move").equals("true")
				&& tileGid == canMoveGid;
	}

	/**
	 * True when the stone-layer tile under the pixel point has the property type="box"; a tile
	 * without that property counts as not a box.
	 */
	public boolean isBox(float x, float y) {
		WYDimension d = stoneLayer.getTileCoordinateAt(x, y);
		int tileGid = stoneLayer.getGidAt(d.x, d.y);
		return tiledMap.getTileProperties(tileGid, "type") != null
				&& tiledMap.getTileProperties(tileGid, "type").equals("box") ? true
				: false;
	}
	
	/**
	 * Tile-coordinate version of the box test.
	 */
	public boolean isBox(int x, int y) {
		int tileGid = stoneLayer.getGidAt(x, y);
		return tiledMap.getTileProperties(tileGid, "type") != null
				&& tiledMap.getTileProperties(tileGid, "type").equals("box") ? true
				: false;
	}
	/**
	 * Linear scan for a bomb already sitting on tile (x, y); it stops at the first match.
	 */
	public boolean checkHaveBomb(int x,int y){
		boolean haveBomb = false;
		for(int i=0;i<bombsList.size();i++){
			if(bombsList.get(i).index_x == x&&bombsList.get(i).index_y == y){
				haveBomb = true;
				break;
			}
		}
		return haveBomb;
	}

	/**
	 * Flips a tile row: with objectHeighCount 19, row 4 becomes 15 and row 19 becomes 0.
	 */
	private int dealTMXObjectDy(int y) {
		return objectHeighCount - y;
	}
	
	/**
	 * While stopped, touches are consumed and ignored. Otherwise the first bomb of bombType 1
	 * whose world box contains the touch is set off, at most one per touch. If a skill is selected
	 * and none is active, that skill is taken up and the touch moves to background node space.
	 * Skill index 3 is snapped to a tile centre TOUCHLENTH rows away and is marked placeable only
	 * on a walkable tile that is not a box. Returning true keeps the later move and end events
	 * coming to this layer.
	 */
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		if(Constance.GAMESTATE == Constance.GAMESTOP){
			return true;
		}
		WYPoint loc = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		for (int i = 0; i < bombsList.size(); i++) {
			if (bombsList.get(i).bombType == 1
					&& bombsList.get(i).bombSprite.getBoundingBoxRelativeToWorld()
							.containsPoint(loc)) {
				bombsList.get(i).explored();
				break;
			}
		}
		if (gameScence.gameControlLayer.skillIndex!=-1&&skillVo == null) {
			gameScence.gameControlLayer.hideViews();
			skillVo = gameScence.gameControlLayer.skillList.get(gameScence.gameControlLayer.skillIndex);
			loc = backgroundLayer.convertToNodeSpace(loc.x, loc.y);
			if(gameScence.gameControlLayer.skillIndex == 3){
				WYDimension d = backgroundLayer.getTileCoordinateAt(loc.x, loc.y);
				WYPoint pos = backgroundLayer.getPositionAt(d.x,d.y-TOUCHLENTH);
				pos = WYPoint.make(pos.x+backgroundLayer.getTileWidth()/2,pos.y+backgroundLayer.getTileHeight()/2);
				//通用检测
				if (canMove(pos.x, pos.y)&&!isBox(pos.x, pos.y)) {
					skillVo.isCanBuiled = true;
				} else {
					skillVo.isCanBuiled = false;
				}
				skillVo.setRangeSprite(this, pos);
			}else{
				skillVo.setRangeSprite(this, loc);
			}
			
			gameScence.gameControlLayer.hideSkillKuang();
		}
		return true;
	}

	/**
	 * While a skill is selected, its range sprite follows the finger. A type 3 skill re-snaps to a
	 * tile and re-checks whether it can be placed at each move. Without a selected skill, the
	 * event goes to the base class.
	 */
	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		if(Constance.GAMESTATE == Constance.GAMESTOP){
			return true;
		}
		if (gameScence.gameControlLayer.skillIndex!=-1) {
			WYPoint loc = Director.getInstance().convertToGL(event.getX(),
					event.getY());
			loc = backgroundLayer.convertToNodeSpace(loc.x, loc.y);
			if (gameScence.gameControlLayer.skillList.get(gameScence.gameControlLayer.skillIndex).type == 3) {
				WYDimension d = backgroundLayer
						.getTileCoordinateAt(loc.x, loc.y);
				WYPoint pos = backgroundLayer.getPositionAt(d.x,
						d.y - TOUCHLENTH);
				pos = WYPoint.make(pos.x + backgroundLayer.getTileWidth() / 2,
						pos.y + backgroundLayer.getTileHeight() / 2);
				//通用检测
				if (canMove(pos.x, pos.y)&&!isBox(pos.x, pos.y)) {
					skillVo.isCanBuiled = true;
				} else {
					skillVo.isCanBuiled = false;
				}
				skillVo.setpos(pos);
			} else {
				skillVo.setpos(loc);
			}
			return true;
		}
		return super.wyTouchesMoved(event);
	}

	/**
	 * A type 2 skill records its drop point in skillHolePoint. A type 3 skill is used only if the
	 * last check allowed placement, and every other type is always used at the touch point. In
	 * every case the range sprite is removed, skillVo and skillIndex are cleared, and the control
	 * views come back, so the next touch can pick a new skill.
	 */
	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		if(Constance.GAMESTATE == Constance.GAMESTOP){
			return true;
		}
		if (skillVo != null) {
			WYPoint loc = Director.getInstance().convertToGL(event.getX(),
					event.getY());
			loc = backgroundLayer.convertToNodeSpace(loc.x,
					loc.y);
			if (gameScence.gameControlLayer.skillList.get(gameScence.gameControlLayer.skillIndex).type == 2) {
				skillHolePoint = loc;
			} else {
				skillHolePoint = null;
			}
			if (gameScence.gameControlLayer.skillList.get(gameScence.gameControlLayer.skillIndex).type == 3) {
				if(skillVo.isCanBuiled){
					skillVo.use(this, loc);
				}
			} else {
				skillVo.use(this, loc);
			}
			skillVo.dispear(this);
			skillVo = null;
			gameScence.gameControlLayer.skillIndex=-1;
			gameScence.gameControlLayer.showViews();
		}

		return false;
	}

	/**********************************************************************************************************************************
	 * 随机道具
	 **********************************************************************************************************************************/
	/** 随机种子 */
	public Random random;
	/**
	 * Type tags stored in each RandomProps; dealGoods uses them to choose how a pickup is
	 * credited.
	 */
	private static final int PROPS = 0;
	private static final int SKILL = 1;
	private static final int GOLDMONEY = 2;

	/**
	 * Each branch draws a fresh number. The first gate passes for 71 to 99, which is 29 in 100.
	 * Then a prop drops with 19 in 100, else a skill with 14 in 100, else a coin with 29 in 100.
	 * Overall that is about 5.5% for a prop, 3.3% for a skill and 5.9% for a coin per call.
	 */
	public void addRandomGoods(WYPoint point) {
		if (random.nextInt(100) > 70) {
			if (random.nextInt(100) > 80) {
				addRandomProps(point);
			} else if (random.nextInt(100) > 85) {
				addRandomSkill(point);
			} else if (random.nextInt(100) > 70) {
				addGoldGoods(point);
			}
		}
	}

	/**
	 * The first check fails only when the draw is 0, 1 time in 100. The same random index picks
	 * both the prop's name from propsList and its image through the equipped props list, so the
	 * two lists must line up by index. The sprite shares the soldier's Y anchor, is shown at 0.7
	 * scale, and bobs up DP(6) and back every 0.5 seconds without end.
	 */
	private void addRandomProps(WYPoint point) {
		if (!(random.nextInt(100) > 0)) {
			return;
		}
		if (gameScence.gameControlLayer.propsList.size() > 0) {
			int index = random.nextInt(gameScence.gameControlLayer.propsList
					.size());
			Sprite sprite = Sprite.make(Texture2D
					.makePNG(gameScence.gameControlLayer.propsRids[gameScence.mainActivity.dataUtil
							.getPropsIndex(gameScence.mainActivity.dataUtil.getEquipedProps()[index])]));
			sprite.setPosition(point.x, point.y);
			sprite.setAnchorY(playerVo.soldierSprite.getAnchorY());
			addChild(sprite);
			sprite.autoRelease();
			sprite.setScale(0.7f);
			RandomProps randomProps = new RandomProps(sprite, PROPS,
					gameScence.gameControlLayer.propsList.get(index).name);
			randomPropsList.add(randomProps);

			MoveBy moveBy = (MoveBy) MoveBy
					.make(0.5f, 0, DP(6)).autoRelease();
			MoveBy backMoveBy = (MoveBy) moveBy.reverse().autoRelease();
			Sequence sequence = (Sequence) Sequence.make(moveBy, backMoveBy)
					.autoRelease();
			RepeatForever repeatForever = (RepeatForever) RepeatForever.make(
					sequence).autoRelease();
			sprite.runAction(repeatForever);
		}
	}

	/**
	 * Coin drops use the same bobbing as props but stay at full scale. They are tagged GOLDMONEY
	 * with dataUtil's GOLDMONEY name.
	 */
	private void addGoldGoods(WYPoint point) {
		if (!(random.nextInt(100) > 0)) {
			return;
		}
		Sprite sprite = Sprite.make(Texture2D
				.makePNG(R.drawable.game_coin));
		sprite.setPosition(point.x, point.y);
		sprite.setAnchorY(playerVo.soldierSprite.getAnchorY());
		addChild(sprite);
		sprite.autoRelease();
		RandomProps randomProps = new RandomProps(sprite, GOLDMONEY,
				gameScence.mainActivity.dataUtil.GOLDMONEY);
		randomPropsList.add(randomProps);

		MoveBy moveBy = (MoveBy) MoveBy
				.make(0.5f, 0, DP(6)).autoRelease();
		MoveBy backMoveBy = (MoveBy) moveBy.reverse().autoRelease();
		Sequence sequence = (Sequence) Sequence.make(moveBy, backMoveBy)
				.autoRelease();
		RepeatForever repeatForever = (RepeatForever) RepeatForever.make(
				sequence).autoRelease();
		sprite.runAction(repeatForever);
	}

	/**
	 * Same as prop drops, but the index picks from skillList, and the image comes through the
	 * equipped skills.
	 */
	private void addRandomSkill(WYPoint point) {
		if (!(random.nextInt(100) > 0)) {
			return;
		}
		if (gameScence.gameControlLayer.skillList.size() > 0) {
			int index = random.nextInt(gameScence.gameControlLayer.skillList.size());
			Sprite sprite = Sprite.make(Texture2D
					.makePNG(gameScence.gameControlLayer.skillRids[gameScence.mainActivity.dataUtil
							.getSkillIndex(gameScence.mainActivity.dataUtil.getEquipedSkill()[index])]));
			sprite.setPosition(point.x, point.y);
			sprite.setAnchorY(playerVo.soldierSprite.getAnchorY());
			addChild(sprite);
			sprite.setScale(0.7f);
			sprite.autoRelease();
			RandomProps randomProps = new RandomProps(sprite, SKILL,
					gameScence.gameControlLayer.skillList.get(index).name);
			randomPropsList.add(randomProps);

			MoveBy moveBy = (MoveBy) MoveBy
					.make(0.5f, 0, DP(6)).autoRelease();
			MoveBy backMoveBy = (MoveBy) moveBy.reverse().autoRelease();
			Sequence sequence = (Sequence) Sequence.make(moveBy, backMoveBy)
					.autoRelease();
			RepeatForever repeatForever = (RepeatForever) RepeatForever.make(
					sequence).autoRelease();
			sprite.runAction(repeatForever);
		}
	}

	/**
	 * Compares the point's collidable tile with each drop's tile, scanning from the end so that
	 * remove(i) is safe. Props and skills credit every list entry whose name matches, through
	 * dataUtil.addProps and the on-screen count. Coins pay (big+1) * (nextInt((big+1)*30) + 10),
	 * which is 10 to 39 at big level 0 and 30 to 297 at big level 2. The break means at most one
	 * drop is collected per call.
	 */
	public void dealGoods(WYPoint point) {
		
		WYDimension d = collidableLayer.getTileCoordinateAt(point.x, point.y);
		for (int i = randomPropsList.size() - 1; i >= 0; i--) {
			RandomProps randomProps = randomPropsList.get(i);
			WYDimension rd = collidableLayer.getTileCoordinateAt(
					randomProps.getRandomSprite().getPositionX(), randomProps
							.getRandomSprite().getPositionY());
			if (d.x == rd.x && d.y == rd.y) {
				if (randomProps.getType() == PROPS) {
					for (int j = 0; j < gameScence.gameControlLayer.propsList.size(); j++) {
						if (randomProps.getName().equals(
								gameScence.gameControlLayer.propsList.get(j).name)) {
							gameScence.mainActivity.dataUtil.addProps(
									randomProps.getName(), 1);
							gameScence.gameControlLayer.propsList
									.get(j).count++;
							gameScence.gameControlLayer.propsList
									.get(j).updateCount();
							showAddLabel(1, randomProps.getType(), point);
							playSoundBuy();
						}
					}
				} else if (randomProps.getType() == SKILL) {
					for (int j = 0; j < gameScence.gameControlLayer.skillList.size(); j++) {
						if (randomProps.getName().equals(
								gameScence.gameControlLayer.skillList.get(j).name)) {
							gameScence.mainActivity.dataUtil.addProps(
									randomProps.getName(), 1);
							gameScence.gameControlLayer.skillList
									.get(j).count++;
							gameScence.gameControlLayer.skillList
									.get(j).updateCount();
							showAddLabel(1, randomProps.getType(), point);
							playSoundBuy();
						}
					}
				} else if (randomProps.getType() == GOLDMONEY) {
					int money = (gameScence.mainActivity.levelVo.getBigLevel() + 1)
							* (random
									.nextInt((gameScence.mainActivity.levelVo
											.getBigLevel() + 1) * 30) + 10);

					showAddLabel(money, randomProps.getType(), point);
					gameScence.mainActivity.dataUtil.updateGoldMoney(money);
					playerVo.refreshCoins();
					playSoundGetCoins();
				}
				removeChild(randomProps.getRandomSprite(), true);
				randomPropsList.remove(i);
				break;
			}
		}
	}

	/**
	 * Coins get a yellow label and everything else a white one. The text is R.string.addhp
	 * formatted with num, drawn at z 100 above the map. The label rises DP(50) over one second,
	 * and the action's onStop removes it from this layer.
	 */
	private void showAddLabel(int num, int type, WYPoint point) {
		WYColor3B wColor3B;
		if (type == GOLDMONEY) {
			wColor3B = new WYColor3B(255, 255, 0);
		} else {
			wColor3B = new WYColor3B(255, 255, 255);
		}
		Label label = Label.make(getString(R.string.addhp, num), 20,
				"gametext.ttf", false, 0, 1);
		label.setAnchorX(0.5f);
		label.setPosition(point);
		label.setColor(wColor3B);
		addChild(label, 100);
		label.autoRelease();

		MoveBy moveBy = (MoveBy) MoveBy.make(1f, 0, DP(50))
				.autoRelease();
		label.runAction(moveBy);
		moveBy.setCallback(new Action.Callback() {
			@Override
			public void onUpdate(int actionId, float t) {
			}

			@Override
			public void onStop(int actionId) {
				Action action = Action.from(actionId);
				Node node = action.getTarget();
				removeChild(node, true);
			}

			@Override
			public void onStart(int actionId) {
			}

		});
	}

	public void playSoundBuy() {
		AudioManager.playEffect(R.raw.sound_buy);
	}

	public void playSoundGetCoins() {
		AudioManager.playEffect(R.raw.item_get_coin);
	}

	/**
	 * Converts a density-independent value to pixels through ResolutionIndependent.
	 */
	public float DP(float v) {
		return ResolutionIndependent.resolveDp(v);
	}

	/**
	 * Both buttons carry the dialog in their TargetSelector arguments so their handlers can
	 * dismiss it. The back key acts as button index 1, the cancel button. The UI is paused after
	 * show, and each button handler resumes it.
	 */
	public void showRevivalDialog() {
		Sprite bg = Sprite.make(Texture2D.makePNG(R.drawable.dialog_bg));
		bg.autoRelease();

		Sprite okBtn = Sprite.make(Texture2D.makePNG(R.drawable.fuhuo));
		Label okLabel = Label.make("", 20);
		okLabel.setColor(new WYColor3B(96, 56, 19));
		okBtn.autoRelease();
		okLabel.autoRelease();

		Sprite cancelBtn = Sprite.make(Texture2D.makePNG(R.drawable.quxiao));
		Label cancelLabel = Label.make("", 20);
		cancelLabel.setColor(new WYColor3B(96, 56, 19));
		cancelBtn.autoRelease();
		cancelLabel.autoRelease();

		Dialog dialog = Dialog.make_3();
		dialog.setBackground(bg)
				.setBackgroundPadding(DP(33), DP(83), DP(20), DP(13))
				.addTwoColumnsButton(
						okBtn,
						okLabel,
						new TargetSelector(this, "onOKButton(float,Object)",
								new Object[] { 0.0f, dialog }),
								cancelBtn,
								cancelLabel,
								new TargetSelector(this, "onCancelButton(float,Object)",
										new Object[] { 0.0f, dialog })).setBackKeyEquivalentButtonIndex(1)
				.show(true);

		dialog.autoRelease();
		Director.getInstance().pauseUI();
	}

	/**
	 * The Toast is posted to the Activity's UI thread, since Android shows toasts from that
	 * thread. playerRevival then spends a life prop and restarts the tick.
	 */
	public void onOKButton(float dt, Object d) {
		Director.getInstance().resumeUI();
		final Dialog dialog = (Dialog) d;
		((Activity) Director.getInstance().getContext())
		.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Director.getInstance().getContext(),
						getString(R.string.survive),
						Toast.LENGTH_SHORT).show();
			}
		});
		dialog.dismiss(true);

		playerRevival();
	}

	/**
	 * Resumes the UI, closes the dialog and shows the game-over screen, leaving the life prop
	 * unused.
	 */
	public void onCancelButton(float dt, Object d) {
		Director.getInstance().resumeUI();
		final Dialog dialog = (Dialog) d;
		dialog.dismiss(true);

		showGameOver();
	}

	/**
	 * Both overloads read string resources from the Director's Context; the second formats args
	 * into the string.
	 */
	public String getString(int rid) {
		return Director.getInstance().getContext().getResources().getString(rid);
	}

	public String getString(int rid, Object... args) {
		return Director.getInstance().getContext().getResources().getString(rid, args);
	}

	/********************************************** level ******************************************************************************************/
	public int[] level1MapRids = { R.raw.l1_1, R.raw.l1_2,
			R.raw.l1_3, R.raw.l1_4, R.raw.l1_5,
			R.raw.l1_6, R.raw.l1_7, R.raw.l1_8, R.raw.l1_9, R.raw.l1_10 ,R.raw.l1_boss};

	/**
	 * Each array holds ten regular maps and then the boss map at index 10. level1MapRids.length is
	 * used as the map count for every big level, so all three arrays must keep the same length.
	 */
	public int[] level2MapRids = { R.raw.l2_1, R.raw.l2_2,
			R.raw.l2_3, R.raw.l2_4, R.raw.l2_5,
			R.raw.l2_6, R.raw.l2_7, R.raw.l2_8, R.raw.l2_9, R.raw.l2_10,R.raw.l2_boss };

	public int[] level3MapRids = { R.raw.l3_1, R.raw.l3_2,
			R.raw.l3_3, R.raw.l3_4, R.raw.l3_5,
			R.raw.l3_6, R.raw.l3_7, R.raw.l3_8, R.raw.l3_9, R.raw.l3_10 ,R.raw.l3_boss};

	/**
	 * Empty implementations of the INodeVirtualMethods callbacks; this layer adds no drawing or
	 * enter and exit behaviour of its own.
	 */
	@Override
	public void jDraw() {
	}

	@Override
	public void jOnEnter() {
	}

	@Override
	public void jOnEnterTransitionDidFinish() { 
	}

	@Override
	public void jOnExit() {
	}
}
