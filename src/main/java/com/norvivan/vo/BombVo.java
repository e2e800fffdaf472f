/*
 * Models one bomb placed on the tile map, from placement to blast. The constructor makes the
 * bomb's tile blocking and scales range and power from an equipment or skill level. It then shows
 * an animated sprite and registers the bomb in gameMainLayer.bombsList. A timed bomb also starts a
 * delay that calls explored(), while a control bomb waits for an outside call or a chain blast.
 * explored() runs once, frees the tile and calls boob(), which spreads flames from the center in
 * four directions, hurting units, breaking boxes and setting off other bombs in the path.
 */
package com.norvivan.vo;

import com.game.layer.GameMainLayer;
import com.game.util.Constance;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYDimension;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.R;

public class BombVo {
	/**
	 * Tile column and row of the bomb. The tile is switched to collidableGid while the bomb stands
	 * and back to canMoveGid when it explodes.
	 */
	public int index_x;
	public int index_y;
	int bomLevel;
	
	public Sprite bombSprite;
	public int bombType; // 0 bomb, 1 control
	/**
	 * Holds Constance.NOTBOOMED or Constance.BOOMED; explored() acts only while it is NOTBOOMED.
	 */
	public int bombState;

	/**
	 * Length of the fuse delay, used only for timed bombs.
	 */
	float bombTime;

	/**
	 * Base damage; each hit adds up to 10% on top, see chenckSoliderBody.
	 */
	public int bombPower;
	
	/**
	 * Number of tiles each of the four flame arms may reach beyond the center.
	 */
	int range;
	GameMainLayer gameMainLayer;

