/*
 * Runs the loading screen that stands between the game's scenes: it draws an animated loading bar,
 * loads or frees the textures and sound effects needed for the next scene on a worker thread, and
 * then waits for a tap before switching scenes. The value of mainActivity.scenceType picks both
 * the load routine in stardLoad and the target scene in startClick, so the two switches must stay
 * in step. The calls run in a fixed order: the constructor builds the views;
 * jOnEnterTransitionDidFinish starts stardLoad; the chosen routine raises the bar through addLoad
 * and ends by calling show; the first tap after that runs startClick. When the layer leaves the
 * stage, jOnExit frees the screen's own textures.
 */
package com.ww.game.layer;

import android.util.Log;
import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.MainActivity;
import com.ww.norvivan.R;
import com.ww.game.scence.GameScence;
import com.ww.game.scence.SelectLevelScence;
import com.ww.game.scence.ShopScence;
import com.ww.game.scence.StartScence;
import com.ww.game.util.Constance;

import java.util.Random;

/**
 * Receives the engine's node callbacks (jOnEnter, jOnExit and the rest) because the constructor
 * registers this object as its own Java virtual-method target.
 */
public class LoadingLayer extends Layer implements INodeVirtualMethods {

	/**
	 * Window size read once in initViews; every position on this screen is taken from it.
	 */
	private WYSize size;
	/**
	 * The bar that fills as assets load; addLoad is the only thing that moves it after it starts
	 * at zero.
	 */
	ProgressTimer loadpreSpriteProgressTimer;
	/**
	 * Used once, to pick which of the ten tip images is shown.
	 */
	Random random = new Random();

	MainActivity mainActivity;
	private Button startButton;
	Button closeButton;
	/**
	 * Gate for the tap. show sets it once loading is done, and startClick clears it on the first
	 * tap, so only one scene switch can start from this layer.
	 */
	boolean isShow;
	int type;

	/**
	 * Order matters here: touch is turned on and the virtual-method target is set before
	 * initViews, so the layer is fully set up before the engine can call jOnEnter or
	 * jOnEnterTransitionDidFinish on it.
	 */
	public LoadingLayer(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
		setTouchEnabled(true);
		// Without this registration the j-prefixed overrides below would never be called, and
		// loading would never start.
		setJavaVirtualMethods(this);
		initViews();
		autoRelease(true);
	}

	/**
	 * Builds every sprite on the screen. The two sprite atlases are registered first, because
	 * every ZwoptexManager.makeSprite call that follows looks up its frame by name in those
	 * atlases.
	 */
	private void initViews() {
		Texture2D textureLoad = Texture2D.makePNG(R.drawable.loading_tex);
		// Registers the atlas under the key Constance.LOADINGERTEX; the animation loop below
		// fetches its frame rects by that same key.
		ZwoptexManager.addZwoptex(Constance.LOADINGERTEX, R.raw.loading_tex, textureLoad);
		Texture2D startTex = (Texture2D) Texture2D.makePNG(R.drawable.startlayer_tex).autoRelease();
		ZwoptexManager.addZwoptex(Constance.KAISHITEX, R.raw.startlayer_tex, startTex);

		// Positions below are fractions of this size, e.g. on an 800x480 window the bomb tip sits
		// at (400, 288) and the bar at (400, 192).
		size = Director.getInstance().getWindowSize();
		Sprite bj = Sprite.make(Texture2D.makeJPG(R.drawable.shop_bj));
		bj.setAutoFit(true);
		bj.setContentSize(size.width, size.height);
		bj.setPosition(size.width / 2, size.height / 2);
		addChild(bj);

		Sprite tip_bombSprite = ZwoptexManager.makeSprite("tip_bomb.png");
		tip_bombSprite.setPosition(size.width / 2, size.height * 0.6f);
		addChild(tip_bombSprite);
		Sprite loadingSprite = ZwoptexManager.makeSprite("loading1.png");
		// The animated loading sprite sits at the bomb's height, shifted 8 dp to the right of its
		// center; p2d turns the dp into pixels for this screen.
		loadingSprite.setPosition(tip_bombSprite.getPositionX() + p2d(8), tip_bombSprite.getPositionY());
		addChild(loadingSprite);
		// Four frames of 0.3 s each give a 1.2 s cycle that RepeatForever loops until the layer
		// goes away.
		Animation anim = (Animation) new Animation(0).autoRelease();
		for (int i = 0; i < 4; i++) {
			// The frame names come from the load_frames string resource, formatted with 1 to 4, so
			// the atlas must hold four frames named that way.
			anim.addFrame(0.3f, ZwoptexManager.getFrameRect(Constance.LOADINGERTEX, mainActivity.getString(R.string.load_frames, i + 1)));
		}
		Animate loadA = (Animate) Animate.make(anim).autoRelease();
		RepeatForever loadF = (RepeatForever) RepeatForever.make(loadA).autoRelease();
		loadingSprite.runAction(loadF);

		Sprite loadBarBgSprite = Sprite.make(Texture2D.makePNG(R.drawable.load_bar1));
		loadBarBgSprite.setPosition(size.width / 2, size.height * 0.4f);
		addChild(loadBarBgSprite);
		// The fill image is laid exactly over the background bar image, so as the percentage rises
		// it covers the empty bar.
		loadpreSpriteProgressTimer = ProgressTimer.make(Texture2D.makePNG(R.drawable.load_bar2));
		loadpreSpriteProgressTimer.setStyle(3);
		loadpreSpriteProgressTimer.setPosition(loadBarBgSprite.getPositionX(), loadBarBgSprite.getPositionY());
		addChild(loadpreSpriteProgressTimer);
		// Starts at 0; the load routines then add up to 100 in their own steps.
		loadpreSpriteProgressTimer.setPercentage(0);

		Sprite tip_bgSprite = ZwoptexManager.makeSprite("tip_kuang.png");
		// The frame's center is placed one full frame height above the bottom, so its lower edge
		// sits half a height above the screen edge.
		tip_bgSprite.setPosition(size.width / 2, tip_bgSprite.getHeight() * 1);
		addChild(tip_bgSprite);
		// nextInt(10)+1 gives 1 to 10, and that number is put into the loadtip string to form the
		// frame name, so the atlas needs ten tip frames.
		Sprite tipSprite = ZwoptexManager.makeSprite(mainActivity.getString(R.string.loadtip, (random.nextInt(10) + 1)));
		addChild(tipSprite);
		tipSprite.setPosition(size.width / 2, tip_bgSprite.getPositionY());
		startButton = Button.make(ZwoptexManager.makeSprite("start_click.png"), ZwoptexManager.makeSprite("start_click.png"),
				ZwoptexManager.makeSprite("start_click.png"), ZwoptexManager.makeSprite("start_click.png"), this, "startClick");
		// The y value puts the button's bottom edge on the top edge of the tip frame. The sizes
		// are read before the 0.8 scale below is applied, so after scaling a small gap opens
		// between them.
		startButton
				.setPosition(size.width * .5f, tip_bgSprite.getPositionY() + tip_bgSprite.getHeight() / 2 + startButton.getHeight() / 2);
		addChild(startButton);
		startButton.setScale(0.8f);
		// Fully clear and hidden until show runs; show then makes it visible and starts the fade
		// from alpha 0.
		startButton.setAlpha(0);
		startButton.setVisible(false);
		startButton.autoRelease();

		/**
		 * 关闭按钮，15秒后显示，点击后退出
		 */
		closeButton = Button.make(R.drawable.level_close, R.drawable.level_close, R.drawable.level_close, R.drawable.level_close,
				new TargetSelector(this, "closeloading", null));
		// Each offset is 0.6 of the button's size measured from the top-right corner, leaving a
		// margin of 0.1 of its size; a 50-pixel-wide button is centered at width-30, with its
		// right edge at width-5.
		closeButton.setPosition(size.width - closeButton.getWidth() * .6f, size.height - closeButton.getHeight() * .6f);
		closeButton.autoRelease();
		closeButton.setVisible(false);
		addChild(closeButton);
		// The delay runs on the close button itself, so stopping that button's actions in show
		// cancels the pending reveal.
		DelayTime delayTime = (DelayTime) DelayTime.make(15).autoRelease();
		delayTime.setCallback(new Action.Callback() {
			public void onUpdate(int actionId, float t) {
			}

			// The button is revealed only when the delay ends, which covers the case where loading
			// has not finished by then.
			public void onStop(int actionId) {
				closeButton.setVisible(true);
			}

			public void onStart(int actionId) {
			}
		});
		closeButton.runAction(delayTime);
		// Sends MainActivity.GAMEIN to the activity's handler as soon as the views exist; what the
		// handler does with it lies outside this class.
		mainActivity.handler.sendEmptyMessage(MainActivity.GAMEIN);
	}

