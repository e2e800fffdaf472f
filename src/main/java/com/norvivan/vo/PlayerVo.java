/*
 * Models the player character on the tiled game layer. It builds the sprite, health bar, bomb
 * capacity, max HP and speed from equipment levels, then moves the sprite one step per startMove
 * call, with tile collision and corner sliding. Damage flows through solderAttackedByZombie or
 * solderAttackedByBomb into refreshBlood, then leads either to a short hit display or to a death
 * animation that ends in gameMainLayer.gameover(). The shared soldierStats field is switched
 * between ALIVE, DEAD, BEATTACKED and WUDI by damage, power-ups and timed engine actions whose
 * callbacks set it back to ALIVE. The walk loop carries animateTag so it can be stopped and
 * replaced, and the invisibility timer carries tag 3 so that moving can cancel it.
 */
package com.norvivan.vo;

import android.util.Log;

import com.norvivan.gamelayerui.BloodBar;
import com.norvivan.gamelayerui.StateTimeShow;
import com.game.layer.GameMainLayer;
import com.game.util.Constance;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.Blink;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYDimension;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.R;

public class PlayerVo {
	public Sprite soldierSprite;
	private BloodBar bloodBar;
	public static final int ATTACKEDBYBOMB=101;//敌人攻击类型，这里表示被炸弹攻击
	public static final int ATTACKEDBYZOMBIEB=102;//敌人攻击类型，这里表示被僵尸攻击
	/**
	 * Each state constant below takes the current value and bumps it, in declaration order, giving
	 * ALIVE 0, DEAD 1, BEATTACKED 2, WUDI 3 and YINXING 4; reordering those lines renumbers the
	 * states.
	 */
	private static int count=0;// 状态计数
	/**
	 * Tag put on every looping walk action so that stopAction(animateTag) in startAnimates and
	 * revival finds the current loop and replaces it.
	 */
	private int animateTag = 1;
	public static final int ALIVE=count++;// 存活
	public static final int DEAD=count++;// 被杀死了
	public static final int BEATTACKED=count++;// 被攻击
	public static final int WUDI=count++;// 无敌状态
	public static final int YINXING=count++;// 隐形

	
	
