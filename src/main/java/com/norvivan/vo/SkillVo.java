/*
 * Holds one skill slot: an icon with an "X n" count label, a power and range derived from the
 * skill's equip level, and an optional range-preview sprite. use() switches on type. Most types go
 * through skillAction, which adds an animated sprite to gameMainLayer. That sprite's Animate
 * callbacks deal damage through checkHaveEnemy and then remove the sprites. Type 0 instead deals
 * damage from a delayed Shake run on the layer, and type 3 places a BombVo on a tile.
 * setRangeSprite must run before setpos or dispear, because those two use rangeSprite and dispear
 * sets it to null.
 */
package com.norvivan.vo;

import com.game.layer.GameControlLayer;
import com.game.layer.GameMainLayer;
import com.game.util.Constance;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.JumpTo;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Repeat;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Shake;
import com.wiyun.engine.actions.Spawn;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Primitives;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYDimension;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.R;

import javax.microedition.khronos.opengles.GL10;

public class SkillVo {
	GameControlLayer gameControlLayer;
	public int type;
	/**
	 * Indexed by getSkillIndex(name) to pick type. The switches in this class then match type
	 * against the literal cases 0 to 4.
	 */
	public int[] types = { Constance.SKILL_CONTROL_BOMB, Constance.SKILL_FIRE, Constance.SKILL_ICE, Constance.SKILL_HOLE, Constance.SKILL_LIGHTNING };
	public String name;
	public Sprite skillSprite;
	public int count;
	/**
	 * Radius in DP-converted units, compared against enemy distances in checkHaveEnemy and drawn
	 * as the preview circle's radius.
	 */
	public float range;
	public int power;
	Label countLabel;
	String levelNameString;
	/**
	 * Read only by the type 3 preview drawing, where true gives a green rectangle and false a red
	 * one; nothing in this class changes it.
	 */
	public boolean isCanBuiled = true;
	public Sprite rangeSprite;

	public SkillVo(GameControlLayer gameControlLayer, String name, Sprite sprite) {
		this.gameControlLayer = gameControlLayer;
		this.name = name;
		type = types[gameControlLayer.dataUtil.getSkillIndex(name)];
		// The same skill index also picks the key that getEquipLevel reads the skill's level from.
		levelNameString = gameControlLayer.dataUtil.skillLevelStrings[gameControlLayer.dataUtil.getSkillIndex(name)];
		skillSprite = sprite;
		count = gameControlLayer.dataUtil.getPropsCount(name);
		// Each case computes base + (level - 1) * increase, so level 1 gives the base value. For
		// example, a base of 100 with an increase of 20 gives 140 at level 3. Range goes through
		// DP before it is stored.
		switch (type) {
		case 0:
			// 炎狱火焰
			power = Constance.SKILL_FIRE_POWER + (gameControlLayer.dataUtil.getEquipLevel(levelNameString) - 1) * Constance.SKILL_FIRE_POWER_INCREASE;
			range = gameControlLayer.DP(Constance.SKILL_FIRE_RANGE + (gameControlLayer.dataUtil.getEquipLevel(levelNameString) - 1) * Constance.SKILL_FIRE_RANGE_INCREASE);
			break;
		case 1:
			// 冰峭钳咬
			power = Constance.SKILL_ICE_POWER + (gameControlLayer.dataUtil.getEquipLevel(levelNameString) - 1) * Constance.SKILL_ICE_POWER_INCREASE;
			range = gameControlLayer.DP(Constance.SKILL_ICE_RANGE + (gameControlLayer.dataUtil.getEquipLevel(levelNameString) - 1) * Constance.SKILL_ICE_RANGE_INCREASE);
			break;
		case 2:
			// 毒性大洞
			power = Constance.SKILL_HOLE_POWER + (gameControlLayer.dataUtil.getEquipLevel(levelNameString) - 1) * Constance.SKILL_HOLE_POWER_INCREASE;
			range = gameControlLayer.DP(Constance.SKILL_HOLE_RANGE + (gameControlLayer.dataUtil.getEquipLevel(levelNameString) - 1) * Constance.SKILL_HOLE_RANGE_INCREASE);
			break;
		case 3:
			//挖洞放雷
			power = 50 + (gameControlLayer.dataUtil.getEquipLevel(levelNameString) - 1) * 10;
			break;
		case 4:
			// 宙斯闪电 范围很好 伤害最高
			power = Constance.SKILL_LIGHTNING_POWER + (gameControlLayer.dataUtil.getEquipLevel(levelNameString) - 1) * Constance.SKILL_LIGHTNING_POWER_INCREASE;
			range = gameControlLayer.DP(Constance.SKILL_LIGHTNING_RANGE + (gameControlLayer.dataUtil.getEquipLevel(levelNameString) - 1) * Constance.SKILL_LIGHTNING_RANGE_INCREASE);
			break;
		default:
			break;
		}
		countLabel = Label.make("", 16, "gametext.ttf", false, 0, 2);
		countLabel.setAnchorX(1);
		skillSprite.addChild(countLabel);
		skillSprite.autoRelease(true);
		countLabel.setPosition(skillSprite.getWidth() + countLabel.getWidth(), countLabel.getHeight() / 2);
		countLabel.autoRelease();
		updateCount();
	}

