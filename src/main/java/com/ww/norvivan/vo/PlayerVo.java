/*
 * Represents the player in a tile-based bomb game: it owns the player sprite, hit points, bomb
 * allowance and a status value, and moves the sprite over the map held by GameMainLayer. The
 * constructor sizes hit points, bomb count and speed from equipment levels and starts a looping
 * walk animation tagged animateTag. Each startMove call reads the control layer's direction,
 * computes one step with wall sliding, swaps the walk loop on a direction change and reports the
 * step to dealGoods. Damage runs through refreshBlood, then either a death animation ending in
 * gameover or a half-second hit image followed by blinking invincibility.
 */
package com.ww.norvivan.vo;

import android.util.Log;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.Blink;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.nodes.SpriteFrame;
import com.wiyun.engine.types.WYDimension;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.R;
import com.ww.norvivan.gamelayerui.BloodBar;
import com.ww.norvivan.gamelayerui.StateTimeShow;
import com.ww.game.layer.GameMainLayer;
import com.ww.game.util.Constance;

/**
 * 英雄角色
 */
public class PlayerVo
{
	public float x;
	public float y;
    private boolean isMoveing;//移动标志
    public boolean isSameOrder;// 前后移动方向是否相同
    /**
     * Tag of the looping walk animation, so startAnimates and revival can stop exactly that action
     * before starting another; the stealth timer uses tag 3, so the two must stay different.
     */
    private int animateTag = 1;

	private static int count = 0;

	/**
	 * count is incremented in declaration order, giving ALIVE 0, DEAD 1, BEATTACKED 2, WUDI 3,
	 * YINXING 4; reordering these lines changes the values.
	 */
	public static final int ALIVE = count++;// 存活
	public static final int DEAD = count++;// 死亡
	public static final int BEATTACKED = count++;// 被攻击状态————播放闪动
	public static final int WUDI = count++;// 无敌状态
	public static final int YINXING = count++;// 隐形状态


	public int type;// 类型
	public Sprite soldierSprite;// 角色精灵
	public WYPoint nowPos; // 英雄目前位置
	/**
	 * Direction codes are 1 up, 2 down, 3 left, 4 right; starting at -1 makes the first startMove
	 * see a change, so isSameOrder is false and startAnimates plays the matching loop.
	 */
	public int lastActionDirection = -1;//用户命令（哪个方向的命令）

	public GameMainLayer gameMainLayer;
	public int bombLevel;// 炸弹威力等级
	/**
	 * Movement and bomb placement only test for DEAD; WUDI and BEATTACKED are set by props and
	 * hits and put back to ALIVE by action callbacks.
	 */
	public int soldierStats;// 状态
	public int bombType;// 炸弹类型（0-定时炸弹）
	public int bombCount;//最大炸弹个数 

	public int socre;// 分数
	public int maxHp;// 生命值
	public int currentHp;

	private BloodBar bloodBar;// 血条
	/**
	 * Pixels added per startMove call along the direction of travel.
	 */
	float moveSpeed;// 移动速度
	public float moveTime;// 移动一个格子的时间

	public float playWidth;
	public float playHigh;

	/**
	 * Taken from the tiled map's tile height and used as the side of a square tile on both axes in
	 * the alignment checks.
	 */
	float MAPWIDTH;// 每一格的长宽
	float INGORE_ALIGNMENT;// 超过1/2时自动移动

	public PlayerVo(GameMainLayer gameMainLayer, float x, float y)
	{
		this.gameMainLayer = gameMainLayer;// gameLayer传入
		bombLevel = 0;
		soldierStats = ALIVE;
		bombType = 0; // 0-定时炸弹

		// Only type 0 assigns soldierSprite, and every line after the switch requires it to be
		// set.
		switch (Constance.PLAYERTYPE)
		{
		case 0:
			soldierSprite = ZwoptexManager
					.makeSprite("soldier_bot_0004.png");
			break;
		default:
			break;
		}

		// Body level 1 gives 200 hit points and each further level adds 80, e.g. level 3 gives 200
		// + 2*80 = 360.
		maxHp = 200 + (gameMainLayer.gameScence.gameControlLayer.dataUtil.getEquipLevel("EQUIPBODYLEVEL")-1)*80;
		currentHp = maxHp;
		// Bomb level equals the number of timed bombs allowed at once, e.g. level 3 gives 1 + 2 =
		// 3, compared against in canAddBomb.
		bombCount = 1 + (gameMainLayer.gameScence.gameControlLayer.dataUtil.getEquipLevel("EQUIPBOMBLEVEL")-1)*1;

		soldierSprite.setZOrder(6);
		soldierSprite.setAnchor(0.5f, 0.32f);
		bloodBar = new BloodBar(gameMainLayer, soldierSprite,
				maxHp, R.drawable.blood_bar, 0);
		gameMainLayer.addChild(soldierSprite);
		// Starts the facing-down loop under animateTag so startAnimates can later stop and replace
		// it.
		RepeatForever repForever = RepeatForever
				.make(gameMainLayer.animateUtil.playerDownAnimate);
		repForever.autoRelease();
		repForever.setTag(animateTag);
		soldierSprite.runAction(repForever);
		soldierSprite.autoRelease(true);

		// The level is divided by 10 in integer arithmetic before scaling, so levels below 10 give
		// DP(2/1.5) ≈ DP(1.33) and levels 10 to 19 give DP(4/1.5) ≈ DP(2.67) per step.
		moveSpeed = gameMainLayer.DP((2 + gameMainLayer.gameScence.gameControlLayer.dataUtil.getEquipLevel("EQUIPSPEEDLEVEL") / 10 * 2) / 1.5f);
		// These two sizes build the collision box that getLeftX, getRightX, getTopY and getBottomY
		// place around the sprite position.
		playWidth = gameMainLayer.DP(36f);
		playHigh = gameMainLayer.DP(48f);

		MAPWIDTH = gameMainLayer.tiledMap.getTileHeight();
		INGORE_ALIGNMENT = MAPWIDTH * 0.5f;
		// Shifts the sprite so that getBottomY of the new position equals y - MAPWIDTH/2: (y -
		// MAPWIDTH/2 + playHigh/2) - playHigh/2.
		soldierSprite.setPosition(x, y- MAPWIDTH / 2f+ playHigh/2f);
	}

