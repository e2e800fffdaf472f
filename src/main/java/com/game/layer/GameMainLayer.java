/*
 * Runs one playable level: it builds a tiled map for the current big and small level, registers
 * animation frames, creates the player, enemies and ground obstacles from the map's object groups,
 * and drives a scheduled per-frame loop. The constructor calls initViews, which fills the lists,
 * loads frames and the map, then schedules updatePostion; each tick re-sorts sprite depth, checks
 * victory or enemy contact, and moves the player. Touch handlers detonate control bombs and carry
 * a skill placement from press to release, sharing state through gameControlLayer.skillIndex and
 * the skillVo field. Walkability comes from the hidden collidable layer and box tests from the
 * stone layer. Winning or dying stops the schedule and sets Constance.GAMESTATE, which the loop
 * and every touch handler read; a win also writes progress through dataUtil.
 */
package com.game.layer;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.norvivan.vo.BombVo;
import com.norvivan.vo.EnemyVo;
import com.norvivan.vo.GroundObstacle;
import com.norvivan.vo.PlayerVo;
import com.norvivan.vo.RandomProps;
import com.norvivan.vo.SkillVo;
import com.game.scence.GameScence;
import com.game.util.AnimateUtil;
import com.game.util.Constance;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 关卡Layer
 * 
 */
public class GameMainLayer extends Layer implements INodeVirtualMethods {
	/**
	 * Row offset used when a control-bomb skill is previewed or placed: the tapped tile's row
	 * index minus this value picks the tile that is shown. With 1, a tap on tile (4,7) previews at
	 * tile (4,6).
	 */
	public int TOUCHLENTH = 1;
	// 地图
	public TMXTileMap tiledMap;
	// 主角类
	public PlayerVo playerVo;
	// 敌人的集合
	public List<EnemyVo> enemyList;
	// 炸弹的集合
	public List<BombVo> bombsList;

	// 动画工具类
	public AnimateUtil animateUtil;
	/**
	 * Pickups lying on the map. Each entry's type is 0 for a prop, 1 for a skill or 2 for gold,
	 * and dealGoods removes an entry when the player reaches its tile.
	 */
	public List<RandomProps> randomPropsList;
	/**
	 * Shared source for drop chances in addRandomGoods and for gold amounts in dealGoods;
	 * initDatas replaces it on every rebuild.
	 */
	public Random random;
	// 技能类
	public SkillVo skillVo;
	// 放置洞的点
	public WYPoint skillHolePoint;

	// 第一关地图列表
	public int[] level1MapRids = new int[] { R.raw.l1_1, R.raw.l1_2, R.raw.l1_3,
			R.raw.l1_4, R.raw.l1_5, R.raw.l1_6, R.raw.l1_7, R.raw.l1_8,
			R.raw.l1_9, R.raw.l1_10, R.raw.l1_boss };

	// 第二关地图列表
	public int[] level2MapRids = new int[] { R.raw.l3_1, R.raw.l3_2, R.raw.l3_3,
			R.raw.l3_4, R.raw.l3_5, R.raw.l3_6, R.raw.l3_7, R.raw.l3_8,
			R.raw.l3_9, R.raw.l3_10, R.raw.l3_boss };

	// 第三关地图列表
	public int[] level3MapRids = new int[] { R.raw.l2_1, R.raw.l2_2, R.raw.l2_3,
			R.raw.l2_4, R.raw.l2_5, R.raw.l2_6, R.raw.l2_7, R.raw.l2_8,
			R.raw.l2_9, R.raw.l2_10, R.raw.l2_boss };

	/** 地图层 */
	public TMXLayer backgroundLayer;
	/** 地图可移动区域层 */
	public TMXLayer collidableLayer;
	/** 地图怪石层 */
	public TMXLayer stoneLayer;
	/** 游戏场景 */
	public GameScence gameScence;
	/** 可以通过的区域 */
	public int canMoveGid;
	/** 不可以通过的区域 */
	public int collidableGid;
	
	
	
	/** 屏幕大小 */
    WYSize size;
    
    /** 地图放大后的大小*/
    public float currentScaledWidth;
    /**
     * Besides bounding the camera, the scaled height is the base for sprite depth in
     * changePostions.
     */
    public float currentScaledHeight;
    /**
     * Smallest allowed zoom, so the scaled map still covers the screen on both axes. Example: a
     * 800x480 screen and a 1600x1200 map give max(0.5, 0.4) = 0.5.
     */
    public float m_minScale;
    
    /**
     * 关卡背景层主构造方法
     * @param gameScence 游戏场景
     */
	public GameMainLayer(GameScence gameScence) {
		// Must be stored before initViews runs, because initMap, initZwoptexManager and
		// playBGMusic all read the level through gameScence.mainActivity.levelVo.
		this.gameScence = gameScence;
		//获取屏幕的大小
		size=Director.getInstance().getWindowSize();
		// 添加关卡层的初始化界面的方法
		initViews();
		// 设置可以点击
		setTouchEnabled(true);
		// Routes the engine's node callbacks (jOnEnter, jOnExit, jDraw) to this object; jOnExit
		// depends on this to release the player, enemies and bombs.
		setJavaVirtualMethods(this);
		// Leaves this layer's lifetime to the engine's release mechanism instead of a manual
		// release call.
		autoRelease(true);
	}
	
	/**
	 * 播放背景音乐的方法
	 */
	public void playBGMusic(){
		
		// The last small level (index 10, since each map list has 11 entries) is the boss map, so
		// it gets boss music whatever the big level is. All three map arrays must keep that same
		// length, because only level1MapRids is checked here.
		if (gameScence.mainActivity.levelVo.getSmallLevel()==level1MapRids.length-1) {
			play_backgroundMusic_boss();
		} else{
			// Normal maps pick their track by big level 0, 1 or 2.
			switch (gameScence.mainActivity.levelVo.getBigLevel()) {
			case 0:
				play_backgroundMusic_mizhisenlin();
				break;
			case 1:
				play_backgroundMusic_jihanbingyuan();
				break;
			case 2:
				// Only big level 2 plays an opening effect before its looping background track
				// starts.
				playkaichangyinxiaoEffect();
				play_backgroundMusic_youandilao();
				break;

			// Any other big level leaves the current music unchanged.
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Each background helper starts one raw audio resource through the engine's AudioManager;
	 * playBGMusic picks which one.
	 */
	public void play_backgroundMusic_mizhisenlin(){
    	AudioManager.playBackgroundMusic(R.raw.mizhisenlin_bg_sound, 3, -1);
    }
	public void play_backgroundMusic_youandilao(){
    	AudioManager.playBackgroundMusic(R.raw.youandilao_bg_sound, 3, -1);
    }
	public void play_backgroundMusic_jihanbingyuan(){
    	AudioManager.playBackgroundMusic(R.raw.jihanbingyuan_bg_sound, 3, -1);
    }
	/**
	 * Used for every big level's boss map, chosen in playBGMusic.
	 */
	public void play_backgroundMusic_boss(){
    	AudioManager.playBackgroundMusic(R.raw.sound_boss, 3, -1);
    }
    
	/**
	 * The effect helpers below each play one raw resource per call. Only some of them are
	 * preloaded by initSounds: the bomb and bomber-death effects are not in that list.
	 */
	public void playBomb_blowEffect(){		
		AudioManager.playEffect(R.raw.bomb_blow);
	}
	public void playBomb_posEffect(){		
		AudioManager.playEffect(R.raw.bomb_pos);
	}
	public void playBomber_death_bombEffect(){		
		AudioManager.playEffect(R.raw.bomber_death_bomb);
	}
	public void playBomber_death_monsterEffect(){		
		AudioManager.playEffect(R.raw.bomber_death_monster);
	}
	public void playDeath_1Effect(){		
		AudioManager.playEffect(R.raw.death_1);
	}
	public void playDeath_2Effect(){		
		AudioManager.playEffect(R.raw.death_2);
	}
	public void playDeath_3Effect(){		
		AudioManager.playEffect(R.raw.death_3);
	}
	public void playLevel_completeEffect(){		
		AudioManager.playEffect(R.raw.level_complete);
	}
	public void playMove_stepEffect(){		
		AudioManager.playEffect(R.raw.move_step_1);
	}
	/**
	 * Played only for big level 2, just before its background music.
	 */
	public void playkaichangyinxiaoEffect(){		
		AudioManager.playEffect(R.raw.kaichangyinxiao);

	}
	public void playSound_wudiEffect(){		
		AudioManager.playEffect(R.raw.sound_wudi);
	}
	public void playSound_fire1Effect(){		
		AudioManager.playEffect(R.raw.sound_fire1);
	}
	public void playSound_fire2Effect(){		
		AudioManager.playEffect(R.raw.sound_fire2);
	}
	public void playSound_iceEffect(){		
		AudioManager.playEffect(R.raw.sound_ice);
	}
	public void playSound_holeEffect(){		
		AudioManager.playEffect(R.raw.sound_hole);
	}
	public void playSound_lightningEffect(){		
		AudioManager.playEffect(R.raw.sound_lightning);
	}
	
	/**
	 * 游戏场景层的初始化方法，成员对象或值的初始化
	 */
	private void initViews() {
		// Order matters: lists must exist before initMap and initEnemys add to them, frames are
		// registered before any actor is created, and initMap creates playerVo, which the refresh
		// calls, setCenterPostion and the timer loop then use.
		initSounds();
		// 初始化所有游戏管理类的成员
		initDatas();
		// 初始化所有游戏管理类资源成员
		initZwoptexManager();
		// 初始化动画工具类
		animateUtil = new AnimateUtil(this);
		// 初始化地图层
		initMap();
		// 初始化敌人
		initEnemys();
		// 初始化掩体
		initGroundObjects();
		
		// 刷新主角生命值
		playerVo.refreshHP();
		// Pushes the player's current HP, score and coin values into the on-screen display at
		// level start and after resetGame.
		playerVo.refreshScore();
		playerVo.refreshCoins();
		// 设置地图的居中
		setCenterPostion();
		// 定时器
		targetSelector = new TargetSelector(this, "updatePostion(float)",
				new Object[] { 0.0f });
		// 开启定时器
		startSchedule();
		// 播放背景音乐
		playBGMusic();

	}

	/**
	 * 初始化音频文件方法
	 */
	public void initSounds(){
		// Preloading runs on a separate thread, so initViews returns without waiting for it and
		// the level can start while the effects are still loading.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				AudioManager.preloadEffect(R.raw.move_step_1, 1); // preload music		
				AudioManager.preloadEffect(R.raw.death_1, 3); // preload music	
				AudioManager.preloadEffect(R.raw.death_2, 3); // preload music	
				AudioManager.preloadEffect(R.raw.death_3, 3); // preload music	
				AudioManager.preloadEffect(R.raw.level_complete, 3); // preload music
				
				AudioManager.preloadEffect(R.raw.kaichangyinxiao, 3); // preload music
				AudioManager.preloadEffect(R.raw.sound_wudi, 3); // preload music
				AudioManager.preloadEffect(R.raw.sound_lightning, 3); // preload music
				AudioManager.preloadEffect(R.raw.sound_ice, 3); // preload music

				AudioManager.preloadEffect(R.raw.sound_fire1, 3); // preload music
				AudioManager.preloadEffect(R.raw.sound_fire2, 3); // preload music
				AudioManager.preloadEffect(R.raw.sound_hole, 3); // preload music
			}
		}).start();
	}

	
	// 停掉定时器
	public void stopSchedule() {
		// Besides unscheduling the loop, this sets the global state to GAMESTOP, which makes all
		// three touch handlers ignore input and stops checkTouchEnemy from calling win again.
		unschedule(targetSelector);
		Constance.GAMESTATE=Constance.GAMESTOP;
	}

