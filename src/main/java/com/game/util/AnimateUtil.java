/*
 * Builds the player walking and death, bomb, blast-piece and wood-box frame animations once, at
 * construction. Each animation reads the frame names of one sprite sheet, formats a string
 * resource with gameMainLayer.getFrameIndex of a counter to name each frame, and wraps the result
 * in an Animate. The constructor runs its steps in a fixed order because later steps use the
 * activity and list that initDatas sets. Each Animate is kept in a public field for the layer to
 * run and also added to animateList, which release walks to mark them for auto release.
 */
package com.game.util;

import android.util.Log;

import com.game.layer.GameMainLayer;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.MainActivity;
import com.ww.norvivan.R;

import java.util.ArrayList;
import java.util.List;

public class AnimateUtil {
	/**
	 * Fifteen Animates in all; each is created by one init method below and also held in
	 * animateList.
	 */
	public Animate playerUpAnimate,playerDownAnimate,
	playerLeftAnimate,playerRightAnimate,bombAnimate,
	bomb_woodbox_Animate,boom_center_Animate,boom_end_bottom_Animate,boom_end_left_Animate,
	boom_end_right_Animate,boom_end_top_Animate,boom_middle_h_Animate,boom_middle_v_Animate,
	playerDeadBombAnimate,playerDeadZombieAnimate;
	GameMainLayer gameMainLayer;
	MainActivity mainActivity;	
	/**
	 * Holds every Animate built here so release can reach them all without naming each field.
	 */
	List<Animate> animateList;
	
