/*
 * Runs a loading screen that loads or frees textures and sounds for the scene chosen by
 * mainActivity.scenceType, and then lets a tap switch to that scene. The constructor builds the
 * screen and registers two sprite atlases. Once the enter transition finishes,
 * jOnEnterTransitionDidFinish starts stardLoad, whose worker runs one loader that raises the
 * progress bar through addLoad and then calls show(). show() sets isShow, which gates startClick
 * whether it is reached from the button or from wyTouchesBegan. A ten-second delay on the start
 * button forces the bar to 100 and calls show() if loading has not finished, and jOnExit frees the
 * screen's own textures and atlases.
 */
package com.game.layer;

import android.util.Log;
import android.view.MotionEvent;

import com.game.scence.GameScence;
import com.game.scence.SelectLevelScence;
import com.game.scence.ShopScence;
import com.game.scence.StartScence;
import com.game.util.Constance;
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
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.MainActivity;
import com.ww.norvivan.R;

import java.util.Random;

/**
 * A layer that is also its own INodeVirtualMethods handler, so the engine's lifecycle callbacks
 * arrive on this object and share its fields with the loading worker and the fallback callback.
 */
public class LoadingLayer extends Layer implements INodeVirtualMethods {

	/**
	 * Created hidden with alpha 0, made visible and blinking by show(), and hidden again by the
	 * first accepted tap. It also runs the ten-second fallback delay, so stopping its actions ends
	 * that delay as well.
	 */
	private Button startButton;
	/**
	 * The window size is read once in initViews, and every position on the screen is a fraction of
	 * it; for example, the bar sits at 40 percent of the height.
	 */
	private WYSize size;
	MainActivity mainActivity;
	/**
	 * The fill bar over the load_bar1 background. It starts at 0 and only ever goes up: addLoad
	 * raises it from the loader methods, and the fallback sets it to 100.
	 */
	ProgressTimer loadpreSpriteProgressTimer;
	/**
	 * Set once by show() and never cleared. After the first show() the button cannot be shown
	 * again, and taps are accepted for as long as the button stays visible.
	 */
	boolean isShow;
	int type;
	/**
	 * Picks which of the nine tip pictures appears in the tip frame.
	 */
	Random random;

	/**
	 * Builds the whole screen synchronously. No texture loading for the next scene starts until
	 * jOnEnterTransitionDidFinish.
	 */
	public LoadingLayer(MainActivity mainActivity) {
		Log.d("loading", "LoadingLayer");
		random = new Random();
		this.mainActivity = mainActivity;
		// Required so that wyTouchesBegan receives taps anywhere on the layer, not only on the
		// button.
		setTouchEnabled(true);
		// Registers this object for the j-prefixed callbacks below. Without it
		// jOnEnterTransitionDidFinish would not be called on this layer, and stardLoad would never
		// start.
		setJavaVirtualMethods(this);
		initViews();
		autoRelease(true);
	}

	/**
	 * Registers the loading and start-screen atlases first, then builds the background, bomb,
	 * animated loading text, progress bar, tip frame and start button. It then arms the fallback
	 * delay and notifies the activity. The atlases must be added before any makeSprite or
	 * getFrameRect call that looks up frames by name through ZwoptexManager.
	 */
	private void initViews() {

		Texture2D tex = (Texture2D) Texture2D
				.makePNG(R.drawable.loading_tex).autoRelease();
		// Registers the R.raw.loading_tex frame list against its texture under LOADINGERTEX. The
		// animation loop below reads its frames from this key, and unloadTex removes it again.
		ZwoptexManager.addZwoptex(Constance.LOADINGERTEX, R.raw.loading_tex,
				tex);

		Texture2D startTex = (Texture2D) Texture2D
				.makePNG(R.drawable.startlayer_tex).autoRelease();
		// Registers the start-screen frame list under KAISHITEX in the same way, before frames
		// such as start_click.png are looked up by name.
		ZwoptexManager.addZwoptex(Constance.KAISHITEX, R.raw.startlayer_tex,
				startTex);

		size = Director.getInstance().getWindowSize();

		Sprite bjSprite = Sprite.make((Texture2D) Texture2D
				.makeJPG(R.drawable.shop_bj).autoRelease());
		// Stretches the background to the full window and centres it. On an 800 by 480 window, for
		// example, it becomes 800 by 480 at (400, 240).
		bjSprite.setAutoFit(true);
		bjSprite.setContentSize(size.width, size.height);
		bjSprite.setPosition(size.width / 2, size.height / 2);
		addChild(bjSprite);
		bjSprite.autoRelease();

		Sprite bombSprite = ZwoptexManager.makeSprite("tip_bomb.png");
		// Places the bomb at half the width and 60 percent of the height. The loading text is
		// positioned relative to it.
		bombSprite.setPosition(size.width / 2, size.height * 0.6f);
		addChild(bombSprite);
		bombSprite.autoRelease();

		// animated "loading" text next to the bomb
		Sprite loadingSprite = ZwoptexManager.makeSprite("loading1.png");

		// Puts the text 8 dp to the right of the bomb's centre on the same row, so moving the bomb
		// moves the text with it.
		loadingSprite.setPosition(bombSprite.getPositionX()
				+ p2d(8), bombSprite.getPositionY());
		loadingSprite.autoRelease();
		addChild(loadingSprite);

		// Four frames of 0.3 s each make one 1.2 s cycle. The frame names come from formatting
		// R.string.load_frames with 1 to 4, and each is looked up in the LOADINGERTEX atlas
		// registered above.
		Animation anim = (Animation) new Animation(0).autoRelease();
		for (int k = 0; k < 4; k++) {

			anim.addFrame(0.3f, ZwoptexManager.getFrameRect(
					Constance.LOADINGERTEX,
					mainActivity.getString(R.string.load_frames, k + 1)));
		}

		Animate animate = (Animate) Animate.make(anim).autoRelease();

		RepeatForever repeatForever = (RepeatForever) RepeatForever.make(
				animate).autoRelease();

		// RepeatForever loops the four-frame cycle with no end, so the text keeps animating while
		// the loaders work.
		loadingSprite.runAction(repeatForever);

		Sprite loadBarBgSprite = Sprite.make((Texture2D) Texture2D
				.makePNG(R.drawable.load_bar1).autoRelease());
		// The bar background sits at half the width and 40 percent of the height. The progress
		// timer takes the same point so its fill lies over the background.
		loadBarBgSprite.setPosition(size.width / 2,
				size.height * 0.4f);
		loadBarBgSprite.autoRelease();
		addChild(loadBarBgSprite);

		loadpreSpriteProgressTimer = ProgressTimer.make((Texture2D) Texture2D
				.makePNG(R.drawable.load_bar2).autoRelease());
		loadpreSpriteProgressTimer.setStyle(3);
		loadpreSpriteProgressTimer.setPosition(loadBarBgSprite
				.getPositionX(), loadBarBgSprite.getPositionY());
		loadpreSpriteProgressTimer.autoRelease();
		addChild(loadpreSpriteProgressTimer);
		
		// Starts empty so that the loaders' addLoad steps count up from 0. For example, the steps
		// in startLayerLoading add up to exactly 100.
		loadpreSpriteProgressTimer.setPercentage(0);


		Sprite tipBGSprite = ZwoptexManager.makeSprite("tip_kuang.png");
		// Centring the frame at a y equal to its own height puts its bottom edge half a height
		// above the screen bottom. A 100-high frame, for example, spans y 50 to 150.
		tipBGSprite.setPosition(size.width / 2, 1f * tipBGSprite.getHeight());
		tipBGSprite.autoRelease(true);
		addChild(tipBGSprite);

		// random tip picture inside the tip frame
		Sprite tipSprite = ZwoptexManager.makeSprite(mainActivity
				.getString(R.string.loadtip, random.nextInt(9) + 1));
		if (tipSprite != null) {
			tipBGSprite.addChild(tipSprite);
			// Positions are in the frame's own space: the tip is centred in the frame and moved 2
			// dp below its middle.
			tipSprite.setPosition(tipBGSprite.getWidth() / 2, tipBGSprite.getHeight() / 2 - p2d(2));
			tipSprite.autoRelease();

		}

		// All four button states use the same start_click.png frame. When pressed, the button
		// calls startClick on this layer by name.
		startButton = Button.make(
				(Sprite) ZwoptexManager.makeSprite("start_click.png")
						.autoRelease(),
				(Sprite) ZwoptexManager.makeSprite("start_click.png")
						.autoRelease(),
				(Sprite) ZwoptexManager.makeSprite("start_click.png")
						.autoRelease(),
				(Sprite) ZwoptexManager.makeSprite("start_click.png")
						.autoRelease(), this, "startClick");
		// Sets the button's bottom on the top edge of the tip frame. With the frame centred at y
		// 100 and 100 high, its top is at 150, so a 60-high button is centred at 180. This uses
		// the unscaled height, because setScale(0.8) is applied afterwards.
		startButton.setPosition(size.width * 0.5f, tipBGSprite.getPositionY() +   tipBGSprite.getHeight()/2
				+ startButton.getHeight() / 2);	
		addChild(startButton);
		
		startButton.setScale(0.8f);
		// Alpha 0 matches the start of the first FadeTo in show(), which goes from 0 to 255, so
		// the button begins its blink from fully transparent.
		startButton.setAlpha(0);
		// Stays hidden, and is ignored by startClick and wyTouchesBegan, until show() runs.
		startButton.setVisible(false);

		startButton.autoRelease();

		// fallback: after 10 seconds show the start button even if loading has not finished
		DelayTime dt = (DelayTime) DelayTime.make(10f).autoRelease();
		// Only onStop acts. When the delay ends and the button is still hidden, the bar is forced
		// to 100 and show() is called. If a tap has already hidden the button, show() returns at
		// once because isShow is already true.
		dt.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int actionId, float t) {

			}