	public BombVo(GameMainLayer g, int x, int y, int level,int type) {
		index_x = x;
		index_y = y;
		bomLevel = level;
		this.gameMainLayer = g;
		this.bombType=type;
		// Making this tile non-walkable is what lets canBoob, during another bomb's blast, find
		// this bomb and chain it.
		gameMainLayer.collidableLayer.updateTileAt(
				gameMainLayer.collidableGid, index_x, index_y);
		this.bombTime = Constance.PLAYERBOMBTIME;
		switch (type) {
		case Constance.TIME_BOMB:
			// Range grows by one tile per equipment level above 1, so level 3 gives
			// PLAYERBOMBRANGE + 2.
			range = (gameMainLayer.gameScence.gameControlLayer.dataUtil
					.getEquipLevel("EQUIPBOMBLEVEL") - 1)
					* 1 + Constance.PLAYERBOMBRANGE;
			bombPower=(Constance.PLAYERBOMBPOWER+(gameMainLayer.gameScence.gameControlLayer.dataUtil
					.getEquipLevel("EQUIPBOMBLEVEL") - 1)*Constance.PLAYERBOMBPOWERINCREASE);
			bombSprite = ZwoptexManager.makeSprite("bomb_0001.png");
			break;
		case Constance.CONTROL_BOMB:
			// At skill level 1 the range is exactly 1, and each further level adds
			// SKILL_CONTROL_BOMB_RANGE_INCREASE tiles.
			range = (gameMainLayer.gameScence.gameControlLayer.dataUtil
					.getEquipLevel("SKILLCONTROLBOMBLEVEL") - 1)
					* Constance.SKILL_CONTROL_BOMB_RANGE_INCREASE + 1;
			bombPower=(Constance.SKILL_CONTROL_BOMB_POWER+(gameMainLayer.gameScence.gameControlLayer.dataUtil
					.getEquipLevel("SKILLCONTROLBOMBLEVEL") - 1)*Constance.SKILL_CONTROL_BOMB_POWER_INCREASE);
			bombSprite = ZwoptexManager.makeSprite("bomb_0001.png");
			// Control bombs get a bonus_control icon child, placed at the bomb's center shifted
			// left by a quarter of the icon width.
			Sprite s2 = Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.bonus_control).autoRelease());
			s2.setAnchorY(0.8f);
			s2.setPosition(bombSprite.getWidth()/2-s2.getWidth()/4, bombSprite.getHeight()/2);
			s2.autoRelease();
			bombSprite.addChild(s2);
			break;
		}
		bombSprite.autoRelease(true);
		bombSprite.runAction((Action) RepeatForever.make(
				(FiniteTimeAction) gameMainLayer.animateUtil.bombAnimate
						.copy().autoRelease()).autoRelease());
		// The tile origin plus half a tile in each direction puts the sprite at the tile center.
		WYPoint p = gameMainLayer.backgroundLayer.getPositionAt(index_x,
				index_y);
		bombSprite.setPosition(p.x + gameMainLayer.backgroundLayer.getTileWidth()
				/ 2, p.y + gameMainLayer.backgroundLayer.getTileHeight() / 2);
		bombSprite.setZOrder(5);
		gameMainLayer.addChild(bombSprite);
		bombSprite.setAnchorY(0.2f);
		bombSprite.setScale(0.9f);
		bombState = Constance.NOTBOOMED;
		// Registering here lets chenckBombBody of other bombs find this one.
		gameMainLayer.bombsList.add(this);
		// Only timed bombs get a fuse. A control bomb stays until explored() is called from
		// elsewhere or by a blast.
		switch (bombType) {
		case Constance.TIME_BOMB:
			DelayTime delayTime=(DelayTime) DelayTime.make(bombTime).autoRelease();
			delayTime.setCallback(new Action.Callback() {
				
				@Override
				public void onUpdate(int actionId, float arg1) {
				}
				
				@Override
				public void onStop(int actionId) {
					explored();						
				}
				
				@Override
				public void onStart(int actionId) {
				}
			});
			bombSprite.runAction(delayTime);
			break;
		}
		gameMainLayer.playBomb_posEffect();
	}

	 /**
	  * Detonates at most once, because the state check ignores later calls. The bomb leaves
	  * bombsList and is marked BOOMED before boob() runs, so the blast of a bomb it chains cannot
	  * trigger it again.
	  */
	 public void explored() {
		if(bombState==Constance.NOTBOOMED)
		{
			bombSprite.stopAllActions();
			bombState=Constance.BOOMED;
		gameMainLayer.bombsList.remove(this);
		gameMainLayer.removeChild(bombSprite, true);
		// The tile becomes walkable again before the flames spread.
		gameMainLayer.collidableLayer.updateTileAt(
				gameMainLayer.canMoveGid, index_x, index_y);
		boob();
		gameMainLayer.playBomb_blowEffect();
		}
	}

	/**
	 * Spreads the blast in four arms, toward lower rows, higher rows, lower columns, then higher
	 * columns. Each arm goes tile by tile up to range. A tile off the map is skipped, a
	 * non-walkable tile ends the arm and sets off any bomb there via canBoob, and a box tile is
	 * burned, destroyed and ends the arm. On any other tile an end piece is drawn if the next tile
	 * is blocked or the range is reached, otherwise a middle piece.
	 */
	private void boob() {
		// Uses the sprite position, which is still readable after removeChild.
		WYDimension d=gameMainLayer.collidableLayer.getTileCoordinateAt(bombSprite.getPositionX(),bombSprite.getPositionY());
		int x=d.x;
		int y=d.y;
		// Center piece, which also hits anyone on the bomb's own tile.
		boomAnimates(5,WYPoint.make(bombSprite.getPositionX(), bombSprite.getPositionY()),x,y);
		// Example with range 2 and a wall at y-2: at j=1 the tile beyond is blocked, so an end
		// piece (type 1) is drawn; at j=2 the wall fails canBoob, any bomb there is chained and
		// the arm stops.
		for(int j=1;j<range+1;j++)
		{
			if(y-j<0)
			{
				
			}
			else
			{
				if(canBoob(x,y-j,false)==false)
				{
					break;
				}
				else
				{
					WYPoint p=gameMainLayer.collidableLayer.getPositionAt(x, y-j);
					// Center of the tile in layer coordinates, where flame and box sprites are
					// placed.
					p=WYPoint.make(p.x+gameMainLayer.collidableLayer.getTileWidth()/2, p.y+gameMainLayer.collidableLayer.getTileHeight()/2);
					if(checkHaveBox(x,y-j)==true)
					{
						boomAnimates(4,p,x,y-j);
						boxBoom(x,y-j,p);
						break;
					}
					else
					{
						// forEnd is true inside checkCrossedEnd, so looking ahead never detonates
						// a bomb on the next tile.
						if(checkCrossedEnd(x,y-j-1)==true)
						{
							boomAnimates(1,p,x,y-j);
						}
						else if(j==range)
						{
							boomAnimates(1,p,x,y-j);
						}
						else
						{
							boomAnimates(7,p,x,y-j);
						}
					}
				}
			}
		}
		// Same walk toward higher rows, bounded by the layer height, with bottom end pieces (type
		// 2).
		for(int j=1;j<range+1;j++)
		{
			if(y+j>=gameMainLayer.collidableLayer.getLayerHeight())
			{
				
			}
			else
			{
				if(canBoob(x,y+j,false)==false)
				{
					break;
				}
				else
				{
					WYPoint p=gameMainLayer.collidableLayer.getPositionAt(x, y+j);
					p=WYPoint.make(p.x+gameMainLayer.collidableLayer.getTileWidth()/2, p.y+gameMainLayer.collidableLayer.getTileHeight()/2);
					if(checkHaveBox(x,y+j)==true)
					{
						boomAnimates(4,p,x,y+j);
						boxBoom(x,y+j,p);
						break;
					}
					else
					{
						if(checkCrossedEnd(x,y+j+1)==true)
						{
							boomAnimates(2,p,x,y+j);
						}
						else if(j==range)
						{
							boomAnimates(2,p,x,y+j);
						}
						else
						{
							boomAnimates(7,p,x,y+j);
						}
					}
				}
			}
		}
		// Same walk toward lower columns, with left end pieces (type 3) and horizontal middles
		// (type 6).
		for(int k=1;k<range+1;k++)
		{
			if(x-k<0)
			{
				
			}
			else
			{
				if(canBoob(x-k,y,false)==false)
				{
					break;
				}
				else
				{
					WYPoint p=gameMainLayer.collidableLayer.getPositionAt(x-k, y);
					p=WYPoint.make(p.x+gameMainLayer.collidableLayer.getTileWidth()/2, p.y+gameMainLayer.collidableLayer.getTileHeight()/2);
					if(checkHaveBox(x-k,y)==true)
					{
						boomAnimates(4,p,x-k,y);
						boxBoom(x-k,y,p);
						break;
					}
					else
					{
						if(checkCrossedEnd(x-k-1,y)==true)
						{
							boomAnimates(3,p,x-k,y);
						}
						else if(k==range)
						{
							boomAnimates(3,p,x-k,y);
						}
						else
						{
							boomAnimates(6,p,x-k,y);
						}
					}
				}
			}
		}
		// Same walk toward higher columns, bounded by the layer width, with right end pieces (type
		// 4).
		for(int k=1;k<range+1;k++)
		{
			if(x+k>=gameMainLayer.collidableLayer.getLayerWidth())
			{
				
			}
			else
			{
				if(canBoob(x+k,y,false)==false)
				{
					break;
				}
				else
				{
					WYPoint p=gameMainLayer.collidableLayer.getPositionAt(x+k, y);
					p=WYPoint.make(p.x+gameMainLayer.collidableLayer.getTileWidth()/2, p.y+gameMainLayer.collidableLayer.getTileHeight()/2);
					if(checkHaveBox(x+k,y)==true)
					{
						boomAnimates(4,p,x+k,y);
						boxBoom(x+k,y,p);
						break;
					}
					else
					{
						if(checkCrossedEnd(x+k+1,y)==true)
						{
							boomAnimates(4,p,x+k,y);
						}
						else if(k==range)
						{
							boomAnimates(4,p,x+k,y);
						}
						else
						{
							boomAnimates(6,p,x+k,y);
						}
					}
				}
			}
		}
	}

	
	/**
	 * Returns true only if the collidable tile's "move" property is the string "true", so a
	 * missing property counts as blocked. For a blocked tile with forEnd false, any bomb on it is
	 * detonated.
	 */
	private boolean canBoob(int x, int y,boolean forEnd) {
		int id=gameMainLayer.collidableLayer.getGidAt(x, y);
		if(gameMainLayer.tiledMap.getTileProperties(id, "move")!=null&&
				gameMainLayer.tiledMap.getTileProperties(id, "move").equals("true"))
		{
			return true;
		}
		else
		{
			if(forEnd==false)
			{
				chenckBombBody(x,y);
			}
			return false;
		}
	}
	

	/**
	 * Inverse of canBoob with forEnd true, reporting whether the given tile stops the flame.
	 */
	private boolean checkCrossedEnd(int x, int y) {
		if(canBoob(x,y,true)==true)
		{
			return false;
		}
		else 
		{
			return true;	
		}
	}

	/**
	 * Boxes live on stoneLayer, and a tile counts as a box only when its "type" property equals
	 * "box".
	 */
	private boolean checkHaveBox(int x, int y) {
		int id=gameMainLayer.stoneLayer.getGidAt(x, y);
		if(gameMainLayer.tiledMap.getTileProperties(id, "type")!=null&&
				gameMainLayer.tiledMap.getTileProperties(id, "type").equals("box"))
		{
			return true;
		}
		else 
		{
			return false;	
		}
	}
	
	/**
	 * The type picks the piece: 1 to 4 are top, bottom, left and right ends, 5 is the center, 6
	 * and 7 are horizontal and vertical middles. Each flame runs its own copy of the animation and
	 * removes itself when it ends. Every piece also damages whatever stands on tile x, y.
	 */
	private void boomAnimates(int type,WYPoint p,int x,int y)
	{
		Sprite s=null;
		Action a=null;
		switch(type)
		{
		case 1:
			s=ZwoptexManager.makeSprite("boom_end_t_0001.png");
			a=(Action)gameMainLayer.animateUtil.boom_end_top_Animate.copy().autoRelease();
			break;
		case 2:
			s=ZwoptexManager.makeSprite("boom_end_b_0001.png");
			a=(Action)gameMainLayer.animateUtil.boom_end_bottom_Animate.copy().autoRelease();
			break;
		case 3:
			s=ZwoptexManager.makeSprite("boom_end_l_0001.png");
			a=(Action)gameMainLayer.animateUtil.boom_end_left_Animate.copy().autoRelease();
			break;
		case 4:
			s=ZwoptexManager.makeSprite("boom_end_r_0001.png");
			a=(Action)gameMainLayer.animateUtil.boom_end_right_Animate.copy().autoRelease();
			break;
		case 5:
			s=ZwoptexManager.makeSprite("boom_center_0001.png");
			a=(Action)gameMainLayer.animateUtil.boom_center_Animate.copy().autoRelease();
			break;
		case 6:
			s=ZwoptexManager.makeSprite("boom_midle_h_0001.png");
			a=(Action)gameMainLayer.animateUtil.boom_middle_h_Animate.copy().autoRelease();
			break;
		case 7:
			s=ZwoptexManager.makeSprite("boom_midle_v_0001.png");
			a=(Action)gameMainLayer.animateUtil.boom_middle_v_Animate.copy().autoRelease();
			break;
		}
		s.setPosition(p);
		// Anchor copied from the soldier sprite.
		s.setAnchorY(gameMainLayer.playerVo.soldierSprite.getAnchorY());
		s.setZOrder(20);
		s.autoRelease();
		gameMainLayer.addChild(s);
		a.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int actionId, float arg1) {
			}
			
			@Override
			public void onStop(int actionId) {
				// The finished action's target is this flame sprite, so it is taken off the layer.
				Action a=Action.from(actionId);
				Node n=a.getTarget();
				gameMainLayer.removeChild(n, true);
			}
			
			@Override
			public void onStart(int actionId) {
				
			}
		});
		s.runAction(a);
		chenckBody(x, y);
	}
	
	/**
	 * Awards 20 points and clears the box tile at once, then plays the broken-box animation.
	 * Random goods drop at p only when that animation ends.
	 */
	private void boxBoom(int x,int y,final WYPoint p)
	{
		gameMainLayer.playerVo.socre+=20;
		gameMainLayer.playerVo.refreshScore();
		gameMainLayer.stoneLayer.removeTileAt(x, y);
		Sprite s=ZwoptexManager.makeSprite("boom_woodbox_0002.png");
		Action a=(Action)gameMainLayer.animateUtil.bomb_woodbox_Animate.copy().autoRelease();
		s.setPosition(p);
		s.setZOrder(21);
		s.autoRelease();
		gameMainLayer.addChild(s);
		a.setCallback(new Action.Callback() {
			
			@Override
			public void onUpdate(int actionId, float arg1) {
			}
			
			@Override
			public void onStop(int actionId) {
				Action a=Action.from(actionId);
				Node n=a.getTarget();
				gameMainLayer.removeChild(n, true);
				gameMainLayer.addRandomGoods(p);
			}
			
			@Override
			public void onStart(int actionId) {
				
			}
		});
		s.runAction(a);
	}
	
	private void chenckBody(int x,int y)
	{
		chenckEnemyBody(x,y);
		chenckSoliderBody(x,y);
	}
	
	/**
	 * Compares the soldier's current tile with x, y, and only a living soldier is hurt. Damage is
	 * bombPower times 1 to 1.1, truncated: power 100 with nextFloat 0.5 gives 105.
	 */
	private void chenckSoliderBody(int x,int y) {
			WYDimension d=gameMainLayer.collidableLayer.getTileCoordinateAt(gameMainLayer.playerVo.soldierSprite.getPositionX(),gameMainLayer.playerVo.soldierSprite.getPositionY());
			if(d.x==x&&d.y==y&&gameMainLayer.playerVo.soldierStats==PlayerVo.ALIVE)
			{
				gameMainLayer.playerVo.solderAttackedByBomb((int) (bombPower*(1+gameMainLayer.gameScence.gameControlLayer.random.nextFloat()*0.1f)));
			}
	}

	private void chenckEnemyBody(int x,int y) {

		// Walking from the last index down keeps the loop valid if attackedByBomb removes the
		// enemy from enemyList. Enemies get the same randomized damage as the soldier, with 0 as
		// the second argument.
		for (int j = gameMainLayer.enemyList.size()-1; j >=0; j--) {
			WYDimension d=gameMainLayer.collidableLayer.getTileCoordinateAt(gameMainLayer.enemyList.get(j).zombieSprite.getPositionX(),gameMainLayer.enemyList.get(j).zombieSprite.getPositionY());
			if(d.x==x&&d.y==y&&gameMainLayer.enemyList.get(j).zombieState==EnemyVo.ALIVE)
			{
				gameMainLayer.enemyList.get(j).attackedByBomb((int) (bombPower*(1+gameMainLayer.gameScence.gameControlLayer.random.nextFloat()*0.1f)),0);
			}
		}
	}
	/**
	 * Detonates every bomb whose sprite lies on tile x, y. This is how one blast chains into
	 * another, since a standing bomb's tile is blocking and so reaches here through canBoob.
	 */
	private void chenckBombBody(int x,int y) {

		for (int j = 0; j <gameMainLayer.bombsList.size(); j++) {
			WYDimension d=gameMainLayer.collidableLayer.getTileCoordinateAt(gameMainLayer.bombsList.get(j).bombSprite.getPositionX(),gameMainLayer.bombsList.get(j).bombSprite.getPositionY());
			if(d.x==x&&d.y==y)
			{
				gameMainLayer.bombsList.get(j).explored();
			}
		}
	}
}
