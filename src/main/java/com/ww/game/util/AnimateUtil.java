/*
 * Builds every Animate that game play uses from sprite-atlas frames, and keeps them in public
 * fields for other classes, together with four still frames of the player facing each way. The
 * constructor runs initDatas first, because each later step reads mainActivity and appends to
 * animateList. It then runs the player, bomb/explosion and wooden-box builders. Each builder
 * counts the names its atlas lists. It names each frame by formatting a string resource with the
 * index from gameMainLayer.getFrameIndex, and adds that frame's rect with a fixed delay. release
 * hands every built object back to the engine's autorelease.
 */
package com.ww.game.util;

import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.SpriteFrame;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.MainActivity;
import com.ww.norvivan.R;
import com.ww.game.layer.GameMainLayer;

import java.util.ArrayList;
import java.util.List;

public class AnimateUtil {
	MainActivity mainActivity;
	GameMainLayer gameMainLayer;
	public Animate bombAnimate;
	public Animate playerUpAnimate;
	public Animate playerDownAnimate;
	public Animate playerLeftAnimate;
	public Animate playerRightAnimate;
	public Animate playerDeadBombAnimate;
	public Animate playerDeadZombieAnimate;

	public Animate bomb_woodbox_Animate;

	public Animate boom_center_Animate;
	public Animate boom_end_left_Animate;
	public Animate boom_end_bottom_Animate;
	public Animate boom_end_right_Animate;
	public Animate boom_end_top_Animate;

	public Animate boom_middle_h_Animate; // 左右
	public Animate boom_middle_v_Animate; // 上下

	/**
	 * Still frames for a player standing still; each is the last frame of the matching walk cycle.
	 */
	public SpriteFrame playerUpFrame;
	public SpriteFrame playerDownFrame;
	public SpriteFrame playerLeftFrame;
	public SpriteFrame playerRightFrame;

	/**
	 * Every Animate built here, fifteen in all, so release can reach them without naming each
	 * field.
	 */
	List<Animate> animateList;

	public AnimateUtil(GameMainLayer gameMainLayer) {
		this.gameMainLayer = gameMainLayer;
		initDatas();
		initPlayerAnimates();
		initBombAnimate();
		initWoodboxBoomAnimate();
	}

	private void initDatas() {
		animateList = new ArrayList<Animate>();
		// The activity is reached through the layer's scene because the constructor receives only
		// the layer; it supplies getString for frame names.
		this.mainActivity = gameMainLayer.gameScence.mainActivity;

	}