			@Override
			public void onStop(int actionId) {
				if(!startButton.isVisible()){
				loadpreSpriteProgressTimer.setPercentage(100);
				show();
				}
			}

			@Override
			public void onStart(int actionId) {
			}
		});

		// Running the delay on the button puts it in the button's action list. This lets
		// unloadTex's stopAllActions clear it if the layer exits before the ten seconds are up.
		startButton.runAction(dt);

		// Posts MainActivity.GAMEIN to the activity's handler once the screen is built; startClick
		// posts the same message on an accepted tap.
		mainActivity.handler.sendEmptyMessage(MainActivity.GAMEIN);

	}

	/**
	 * Synchronized so the loader worker and the fallback callback cannot both pass the isShow
	 * check. Whichever caller comes second sees isShow as true and returns.
	 */
	public synchronized void show() {
		// Only the first call shows the button: the fallback and the loader both call show().
		if (isShow) {
			return;
		}
		startButton.setVisible(true);
		// The button is shown but left disabled. wyTouchesBegan still sends any tap on the layer
		// to startClick once isShow is set.
		startButton.setEnabled(false);
		// Fades from 0 to 255 over 0.8 s, then runs the reverse from 255 to 0, and loops the pair.
		// One blink cycle lasts 1.6 s.
		FadeTo fadeTo=	(FadeTo) FadeTo.make(0.8f, 0, 255).autoRelease();
		FadeTo backFadeTo = (FadeTo)fadeTo.reverse().autoRelease();
		Sequence actions = (Sequence) Sequence.make(fadeTo,backFadeTo).autoRelease();
		RepeatForever blink = (RepeatForever) RepeatForever.make(actions).autoRelease();
		startButton.runAction(blink);
		// Set only after the blink is running. startClick and wyTouchesBegan accept taps only from
		// this point on.
		isShow=true;
	}

	/**
	 * Resolves a dp value through ResolutionIndependent, so offsets such as p2d(8) for the loading
	 * text and p2d(2) for the tip scale with the screen.
	 */
	public float p2d(float origin) {
		return ResolutionIndependent.resolveDp(origin);
	}

	/**
	 * Taps do nothing until show() has set isShow, nor once a tap has hidden the button. The
	 * first tap stops the button's actions, which also cancels a pending fallback delay. It then
	 * hides the button and posts the next scene's construction and replaceScene to the GL thread
	 * instead of running them on the touch thread.
	 */
	public void startClick() {

		// The isVisible check makes the tap a one-shot. The first accepted tap hides the button,
		// so later taps, from the button or from wyTouchesBegan, fail this test.
		if (isShow && startButton.isVisible()) {
			AudioManager.playEffect(R.raw.biglevel_click);
			// Posts GAMEIN to the activity handler on every accepted tap, whatever the value of
			// scenceType.
			mainActivity.handler.sendEmptyMessage(MainActivity.GAMEIN);
			startButton.stopAllActions();
			startButton.setVisible(false);
			// Reads the same field that stardLoad switched on, so the scene built here is the one
			// whose resources the loader prepared, unless the field changed in between. SHOPOUT
			// and GAMEOUT both lead to SelectLevelScence, and GAMEIN and GAMENEXT both lead to
			// GameScence.
			switch (mainActivity.scenceType) {
			case MainActivity.STARTIN:
				Director.getInstance().runOnGLThread(new Runnable() {

					@Override
					public void run() {
						// Stored on the activity before the switch so other code can reach the new
						// start scene. Both construction and replaceScene run inside the GL
						// runnable.
						mainActivity.startScence = new StartScence(mainActivity);
						Director.getInstance().replaceScene(
								mainActivity.startScence);
					}
				});

				break;
			case MainActivity.SHOPIN:
				Director.getInstance().runOnGLThread(new Runnable() {

					@Override
					public void run() {
						// The new shop scene is kept on mainActivity.shopScence in the same way.
						mainActivity.shopScence = new ShopScence(mainActivity);
						Director.getInstance().replaceScene(
								mainActivity.shopScence);
					}
				});
				break;
			case MainActivity.SHOPOUT:
				Director.getInstance().runOnGLThread(new Runnable() {

					@Override
					public void run() {
						// Returning from the shop builds a fresh level-select scene, which is not
						// stored anywhere.
						Director.getInstance().replaceScene(new SelectLevelScence(mainActivity));
					}
				});
				break;
			case MainActivity.GAMEIN:
				Director.getInstance().runOnGLThread(new Runnable() {

					@Override
					public void run() {
						// Builds a fresh game scene. The GAMENEXT case below builds the same kind
						// of scene.
						Director.getInstance().replaceScene(new GameScence(mainActivity));
					}
				});
				break;
			case MainActivity.GAMEOUT:
				Director.getInstance().runOnGLThread(new Runnable() {

					@Override
					public void run() {
						// Leaving a game also goes to a fresh level-select scene.
						Director.getInstance().replaceScene(new SelectLevelScence(mainActivity));
					}
				});
				break;
			case MainActivity.GAMENEXT:
				Director.getInstance().runOnGLThread(new Runnable() {
					
					@Override
					public void run() {
						Director.getInstance().replaceScene(new GameScence(mainActivity));
					}
				});
				break;
			// For any other type the button is already hidden and nothing is queued, so the screen
			// stays put and further taps fail the isVisible check.
			default:
				break;
			}
		} 
	}

	/**
	 * Nothing extra to draw; the child nodes draw themselves.
	 */
	@Override
	public void jDraw() {

	}

	@Override
	public void jOnEnter() {
		Log.d("loading", "jOnEnter");

	}

	@Override
	public void jOnEnterTransitionDidFinish() {
		// Posts GAMEOUT to the activity handler and then starts the loader, so loading begins only
		// after the scene's enter transition has finished.
		Log.d("loading", "jOnEnterTransitionDidFinish");
		mainActivity.handler.sendEmptyMessage(MainActivity.GAMEOUT);
		stardLoad();

	}

	/**
	 * Hands the work to Director.runThread instead of running it inline. Each known scenceType
	 * runs exactly one loader and then show(). The type is read when the runnable executes, not
	 * when stardLoad is called.
	 */
	public void stardLoad() {
		

		Director.getInstance().runThread(new Runnable() {			
			@Override
			public void run() {
				switch (mainActivity.scenceType) {
				case MainActivity.STARTIN:
					startLayerLoading();
					show();
					break;
				case MainActivity.SHOPIN:
					shopLayerLoading();
					show();
					break;
				case MainActivity.SHOPOUT:
					shopLayerUnLoading();
					show();
					break;
				case MainActivity.GAMEIN:
					gameLayerLoading();
					show();
					break;
				case MainActivity.GAMEOUT:
					gameLayerUnLoading();
					show();
					break;
				case MainActivity.GAMENEXT:
					nextLevel();
					show();
					break;
				// An unknown type loads nothing and never calls show(), so only the ten-second
				// fallback reveals the button.
				default:
					break;
				}

			}
		});
	}

	/**
	 * Preloads the start music and forces the start, shop and level-select textures to load. Each
	 * texture is made, marked for autorelease and loaded without being stored. The bar steps add
	 * up to exactly 100: four steps of 5 reach 20, then 10, 10, 5, 10, 10 and 10 reach 75, and 5,
	 * 10, 5 and 5 finish it.
	 */
	private void startLayerLoading() {

		// The background music is only preloaded here, not played.
		AudioManager.preloadBackgroundMusic(R.raw.startlay_bg, 3);

		addLoad(5);
 
		addLoad(5);
		addLoad(5);
		addLoad(5);
		((Texture2D) Texture2D.makeJPG(R.drawable.startbj)
				.autoRelease()).loadTexture();

		// Loads the start screen's JPG background and its atlas image. That atlas image is the
		// same resource initViews registered under KAISHITEX.
		addLoad(10);
		((Texture2D) Texture2D.makePNG(R.drawable.startlayer_tex)
				.autoRelease()).loadTexture();

		// Loads the on and off pictures for music and for sound effects, one picture per step.
		addLoad(10);
		((Texture2D) Texture2D.makePNG(R.drawable.music_on)
				.autoRelease()).loadTexture();
		addLoad(5);
		((Texture2D) Texture2D.makePNG(R.drawable.music_off)
				.autoRelease()).loadTexture();
		addLoad(10);
		((Texture2D) Texture2D.makePNG(R.drawable.yinxiao_on)
				.autoRelease()).loadTexture();
		addLoad(10);
		((Texture2D) Texture2D.makePNG(R.drawable.yinxiao_off)
				.autoRelease()).loadTexture();
		addLoad(10);

		// Shop and level-select textures are loaded here as well as the start-screen ones.
		addLoad(5);
		((Texture2D) Texture2D
				.makePNG(R.drawable.shoplayer_tex).autoRelease())
				.loadTexture();
		addLoad(10);
		((Texture2D) Texture2D.makeJPG(R.drawable.shop_bj)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D
				.makePNG(R.drawable.select_level_tex).autoRelease())
				.loadTexture();
		addLoad(5);
		((Texture2D) Texture2D
				.makePNG(R.drawable.level_names).autoRelease())
				.loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.levelnum)
				.autoRelease()).loadTexture();
		addLoad(5);

	}

	/**
	 * Forces the shop atlas texture, every equip, props and skill icon listed in
	 * mainActivity.dataUtil, and the name, info and intro pictures to load. The bar steps add up
	 * to 100: a first 10, four steps of 5 to reach 30, five steps of 10 to reach 80, and four
	 * steps of 5 to finish.
	 */
	private void shopLayerLoading() {

		((Texture2D) Texture2D
				.makePNG(R.drawable.shoplayer_tex).autoRelease())
				.loadTexture();

		((Texture2D) Texture2D.makePNG(R.drawable.finger)
				.autoRelease()).loadTexture();

		((Texture2D) Texture2D.makePNG(R.drawable.over_jixu)
				.autoRelease()).loadTexture();

		// The first step follows the shop atlas texture, the finger picture and the continue
		// picture.
		addLoad(10);
		// Loops over the dataUtil resource-id arrays. An empty array loads nothing, and the step
		// after it still raises the bar.
		for (int index = 0; index < mainActivity.dataUtil.equipRids.length; index++) {
			((Texture2D) Texture2D.makePNG(
					mainActivity.dataUtil.equipRids[index]).autoRelease())
					.loadTexture();
		}
		addLoad(5);
		for (int index = 0; index < mainActivity.dataUtil.propsRids.length; index++) {
			((Texture2D) Texture2D.makePNG(
					mainActivity.dataUtil.propsRids[index]).autoRelease())
					.loadTexture();
		}
		addLoad(5);
		for (int index = 0; index < mainActivity.dataUtil.skillRids.length; index++) {
			((Texture2D) Texture2D.makePNG(
					mainActivity.dataUtil.skillRids[index]).autoRelease())
					.loadTexture();
		}
		addLoad(5);

		// Comes right after the previous step with no work in between, so together they raise the
		// bar by 10 at once.
		addLoad(5);

		((Texture2D) Texture2D
				.makePNG(R.drawable.box_sel).autoRelease())
				.loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.box_unsel)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.equip_sel)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.equip_unsel)
				.autoRelease()).loadTexture();
		// Follows the selected and unselected pictures for boxes and equipment. The next group is
		// the coin and the three upgrade-button states.
		addLoad(10);
		((Texture2D) Texture2D.makePNG(R.drawable.game_coin)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_dis)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_sel)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.qianghua_btn_unsel)
				.autoRelease()).loadTexture();
		addLoad(10);
		addLoad(10);
		((Texture2D) Texture2D.makePNG(R.drawable.skill_update_box)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.unequip_sel)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.unequip_unsel)
				.autoRelease()).loadTexture();
		addLoad(10);
		((Texture2D) Texture2D.makePNG(R.drawable.num).autoRelease())
				.loadTexture();

		((Texture2D) Texture2D.makePNG(R.drawable.sta1).autoRelease())
				.loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.sta2).autoRelease())
				.loadTexture();
		addLoad(10);

		// The name, info and intro lists are local arrays that shopLayerUnLoading and
		// gameLayerLoading repeat for removal. A picture added here has to be added to those
		// copies too, or it is never removed.
		int[] propsNameRids = new int[] { R.drawable.name_sqmb,
				R.drawable.name_wdys, R.drawable.name_fhzs,
				R.drawable.name_yxsy, R.drawable.name_zybg,
				R.drawable.name_kkzd, R.drawable.name_tbdl,
				R.drawable.name_bhsj, R.drawable.name_yzhd,
				R.drawable.name_zszn, R.drawable.name_2k, R.drawable.name_5k,
				R.drawable.name_1w2, R.drawable.name_1w5, R.drawable.name_2w,
				R.drawable.name_3w5, R.drawable.name_5w, };
		for (int i = 0; i < propsNameRids.length; i++) {
			((Texture2D) Texture2D.makePNG(propsNameRids[i])
					.autoRelease()).loadTexture();
		}
		addLoad(5);

		int[] propsInfoRids = new int[] { R.drawable.info_sqmb,
				R.drawable.info_wdys, R.drawable.info_fhzs,
				R.drawable.info_yxsy, R.drawable.info_zybg,
				R.drawable.info_kkzd, R.drawable.info_tbdl,
				R.drawable.info_bhsj, R.drawable.info_yzhd,
				R.drawable.info_zszn, R.drawable.info_2k, R.drawable.info_5k,
				R.drawable.info_1w2, R.drawable.info_1w5, R.drawable.info_2w,
				R.drawable.info_3w5, R.drawable.info_5w, };
		for (int i = 0; i < propsInfoRids.length; i++) {
			((Texture2D) Texture2D.makePNG(propsInfoRids[i])
					.autoRelease()).loadTexture();
		}
		addLoad(5);
		

		int[] equipTroRids = new int[] { R.drawable.intro_sdzx,
				R.drawable.intro_wdzd, R.drawable.intro_hjkj, };
		for (int i = 0; i < equipTroRids.length; i++) {
			((Texture2D) Texture2D.makePNG(equipTroRids[i])
					.autoRelease()).loadTexture();
		}

		// Follows the three equipment intro pictures. The skill intro list comes next.
		addLoad(5);

		int[] skillTroRids = new int[] { R.drawable.intro_kkzd,
				R.drawable.intro_4jn, R.drawable.intro_4jn,
				R.drawable.intro_4jn, R.drawable.intro_4jn, };
		for (int i = 0; i < skillTroRids.length; i++) {
			((Texture2D) Texture2D.makePNG(skillTroRids[i])
					.autoRelease()).loadTexture();
		}
		addLoad(5);

	}

	/**
	 * Frees what the shop used when returning to level select: seven sound effects, the shop atlas
	 * and background, the dataUtil icon textures, and the name, info and intro pictures. The bar
	 * steps add up to 100: four steps of 5 reach 20, five steps of 10 reach 70, and 5, 10, 5 and
	 * 10 finish it.
	 */
	private void shopLayerUnLoading() {
		Log.d("shopLayerUnLoading", "loadbefore");

		// Each effect is removed by its raw resource id. gameLayerLoading removes the same seven.
		AudioManager.removeEffect(R.raw.sound_props_press);
		AudioManager.removeEffect(R.raw.sound_equip);
		AudioManager.removeEffect(R.raw.sound_buy);
		AudioManager.removeEffect(R.raw.sound_unequip);
		AudioManager.removeEffect(R.raw.sound_update);
		AudioManager.removeEffect(R.raw.sound_updatefull);
		AudioManager.removeEffect(R.raw.sound_coin);
		// The shared TextureManager. Each texture is removed by the same drawable id it was
		// created from.
		TextureManager tm = TextureManager.getInstance();
		tm.autoRelease();

		tm.removeTexture(R.drawable.shoplayer_tex);
		tm.removeTexture(R.drawable.shop_bj);
		int index = 0;
		for (; index < mainActivity.dataUtil.equipRids.length; index++) {
			tm.removeTexture(mainActivity.dataUtil.equipRids[index]);
		}
		addLoad(5);
		for (index = 0; index < mainActivity.dataUtil.propsRids.length; index++) {
			tm.removeTexture(mainActivity.dataUtil.propsRids[index]);
		}
		addLoad(5);
		for (index = 0; index < mainActivity.dataUtil.skillRids.length; index++) {
			tm.removeTexture(mainActivity.dataUtil.skillRids[index]);
		}
		addLoad(5);
		// Follows the previous step with no work in between, so the bar jumps by 10.
		addLoad(5);
		tm.removeTexture(R.drawable.finger);
		tm.removeTexture(R.drawable.over_jixu);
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
		// Also removes the point, select and crystal pictures, which are not among those
		// shopLayerLoading loads.
		tm.removeTexture(R.drawable.sel_point);
		tm.removeTexture(R.drawable.unsel_point);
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

		int[] propsNameRids = new int[] { R.drawable.name_sqmb,
				R.drawable.name_wdys, R.drawable.name_fhzs,
				R.drawable.name_yxsy, R.drawable.name_zybg,
				R.drawable.name_kkzd, R.drawable.name_tbdl,
				R.drawable.name_bhsj, R.drawable.name_yzhd,
				R.drawable.name_zszn, R.drawable.name_2k, R.drawable.name_5k,
				R.drawable.name_1w2, R.drawable.name_1w5, R.drawable.name_2w,
				R.drawable.name_3w5, R.drawable.name_5w, };
		for (int i = 0; i < propsNameRids.length; i++) {
			tm.removeTexture(propsNameRids[i]);
		}

		// The three equipment name pictures are removed next to the props names.
		int[] equipRids = new int[] {

		R.drawable.name_sdzx, R.drawable.name_wdzd, R.drawable.name_hjkj,

		};
		for (int i = 0; i < equipRids.length; i++) {
			tm.removeTexture(equipRids[i]);
		}
		addLoad(5);
		int[] propsInfoRids = new int[] { R.drawable.info_sqmb,
				R.drawable.info_wdys, R.drawable.info_fhzs,
				R.drawable.info_yxsy, R.drawable.info_zybg,
				R.drawable.info_kkzd, R.drawable.info_tbdl,
				R.drawable.info_bhsj, R.drawable.info_yzhd,
				R.drawable.info_zszn, R.drawable.info_2k, R.drawable.info_5k,
				R.drawable.info_1w2, R.drawable.info_1w5, R.drawable.info_2w,
				R.drawable.info_3w5, R.drawable.info_5w, };
		for (int i = 0; i < propsInfoRids.length; i++) {
			tm.removeTexture(propsInfoRids[i]);
		}
		addLoad(10);

		int[] equipTroRids = new int[] { R.drawable.intro_sdzx,
				R.drawable.intro_wdzd, R.drawable.intro_hjkj, };
		for (int i = 0; i < equipTroRids.length; i++) {
			tm.removeTexture(equipTroRids[i]);
		}


		addLoad(5);
		int[] skillTroRids = new int[] { R.drawable.intro_kkzd,
				R.drawable.intro_4jn, R.drawable.intro_4jn,
				R.drawable.intro_4jn, R.drawable.intro_4jn, };
		for (int i = 0; i < skillTroRids.length; i++) {
			tm.removeTexture(skillTroRids[i]);
		}


		addLoad(10);

	}

	/**
	 * Leaves the shop for a game. It first frees the same shop sounds and textures as
	 * shopLayerUnLoading, then forces the shared game textures and the level-group textures to
	 * load. The group comes from mainActivity.levelVo.getBigLevel(). The shared part raises the
	 * bar by 50 before the level switch, and groups 0, 1 and 2 each add twelve steps of 5. Any
	 * other group value loads no level textures.
	 */
	private void gameLayerLoading() {

		// Removes the same seven shop effects as shopLayerUnLoading.
		AudioManager.removeEffect(R.raw.sound_props_press);
		AudioManager.removeEffect(R.raw.sound_equip);
		AudioManager.removeEffect(R.raw.sound_buy);
		AudioManager.removeEffect(R.raw.sound_unequip);
		AudioManager.removeEffect(R.raw.sound_update);
		AudioManager.removeEffect(R.raw.sound_updatefull);
		AudioManager.removeEffect(R.raw.sound_coin);
		TextureManager tm = TextureManager.getInstance();
		tm.autoRelease();

		tm.removeTexture(R.drawable.shoplayer_tex);
		tm.removeTexture(R.drawable.shop_bj);
		int index = 0;
		for (; index < mainActivity.dataUtil.equipRids.length; index++) {
			tm.removeTexture(mainActivity.dataUtil.equipRids[index]);
		}
		// This method uses 2-point steps for the shop cleanup, unlike the 5-point steps in
		// shopLayerUnLoading.
		addLoad(2);
		for (index = 0; index < mainActivity.dataUtil.propsRids.length; index++) {
			tm.removeTexture(mainActivity.dataUtil.propsRids[index]);
		}
		addLoad(2);
		for (index = 0; index < mainActivity.dataUtil.skillRids.length; index++) {
			tm.removeTexture(mainActivity.dataUtil.skillRids[index]);
		}
		addLoad(2);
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
		tm.removeTexture(R.drawable.unsel_point);
		tm.removeTexture(R.drawable.select1);
		tm.removeTexture(R.drawable.select2);
		tm.removeTexture(R.drawable.shuijing);

		addLoad(2);

		tm.removeTexture(R.drawable.skill_update_box);
		tm.removeTexture(R.drawable.unequip_sel);
		tm.removeTexture(R.drawable.unequip_unsel);
		// The only 10-point step in the shared part of this method.
		addLoad(10);

		tm.removeTexture(R.drawable.num);

		tm.removeTexture(R.drawable.sta1);
		tm.removeTexture(R.drawable.sta2);
		addLoad(2);

		int[] propsNameRids = new int[] { R.drawable.name_sqmb,
				R.drawable.name_wdys, R.drawable.name_fhzs,
				R.drawable.name_yxsy, R.drawable.name_zybg,
				R.drawable.name_kkzd, R.drawable.name_tbdl,
				R.drawable.name_bhsj, R.drawable.name_yzhd,
				R.drawable.name_zszn, R.drawable.name_2k, R.drawable.name_5k,
				R.drawable.name_1w2, R.drawable.name_1w5, R.drawable.name_2w,
				R.drawable.name_3w5, R.drawable.name_5w, };
		for (int i = 0; i < propsNameRids.length; i++) {
			tm.removeTexture(propsNameRids[i]);
		}

		int[] equipRids = new int[] {

		R.drawable.name_sdzx, R.drawable.name_wdzd, R.drawable.name_hjkj,

		};
		for (int i = 0; i < equipRids.length; i++) {
			tm.removeTexture(equipRids[i]);
		}
		addLoad(2);
		int[] propsInfoRids = new int[] { R.drawable.info_sqmb,
				R.drawable.info_wdys, R.drawable.info_fhzs,
				R.drawable.info_yxsy, R.drawable.info_zybg,
				R.drawable.info_kkzd, R.drawable.info_tbdl,
				R.drawable.info_bhsj, R.drawable.info_yzhd,
				R.drawable.info_zszn, R.drawable.info_2k, R.drawable.info_5k,
				R.drawable.info_1w2, R.drawable.info_1w5, R.drawable.info_2w,
				R.drawable.info_3w5, R.drawable.info_5w, };
		for (int i = 0; i < propsInfoRids.length; i++) {
			tm.removeTexture(propsInfoRids[i]);
		}

		addLoad(2);
		int[] equipTroRids = new int[] { R.drawable.intro_sdzx,
				R.drawable.intro_wdzd, R.drawable.intro_hjkj, };
		for (int i = 0; i < equipTroRids.length; i++) {
			tm.removeTexture(equipTroRids[i]);
		}

		addLoad(2);
		int[] skillTroRids = new int[] { R.drawable.intro_kkzd,
				R.drawable.intro_4jn, R.drawable.intro_4jn,
				R.drawable.intro_4jn, R.drawable.intro_4jn, };
		for (int i = 0; i < skillTroRids.length; i++) {
			tm.removeTexture(skillTroRids[i]);
		}
		addLoad(2);

		// Four steps with no work between them add 8 points at once, before the shared game
		// textures start loading.
		addLoad(2);

		addLoad(2);

		addLoad(2);

		// From here the shared game textures load in groups of five to eight, with a 2-point step
		// between groups. gameLayerUnLoading removes the same set.
		addLoad(2);

		((Texture2D) Texture2D.makePNG(R.drawable.fx)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.finger)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.blood_bar)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.game_tex)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.game_coin)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.fuhuo)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.quxiao)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.dialog_bg)
				.autoRelease()).loadTexture();

		addLoad(2);
		((Texture2D) Texture2D.makePNG(R.drawable.bonus_control)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.bomb)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.boom_center)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.boom_end_bottom)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.boom_end_left)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.boom_end_right)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.boom_end_top)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.boom_middle_h)
				.autoRelease()).loadTexture();
		addLoad(2);
		((Texture2D) Texture2D.makePNG(R.drawable.boom_middle_v)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.boom_woodbox)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.sk_fire)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.sk_hole)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.sk_ice)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.sk_lightning)
				.autoRelease()).loadTexture();
		addLoad(2);
		((Texture2D) Texture2D.makePNG(R.drawable.solder)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.solder_dead)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(
				R.drawable.soldier_dead_from_zombie).autoRelease())
				.loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.soldier_wudi)
				.autoRelease()).loadTexture();
		((Texture2D) Texture2D.makePNG(R.drawable.over)
				.autoRelease()).loadTexture();
		addLoad(2);
		// Level group 0, 1 or 2 selects the map, obstacle, enemy and boss textures. The same
		// per-group lists are repeated in gameLayerUnLoading and nextLevel and must be kept in
		// step with this one.
		switch (mainActivity.levelVo.getBigLevel()) {
		case 0:

			((Texture2D) Texture2D.makePNG(R.drawable.lv2_clmap_base)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_h_wall)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_v_wall)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.meta_tiles)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.grass)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_stone)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_tree)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_sz1)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_sz2)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.riever)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_tex2)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.floor1)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.floor2)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.floor3)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.kulo)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.nangua)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.tile_box)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.wl1)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.wl2)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.wl3)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.rightwl)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.leftwl)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.hand)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.shishou)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.dishu).autoRelease())
					.loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.dishu_dead)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.shujing)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.shujing_dead)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.yezhu)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.yezhu_dead)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.kulou).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.kulou_dead)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.jiangshi).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.jiangshi_dead)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.lv1_boss)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.lv1_boss_dead)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.boss_hy)
					.autoRelease()).loadTexture();
			addLoad(5);

			break;
		// Group 1 uses its lv3-prefixed map pictures and its own enemies, in twelve steps of 5.
		case 1:
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_bcmap_base)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_beike)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_bei)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_dafangzi2)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_house)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_dafangzi)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_ice2)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_xueqiu)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_diaoxiang)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_stone1)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_stone2)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_tree)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_xuedi1)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_xuedi2)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_xueniaoxiang)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_xueren)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_zhuankuai1)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.riever)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.tile_box)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.wl1)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.wl2)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.wl3)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.meta_tiles)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.pangxie)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.yu).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.yu_dead)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.qe).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.qe_dead)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.hb).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.hb_dead)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.zy).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.zy_dead)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.xiong)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.xiong_dead)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.zs).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.zs_dead)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.bm).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.bm_dead)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.hq_right)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_boss_dead)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_boss)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.boss_hy)
					.autoRelease()).loadTexture();
			addLoad(5);

			break;
		// Group 2 uses the tile and zombie pictures, again in twelve steps of 5.
		case 2:

			((Texture2D) Texture2D.makePNG(R.drawable.tile_ground)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.tile_wall_vert_mid)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.tile_wall_vert_end)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.tile_wall_horiz)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.tile_ground_end)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.tile_box)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.meta_tiles)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.ground_obstacle)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.jm1).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.jm2).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.jm3).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.jm4).autoRelease())
					.loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.zombie_blue)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.zombie_green)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.zombie1)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.zombie_dead)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.zombie1_dead)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.obstacle_gas)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.hand).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.shiguai_right)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.shiguai_left)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.hq_left)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.hq_right)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.kulou).autoRelease())
					.loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.kulou_dead)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.jiangshi)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.jiangshi_dead)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_boss)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_boss_dead)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.boss_hy)
					.autoRelease()).loadTexture();
			addLoad(5);
			break;

		}

	}

	/**
	 * Frees what a game used when going back to level select: the game sound effects, the shared
	 * game textures, the current group's atlases and textures, and finally the shared game
	 * atlases. The bar rises in 5-point steps throughout. A group value outside 0 to 2 skips the
	 * switch but still frees the shared parts.
	 */
	private void gameLayerUnLoading() {

		// Sound effects go first, each removed by raw id, with a step after each small group.
		AudioManager.removeEffect(R.raw.bomb_blow);
		AudioManager.removeEffect(R.raw.bomb_pos);
		AudioManager.removeEffect(R.raw.item_get_coin);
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

		// Removes the same shared textures that gameLayerLoading loads before its level switch.
		TextureManager tm = TextureManager.getInstance();
		tm.autoRelease();
		tm.removeTexture(R.drawable.game_tex);
		tm.removeTexture(R.drawable.fx);
		tm.removeTexture(R.drawable.finger);
		tm.removeTexture(R.drawable.game_coin);
		tm.removeTexture(R.drawable.fuhuo);
		tm.removeTexture(R.drawable.quxiao);
		tm.removeTexture(R.drawable.dialog_bg);

		addLoad(5);
		tm.removeTexture(R.drawable.bonus_control);

		tm.removeTexture(R.drawable.blood_bar);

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

		switch (mainActivity.levelVo.getBigLevel()) {
		case 0:

			// Each group first drops its named frame atlases, then the textures behind them, in
			// steps of 5.
			ZwoptexManager.removeZwoptex(Constance.OBSTACLE_HAND_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.OBSTACLE_SHISHOU_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_DISHU_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.DISHU_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_SHUJING_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.SHUJING_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_YEZHU_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.YEZHU_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_KULOU_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.KULOU_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_JIANGSHI_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.JIANGSHI_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.LV1_BOSS_DEAD_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.LV1_BOSS_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.LV1_BOSS_HUOYAN_FRAMES);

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
			tm.removeTexture(R.drawable.shishou);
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
			tm.removeTexture(R.drawable.kulou_dead);
			tm.removeTexture(R.drawable.jiangshi);
			addLoad(5);
			tm.removeTexture(R.drawable.jiangshi_dead);
			tm.removeTexture(R.drawable.lv1_boss);
			addLoad(5);
			tm.removeTexture(R.drawable.lv1_boss_dead);
			tm.removeTexture(R.drawable.boss_hy);
			addLoad(5);
			break;
		// Group 1 removes its atlases and then the group-1 textures loaded in gameLayerLoading.
		case 1:

			ZwoptexManager.removeZwoptex(Constance.OBSTACLE_PANGXIE_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.ENEMY_YU_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.YU_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_QE_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.QE_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_HB_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.HB_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_ZY_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.ZY_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_XIONG_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.XIONG_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_ZS_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.ZS_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_BM_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.BM_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.HQ_RIGHT_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.LV3_BOSS_DEAD_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.LV3_BOSS_FRAMES);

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

		// Group 2 follows the same order: atlases first, then its tile and zombie textures.
		case 2:

			ZwoptexManager.removeZwoptex(Constance.ZOMBIE_BLUE_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.ZOMBIE_GREEN_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.ZOMBIE1_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.ZOMBIE_DEAD_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.ZOMBIE1_DEAD_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.OBSTACLE_GAS_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.OBSTACLE_HAND_FRAMES);
			ZwoptexManager
					.removeZwoptex(Constance.OBSTACLE_SHIGUAI_RIGHT_FRAMES);
			ZwoptexManager
					.removeZwoptex(Constance.OBSTACLE_SHIGUAI_LEFT_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.HQ_LEFT_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.HQ_RIGHT_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.ENEMY_KULOU_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.KULOU_DEAD_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.ENEMY_JIANGSHI_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.JIANGSHI_DEAD_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.LV2_BOSS_DEAD_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.LV2_BOSS_FRAMES);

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
			tm.removeTexture(R.drawable.jm1);
			tm.removeTexture(R.drawable.jm2);
			tm.removeTexture(R.drawable.jm3);
			tm.removeTexture(R.drawable.jm4);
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

		}

		// The atlases shared by all level groups go last, after the group-specific ones. They are
		// removed even when the group value matched no case.
		ZwoptexManager.removeZwoptex(Constance.GAMETEX);
		ZwoptexManager.removeZwoptex(Constance.SKILL_FIRE_FRAMES);
		ZwoptexManager.removeZwoptex(Constance.SKILL_ICE_FRAMES);
		ZwoptexManager.removeZwoptex(Constance.SKILL_HOLE_FRAMES);
		ZwoptexManager.removeZwoptex(Constance.SOLDIER_WUDI_FRAMES);
		ZwoptexManager.removeZwoptex(Constance.SKILL_LIGHTNING_FRAMES);

		ZwoptexManager.removeZwoptex(Constance.BOMB_FRAMES);

		ZwoptexManager.removeZwoptex(Constance.BOOM_CENTER_FRAMES);
		ZwoptexManager.removeZwoptex(Constance.BOOM_END_BOTTOM_FRAMES);
		ZwoptexManager.removeZwoptex(Constance.BOOM_END_TOP_FRAMES);
		ZwoptexManager.removeZwoptex(Constance.BOOM_END_LEFT_FRAMES);
		ZwoptexManager.removeZwoptex(Constance.BOOM_END_RIGHT_FRAMES);
		ZwoptexManager
				.removeZwoptex(Constance.BOOM_MIDDLE_HORIZONTAL_FRAMES);
		ZwoptexManager.removeZwoptex(Constance.BOOM_MIDDLE_VERTICAL_FRAMES);
		ZwoptexManager.removeZwoptex(Constance.BOOM_WOODBOX_FRAMES);
		ZwoptexManager.removeZwoptex(Constance.PLAYER_FRAMES);
		ZwoptexManager.removeZwoptex(Constance.PLAYER_BOMB_DEAD_FRAMES);
		ZwoptexManager.removeZwoptex(Constance.PLAYER_ZOMBIE_DEAD_FRAMES);
		ZwoptexManager.removeZwoptex(Constance.BOSS_STAND_FRAMES);
		ZwoptexManager.removeZwoptex(Constance.OVERTEX);

		Log.d("gameLayerUnLoading", "gameLayerUnLoading");

	}

	/**
	 * Moves to the next level. It frees the current group's atlases and textures, then forces that
	 * group's textures to load again. Both switches read getBigLevel() when they run, so they pick
	 * the same group unless levelVo changes in between. For each group the bar gets eleven steps
	 * of 5 while freeing and nine while loading, which is exactly 100. The shared game textures
	 * and atlases stay loaded.
	 */
	public void nextLevel() {

		TextureManager tm = TextureManager.getInstance();
		tm.autoRelease();
		switch (mainActivity.levelVo.getBigLevel()) {
		case 0:

			ZwoptexManager.removeZwoptex(Constance.OBSTACLE_HAND_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.OBSTACLE_SHISHOU_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_DISHU_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.DISHU_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_SHUJING_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.SHUJING_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_YEZHU_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.YEZHU_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_KULOU_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.KULOU_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_JIANGSHI_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.JIANGSHI_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.LV1_BOSS_DEAD_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.LV1_BOSS_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.LV1_BOSS_HUOYAN_FRAMES);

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
			tm.removeTexture(R.drawable.shishou);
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
			tm.removeTexture(R.drawable.kulou_dead);
			tm.removeTexture(R.drawable.jiangshi);
			addLoad(5);
			tm.removeTexture(R.drawable.jiangshi_dead);
			tm.removeTexture(R.drawable.lv1_boss);
			addLoad(5);
			tm.removeTexture(R.drawable.lv1_boss_dead);
			tm.removeTexture(R.drawable.boss_hy);
			addLoad(5);
			break;
		// Group 1 frees its atlases and textures in the same order as in gameLayerUnLoading.
		case 1:

			ZwoptexManager.removeZwoptex(Constance.OBSTACLE_PANGXIE_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.ENEMY_YU_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.YU_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_QE_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.QE_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_HB_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.HB_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_ZY_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.ZY_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_XIONG_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.XIONG_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_ZS_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.ZS_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.ENEMY_BM_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.BM_DEAD_FRAMES);

			ZwoptexManager.removeZwoptex(Constance.HQ_RIGHT_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.LV3_BOSS_DEAD_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.LV3_BOSS_FRAMES);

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

		// Group 2 frees its atlases and textures in the same order as in gameLayerUnLoading.
		case 2:

			ZwoptexManager.removeZwoptex(Constance.ZOMBIE_BLUE_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.ZOMBIE_GREEN_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.ZOMBIE1_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.ZOMBIE_DEAD_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.ZOMBIE1_DEAD_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.OBSTACLE_GAS_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.OBSTACLE_HAND_FRAMES);
			ZwoptexManager
					.removeZwoptex(Constance.OBSTACLE_SHIGUAI_RIGHT_FRAMES);
			ZwoptexManager
					.removeZwoptex(Constance.OBSTACLE_SHIGUAI_LEFT_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.HQ_LEFT_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.HQ_RIGHT_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.ENEMY_KULOU_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.KULOU_DEAD_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.ENEMY_JIANGSHI_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.JIANGSHI_DEAD_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.LV2_BOSS_DEAD_FRAMES);
			ZwoptexManager.removeZwoptex(Constance.LV2_BOSS_FRAMES);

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
			tm.removeTexture(R.drawable.jm1);
			tm.removeTexture(R.drawable.jm2);
			tm.removeTexture(R.drawable.jm3);
			tm.removeTexture(R.drawable.jm4);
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

		}
		
		// Second pass over the group value. It reloads the same texture list as gameLayerLoading's
		// matching group, grouped into nine steps of 5 instead of twelve.
		switch (mainActivity.levelVo.getBigLevel()) {
		case 0:

			((Texture2D) Texture2D.makePNG(R.drawable.lv2_clmap_base)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_h_wall)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_v_wall)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.meta_tiles)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.grass)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_stone)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_tree)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_sz1)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_sz2)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.riever)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_tex2)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.floor1)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.floor2)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.floor3)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.kulo)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.nangua)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.tile_box)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.wl1)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.wl2)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.wl3)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.rightwl)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.leftwl)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.hand)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.shishou)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.dishu).autoRelease())
					.loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.dishu_dead)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.shujing)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.shujing_dead)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.yezhu)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.yezhu_dead)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.kulou).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.kulou_dead)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.jiangshi).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.jiangshi_dead)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.lv1_boss)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv1_boss_dead)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.boss_hy)
					.autoRelease()).loadTexture();
			addLoad(5);

			break;
		// Group 1 reload, with the same textures as gameLayerLoading's group 1.
		case 1:
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_bcmap_base)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_beike)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_bei)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_dafangzi2)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_house)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_dafangzi)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_ice2)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_xueqiu)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_diaoxiang)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_stone1)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_stone2)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_tree)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_xuedi1)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_xuedi2)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_xueniaoxiang)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_xueren)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_zhuankuai1)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.riever)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.tile_box)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.wl1)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.wl2)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.wl3)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.meta_tiles)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.pangxie)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.yu).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.yu_dead)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.qe).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.qe_dead)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.hb).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.hb_dead)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.zy).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.zy_dead)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.xiong)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.xiong_dead)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.zs).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.zs_dead)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.bm).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.bm_dead)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.hq_right)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_boss_dead)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv3_boss)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.boss_hy)
					.autoRelease()).loadTexture();
			addLoad(5);

			break;
		// Group 2 reload, with the same textures as gameLayerLoading's group 2.
		case 2:

			((Texture2D) Texture2D.makePNG(R.drawable.tile_ground)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.tile_wall_vert_mid)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.tile_wall_vert_end)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.tile_wall_horiz)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.tile_ground_end)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.tile_box)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.meta_tiles)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.ground_obstacle)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.jm1).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.jm2).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.jm3).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.jm4).autoRelease())
					.loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.zombie_blue)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.zombie_green)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.zombie1)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.zombie_dead)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.zombie1_dead)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.obstacle_gas)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.hand).autoRelease())
					.loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.shiguai_right)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.shiguai_left)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.hq_left)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.hq_right)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.kulou).autoRelease())
					.loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.kulou_dead)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.jiangshi)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.jiangshi_dead)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_boss)
					.autoRelease()).loadTexture();
			addLoad(5);
			((Texture2D) Texture2D.makePNG(R.drawable.lv2_boss_dead)
					.autoRelease()).loadTexture();
			((Texture2D) Texture2D.makePNG(R.drawable.boss_hy)
					.autoRelease()).loadTexture();
			addLoad(5);
			break;

		}

	
	}

	/**
	 * Called when the layer leaves the stage. It frees the loading screen's own resources.
	 */
	@Override
	public void jOnExit() {
		Log.d("loading", "jOnExit");
		unloadTex();

	}

	/**
	 * First stops the button's blink and any pending fallback delay, so neither keeps running on a
	 * layer that is leaving. It then removes this screen's textures by drawable id and the two
	 * atlases that initViews registered.
	 */
	private void unloadTex() {
		startButton.stopAllActions();

		TextureManager tm = TextureManager.getInstance();
		tm.removeTexture(R.drawable.loading_tex);
		tm.removeTexture(R.drawable.startlayer_tex);
		tm.removeTexture(R.drawable.shop_bj);
		tm.removeTexture(R.drawable.load_bar1);
		tm.removeTexture(R.drawable.load_bar2);
		tm.removeTexture(R.drawable.level_close);

		tm.autoRelease();
		ZwoptexManager.removeZwoptex(Constance.LOADINGERTEX);
		ZwoptexManager.removeZwoptex(Constance.KAISHITEX);
	}

	/**
	 * Any touch on the layer counts as pressing start once show() has run. Before that the touch
	 * is ignored, and true is returned in both cases.
	 */
	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		if (isShow) {
			startClick();
		} 
		return true;
	}

	/**
	 * Raises the bar by plus points from its current value; the loaders call it between groups of
	 * work. For example, three addLoad(5) calls on a bar at 20 leave it at 35. The sum is passed
	 * straight to setPercentage, so the loaders' own steps decide the final value.
	 */
	public void addLoad(int plus) {
		loadpreSpriteProgressTimer.setPercentage(loadpreSpriteProgressTimer
				.getPercentage()
				+ plus);
		Log.d("addLoad", loadpreSpriteProgressTimer.getPercentage() + "");
	}

}