	public AnimateUtil(GameMainLayer gameMainLayer) {
		this.gameMainLayer=gameMainLayer;
		
		// initDatas must come first: every later init calls mainActivity.getString and adds to
		// animateList, both of which are null before it runs.
		initDatas();
		initPlayerAnimates();
		initBombAnimate();
		initWoodboxBoomAnimate();
	}
	private void initDatas(){
		animateList=new ArrayList<Animate>();
		mainActivity=gameMainLayer.gameScence.mainActivity;
	}
	//初始化动画
	private void initBombAnimate(){
		int k;
		// String resources naming each frame pattern, one per sheet; index 5 (top) is used before
		// 3 and 4, so list order is bomb, center, bottom, top, left, right, then the two middle
		// pieces.
		int[] framesRids = new int[6];
		framesRids[0] = R.string.bomb_frames;
		framesRids[1] = R.string.boom_center_frames;
		framesRids[2] = R.string.boom_end_bottom_frames;
		framesRids[3] = R.string.boom_end_left_frames;
		framesRids[4] = R.string.boom_end_right_frames;
		framesRids[5] = R.string.boom_end_top_frames;
		Animation anim;
		
		anim = (Animation) new Animation(0).autoRelease();
		// The loop runs once per frame name in the sheet and asks for names with k+1, so indices
		// start at 1; a sheet of 6 names gives 6 frames of 0.1 s, a 0.6 s animation.
		for(k=0;k<ZwoptexManager.getFrameNames(Constance.BOMB_FRAMES).length;k++){
			anim.addFrame(0.1f, ZwoptexManager.getFrameRect(Constance.BOMB_FRAMES, 
					mainActivity.getString(framesRids[0], gameMainLayer.getFrameIndex(k+1))));
		}
		bombAnimate = Animate.make(anim);
		animateList.add(bombAnimate);
		
		anim = (Animation) new Animation(0).autoRelease();
		// Blast pieces use 0.06 s per frame, faster than the bomb; for example 5 frames last 0.3
		// s.
		for(k=0;k<ZwoptexManager.getFrameNames(Constance.BOOM_CENTER_FRAMES).length;k++){
			anim.addFrame(0.06f, ZwoptexManager.getFrameRect(Constance.BOOM_CENTER_FRAMES, 
					mainActivity.getString(framesRids[1], gameMainLayer.getFrameIndex(k+1))));
		}
		boom_center_Animate=Animate.make(anim);
		animateList.add(boom_center_Animate);
		
		anim = (Animation) new Animation(0).autoRelease();
		for(k=0;k<ZwoptexManager.getFrameNames(Constance.BOOM_END_BOTTOM_FRAMES).length;k++){
			anim.addFrame(0.06f, ZwoptexManager.getFrameRect(Constance.BOOM_END_BOTTOM_FRAMES, 
					mainActivity.getString(framesRids[2], gameMainLayer.getFrameIndex(k+1))));
		}
		boom_end_bottom_Animate=Animate.make(anim);
		animateList.add(boom_end_bottom_Animate);
		
		anim = (Animation) new Animation(0).autoRelease();
		for(k=0;k<ZwoptexManager.getFrameNames(Constance.BOOM_END_TOP_FRAMES).length;k++){
			anim.addFrame(0.06f, ZwoptexManager.getFrameRect(Constance.BOOM_END_TOP_FRAMES, 
					mainActivity.getString(framesRids[5], gameMainLayer.getFrameIndex(k+1))));
		}
		boom_end_top_Animate=Animate.make(anim);
		animateList.add(boom_end_top_Animate);
		
		anim = (Animation) new Animation(0).autoRelease();
		for(k=0;k<ZwoptexManager.getFrameNames(Constance.BOOM_END_LEFT_FRAMES).length;k++){
			anim.addFrame(0.06f, ZwoptexManager.getFrameRect(Constance.BOOM_END_LEFT_FRAMES, 
					mainActivity.getString(framesRids[3], gameMainLayer.getFrameIndex(k+1))));
		}
		boom_end_left_Animate=Animate.make(anim);
		animateList.add(boom_end_left_Animate);
		
		anim = (Animation) new Animation(0).autoRelease();
		for(k=0;k<ZwoptexManager.getFrameNames(Constance.BOOM_END_RIGHT_FRAMES).length;k++){
			anim.addFrame(0.06f, ZwoptexManager.getFrameRect(Constance.BOOM_END_RIGHT_FRAMES, 
					mainActivity.getString(framesRids[4], gameMainLayer.getFrameIndex(k+1))));
		}
		boom_end_right_Animate=Animate.make(anim);
		animateList.add(boom_end_right_Animate);
		
		anim = (Animation) new Animation(0).autoRelease();
		// The two middle pieces take their resource ids directly instead of from framesRids.
		for(k=0;k<ZwoptexManager.getFrameNames(Constance.BOOM_MIDDLE_HORIZONTAL_FRAMES).length;k++){
			anim.addFrame(0.06f, ZwoptexManager.getFrameRect(Constance.BOOM_MIDDLE_HORIZONTAL_FRAMES, 
					mainActivity.getString(R.string.boom_middle_h_frames, gameMainLayer.getFrameIndex(k+1))));
		}
		boom_middle_h_Animate=Animate.make(anim);
		animateList.add(boom_middle_h_Animate);
		
		anim = (Animation) new Animation(0).autoRelease();
		for(k=0;k<ZwoptexManager.getFrameNames(Constance.BOOM_MIDDLE_VERTICAL_FRAMES).length;k++){
			anim.addFrame(0.06f, ZwoptexManager.getFrameRect(Constance.BOOM_MIDDLE_VERTICAL_FRAMES, 
					mainActivity.getString(R.string.boom_middle_v_frames, gameMainLayer.getFrameIndex(k+1))));
		}
		boom_middle_v_Animate=Animate.make(anim);
		animateList.add(boom_middle_v_Animate);
		
	}
	private void initWoodboxBoomAnimate(){
		int k;
		Animation anim;
		
		anim = (Animation) new Animation(0).autoRelease();
		// Unlike every other loop here, the index is k+2, so with k = 0 the first name is built
		// from getFrameIndex(2); the frame count still equals the number of names in the sheet.
		for(k=0;k<ZwoptexManager.getFrameNames(Constance.BOOM_WOODBOX_FRAMES).length;k++){
			anim.addFrame(0.06f, 
					ZwoptexManager.getFrameRect(Constance.BOOM_WOODBOX_FRAMES, 
					mainActivity.getString(R.string.boom_woodbox_frames, gameMainLayer.getFrameIndex(k+2))));
		}
		bomb_woodbox_Animate=Animate.make(anim);
		animateList.add(bomb_woodbox_Animate);
	}
	private void initPlayerAnimates() {
		int k;
		int[] framesRids = new int[4];
		int deadBombFrameRid = 0;
		int deadZombieFrameRid = 0;
		// Only PLAYERTYPE 0 fills the resource ids; for any other value framesRids and the two
		// dead ids stay 0.
		switch (Constance.PLAYERTYPE) {
			case 0:
				framesRids[0] = R.string.soldier_top_frames;
				framesRids[1] = R.string.soldier_bot_frames;
				framesRids[2] = R.string.soldier_left_frames;
				framesRids[3] = R.string.soldier_right_frames;
				deadBombFrameRid=R.string.solder_dead_frames;
				deadZombieFrameRid = R.string.soldier_dead_from_zombie_frames;
				break;
		}
		// the player sheet holds four directions with equal frame counts
		int singleAnimSize = (ZwoptexManager.getFrameNames(Constance.PLAYER_FRAMES).length/4);
		Animation anim ;
		
		anim = (Animation) new Animation(0).autoRelease();
		// All four walking animations read the same sheet with the same indices 1 to
		// singleAnimSize, differing only in the format resource picked from framesRids.
		for(k=0;k<singleAnimSize;k++){
			anim.addFrame(0.1f, ZwoptexManager.getFrameRect(Constance.PLAYER_FRAMES, 
					mainActivity.getString(framesRids[0], gameMainLayer.getFrameIndex(k+1))));
		}
		playerUpAnimate = Animate.make(anim);
		animateList.add(playerUpAnimate);
		
		anim = (Animation) new Animation(0).autoRelease();
		for(k=0;k<singleAnimSize;k++){
			anim.addFrame(0.1f, ZwoptexManager.getFrameRect(Constance.PLAYER_FRAMES, 
					mainActivity.getString(framesRids[1], gameMainLayer.getFrameIndex(k+1))));
		}
		playerDownAnimate=Animate.make(anim);
		animateList.add(playerDownAnimate);
		
		anim = (Animation) new Animation(0).autoRelease();
		for(k=0;k<singleAnimSize;k++){
			anim.addFrame(0.1f, ZwoptexManager.getFrameRect(Constance.PLAYER_FRAMES, 
					mainActivity.getString(framesRids[2], gameMainLayer.getFrameIndex(k+1))));
		}
		playerLeftAnimate=Animate.make(anim);
		animateList.add(playerLeftAnimate);
		
		anim = (Animation) new Animation(0).autoRelease();
		for(k=0;k<singleAnimSize;k++){
			anim.addFrame(0.1f, ZwoptexManager.getFrameRect(Constance.PLAYER_FRAMES, 
					mainActivity.getString(framesRids[3], gameMainLayer.getFrameIndex(k+1))));
		}
		playerRightAnimate=Animate.make(anim);
		animateList.add(playerRightAnimate);
		
		anim = (Animation) new Animation(0).autoRelease();
		// Death animations use their own sheets at full length, 0.08 s per frame.
		for(k=0;k<ZwoptexManager.getFrameNames(Constance.PLAYER_BOMB_DEAD_FRAMES).length;k++){
			anim.addFrame(0.08f, ZwoptexManager.getFrameRect(Constance.PLAYER_BOMB_DEAD_FRAMES, 
					mainActivity.getString(deadBombFrameRid, gameMainLayer.getFrameIndex(k+1))));
		}
		playerDeadBombAnimate=Animate.make(anim);
		animateList.add(playerDeadBombAnimate);
		
		anim = (Animation) new Animation(0).autoRelease();
		for(k=0;k<ZwoptexManager.getFrameNames(Constance.PLAYER_ZOMBIE_DEAD_FRAMES).length;k++){
			anim.addFrame(0.08f, ZwoptexManager.getFrameRect(Constance.PLAYER_ZOMBIE_DEAD_FRAMES, 
					mainActivity.getString(deadZombieFrameRid, gameMainLayer.getFrameIndex(k+1))));
		}
		playerDeadZombieAnimate=Animate.make(anim);
		animateList.add(playerDeadZombieAnimate);
	}
	public void release(){
		// Calls autoRelease on each stored Animate; the public fields are not cleared, so they
		// still reference the same objects afterwards.
		for(int i=0;i<animateList.size();i++){
			animateList.get(i).autoRelease();
		}
		Log.d("AnimaateUtil", "release finish");
	}
}