	/**
	 * Builds a per-type frame animation, adds a sprite to gameMainLayer to play it, and wires
	 * start and stop callbacks for damage and cleanup. time is used only by type 0, as the length
	 * of its move to pos. Frame names come from a string resource formatted with the 1-based frame
	 * number k + 1.
	 */
	private void skillAction(WYPoint pos, float time) {
		WYPoint animateSpritePos = pos;
		
		// create animation
		Animation anim = (Animation) new Animation(0).autoRelease();
		int frameRid = 0;
		
		String singleFrameString = null;
		switch (type) {
		case 0:
			singleFrameString = "sk_fire1.png";
			frameRid = R.string.sk_fire_frames;
			// Nine frames at 0.1s each make a 0.9s animation.
			for (int k = 0; k < 9; k++) {
				// addFrame
				anim.addFrame(0.1f, ZwoptexManager.getFrameRect(Constance.SKILL_FIRE_FRAMES, gameControlLayer.gameScence.mainActivity.getString(frameRid, k + 1)));
			}
			// The fire sprite starts 200 DP left of and 250 DP above the target, then travels to
			// pos while it animates.
			animateSpritePos = WYPoint.make(pos.x - gameControlLayer.DP(200), pos.y + gameControlLayer.DP(250));
			break;
		case 1:
			singleFrameString = "sk_ice1.png";
			frameRid = R.string.sk_ice_frames;
			// Ten frames at 0.08s each make 0.8s.
			for (int k = 0; k < 10; k++) {
				// addFrame
				anim.addFrame(0.08f, ZwoptexManager.getFrameRect(Constance.SKILL_ICE_FRAMES, gameControlLayer.gameScence.mainActivity.getString(frameRid, k + 1)));
			}
			break;
		case 2:
			singleFrameString = "sk_hole1.png";
			frameRid = R.string.sk_hole_frames;
			// Frames 1 to 4 are added twice, so the animation loops them once for 8 frames, or
			// 0.8s.
			for (int i = 0; i < 2; i++) {
				for (int k = 0; k < 4; k++) {
					// addFrame
					anim.addFrame(0.1f, ZwoptexManager.getFrameRect(Constance.SKILL_HOLE_FRAMES, gameControlLayer.gameScence.mainActivity.getString(frameRid, k + 1)));
				}
			}
			break;
		case 4:
			singleFrameString = "sk_lightning1.png";
			frameRid = R.string.sk_lightning_frames;
			// Six frames at 0.1s each make 0.6s.
			for (int k = 0; k < 6; k++) {
				// addFrame
				anim.addFrame(0.1f, ZwoptexManager.getFrameRect(Constance.SKILL_LIGHTNING_FRAMES, gameControlLayer.gameScence.mainActivity.getString(frameRid, k + 1)));
			}
			break;
		default:
			break;
		}
		
		//创建精灵 并执行动画
		Sprite animateSprite = ZwoptexManager.makeSprite(singleFrameString);
		animateSprite.setPosition(animateSpritePos);
		animateSprite.autoRelease();
		// Types 0, 1 and 4 draw at z 31. Type 2 draws at z 5, under its debris sprites at z 6. The
		// lightning anchor Y of 0.2 places the point near the bottom of the sprite.
		switch (type) {
		case 0:
			animateSprite.setZOrder(31);
			break;
		case 1:
			animateSprite.setZOrder(31);
			break;
		case 2:
			animateSprite.setZOrder(5);
			break;
		case 4:
			animateSprite.setAnchorY(0.2f);
			animateSprite.setZOrder(31);
			break;
		default:
			break;
		}
		gameControlLayer.gameScence.gameMainLayer.addChild(animateSprite);
		// 执行动画
		Animate animate = (Animate) Animate.make(anim).autoRelease();
		animate.setCallback(new Action.Callback() {

			@Override
			public void onStart(int arg0) {
				// Types 1, 2 and 4 deal damage when the animation starts. Type 0 does nothing
				// here, because its damage comes from the shake scheduled in use().
				switch (type) {
				case 0:
					break;
				case 1:
					//冰峭钳咬
					checkHaveEnemy(gameControlLayer.gameScence.gameMainLayer, pos);
					gameControlLayer.gameScence.gameMainLayer.playSound_iceEffect();
					break;
				case 2:
					// 毒性大洞
					for (int i = 0; i < 2; i++) {
						Sprite animateSprite = ZwoptexManager.makeSprite("sk_hole5.png");
						if (i % 2 == 0) {
							animateSprite.setPosition(WYPoint.make(pos.x - animateSprite.getWidth() * 1.3f, pos.y + animateSprite.getHeight() / 2));
							animateSprite.setRotation(-gameControlLayer.gameScence.gameMainLayer.random.nextInt(10) - 20);
						} else {
							animateSprite.setPosition(WYPoint.make(pos.x + animateSprite.getWidth() * 1.3f, pos.y + animateSprite.getHeight() / 2));
							animateSprite.setRotation(gameControlLayer.gameScence.gameMainLayer.random.nextInt(10) + 20);
						}
						animateSprite.setScale(0.5f);
						animateSprite.setZOrder(6);
						animateSprite.autoRelease();
						gameControlLayer.gameScence.gameMainLayer.addChild(animateSprite);
						// Each debris sprite makes one jump to pos lasting 0.2 to 0.4s, with a
						// height of DP(10 to 19). The jump repeats 3 times, and the sprite is
						// removed when the repeat stops.
						Repeat repeat = (Repeat) Repeat.make((JumpTo) JumpTo.make((gameControlLayer.gameScence.gameMainLayer.random.nextFloat() * 0.2f + 0.2f), animateSprite.getPositionX(),
								animateSprite.getPositionY(), pos.x, pos.y, gameControlLayer.DP(gameControlLayer.gameScence.gameMainLayer.random.nextInt(10) + 10), 1).autoRelease(), 3)
								.autoRelease();
						repeat.setCallback(new Action.Callback() {
							@Override
							public void onStop(int arg0) {
								gameControlLayer.gameScence.gameMainLayer.removeChild(Action.from(arg0).getTarget(), true);
							}

							@Override
							public void onStart(int arg0) {

							}

							@Override
							public void onUpdate(int arg0, float arg1) {

							}
						});
						animateSprite.runAction(repeat);
					}
					checkHaveEnemy(gameControlLayer.gameScence.gameMainLayer, pos);
					break;
				case 4:
					// 闪电
					checkHaveEnemy(gameControlLayer.gameScence.gameMainLayer, pos);
					break;
				default:
					break;
				}
			}

			@Override
			public void onUpdate(int arg0, float arg1) {
			}

			@Override
			public void onStop(int arg0) {

				// Action.from(arg0).getTarget() resolves the node the finished action ran on,
				// which is how the sprite is found for removal.
				switch (type) {
				case 0:
					// Type 0 chains a second, 4-frame animation on the same sprite and removes the
					// sprite only when that animation stops.
					int frameRid = R.string.sk_fire_buf_frames;
					Animation anim = (Animation) new Animation(0).autoRelease();
					for (int k = 0; k < 4; k++) {
						// addFrame
						anim.addFrame(0.1f, ZwoptexManager.getFrameRect(Constance.SKILL_FIRE_FRAMES, gameControlLayer.gameScence.mainActivity.getString(frameRid, k + 1)));
					}
					Animate animate = (Animate) Animate.make(anim).autoRelease();
					animate.setCallback(new Action.Callback() {

						@Override
						public void onStart(int arg0) {

						}

						@Override
						public void onUpdate(int arg0, float arg1) {

						}

						@Override
						public void onStop(int arg0) {
							gameControlLayer.gameScence.gameMainLayer.removeChild(Action.from(arg0).getTarget(), true);
						}
					});
					animateSprite.runAction(animate);
					animateSprite.autoRelease();
					break;
				case 1:
					gameControlLayer.gameScence.gameMainLayer.removeChild(Action.from(arg0).getTarget(), true);
					break;
				case 2:
					//毒性大洞
					ScaleTo scaleTo = (ScaleTo) ScaleTo.make(0.3f, 1f, 0f).autoRelease();
					scaleTo.setCallback(new Action.Callback() {

						@Override
						public void onStart(int arg0) {

						}

						@Override
						public void onUpdate(int arg0, float arg1) {

						}

						@Override
						public void onStop(int arg0) {
							gameControlLayer.gameScence.gameMainLayer.removeChild(Action.from(arg0).getTarget(), true);
						}
					});
					animateSprite.autoRelease();
					animateSprite.runAction(scaleTo);
					break;
				case 4:
					gameControlLayer.gameScence.gameMainLayer.removeChild(Action.from(arg0).getTarget(), true);
					break;
				default:
					break;
				}
			}
		});
		animateSprite.autoRelease();
		switch (type) {
		case 0:
			// 炎狱火焰
			MoveTo moveTo = (MoveTo) MoveTo.make(time, animateSprite.getPositionX(), animateSprite.getPositionY(), pos.x, pos.y).autoRelease();
			Spawn spawn = (Spawn) Spawn.make(moveTo, animate).autoRelease();
			animateSprite.runAction(spawn);
			break;
		case 1:
			animateSprite.runAction(animate);
			break;
		case 2:
			animateSprite.runAction(animate);
			break;
		case 4:
			animateSprite.runAction(animate);
			break;
		default:
			break;
		}
	}