	private void initBombAnimate() {
		int bombFramesRid = R.string.bomb_frames;
		Animation anim;
		/* 炸弹 */
		anim = (Animation) new Animation(0).autoRelease();
		// The loop bound comes from the atlas name count, while the names themselves come from
		// bomb_frames numbered from 1, so both must agree; at 0.1 s per frame, an atlas listing 4
		// names gives a 0.4 s bomb.
		for (int i = 0; i < ZwoptexManager
				.getFrameNames(Constance.BOMB_FRAMES).length; i++) {
			// getString substitutes the formatted index into the resource pattern, producing the
			// frame name looked up in the atlas.
			anim.addFrame(0.1f, ZwoptexManager.getFrameRect(
					Constance.BOMB_FRAMES,
					mainActivity.getString(bombFramesRid,
							gameMainLayer.getFrameIndex(i + 1))));
		}
		// Animate.make wraps the Animation as a playable action; the same anim variable is then
		// reused for the next build.
		bombAnimate = Animate.make(anim);
		animateList.add(bombAnimate);

		/* 爆炸中心 */
		anim = (Animation) new Animation(0).autoRelease();
		for (int i = 0; i < ZwoptexManager
				.getFrameNames(Constance.BOOM_CENTER_FRAMES).length; i++) {
			anim.addFrame(
					0.06f,
					ZwoptexManager.getFrameRect(
							Constance.BOOM_CENTER_FRAMES,
							mainActivity.getString(R.string.boom_center_frames,
									gameMainLayer.getFrameIndex(i + 1))));
		}
		boom_center_Animate = Animate.make(anim);
		animateList.add(boom_center_Animate);

		/* 爆炸头部下边 */
		anim = (Animation) new Animation(0).autoRelease();
		for (int i = 0; i < ZwoptexManager
				.getFrameNames(Constance.BOOM_END_BOTTOM_FRAMES).length; i++) {
			anim.addFrame(
					0.06f,
					ZwoptexManager.getFrameRect(
							Constance.BOOM_END_BOTTOM_FRAMES,
							mainActivity.getString(
									R.string.boom_end_bottom_frames,
									gameMainLayer.getFrameIndex(i + 1))));
		}
		boom_end_bottom_Animate = Animate.make(anim);
		animateList.add(boom_end_bottom_Animate);

		/* 爆炸头部上边 */
		anim = (Animation) new Animation(0).autoRelease();
		for (int i = 0; i < ZwoptexManager
				.getFrameNames(Constance.BOOM_END_TOP_FRAMES).length; i++) {
			anim.addFrame(0.06f, ZwoptexManager.getFrameRect(
					Constance.BOOM_END_TOP_FRAMES,
					mainActivity.getString(R.string.boom_end_top_frames,
							gameMainLayer.getFrameIndex(i + 1))));
		}
		boom_end_top_Animate = Animate.make(anim);
		animateList.add(boom_end_top_Animate);

		/* 爆炸头部左边 */
		anim = (Animation) new Animation(0).autoRelease();
		for (int i = 0; i < ZwoptexManager
				.getFrameNames(Constance.BOOM_END_LEFT_FRAMES).length; i++) {
			anim.addFrame(
					0.06f,
					ZwoptexManager.getFrameRect(
							Constance.BOOM_END_LEFT_FRAMES,
							mainActivity.getString(
									R.string.boom_end_left_frames,
									gameMainLayer.getFrameIndex(i + 1))));
		}
		boom_end_left_Animate = Animate.make(anim);
		animateList.add(boom_end_left_Animate);

		/* 爆炸头部右边 */
		anim = (Animation) new Animation(0).autoRelease();
		for (int i = 0; i < ZwoptexManager
				.getFrameNames(Constance.BOOM_END_RIGHT_FRAMES).length; i++) {
			anim.addFrame(0.06f, ZwoptexManager.getFrameRect(
						Constance.BOOM_END_RIGHT_FRAMES,
						mainActivity.getString(R.string.boom_end_right_frames,
								gameMainLayer.getFrameIndex(i + 1))));
		}
		boom_end_right_Animate = Animate.make(anim);
		animateList.add(boom_end_right_Animate);

		/* 爆炸中间左右 */
		anim = (Animation) new Animation(0).autoRelease();
		for (int i = 0; i < ZwoptexManager
				.getFrameNames(Constance.BOOM_MIDDLE_HORIZONTAL_FRAMES).length; i++) {
			anim.addFrame(
					0.06f,
					ZwoptexManager.getFrameRect(
							Constance.BOOM_MIDDLE_HORIZONTAL_FRAMES,
							mainActivity.getString(R.string.boom_middle_h_frames,
									gameMainLayer.getFrameIndex(i + 1))));
		}
		boom_middle_h_Animate = Animate.make(anim);
		animateList.add(boom_middle_h_Animate);

		/* 爆炸中间上下 */
		anim = (Animation) new Animation(0).autoRelease();
		for (int i = 0; i < ZwoptexManager
				.getFrameNames(Constance.BOOM_MIDDLE_VERTICAL_FRAMES).length; i++) {
			anim.addFrame(
					0.06f,
					ZwoptexManager.getFrameRect(
							Constance.BOOM_MIDDLE_VERTICAL_FRAMES,
							mainActivity.getString(R.string.boom_middle_v_frames,
									gameMainLayer.getFrameIndex(i + 1))));
		}
		boom_middle_v_Animate = Animate.make(anim);
		animateList.add(boom_middle_v_Animate);

	}

	private void initWoodboxBoomAnimate() {
		Animation anim;
		anim = (Animation) new Animation(0).autoRelease();
		// Indices start at 2 rather than 1, so an atlas listing 5 names yields frames 2 through 6.
		for (int i = 0; i < ZwoptexManager
				.getFrameNames(Constance.BOOM_WOODBOX_FRAMES).length; i++) {
			anim.addFrame(
					0.06f,
					ZwoptexManager.getFrameRect(
							Constance.BOOM_WOODBOX_FRAMES,
							mainActivity.getString(R.string.boom_woodbox_frames,
									gameMainLayer.getFrameIndex(i + 2))));
		}
		bomb_woodbox_Animate = Animate.make(anim);
		// Added to the list like the others so release covers it.
		animateList.add(bomb_woodbox_Animate);

	}