	/**
	 * Called by the close button through its TargetSelector. It pops the loading scene off the
	 * director stack and then ends the activity, so the app leaves instead of going on to the next
	 * scene.
	 */
	public void closeloading() {
		Director.getInstance().popScene();
		mainActivity.finish();
	}

	/**
	 * 显示闪烁的开始按钮
	 */
	public void show() {
		// show is called at the end of stardLoad's worker runnable, so everything here runs after
		// the chosen load routine has returned.
		startButton.setVisible(true);
		// The button is left disabled, so it never fires its own startClick selector. The tap that
		// moves on comes through wyTouchesBegan, which takes a touch anywhere on the layer.
		startButton.setEnabled(false);
		// Fades from alpha 0 to 255 in 0.8 s; the reverse then takes it back down, so one blink
		// lasts 1.6 s and repeats forever.
		FadeTo fadeTo = (FadeTo) FadeTo.make(0.8f, 0, 255).autoRelease();
		FadeTo backTo = (FadeTo) fadeTo.reverse().autoRelease();
		Sequence se = (Sequence) Sequence.make(fadeTo, backTo).autoRelease();
		RepeatForever blink = (RepeatForever) RepeatForever.make(se).autoRelease();
		startButton.runAction(blink);
		// Stopping the close button's actions cancels its pending delay, and hiding it removes it
		// if it had already appeared, so only the start prompt is left once loading is done.
		closeButton.stopAllActions();
		closeButton.setVisible(false);
		// Set last, so a tap can be accepted only after the button and close button are in their
		// final state.
		isShow = true;
	}