	/**
	 * Places a bomb on the tile under the sprite unless the player is DEAD, the timed-bomb limit
	 * is reached or that tile already has one; the new BombVo is not kept here.
	 */
	public void addBoob()
	{
		if (soldierStats != DEAD)
		{
			// 判断是否可以存入炸弹
			if (canAddBomb())
			{
				WYDimension xy = gameMainLayer.backgroundLayer
						.getTileCoordinateAt(soldierSprite.getPositionX(),
								soldierSprite.getPositionY());
				if (!gameMainLayer.checkHaveBomb(xy.x, xy.y))
				{
					new BombVo(gameMainLayer, xy.x,
							xy.y, bombLevel, bombType);
				}
			}
		}
	}

	/**
	 * 判断是否可以存入定时炸弹
	 * @return
	 */
	public boolean canAddBomb()
	{
		// Counts every type 0 bomb in the layer's bombsList, whoever placed it, and allows another
		// while the count is below bombCount; e.g. bombCount 2 with two timed bombs listed returns
		// false.
		int currentBco = 0;
		// 得到炸弹组中定时炸弹个数
		for (int i = 0; i < gameMainLayer.bombsList.size(); i++)
		{
			if (gameMainLayer.bombsList.get(i).bombType == 0)
				currentBco++;
		}
		Log.d("canAddBomb", currentBco+":"+bombCount);
		if (currentBco < bombCount)
			return true;
		else
			return false;
	}

	/**
	 * Shows the still frame for a direction code 1 to 4; any other code, including the initial -1,
	 * falls back to the down frame.
	 */
	public void setDisplayFrame(int action)
	{
		SpriteFrame frame = null;
		switch (action)
		{
		case 1:
			frame = gameMainLayer.animateUtil.playerUpFrame;
			break;
		case 2:
			frame = gameMainLayer.animateUtil.playerDownFrame;
			break;
		case 3:
			frame = gameMainLayer.animateUtil.playerLeftFrame;
			break;
		case 4:
			frame = gameMainLayer.animateUtil.playerRightFrame;
			break;
		default:
			frame = gameMainLayer.animateUtil.playerDownFrame;
			break;
		}
		soldierSprite.setDisplayFrame(frame);
	}

	public static final int ATTACKEDBYBOMB = 101;// 被炸弹攻击
	public static final int ATTACKEDBYZOMBIEB = 102;// 被僵尸攻击

	/**
	 * 开始画面播放
	 */
	public void startAnimates()
	{
		// Runs only when startMove has just seen a new direction, so holding one direction keeps
		// the current loop running instead of restarting it each step.
		if (!isSameOrder)
		{// 如果前后走的方向不同
			// Stopping by tag first keeps a single walk loop on the sprite; the default case
			// covers codes outside 1 to 4.
			soldierSprite.stopAction(animateTag);
			Animate playerAnimate = null;
			SpriteFrame frame = null;
			switch (lastActionDirection)
			{
			case 1:
				playerAnimate = gameMainLayer.animateUtil.playerUpAnimate;
				frame = gameMainLayer.animateUtil.playerUpFrame;
				break;
			case 2:
				playerAnimate = gameMainLayer.animateUtil.playerDownAnimate;
				frame = gameMainLayer.animateUtil.playerDownFrame;
				break;
			case 3:
				playerAnimate = gameMainLayer.animateUtil.playerLeftAnimate;
				frame = gameMainLayer.animateUtil.playerLeftFrame;
				break;
			case 4:
				playerAnimate = gameMainLayer.animateUtil.playerRightAnimate;
				frame = gameMainLayer.animateUtil.playerRightFrame;
				break;
			default:
				playerAnimate = gameMainLayer.animateUtil.playerDownAnimate;
				frame = gameMainLayer.animateUtil.playerDownFrame;
				break;
			}
			soldierSprite.setDisplayFrame(frame);

			RepeatForever repForever = RepeatForever.make(playerAnimate);
			repForever.autoRelease();
			repForever.setTag(animateTag);
			soldierSprite.runAction(repForever);//开始播放动画
		}
	}