	// 开始定时器
	public void startSchedule() {
		// Reschedules the same targetSelector instance, so stopSchedule can later unschedule it,
		// and marks the game as running.
		schedule(targetSelector);
		Constance.GAMESTATE=Constance.GAMEING;
	}
	
	/**
	 * Rebuilds the level in place: children are removed, then initViews creates fresh lists, map,
	 * actors, a new timer selector, restarts the schedule and replays the music.
	 */
	public void resetGame(){
		removeAllChildren(false);
		initViews();
	}
	
	/**
	 * 关卡头停掉定时器，显示游戏结束的显示方法
	 */
	public void gameover(){
		// The loop is stopped first, so nothing moves or collides while the revival dialog or the
		// game-over screen is up.
		stopSchedule();
		//判断是否有复活道具
		if (havePropsLife()) {
			showRevivalDialog();
		} else {
			showGameOver();
		}
	}
	
	/**
	 * Hands the game-over display to the scene's control layer.
	 */
	private void showGameOver() {
		gameScence.gameControlLayer.showGameOver();
	}
	
	//完成关卡时处理本关的数据的信息
	public void dealWinDatas(){
		//处理关卡难度信息
		String[] levelHardNum=gameScence.mainActivity.dataUtil.getLevelHardInfo(gameScence.mainActivity.levelVo.getBigLevel(), gameScence.mainActivity.levelVo.getSmallLevel()).split(":");
		// Difficulty completion is stored as colon-separated flags, one per hard level. Example:
		// stored "0:0:0" with hardLevel 1 becomes "0:1:0" after this line and the rejoin below.
		levelHardNum[gameScence.mainActivity.levelVo.getHardLevel()]="1";
		StringBuffer stringBuffer=new StringBuffer();
		// Rejoins the flags with ':' between entries but not after the last one, keeping the same
		// format that split read.
		for (int i = 0; i < levelHardNum.length; i++) {
			stringBuffer.append(levelHardNum[i]);
			if (i!=levelHardNum.length-1) {
				stringBuffer.append(":");
			}
		}
		gameScence.mainActivity.dataUtil.setLevelHardInfo(gameScence.mainActivity.levelVo.getBigLevel(), gameScence.mainActivity.levelVo.getSmallLevel(), stringBuffer.toString());
		//处理关卡信息
		if (gameScence.mainActivity.levelVo.getSmallLevel()<level1MapRids.length-2) {
			gameScence.mainActivity.dataUtil.setLevelPassedInfo(gameScence.mainActivity.levelVo.getBigLevel(),gameScence.mainActivity.levelVo.getSmallLevel()+1); 
		} else {
			if (gameScence.mainActivity.levelVo.getSmallLevel()==level1MapRids.length-2) {
				gameScence.mainActivity.dataUtil.setLevelPassedInfo(gameScence.mainActivity.levelVo.getBigLevel(),gameScence.mainActivity.levelVo.getSmallLevel()+1); 
				if (gameScence.mainActivity.levelVo.getBigLevel()<2) {
					gameScence.mainActivity.dataUtil.setLevelPassedInfo(gameScence.mainActivity.levelVo.getBigLevel()+1,0); 
				}
			}
		}
		//处理记录信息
		if (gameScence.mainActivity.levelVo.getSmallLevel()<level1MapRids.length-1) {
			gameScence.mainActivity.levelVo.setSmallLevel(gameScence.mainActivity.levelVo.getSmallLevel()+1);
		}else {
			if (gameScence.mainActivity.levelVo.getBigLevel()<2) {
				gameScence.mainActivity.levelVo.setBigLevel(gameScence.mainActivity.levelVo.getBigLevel()+1);
				gameScence.mainActivity.levelVo.setSmallLevel(0);
			}
		}
		// Every next level starts at hard level 0, whatever difficulty was just cleared.
		gameScence.mainActivity.levelVo.setHardLevel(0);
	}
	
	// 胜利
	public void win() {
		// 播放赢的音效和显示胜利UI
		playLevel_completeEffect();
		//处理胜利的数据的信息
		dealWinDatas();
		// 停掉定时器
		stopSchedule();
		// Win UI lives on the control layer, like the game-over screen.
		gameScence.gameControlLayer.showWin();
	}

	
	/**
	 * Finds the first prop whose type is PROPS_LEFE. Returns true only when such a prop exists and
	 * its count is not zero; an empty props list gives false.
	 */
	public boolean havePropsLife() {
		int lifePropsIndex=-1;
		for (int i = 0; i < gameScence.gameControlLayer.propsList.size(); i++) {
			if (gameScence.gameControlLayer.propsList.get(i).type==Constance.PROPS_LEFE) {
				lifePropsIndex=i;
				break;
			}
		}
		return lifePropsIndex!=-1?gameScence.gameControlLayer.propsList.get(lifePropsIndex).count!=0:false;
	}
	
	/**
	 * Repeats the PROPS_LEFE lookup and expects a match, which holds on the path through gameover,
	 * since the revival dialog is only shown when havePropsLife returned true.
	 */
	public void playerRevival(){
		int lifePropsIndex=-1;
		for (int i = 0; i < gameScence.gameControlLayer.propsList.size(); i++) {
			if (gameScence.gameControlLayer.propsList.get(i).type==Constance.PROPS_LEFE) {
				lifePropsIndex=i;
				break;
			}
		}
		// The prop's use method receives this layer and carries out the revival itself; the loop
		// is restarted right after.
		gameScence.gameControlLayer.propsList.get(lifePropsIndex).use(this);
		startSchedule();
	}
	

	/**
	 * 关卡头初始化游戏管理类所有成员数据的方法
	 */
	private void initDatas() {
		// Every call makes fresh lists, so resetGame drops the old enemies, bombs and pickups
		// along with their references.
		random = new Random();
		bombsList = new ArrayList<BombVo>();
		enemyList = new ArrayList<EnemyVo>();
		randomPropsList = new ArrayList<RandomProps>();
	}

