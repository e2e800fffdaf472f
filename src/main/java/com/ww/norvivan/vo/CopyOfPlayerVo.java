/*
 * Models the player character on the tile map. The constructor sets HP, bomb allowance and step
 * size from stored equipment levels, adds the sprite to gameMainLayer and starts a looping walk
 * animation. Each startMove call reads the control layer's direction and tests a square collision
 * box against gameMainLayer.canMove and isBox, sliding around corners. It then calls
 * startAnimates, which relies on the isSameOrder flag startMove has just set. soldierStats is
 * shared by damage, item and blink callbacks; DEAD blocks moving and bombing, and the death
 * animations end in gameover.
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

//玩家

public class CopyOfPlayerVo {
	private static int count=0;
	
	/**
	 * These take their values from count++ in declaration order, so ALIVE is 0 through YINXING 4.
	 * They aren't compile-time constants, so they can be compared with == and != but can't be
	 * switch labels.
	 */
	public static final int ALIVE=count++;//活着
	public static final int DEAD=count++;//死亡
	public static final int BEATTACKED=count++;//被攻击
	public static final int WUDI=count++;//无敌
	public static final int YINXING=count++;//隐形
	
	/**
	 * Tag given to each looping walk animation so that startAnimates and revival can stop the
	 * current loop by tag before starting a new one. The invisibility timer uses tag 3, so the two
	 * don't clash.
	 */
	private int animateTag=1;
	
	public int type;
	public float x;
	public float y;
	public int currentHp;
	public int maxHp;
	/**
	 * Direction code shared by startMove, startAnimates and addBoob: 1 up, 2 down, 3 left, 4
	 * right. The initial -1 falls into the default branches, giving down frames and a bomb under
	 * the sprite.
	 */
	public int lastActionDirection=-1;
	public float moveTime;//从开始移动到目前的移动时间
	public Sprite soldierSprite;
	public int soldierStats;//状态
	public int bombType;//当前放置的炸弹的类型
	public int bombLevel;//炸弹的威力
	public int bombCount;//可以放置炸弹的数量
	/**
	 * Written by startMove just before it calls startAnimates. It is true when the new direction
	 * equals the previous one, so the running walk loop carries on instead of restarting.
	 */
	public boolean isSameOrder;
	private boolean isMoveing;
	private BloodBar bloodBar;
	public int socre;
	
	//玩家每一次移动的距离
	float moveSpeed;
	
	public GameMainLayer gameMainLayer;
	
	/**
	 * Width of the collision box. getTopY also uses it as the box height, so the box is a
	 * playWidth square whose bottom edge lies playHigh/2 below the sprite's y.
	 */
	public float playWidth;
	
	public float playHigh;
	
	public static final int  ATTACKEDBYBOMB=101;
	
	public static final int  ATTACKEDBYZOMBIEB=102;
	
	public WYPoint nowPos;
	
	/**
	 * Tile size read from the tile height but used for both axes in startMove's corner-sliding
	 * arithmetic.
	 */
	float MAPWIDTH;
	
	float INGORE_ALIGNMENT;
	
	StateTimeShow yinxingStateTimeShow;
	
	public CopyOfPlayerVo(GameMainLayer gameMainLayer,float x,float y){		
		this.gameMainLayer=gameMainLayer;
		bombLevel=0;
		soldierStats=ALIVE;
		bombType=0;//初始炸弹类型
		switch(Constance.PLAYERTYPE){
		case 0:
			soldierSprite=ZwoptexManager.makeSprite("soldier_bot_0004.png");
		break;
		}
		
		// Body level 1 gives 200 HP and each further level adds 80, so level 3 gives (3-1)*80+200
		// = 360.
		maxHp=(gameMainLayer.gameScence.gameControlLayer.dataUtil.getEquipLevel("EQUIPBODYLEVEL")-1)*80+200;
		currentHp=maxHp;
		// Works out to the bomb equipment level itself: level 2 allows two bombs at once, and
		// canAddBomb compares against this.
		bombCount=(gameMainLayer.gameScence.gameControlLayer.dataUtil.getEquipLevel("EQUIPBOMBLEVEL")-1)*1+1;
		
		soldierSprite.setZOrder(6);
		soldierSprite.setAnchor(0.5f, 0.32f);
		
		// The blood bar follows soldierSprite and is later updated by addHP and refreshBlood with
		// signed amounts.
		bloodBar=new BloodBar(gameMainLayer, soldierSprite, maxHp, R.drawable.blood_bar, 0);
		
		gameMainLayer.addChild(soldierSprite);
		// The walk loop is tagged so that later direction changes can stop it through
		// soldierSprite.stopAction(animateTag).
		Action action=(Action) RepeatForever.make(gameMainLayer.animateUtil.playerDownAnimate).autoRelease();
		action.setTag(animateTag);
		soldierSprite.runAction(action);
		soldierSprite.autoRelease(true);
		// speedLevel/10 is integer division, so levels 0–9 add nothing and levels 10–19 add 2.
		// Level 5 gives 2/1.5 ≈ 1.33 before DP scaling, and level 10 gives 4/1.5 ≈ 2.67.
		moveSpeed=gameMainLayer.DP((2+gameMainLayer.gameScence.gameControlLayer.dataUtil.getEquipLevel("EQUIPSPEEDLEVEL")/10*2)/1.5f);
		Log.d("moveSpeed", moveSpeed+":"+gameMainLayer.gameScence.gameControlLayer.dataUtil.getEquipLevel("EQUIPSPEEDLEVEL"));
		playWidth=gameMainLayer.DP(36f);
		playHigh=gameMainLayer.DP(48f);
		MAPWIDTH=gameMainLayer.tiledMap.getTileHeight();
		INGORE_ALIGNMENT=0.5f*MAPWIDTH;
		// The sprite's y is set so its feet sit on the tile centre, matching the 0.32 anchor set
		// above.
		soldierSprite.setPosition(x,y-MAPWIDTH/2+playHigh/2);
	}
	//添加炸弹
	public void addBoob(){	
		if(soldierStats!=DEAD&&canAddBomb()){
			WYDimension mapPosition=null;
			// Chooses the point whose tile receives the bomb. With playWidth 36 and playHigh 48
			// (before scaling), up gives y+18-24 and down gives y-18-24+36, both y-6, while left
			// and right both give x itself. In every case the bomb lands near the player's feet.
			switch(lastActionDirection){
				case 1:
					mapPosition=gameMainLayer.backgroundLayer.getTileCoordinateAt(soldierSprite.getPositionX(),getBottomY(soldierSprite.getPositionY()+playWidth/2));
				break;
				case 2:
					mapPosition=gameMainLayer.backgroundLayer.getTileCoordinateAt(soldierSprite.getPositionX(),getTopY(soldierSprite.getPositionY()-playWidth/2));
				break;
				case 3:
					mapPosition=gameMainLayer.backgroundLayer.getTileCoordinateAt(getRightX(soldierSprite.getPositionX()-playWidth/2),soldierSprite.getPositionY());
				break;
				case 4:
					mapPosition=gameMainLayer.backgroundLayer.getTileCoordinateAt(getLeftX(soldierSprite.getPositionX()+playWidth/2),soldierSprite.getPositionY());
				break;
				default:
					mapPosition=gameMainLayer.backgroundLayer.getTileCoordinateAt(soldierSprite.getPositionX(),soldierSprite.getPositionY());
			}
			
			// A second press on a tile that already holds a bomb places nothing and uses up no
			// allowance.
			if(!gameMainLayer.checkHaveBomb(mapPosition.x,mapPosition.y)){
				new BombVo(gameMainLayer, mapPosition.x, mapPosition.y,bombLevel, bombType);
			}
		}
	}
	//判断是否可以放置炸弹
	public boolean canAddBomb(){
		// This local shadows the field. It counts only bombs of type 0 in the layer's list, so
		// with an allowance of 2 and two such bombs present the method returns false.
		int bombCount=0;
		
		for(int i=0;i<gameMainLayer.bombsList.size();i++){
			if(gameMainLayer.bombsList.get(i).bombType==0){
				bombCount++;
			}
		}
		
		Log.d("canAddBomb", bombCount+":"+this.bombCount);
		if(bombCount<this.bombCount){
			return true;
		}
		else{
			return false;
		}
	}
	//设置显示帧
	public void setDisplayFrame(int index){
		SpriteFrame frame=null;
		// Uses the same direction codes as lastActionDirection. Any other index shows the
		// down-facing frame.
		switch(index){
		case 1:
			frame=gameMainLayer.animateUtil.playerUpFrame;
		break;
		case 2:
			frame=gameMainLayer.animateUtil.playerDownFrame;
		break;
		case 3:
			frame=gameMainLayer.animateUtil.playerLeftFrame;
		break;
		case 4:
			frame=gameMainLayer.animateUtil.playerRightFrame;
		break;
		default:
			frame=gameMainLayer.animateUtil.playerDownFrame;
		}
		
		soldierSprite.setDisplayFrame(frame);
	}
	//启动帧动画
	public void startAnimates(){
		// Runs only after a direction change. It stops the tagged loop, shows the new direction's
		// still frame at once, then starts that direction's loop under the same tag.
		if(isSameOrder==false){
			
			soldierSprite.stopAction(animateTag);
			
			Action action=null;
			Animate animate=null;
			SpriteFrame frame=null;
			
			switch(lastActionDirection){
			case 1:
				animate=gameMainLayer.animateUtil.playerUpAnimate;
				frame=gameMainLayer.animateUtil.playerUpFrame;
			break;
			case 2:
				animate=gameMainLayer.animateUtil.playerDownAnimate;
				frame=gameMainLayer.animateUtil.playerDownFrame;
			break;
			case 3:
				animate=gameMainLayer.animateUtil.playerLeftAnimate;
				frame=gameMainLayer.animateUtil.playerLeftFrame;
			break;
			case 4:
				animate=gameMainLayer.animateUtil.playerRightAnimate;
				frame=gameMainLayer.animateUtil.playerRightFrame;
			break;
			default:
				animate=gameMainLayer.animateUtil.playerDownAnimate;
				frame=gameMainLayer.animateUtil.playerDownFrame;
			}
			
			soldierSprite.setDisplayFrame(frame);
			
			action=(Action) RepeatForever.make(animate).autoRelease();
			action.setTag(animateTag);
			soldierSprite.runAction(action);
		}
	}
	//分数刷新
	public void refreshScore(){
		gameMainLayer.gameScence.gameControlLayer.informationBar.updateScore(gameMainLayer);
	}
	//血量刷新
	public void refreshHP(){
		gameMainLayer.gameScence.gameControlLayer.informationBar.updateHP(gameMainLayer);
	}
	//金币刷新
	public void refreshCoins(){
		gameMainLayer.gameScence.gameControlLayer.informationBar.updateCoins(gameMainLayer);
	}
	//无敌
	public void props_wudi(){
		// The overlay sprite is a child of soldierSprite, centred on it, so it follows the player
		// without any extra position updates.
		soldierStats=WUDI;
		Sprite sprite=ZwoptexManager.makeSprite("soldier_wudi_0001.png");
		sprite.setPosition(soldierSprite.getWidth()/2, soldierSprite.getHeight()/2);
		soldierSprite.addChild(sprite);
		
		Animation animation =(Animation) new Animation(0).autoRelease();
		
		// Builds a 4-frame loop at 0.1 s per frame. Frame names come from the soldier_wudi_frames
		// string resource, filled with getFrameIndex(1) to getFrameIndex(4).
		for(int i=0;i<4;i++){
			animation.addFrame(0.1f,ZwoptexManager.getFrameRect(Constance.SOLDIER_WUDI_FRAMES,gameMainLayer.gameScence.mainActivity.getString(R.string.soldier_wudi_frames,gameMainLayer.getFrameIndex(i+1))));
		}
		
		Animate animate=(Animate) Animate.make(animation).autoRelease();
		Action action=(Action) RepeatForever.make(animate).autoRelease();
		
		// The timer runs on the overlay sprite, not on soldierSprite. Its onStart shows the
		// countdown, and its onStop puts the state back to ALIVE and removes the overlay, whose
		// looping animation goes with it.
		FiniteTimeAction delaytime=(FiniteTimeAction) DelayTime.make(Constance.PROPS_WUDI_TIME).autoRelease();
		delaytime.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {	
			}
			
			@Override
			public void onStop(int pointerToAction) {
				
				soldierStats=ALIVE;
				soldierSprite.removeChild(Action.from(pointerToAction).getTarget(), true);
			}
			
			@Override
			public void onStart(int arg0) {
				new StateTimeShow(gameMainLayer, soldierSprite, Constance.PROPS_WUDI_TIME);
			}
		});
		sprite.runAction(action);
		sprite.runAction(delaytime);
	}
	//隐形
	public void props_yinxing(){
		// Yinxing reuses the WUDI state; both the timer and the countdown display use
		// PROPS_YINXING_TIME.
		soldierStats=WUDI;
		// Alpha 100 also acts as the marker that startMove checks to end invisibility early once
		// the player moves.
		soldierSprite.setAlpha(100);
		FiniteTimeAction delaytime=(FiniteTimeAction) DelayTime.make(Constance.PROPS_YINXING_TIME).autoRelease();
		delaytime.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
			}
			
			@Override
			public void onStop(int arg0) {
				soldierStats=ALIVE;
				soldierSprite.setAlpha(255);
			}
			
			@Override
			public void onStart(int arg0) {
				yinxingStateTimeShow=new StateTimeShow(gameMainLayer, soldierSprite, Constance.PROPS_YINXING_TIME);
			}
		});
		// Tag 3 lets startMove cancel this timer with stopAction(3) when the player moves while
		// invisible.
		delaytime.setTag(3);
		soldierSprite.runAction(delaytime);
	}
	//恢复血量，有最大值
	public void addHP(int danwei) {
		// HP is capped at maxHp, but the bar is passed the requested amount danwei. The bar is
		// drawn half the sprite's height above its position.
		currentHp+=danwei;
		if(currentHp>maxHp){
			currentHp=maxHp;
		}
		bloodBar.updateBlood(danwei, currentHp, soldierSprite.getPositionX(),soldierSprite.getPositionY()+soldierSprite.getHeight()/2);
		refreshHP();
	}
	//复活
	public void revival() {
		
		// resurrection, called next, replaces this ALIVE with WUDI until its blink ends, so a
		// revived player is briefly protected.
		soldierStats=ALIVE;
		currentHp=maxHp;
		
		refreshHP();
		resurrection();
		
		soldierSprite.stopAction(animateTag);
		Action action=(Action) RepeatForever.make(gameMainLayer.animateUtil.playerDownAnimate).autoRelease();
		action.setTag(animateTag);
		soldierSprite.runAction(action);
		
		// Snaps the sprite to the centre of the tile it currently stands in.
		soldierSprite.setPosition(getNowPos().x,getNowPos().y);
		soldierSprite.setVisible(true);
	}
	private WYPoint getNowPos() {
		WYDimension wyDimension=getMapXY();
	
		// Returns the tile's origin plus half a tile on each axis, which is the tile centre in
		// layer coordinates.
		return WYPoint.make(gameMainLayer.backgroundLayer.getPositionAt(wyDimension.x, wyDimension.y).x+gameMainLayer.backgroundLayer.getTileWidth()/2, gameMainLayer.backgroundLayer.getPositionAt(wyDimension.x, wyDimension.y).y+gameMainLayer.backgroundLayer.getTileHeight()/2);
	}
	//减血，有清零值
	private void refreshBlood(int danwei) {
		// While the game is in the GAMESTOP state, damage changes neither HP nor state.
		if(Constance.GAMESTATE!=Constance.GAMESTOP){
			// currentHp is clamped at 0 so that callers can test for death with currentHp==0.
			soldierStats=BEATTACKED;
			currentHp-=danwei;	
			if(currentHp<0){
				currentHp=0;
			}
			
			bloodBar.updateBlood(-danwei, currentHp, soldierSprite.getPositionX(),soldierSprite.getPositionY()+soldierSprite.getHeight()/2);
			refreshHP();
		}
	}
	//被毒气攻击
	public void solderAttackedByGas(int danwei) {
		solderAttackedByZombie(danwei);
	}
	//被僵尸攻击
	public void solderAttackedByZombie(int danwei) {
		refreshBlood(danwei);
		// At zero HP the player is marked DEAD before the death animation starts, which stops
		// startMove and addBoob at once. Otherwise a short hit effect plays.
		if(currentHp==0){
			soldierStats=DEAD;
			gameMainLayer.playBomber_death_monsterEffect();
			solderAttackedDeasByZombieAnimate();
		}
		else{
			showAttacked(ATTACKEDBYZOMBIEB);
		}
	}
	private void showAttacked(int type) {
	
		soldierSprite.pauseAllActions();
		soldierSprite.setVisible(false);
		
		String frameNmae=null;
		
		switch(type){
			case ATTACKEDBYBOMB:	
				frameNmae="soldier_dead_from_b_0001.png";
			break;
			case ATTACKEDBYZOMBIEB:
				frameNmae="soldier_dead_from_z_0001.png";
			break;
		}
		Sprite sprite=ZwoptexManager.makeSprite(frameNmae);		
		sprite.setPosition(soldierSprite.getPositionX(), soldierSprite.getPositionY());
		sprite.setAnchorY(soldierSprite.getAnchorY());
		gameMainLayer.addChild(sprite);
		sprite.autoRelease();
		
		DelayTime delayTime=(DelayTime) DelayTime.make(0.5f).autoRelease();
		delayTime.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
			}
			
			@Override
			public void onStop(int pointerToAction) {
				
				Action action=Action.from(pointerToAction);
				Node node=action.getTarget();
				gameMainLayer.removeChild(node, true);
				
				soldierSprite.setVisible(true);
				soldierSprite.resumeAllActions();
				resurrection();
			}
			
			@Override
			public void onStart(int arg0) {
			}
		});
		sprite.runAction(delayTime);	
	}	
	//被僵尸攻击致使死亡
	private void solderAttackedDeasByZombieAnimate(){
		soldierSprite.setVisible(false);
		Sprite sprite=ZwoptexManager.makeSprite("soldier_dead_from_z_0001.png");
	
		// Copies the shared death animation from animateUtil so the callback is attached to this
		// copy only. Its onStop removes the death sprite and calls dead, which ends the game.
		Action action=(Action) gameMainLayer.animateUtil.playerDeadZombieAnimate.copy().autoRelease();		
	
		sprite.setPosition(WYPoint.make(soldierSprite.getPositionX(), soldierSprite.getPositionY()));
		sprite.setZOrder(30);
		sprite.setAnchorY(soldierSprite.getAnchorY());
		sprite.autoRelease();
		gameMainLayer.addChild(sprite);
		
		action.setCallback(new Action.Callback() {	
			
			@Override
			public void onUpdate(int arg0, float arg1) {}
			
			@Override
			public void onStop(int pointerToAction) {	
				
				Action action=Action.from(pointerToAction);
				Node node=action.getTarget();
				gameMainLayer.removeChild(node, true);
				
				dead();
			}
			
			@Override
			public void onStart(int arg0) {}
		});
		
		sprite.runAction(action);
	}
	//死亡
	private void dead(){	
		gameMainLayer.gameover();
	}
	//被炸弹攻击
	public void solderAttackedByBomb(int danwei) {
		refreshBlood(danwei);	
		if(currentHp==0){
			soldierStats=DEAD;
			gameMainLayer.playBomber_death_bombEffect();
			solderAttackedDeasByBombAnimate();
		}
		else{
			showAttacked(ATTACKEDBYBOMB);
		}
	}
	//被炸弹攻击致使死亡
	public void solderAttackedDeasByBombAnimate() {
		
		soldierSprite.setVisible(false);
		Sprite sprite=ZwoptexManager.makeSprite("soldier_dead_from_b_0001.png");
	
		// Same flow as the zombie death, but with the bomb death frame and animation. The death
		// sprite is drawn at Z order 30, above the player's 6.
		Action action=(Action) gameMainLayer.animateUtil.playerDeadBombAnimate.copy().autoRelease();		
	
		sprite.setPosition(WYPoint.make(soldierSprite.getPositionX(), soldierSprite.getPositionY()));
		sprite.setZOrder(30);
		sprite.setAnchorY(soldierSprite.getAnchorY());
		sprite.autoRelease();
		gameMainLayer.addChild(sprite);
		
		action.setCallback(new Action.Callback() {	
			
			@Override
			public void onUpdate(int arg0, float arg1) {}
			
			@Override
			public void onStop(int pointerToAction) {	
				
				Action action=Action.from(pointerToAction);
				Node node=action.getTarget();
				gameMainLayer.removeChild(node, true);
				
				dead();
			}
			
			@Override
			public void onStart(int arg0) {}
		});
		
		sprite.runAction(action);
		
	}
	//无敌
	public void resurrection() {
		soldierStats=WUDI;
		invincible();
	}
	private void invincible() {
		
		// Blinks 5 times over 2 seconds. soldierStats stays WUDI until onStop sets it back to
		// ALIVE.
		Blink blink=(Blink) Blink.make(2f, 5).autoRelease();
		blink.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int arg0, float arg1) {
			}
			
			@Override
			public void onStop(int arg0) {
				soldierStats=ALIVE;
			}
			
			@Override
			public void onStart(int arg0) {
			}
		});
		soldierSprite.runAction(blink);
	}
	private float getTopY(float y){
		// The box's top is its bottom plus playWidth. For y=100 with sizes 36 and 48, the bottom
		// is 76 and the top is 112.
		return getBottomY(y)+playWidth;
	}
	private float getBottomY(float y){
		return y-playHigh/2;
	}
	private float getRightX(float x){
		return getLeftX(x)+playWidth;
	}
	private float getLeftX(float x){
		return x-playWidth/2;
	}
	//移动
	public void startMove() {
		
		if(soldierStats!=DEAD){
			if(isMoveing==false){	
				
				// Compare before overwriting lastActionDirection, because startAnimates needs to
				// know whether the direction changed.
				if(gameMainLayer.gameScence.gameControlLayer.now_action!=lastActionDirection){
					isSameOrder=false;
				}else{
					isSameOrder=true;
				}
				
				lastActionDirection=gameMainLayer.gameScence.gameControlLayer.now_action;
				
				float toNowX = soldierSprite.getPositionX();
				float toNowY = soldierSprite.getPositionY();
				
				switch (lastActionDirection) {
				case 3://左方移动
					// A straight step needs the box to stay on the map and both leading corners to
					// be passable and not boxes. The two else-if branches handle the case where
					// only one corner is blocked, nudging the player along the other axis toward
					// the open tile row instead of stopping.
					if (getLeftX((toNowX - moveSpeed))>=0
							&&gameMainLayer.canMove(getLeftX(toNowX-moveSpeed),getTopY(toNowY))
							&&!gameMainLayer.isBox(getLeftX(toNowX-moveSpeed),getTopY(toNowY))
							&&gameMainLayer.canMove(getLeftX(toNowX-moveSpeed), getBottomY(toNowY))
							&&!gameMainLayer.isBox(getLeftX(toNowX-moveSpeed),getBottomY(toNowY))) {
					
						toNowX = toNowX - moveSpeed;
					} 
					else if ((gameMainLayer.canMove(getLeftX(toNowX-moveSpeed),getTopY(toNowY))
							&&!gameMainLayer.canMove(getLeftX(toNowX-moveSpeed),getBottomY(toNowY)))//上方可以走
							||(!gameMainLayer.isBox(getLeftX(toNowX-moveSpeed),getTopY(toNowY))//上方不是障碍物
								&&gameMainLayer.isBox(getLeftX(toNowX-moveSpeed),getBottomY(toNowY)))//下方是障碍物
							) {
						// Moves up by at most the distance to the next tile boundary. With a tile
						// size of 40, a bottom edge at 76 and a speed of 2, it moves 2, then 2
						// more, ending with the bottom edge at 80 on the boundary.
						toNowY += Math.min(moveSpeed, MAPWIDTH-getBottomY(toNowY)%MAPWIDTH);
					}
					else if((!gameMainLayer.canMove(getLeftX(toNowX-moveSpeed),getTopY(toNowY))
							&&gameMainLayer.canMove(getLeftX(toNowX-moveSpeed),getBottomY(toNowY)))//下方可以走
							||(gameMainLayer.isBox(getLeftX(toNowX-moveSpeed),getTopY(toNowY))//上方是障碍物
									&&!gameMainLayer.isBox(getLeftX(toNowX-moveSpeed),getBottomY(toNowY))//下方不是障碍物
									)
							){						
						// The +1 makes the slide end one unit below a boundary. A top edge at 80
						// gives 81%40 = 1, so it moves down 1 to 79. At 79 the result is 80%40 =
						// 0, so it stops and the top corner now lies in the lower row.
						toNowY -= Math.min(moveSpeed, getTopY(toNowY+1.0f)%MAPWIDTH);
					}
	
					break;
				case 4:// 右方移动
					if (getRightX(toNowX + moveSpeed) < gameMainLayer.getWidth()
							&& gameMainLayer.canMove(getRightX(toNowX + moveSpeed),getTopY(toNowY))
							&&!gameMainLayer.isBox(getRightX(toNowX + moveSpeed),getTopY(toNowY))
							&&gameMainLayer.canMove(getRightX(toNowX + moveSpeed),getBottomY(toNowY))
							&&!gameMainLayer.isBox(getRightX(toNowX + moveSpeed),getBottomY(toNowY))) {					
						
						toNowX = toNowX + moveSpeed;
					}
					else if((gameMainLayer.canMove(getRightX(toNowX+moveSpeed),getTopY(toNowY))
							&&!gameMainLayer.canMove(getRightX(toNowX+moveSpeed),getBottomY(toNowY)))//上方可以走
							||(!gameMainLayer.isBox(getRightX(toNowX+moveSpeed),getTopY(toNowY))//上方不是障碍物
								&&gameMainLayer.isBox(getRightX(toNowX+moveSpeed),getBottomY(toNowY)))//下方是障碍物
						   ){						
						toNowY+=Math.min(moveSpeed, MAPWIDTH-getBottomY(toNowY)%MAPWIDTH);
					}
					else if((!gameMainLayer.canMove(getRightX(toNowX+moveSpeed),getTopY(toNowY))//上方不可以走
							&&gameMainLayer.canMove(getRightX(toNowX+moveSpeed),getBottomY(toNowY)))//下方可以走
							||(gameMainLayer.isBox(getRightX(toNowX+moveSpeed),getTopY(toNowY))//上方是障碍物
									&&!gameMainLayer.isBox(getRightX(toNowX+moveSpeed),getBottomY(toNowY))//下方不是障碍物
									)
							) {
						toNowY-= Math.min(moveSpeed, getTopY(toNowY+1.0f)%MAPWIDTH);
					}
					
					break;
				case 1:// 向上移动
					// Same scheme vertically. Both top corners must be free for a straight step,
					// and if only one side is blocked the player slides sideways toward the open
					// column. Note that || binds looser than &&, so each condition reads as A ||
					// (B && C && D).
					if (getTopY(toNowY+moveSpeed) < gameMainLayer.getHeight()
							&&gameMainLayer.canMove(getLeftX(toNowX),getTopY(toNowY+moveSpeed))
							&&!gameMainLayer.isBox(getLeftX(toNowX),getTopY(toNowY+moveSpeed))
							&&gameMainLayer.canMove(getRightX(toNowX),getTopY(toNowY+moveSpeed))
							&&!gameMainLayer.isBox(getRightX(toNowX),getTopY(toNowY+moveSpeed))) {			
						toNowY+=moveSpeed;
					}
					else if((!gameMainLayer.canMove(getRightX(toNowX),getTopY(toNowY+moveSpeed))
							&&gameMainLayer.canMove(getLeftX(toNowX),getTopY(toNowY+moveSpeed))
							&&!gameMainLayer.isBox(getLeftX(toNowX),getTopY(toNowY+moveSpeed))
							)
							||gameMainLayer.isBox(getRightX(toNowX),getTopY(toNowY+moveSpeed))
							&&gameMainLayer.canMove(getLeftX(toNowX),getTopY(toNowY+moveSpeed))
							&&!gameMainLayer.isBox(getLeftX(toNowX),getTopY(toNowY+moveSpeed))
							) {
						// Mirrors the downward slide on the x axis: the right edge stops one unit
						// left of a tile boundary.
						toNowX-=Math.min(moveSpeed, getRightX(toNowX+1.0f)%MAPWIDTH);
					}
					else if((!gameMainLayer.canMove(getLeftX(toNowX),getTopY(toNowY+moveSpeed))
							&&gameMainLayer.canMove(getRightX(toNowX),getTopY(toNowY+moveSpeed))
							&&!gameMainLayer.isBox(getRightX(toNowX),getTopY(toNowY+moveSpeed))
							)
							||gameMainLayer.isBox(getLeftX(toNowX),getTopY(toNowY+moveSpeed))
							&&!gameMainLayer.isBox(getRightX(toNowX),getTopY(toNowY+moveSpeed))
							&&gameMainLayer.canMove(getRightX(toNowX),getTopY(toNowY+moveSpeed))
							) {
						// Mirrors the upward slide: the left edge moves right until it sits
						// exactly on the next tile boundary.
						toNowX+=Math.min(moveSpeed,MAPWIDTH-getLeftX(toNowX)%MAPWIDTH);
					} 
					break;
				case 2:// 向下移动
					// The bottom edge must stay at 0 or above. The corner-slide branches match the
					// upward case.
					if (getBottomY(toNowY - moveSpeed)>= 0
							&&gameMainLayer.canMove(getLeftX(toNowX),getBottomY(toNowY-moveSpeed))
							&&!gameMainLayer.isBox(getLeftX(toNowX),getBottomY(toNowY-moveSpeed))
							&&gameMainLayer.canMove(getRightX(toNowX),getBottomY(toNowY-moveSpeed))	
							&&!gameMainLayer.isBox(getRightX(toNowX),getBottomY(toNowY-moveSpeed))) {						
						toNowY-=moveSpeed;
					}
					else if((!gameMainLayer.canMove(getRightX(toNowX),getBottomY(toNowY-moveSpeed))
							&&gameMainLayer.canMove(getLeftX(toNowX),getBottomY(toNowY-moveSpeed))
							&&!gameMainLayer.isBox(getLeftX(toNowX),getBottomY(toNowY-moveSpeed))
							)
							||gameMainLayer.isBox(getRightX(toNowX),getBottomY(toNowY-moveSpeed))
							&&gameMainLayer.canMove(getLeftX(toNowX),getBottomY(toNowY-moveSpeed))
							&&!gameMainLayer.isBox(getLeftX(toNowX),getBottomY(toNowY-moveSpeed))
							){
						Log.d("DOWN", getRightX(toNowX)%MAPWIDTH+"");
						toNowX-=Math.min(moveSpeed,getRightX(toNowX+1.0f)%MAPWIDTH);
						Log.d("DOWN", "DOWN 1");
					}
					else if(
							(!gameMainLayer.canMove(getLeftX(toNowX),getBottomY(toNowY-moveSpeed))
							&&gameMainLayer.canMove(getRightX(toNowX),getBottomY(toNowY-moveSpeed))
							&&!gameMainLayer.isBox(getRightX(toNowX),getBottomY(toNowY-moveSpeed))
							)
							||gameMainLayer.isBox(getLeftX(toNowX),getBottomY(toNowY-moveSpeed))
							&&!gameMainLayer.isBox(getRightX(toNowX),getBottomY(toNowY-moveSpeed))
							&&gameMainLayer.canMove(getRightX(toNowX),getBottomY(toNowY-moveSpeed))
							) {
						toNowX+=Math.min(moveSpeed,MAPWIDTH-getLeftX(toNowX)%MAPWIDTH);
						Log.d("DOWN", "DOWN 2");
					}
						
					break;
				default:
					break;
				}
				
				// Called even when the step was blocked, so pressing a new direction against a
				// wall still turns the player.
				startAnimates();
	
				// The goods pickup uses the position this move reaches.
				if(toNowX!=soldierSprite.getPositionX()||toNowY!=soldierSprite.getPositionY()){
					gameMainLayer.dealGoods(WYPoint.make(toNowX, toNowY));
					// Moving while invisible ends invisibility at once: full opacity, ALIVE state,
					// the tag-3 timer stopped and its countdown display removed.
					if(soldierSprite.getAlpha()==100){
						soldierSprite.setAlpha(255);
						soldierStats=ALIVE;
						soldierSprite.stopAction(3);
						yinxingStateTimeShow.destroy();
					}
				}			
				// The sprite is set to the computed position even when it is unchanged.
				soldierSprite.setPosition(toNowX, toNowY);
			}
		}
	}
	//获取玩家在地图中的坐标
	public WYDimension getMapXY(){
		// Uses the sprite's anchor point, so the tile is the one under the player's feet rather
		// than under the centre of the image.
		return gameMainLayer.backgroundLayer.getTileCoordinateAt(soldierSprite.getPositionX(), soldierSprite.getPositionY());
	}	
	public void destroy(){
		// Stops every action on the sprite, including the tagged walk loop and any timers running
		// on it, before removing it from the layer.
		soldierSprite.stopAllActions();
		gameMainLayer.removeChild(soldierSprite,true);
	}
	
}