	/**
	 * These three refresh methods pass the whole layer to the information bar rather than a single
	 * value.
	 */
	public void refreshScore()
	{
		// 向哪刷新
		gameMainLayer.gameScence.gameControlLayer.informationBar
				.updateScore(gameMainLayer);
	}

	public void refreshHP()
	{

		// 向哪刷新
		gameMainLayer.gameScence.gameControlLayer.informationBar
				.updateHP(gameMainLayer);
	}

	public void refreshCoins()
	{
		// 向哪刷新
		gameMainLayer.gameScence.gameControlLayer.informationBar
				.updateCoins(gameMainLayer);
	}

	/**
	 * 无敌
	 */
	public void props_wudi()
	{
		// Invincibility prop: a child sprite over the player loops a four-frame animation, and a
		// DelayTime of PROPS_WUDI_TIME on that same child shows the countdown on start and, on
		// stop, resets the status and removes the child.
		soldierStats = WUDI;
		Sprite wudiSprite = ZwoptexManager
				.makeSprite("soldier_wudi_0001.png");
		wudiSprite.setPosition(soldierSprite.getWidth() / 2,
				soldierSprite.getHeight() / 2);
		soldierSprite.addChild(wudiSprite);
		Animation animation = new Animation(0);
		animation.autoRelease();
		// Frames 1 to 4 are looked up through getFrameIndex(i + 1), each shown for 0.1 s.
		for (int i = 0; i < 4; i++)
		{
			animation
					.addFrame(
							0.1f,
							ZwoptexManager
									.getFrameRect(
											Constance.SOLDIER_WUDI_FRAMES,
											gameMainLayer.gameScence.mainActivity
													.getString(
															R.string.soldier_wudi_frames,
															gameMainLayer.getFrameIndex(i + 1))));
		}

		Animate animate = Animate.make(animation);
		animate.autoRelease();

		RepeatForever repeatForever = RepeatForever.make(animate);
		repeatForever.autoRelease();

		FiniteTimeAction ft_stopWudi = DelayTime
				.make(Constance.PROPS_WUDI_TIME);
		ft_stopWudi.autoRelease();
		ft_stopWudi.setCallback(new Action.Callback()
		{
			@Override
			public void onUpdate(int pointerToAction, float t)
			{
			}

			@Override
			public void onStart(int pointerToAction)
			{
				new StateTimeShow(gameMainLayer, soldierSprite,
						Constance.PROPS_WUDI_TIME);
			}

			@Override
			public void onStop(int pointerToAction)
			{
				// The delay's target is wudiSprite, so this removes the overlay that carries the
				// looping animation.
				soldierStats = ALIVE;
				soldierSprite
						.removeChild(Action.from(pointerToAction).getTarget(),
								true);
			}
		});

		wudiSprite.runAction(repeatForever);
		wudiSprite.runAction(ft_stopWudi);
	}

	/**
	 * 隐身
	 */
	StateTimeShow yinxingStateTimeShow;// 状态处理条
	/**
	 * Stealth prop: lowers alpha to 100 and sets WUDI; startMove treats alpha 100 as the stealth
	 * marker and ends it on the first real step, otherwise the tag 3 timer restores alpha 255 and
	 * ALIVE after PROPS_YINXING_TIME.
	 */
	public void props_yinxing()
	{
		soldierStats = WUDI;
		soldierSprite.setAlpha(100);
		FiniteTimeAction ft_stopYinxing = DelayTime
				.make(Constance.PROPS_YINXING_TIME);
		ft_stopYinxing.autoRelease();
		ft_stopYinxing.setCallback(new Action.Callback()
		{
			@Override
			public void onUpdate(int pointerToAction, float t)
			{
			}

			@Override
			public void onStart(int pointerToAction)
			{
				// Stored so that startMove can destroy this countdown when a step ends stealth
				// early.
				yinxingStateTimeShow = new StateTimeShow(gameMainLayer,
						soldierSprite, Constance.PROPS_YINXING_TIME);
			}

			@Override
			public void onStop(int pointerToAction)
			{
				soldierStats = ALIVE;
				soldierSprite.setAlpha(255);
			}
		});
		// Tag 3 lets startMove stop this timer when stealth ends through movement.
		ft_stopYinxing.setTag(3);
		soldierSprite.runAction(ft_stopYinxing);
	}

	// 主角加血
	public void addHP(int add)
	{
		// 加血
		currentHp += add;
		// Capping happens before the bar update, but the bar still gets the raw amount: with 180
		// of 200 and add 50, currentHp becomes 200 while updateBlood receives 50.
		if (currentHp > maxHp)
		{
			currentHp = maxHp;
		}
		// 更新血条
		bloodBar.updateBlood(add, currentHp,
				soldierSprite.getPositionX(),
				soldierSprite.getPositionY() + soldierSprite.getHeight()
						/ 2f);

		// 向信息条中刷新生命值
		refreshHP();
	}