	/**
	 * Direction codes from the control layer are 1 up, 2 down, 3 left and 4 right. It starts at
	 * -1, so the first startMove always counts as a change of direction.
	 */
	public int lastActionDirection = -1;// 上一次的动作
	public float x, y;// 当前坐标
	public float playWidth;// 宽
	public float playHigh;// 高
	public float moveTime;//移动一个图片所需的时间
	public int soldierStats;
	public int socre;// 贡献值
	public int maxHp;
	public int currentHp;
	public int type;
	public int bombCount;// 炸弹数量
	public int bombLevel;// 炸弹等级
	public int bombType;// 炸弹类型
	/**
	 * Set by startMove; when true, startAnimates keeps the running walk loop instead of restarting
	 * it.
	 */
	public boolean isSameOrder;//移动指令是否一致
	public GameMainLayer gameMainLayer;
	StateTimeShow wudiStateTimeShow;//无敌状态时间显示
	StateTimeShow yinxingStateTimeShow;//隐形状态时间显示
	private boolean isMoveing;// 是否在移动
	/**
	 * Taken from the tile height and used as the tile size for the spawn offset and for every
	 * sliding tolerance in startMove.
	 */
	float MAPWIDTH;// 一个地图格子的大小
	float INGORE_ALIGNMENT;// 忽略的误差
	/**
	 * Pixels moved by one startMove call.
	 */
	float moveSpeed;// 移动速度
	public WYPoint nowPos;
	/**
	 * Needs gameScence.gameControlLayer.dataUtil to be ready, since max HP, bomb capacity and
	 * speed are read from equipment levels; the sprite is created only in the PLAYERTYPE 0 case.
	 */
	public PlayerVo(final GameMainLayer gameMainLayer, float x, float y) {
		this.gameMainLayer = gameMainLayer;
		// init the soldier,and set the default values
		bombLevel = 0;// 炸弹等级初始化为0
		soldierStats = ALIVE;
		bombType = 0;// 炸弹初始化为普通
		// 加载人物
		switch (Constance.PLAYERTYPE) {
			case 0://Constance.PLAYERTYPE判断更换人物	
				soldierSprite = ZwoptexManager.makeSprite("soldier_bot_0004.png");	
				break;
		}
		// Each body equipment level above 1 adds PLAYERMAXHPINCREASE. For example, a base of 100,
		// an increase of 20 and level 3 give 100 + 20*2 = 140.
		maxHp=Constance.PLAYERMAXHP+Constance.PLAYERMAXHPINCREASE*(gameMainLayer.gameScence.gameControlLayer.dataUtil.getEquipLevel("EQUIPBODYLEVEL")-1);
		currentHp=maxHp;
		// Ordinary bomb capacity is the base count plus one per bomb equipment level above 1, so
		// level 1 gives exactly PLAYERBOMBCOUNT.
		bombCount=Constance.PLAYERBOMBCOUNT+1*(gameMainLayer.gameScence.gameControlLayer.dataUtil.getEquipLevel("EQUIPBOMBLEVEL")-1);
		soldierSprite.setZOrder(6);
		soldierSprite.setAnchor(0.5f, 0.38f);
		bloodBar = new BloodBar(gameMainLayer, soldierSprite, maxHp,
				R.drawable.blood_bar, 0);// 添加血条
		gameMainLayer.addChild(soldierSprite);
		Action walkAction = (Action) RepeatForever.make(gameMainLayer.animateUtil.playerDownAnimate).autoRelease();// 默认是下面的动作
		walkAction.setTag(animateTag);// 设置动作的tag，为了以后使用
		soldierSprite.runAction(walkAction);// 运行动画
		soldierSprite.autoRelease(true);// 自动销毁
		// The level is divided by 10 in integer arithmetic before the float division, so speed
		// only changes every ten levels. Levels 0 to 9 give DP(2/1.5) ≈ DP(1.33), and levels 10 to
		// 19 give DP(4/1.5) ≈ DP(2.67).
		moveSpeed=gameMainLayer.DP((2+(gameMainLayer.gameScence.gameControlLayer.dataUtil.getEquipLevel("EQUIPSPEEDLEVEL")/10)*2)/1.5f);//根据速度装备设置
		Log.d("playWidth", soldierSprite.getWidth() + ":" + soldierSprite.getHeight());
		// The collision box is fixed at 34 by 50 DP, not taken from the sprite size logged above.
		playWidth = gameMainLayer.DP(34f);
		playHigh = gameMainLayer.DP(50f);
		MAPWIDTH =this.gameMainLayer.tiledMap.getTileHeight();// 地图格子的大小
		INGORE_ALIGNMENT = MAPWIDTH* 0.5f;// 像素级的误差0.5f
		// Works with the 0.38 anchor: the sprite is raised by half the box height less half a
		// tile. With a tile of 40 and playHigh 50, it sits 5 pixels above the given y.
		soldierSprite.setPosition(x, y-MAPWIDTH/2+playHigh/2);// 设置位置
	}

	/**
	 * 添加炸弹
	 */
	public void addBoob() {
		if (soldierStats == DEAD) {
			// 如果死了，就不管了
			return;
		}
		if (!canAddBomb()) {
			// 如果这次已经用光了次数，就不能添加了
			return;
		}
		// A bomb goes on the tile under the sprite's position, and only if gameMainLayer reports
		// no bomb already in that tile.
		WYDimension pos = gameMainLayer.backgroundLayer.getTileCoordinateAt(
				soldierSprite.getPositionX(), soldierSprite.getPositionY());// 获取当前所在格子的坐标
		if (!gameMainLayer.checkHaveBomb(pos.x, pos.y)) {
			// 如果这次没有炸弹
			new BombVo(gameMainLayer, pos.x, pos.y, bombLevel, bombType);// 放置炸弹
		} 
	}

	/**
	 * 炸弹是否足够
	 * 
	 * @return
	 */
	public boolean canAddBomb() {
		// Only bombs with bombType 0 count against bombCount. For example, with bombCount 2 and
		// two type-0 bombs in bombsList, this returns false however many bombs of other types
		// exist.
		int tempNumber = 0;
		for (int i = 0; i < gameMainLayer.bombsList.size(); i++) {
			if (gameMainLayer.bombsList.get(i).bombType == 0) {
				tempNumber++;
			}
		}
		if (tempNumber < bombCount) {
			return true;
		}
		return false;
	}