	/**
	 * Does nothing until show() has set isShow, so taps during loading are ignored; the first tap
	 * clears it again, so later taps do nothing either. Each branch builds and installs the next
	 * scene inside runOnGLThread, because the scene must be created and swapped on the GL thread.
	 * This call can arrive from the touch callback.
	 */
	public void startClick() {
		if (isShow) {
			// Cleared before any other work, so a second touch that arrives while this call is
			// still running is ignored.
			isShow = false;
			// Sends the same GAMEIN message that initViews sent, now at the moment the player
			// leaves the loading screen.
			mainActivity.handler.sendEmptyMessage(MainActivity.GAMEIN);
			startButton.stopAllActions();
			startButton.setVisible(false);
			// Reads the same scenceType that stardLoad used, so the scene that opens matches the
			// assets just loaded or freed. Any other value starts no scene: the button is already
			// hidden and isShow is already false, so the screen stays as it is.
			switch (mainActivity.scenceType) {
			case MainActivity.STARTIN:
				Director.getInstance().runOnGLThread(new Runnable() {
					@Override
					public void run() {
						// The new start scene is kept on mainActivity.startScence, so other code
						// can reach the live instance; the shop branch below does the same with
						// shopScence.
						mainActivity.startScence = new StartScence(mainActivity);
						Director.getInstance().replaceScene(mainActivity.startScence);
					}
				});
				break;
			case MainActivity.SHOPIN:
				Director.getInstance().runOnGLThread(new Runnable() {
					@Override
					public void run() {
						mainActivity.shopScence = new ShopScence(mainActivity);
						Director.getInstance().replaceScene(mainActivity.shopScence);
					}
				});
				break;
			// Both the way out of the shop and the way out of a game lead to a new level-select
			// scene, which nothing keeps a reference to.
			case MainActivity.SHOPOUT:
				Director.getInstance().runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Director.getInstance().replaceScene(new SelectLevelScence(mainActivity));
					}
				});
				break;
			// Opens a new GameScence; gameLayerLoading has already loaded the textures for the big
			// level stored in mainActivity.levelVo.
			case MainActivity.GAMEIN:
				Director.getInstance().runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Director.getInstance().replaceScene(new GameScence(mainActivity));
					}
				});
				break;
			case MainActivity.GAMEOUT:
				Director.getInstance().runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Director.getInstance().replaceScene(new SelectLevelScence(mainActivity));
					}
				});
				break;
			}
		}
	}

	/**
	 * Returns true for every touch, so this layer takes all touches. A touch before show has run
	 * does nothing.
	 */
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		if (isShow) {
			startClick();
		}
		// startClick checks isShow again, so repeated touches are harmless.
		return true;
	}

	/**
	 * Loads the sounds and textures the start screen needs. The addLoad steps add
	 * 5+5+5+5+10+10+5+10+10+10+5+10+5+5, which is exactly 100, so the bar is full when show runs.
	 */
	private void startLayerLoading() {
		AudioManager.preloadBackgroundMusic(R.raw.startlay_bg,3);
		// Each addLoad follows a group of loads, so the bar moves in steps rather than smoothly;
		// the step sizes are fixed and do not follow how long each group takes.
		addLoad(5);
		AudioManager.preloadEffect(R.raw.startlay_press,3);
		AudioManager.preloadEffect(R.raw.sound_props_press,2);
		AudioManager.preloadEffect(R.raw.sound_equip,2);
		AudioManager.preloadEffect(R.raw.sound_buy,2);
		addLoad(5);
		AudioManager.preloadEffect(R.raw.sound_unequip,2);
		AudioManager.preloadEffect(R.raw.sound_update,2);
		addLoad(5);
		AudioManager.preloadEffect(R.raw.sound_updatefull,2);
		AudioManager.preloadEffect(R.raw.sound_coin,2);
		AudioManager.preloadEffect(R.raw.biglevel_click,3);
		
		AudioManager.preloadEffect(R.raw.level_click,1);
		AudioManager.preloadEffect(R.raw.biglevel_click,3);
		addLoad(5);
		((Texture2D) Texture2D.makeJPG(R.drawable.startbj).autoRelease()).loadTexture();
		addLoad(10);
		((Texture2D) Texture2D.makePNG(R.drawable.startlayer_tex).autoRelease()).loadTexture();
		addLoad(10);
		((Texture2D) Texture2D.makePNG(R.drawable.music_on).autoRelease()).loadTexture();
		addLoad(5);
		((Texture2D) Texture2D.makePNG(R.drawable.music_off).autoRelease()).loadTexture();
		addLoad(10);
		((Texture2D) Texture2D.makePNG(R.drawable.yinxiao_on).autoRelease()).loadTexture();
		addLoad(10);
		((Texture2D) Texture2D.makePNG(R.drawable.yinxiao_off).autoRelease()).loadTexture();
		addLoad(10);
		((Texture2D) Texture2D.makePNG(R.drawable.help_tex).autoRelease()).loadTexture();
		addLoad(5);
		((Texture2D) Texture2D.makePNG(R.drawable.shoplayer_tex).autoRelease()).loadTexture();
		addLoad(10);
		((Texture2D) Texture2D.makeJPG(R.drawable.shop_bj).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.select_level_tex).autoRelease()).loadTexture();
		addLoad(5);
		((Texture2D) Texture2D.makePNG(R.drawable.level_names).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.levelnum).autoRelease()).loadTexture();
		addLoad(5);
	}

	/**
	 * Loads the shop's sounds and textures, including every id in the four dataUtil resource
	 * arrays. Its steps add 10+5+5+5+5+10+10+10+10+10+5+5+5+5, which is 100. The step after each
	 * array loop is fixed, so a longer array still moves the bar by the same 5.
	 */
	private void shopLayerLoading() {
		AudioManager.preloadEffect(R.raw.sound_props_press,2);
		AudioManager.preloadEffect(R.raw.sound_equip,2);
		AudioManager.preloadEffect(R.raw.sound_buy,2);
		AudioManager.preloadEffect(R.raw.sound_unequip,2);
		AudioManager.preloadEffect(R.raw.sound_update,2);
		AudioManager.preloadEffect(R.raw.sound_updatefull,2);
		AudioManager.preloadEffect(R.raw.sound_coin,2);
		((Texture2D) Texture2D.makePNG(R.drawable.shoplayer_tex).autoRelease()).loadTexture();
		// Each texture is created and loaded here on the worker thread, while the loading screen
		// is up, instead of when the next scene first uses it.
		addLoad(10);
		//equipRids
		for (int i = 0; i < mainActivity.dataUtil.equipRids.length; i++) {
			((Texture2D) Texture2D.makePNG(mainActivity.dataUtil.equipRids[i]).autoRelease()).loadTexture();
		}
		addLoad(5);
		//propsRids
		for (int i = 0; i < mainActivity.dataUtil.propsRids.length; i++) {
			((Texture2D) Texture2D.makePNG(mainActivity.dataUtil.propsRids[i]).autoRelease()).loadTexture();
		}
		addLoad(5);
		//skillRids
		for (int i = 0; i < mainActivity.dataUtil.skillRids.length; i++) {
			((Texture2D) Texture2D.makePNG(mainActivity.dataUtil.skillRids[i]).autoRelease()).loadTexture();
		}
		addLoad(5);
		//jinbiRids
		for (int i = 0; i < mainActivity.dataUtil.jinbiRids.length; i++) {
			((Texture2D) Texture2D.makePNG(mainActivity.dataUtil.jinbiRids[i]).autoRelease()).loadTexture();
		}
		addLoad(5);
		((Texture2D) Texture2D.makePNG(R.drawable.box_sel).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.box_unsel).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.equip_sel).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.equip_unsel).autoRelease()).loadTexture();
		addLoad(10);
		((Texture2D) Texture2D.makePNG(R.drawable.game_coin).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_dis).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_sel).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_unsel).autoRelease()).loadTexture();
		addLoad(10);
		((Texture2D) Texture2D.makePNG(R.drawable.sel_point).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.select1).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.select2).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.shuijing).autoRelease()).loadTexture();
		addLoad(10);
		((Texture2D) Texture2D.makePNG(R.drawable.skill_update_box).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.unequip_sel).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.unequip_unsel).autoRelease()).loadTexture();
		addLoad(10);
		((Texture2D) Texture2D.makePNG(R.drawable.num).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.sta1).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.sta2).autoRelease()).loadTexture();
		addLoad(10);
		// The same 17 name ids, 17 info ids, 3 equip intros and 5 skill intros are listed again in
		// shopLayerUnLoading and gameLayerLoading, so an id added here must be added in those
		// copies too or its texture stays loaded.
		int[] loadPropsName={
				R.drawable.name_sqmb,
				R.drawable.name_wdys,
				R.drawable.name_fhzs,
				R.drawable.name_yxsy,
				R.drawable.name_zybg,
				R.drawable.name_kkzd,
				R.drawable.name_tbdl,
				R.drawable.name_bhsj,
				R.drawable.name_yzhd,
				R.drawable.name_zszn,
				R.drawable.name_2k,
				R.drawable.name_5k,
				R.drawable.name_1w2,
				R.drawable.name_1w5,
				R.drawable.name_2w,
				R.drawable.name_3w5,
				R.drawable.name_5w
		};
		for (int i = 0; i < loadPropsName.length; i++) {
			((Texture2D) Texture2D.makePNG(loadPropsName[i]).autoRelease()).loadTexture();
		}
		addLoad(5);
		int[] loadPropsInfo={
				R.drawable.info_sqmb,
				R.drawable.info_wdys,
				R.drawable.info_fhzs,
				R.drawable.info_yxsy,
				R.drawable.info_zybg,
				R.drawable.info_kkzd,
				R.drawable.info_tbdl,
				R.drawable.info_bhsj,
				R.drawable.info_yzhd,
				R.drawable.info_zszn,
				R.drawable.info_2k,
				R.drawable.info_5k,
				R.drawable.info_1w2,
				R.drawable.info_1w5,
				R.drawable.info_2w,
				R.drawable.info_3w5,
				R.drawable.info_5w
		};
		for (int i = 0; i < loadPropsInfo.length; i++) {
			((Texture2D) Texture2D.makePNG(loadPropsInfo[i]).autoRelease()).loadTexture();
		}
		addLoad(5);
		int[] loadEquipInfo={
				R.drawable.intro_sdzx,
				R.drawable.intro_wdzd,
				R.drawable.intro_hjkj,
		};
		for (int i = 0; i < loadEquipInfo.length; i++) {
			((Texture2D) Texture2D.makePNG(loadEquipInfo[i]).autoRelease()).loadTexture();
		}
		addLoad(5);
		int[] loadSkillInfo={
				R.drawable.intro_kkzd,
				R.drawable.intro_4jn,
				R.drawable.intro_4jn,
				R.drawable.intro_4jn,
				R.drawable.intro_4jn
		};
		for (int i = 0; i < loadSkillInfo.length; i++) {
			((Texture2D) Texture2D.makePNG(loadSkillInfo[i]).autoRelease()).loadTexture();
		}
		addLoad(5);
	}

	/**
	 * Frees the same textures that shopLayerLoading loads, group for group, while the bar fills.
	 * Sound effects preloaded for the shop are not removed here. Its steps total 100.
	 */
	private void shopLayerUnLoading() {
		// Textures are removed by resource id, the same ids that were passed to makePNG when
		// loading.
		TextureManager tm=TextureManager.getInstance();
		tm.removeTexture(R.drawable.shoplayer_tex);
		for (int i = 0; i < mainActivity.dataUtil.equipRids.length; i++) {
			tm.removeTexture(mainActivity.dataUtil.equipRids[i]);
		}
		addLoad(5);
		for (int i = 0; i < mainActivity.dataUtil.propsRids.length; i++) {
			tm.removeTexture(mainActivity.dataUtil.propsRids[i]);
		}
		addLoad(5);
		for (int i = 0; i < mainActivity.dataUtil.skillRids.length; i++) {
			tm.removeTexture(mainActivity.dataUtil.skillRids[i]);
		}
		addLoad(5);
		for (int i = 0; i < mainActivity.dataUtil.jinbiRids.length; i++) {
			tm.removeTexture(mainActivity.dataUtil.jinbiRids[i]);
		}
		addLoad(5);
		tm.removeTexture(R.drawable.box_sel);
		tm.removeTexture(R.drawable.box_unsel);
		tm.removeTexture(R.drawable.equip_sel);
		tm.removeTexture(R.drawable.equip_unsel);
		addLoad(10);
		tm.removeTexture(R.drawable.game_coin);
		tm.removeTexture(R.drawable.qianghua_btn_dis);
		tm.removeTexture(R.drawable.qianghua_btn_sel);
		tm.removeTexture(R.drawable.qianghua_btn_unsel);
		addLoad(10);
		tm.removeTexture(R.drawable.sel_point);
		tm.removeTexture(R.drawable.select1);
		tm.removeTexture(R.drawable.select2);
		tm.removeTexture(R.drawable.shuijing);
		addLoad(10);
		tm.removeTexture(R.drawable.skill_update_box);
		tm.removeTexture(R.drawable.unequip_sel);
		tm.removeTexture(R.drawable.unequip_unsel);
		addLoad(10);
		tm.removeTexture(R.drawable.num);
		tm.removeTexture(R.drawable.sta1);
		tm.removeTexture(R.drawable.sta2);
		addLoad(10);
		int[] loadPropsName={
				R.drawable.name_sqmb,
				R.drawable.name_wdys,
				R.drawable.name_fhzs,
				R.drawable.name_yxsy,
				R.drawable.name_zybg,
				R.drawable.name_kkzd,
				R.drawable.name_tbdl,
				R.drawable.name_bhsj,
				R.drawable.name_yzhd,
				R.drawable.name_zszn,
				R.drawable.name_2k,
				R.drawable.name_5k,
				R.drawable.name_1w2,
				R.drawable.name_1w5,
				R.drawable.name_2w,
				R.drawable.name_3w5,
				R.drawable.name_5w
		};
		for (int i = 0; i < loadPropsName.length; i++) {
			tm.removeTexture(loadPropsName[i]);
		}
		addLoad(5);
		int[] loadPropsInfo={
				R.drawable.info_sqmb,
				R.drawable.info_wdys,
				R.drawable.info_fhzs,
				R.drawable.info_yxsy,
				R.drawable.info_zybg,
				R.drawable.info_kkzd,
				R.drawable.info_tbdl,
				R.drawable.info_bhsj,
				R.drawable.info_yzhd,
				R.drawable.info_zszn,
				R.drawable.info_2k,
				R.drawable.info_5k,
				R.drawable.info_1w2,
				R.drawable.info_1w5,
				R.drawable.info_2w,
				R.drawable.info_3w5,
				R.drawable.info_5w
		};
		for (int i = 0; i < loadPropsInfo.length; i++) {
			tm.removeTexture(loadPropsInfo[i]);
		}
		addLoad(10);
		int[] loadEquipInfo={
				R.drawable.intro_sdzx,
				R.drawable.intro_wdzd,
				R.drawable.intro_hjkj,
		};
		for (int i = 0; i < loadEquipInfo.length; i++) {
			tm.removeTexture(loadEquipInfo[i]);
		}
		addLoad(5);
		int[] loadSkillInfo={
				R.drawable.intro_kkzd,
				R.drawable.intro_4jn,
				R.drawable.intro_4jn,
				R.drawable.intro_4jn,
				R.drawable.intro_4jn
		};
		for (int i = 0; i < loadSkillInfo.length; i++) {
			tm.removeTexture(loadSkillInfo[i]);
		}
		addLoad(10);
	}

	/**
	 * Before a game starts, this frees the shop textures (the same list as shopLayerUnLoading),
	 * then preloads the game sounds, the shared game textures and the texture set for the current
	 * big level. The shared part adds twenty steps of 2, which is 40. Each of big levels 0, 1 and
	 * 2 then adds twelve steps of 5, which is 60, so the bar reaches 100. Any other big level
	 * loads only the shared part, and the bar stops at 40.
	 */
	private void gameLayerLoading() {
		// 释放商店纹理
		TextureManager tm=TextureManager.getInstance();
		tm.removeTexture(R.drawable.shoplayer_tex);
		for (int i = 0; i < mainActivity.dataUtil.equipRids.length; i++) {
			tm.removeTexture(mainActivity.dataUtil.equipRids[i]);
		}
		// The freeing steps are small, 2 each, so most of the bar is kept for the level textures
		// loaded further down.
		addLoad(2);
		for (int i = 0; i < mainActivity.dataUtil.propsRids.length; i++) {
			tm.removeTexture(mainActivity.dataUtil.propsRids[i]);
		}
		addLoad(2);
		for (int i = 0; i < mainActivity.dataUtil.skillRids.length; i++) {
			tm.removeTexture(mainActivity.dataUtil.skillRids[i]);
		}
		addLoad(2);
		for (int i = 0; i < mainActivity.dataUtil.jinbiRids.length; i++) {
			tm.removeTexture(mainActivity.dataUtil.jinbiRids[i]);
		}
		addLoad(2);
		tm.removeTexture(R.drawable.box_sel);
		tm.removeTexture(R.drawable.box_unsel);
		tm.removeTexture(R.drawable.equip_sel);
		tm.removeTexture(R.drawable.equip_unsel);
		addLoad(2);
		tm.removeTexture(R.drawable.game_coin);
		tm.removeTexture(R.drawable.qianghua_btn_dis);
		tm.removeTexture(R.drawable.qianghua_btn_sel);
		tm.removeTexture(R.drawable.qianghua_btn_unsel);
		addLoad(2);
		tm.removeTexture(R.drawable.sel_point);
		tm.removeTexture(R.drawable.select1);
		tm.removeTexture(R.drawable.select2);
		tm.removeTexture(R.drawable.shuijing);
		addLoad(2);
		tm.removeTexture(R.drawable.skill_update_box);
		tm.removeTexture(R.drawable.unequip_sel);
		tm.removeTexture(R.drawable.unequip_unsel);
		addLoad(2);
		tm.removeTexture(R.drawable.num);
		tm.removeTexture(R.drawable.sta1);
		tm.removeTexture(R.drawable.sta2);
		addLoad(2);
		int[] loadPropsName={
				R.drawable.name_sqmb,
				R.drawable.name_wdys,
				R.drawable.name_fhzs,
				R.drawable.name_yxsy,
				R.drawable.name_zybg,
				R.drawable.name_kkzd,
				R.drawable.name_tbdl,
				R.drawable.name_bhsj,
				R.drawable.name_yzhd,
				R.drawable.name_zszn,
				R.drawable.name_2k,
				R.drawable.name_5k,
				R.drawable.name_1w2,
				R.drawable.name_1w5,
				R.drawable.name_2w,
				R.drawable.name_3w5,
				R.drawable.name_5w
		};
		for (int i = 0; i < loadPropsName.length; i++) {
			tm.removeTexture(loadPropsName[i]);
		}
		addLoad(2);
		int[] loadPropsInfo={
				R.drawable.info_sqmb,
				R.drawable.info_wdys,
				R.drawable.info_fhzs,
				R.drawable.info_yxsy,
				R.drawable.info_zybg,
				R.drawable.info_kkzd,
				R.drawable.info_tbdl,
				R.drawable.info_bhsj,
				R.drawable.info_yzhd,
				R.drawable.info_zszn,
				R.drawable.info_2k,
				R.drawable.info_5k,
				R.drawable.info_1w2,
				R.drawable.info_1w5,
				R.drawable.info_2w,
				R.drawable.info_3w5,
				R.drawable.info_5w
		};
		for (int i = 0; i < loadPropsInfo.length; i++) {
			tm.removeTexture(loadPropsInfo[i]);
		}
		addLoad(2);
		int[] loadEquipInfo={
				R.drawable.intro_sdzx,
				R.drawable.intro_wdzd,
				R.drawable.intro_hjkj,
		};
		for (int i = 0; i < loadEquipInfo.length; i++) {
			tm.removeTexture(loadEquipInfo[i]);
		}
		int[] loadSkillInfo={
				R.drawable.intro_kkzd,
				R.drawable.intro_4jn,
				R.drawable.intro_4jn,
				R.drawable.intro_4jn,
				R.drawable.intro_4jn
		};
		for (int i = 0; i < loadSkillInfo.length; i++) {
			tm.removeTexture(loadSkillInfo[i]);
		}
		
		addLoad(2);
		// Game sound effects are preloaded on the worker thread before any game scene exists;
		// gameLayerUnLoading removes the same effect ids.
		AudioManager.preloadEffect(R.raw.bomb_blow,1);
		AudioManager.preloadEffect(R.raw.bomb_pos,1);
		AudioManager.preloadEffect(R.raw.item_get_coin,1);
		AudioManager.preloadEffect(R.raw.bomber_death_bomb,3);
		AudioManager.preloadEffect(R.raw.bomber_death_monster,3);
		AudioManager.preloadEffect(R.raw.move_step_1,1);
		addLoad(2);
		AudioManager.preloadEffect(R.raw.death_1,3);
		AudioManager.preloadEffect(R.raw.death_2,3);
		AudioManager.preloadEffect(R.raw.death_3,3);
		AudioManager.preloadEffect(R.raw.level_complete,3);
		AudioManager.preloadEffect(R.raw.kaichangyinxiao,3);
		addLoad(2);
		AudioManager.preloadEffect(R.raw.sound_wudi,3);
		AudioManager.preloadEffect(R.raw.sound_lightning,3);
		AudioManager.preloadEffect(R.raw.sound_ice,3);
		AudioManager.preloadEffect(R.raw.sound_fire1,3);
		AudioManager.preloadEffect(R.raw.sound_fire2,3);
		AudioManager.preloadEffect(R.raw.sound_hole,3);
		addLoad(2);
		// Two addLoad(2) calls in a row with nothing between them make a 4-point step, which is
		// needed for the shared part to reach 40.
		addLoad(2);
		((Texture2D) Texture2D.makePNG(R.drawable.game_tex).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.fuhuo).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.quxiao).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.dialog_bg).autoRelease()).loadTexture();
		addLoad(2);
		((Texture2D) Texture2D.makePNG(R.drawable.bonus_control).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.bomb).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.boom_center).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.boom_end_bottom).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.boom_end_left).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.boom_end_right).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.boom_end_top).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.boom_middle_h).autoRelease()).loadTexture();
		addLoad(2);
		((Texture2D) Texture2D.makePNG(R.drawable.boom_middle_v).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.boom_woodbox).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.sk_fire).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.sk_hole).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.sk_ice).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.sk_lightning).autoRelease()).loadTexture();
		addLoad(2);
		((Texture2D) Texture2D.makePNG(R.drawable.solder).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.solder_dead).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.soldier_dead_from_zombie).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.soldier_wudi).autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.over).autoRelease()).loadTexture();
		addLoad(2);
		// The big level decides which map, obstacle and enemy textures are loaded;
		// gameLayerUnLoading switches on the same getBigLevel value, so the two case lists must
		// name the same ids.
		switch (mainActivity.levelVo.getBigLevel()) {
		case 0:
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_clmap_base).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_h_wall).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_v_wall).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.meta_tiles).autoRelease()).loadTexture();
			// Some ids such as meta_tiles, tile_box, hand, kulou and boss_hy appear in more than
			// one case; each case loads its own full set and does not depend on another level's
			// textures.
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.grass).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_stone).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_tree).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_sz1).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_sz2).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.riever).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_tex2).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.floor1).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.floor2).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.floor3).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.kulo).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.nangua).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.tile_box).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.wl1).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.wl2).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.wl3).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.rightwl).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.leftwl).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.hand).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.dishu).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.dishu_dead).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.shujing).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.shujing_dead).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.yezhu).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.yezhu_dead).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.kulou).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.jiangshi).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.jiangshi_dead).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.lv1_boss).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.lv1_boss_dead).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.boss_hy).autoRelease()).loadTexture();
			addLoad(5);
			break;
		// Big level 1 uses the tile and zombie textures; it has the same twelve 5-point steps as
		// the other cases.
		case 1:
			((Texture2D) Texture2D.makePNG(R.drawable.tile_ground).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.tile_wall_vert_mid).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.tile_wall_vert_end).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.tile_wall_horiz).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.tile_ground_end).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.tile_box).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.meta_tiles).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.ground_obstacle).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.zombie_blue).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.zombie_green).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.zombie1).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.zombie_dead).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.zombie1_dead).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.obstacle_gas).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.hand).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.shiguai_right).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.shiguai_left).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.hq_left).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.hq_right).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.kulou).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.kulou_dead).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.jiangshi).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.jiangshi_dead).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_boss).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_boss_dead).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.boss_hy).autoRelease()).loadTexture();
			addLoad(5);
			break;
		// Big level 2 loads its map pieces in larger groups, but it still uses twelve 5-point
		// steps to keep the total at 100.
		case 2:
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_bcmap_base).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_beike).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_bei).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_dafangzi2).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_house).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_dafangzi).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_ice2).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_xueqiu).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_diaoxiang).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_stone1).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_stone2).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_tree).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_xuedi1).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_xuedi2).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_xueniaoxiang).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_xueren).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_zhuankuai1).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.riever).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.tile_box).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.wl1).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.wl2).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.wl3).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.meta_tiles).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.pangxie).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.yu).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.yu_dead).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.qe).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.qe_dead).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.hb).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.hb_dead).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.zy).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.zy_dead).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.xiong).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.xiong_dead).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.zs).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.zs_dead).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.bm).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.bm_dead).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.hq_right).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_boss_dead).autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_boss).autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.boss_hy).autoRelease()).loadTexture();
			addLoad(5);
			break;
		// An unknown big level loads nothing more, so the shared 40 is all the bar shows before
		// show runs.
		default:
			break;
		}
	}

	/**
	 * Undoes gameLayerLoading after a game: it removes the game sound effects, then the shared
	 * game textures, then the textures of the big level read from levelVo. Its shared part adds
	 * thirteen steps of 5, which is 65; each case then adds its own 5-point steps.
	 */
	private void gameLayerUnLoading() {
		TextureManager tm = TextureManager.getInstance();
		AudioManager.removeEffect(R.raw.bomb_blow);
		AudioManager.removeEffect(R.raw.bomb_pos);
		AudioManager.removeEffect(R.raw.item_get_coin);
		// Sounds are removed by the same R.raw ids that gameLayerLoading preloaded.
		addLoad(5);
		AudioManager.removeEffect(R.raw.bomber_death_bomb);
		AudioManager.removeEffect(R.raw.bomber_death_monster);
		AudioManager.removeEffect(R.raw.move_step_1);
		addLoad(5);
		AudioManager.removeEffect(R.raw.death_1);
		AudioManager.removeEffect(R.raw.death_2);
		AudioManager.removeEffect(R.raw.death_3);
		addLoad(5);
		AudioManager.removeEffect(R.raw.level_complete);
		AudioManager.removeEffect(R.raw.kaichangyinxiao);
		addLoad(5);
		AudioManager.removeEffect(R.raw.sound_wudi);
		AudioManager.removeEffect(R.raw.sound_lightning);
		AudioManager.removeEffect(R.raw.sound_ice);
		AudioManager.removeEffect(R.raw.sound_fire1);
		AudioManager.removeEffect(R.raw.sound_fire2);
		AudioManager.removeEffect(R.raw.sound_hole);
		addLoad(5);
		tm.removeTexture(R.drawable.game_tex);
		tm.removeTexture(R.drawable.fuhuo);
		tm.removeTexture(R.drawable.quxiao);
		tm.removeTexture(R.drawable.dialog_bg);
		addLoad(5);
		tm.removeTexture(R.drawable.bonus_control);
		tm.removeTexture(R.drawable.bomb);
		tm.removeTexture(R.drawable.boom_center);
		tm.removeTexture(R.drawable.boom_end_bottom);
		addLoad(5);
		tm.removeTexture(R.drawable.boom_end_left);
		tm.removeTexture(R.drawable.boom_end_right);
		addLoad(5);
		tm.removeTexture(R.drawable.boom_end_top);
		tm.removeTexture(R.drawable.boom_middle_h);
		addLoad(5);
		tm.removeTexture(R.drawable.boom_middle_v);
		tm.removeTexture(R.drawable.boom_woodbox);
		tm.removeTexture(R.drawable.sk_fire);
		addLoad(5);
		tm.removeTexture(R.drawable.sk_hole);
		tm.removeTexture(R.drawable.sk_ice);
		tm.removeTexture(R.drawable.sk_lightning);
		addLoad(5);
		tm.removeTexture(R.drawable.solder);
		tm.removeTexture(R.drawable.solder_dead);
		addLoad(5);
		tm.removeTexture(R.drawable.soldier_dead_from_zombie);
		tm.removeTexture(R.drawable.soldier_wudi);
		tm.removeTexture(R.drawable.over);
		addLoad(5);
		// Uses getBigLevel again, so levelVo must still hold the level just played when this runs;
		// otherwise the wrong set is removed.
		switch (mainActivity.levelVo.getBigLevel()) {
		case 0:
			tm.removeTexture(R.drawable.lv2_clmap_base);
			tm.removeTexture(R.drawable.lv2_h_wall);
			tm.removeTexture(R.drawable.lv2_v_wall);
			tm.removeTexture(R.drawable.meta_tiles);
			addLoad(5);
			tm.removeTexture(R.drawable.grass);
			tm.removeTexture(R.drawable.lv2_stone);
			tm.removeTexture(R.drawable.lv2_tree);
			tm.removeTexture(R.drawable.lv2_sz1);
			tm.removeTexture(R.drawable.lv2_sz2);
			tm.removeTexture(R.drawable.riever);
			addLoad(5);
			tm.removeTexture(R.drawable.lv2_tex2);
			tm.removeTexture(R.drawable.floor1);
			tm.removeTexture(R.drawable.floor2);
			tm.removeTexture(R.drawable.floor3);
			tm.removeTexture(R.drawable.kulo);
			addLoad(5);
			tm.removeTexture(R.drawable.nangua);
			tm.removeTexture(R.drawable.tile_box);
			tm.removeTexture(R.drawable.wl1);
			addLoad(5);
			tm.removeTexture(R.drawable.wl2);
			tm.removeTexture(R.drawable.wl3);
			tm.removeTexture(R.drawable.rightwl);
			tm.removeTexture(R.drawable.leftwl);
			addLoad(5);
			tm.removeTexture(R.drawable.hand);
			tm.removeTexture(R.drawable.dishu);
			addLoad(5);
			tm.removeTexture(R.drawable.dishu_dead);
			tm.removeTexture(R.drawable.shujing);
			addLoad(5);
			tm.removeTexture(R.drawable.shujing_dead);
			tm.removeTexture(R.drawable.yezhu);
			tm.removeTexture(R.drawable.yezhu_dead);
			addLoad(5);
			tm.removeTexture(R.drawable.kulou);
			tm.removeTexture(R.drawable.jiangshi);
			addLoad(5);
			tm.removeTexture(R.drawable.jiangshi_dead);
			tm.removeTexture(R.drawable.lv1_boss);
			addLoad(5);
			tm.removeTexture(R.drawable.lv1_boss_dead);
			tm.removeTexture(R.drawable.boss_hy);
			addLoad(5);
			break;
		case 1:
			tm.removeTexture(R.drawable.tile_ground);
			tm.removeTexture(R.drawable.tile_wall_vert_mid);
			addLoad(5);
			tm.removeTexture(R.drawable.tile_wall_vert_end);
			tm.removeTexture(R.drawable.tile_wall_horiz);
			addLoad(5);
			tm.removeTexture(R.drawable.tile_ground_end);
			tm.removeTexture(R.drawable.tile_box);
			addLoad(5);
			tm.removeTexture(R.drawable.meta_tiles);
			tm.removeTexture(R.drawable.ground_obstacle);
			addLoad(5);
			tm.removeTexture(R.drawable.zombie_blue);
			tm.removeTexture(R.drawable.zombie_green);
			tm.removeTexture(R.drawable.zombie1);
			addLoad(5);
			tm.removeTexture(R.drawable.zombie_dead);
			tm.removeTexture(R.drawable.zombie1_dead);
			tm.removeTexture(R.drawable.obstacle_gas);
			addLoad(5);
			tm.removeTexture(R.drawable.hand);
			tm.removeTexture(R.drawable.shiguai_right);
			tm.removeTexture(R.drawable.shiguai_left);
			addLoad(5);
			tm.removeTexture(R.drawable.hq_left);
			tm.removeTexture(R.drawable.hq_right);
			tm.removeTexture(R.drawable.kulou);
			addLoad(5);
			tm.removeTexture(R.drawable.kulou_dead);
			tm.removeTexture(R.drawable.jiangshi);
			tm.removeTexture(R.drawable.jiangshi_dead);
			addLoad(5);
			tm.removeTexture(R.drawable.lv2_boss);
			addLoad(5);
			tm.removeTexture(R.drawable.lv2_boss_dead);
			tm.removeTexture(R.drawable.boss_hy);
			addLoad(5);
			break;
		case 2:
			tm.removeTexture(R.drawable.lv3_bcmap_base);
			tm.removeTexture(R.drawable.lv3_beike);
			tm.removeTexture(R.drawable.lv3_bei);
			tm.removeTexture(R.drawable.lv3_dafangzi2);
			tm.removeTexture(R.drawable.lv3_house);
			addLoad(5);
			tm.removeTexture(R.drawable.lv3_dafangzi);
			tm.removeTexture(R.drawable.lv3_ice2);
			tm.removeTexture(R.drawable.lv3_xueqiu);
			tm.removeTexture(R.drawable.lv3_diaoxiang);
			tm.removeTexture(R.drawable.lv3_stone1);
			addLoad(5);
			tm.removeTexture(R.drawable.lv3_stone2);
			tm.removeTexture(R.drawable.lv3_tree);
			tm.removeTexture(R.drawable.lv3_xuedi1);
			tm.removeTexture(R.drawable.lv3_xuedi2);
			addLoad(5);
			tm.removeTexture(R.drawable.lv3_xueniaoxiang);
			tm.removeTexture(R.drawable.lv3_xueren);
			tm.removeTexture(R.drawable.lv3_zhuankuai1);
			tm.removeTexture(R.drawable.riever);
			addLoad(5);
			tm.removeTexture(R.drawable.tile_box);
			tm.removeTexture(R.drawable.wl1);
			tm.removeTexture(R.drawable.wl2);
			tm.removeTexture(R.drawable.wl3);
			tm.removeTexture(R.drawable.meta_tiles);
			addLoad(5);
			tm.removeTexture(R.drawable.pangxie);
			tm.removeTexture(R.drawable.yu);
			tm.removeTexture(R.drawable.yu_dead);
			addLoad(5);
			tm.removeTexture(R.drawable.qe);
			tm.removeTexture(R.drawable.qe_dead);
			tm.removeTexture(R.drawable.hb);
			addLoad(5);
			tm.removeTexture(R.drawable.hb_dead);
			tm.removeTexture(R.drawable.zy);
			tm.removeTexture(R.drawable.zy_dead);
			addLoad(5);
			tm.removeTexture(R.drawable.xiong);
			tm.removeTexture(R.drawable.xiong_dead);
			tm.removeTexture(R.drawable.zs);
			addLoad(5);
			tm.removeTexture(R.drawable.zs_dead);
			tm.removeTexture(R.drawable.bm);
			tm.removeTexture(R.drawable.bm_dead);
			tm.removeTexture(R.drawable.hq_right);
			tm.removeTexture(R.drawable.lv3_boss_dead);
			addLoad(5);
			tm.removeTexture(R.drawable.lv3_boss);
			tm.removeTexture(R.drawable.boss_hy);
			addLoad(5);
			break;
		// An unknown big level frees only the shared textures and sounds.
		default:
			break;
		}
	}

	/**
	 * Starts the load or unload routine that matches mainActivity.scenceType, then calls show.
	 * jOnEnterTransitionDidFinish calls it once, after the layer is on screen.
	 */
	public void stardLoad() {
		// The routines run on a thread started by the Director, so the frame loop keeps drawing
		// the animation and the bar while textures load. The bar and the button are therefore
		// changed from that thread.
		Director.getInstance().runThread(new Runnable() {
			@Override
			public void run() {
				// Each case runs its routine and only then calls show, so the tap prompt never
				// appears before the assets are ready. A scenceType with no case never calls show,
				// and the layer then waits with only the close button.
				switch (mainActivity.scenceType) {
				case MainActivity.STARTIN:
					// 开始界面加载
					startLayerLoading();
					show();
					break;
				case MainActivity.SHOPIN:
					// 商店加载
					shopLayerLoading();
					show();
					break;
				case MainActivity.SHOPOUT:
					shopLayerUnLoading();
					show();
					break;
				case MainActivity.GAMEIN:
					// 游戏加载
					gameLayerLoading();
					show();
					break;
				case MainActivity.GAMEOUT:
					gameLayerUnLoading();
					show();
					break;
				}
			}
		});

	}

	/**
	 * Adds i points to the bar's current percentage; callers pass 2, 5 or 10, and each routine's
	 * sum decides how full the bar ends.
	 */
	public void addLoad(int i) {
		loadpreSpriteProgressTimer.setPercentage(loadpreSpriteProgressTimer.getPercentage() + i);
	}

	/**
	 * Turns a dp value into pixels for the current screen, e.g. the 8 dp offset of the loading
	 * sprite becomes 16 pixels at a scale of 2.
	 */
	public float p2d(float i) {
		return ResolutionIndependent.resolveDp(i);
	}

	/**
	 * Nothing extra is drawn; the child nodes render themselves.
	 */
	@Override
	public void jDraw() {
	}

	@Override
	public void jOnEnter() {
		Log.d("loading", "jOnEnter");
	}

	/**
	 * Loading starts only once the transition into this scene has finished, so the worker thread
	 * never runs while the scene is still sliding in.
	 */
	@Override
	public void jOnEnterTransitionDidFinish() {
		Log.d("loading", "jOnEnterTransitionDidFinish");
		// Sends MainActivity.GAMEOUT to the activity's handler before loading begins; how the
		// handler reacts is decided outside this class.
		mainActivity.handler.sendEmptyMessage(MainActivity.GAMEOUT);
		// This is the only call to stardLoad, so each time this layer is entered its routine runs
		// once.
		stardLoad();
	}

	/**
	 * Runs when the layer leaves the stage, after startClick has replaced its scene or after
	 * closeloading has popped it.
	 */
	@Override
	public void jOnExit() {
		Log.d("loading", "jOnExit");
		unloadTex();
	}

	/**
	 * 卸载加载图片
	 */
	private void unloadTex() {
		// Frees four of this screen's textures: the loading atlas, the background, and both bar
		// images. The start-layer atlas that initViews also registered is not removed here.
		TextureManager tm=TextureManager.getInstance();
		tm.removeTexture(R.drawable.loading_tex);
		tm.removeTexture(R.drawable.shop_bj);
		tm.removeTexture(R.drawable.load_bar1);
		tm.removeTexture(R.drawable.load_bar2);
	}
}