	/**
	 * After the type-specific action, the count is always lowered by one in memory and through
	 * desProps, then clamped at zero and shown again.
	 */
	public void use(final GameMainLayer gameMainLayer, final WYPoint point) {
		switch (type) {
		case 0:
			gameMainLayer.playSound_fire1Effect();
			skillAction(WYPoint.make(point.x, point.y), 0.4f);
			// Type 0 waits 0.35s, then shakes the whole main layer for 0.5s. The second sound and
			// the damage happen when the shake starts, close to the end of the 0.4s fire travel.
			DelayTime delayTime = (DelayTime) DelayTime.make(0.35f).autoRelease();
			IntervalAction sharkAction = (IntervalAction) Shake.make(0.5f, 10).autoRelease();
			sharkAction.setCallback(new Action.Callback() {
				@Override
				public void onStop(int arg0) {
				}

				@Override
				public void onStart(int arg0) {
					gameControlLayer.gameScence.gameMainLayer.playSound_fire2Effect();
					checkHaveEnemy(gameMainLayer, point);
				}

				@Override
				public void onUpdate(int arg0, float arg1) {
				}
			});
			Sequence sequence = (Sequence) Sequence.make(delayTime, sharkAction).autoRelease();
			gameMainLayer.runAction(sequence);
			break;
		case 1:
			skillAction(point, 0.2f);
			break;
		case 2:
			// 毒性大洞
			gameControlLayer.gameScence.gameMainLayer.playSound_holeEffect();
			skillAction(point, 0.4f);
			break;
		case 3:
			//挖洞放雷
			WYDimension empty_point = gameMainLayer.backgroundLayer.getTileCoordinateAt(point.x, point.y);
			new BombVo(gameMainLayer, empty_point.x, empty_point.y-gameMainLayer.TOUCHLENTH, 3, Constance.CONTROL_BOMB);
			break;
		case 4:
			// 闪电
			gameMainLayer.playSound_lightningEffect();
			skillAction(point, 0.4f);
			break;
		default:
			break;
		}

		count--;
		gameControlLayer.dataUtil.desProps(name, 1);
		if (count < 0) {
			count = 0;
		}
		updateCount();
	}