	/**
	 * 设置动作
	 * 
	 * @param direction
	 */
	public void setDisplayFrame(int direction) {
		switch (direction) {
		case 1://上
			
			break;

		default:
			break;
		}
	}
	
	
	/**
	 * 开始行走
	 */
	public void startAnimates() {
		// Restarting only on a direction change keeps the walk cycle from resetting on every step.
		// Any lastActionDirection outside 1 to 4 falls back to the down loop.
		if (!isSameOrder) {
			soldierSprite.stopAction(animateTag);// 停止之前的行走动画
			Action walkAction = null;
			switch (lastActionDirection) {
				case 1:
					walkAction = (Action) RepeatForever
							.make(gameMainLayer.animateUtil.playerUpAnimate)
							.autoRelease();// 向上
	
					break;
				case 2:
					walkAction = (Action) RepeatForever
							.make(gameMainLayer.animateUtil.playerDownAnimate)
							.autoRelease();// 向下
					break;
				case 3:
					walkAction = (Action) RepeatForever
							.make(gameMainLayer.animateUtil.playerLeftAnimate)
							.autoRelease();// 向左
					break;
				case 4:
					walkAction = (Action) RepeatForever
							.make(gameMainLayer.animateUtil.playerRightAnimate)
							.autoRelease();// 向右
					break;
				default:
					walkAction = (Action) RepeatForever
							.make(gameMainLayer.animateUtil.playerDownAnimate)
							.autoRelease();// 默认是向下的动作
					break;
			}
			walkAction.setTag(animateTag);// 设置动作的tag，为了以后使用
			soldierSprite.runAction(walkAction);// 运行动画
		}
	}
	
	/**
	 * 更新积分
	 */
	public void refreshScore(){
		gameMainLayer.gameScence.gameControlLayer.informationBar
				.updateScore(gameMainLayer);
	}
	
	/**
	 * 更新血量
	 */
	public void refreshHP(){
		gameMainLayer.gameScence.gameControlLayer.informationBar
		.updateHP(gameMainLayer);
	}

	
	/**
	 * 更新金币数量
	 */
	public void refreshCoins(){
		gameMainLayer.gameScence.gameControlLayer.informationBar
		.updateCoins(gameMainLayer);
	}
	
	
	
	/**
	 * 增加角色状态--无敌
	 */
	public void props_wudi() {
		// Invincibility starts at once and lasts until the delay action below stops.
		soldierStats = WUDI;
		// 当前状态不会受到伤害
		final Sprite sheid = ZwoptexManager.makeSprite("soldier_wudi_0001.png");
		// Child coordinates are local to soldierSprite, so half its width and height centre the
		// shield on the player.
		sheid.setPosition(soldierSprite.getWidth() / 2,
				soldierSprite.getHeight() / 2);
		sheid.autoRelease();
		soldierSprite.addChild(sheid);
		
		Animation animation = (Animation) new Animation(0).autoRelease();
		// Four frames at 0.1 s each, so the shield loop repeats every 0.4 s; frame names come from
		// the string resource filled with getFrameIndex(1) to getFrameIndex(4).
		for (int index = 0; index < 4; index++) {// 加上图换播放动画
			animation.addFrame(
					0.1f,
					ZwoptexManager.getFrameRect(
							Constance.SOLDIER_WUDI_FRAMES,
							gameMainLayer.gameScence.mainActivity.getString(
									R.string.soldier_wudi_frames,
									gameMainLayer.getFrameIndex(index + 1))));
		}
		Animate aniAction = (Animate) Animate.make(animation).autoRelease();// 动画类
		RepeatForever forever = (RepeatForever) RepeatForever
		.make(aniAction).autoRelease();
		FiniteTimeAction delayAction = (FiniteTimeAction) DelayTime.make(
				Constance.PROPS_WUDI_TIME).autoRelease();// 延时一定的时间
		// The delay runs on the shield, so in onStop the action's target is the shield, and
		// removing that child takes the effect off the player. onStart keeps the countdown display
		// in wudiStateTimeShow so that destroy can remove it.
		delayAction.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int arg0, float arg1) {

			}

			@Override
			public void onStop(int arg0) {
				soldierStats = ALIVE;// 设置为存活状态
				soldierSprite.removeChild(Action.from(arg0).getTarget(), true);
				// 无敌结束，移除无敌效果
			}

