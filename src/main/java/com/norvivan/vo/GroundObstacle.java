/*
 * Places a ground hazard sprite on the game layer, replays its frame animation after each 3-second
 * pause, and damages the player while the player shares the hazard's tile. The constructor picks
 * the sprite, draw order and damage by type, then initAnimates builds the animation. The
 * animation's callbacks show and hide the sprite and test the player's tile on each update. For
 * types 4 and 5, each finished pass calls fire, which launches a projectile that slides sideways,
 * hurts the player on a shared tile and fades out when blocked.
 */
package com.norvivan.vo;

import com.game.layer.GameMainLayer;
import com.game.util.Constance;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYDimension;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.R;

public class GroundObstacle {

	GameMainLayer gameMainLayer;
	public Sprite obstacleSprite;
	int type;
	Animate animate;
	float x;
	float y;
	FlyObject flyObject;
	/**
	 * Damage dealt by types 0 to 3; the constructor never sets it for types 4 and 5, whose
	 * projectiles get their own value in fire.
	 */
	int power;

	public GroundObstacle(GameMainLayer gameMainLayer, float x, float y, int type) {
		this.gameMainLayer = gameMainLayer;
		this.type = type;
		this.x = x;
		this.y = y;
		switch (type) {
		case 0:
			obstacleSprite = ZwoptexManager
					.makeSprite("gas_0001.png");
			// getHardLevel must be at least 0 or nextInt throws; at hard level 1 this draws from
			// nextInt(40), giving 30 to 69.
			this.power = gameMainLayer.random
					.nextInt((gameMainLayer.gameScence.mainActivity.levelVo
							.getHardLevel() + 1) * 20) + 30;
			obstacleSprite.setAnchorY(0.2f);
			obstacleSprite.setZOrder(20);
			break;
		case 1:
			obstacleSprite = ZwoptexManager
					.makeSprite("hand_0001.png");
			this.power = gameMainLayer.random
					.nextInt((gameMainLayer.gameScence.mainActivity.levelVo
							.getHardLevel() + 1) * 20) + 40;
			obstacleSprite.setZOrder(2);
			obstacleSprite.setAnchorY(0.2f);
			// Types 1 to 3 start hidden and appear only when the animation's onStart runs; type 0
			// starts visible.
			obstacleSprite.setVisible(false);
			break;
		case 2:
			obstacleSprite = ZwoptexManager
					.makeSprite("xie_0001.png");
			this.power = gameMainLayer.random
					.nextInt((gameMainLayer.gameScence.mainActivity.levelVo
							.getHardLevel() + 1) * 20) + 40;
			obstacleSprite.setZOrder(2);
			obstacleSprite.setAnchorY(0.2f);
			obstacleSprite.setVisible(false);
			break;
		case 3:
			obstacleSprite = ZwoptexManager
					.makeSprite("shishou_0001.png");
			this.power = gameMainLayer.random
					.nextInt((gameMainLayer.gameScence.mainActivity.levelVo
							.getHardLevel() + 1) * 20) + 35;
			obstacleSprite.setZOrder(2);
			obstacleSprite.setAnchorY(0.2f);
			obstacleSprite.setVisible(false);
			break;
		case 4:
			obstacleSprite = ZwoptexManager
					.makeSprite("shiguai_right_0006.png");
			// Types 4 and 5 do no contact damage; they only act by firing in onStop.
			obstacleSprite.setAnchorY(0.4f);
			obstacleSprite.setZOrder(2);
			break;
		case 5:
			obstacleSprite = ZwoptexManager
					.makeSprite("shiguai_left_0006.png");
			obstacleSprite.setAnchorY(0.4f);
			obstacleSprite.setZOrder(2);
			break;
		}

		// Only types 0 to 5 are handled; any other type leaves obstacleSprite null and this call
		// throws.
		obstacleSprite.setPosition(x, y);
		obstacleSprite.autoRelease();
		gameMainLayer.addChild(obstacleSprite);
		// Must run after the sprite exists and before the Sequence below, which needs animate to
		// be built.
		initAnimates();

		// wait, then play the obstacle animation, repeatedly
		DelayTime dt = (DelayTime) DelayTime.make(3f).autoRelease();
		// One cycle is the 3 s delay plus 0.15 s per animation frame.
		Sequence seq = (Sequence) Sequence.make(dt, animate).autoRelease();
		obstacleSprite.runAction((Action) RepeatForever.make(seq).autoRelease());

	}