	/**
	 * Restores full hit points, starts the blinking invincible period, restarts the facing-down
	 * loop and snaps the sprite to the centre of the tile it stands on.
	 */
	public void revival()
	{// 复活
		soldierStats = ALIVE;
		currentHp = maxHp;
		// 向信息条中刷新生命值
		refreshHP();
		// resurrection sets WUDI, replacing the ALIVE just set until its blink finishes.
		resurrection();

		soldierSprite.stopAction(animateTag);
		RepeatForever repForever = RepeatForever
				.make(gameMainLayer.animateUtil.playerDownAnimate);
		repForever.autoRelease();
		repForever.setTag(animateTag);
		soldierSprite.runAction(repForever);

		soldierSprite.setPosition(getNowPos().x, getNowPos().y);// 复活:得到格子左下角的位置（所以要+ TILE的1/2）
		soldierSprite.setVisible(true);
	}

	/**
	 * Looks up the tile under the sprite via getMapXY and converts it back to pixels; e.g. with
	 * 40-pixel tiles and a tile position of (80, 120) the result is (100, 140).
	 */
	private WYPoint getNowPos()
	{
		WYDimension xy = getMapXY();
		return WYPoint.make(gameMainLayer.backgroundLayer.getPositionAt(
				xy.x, xy.y).x
				+ gameMainLayer.backgroundLayer.getTileWidth() / 2,
				gameMainLayer.backgroundLayer.getPositionAt(xy.x,
						xy.y).y
						+ gameMainLayer.backgroundLayer.getTileHeight() / 2);// 得到格子左下角的位置（所以要+
																				// TILE的1/2）
	}

	/**
	 * （刷新）被攻击状态
	 */
	private void refreshBlood(int by) {
		// Damage applies only while the game is not in GAMESTOP; when skipped, callers still run
		// their own hit or death branch with the unchanged hit points.
		if (Constance.GAMESTATE != Constance.GAMESTOP) {
			// 状态切换
			soldierStats = BEATTACKED;
			currentHp -= by;
			// Clamping at 0 lets callers detect death with currentHp == 0; e.g. 30 hit points and
			// 50 damage give 0, not -20.
			if (currentHp < 0)
				currentHp = 0;
			bloodBar.updateBlood(-by, currentHp, soldierSprite.getPositionX(),
					soldierSprite.getPositionY() + soldierSprite.getHeight()
							/ 2f);

			// 刷新血条
			refreshHP();
		}
	}

	/**
	 * 英雄角色被毒气攻击
	 */
	public void solderAttackedByGas(int by)
	{
		// Gas damage goes through the zombie path, so it shows the zombie hit image and the zombie
		// death animation.
		solderAttackedByZombie(by);
	}

	/**
	 * 英雄角色被僵尸炸到
	 * 
	 * @param by
	 *            攻击的伤害力
	 */
	public void solderAttackedByZombie(int by)
	{
		// Either finishes the player (DEAD, death sound, death animation that later calls
		// gameover) or shows the half-second hit image that ends in resurrection.
		refreshBlood(by);

		if (currentHp == 0)
		{
			soldierStats = DEAD;
			gameMainLayer.playBomber_death_monsterEffect();
			solderAttackedDeasByZombieAnimate();
		}
		else
		{
			// 显示图片————持续0.5秒
			showAttacked(ATTACKEDBYZOMBIEB);
		}
	}

	/**
	 * 显示图片————持续0.5秒
	 * 
	 * @param attackedByType
	 */
	private void showAttacked(int attackedByType)
	{
		// Pausing freezes actions running on soldierSprite, such as the walk loop and the stealth
		// timer, while it is hidden; the callback resumes them.
		soldierSprite.pauseAllActions();// 停止其他动画
		soldierSprite.setVisible(false);// 隐藏
		String frameName = null;
		// No default case: an attack type other than the two constants leaves frameName null.
		switch (attackedByType)
		{
		case ATTACKEDBYBOMB:
			frameName = "soldier_dead_from_b_0001.png";
			break;
		case ATTACKEDBYZOMBIEB:
			frameName = "soldier_dead_from_z_0001.png";
			break;
		}
		Sprite spriteDead = ZwoptexManager.makeSprite(frameName);
		spriteDead.setPosition(soldierSprite.getPositionX(),
				soldierSprite.getPositionY());
		spriteDead.setAnchorY(soldierSprite.getAnchorY());
		gameMainLayer.addChild(spriteDead);
		spriteDead.autoRelease();
		// The delay runs on the hit image, so in onStop the action's target is that image and
		// removing it clears the temporary sprite.
		DelayTime delayTime = DelayTime.make(0.5f);
		delayTime.autoRelease();
		delayTime.setCallback(new Action.Callback()
		{
			@Override
			public void onUpdate(int pointerToAction, float t)
			{
			}

			@Override
			public void onStop(int pointerToAction)
			{
				Action action = Action.from(pointerToAction);
				Node node = action.getTarget();
				gameMainLayer.removeChild(node, true);
				soldierSprite.setVisible(true);
				soldierSprite.resumeAllActions();
				// Turns the end of every non-fatal hit into a two-second blinking WUDI period.
				resurrection();// 无敌处理
			}

			@Override
			public void onStart(int pointerToAction)
			{
			}
		});
		spriteDead.runAction(delayTime);
	}