	/**
	 * Hits every enemy whose sprite lies within range of point, with the boundary included.
	 * Walking from the end keeps the remaining indexes valid if an entry leaves the list during
	 * the loop.
	 */
	private void checkHaveEnemy(GameMainLayer gameMainLayer, WYPoint point) {
		float currentDis;
		for (int i = gameMainLayer.enemyList.size() - 1; i >= 0; i--) {
			currentDis = WYPoint.distance(point, WYPoint.make((gameMainLayer.enemyList.get(i)).zombieSprite.getPositionX(), (gameMainLayer.enemyList.get(i)).zombieSprite.getPositionY()));
			if (currentDis <= range) {
				switch (type) {
				case 0:
					// Damage is power times a random factor from 1.0 to just under 1.1, truncated
					// to an int. For example, a power of 100 yields 100 to 109.
					gameMainLayer.enemyList.get(i).attackedByFire((int) (power * (gameControlLayer.random.nextFloat() * 0.1f + 1.0f)), this.type);
					break;
				case 1:
					gameMainLayer.enemyList.get(i).attackedByIce((int) (power * (gameControlLayer.random.nextFloat() * 0.1f + 1.0f)), this.type);
					break;
				case 2:
					gameMainLayer.enemyList.get(i).attackedByHole((int) (power * (gameControlLayer.random.nextFloat() * 0.1f + 1.0f)), this.type);
					break;
				case 4:
					gameMainLayer.enemyList.get(i).attackedByLightning((int) (power * (gameControlLayer.random.nextFloat() * 0.1f + 1.0f)), this.type);
					break;
				default:
					break;
				}
			}
		}
	}