			@Override
			public void onStart(int arg0) {
				// 显示无敌剩余时间
				wudiStateTimeShow = new StateTimeShow(gameMainLayer,
						soldierSprite, Constance.PROPS_WUDI_TIME);
			}
		});
		sheid.runAction(forever);// 无敌效果
		sheid.runAction(delayAction);// 运行
	}

	/**
	 * 增加角色状态--隐形
	 */
	public void props_yinxing() {
		// Invisibility also uses the WUDI state. Alpha 100 then doubles as the marker that
		// startMove checks to end invisibility early.
		soldierStats = WUDI;
		// 当前状态为透明状态，且不会受到伤害
		soldierSprite.setAlpha(100);
		FiniteTimeAction delayAction = (FiniteTimeAction) DelayTime.make(
				Constance.PROPS_YINXING_TIME).autoRelease();// 延时一定的时间
		delayAction.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int arg0, float arg1) {

			}

			@Override
			public void onStop(int arg0) {
				soldierStats = ALIVE;// 设置为存活状态
				soldierSprite.setAlpha(255);
				// 隐形结束，恢复透明度
			}

			@Override
			public void onStart(int arg0) {
				// 显示隐形剩余时间
				yinxingStateTimeShow = new StateTimeShow(gameMainLayer,
						soldierSprite, Constance.PROPS_YINXING_TIME);
			}
		});
		// Tag 3 lets startMove cancel this timer with stopAction(3) once the player moves.
		delayAction.setTag(3);// 设置tag
		soldierSprite.runAction(delayAction);
	}

	/**
	 * 加血
	 * @param count
	 */
	public void addHP(int count){
		// HP is clamped at maxHp, but bloodBar receives the requested count: at 90 of 100 HP,
		// addHP(20) leaves 100 and passes 20.
		currentHp += count;
		if (currentHp > maxHp) {
			currentHp = maxHp;
		}
		bloodBar.updateBlood(count, currentHp, soldierSprite.getPositionX(),
				soldierSprite.getPositionY() +soldierSprite.getHeight()/2);
		refreshHP();
	}
	/**
	 * 复活
	 */
	public void revival(){
		// Full reset after death: HP and bar go back to full, resurrection starts a blink period,
		// the down walk loop restarts, and the sprite snaps to the centre of its current tile and
		// is shown again.
		soldierStats = ALIVE;//状态设置为存活
		currentHp=maxHp;
		refreshHP();
		bloodBar.progressTimer.setPercentage(100);
		resurrection();
		soldierSprite.stopAction(animateTag);// 停止之前的行走动画
		Action walkAction = (Action) RepeatForever.make(
				gameMainLayer.animateUtil.playerDownAnimate)
				.autoRelease();// 默认是下面的动作
		walkAction.setTag(animateTag);// 设置动作的tag，为了以后使用
		soldierSprite.runAction(walkAction);// 运行动画
		soldierSprite.setPosition(getNowPos().x, getNowPos().y);//设置坐标
		soldierSprite.setVisible(true);//显示精灵
	}
	
	/**
	 * 获取自身的坐标
	 * @return
	 */
	private WYPoint getNowPos(){
		// getPositionAt gives the tile's position; adding half a tile on each axis gives the tile
		// centre used by revival.
		WYDimension wyd = getMapXY();//获取自身在地图上的坐标
		return WYPoint.make(gameMainLayer.backgroundLayer.getPositionAt(wyd.x, wyd.y).x+gameMainLayer.backgroundLayer.getTileWidth()/2, 
				gameMainLayer.backgroundLayer.getPositionAt(wyd.x, wyd.y).y+gameMainLayer.backgroundLayer.getTileHeight()/2);
	}

	
	/**
	 * 血条刷新
	 * @param lostHP
	 */
	private void refreshBlood(int lostHP){
		// While the game state is GAMESTOP, no damage is applied and soldierStats is left as it
		// was.
		if (Constance.GAMESTATE!=Constance.GAMESTOP) {
			//当游戏状态不是停止状态
			soldierStats = BEATTACKED;
			currentHp -= lostHP;
			// Clamping at zero lets the attack handlers test currentHp == 0 for death.
			if (currentHp < 0) {
				currentHp = 0;
			}
			
			bloodBar.updateBlood(-lostHP, currentHp, soldierSprite.getPositionX(),
					soldierSprite.getPositionY() + soldierSprite.getHeight()/2);
			refreshHP();
		}
	}
	
	
	/**
	 * 主角被毒气攻击，按僵尸攻击处理
	 * @param attack
	 */
	public void solderAttackedByGas(int attack) {	
		// Gas damage uses the zombie path entirely, including the zombie hit and death pictures.
		solderAttackedByZombie(attack);
	}
	
	
	/**
	 * 主角被僵尸攻击
	 * @param attack
	 */
	public void solderAttackedByZombie(int attack) {
		// Damage is applied first. If HP is exactly 0 after clamping, the death path runs;
		// otherwise the half-second hit display plays.
		refreshBlood(attack);
		if (currentHp == 0) {
			soldierStats = DEAD;// 主角死亡
			gameMainLayer.playBomber_death_monsterEffect();
			solderAttackedDeasByZombieAnimate();
		} else {
			showAttacked(ATTACKEDBYZOMBIEB);
		}
	}
	
	
	
	/**
	 * 显示被攻击后的造型
	 * @param type 攻击类型
	 * 
	 */
	private void showAttacked(int type){
		// During the hit display the player's actions are paused and the sprite hidden, while a
		// still picture takes its position and anchor height.
		soldierSprite.pauseAllActions();//停止播放人物动作
		soldierSprite.setVisible(false);//隐藏人物
		Sprite tempSprite = null;
		// Only the two ATTACKEDBY constants select a picture.
		switch (type) {
		case ATTACKEDBYBOMB:
			tempSprite = ZwoptexManager.makeSprite("soldier_dead_from_b_0001.png");
			break;
		case ATTACKEDBYZOMBIEB:
			tempSprite = ZwoptexManager.makeSprite("soldier_dead_from_z_0001.png");
			break;
		}
		tempSprite.setPosition(soldierSprite.getPositionX(), soldierSprite.getPositionY());//设置坐标
		tempSprite.setAnchorY(soldierSprite.getAnchorY());//设置锚点
		gameMainLayer.addChild(tempSprite);//添加显示被攻击后的图片
		tempSprite.autoRelease();//自动释放
		// After 0.5 s, onStop removes the picture (the delay's target), shows the player, resumes
		// its actions and starts the blink period through resurrection.
		DelayTime delayTime = (DelayTime)DelayTime.make(0.5f).autoRelease();//延迟动作
		delayTime.setCallback(new Action.Callback(){

			@Override
			public void onStart(int arg0) {

			}

			@Override
			public void onStop(int arg0) {
				Action action = Action.from(arg0);
				Node node = action.getTarget();
				gameMainLayer.removeChild(node, true);//移除显示被攻击后的图片
				soldierSprite.setVisible(true);//显示人物
				soldierSprite.resumeAllActions();//恢复人物动作
				resurrection();//无敌效果
			}

			@Override
			public void onUpdate(int arg0, float arg1) {
			}
			
		});
		tempSprite.runAction(delayTime);
	}

	
	/**
	 * 主角被僵尸杀死的动画
	 */
	private void solderAttackedDeasByZombieAnimate() {
		soldierSprite.setVisible(false);// 隐藏死者
		Sprite tempBombDead = ZwoptexManager.makeSprite("soldier_dead_from_z_0001.png");
		// copy gives this death its own instance of the shared animation held by animateUtil.
		Action boombAnimateAction = (Action) gameMainLayer.animateUtil.playerDeadZombieAnimate
				.copy().autoRelease();
		tempBombDead.setPosition(WYPoint.make(soldierSprite.getPositionX(),
				soldierSprite.getPositionY()));
		// Z-order 30 draws the death animation above the player sprite, which is at 6.
		tempBombDead.setZOrder(30);
		tempBombDead.setAnchorY(soldierSprite.getAnchorY());
		tempBombDead.autoRelease();
		gameMainLayer.addChild(tempBombDead);
		boombAnimateAction.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int arg0, float arg1) {

			}

			@Override
			public void onStop(int arg0) {
				// When the animation ends, the temporary sprite is removed and dead() ends the
				// game; the player sprite stays hidden.
				Action action = Action.from(arg0);// 根据index获取到action
				Node node = action.getTarget();// 获取到这个action的结点
				gameMainLayer.removeChild(node, true);// 从layer中删除
				dead();// 处理后续事情
			}

			@Override
			public void onStart(int arg0) {

			}
		});
		tempBombDead.runAction(boombAnimateAction);
	}

	
	/**
	 * 主角死亡
	 */
	private void dead(){
		
		gameMainLayer.gameover();
	}
	
	
	
	/**
	 * 主角被炸弹攻击后
	 * @param attack
	 */
	public void solderAttackedByBomb(int attack) {

		refreshBlood(attack);
		if (currentHp == 0) {
			soldierStats = DEAD;// 主角死亡
			gameMainLayer.playBomber_death_bombEffect();
			solderAttackedDeasByBombAnimate();
		} else {
			showAttacked(ATTACKEDBYBOMB);
		}
	}
	

	/**
	 * Same sequence as the zombie death, but with the bomb death picture and animation;
	 * solderAttackedByBomb calls it when HP reaches 0.
	 */
	public void solderAttackedDeasByBombAnimate() {
		soldierSprite.setVisible(false);// 隐藏死者
		Sprite tempBombDead = ZwoptexManager.makeSprite("soldier_dead_from_b_0001.png");
		Action boombAnimateAction = (Action) gameMainLayer.animateUtil.playerDeadBombAnimate
				.copy().autoRelease();
		tempBombDead.setPosition(WYPoint.make(soldierSprite.getPositionX(),
				soldierSprite.getPositionY()));
		tempBombDead.setZOrder(30);
		tempBombDead.setAnchorY(soldierSprite.getAnchorY());
		tempBombDead.autoRelease();
		gameMainLayer.addChild(tempBombDead);
		boombAnimateAction.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int arg0, float arg1) {

			}

			@Override
			public void onStop(int arg0) {
				Action action = Action.from(arg0);// 根据index获取到action
				Node node = action.getTarget();// 获取到这个action的结点
				gameMainLayer.removeChild(node, true);// 从layer中删除
				dead();// 处理后续事情
			}

			@Override
			public void onStart(int arg0) {

			}
		});
		tempBombDead.runAction(boombAnimateAction);
	}
	/**
	 * 复活
	 */
	public void resurrection() {
		// Used after a non-fatal hit and on revival: WUDI holds until the blink action finishes.
		soldierStats = WUDI; // 无敌状态
		invincible();
	}

	
	
	/**
	 * 
	 * 主角复活后的闪烁效果
	 */
	private void invincible(){
		
		// Blink.make(2.0f, 5) gives five blinks over two seconds. onStop then sets ALIVE, whatever
		// soldierStats holds at that moment.
		Blink blink = (Blink) Blink.make(2.0f, 5).autoRelease();
		blink.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int arg0, float arg1) {

			}

			@Override
			public void onStop(int arg0) {
				soldierStats = ALIVE;
			}

			@Override
			public void onStart(int arg0) {

			}
		});
		soldierSprite.runAction(blink);

	}
	
	/**
	 * The edge helpers turn a position into the collision box: left = x - playWidth/2, right =
	 * left + playWidth, bottom = y - playHigh/2, and top adds playWidth to the bottom. For
	 * example, x 100 with playWidth 34 spans 83 to 117.
	 */
	private float getTopY(float y) {
		return getBottomY(y) + playWidth;
	}

	private float getBottomY(float y) {
		return y - playHigh / 2;
	}

	private float getRightX(float x) {
		return getLeftX(x) + playWidth;
	}

	private float getLeftX(float x) {
		return x - playWidth / 2;
	}

	/**
	 * 判断该位置是否可以走，且不是箱子
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean canGo(float x, float y) {
		// A spot is passable only if gameMainLayer allows movement there and it holds no box.
		return (gameMainLayer.canMove(x, y) && !gameMainLayer.isBox(x, y));
	}

	
	
	/**
	 * 开始移动
	 */
	public void startMove() {
		// A dead or moving player gets no direction change and no step.
		if (soldierStats == DEAD) {
			return;
		} else if (isMoveing) {
			return;
		}
		if (gameMainLayer.gameScence.gameControlLayer.now_action != lastActionDirection) {
			isSameOrder=false;//移动指令不一样
			lastActionDirection = gameMainLayer.gameScence.gameControlLayer.now_action;// 改变上次的动作
		} else {
			isSameOrder = true;// 移动指令一致
		}
		float tempX = soldierSprite.getPositionX();
		float tempY = soldierSprite.getPositionY();

		// Each direction tries three cases in order. First, a step out of a blocked spot. Second,
		// a plain step when both leading corners are free. Third, a sideways slide toward the free
		// corner. Y grows upward, and steps are kept inside the layer's width and height.
		switch (lastActionDirection) {
		case 1:// 向上 1
			// When canMove reports the current position as blocked, only the neighbouring tile in
			// tile coordinates is checked (y - 1 for up), so the player can walk out of that tile.
			if ((!gameMainLayer.canMove(tempX, tempY))
					&& getTopY(tempY + moveSpeed) < gameMainLayer
							.getHeight()
					&& gameMainLayer.canMove(getMapXY().x,
							getMapXY().y - 1)
					&& !gameMainLayer.isBox(getMapXY().x,
							getMapXY().y - 1)) {
				tempY += moveSpeed;
			} else if (getTopY(tempY + moveSpeed) < gameMainLayer
					.getHeight()
					&& gameMainLayer.canMove(getLeftX(tempX),
							getTopY(tempY + moveSpeed))
					&& !gameMainLayer.isBox(getLeftX(tempX),
							getTopY(tempY + moveSpeed))
					&& gameMainLayer.canMove(getRightX(tempX),
							getTopY(tempY + moveSpeed))
					&& !gameMainLayer.isBox(getRightX(tempX),
							getTopY(tempY + moveSpeed))) {
				// Both leading top corners at the next position are in bounds, walkable and not
				// boxes.
				tempY += moveSpeed;
			} else {
				if (!canGo(getRightX(tempX),
						getTopY(tempY + moveSpeed))
						&& canGo(getLeftX(tempX),
								getTopY(tempY + moveSpeed))) {// 如果右上角是障碍物，但是左上角不是，那么往左移动
					// With a tile of 40, a right edge at 100 is 20 into its tile, under the 24
					// limit, so the player slides left by min(moveSpeed, 101 % 40 = 21). A right
					// edge at 117 is 37 into its tile, so no slide happens.
					if (getRightX(tempX) % MAPWIDTH < (0.6f * MAPWIDTH)) {// 左侧容错率
						tempX -= Math.min(moveSpeed, getRightX(tempX + 1)
								% MAPWIDTH);
					}
				} else if (!canGo(getLeftX(tempX),
						getTopY(tempY + moveSpeed))
						&& canGo(getRightX(tempX),
								getTopY(tempY + moveSpeed))) {
					// A left edge at 105 is 25 into its tile, past the 20 limit, so the player
					// slides right by min(moveSpeed, 40 - 25 = 15).
					if (getLeftX(tempX) % MAPWIDTH > (MAPWIDTH * 0.5f)) {
						tempX += Math.min(moveSpeed,
								MAPWIDTH - getLeftX(tempX) % MAPWIDTH);
					}
				}
			}
			break;

		case 2:// 向下 2
			// Down mirrors up with y decreasing: the bottom edge must stay at or above 0, and the
			// neighbouring tile is y + 1 in tile coordinates.
			if ((!gameMainLayer.canMove(tempX, tempY))
					&& getBottomY(tempY - moveSpeed) >= 0
					&& gameMainLayer.canMove(getMapXY().x,
							getMapXY().y + 1)
					&& !gameMainLayer.isBox(getMapXY().x,
							getMapXY().y + 1)) {
				tempY -= moveSpeed;
			} else if (getBottomY(tempY - moveSpeed) >= 0
					&& gameMainLayer.canMove(getLeftX(tempX),
							getBottomY(tempY - moveSpeed))
					&& !gameMainLayer.isBox(
							getLeftX(tempX), getBottomY(tempY - moveSpeed))
					&& gameMainLayer.canMove(getRightX(tempX),
							getBottomY(tempY - moveSpeed))
					&& !gameMainLayer.isBox(
							getRightX(tempX), getBottomY(tempY - moveSpeed))) {
				tempY -= moveSpeed;
			} else {
				if (!canGo(getRightX(tempX),
						getBottomY(tempY - moveSpeed))
						&& canGo(getLeftX(tempX),
								getBottomY(tempY - moveSpeed))) {// 如果右下角是障碍物，但是左下角不是，那么往左移动
					if (getRightX(tempX) % MAPWIDTH < (0.6f * MAPWIDTH)) {
						tempX -= Math.min(moveSpeed, getRightX(tempX + 1)
								% MAPWIDTH);
					}
				} else if (!canGo(getLeftX(tempX),
						getBottomY(tempY - moveSpeed))
						&& canGo(getRightX(tempX),
								getBottomY(tempY - moveSpeed))) {
					if (getLeftX(tempX) % MAPWIDTH > (MAPWIDTH * 0.5f)) {
						tempX += Math.min(moveSpeed,
								MAPWIDTH - getLeftX(tempX) % MAPWIDTH);
					}
				}
			}
			break;

		case 3:// 向左 3
			// Left checks the top and bottom corners of the leading edge and slides vertically;
			// the left edge must stay at or above 0.
			if ((!gameMainLayer.canMove(tempX, tempY))
					&& getLeftX(tempX - moveSpeed) >= 0
					&& gameMainLayer.canMove(getMapXY().x - 1,
							getMapXY().y)
					&& !gameMainLayer.isBox(getMapXY().x - 1,
							getMapXY().y)) {
				tempX -= moveSpeed;
			} else if (getLeftX(tempX - moveSpeed) >= 0
					&& gameMainLayer.canMove(getLeftX(tempX - moveSpeed),
							getTopY(tempY))
					&& !gameMainLayer.isBox(getLeftX(tempX
							- moveSpeed), getTopY(tempY))
					&& gameMainLayer.canMove(getLeftX(tempX - moveSpeed),
							getBottomY(tempY))
					&& !gameMainLayer.isBox(getLeftX(tempX
							- moveSpeed), getBottomY(tempY))) {
				tempX -= moveSpeed;
			} else {
				if (canGo(getLeftX(tempX - moveSpeed),
						getTopY(tempY))
						&& !canGo(getLeftX(tempX - moveSpeed),
								getBottomY(tempY))) {// 如果下面是障碍物，但是上面不是，那么往上移动
					// With a tile of 40, a bottom at 70 is 30 into its tile, past 12, so the
					// player moves up by min(moveSpeed, 40 - 30 = 10).
					if (getBottomY(tempY) % MAPWIDTH > (MAPWIDTH * 0.3f)) {// 下侧容错率
						tempY += Math.min(moveSpeed, MAPWIDTH
								- getBottomY(tempY) % MAPWIDTH);
					}
				} else if (!canGo(getLeftX(tempX - moveSpeed),
						getTopY(tempY))
						&& canGo(getLeftX(tempX - moveSpeed),
								getBottomY(tempY))) {
					// A top at 60 is 20 into its tile, under 28, so the player moves down by
					// min(moveSpeed, 61 % 40 = 21).
					if (getTopY(tempY) % MAPWIDTH < (MAPWIDTH * 0.7f)) {// 上侧容错率
						tempY -= Math.min(moveSpeed,
								getTopY(tempY + 1) % MAPWIDTH);
					}
				}
			}
			break;

		case 4:// 向右 4
			// Right mirrors left with x increasing; the right edge must stay below the layer
			// width, and the neighbouring tile is x + 1.
			if ((!gameMainLayer.canMove(tempX, tempY))
					&& getRightX(tempX + moveSpeed) < gameMainLayer
							.getWidth()
					&& gameMainLayer.canMove(getMapXY().x + 1,
							getMapXY().y)
					&& !gameMainLayer.isBox(getMapXY().x + 1,
							getMapXY().y)) {
				tempX += moveSpeed;
			} else if (getRightX(tempX + moveSpeed) < gameMainLayer
					.getWidth()
					&& gameMainLayer.canMove(getRightX(tempX + moveSpeed),
							getTopY(tempY))
					&& !gameMainLayer.isBox(getRightX(tempX
							+ moveSpeed), getTopY(tempY))
					&& gameMainLayer.canMove(getRightX(tempX + moveSpeed),
							getBottomY(tempY))
					&& !gameMainLayer.isBox(getRightX(tempX
							+ moveSpeed), getBottomY(tempY))) {
				tempX += moveSpeed;
			} else {
				if (canGo(getRightX(tempX + moveSpeed),
						getTopY(tempY))
						&& !canGo(getRightX(tempX + moveSpeed),
								getBottomY(tempY))) {// 如果下面是障碍物，但是上面不是，那么往上移动
					if (getBottomY(tempY) % MAPWIDTH > (MAPWIDTH * 0.3f)) {
						tempY += Math.min(moveSpeed, MAPWIDTH
								- getBottomY(tempY) % MAPWIDTH);
					}
				} else if (!canGo(getRightX(tempX + moveSpeed),
						getTopY(tempY))
						&& canGo(getRightX(tempX + moveSpeed),
								getBottomY(tempY))) {
					if (getTopY(tempY) % MAPWIDTH < (MAPWIDTH * 0.7f)) {
						tempY -= Math.min(moveSpeed,
								getTopY(tempY + 1) % MAPWIDTH);
					}
				}
			}
			break;

		default:
			break;
		}
		// The walk animation is updated even when no step was possible, so the player still turns
		// to face the new direction.
		startAnimates();
		if (tempX != soldierSprite.getPositionX()
				|| tempY != soldierSprite.getPositionY()) {
			// Pickups are checked at the position this step reaches.
			gameMainLayer.dealGoods(WYPoint.make(tempX, tempY));// 处理物品
			// Moving ends invisibility early: alpha and state are restored, the tag-3 timer is
			// stopped and its countdown display destroyed.
			if (soldierSprite.getAlpha() == 100) {//如果英雄是隐形状态，移动后解除隐形
				soldierSprite.setAlpha(255);
				soldierStats = ALIVE;
				soldierSprite.stopAction(3);// 停止延时
				yinxingStateTimeShow.destroy();
			}
				
		}
		// The position is written every call, even when it has not changed.
		soldierSprite.setPosition(tempX, tempY);
	}

	/**
	 * Tile coordinate under the sprite's current position; startMove uses it for neighbour checks,
	 * and revival uses it to snap to a tile centre.
	 */
	public WYDimension getMapXY() {
		return gameMainLayer.backgroundLayer
				.getTileCoordinateAt(soldierSprite.getPositionX(),
						soldierSprite.getPositionY());
	}

	/**
	 * Countdown displays are destroyed only if they were ever created. Then all actions are
	 * stopped, children such as the shield removed, and the sprite taken off the layer.
	 */
	public void destroy() {
		if (yinxingStateTimeShow!=null) {
			yinxingStateTimeShow.destroy();
		}
		if(wudiStateTimeShow!=null){
			wudiStateTimeShow.destroy();
		}
		soldierSprite.stopAllActions();
		soldierSprite.removeAllChildren(true);
		gameMainLayer.removeChild(soldierSprite, true);
	}
}