	/**
	 * Hides the player and plays a copy of the shared zombie death animation on a separate sprite;
	 * when it stops, that sprite is removed and gameover runs.
	 */
	private void solderAttackedDeasByZombieAnimate()
	{
		soldierSprite.setVisible(false);
		Sprite spriteDead = ZwoptexManager
				.makeSprite("soldier_dead_from_z_0001.png");
		Action bombAnimate = (Action) gameMainLayer.animateUtil.playerDeadZombieAnimate.copy().autoRelease();

		spriteDead.setPosition(WYPoint.make(soldierSprite.getPositionX(),
				soldierSprite.getPositionY()));
		// Z order 30 draws the death sprite above the player's 6.
		spriteDead.setZOrder(30);
		spriteDead.setAnchorY(soldierSprite.getAnchorY());
		spriteDead.autoRelease();
		gameMainLayer.addChild(spriteDead);
		bombAnimate.setCallback(new Action.Callback()
		{
			@Override
			public void onUpdate(int pointerToAction, float t)
			{
			}

			@Override
			public void onStop(int pointerToAction)
			{
				Action action = Action.from(pointerToAction);
				Node node = action.getTarget();
				gameMainLayer.removeChild(node, true);
				dead();
			}

			@Override
			public void onStart(int pointerToAction)
			{
			}
		});
		spriteDead.runAction(bombAnimate);
	}

	/**
	 * Ends the game through the layer; reached only from the onStop callbacks of the two death
	 * animations.
	 */
	private void dead()
	{
		gameMainLayer.gameover();
	}

	/**
	 * 被炸弹炸到
	 */
	public void solderAttackedByBomb(int by)
	{
		// Same flow as solderAttackedByZombie, with the bomb death sound, bomb hit image and bomb
		// death animation.
		refreshBlood(by);

		if (currentHp == 0)
		{
			soldierStats = DEAD;
			gameMainLayer.playBomber_death_bombEffect();
			solderAttackedDeasByBombAnimate();
		}
		else
		{
			// 显示图片————持续0.5秒
			showAttacked(ATTACKEDBYBOMB);
		}
	}

	/**
	 * Bomb counterpart of the zombie death animation: same placement and Z order 30, and gameover
	 * once the copied animation stops.
	 */
	public void solderAttackedDeasByBombAnimate()
	{
		soldierSprite.setVisible(false);
		Sprite spriteDead = ZwoptexManager
				.makeSprite("soldier_dead_from_b_0001.png");
		Action bombAnimate = (Action) gameMainLayer.animateUtil.playerDeadBombAnimate.copy().autoRelease();

		spriteDead.setPosition(WYPoint.make(soldierSprite.getPositionX(),
				soldierSprite.getPositionY()));
		spriteDead.setZOrder(30);
		spriteDead.setAnchorY(soldierSprite.getAnchorY());
		spriteDead.autoRelease();
		gameMainLayer.addChild(spriteDead);
		bombAnimate.setCallback(new Action.Callback()
		{
			@Override
			public void onUpdate(int pointerToAction, float t)
			{
			}

			@Override
			public void onStop(int pointerToAction)
			{
				Action action = Action.from(pointerToAction);
				Node node = action.getTarget();
				gameMainLayer.removeChild(node, true);
				dead();

			}

			@Override
			public void onStart(int pointerToAction)
			{
			}
		});
		spriteDead.runAction(bombAnimate);
	}

	/**
	 * Called from revival and after every non-fatal hit; status stays WUDI until the blink started
	 * by invincible stops.
	 */
	public void resurrection()
	{
		soldierStats = WUDI;
		invincible();
	}

	/**
	 * 无敌处理
	 */
	private void invincible()
	{
		// Blinks the player 5 times over 2.0 s; its onStop is what returns a resurrected player to
		// ALIVE.
		Blink blink = Blink.make(2.0f, 5);
		blink.autoRelease();
		blink.setCallback(new Action.Callback()
		{
			@Override
			public void onUpdate(int pointerToAction, float t)
			{
			}

			@Override
			public void onStop(int pointerToAction)
			{
				// 状态切换
				soldierStats = ALIVE;
			}

			@Override
			public void onStart(int pointerToAction)
			{
			}
		});

		soldierSprite.runAction(blink);
	}

	/**
	 * 上、下、左、右判断
	 */

	private float getTopY(float nowy)
	{
		// The top edge is the bottom plus playWidth, so the vertical extent of the box is
		// playWidth: with 36 and 48 dp sizes, bottom is nowy - 24 and top nowy + 12.
		return getBottomY(nowy) + playWidth;
	}

	private float getBottomY(float nowy)
	{
		return nowy - playHigh / 2f;
	}

	/**
	 * Left and right edges sit playWidth/2 either side of nowx, e.g. nowx 30 with a 36-pixel width
	 * gives 12 and 48.
	 */
	private float getRightX(float nowx)
	{
		return getLeftX(nowx) + playWidth;
	}

	private float getLeftX(float nowx)
	{
		return nowx - playWidth / 2f;
	}