	/**
	 * Creates a fresh tile-sized preview sprite at wPoint and stores it in rangeSprite. setNoDraw
	 * hides the sprite's own texture, so only the shapes drawn in jDraw appear.
	 */
	public void setRangeSprite(GameMainLayer gameMainLayer, WYPoint wPoint) {
		rangeSprite = ZwoptexManager.makeSprite("bomb_0001.png");
		rangeSprite.setAutoFit(true);
		rangeSprite.autoRelease();
		rangeSprite.setContentSize(gameMainLayer.backgroundLayer.getTileWidth(), gameMainLayer.backgroundLayer.getTileHeight());
		gameMainLayer.addChild(rangeSprite);
		setpos(wPoint);
		rangeSprite.setNoDraw(true);
		rangeSprite.setJavaVirtualMethods(new INodeVirtualMethods() {

			@Override
			public void jDraw() {
				// Type 3 shades the one-tile box. Other types draw a translucent circle of radius
				// range, centred in the sprite's local coordinates.
				if (type == 3) {
					if (isCanBuiled) {
						Primitives.drawSolidRect(rangeSprite.getBoundingBox(), WYColor4B.make(78, 255, 0, 100));
					} else {
						Primitives.drawSolidRect(rangeSprite.getBoundingBox(), WYColor4B.make(255, 0, 0, 100));
					}
				} else {
					GL10 gl = Director.getInstance().gl;

					gl.glEnable(GL10.GL_LINE_SMOOTH);
					gl.glLineWidth(1.0f);
					gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
					gl.glPointSize(1.0f);

					Primitives.drawSolidCircle(rangeSprite.getWidth() / 2, rangeSprite.getHeight() / 2, (int) range, (int) range, WYColor4B.make(4, 251, 68, 80));
				}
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
		});
	}

	/**
	 * rangeSprite must be non-null here, so this works only between setRangeSprite and dispear.
	 */
	public void setpos(WYPoint pos) {
		rangeSprite.setPosition(pos);
	}

	public void updateCount() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("X ");
		stringBuffer.append(count);
		countLabel.setText(stringBuffer.toString());
	}

	/**
	 * Removes the preview from the layer and clears the field, so a later setpos fails until
	 * setRangeSprite runs again.
	 */
	public void dispear(GameMainLayer gameMainLayer) {
		gameMainLayer.removeChild(rangeSprite, true);
		rangeSprite = null;
	}
}