	private void initAnimates() {
		String framesName = null;
		int framesId = 0;
		switch (type) {
		case 0:
			framesName = Constance.OBSTACLE_GAS_FRAMES;
			framesId = (R.string.obstacle_gas_frames);
			break;
		case 1:
			framesName = Constance.OBSTACLE_HAND_FRAMES;
			framesId = (R.string.obstacle_hand_frames);
			break;
		case 2:
			framesName = Constance.OBSTACLE_PANGXIE_FRAMES;
			framesId = (R.string.obstacle_pangxie_frames);
			break;
		case 3:
			framesName = Constance.OBSTACLE_SHISHOU_FRAMES;
			framesId = (R.string.obstacle_shishou_frames);
			break;
		case 4:
			framesName = Constance.OBSTACLE_SHIGUAI_RIGHT_FRAMES;
			framesId = (R.string.obstacle_shiguai_right_frames);
			break;
		case 5:
			framesName = Constance.OBSTACLE_SHIGUAI_LEFT_FRAMES;
			framesId = (R.string.obstacle_shiguai_left_frames);
			break;
		}
		Animation animation = (Animation) new Animation(0).autoRelease();
		// The frame count comes from the names listed under framesName, and each frame name is the
		// string resource formatted with the 1-based index from getFrameIndex.
		for (int i = 0; i < ZwoptexManager.getFrameNames(framesName).length; i++) {
			animation.addFrame(0.15f, ZwoptexManager.getFrameRect(framesName,
					gameMainLayer.gameScence.mainActivity.getString(framesId,
							gameMainLayer.getFrameIndex(i + 1))));
		}
		animate = (Animate) Animate.make(animation).autoRelease();
		animate.setCallback(new Action.Callback() {

			public void onStart(int actionPointer) {
				if (type != 5
						&& type != 4) {
					obstacleSprite.setVisible(true);
				}
			}

			// For types 4 and 5 each completed pass launches one projectile, so they fire once per
			// cycle.
			public void onStop(int actionPointer) {
				if (type != 5
						&& type != 4) {
					obstacleSprite.setVisible(false);
				} else {
					fire();
				}
			}

			// Runs on every animation tick, so a player on the hazard's tile is hit again on each
			// tick until the pass ends.
			public void onUpdate(int actionPointer, float dt) {
				if (gameMainLayer.playerVo.soldierStats == PlayerVo.ALIVE) {
					WYDimension playerDimension = gameMainLayer.playerVo
							.getMapXY();
					WYDimension obstacleDimension = getMapXY();
					if (playerDimension.x == obstacleDimension.x
							&& playerDimension.y == obstacleDimension.y) {
						switch (type) {
						case 0:
							gameMainLayer.playerVo
									.solderAttackedByGas(power);
							break;
						case 1:
							gameMainLayer.playerVo
									.solderAttackedByGas(power);
							break;
						case 2:
							gameMainLayer.playerVo
									.solderAttackedByGas(power);
							break;
						case 3:
							gameMainLayer.playerVo
									.solderAttackedByGas(power);
							break;
						}

					}
				}
			}

		});
	}