	/**
	 * 开始移动
	 */
	public void startMove()
	{
		// A DEAD player ignores all movement input.
		if (soldierStats != DEAD && !isMoveing)
		{
			// 方向是否相同
			if (gameMainLayer.gameScence.gameControlLayer.now_action != lastActionDirection)// 前后移动方向不同
			{// 不同
				isSameOrder = false;
				lastActionDirection = gameMainLayer.gameScence.gameControlLayer.now_action;
			}
			else
				isSameOrder = true;
			// The step is computed on local copies and applied by one setPosition at the end, so
			// an unchanged pair means the player was blocked.
			float nowx = soldierSprite.getPositionX();
			float nowy = soldierSprite.getPositionY();

			// Each direction tries, in order: leaving a non-walkable point into a free neighbour
			// tile, a plain step when both front corners are clear, then a sideways nudge toward
			// the open corner so the player slides around wall corners.
			switch (lastActionDirection)
			{
			case 1:
				// Handles a sprite whose own point is not walkable: it may still step if the next
				// tile up (row y - 1) is walkable and not a box, and the top stays inside the
				// layer height.
				if (!gameMainLayer.canMove(nowx, nowy)
						&& getTopY(nowy + moveSpeed) < gameMainLayer.getHeight()
						&& gameMainLayer.canMove(getMapXY().x, getMapXY().y - 1)
						&& !gameMainLayer.isBox(getMapXY().x, getMapXY().y - 1))
				{// 仅自己不可动(前面一格为空)
					nowy += moveSpeed;
				}
				else// 没有物体阻挡
				if (getTopY(nowy + moveSpeed) < gameMainLayer.getHeight()// 还在地图上
						// 左右均可移动
						&& gameMainLayer.canMove(getLeftX(nowx), getTopY(nowy + moveSpeed))
						&& !gameMainLayer.isBox(getLeftX(nowx), getTopY(nowy + moveSpeed))
						&& gameMainLayer.canMove(getRightX(nowx), getTopY(nowy + moveSpeed))
						&& !gameMainLayer.isBox(getRightX(nowx), getTopY(nowy + moveSpeed)))
				{
					// Both top corners at the new height are clear.
					nowy += moveSpeed;
				}
				else if ((!gameMainLayer.canMove(getRightX(nowx), getTopY(nowy + moveSpeed))// 右无法移动
						&& gameMainLayer.canMove(getLeftX(nowx), getTopY(nowy + moveSpeed)) && !gameMainLayer.isBox(
						getLeftX(nowx), getTopY(nowy + moveSpeed)))
						|| (gameMainLayer.isBox(getRightX(nowx),
								getTopY(nowy + moveSpeed))// 右无法移动
								&& gameMainLayer.canMove(getLeftX(nowx),
										getTopY(nowy + moveSpeed)) && !gameMainLayer.isBox(
								getLeftX(nowx), getTopY(nowy + moveSpeed))))
				{// 右侧有墙，向左靠
					// Right corner blocked: nudges left only if the right edge overlaps the next
					// tile by less than 0.6 tile; e.g. with 40-pixel tiles and right edge 48, 48 %
					// 40 = 8 < 24, so it slides.
					if (getRightX(nowx) % MAPWIDTH < MAPWIDTH * 0.6f)// 判断向左靠是否是当前格子
					{// 超过自己0.6份一点点数，就向左对齐
						// The +1 moves the right edge one pixel inside the tile: nowx 30 gives 49
						// % 40 = 9, so a large enough speed moves the right edge from 48 to 39.
						nowx -= Math.min(moveSpeed,
								getRightX(nowx + 1) % MAPWIDTH);
					}
				}
				// 左侧有墙
				else if ((!gameMainLayer.canMove(getLeftX(nowx), getTopY(nowy+ moveSpeed)) // 左无法移动
						&& gameMainLayer.canMove(getRightX(nowx),
								getTopY(nowy + moveSpeed)) && !gameMainLayer.isBox(
						getRightX(nowx), getTopY(nowy + moveSpeed)))
						|| (gameMainLayer.isBox(getLeftX(nowx),
								getTopY(nowy + moveSpeed)) // 左无法移动
								&& !gameMainLayer.isBox(getRightX(nowx),
										getTopY(nowy + moveSpeed)) && gameMainLayer
								.canMove(getRightX(nowx),
										getTopY(nowy + moveSpeed))))
				{
					// Left corner blocked: nudges right only if the left edge is past the middle
					// of its tile, at most to the next boundary; e.g. left edge 65 with 40-pixel
					// tiles gives 25 > 20 and a shift of up to 15, reaching 80.
					if (getLeftX(nowx) % MAPWIDTH > MAPWIDTH * 0.5f)// 判断向右靠是否是当前格子
					{// 超过自己0.5份一点点数，就向右对齐
						nowx += Math.min(moveSpeed,
								MAPWIDTH - getLeftX(nowx) % MAPWIDTH);
					}
				}
				break;
			// Down mirrors up with the bottom edge, a lower bound of 0 and tile row y + 1.
			case 2:
				if (!gameMainLayer.canMove(nowx, nowy)

						&& getBottomY(nowy - moveSpeed) >= 0f
						&& gameMainLayer.canMove(getMapXY().x, getMapXY().y + 1)
						&& !gameMainLayer.isBox(getMapXY().x, getMapXY().y + 1))
				{// 仅自己不可动(前面一格为空)
					nowy -= moveSpeed;
				}

				else
				// 没有物体阻挡
				if (getBottomY(nowy - moveSpeed) >= 0f// 还在地图上
					// 左右移动
						&& gameMainLayer.canMove(getLeftX(nowx), getBottomY(nowy - moveSpeed))
						&& !gameMainLayer.isBox(getLeftX(nowx), getBottomY(nowy - moveSpeed))
						&& gameMainLayer.canMove(getRightX(nowx), getBottomY(nowy - moveSpeed))
						&& !gameMainLayer.isBox(getRightX(nowx), getBottomY(nowy - moveSpeed)))
				{
					nowy -= moveSpeed;
				}
				else if ((!gameMainLayer.canMove(getRightX(nowx),
						getBottomY(nowy - moveSpeed))// 右无法移动
						&& gameMainLayer.canMove(getLeftX(nowx),
								getBottomY(nowy - moveSpeed)) && !gameMainLayer
						.isBox(getLeftX(nowx), getBottomY(nowy - moveSpeed)))
						|| (gameMainLayer.isBox(getRightX(nowx),
								getBottomY(nowy - moveSpeed)) // 右无法移动
								&& gameMainLayer.canMove(getLeftX(nowx),
										getBottomY(nowy - moveSpeed)) && !gameMainLayer
								.isBox(getLeftX(nowx), getBottomY(nowy - moveSpeed))))
				{// 右侧有墙，向左靠
					if (getRightX(nowx) % MAPWIDTH < MAPWIDTH * 0.6f)// 判断向左靠是否是当前格子
					{// 超过自己0.6份一点点数，就向左对齐
						nowx -= Math.min(moveSpeed,
								getRightX(nowx + 1) % MAPWIDTH);
					}
				}
				// 左侧有墙
				else if ((!gameMainLayer.canMove(getLeftX(nowx),
						getBottomY(nowy - moveSpeed))// 左无法移动
						&& gameMainLayer.canMove(getRightX(nowx),
								getBottomY(nowy - moveSpeed)) && !gameMainLayer
						.isBox(getRightX(nowx), getBottomY(nowy - moveSpeed)))
						|| (gameMainLayer.isBox(getLeftX(nowx),
								getBottomY(nowy - moveSpeed)) // 左无法移动
								&& !gameMainLayer.isBox(getRightX(nowx),
										getBottomY(nowy - moveSpeed)) && gameMainLayer
								.canMove(getRightX(nowx),
										getBottomY(nowy - moveSpeed))))
				{
					if (getLeftX(nowx) % MAPWIDTH > MAPWIDTH * 0.5f)// 判断向右靠是否是当前格子
					{// 超过自己0.5份一点点数，就向右对齐
						nowx += Math.min(moveSpeed,
								MAPWIDTH - getLeftX(nowx) % MAPWIDTH);
					}
				}
				break;
			// Left and right test the top and bottom corners of the new side edge and nudge
			// vertically instead.
			case 3:
				// 前面一格无法移动
				if (!gameMainLayer.canMove(nowx, nowy)
						&& getLeftX(nowx - moveSpeed) >= 0f// 不超出
						&& gameMainLayer.canMove(getMapXY().x - 1, getMapXY().y)
						&& !gameMainLayer.isBox(getMapXY().x - 1, getMapXY().y))// 前一步可以移动
				{
					nowx -= moveSpeed;
				}
				else// 没有物体阻挡
				if (getLeftX(nowx - moveSpeed) >= 0f
						&& gameMainLayer.canMove(getLeftX(nowx - moveSpeed), getTopY(nowy))
						&& !gameMainLayer.isBox(getLeftX(nowx - moveSpeed), getTopY(nowy))
						&& gameMainLayer.canMove(getLeftX(nowx - moveSpeed), getBottomY(nowy))
						&& !gameMainLayer.isBox(getLeftX(nowx - moveSpeed), getBottomY(nowy)))
				{
					nowx -= moveSpeed;
				}
				else if ((gameMainLayer.canMove(getLeftX(nowx - moveSpeed), getTopY(nowy))
						&& !gameMainLayer.canMove(getLeftX(nowx - moveSpeed), getBottomY(nowy)))// 下侧无法移动
						|| (!gameMainLayer.isBox(getLeftX(nowx - moveSpeed),
								getTopY(nowy))
								&& gameMainLayer.isBox(getLeftX(nowx - moveSpeed), getBottomY(nowy))))
				{// 下侧有墙，向上
					// Bottom corner blocked: moves up toward the next tile boundary when the
					// bottom edge is more than 0.3 tile into its tile; e.g. bottom 55 with
					// 40-pixel tiles gives 15 > 12 and a shift of up to 25, reaching 80.
					if (getBottomY(nowy) % MAPWIDTH > MAPWIDTH * 0.3f)
						nowy += Math.min(moveSpeed, MAPWIDTH - getBottomY(nowy)
								% MAPWIDTH);
				}
				else if ((!gameMainLayer.canMove(getLeftX(nowx - moveSpeed), getTopY(nowy))// 上侧无法移动
						&& gameMainLayer.canMove(getLeftX(nowx - moveSpeed), getBottomY(nowy)))
						|| ((gameMainLayer.isBox(getLeftX(nowx - moveSpeed),
								getTopY(nowy)) // 上侧无法移动
						&& !gameMainLayer.isBox(getLeftX(nowx - moveSpeed), getBottomY(nowy)))))
				{// 上侧有墙，向下
					// Top corner blocked: moves down when the top edge is less than 0.7 tile into
					// its tile, by at most (top + 1) % MAPWIDTH; e.g. top 90 with 40-pixel tiles
					// can drop by 11 to 79.
					if (getTopY(nowy) % MAPWIDTH < MAPWIDTH * 0.7f)
						nowy -= Math.min(moveSpeed, getTopY(nowy + 1)
								% MAPWIDTH);
				}
				break;
			// Right mirrors left with the right edge of the step and the layer width as the bound.
			case 4:
				// 前面一格无法移动
				if (!gameMainLayer.canMove(nowx, nowy)

						&& getRightX(nowx + moveSpeed) < gameMainLayer.getWidth()// 不超出
						&& gameMainLayer.canMove(getMapXY().x + 1, getMapXY().y)
						&& !gameMainLayer.isBox(getMapXY().x + 1, getMapXY().y))// 前一步可以移动
				{
					nowx += moveSpeed;
				}
				else// 没有物体阻挡
				if (getRightX(nowx + moveSpeed) < gameMainLayer.getWidth()
						&& gameMainLayer.canMove(getRightX(nowx + moveSpeed), getTopY(nowy))
						&& !gameMainLayer.isBox(getRightX(nowx + moveSpeed), getTopY(nowy))
						&& gameMainLayer.canMove(getRightX(nowx + moveSpeed), getBottomY(nowy))
						&& !gameMainLayer.isBox(getRightX(nowx + moveSpeed), getBottomY(nowy)))
				{
					nowx += moveSpeed;
				}
				else if ((gameMainLayer.canMove(getRightX(nowx + moveSpeed), getTopY(nowy))
						&& !gameMainLayer.canMove(getRightX(nowx + moveSpeed), getBottomY(nowy)))// 下侧无法移动
						|| (!gameMainLayer.isBox(getRightX(nowx + moveSpeed),
								getTopY(nowy))
								&& gameMainLayer.isBox(getRightX(nowx + moveSpeed), getBottomY(nowy))))
				{// 下侧有墙，向上
					if (getBottomY(nowy) % MAPWIDTH > MAPWIDTH * 0.3f)
						nowy += Math.min(moveSpeed, MAPWIDTH - getBottomY(nowy)
								% MAPWIDTH);
				}
				else if ((!gameMainLayer.canMove(getRightX(nowx + moveSpeed), getTopY(nowy))// 上侧无法移动
						&& gameMainLayer.canMove(getRightX(nowx + moveSpeed), getBottomY(nowy)))
						|| ((gameMainLayer.isBox(getRightX(nowx + moveSpeed),
								getTopY(nowy)) // 上侧无法移动
						&& !gameMainLayer.isBox(getRightX(nowx + moveSpeed), getBottomY(nowy)))))
				{// 上侧有墙，向下
					if (getTopY(nowy) % MAPWIDTH < MAPWIDTH * 0.7f)
						nowy -= Math.min(moveSpeed, getTopY(nowy + 1)
								% MAPWIDTH);
				}
				break;
			}
			// Runs after the direction update, so a new direction switches the animation even when
			// the step is blocked.
			startAnimates();
			// dealGoods gets the position this step reaches.
			if ((nowx != soldierSprite.getPositionX())
					|| (nowy != soldierSprite.getPositionY()))// 移动过
			{
				// Runs before setPosition, so while dealGoods executes the sprite is still at the
				// old position.
				gameMainLayer.dealGoods(WYPoint.make(nowx, nowy));

				// 是隐身吗？
				if (soldierSprite.getAlpha() == 100) // 可以被攻击
				{
					// Any actual step ends stealth early: alpha and status are restored, the tag 3
					// timer is stopped and its countdown destroyed.
					soldierSprite.setAlpha(255);
					soldierStats = ALIVE;
					soldierSprite.stopAction(3);
					yinxingStateTimeShow.destroy();
				}
			}
			soldierSprite.setPosition(nowx, nowy);
		}
	}

	/**
	 * 获得地图格子坐标
	 */
	public WYDimension getMapXY()
	{
		// Converts the sprite's anchor position to tile coordinates through the background layer;
		// startMove uses it for the neighbour-tile checks.
		return gameMainLayer.backgroundLayer.getTileCoordinateAt(
				soldierSprite.getPositionX(), soldierSprite.getPositionY());
	}

	/**
	 * Stops every action on the sprite, such as the walk loop and any prop or blink timers, before
	 * removing it from the layer.
	 */
	public void destroy()
	{
		soldierSprite.stopAllActions();
		gameMainLayer.removeChild(soldierSprite, true);
	}

}