	private void initPlayerAnimates() {
		// Slots 0 to 3 are up, down, left and right, matching the order of the four walk Animates
		// and still frames below.
		int[] frameRids = new int[4];
		int deadBombFrameRid = 0;
		int deadZombieFrameRid = 0;
		// Resource ids depend on Constance.PLAYERTYPE; 0, the soldier, is the only case handled.
		switch (Constance.PLAYERTYPE) {
		case 0:// 士兵
			frameRids[0] = R.string.soldier_top_frames;
			frameRids[1] = R.string.soldier_bot_frames;
			frameRids[2] = R.string.soldier_left_frames;
			frameRids[3] = R.string.soldier_right_frames;
			deadBombFrameRid = R.string.solder_dead_frames;
			deadZombieFrameRid = R.string.soldier_dead_from_zombie_frames;
			break;
		}

		Animation anim;
		// PLAYER_FRAMES is split evenly across four directions, so 16 names give 4 frames each;
		// integer division drops any remainder.
		int singleAnimSize = ZwoptexManager
				.getFrameNames(Constance.PLAYER_FRAMES).length / 4;

		/*************************** 上 ***************************/
		anim = (Animation) new Animation(0).autoRelease();
		// Every direction uses the same 1-based numbering; only the string resource differs.
		for (int i = 0; i < singleAnimSize; i++) {
			anim.addFrame(
					0.1f,
					ZwoptexManager.getFrameRect(
							Constance.PLAYER_FRAMES,
							mainActivity.getString(frameRids[0],
									gameMainLayer.getFrameIndex(i + 1))));
		}
		playerUpAnimate = Animate.make(anim);
		animateList.add(playerUpAnimate);

		/*************************** 下 ***************************/
		anim = (Animation) new Animation(0).autoRelease();
		for (int i = 0; i < singleAnimSize; i++) {
			anim.addFrame(
					0.1f,
					ZwoptexManager.getFrameRect(
							Constance.PLAYER_FRAMES,
							mainActivity.getString(frameRids[1],
									gameMainLayer.getFrameIndex(i + 1))));
		}
		playerDownAnimate = Animate.make(anim);
		animateList.add(playerDownAnimate);

		/*************************** 左 ***************************/
		anim = (Animation) new Animation(0).autoRelease();
		for (int i = 0; i < singleAnimSize; i++) {
			anim.addFrame(
					0.1f,
					ZwoptexManager.getFrameRect(
							Constance.PLAYER_FRAMES,
							mainActivity.getString(frameRids[2],
									gameMainLayer.getFrameIndex(i + 1))));
		}
		playerLeftAnimate = Animate.make(anim);
		animateList.add(playerLeftAnimate);
		/*************************** 右 ***************************/
		anim = (Animation) new Animation(0).autoRelease();
		for (int i = 0; i < singleAnimSize; i++) {
			anim.addFrame(
					0.1f,
					ZwoptexManager.getFrameRect(
							Constance.PLAYER_FRAMES,
							mainActivity.getString(frameRids[3],
									gameMainLayer.getFrameIndex(i + 1))));
		}
		playerRightAnimate = Animate.make(anim);
		animateList.add(playerRightAnimate);

		/*************************** 炸死 ***************************/
		anim = (Animation) new Animation(0).autoRelease();
		for (int i = 0; i < ZwoptexManager
				.getFrameNames(Constance.PLAYER_BOMB_DEAD_FRAMES).length; i++) {
			anim.addFrame(
					0.08f,
					ZwoptexManager.getFrameRect(
							Constance.PLAYER_BOMB_DEAD_FRAMES,
							mainActivity.getString(deadBombFrameRid,
									gameMainLayer.getFrameIndex(i + 1))));
		}
		playerDeadBombAnimate = Animate.make(anim);
		animateList.add(playerDeadBombAnimate);

		/*************************** 僵尸 ***************************/
		anim = (Animation) new Animation(0).autoRelease();
		for (int i = 0; i < ZwoptexManager
				.getFrameNames(Constance.PLAYER_ZOMBIE_DEAD_FRAMES).length; i++) {
			anim.addFrame(
					0.08f,
					ZwoptexManager.getFrameRect(
							Constance.PLAYER_ZOMBIE_DEAD_FRAMES,
							mainActivity.getString(deadZombieFrameRid,
									gameMainLayer.getFrameIndex(i + 1))));
		}
		playerDeadZombieAnimate = Animate.make(anim);
		animateList.add(playerDeadZombieAnimate);

		// Index singleAnimSize is the last walk frame, for example frame 4 when each cycle has 4
		// frames.
		playerUpFrame = SpriteFrame.make(0, ZwoptexManager.getFrameRect(
				Constance.PLAYER_FRAMES,
				mainActivity.getString(frameRids[0],
						gameMainLayer.getFrameIndex(singleAnimSize))));
		playerDownFrame = SpriteFrame.make(0, ZwoptexManager.getFrameRect(
				Constance.PLAYER_FRAMES,
				mainActivity.getString(frameRids[1],
						gameMainLayer.getFrameIndex(singleAnimSize))));
		playerLeftFrame = SpriteFrame.make(0, ZwoptexManager.getFrameRect(
				Constance.PLAYER_FRAMES,
				mainActivity.getString(frameRids[2],
						gameMainLayer.getFrameIndex(singleAnimSize))));
		playerRightFrame = SpriteFrame.make(0, ZwoptexManager.getFrameRect(
				Constance.PLAYER_FRAMES,
				mainActivity.getString(frameRids[3],
						gameMainLayer.getFrameIndex(singleAnimSize))));

	}

	/**
	 * Calls autoRelease on each stored Animate and on the four still frames, which are not in
	 * animateList and so are listed separately; it reads all of them, so it needs a fully
	 * constructed instance.
	 */
	public void release() {
		for (int i = 0; i < animateList.size(); i++) {
			animateList.get(i).autoRelease();
		}
		playerUpFrame.autoRelease();
		playerRightFrame.autoRelease();
		playerDownFrame.autoRelease();
		playerLeftFrame.autoRelease();
	}

}