	private void fire() {
		String framesName = null;
		String spriteName = null;
		int framesId = 0;
		float moveValue = 0;
		switch (type) {

		case 4:
			framesName = Constance.HQ_RIGHT_FRAMES;
			spriteName = "hq_right_0001.png";
			framesId = (R.string.hq_right_frames);
			// moveValue is the total horizontal travel; type 5 negates it to move left.
			moveValue = gameMainLayer.tiledMap.getTileWidth() * Constance.HQ_MOVE_DISTANCE;
			break;
		case 5:
			framesName = Constance.HQ_LEFT_FRAMES;
			spriteName = "hq_left_0001.png";
			framesId = (R.string.hq_left_frames);
			moveValue = -gameMainLayer.tiledMap.getTileWidth() * Constance.HQ_MOVE_DISTANCE;
			break;
		}
		// The random part is below (hardLevel + 1) * 20, so hard level 0 adds 0 to 19 to HQ_POWER.
		int power = Constance.HQ_POWER + gameMainLayer.random.nextInt((gameMainLayer.gameScence.mainActivity.levelVo
						.getHardLevel() + 1) * 20);
		// The last factor drops by 0.1 per hard level, 0.9 at level 0 and 0.8 at level 1, so
		// harder levels shorten the flight and speed the projectile up.
		float time = Constance.HQ_MOVE_DISTANCE/Constance.HQ_MOVE_TIME*(1f-(gameMainLayer.gameScence.mainActivity.levelVo
								.getHardLevel() + 1)*0.1f);
		Animation animation = (Animation) new Animation(0).autoRelease();
		for (int i = 0; i < ZwoptexManager.getFrameNames(framesName).length; i++) {
			animation.addFrame(
					0.15f,
					ZwoptexManager.getFrameRect(
							framesName,
							gameMainLayer.gameScence.mainActivity.getString(framesId,
									gameMainLayer.getFrameIndex(i + 1))));
		}
		Animate animate = (Animate) Animate.make(animation).autoRelease();
		Sprite sprite = ZwoptexManager.makeSprite(spriteName);
		sprite.setPosition(obstacleSprite.getPositionX(),
				obstacleSprite.getPositionY()
						+ gameMainLayer.DP(5f));
		// Z-order 100 draws the projectile above the obstacle sprites at 2 and 20.
		gameMainLayer.addChild(sprite, 100);
		sprite.autoRelease();

		// The flight frames loop on their own, separate from the MoveBy that moves the sprite.
		sprite.runAction((Action) RepeatForever.make(animate).autoRelease());

		MoveBy moveBy = (MoveBy) MoveBy.make(time, moveValue, 0).autoRelease();
		// The field holds the latest projectile, and the callbacks below read it through this
		// field.
		flyObject = new FlyObject(gameMainLayer, type, power, sprite);
		moveBy.setCallback(new Action.Callback() {

			public void onStart(int actionPointer) {

			}

			// Reached when the full move ends unblocked; the projectile's node is removed from the
			// layer.
			public void onStop(int actionPointer) {
				Action action = Action.from(actionPointer);
				Node node = action.getTarget();
				gameMainLayer.removeChild(node, true);
			}

			// Looks 0.6 tile ahead in the direction of travel to test the next position.
			public void onUpdate(int actionPointer, float dt) {
				float xMove = 0;
				switch (type) {
				case 4:
					xMove = gameMainLayer.tiledMap.getTileWidth() * 0.6f;
					break;
				case 5:
					xMove = -gameMainLayer.tiledMap.getTileWidth() * 0.6f;
					break;
				}
				// fade out when the next position is blocked or a box
				if (!gameMainLayer.canMove(flyObject.getSprite()
						.getPositionX() + xMove, flyObject.getSprite()
						.getPositionY())
						|| gameMainLayer.isBox(flyObject.getSprite()
								.getPositionX() + xMove, flyObject.getSprite()
								.getPositionY())) {
					// Fades alpha from 255 to 0 over 0.5 s, then onStop removes the sprite.
					FadeTo ft = (FadeTo) FadeTo.make(0.5f, 0xff, 0).autoRelease();
					ft.setCallback(new Action.Callback() {

						public void onStart(int actionPointer) {

						}

						public void onStop(int actionPointer) {
							gameMainLayer.removeChild(flyObject.getSprite(),
									true);
						}

						public void onUpdate(int actionPointer, float dt) {

						}

					});
					// Stopping the MoveBy and frame loop first keeps the sprite from moving on
					// while it fades.
					flyObject.getSprite().stopAllActions();
					flyObject.getSprite().runAction(ft);
				} else {
					// Like the obstacle itself, the projectile hits again on every update while it
					// shares the player's tile.
					if (gameMainLayer.playerVo.soldierStats == PlayerVo.ALIVE) {
						WYDimension playerDimension = gameMainLayer.playerVo
								.getMapXY();
						WYDimension objectDimension = flyObject.getMapXY();
						if (playerDimension.x == objectDimension.x
								&& playerDimension.y == objectDimension.y) {
							switch (type) {
							case 5:
								gameMainLayer.playerVo
										.solderAttackedByBomb(flyObject
												.getPower());
								break;
							case 4:
								gameMainLayer.playerVo
										.solderAttackedByBomb(flyObject
												.getPower());
								break;
							}
						}
					}
				}
			}
		});
		sprite.runAction(moveBy);
	}

	/**
	 * Uses the constructor's x and y, not the sprite's live position, so the tile stays fixed.
	 */
	public WYDimension getMapXY() {
		return gameMainLayer.backgroundLayer.getTileCoordinateAt(x, y);
	}
}