	/**
	 * 关卡背景层初始化地图层的方法
	 */
	private void initMap() {
		// The big level picks both the map list and the tileset textures; the small level indexes
		// into that list, so it must be within 0 to 10. Big level 1 reads level2MapRids and big
		// level 2 reads level3MapRids.
		switch (gameScence.mainActivity.levelVo.getBigLevel()) {
		case 0:
			tiledMap = TMXTileMap.make(
					level1MapRids[gameScence.mainActivity.levelVo
							.getSmallLevel()], new Texture2D[] {
							(Texture2D) Texture2D.makePNG(
									R.drawable.lv2_clmap_base).autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.lv2_h_wall)
									.autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.lv2_v_wall)
									.autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.meta_tiles)
									.autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.grass)
									.autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.lv2_stone).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.lv2_tree).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.lv2_sz1).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.lv2_sz2).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.riever).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.lv2_tex2).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.floor1).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.floor2).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.floor3).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.kulo).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.nangua).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.tile_box).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.wl1).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.wl2).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.wl3).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.rightwl).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.leftwl).autoRelease() });
			// Big level 0's textures are passed as one array to TMXTileMap.make together with the
			// chosen map resource.
			break;
		case 1:
			tiledMap = TMXTileMap.make(
					level2MapRids[gameScence.mainActivity.levelVo
							.getSmallLevel()], new Texture2D[] {
							(Texture2D) Texture2D.makePNG(
									R.drawable.lv3_bcmap_base).autoRelease() ,
							(Texture2D) Texture2D
									.makePNG(R.drawable.lv3_beike).autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.lv3_bei)
									.autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.lv3_dafangzi2).autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.lv3_house).autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.lv3_dafangzi).autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.lv3_ice2).autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.lv3_xueqiu).autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.lv3_diaoxiang).autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.lv3_stone1).autoRelease(),

							(Texture2D) Texture2D.makePNG(R.drawable.lv3_stone2).autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.lv3_tree).autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.lv3_xuedi1).autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.lv3_xuedi2).autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.lv3_xueniaoxiang).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.lv3_xueren).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.lv3_zhuankuai1).autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.riever)
									.autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.tile_box).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.wl1).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.wl2).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.wl3).autoRelease(),
							(Texture2D) Texture2D.
									makePNG(R.drawable.meta_tiles).autoRelease()
									});

			// Big level 1's tilesets are passed the same way.
			break;
		case 2:
			tiledMap = TMXTileMap.make(
					level3MapRids[gameScence.mainActivity.levelVo
							.getSmallLevel()], new Texture2D[] {
							(Texture2D) Texture2D.makePNG(
									R.drawable.tile_ground).autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.tile_wall_vert_mid)
									.autoRelease(),
							(Texture2D) Texture2D
									.makePNG(R.drawable.tile_wall_vert_end)
									.autoRelease(),
							(Texture2D) Texture2D.makePNG(
									R.drawable.tile_wall_horiz).autoRelease(),
							(Texture2D) Texture2D.makePNG(
									R.drawable.tile_ground_end).autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.tile_box)
									.autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.meta_tiles)
									.autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.ground_obstacle).autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.jm1).autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.jm2).autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.jm3).autoRelease(),
							(Texture2D) Texture2D.makePNG(R.drawable.jm4).autoRelease() });

			// Big level 2 uses the smallest tileset list of the three.
			break;

		default:
			break;
		}
		// With the anchor at the bottom-left corner, the map's pixel coordinates match this
		// layer's coordinates, which the tile lookups and actor positions rely on.
		tiledMap.setAnchor(0, 0);
		tiledMap.autoRelease();
		addChild(tiledMap);
		// Starts the scaled size at the unscaled map size; setScale later recomputes it.
		currentScaledWidth=tiledMap.getWidth();
		currentScaledHeight=tiledMap.getHeight();
		
		Log.d("mapsize", tiledMap.getWidth()+":"+tiledMap.getHeight());
		// 获取地图中的图层。从上至下获取，但 图层本身并没有上下顺序的概念
		backgroundLayer = (TMXLayer) tiledMap.getTMXLayer("backgroundLayer")
				.autoRelease(true);
		// Highest row index of the map, kept for dealTMXObjectDy. Example: a map 15 tiles high
		// gives 14.
		objectHeighCount = backgroundLayer.getLayerHeight() - 1;
		collidableLayer = (TMXLayer) tiledMap.getTMXLayer("collidableLayer")
				.autoRelease(true);
		// Holds the box tiles that isBox inspects.
		stoneLayer=(TMXLayer) tiledMap.getTMXLayer("stoneLayer").autoRelease(true);
		
		// The collidable layer is never drawn; it is only read for gid lookups in canMove and for
		// canMoveGid.
		collidableLayer.setVisible(false);
		// 获取我方士兵的初始化信息
		TMXObject tObject = (TMXObject) tiledMap.getObjectGroup("soldierObjects").getObject("soldier_pos").autoRelease();
		
		// Turns the spawn object's pixel position into a tile coordinate. The row is mirrored
		// through dealTMXObjectDy before asking for that tile's position, then half a tile is
		// added so the player starts at the tile's centre.
		WYDimension d = backgroundLayer.getTileCoordinateAt(tObject.getPosition().x, tObject.getPosition().y);
		WYPoint pos = backgroundLayer.getPositionAt(d.x, dealTMXObjectDy(d.y));
		// A column of -1 means the spawn point lies outside the map, and no PlayerVo is created.
		if (d.x != -1) {
			//主角场景的显示
			playerVo = new PlayerVo(this, pos.x + backgroundLayer.getTileWidth() / 2, pos.y + backgroundLayer.getTileHeight() / 2);
		}
		// 获取可以通过的位置
		collidableGid = collidableLayer.getGidAt(0, 0);
		// The gid under the spawn tile becomes the one walkable gid: canMove accepts a tile only
		// if it carries this exact gid as well as a "move" property of "true".
		canMoveGid = collidableLayer.getGidAt(d.x, dealTMXObjectDy(d.y));
	
		// 设置适配屏幕大小
		m_minScale = Math.max(size.width/tiledMap.getWidth(), size.height/tiledMap.getHeight());
		// Scale is 1 at this point, so the scaled size equals the map size again and the layer's
		// content size is set to match.
		currentScaledWidth=tiledMap.getWidth();
		currentScaledHeight=tiledMap.getHeight();

		setContentSize(currentScaledWidth, currentScaledHeight);
		// Same bottom-left anchor as the map, so layer and map share an origin when the layer is
		// moved or scaled.
		setAnchor(0, 0);
	}
	
	/**
	 * 设置地图始终居于中心
	 */
	private void setCenterPostion(){
		// The layer follows the soldier sprite and is bounded by the rectangle (0, 0, scaled
		// width, scaled height), so the view keeps the player in sight without scrolling past the
		// map's edges.
		Follow fAction = (Follow) Follow.make(playerVo.soldierSprite,0, 0, (int)currentScaledWidth,(int) currentScaledHeight).autoRelease();
		runAction(fAction);
	}
	
	/**
	 * Clamps a drag so the map always covers the screen. maxDX keeps the left edge at or left of
	 * 0, and minDX keeps the right edge at or right of the screen width. Example: screen 800, x =
	 * -100, width 1600 gives maxDX 100 and minDX -700, so dx 300 becomes 100.
	 */
	public void moveBy(float  dx, float dy){
		
		float maxDX=-getPositionX();
		float minDX=size.width - (getPositionX() + currentScaledWidth);
		dx = Math.min(maxDX, Math.max(minDX, dx));
		
		float maxDY=-getPositionY();
		float minDY=size.height - (getPositionY() + currentScaledHeight);
		// Same clamp vertically. If the map is shorter than the screen, minDY is larger than maxDY
		// and min() returns maxDY.
		dy = Math.min(maxDY, Math.max(minDY, dy));
		
		// translate shifts the layer by the clamped offsets only.
		translate(dx, dy);
	}
	
	/**
	 * Zoom is clamped to the range from m_minScale to 1. Example: with m_minScale 0.5, s = 0.3
	 * becomes 0.5 and s = 1.4 becomes 1. When m_minScale is above 1, the result is still 1.
	 */
	@Override
	public void setScale(float s) {
		s=Math.max(s, m_minScale);
		if (s>=1) {
			s=1;
		}
		super.setScale(s);
	    // The scaled size has to be updated before moveBy(0, 0), which uses it to pull the layer
	    // back inside the screen bounds after the zoom change.
	    currentScaledWidth = tiledMap.getWidth() * s;
	    currentScaledHeight = tiledMap.getHeight() * s;
	    moveBy(0, 0); 
	}

	/**
	 * 初始化游戏管理类所有资源的
	 */
	private void initZwoptexManager() {
		//初始化所有通用资源，如人物、炸弹
		initPlayerAndBombZwoptexManager();
		//初始化不同大关的敌人、掩体等资源
		switch (gameScence.mainActivity.levelVo.getBigLevel()) {
		// Picks the enemy and obstacle frame set by the same getBigLevel value that initMap uses,
		// so the registered frames match the map being loaded. Big level 0 maps to
		// initBigLevel1ZwoptexManager and so on.
		case 0:
			initBigLevel1ZwoptexManager();
			break;
		case 1:
			initBigLevel2ZwoptexManager();

			break;
		case 2:
			initBigLevel3ZwoptexManager();
			break;

		default:
			break;
		}
	}

	// 初始化主角和炸弹的资源
	private void initPlayerAndBombZwoptexManager() {
		// 玩家行走的帧动画的初始化
		Texture2D solderTex = (Texture2D) Texture2D.makePNG(R.drawable.solder).autoRelease();
		// Each registration pairs a frame-description raw resource with its PNG texture under a
		// Constance key; this method registers the player, bomb and explosion sets for every big
		// level.
		ZwoptexManager.addZwoptex(Constance.PLAYER_FRAMES, R.raw.solder,solderTex);
		// 玩家炸弹死动画的初始化
		Texture2D solderDeadTex = (Texture2D) Texture2D.makePNG(R.drawable.solder_dead).autoRelease();
		ZwoptexManager.addZwoptex(Constance.PLAYER_BOMB_DEAD_FRAMES,R.raw.solder_dead, solderDeadTex);
		// 玩家普通死动画的初始化
		Texture2D soldierDeadFromZombieTex = (Texture2D) Texture2D.makePNG(R.drawable.soldier_dead_from_zombie).autoRelease();
		ZwoptexManager.addZwoptex(Constance.PLAYER_ZOMBIE_DEAD_FRAMES,R.raw.soldier_dead_from_zombie, soldierDeadFromZombieTex);
		// 炸弹的初始化
		Texture2D bombTex = (Texture2D) Texture2D.makePNG(R.drawable.bomb).autoRelease();
		// Bomb and explosion frames are split into centre, four end pieces and horizontal and
		// vertical middle pieces, each under its own key.
		ZwoptexManager.addZwoptex(Constance.BOMB_FRAMES, R.raw.bomb, bombTex);
		// 木箱爆炸动画的初始化
		Texture2D boomWoodboxTex = (Texture2D) Texture2D.makePNG(R.drawable.boom_woodbox).autoRelease();
		ZwoptexManager.addZwoptex(Constance.BOOM_WOODBOX_FRAMES,R.raw.boom_woodbox, boomWoodboxTex);
		// 爆炸中间炸弹的初始化
		Texture2D boomCenterTex = (Texture2D) Texture2D.makePNG(R.drawable.boom_center).autoRelease();
		ZwoptexManager.addZwoptex(Constance.BOOM_CENTER_FRAMES,R.raw.boom_center, boomCenterTex);
		// 爆炸向上的火焰初始化
		Texture2D boomEndTopTex = (Texture2D) Texture2D.makePNG(R.drawable.boom_end_top).autoRelease();
		ZwoptexManager.addZwoptex(Constance.BOOM_END_TOP_FRAMES,R.raw.boom_end_top, boomEndTopTex);
		// 爆炸向下的火焰初始化
		Texture2D boomEndBottomTex = (Texture2D) Texture2D.makePNG(R.drawable.boom_end_bottom).autoRelease();
		ZwoptexManager.addZwoptex(Constance.BOOM_END_BOTTOM_FRAMES,R.raw.boom_end_bottom, boomEndBottomTex);
		// 爆炸向左的火焰初始化
		Texture2D boomEndLeftTex = (Texture2D) Texture2D.makePNG(R.drawable.boom_end_left).autoRelease();
		ZwoptexManager.addZwoptex(Constance.BOOM_END_LEFT_FRAMES,R.raw.boom_end_left, boomEndLeftTex);
		// 爆炸向右的火焰初始化
		Texture2D boomEndRightTex = (Texture2D) Texture2D.makePNG(R.drawable.boom_end_right).autoRelease();
		ZwoptexManager.addZwoptex(Constance.BOOM_END_RIGHT_FRAMES,R.raw.boom_end_right, boomEndRightTex);
		// 爆炸向中间横向火焰初始化
		Texture2D boomMiddleHTex = (Texture2D) Texture2D.makePNG(R.drawable.boom_middle_h).autoRelease();
		ZwoptexManager.addZwoptex(Constance.BOOM_MIDDLE_HORIZONTAL_FRAMES,R.raw.boom_middle_h, boomMiddleHTex);
		// 爆炸向中间纵向火焰初始化
		Texture2D boomMiddleVTex = (Texture2D) Texture2D.makePNG(R.drawable.boom_middle_v).autoRelease();
		ZwoptexManager.addZwoptex(Constance.BOOM_MIDDLE_VERTICAL_FRAMES,R.raw.boom_middle_v, boomMiddleVTex);
		
		// Boss standing frames and the OVERTEX set are registered here for every big level, not in
		// the per-level methods.
		Texture2D bossStandTex = (Texture2D) Texture2D.makePNG(R.drawable.boss_stand).autoRelease();
		ZwoptexManager.addZwoptex(Constance.BOSS_STAND_FRAMES,R.raw.boss_stand, bossStandTex);
		
		Texture2D overTex = (Texture2D) Texture2D.makePNG(R.drawable.over).autoRelease();
		ZwoptexManager.addZwoptex(Constance.OVERTEX,R.raw.over, overTex);
		
	}



	/**
	 * Big level 0 set: two obstacle kinds, five enemies each with a live and a dead frame set, the
	 * level boss and its dead frames, and the boss_hy set under LV1_BOSS_HUOYAN_FRAMES.
	 */
	private void initBigLevel1ZwoptexManager() {
		Texture2D handTex = (Texture2D) Texture2D.makePNG(R.drawable.hand)
				.autoRelease();
		// A ground obstacle needs its frames registered for its big level: the "hand" obstacle is
		// registered here and in initBigLevel3ZwoptexManager, but not for big level 1.
		ZwoptexManager.addZwoptex(Constance.OBSTACLE_HAND_FRAMES, R.raw.hand,
				handTex);

		Texture2D shishouTex = (Texture2D) Texture2D.makePNG(R.drawable.shishou)
				.autoRelease();
		ZwoptexManager.addZwoptex(Constance.OBSTACLE_SHISHOU_FRAMES,
				R.raw.shishou, shishouTex);

		Texture2D dishuTex = (Texture2D) Texture2D.makePNG(R.drawable.dishu)
				.autoRelease();
		ZwoptexManager.addZwoptex(Constance.ENEMY_DISHU_FRAMES, R.raw.dishu,
				dishuTex);

		Texture2D dishuDeadTex = (Texture2D) Texture2D.makePNG(
				R.drawable.dishu_dead).autoRelease();
		ZwoptexManager.addZwoptex(Constance.DISHU_DEAD_FRAMES,
				R.raw.dishu_dead, dishuDeadTex);

		Texture2D shujingTex = (Texture2D) Texture2D.makePNG(R.drawable.shujing)
				.autoRelease();
		ZwoptexManager.addZwoptex(Constance.ENEMY_SHUJING_FRAMES,
				R.raw.shujing, shujingTex);

		Texture2D shujingDeadTex = (Texture2D) Texture2D.makePNG(
				R.drawable.shujing_dead).autoRelease();
		ZwoptexManager.addZwoptex(Constance.SHUJING_DEAD_FRAMES,
				R.raw.shujing_dead, shujingDeadTex);

		Texture2D yezhuTex = (Texture2D) Texture2D.makePNG(R.drawable.yezhu)
				.autoRelease();
		ZwoptexManager.addZwoptex(Constance.ENEMY_YEZHU_FRAMES, R.raw.yezhu,
				yezhuTex);

		Texture2D yezhuDeadTex = (Texture2D) Texture2D.makePNG(
				R.drawable.yezhu_dead).autoRelease();
		ZwoptexManager.addZwoptex(Constance.YEZHU_DEAD_FRAMES,
				R.raw.yezhu_dead, yezhuDeadTex);

		Texture2D kulouTex = (Texture2D) Texture2D.makePNG(R.drawable.kulou)
				.autoRelease();
		ZwoptexManager.addZwoptex(Constance.ENEMY_KULOU_FRAMES, R.raw.kulou,
				kulouTex);

		Texture2D kulouDeadTex = (Texture2D) Texture2D.makePNG(
				R.drawable.kulou_dead).autoRelease();
		ZwoptexManager.addZwoptex(Constance.KULOU_DEAD_FRAMES,
				R.raw.kulou_dead, kulouDeadTex);

		Texture2D jiangshiTex = (Texture2D) Texture2D.makePNG(
				R.drawable.jiangshi).autoRelease();
		ZwoptexManager.addZwoptex(Constance.ENEMY_JIANGSHI_FRAMES,
				R.raw.jiangshi, jiangshiTex);

		Texture2D jiangshiDeadTex = (Texture2D) Texture2D.makePNG(
				R.drawable.jiangshi_dead).autoRelease();
		ZwoptexManager.addZwoptex(Constance.JIANGSHI_DEAD_FRAMES,
				R.raw.jiangshi_dead, jiangshiDeadTex);

		Texture2D lv1BossDeadTex = (Texture2D) Texture2D.makePNG(
				R.drawable.lv1_boss_dead).autoRelease();
		ZwoptexManager.addZwoptex(Constance.LV1_BOSS_DEAD_FRAMES,
				R.raw.lv1_boss_dead, lv1BossDeadTex);

		Texture2D lv1BossTex = (Texture2D) Texture2D.makePNG(R.drawable.lv1_boss)
				.autoRelease();
		ZwoptexManager.addZwoptex(Constance.LV1_BOSS_FRAMES,
				R.raw.lv1_boss, lv1BossTex);
		
		Texture2D bossHyTex = (Texture2D) Texture2D.makePNG(R.drawable.boss_hy)
				.autoRelease();
		ZwoptexManager.addZwoptex(Constance.LV1_BOSS_HUOYAN_FRAMES,
				R.raw.boss_hy, bossHyTex);

	}

	/**
	 * Big level 1 set: one obstacle kind, seven enemies with live and dead frames, the HQ_RIGHT
	 * set, and the boss registered under the LV3 keys.
	 */
	private void initBigLevel2ZwoptexManager() {

		Texture2D pangxieTex = (Texture2D) Texture2D.makePNG(R.drawable.pangxie).autoRelease();
		ZwoptexManager.addZwoptex(Constance.OBSTACLE_PANGXIE_FRAMES,R.raw.pangxie, pangxieTex);
		
		Texture2D yuTex = (Texture2D) Texture2D.makePNG(R.drawable.yu).autoRelease();
		ZwoptexManager.addZwoptex(Constance.ENEMY_YU_FRAMES,R.raw.yu, yuTex);
		
		Texture2D yuDeadTex = (Texture2D) Texture2D.makePNG(R.drawable.yu_dead).autoRelease();
		ZwoptexManager.addZwoptex(Constance.YU_DEAD_FRAMES,R.raw.yu_dead, yuDeadTex);
		
		Texture2D qeTex = (Texture2D) Texture2D.makePNG(R.drawable.qe).autoRelease();
		ZwoptexManager.addZwoptex(Constance.ENEMY_QE_FRAMES,R.raw.qe, qeTex);
		
		Texture2D qeDeadTex = (Texture2D) Texture2D.makePNG(R.drawable.qe_dead).autoRelease();
		ZwoptexManager.addZwoptex(Constance.QE_DEAD_FRAMES,R.raw.qe_dead, qeDeadTex);
		
		Texture2D hbTex = (Texture2D) Texture2D.makePNG(R.drawable.hb).autoRelease();
		ZwoptexManager.addZwoptex(Constance.ENEMY_HB_FRAMES,R.raw.hb, hbTex);
		
		Texture2D hbDeadTex = (Texture2D) Texture2D.makePNG(R.drawable.hb_dead).autoRelease();
		ZwoptexManager.addZwoptex(Constance.HB_DEAD_FRAMES,R.raw.hb_dead, hbDeadTex);
		
		Texture2D zyTex = (Texture2D) Texture2D.makePNG(R.drawable.zy).autoRelease();
		ZwoptexManager.addZwoptex(Constance.ENEMY_ZY_FRAMES,R.raw.zy, zyTex);
		
		Texture2D zyDeadTex = (Texture2D) Texture2D.makePNG(R.drawable.zy_dead).autoRelease();
		ZwoptexManager.addZwoptex(Constance.ZY_DEAD_FRAMES,R.raw.zy_dead, zyDeadTex);
		
		Texture2D xiongTex = (Texture2D) Texture2D.makePNG(R.drawable.xiong).autoRelease();
		ZwoptexManager.addZwoptex(Constance.ENEMY_XIONG_FRAMES,R.raw.xiong, xiongTex);
		
		Texture2D xiongDeadTex = (Texture2D) Texture2D.makePNG(R.drawable.xiong_dead).autoRelease();
		ZwoptexManager.addZwoptex(Constance.XIONG_DEAD_FRAMES,R.raw.xiong_dead, xiongDeadTex);
		
		Texture2D zsTex = (Texture2D) Texture2D.makePNG(R.drawable.zs).autoRelease();
		ZwoptexManager.addZwoptex(Constance.ENEMY_ZS_FRAMES,R.raw.zs, zsTex);
		
		Texture2D zsDeadTex = (Texture2D) Texture2D.makePNG(R.drawable.zs_dead).autoRelease();
		ZwoptexManager.addZwoptex(Constance.ZS_DEAD_FRAMES,R.raw.zs_dead, zsDeadTex);
		
		Texture2D bmTex = (Texture2D) Texture2D.makePNG(R.drawable.bm).autoRelease();
		ZwoptexManager.addZwoptex(Constance.ENEMY_BM_FRAMES,R.raw.bm, bmTex);
		
		Texture2D bmDeadTex = (Texture2D) Texture2D.makePNG(R.drawable.bm_dead).autoRelease();
		ZwoptexManager.addZwoptex(Constance.BM_DEAD_FRAMES,R.raw.bm_dead, bmDeadTex);

		Texture2D hqRightTex = (Texture2D) Texture2D.makePNG(
				R.drawable.hq_right).autoRelease();
		ZwoptexManager.addZwoptex(Constance.HQ_RIGHT_FRAMES, R.raw.hq_right,
				hqRightTex);

		Texture2D lv3BossDeadTex = (Texture2D) Texture2D.makePNG(
				R.drawable.lv3_boss_dead).autoRelease();
		ZwoptexManager.addZwoptex(Constance.LV3_BOSS_DEAD_FRAMES,
				R.raw.lv3_boss_dead, lv3BossDeadTex);

		Texture2D lv3BossTex = (Texture2D) Texture2D.makePNG(R.drawable.lv3_boss).autoRelease();
		ZwoptexManager.addZwoptex(Constance.LV3_BOSS_FRAMES,R.raw.lv3_boss, lv3BossTex);

		
	}

	/**
	 * Big level 2 set: zombie variants, gas, hand and both directional obstacles, both HQ
	 * directions, kulou and jiangshi reused from big level 0, the boss under the LV2 keys, and
	 * boss_hy again under the LV1 key.
	 */
	private void initBigLevel3ZwoptexManager() {
		Texture2D zombieBlueTex = (Texture2D) Texture2D.makePNG(
				R.drawable.zombie_blue).autoRelease();
		ZwoptexManager.addZwoptex(Constance.ZOMBIE_BLUE_FRAMES,
				R.raw.zombie_blue, zombieBlueTex);

		Texture2D zombieGreenTex = (Texture2D) Texture2D.makePNG(
				R.drawable.zombie_green).autoRelease();
		ZwoptexManager.addZwoptex(Constance.ZOMBIE_GREEN_FRAMES,
				R.raw.zombie_green, zombieGreenTex);

		Texture2D zombie1Tex = (Texture2D) Texture2D.makePNG(R.drawable.zombie1)
				.autoRelease();
		ZwoptexManager.addZwoptex(Constance.ZOMBIE1_FRAMES, R.raw.zombie1,
				zombie1Tex);

		Texture2D zombieDeadTex = (Texture2D) Texture2D.makePNG(
				R.drawable.zombie_dead).autoRelease();
		ZwoptexManager.addZwoptex(Constance.ZOMBIE_DEAD_FRAMES,
				R.raw.zombie_dead, zombieDeadTex);

		Texture2D zombie1DeadTex = (Texture2D) Texture2D.makePNG(
				R.drawable.zombie1_dead).autoRelease();
		ZwoptexManager.addZwoptex(Constance.ZOMBIE1_DEAD_FRAMES,
				R.raw.zombie1_dead, zombie1DeadTex);

		Texture2D obstacleGasTex = (Texture2D) Texture2D.makePNG(
				R.drawable.obstacle_gas).autoRelease();
		ZwoptexManager.addZwoptex(Constance.OBSTACLE_GAS_FRAMES,
				R.raw.obstacle_gas, obstacleGasTex);

		Texture2D handTex = (Texture2D) Texture2D.makePNG(R.drawable.hand)
				.autoRelease();
		ZwoptexManager.addZwoptex(Constance.OBSTACLE_HAND_FRAMES, R.raw.hand,
				handTex);

		Texture2D shiguaiRightTex = (Texture2D) Texture2D.makePNG(
				R.drawable.shiguai_right).autoRelease();
		ZwoptexManager.addZwoptex(Constance.OBSTACLE_SHIGUAI_RIGHT_FRAMES,
				R.raw.shiguai_right, shiguaiRightTex);

		Texture2D shiguaiLeftTex = (Texture2D) Texture2D.makePNG(
				R.drawable.shiguai_left).autoRelease();
		ZwoptexManager.addZwoptex(Constance.OBSTACLE_SHIGUAI_LEFT_FRAMES,
				R.raw.shiguai_left, shiguaiLeftTex);

		Texture2D hqLeftTex = (Texture2D) Texture2D.makePNG(R.drawable.hq_left).autoRelease();
		ZwoptexManager.addZwoptex(Constance.HQ_LEFT_FRAMES,R.raw.hq_left, hqLeftTex);

		Texture2D hqRightTex = (Texture2D) Texture2D.makePNG(R.drawable.hq_right).autoRelease();
		ZwoptexManager.addZwoptex(Constance.HQ_RIGHT_FRAMES, R.raw.hq_right, hqRightTex);
		
		Texture2D kulouTex = (Texture2D) Texture2D.makePNG(
				R.drawable.kulou).autoRelease();
		ZwoptexManager.addZwoptex(Constance.ENEMY_KULOU_FRAMES, R.raw.kulou,
				kulouTex);

		Texture2D kulouDeadTex = (Texture2D) Texture2D.makePNG(
				R.drawable.kulou_dead).autoRelease();
		ZwoptexManager.addZwoptex(Constance.KULOU_DEAD_FRAMES,
				R.raw.kulou_dead, kulouDeadTex);
		
		Texture2D jiangshiTex = (Texture2D) Texture2D.makePNG(
				R.drawable.jiangshi).autoRelease();
		ZwoptexManager.addZwoptex(Constance.ENEMY_JIANGSHI_FRAMES,
				R.raw.jiangshi, jiangshiTex);

		Texture2D jiangshiDeadTex = (Texture2D) Texture2D.makePNG(
				R.drawable.jiangshi_dead).autoRelease();
		ZwoptexManager.addZwoptex(Constance.JIANGSHI_DEAD_FRAMES,
				R.raw.jiangshi_dead, jiangshiDeadTex);

		Texture2D lv2BossDeadTex = (Texture2D) Texture2D.makePNG(
				R.drawable.lv2_boss_dead).autoRelease();
		ZwoptexManager.addZwoptex(Constance.LV2_BOSS_DEAD_FRAMES,
				R.raw.lv2_boss_dead, lv2BossDeadTex);

		Texture2D lv2BossTex = (Texture2D) Texture2D.makePNG(R.drawable.lv2_boss).autoRelease();
		ZwoptexManager.addZwoptex(Constance.LV2_BOSS_FRAMES,R.raw.lv2_boss, lv2BossTex);
		
		Texture2D bossHyTex = (Texture2D) Texture2D.makePNG(R.drawable.boss_hy)
				.autoRelease();
		ZwoptexManager.addZwoptex(Constance.LV1_BOSS_HUOYAN_FRAMES,
				R.raw.boss_hy, bossHyTex);
		
	}

	/**
	 * 初始化敌人的方法
	 */
	private void initEnemys() {
		// 获取敌人的初始化信息
		for (int i = 0; i < tiledMap.getObjectGroup("enemyObject")
				.getObjectCount(); i++) {
			// Reads each object of the "enemyObject" group; every object becomes one EnemyVo
			// centred on its tile, using the same row mirroring as the player spawn.
			TMXObject tObject = (TMXObject) tiledMap
					.getObjectGroup("enemyObject").getObjectAt(i).autoRelease();
			WYDimension d = backgroundLayer.getTileCoordinateAt(tObject.getPosition().x, tObject.getPosition().y);
			WYPoint pos = backgroundLayer.getPositionAt(d.x, dealTMXObjectDy(d.y));
			// Objects whose position falls outside the map (column -1) are skipped.
			if (d.x != -1) {
				// The enemyType property is parsed with Integer.valueOf, so it must be a decimal
				// integer; anything else throws NumberFormatException and stops level
				// construction.
				enemyList.add(new EnemyVo(this, Integer.valueOf(tObject.getProperty("enemyType")), pos.x + backgroundLayer.getTileWidth() / 2, pos.y + backgroundLayer.getTileHeight() / 2));
			}
		}
	}

	/**
	 * Builds obstacles from the "groundObject" group. Objects with no "type" property are skipped
	 * entirely.
	 */
	private void initGroundObjects() {
		// 未识别的类型沿用上一个掩体的类型
		int type=0;
		for (int i = 0; i < tiledMap.getObjectGroup("groundObject")
				.getObjectCount(); i++) {
			TMXObject tObject = (TMXObject) tiledMap.getObjectGroup("groundObject").getObjectAt(i).autoRelease();
			
			// An unrecognised type string keeps the previous object's type, starting from 0.
			// Example: objects typed "hand" then "xyz" both become OBSTACLE_HAND_TYPE.
			if (tObject.getProperty("type")!=null) {
				if (tObject.getProperty("type").equals("gas")) {
					type=Constance.OBSTACLE_GAS_TYPE;
				}else if (tObject.getProperty("type").equals("hand")) {
					type=Constance.OBSTACLE_HAND_TYPE;
				}else if (tObject.getProperty("type").equals("pangxie")) {
					type=Constance.OBSTACLE_PANGXIE_TYPE;
				}else if (tObject.getProperty("type").equals("shishou")) {
					type=Constance.OBSTACLE_SHISHOU_TYPE;
				}else if (tObject.getProperty("type").equals("sg_r")) {
					type=Constance.OBSTACLE_SHIGUAI_RIGHT_TYPE;
				}else if (tObject.getProperty("type").equals("sg_l")) {
					type=Constance.OBSTACLE_SHIGUAI_LEFT_TYPE;
				}
				
				WYDimension d = backgroundLayer.getTileCoordinateAt(tObject.getPosition().x, tObject.getPosition().y);
				WYPoint pos = backgroundLayer.getPositionAt(d.x, dealTMXObjectDy(d.y));
				if (d.x != -1) {
					// The new GroundObstacle is not stored here; its constructor receives this
					// layer along with the tile centre and type.
					new GroundObstacle(this, pos.x + backgroundLayer.getTileWidth() / 2,
							pos.y + backgroundLayer.getTileHeight() / 2,type);
				}
			}
		}
	}

	/**
	 * Pads a frame number to two digits: 7 gives "07" and 12 gives "12". Numbers of 9 or less,
	 * including negatives, get a "0" prefix, so -3 gives "0-3".
	 */
	public String getFrameIndex(int k) {
		return k > 9 ? String.valueOf(k) : "0" + k;
	}


	// 主循环
	public void updatePostion(float dt) {
		// 改变层级
		changePostions();
		// 检查是否碰触到敌人
		checkTouchEnemy();
		// 主角开始移动
		playerVo.startMove();
	}

	// 改变优先级
	private void changePostions() {
		// Depth is scaled height minus y, so sprites lower on the map draw in front. Example:
		// height 960 and y 200 give z 760. The player's value is raised to 1 when it would be 0 or
		// less; enemy values are used as computed.
		reorderChild(playerVo.soldierSprite,(int) (currentScaledHeight - playerVo.soldierSprite.getPositionY()) <= 0 ? 1: (int) (currentScaledHeight - playerVo.soldierSprite.getPositionY()));
		// Walks enemies from the end of the list, one reorder per enemy each tick.
		for (int i = enemyList.size() - 1; i >= 0; i--) {
			reorderChild(enemyList.get(i).zombieSprite,(int) (currentScaledHeight - enemyList.get(i).zombieSprite.getPositionY()));
		}
	}

	// 检查游戏是否胜利，以及是否碰触到敌人
	private void checkTouchEnemy() {
		// 是否碰触到敌人
		if (playerVo.soldierStats == PlayerVo.ALIVE) {
			// 是否胜利
			if (enemyList.size() == 0) {
				// An empty enemy list wins only once: win sets GAMESTOP through stopSchedule, so
				// later ticks return here. Contact and victory are checked only while the player
				// is ALIVE.
				if (Constance.GAMESTATE==Constance.GAMESTOP) {
					return;
				}
				win();
			}

			for (int i = enemyList.size() - 1; i >= 0; i--) {
				// Cheap test first, same tile, then bounding-box overlap in parent coordinates.
				// The first enemy that passes both applies its attackPower and ends the check, so
				// at most one enemy hits the player per tick.
				WYDimension playerDimension = playerVo.getMapXY();
				WYDimension enemyDimension = enemyList.get(i).getMapXY();

				// 判断是否在同一个图格子中
				if (playerDimension.x == enemyDimension.x
						&& playerDimension.y == enemyDimension.y) {
					if (playerVo.soldierSprite
							.getBoundingBoxRelativeToParent()
							.isIntersect(
									enemyList.get(i).zombieSprite
											.getBoundingBoxRelativeToParent())) {
						// 主角受到攻击
						playerVo.solderAttackedByZombie(enemyList.get(i).attackPower);
						return;
					}
				}
			}

		}
	}

	/**
	 * 是否可以行走的到位置，以像素为单位的x和y
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean canMove(float x, float y) {
		// Pixel version: converts to a tile of the collidable layer, then needs both a "move"
		// property equal to "true" and the gid captured as canMoveGid. A tile without that
		// property gives false.
		WYDimension dimension = collidableLayer.getTileCoordinateAt(x, y);
		int gid = collidableLayer.getGidAt(dimension.x, dimension.y);
		if (tiledMap.getTileProperties(gid, "move") == null) {
			return false;
		}
		if (tiledMap.getTileProperties(gid, "move").equals("true")&& gid == canMoveGid) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 是否可以行走的到位置，以格子为单位的x和y
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean canMove(int x, int y) {
		// Tile-coordinate version with the same two conditions as the pixel version; the caller
		// must pass coordinates already in the collidable layer's tile space.
		int gid = collidableLayer.getGidAt(x, y);
		if (tiledMap.getTileProperties(gid, "move") == null) {
			return false;
		}
		if (tiledMap.getTileProperties(gid, "move").equals("true") && gid == canMoveGid) {// 表示可以行走
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 是否有箱子的位置，以像素为单位的x和y
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean isBox(float x, float y) {// 是否是箱子的位置，以像素为单位的x和y
		// A position holds a box when its stone-layer tile has a "type" property equal to "box";
		// tiles without that property, including empty ones, give false.
		WYDimension d = stoneLayer.getTileCoordinateAt(x, y);
		int gid = stoneLayer.getGidAt(d.x, d.y);
		if (tiledMap.getTileProperties(gid, "type") == null) {
			return false;
		}
		if (tiledMap.getTileProperties(gid, "type").equals("box")) {
			// 是否有箱子
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断是否有箱子的位置，以格子为单位的x和y
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean isBox(int x, int y) {
		// Tile-coordinate version of the box test, reading the stone layer directly.
		int gid = stoneLayer.getGidAt(x, y);
		if (tiledMap.getTileProperties(gid, "type") == null) {
			return false;
		}
		if (tiledMap.getTileProperties(gid, "type").equals("box")) {
			// 是否有箱子
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 判断一个格子里面是否放上了炸弹
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean checkHaveBomb(int x, int y) {
		// Linear scan over placed bombs; true on the first bomb whose tile index matches, false
		// for an empty list.
		boolean haveBomb = false;
		for (int i = 0; i < bombsList.size(); i++) {
			if (bombsList.get(i).index_x == x && bombsList.get(i).index_y == y) {
				haveBomb = true;
				break;
			}
		}
		return haveBomb;
	}

	/**
	 * Set in initMap as the background layer's height minus one; dealTMXObjectDy depends on that
	 * assignment having run.
	 */
	int objectHeighCount;

	/**
	 * Mirrors a row index across the map height. Example: with 15 rows (value 14), row 3 becomes
	 * 11 and row 11 maps back to 3.
	 */
	private int dealTMXObjectDy(int y) {
		return objectHeighCount - y;
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// Touches are ignored while the game is stopped. The screen point is turned into GL
		// coordinates, matching the world-space bounding boxes of bomb sprites.
		if (Constance.GAMESTATE!=Constance.GAMESTOP) {
			// 检测是否点中了含有逻辑的物品
			WYPoint loc = Director.getInstance().convertToGL(event.getX(),event.getY());
			// 遍历贮存所有带逻辑的物品的集合
			for (int i = 0; i < bombsList.size(); i++) {
				// 如果是自己布下的炸弹，并且点击到了炸弹
				if (bombsList.get(i).bombType == Constance.CONTROL_BOMB&& bombsList.get(i).bombSprite.getBoundingBoxRelativeToWorld().containsPoint(loc)) {
					// Only a CONTROL_BOMB under the finger detonates, and the break limits one
					// detonation per touch even when sprites overlap.
					bombsList.get(i).explored();
					break;
				}
			}
			// 检查是否有放置技能
			if (gameScence.gameControlLayer.skillIndex != -1&& skillVo==null) {// 表示有技能放置了，可以开始用技能了
				gameScence.gameControlLayer.hideViews();
				skillVo=gameScence.gameControlLayer.skillList.get(gameScence.gameControlLayer.skillIndex);
					
					// Converted to background-layer space so tile lookups and the preview sprite
					// use map coordinates.
					loc = backgroundLayer.convertToNodeSpace(loc.x, loc.y);
					// 再处理一把,如果是炸弹箱子的话，那么就要更加设计来计算点击的位置了
					if (skillVo.type == Constance.SKILL_CONTROL_BOMB) {
						// 1.首先获取在没有动之前的Sprite的位置
						WYDimension d = backgroundLayer.getTileCoordinateAt(loc.x,loc.y);
						// The preview snaps to the centre of the tile TOUCHLENTH rows over from
						// the tapped tile. Example: with 32-pixel tiles and a tap in tile (4,7),
						// the tile (4,6) position plus 16 on each axis is used, and isCanBuiled
						// records whether that spot is walkable and box-free.
						WYPoint pos = backgroundLayer.getPositionAt(d.x,d.y-TOUCHLENTH);
						pos = WYPoint.make(pos.x+ backgroundLayer.getTileWidth() / 2, pos.y + backgroundLayer.getTileHeight()/ 2);
						if (canMove(pos.x, pos.y)&&!isBox(pos.x, pos.y)) {
							skillVo.isCanBuiled=true;
						} else {
							skillVo.isCanBuiled=false;
						}
						// setRangeSprite adds the preview to this layer at the snapped point;
						// other skill types are previewed at the raw touch point.
						skillVo.setRangeSprite(this, pos);
					} else {
						skillVo.setRangeSprite(this, loc);
					}
					// Hides the skill selection frame on the control layer once placement has
					// started.
					gameScence.gameControlLayer.hideSkillKuang();
			}
		}
		// Returning true claims the touch sequence, so later move and end events for it reach this
		// layer.
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		// Dragging does nothing while the game is stopped.
		if (Constance.GAMESTATE==Constance.GAMESTOP) {
			return true;
		}
		// 如果该技能是炸弹箱子或者是加速箱子的时候就要判断是否直接放在了身体上面了
		if (gameScence.gameControlLayer.skillIndex != -1) {
			// 获取点击位置
			WYPoint loc = Director.getInstance().convertToGL(event.getX(),
					event.getY());
			// Same map-space conversion as on touch down; the preview follows the finger while a
			// skill index is set.
			loc = backgroundLayer.convertToNodeSpace(loc.x, loc.y);
			// 再处理一把,如果是炸弹箱子的话，那么就要更加设计来计算点击的位置了
			if (gameScence.gameControlLayer.skillList.get(gameScence.gameControlLayer.skillIndex).type == Constance.SKILL_CONTROL_BOMB) {
				// 1.首先获取在没有动之前的Sprite的位置
				WYDimension d = backgroundLayer.getTileCoordinateAt(loc.x,
						loc.y);
				// 2.计算出这个格子实际的上面一个格子的值
				WYPoint pos = backgroundLayer.getPositionAt(d.x,
						d.y - TOUCHLENTH);
				// 3.终点
				pos = WYPoint.make(
						pos.x + backgroundLayer.getTileWidth() / 2,
						pos.y + backgroundLayer.getTileHeight() / 2);
				// Recomputes the snapped tile and isCanBuiled on every move, so the flag always
				// reflects the last preview position that wyTouchesEnded will read.
				if (canMove(pos.x, pos.y) && !isBox(pos.x, pos.y)) {
					skillVo.isCanBuiled = true;
				} else {
					skillVo.isCanBuiled = false;
				}
				skillVo.setpos(pos);
			} else {
				// Non-bomb skills follow the finger without snapping.
				skillVo.setpos(loc);
			}
			return true;
		}
		// Without an active skill, moves go to the engine's default handling.
		return super.wyTouchesMoved(event);
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		// Releases are ignored while the game is stopped, so a placement started before a stop
		// stays pending.
		if (Constance.GAMESTATE==Constance.GAMESTOP) {
			return true;
		}
		// 如果选中了技能
		if (skillVo != null) {
			// 获取点击位置
			WYPoint loc = Director.getInstance().convertToGL(event.getX(),event.getY());
			loc = backgroundLayer.convertToNodeSpace(loc.x, loc.y);
			
			// A SKILL_HOLE placement records its point; any other skill clears skillHolePoint, so
			// only the latest hole skill leaves a point behind.
			if (gameScence.gameControlLayer.skillList.get(gameScence.gameControlLayer.skillIndex).type == Constance.SKILL_HOLE) {
				//表示放置点洞了
				skillHolePoint=loc;
			}else {
				skillHolePoint=null;
			}
			
			// 再处理一把,如果是炸弹箱子的话,以及加速箱子的位置
			if (gameScence.gameControlLayer.skillList.get(gameScence.gameControlLayer.skillIndex).type == Constance.SKILL_CONTROL_BOMB) {
				// 只有能放置的位置才使用
				if (skillVo.isCanBuiled) {
					// A control-bomb skill is used only when the last preview spot passed the
					// walkable and no-box test; other skills are always used at the release point.
					skillVo.use(this, loc);
				}
			} else {
				skillVo.use(this, loc);
			}

			// 消失
			skillVo.dispear(this);
			skillVo = null;
			 gameScence.gameControlLayer.skillIndex = -1;
			gameScence.gameControlLayer.showViews();
		}

		// Returning false here leaves the end event unclaimed by this handler.
		return false;
	}
	
	/**
	 * Each stage draws a new number. A drop happens on 29 of 100 draws; then a prop wins on 9 of
	 * 100, otherwise a skill on 4 of 100, otherwise gold on 29 of 100. Overall that is about 2.6%
	 * prop, 1.1% skill and 7.3% gold per call.
	 */
	public void addRandomGoods(WYPoint point) {
		// 是否生产物品
		if (random.nextInt(100)>70) {
			// 生产什么物品
			if (random.nextInt(100) > 90) {
				// 生产道具
				addRandomProps(point);

			} else if (random.nextInt(100) > 95) {
				// 生产技能
				addRandomSkill(point);
			} else if (random.nextInt(100)>70) {
				// 生成金币
				addGoldGoods(point);
			}
		}
	}
	
	private void addRandomProps(WYPoint point) {
		// nextInt(100) > 0 passes on 99 of 100 draws. The random index is used for both propsList
		// and the equipped-props array from dataUtil, so the two must be the same length and in
		// the same order.
		if (random.nextInt(100)>0 && gameScence.gameControlLayer.propsList.size()>0) {
			int index=random.nextInt(gameScence.gameControlLayer.propsList.size());
			Sprite sprite=Sprite.make((Texture2D) Texture2D.makePNG(gameScence.gameControlLayer.propsRids[gameScence.mainActivity.dataUtil.getPropsIndex(gameScence.mainActivity.dataUtil.getEquipedProps()[index])]).autoRelease());
			sprite.setPosition(point.x, point.y);
			// Uses the soldier's vertical anchor so the pickup lines up on a tile the same way the
			// player sprite does.
			sprite.setAnchorY(playerVo.soldierSprite.getAnchorY());
			addChild(sprite );
			sprite.autoRelease();
			sprite.setScale(0.7f);
			// Type 0 and the prop's name are what dealGoods matches when the player reaches this
			// tile.
			RandomProps randomProps=new RandomProps(sprite, 0, gameScence.gameControlLayer.propsList.get(index).name);
			randomPropsList.add(randomProps);
			// Bobs the pickup DP(6) up over half a second and back, repeating forever, a
			// one-second cycle.
			MoveBy moveBy=(MoveBy) MoveBy.make(0.5f, 0.0f, DP(6)).autoRelease();
			MoveBy backMoveBy=(MoveBy) moveBy.reverse().autoRelease();
			Sequence sequence=(Sequence) Sequence.make(moveBy, backMoveBy).autoRelease();
			RepeatForever repeatForever=(RepeatForever)RepeatForever.make(sequence).autoRelease();
			sprite.runAction(repeatForever);
		}
		
	}
	
	
	/**
	 * Gold uses the same 99-in-100 gate and bobbing as the other pickups, but is not scaled down.
	 */
	private void addGoldGoods(WYPoint point) {	
		
		if (random.nextInt(100)>0) {
			Sprite sprite = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.game_coin).autoRelease());
			sprite.setPosition(point.x, point.y);
			sprite.setAnchorY(playerVo.soldierSprite.getAnchorY());
			addChild(sprite);
			sprite.autoRelease();
			// Type 2 marks gold; dealGoods computes the amount when it is collected, not here.
			RandomProps randomProps = new RandomProps(sprite,2, "GOLDMONEY");
			randomPropsList.add(randomProps);
			MoveBy moveBy = (MoveBy) MoveBy.make(0.5f, 0.0f, DP(6)).autoRelease();
			MoveBy backMoveBy = (MoveBy) moveBy.reverse().autoRelease();
			Sequence sequence = (Sequence) Sequence.make(moveBy, backMoveBy).autoRelease();
			RepeatForever repeatForever = (RepeatForever) RepeatForever.make(sequence).autoRelease();
			sprite.runAction(repeatForever);
		}
	}
	
	private void addRandomSkill(WYPoint point) {
		// Same scheme as props, but indexed into skillList and the equipped-skill array, which
		// must match in length and order.
		if (random.nextInt(100)>0 && gameScence.gameControlLayer.skillList.size()>0) {
			int index=random.nextInt(gameScence.gameControlLayer.skillList.size());
			Sprite sprite=Sprite.make((Texture2D) Texture2D.makePNG(gameScence.gameControlLayer.skillRids[gameScence.mainActivity.dataUtil.getSkillIndex(gameScence.mainActivity.dataUtil.getEquipedSkill()[index])]).autoRelease());
			sprite.setPosition(point.x, point.y);
			sprite.setAnchorY(playerVo.soldierSprite.getAnchorY());
			addChild(sprite );
			sprite.setScale(0.7f);
			sprite.autoRelease();
			
			// Type 1 and the skill's name let dealGoods credit the matching skill entry.
			RandomProps randomProps=new RandomProps(sprite, 1, gameScence.gameControlLayer.skillList.get(index).name);
			randomPropsList.add(randomProps);
			MoveBy moveBy=(MoveBy) MoveBy.make(0.5f, 0.0f, DP(6)).autoRelease();
			MoveBy backMoveBy=(MoveBy) moveBy.reverse().autoRelease();
			Sequence sequence=(Sequence) Sequence.make(moveBy, backMoveBy).autoRelease();
			RepeatForever repeatForever=(RepeatForever)RepeatForever.make(sequence).autoRelease();
			sprite.runAction(repeatForever);
		}
	}
	
	public void dealGoods(WYPoint point) {
		// Compares tile coordinates, not pixels, so the player picks up anything sharing its
		// collidable-layer tile. The backward loop lets removal keep the remaining indices valid,
		// and the break collects at most one pickup per call.
		WYDimension dimension = collidableLayer.getTileCoordinateAt(point.x, point.y);
		for (int i = randomPropsList.size()-1; i >=0; i--) {
			RandomProps randomProps=randomPropsList.get(i);
			WYDimension rDimension= collidableLayer.getTileCoordinateAt(randomProps.getRandomSprite().getPositionX(), randomProps.getRandomSprite().getPositionY());
			if (dimension.x==rDimension.x && dimension.y==rDimension.y) {
				if (randomProps.getType()==0) {
					for (int j = 0; j < gameScence.gameControlLayer.propsList.size(); j++) {
						// Every prop entry whose name matches gets the count increase, the
						// on-screen count refresh, the label and the sound; a persisted addProps
						// call is made for each match.
						if (randomProps.getName().equals(gameScence.gameControlLayer.propsList.get(j).name)) {
							gameScence.mainActivity.dataUtil.addProps(randomProps.getName(), 1);
							gameScence.gameControlLayer.propsList.get(j).count++;
							gameScence.gameControlLayer.propsList.get(j).updateCount();
							showAddLabel(1, randomProps.getType(), point);
							playSoundBuy();
						}
					}
					
				}else if (randomProps.getType()==1) {
					for (int j = 0; j < gameScence.gameControlLayer.skillList.size(); j++) {
						if (randomProps.getName().equals(gameScence.gameControlLayer.skillList.get(j).name)) {
							// Skills are persisted through the same addProps call as props, keyed
							// by name.
							gameScence.mainActivity.dataUtil.addProps(randomProps.getName(), 1);
							gameScence.gameControlLayer.skillList.get(j).count++;
							gameScence.gameControlLayer.skillList.get(j).updateCount();
							showAddLabel(1, randomProps.getType(), point);
							playSoundBuy();
						}
					}
				}else if (randomProps.getType()==2) {
					// Amount is (big+1) * (nextInt((big+1)*30) + 10). Ranges: big level 0 gives 10
					// to 39, big level 1 gives 20 to 138, big level 2 gives 30 to 297.
					int money=(gameScence.mainActivity.levelVo.getBigLevel()+1)*(random.nextInt((gameScence.mainActivity.levelVo.getBigLevel()+1)*30)+10);
					showAddLabel(money, randomProps.getType(), point);
					gameScence.mainActivity.dataUtil.updateGoldMoney(money);
					playerVo.refreshCoins();
					playSoundGetCoins();
				}
				// The sprite is removed with cleanup and then dropped from the list, so the same
				// pickup cannot be collected twice.
				removeChild(randomProps.getRandomSprite(), true);
				randomPropsList.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Gold gets a yellow label and everything else white. The text comes from the addhp string
	 * formatted with num, and the label is added at z 100.
	 */
	private void showAddLabel(int num,int type,WYPoint point) {
		WYColor3B wColor3B=null;
		if (type==2) {
			wColor3B=new WYColor3B(255, 255, 0);
		}else {
			wColor3B=new WYColor3B(255, 255, 255);
		}
		Label label = Label.make(getString(R.string.addhp,num), 20, "gametext.ttf", false, 0.0f, 1);
		label.setAnchorX(0.5f);
		label.setPosition(point);
		label.setColor(wColor3B);
		addChild(label,100);
		label.autoRelease();
		
		// The label rises DP(50) over one second; onStop finds the label through
		// Action.from(actionId).getTarget() and removes it, so finished labels do not pile up.
		MoveBy moveBy = (MoveBy) MoveBy.make(1.0f, 0.0f, DP(50)).autoRelease();
		label.runAction(moveBy);
		moveBy.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int actionId, float t) {
				
			}
			
			@Override
			public void onStop(int actionId) {
				Action action=Action.from(actionId);
				Node node=action.getTarget();
				removeChild(node, true);
			}
			
			@Override
			public void onStart(int actionId) {
			}
		});
	}
	
	/**
	 * Played for each prop or skill pickup credited in dealGoods.
	 */
	public void playSoundBuy() {
		AudioManager.playEffect(R.raw.sound_buy);
	}
	/**
	 * Played when a gold pickup is collected.
	 */
	public void playSoundGetCoins() {
		AudioManager.playEffect(R.raw.item_get_coin);
	}
	

	/**
	 * Nothing is drawn directly; all drawing comes from child nodes.
	 */
	@Override
	public void jDraw() {

	}

	@Override
	public void jOnEnter() {
		// Entry callbacks only log; setup already happened in the constructor.
		Log.d("gameMain", "jOnEnter");
	}

	@Override
	public void jOnEnterTransitionDidFinish() {
		Log.d("gameMain", "jOnEnterTransitionDidFinish");
	}

	@Override
	public void jOnExit() {
		// Teardown on leaving the scene: the player and the animation helper are released first,
		// then enemies.
		Log.d("gameMain", "jOnExit");
		playerVo.destroy();
		animateUtil.release();
		Log.d("GameMainLayer", "release1");
		// Goes through the scene's gameMainLayer reference, releasing each enemy from the back and
		// removing it so the list ends empty.
		for (int i = gameScence.gameMainLayer.enemyList.size() - 1; i >= 0; i--) {
			gameScence.gameMainLayer.enemyList.get(i).releaseEnemy();
			gameScence.gameMainLayer.enemyList.remove(i);
		}
		Log.d("GameMainLayer", "release2");

		// Bombs only have their sprite actions stopped; the bomb entries stay in bombsList.
		for (int i = gameScence.gameMainLayer.bombsList.size() - 1; i >= 0; i--) {
			gameScence.gameMainLayer.bombsList.get(i).bombSprite.stopAllActions();
		}
		Log.d("GameMainLayer", "release over");
	}
	/**
	 * Created in initViews and passed to both schedule and unschedule; they must share this one
	 * instance for stopSchedule to stop the loop.
	 */
	TargetSelector targetSelector;

	/**
	 * Converts a density-independent length to pixels with the engine's resolution helper; all
	 * pickup and label offsets go through it.
	 */
	public float DP(float f) {
		return ResolutionIndependent.resolveDp(f);
	}
	
	/**
	 * Builds a two-button dialog. Each button's selector receives the dialog itself as its second
	 * argument so the callback can dismiss it, and the back key maps to button index 1, the cancel
	 * button. The UI is paused after the dialog is shown.
	 */
	public void showRevivalDialog() {
		Sprite bg = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.dialog_bg).autoRelease());
		bg.autoRelease();
		Sprite okBtn = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.fuhuo).autoRelease());
		Label okLabel = Label.make("", 20.0f);
		okLabel.setColor(new WYColor3B(96, 56, 19));
		okBtn.autoRelease();
		okLabel.autoRelease();
		Sprite cancelBtn = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.quxiao).autoRelease());
		Label cancelLabel = Label.make("", 20.0f);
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
						new TargetSelector(this,
								"onCancelButton(float,Object)", new Object[] {
										0.0f, dialog })).setBackKeyEquivalentButtonIndex(1)
				.show(true);
		dialog.autoRelease();
		Director.getInstance().pauseUI();
	}

	/**
	 * Resumes the UI that showRevivalDialog paused. The toast is posted to the Android main thread
	 * because Toast must be shown there, then the dialog closes and playerRevival uses a life prop
	 * and restarts the loop.
	 */
	public void onOKButton(float val, Object obj) {
		Director.getInstance().resumeUI();
		final Dialog dialog = (Dialog) obj;
		((Activity) Director.getInstance().getContext()).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(Director.getInstance().getContext(),getString(R.string.survive), Toast.LENGTH_SHORT).show();
			}

		});
		dialog.dismiss(true);
		playerRevival();
	}

	/**
	 * Resumes the paused UI, closes the dialog and falls through to the normal game-over screen.
	 */
	public void onCancelButton(float val, Object obj) {
		Director.getInstance().resumeUI();
		final Dialog dialog = (Dialog) obj;
		dialog.autoRelease();
		dialog.dismiss(true);
		showGameOver();
	}
	
	/**
	 * Reads resource strings through the engine's Android context, since this layer has no context
	 * of its own; the varargs form fills format placeholders.
	 */
	public String getString(int rid) {
		return Director.getInstance().getContext().getResources().getString(rid);
	}
	public String getString(int rid,Object...args) {
		return Director.getInstance().getContext().getResources().getString(rid,args);
	}

}
