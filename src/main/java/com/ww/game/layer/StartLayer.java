/*
 * Builds a WiEngine title screen. A full-screen background is shown first. A banner slides down
 * from above the screen, its logo then scales up, and a blinking start prompt appears. Tapping
 * reveals menu buttons that fade in. Volumes come from Android stream volumes and are zeroed by
 * persisted flags in mainActivity.dataUtil, and the toggles nested in the setting button flip
 * those flags. The setting button slides between two positions using the moveBy/moveByback pair,
 * guarded by flags that the action callbacks set. Each Button.make call names its click handler by
 * string, so renaming a handler method breaks its button.
 */
package com.ww.game.layer;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.ZwoptexManager;
import com.ww.norvivan.MainActivity;
import com.ww.norvivan.R;
import com.ww.game.scence.HelpScence;
import com.ww.game.scence.SelectLevelScence;
import com.ww.game.util.Constance;

public class StartLayer extends Layer implements INodeVirtualMethods {
	private Sprite startLogoBGSprite;
	private Sprite startLogoSprite;
	private Button startButton;

	Button audioButton;// 音效按钮
	Button musicButton;// 音乐按钮
	Button shareButton;
	Button settingButton;
	Button startGameButton;
	Button helpButton;
	Button exitButton;

	/**
	 * Both slide actions are kept as fields because every setting tap reuses them; moveByback is
	 * created as the reverse of moveBy in initViews.
	 */
	MoveBy moveByback;
	MoveBy moveBy;
	/**
	 * isOPened becomes true when moveBy stops and false when moveByback stops; isMoving is true
	 * while either runs; isShow becomes true once the start prompt starts blinking.
	 */
	boolean isOPened;
	boolean isShow;
	boolean isMoving;

	public WYSize size;
	AudioManager am;
	/**
	 * Volumes are kept as fractions from 0 to 1; for example, a stream volume of 9 out of a
	 * maximum of 15 gives 0.6.
	 */
	float currentMusicVol;
	float currentAudioVol;
	MainActivity mainActivity;

	/**
	 * Builds every child in init(), registers this object for the j* and touch callbacks, then
	 * posts an empty message with what = 1 to the activity's handler.
	 */
	public StartLayer(MainActivity mainActivity) {
		musicButton = null;
		audioButton = null;
		this.mainActivity = mainActivity;
		setTouchEnabled(true);
		init();
		setJavaVirtualMethods(this);
		autoRelease(true);
		mainActivity.handler.sendEmptyMessage(1);
	}

	/**
	 * Started only from startClick and stopped only in startGame.
	 */
	public void playBgMusic() {
		com.wiyun.engine.sound.AudioManager
				.playBackgroundMusic(R.raw.startlay_bg, 3, -1);
	}

	public void stopBgMusic() {
		com.wiyun.engine.sound.AudioManager.stopBackgroundMusic();
	}

	/**
	 * Played by setting, share, startGame and help.
	 */
	public void playPressSound() {
		com.wiyun.engine.sound.AudioManager.playEffect(R.raw.startlay_press);
	}

	/**
	 * Initialize the node
	 */
	private void init() {
		// initDatas must run first because initViews sizes and places everything from size.
		initDatas();
		initViews();
	}

	private void initDatas() {// init global datas
		size = Director.getInstance().getWindowSize();
	}

	/**
	 * Set up volumes, sprites, buttons and the intro animation
	 */
	private void initViews() {
		// audio
		am = (AudioManager) mainActivity
				.getSystemService(Context.AUDIO_SERVICE);
		// Music volume is the STREAM_MUSIC level divided by its maximum.
		float maxVolunme = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float audioVolunme = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		currentMusicVol = audioVolunme / maxVolunme;
		// Effect volume is taken from STREAM_ALARM instead; maxVolunme is reused for the alarm
		// maximum.
		maxVolunme = am
				.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		currentAudioVol = am
				.getStreamVolume(AudioManager.STREAM_ALARM);
		currentAudioVol /= maxVolunme;
		// Applied before the on/off checks below, which may override either volume with 0.
		com.wiyun.engine.sound.AudioManager.setBackgroundVolume(currentMusicVol);
		com.wiyun.engine.sound.AudioManager.setEffectVolume(currentAudioVol);

		// 显示背景图片
		Texture2D tex = (Texture2D) Texture2D.makePNG(
				R.drawable.startlayer_tex).autoRelease();
		// Registers the sprite atlas under Constance.KAISHITEX; every ZwoptexManager.makeSprite
		// frame lookup below depends on this running first.
		ZwoptexManager.addZwoptex(Constance.KAISHITEX, R.raw.startlayer_tex,
				tex);

		Sprite bjSprite = Sprite.make(Texture2D
				.makeJPG(R.drawable.startbj));
		bjSprite.setAutoFit(true);
		bjSprite.setContentSize(size.width, size.height);// 填满整个屏幕
		bjSprite.setPosition(size.width / 2, size.height / 2);
		addChild(bjSprite);
		bjSprite.autoRelease();

		// 开始游戏logo背景
		startLogoBGSprite = ZwoptexManager.makeSprite("start_logo_bj.png");
		// With the top anchor, y = height + banner height puts the banner's bottom edge at the
		// screen top, fully hidden; the intro drop of one banner height brings its top edge to the
		// screen top.
		startLogoBGSprite.setAnchorY(1.0f);
		startLogoBGSprite.setPosition(size.width / 2, size.height
				+ startLogoBGSprite.getHeight());
		addChild(startLogoBGSprite);
		startLogoBGSprite.autoRelease(true);
		// logo
		startLogoSprite = ZwoptexManager.makeSprite("start_logo.png");
		// Coordinates are relative to the banner because the logo is its child; scale 0 keeps it
		// hidden until the intro ScaleTo.
		startLogoSprite.setPosition(startLogoBGSprite.getWidth() / 2,
				startLogoBGSprite.getHeight() * 0.48f);
		startLogoBGSprite.addChild(startLogoSprite);
		startLogoSprite.setScale(0);
		startLogoSprite.autoRelease();

		Sprite normal = ZwoptexManager.makeSprite("start_click.png");
		Sprite selected = ZwoptexManager.makeSprite("start_click.png");
		Sprite disabled = ZwoptexManager.makeSprite("start_click.png");
		Sprite clicked = ZwoptexManager.makeSprite("start_click.png");

		// All four states share one image; alpha 0 and invisibility hold until the intro chain
		// ends.
		startButton = Button.make(normal, selected, disabled, clicked, this,
				"startClick");
		startButton.setPosition(size.width * 0.5f, size.height * 0.25f);
		addChild(startButton);
		startButton.setAlpha(0);
		startButton.setVisible(false);
		startButton.autoRelease();

		normal = ZwoptexManager.makeSprite("share_unpress.png");
		selected = ZwoptexManager.makeSprite("share_press.png");
		disabled = ZwoptexManager.makeSprite("share_unpress.png");
		clicked = ZwoptexManager.makeSprite("share_press.png");
		shareButton = Button.make(normal, selected, disabled, clicked, this,
				"share");
		// With anchor x = 1, the right edge sits at 0.92 × its own width, so 8% of the button
		// hangs off the left edge; it is placed 1.2 button heights below the setting button.
		shareButton.setAnchorX(1);
		shareButton.setPosition(
				shareButton.getWidth() * 0.92f,
				size.height * 0.85f - shareButton.getHeight() * 1.2f);
		addChild(shareButton);
		shareButton.setVisible(false);
		shareButton.autoRelease();

		normal = ZwoptexManager.makeSprite("setting_unpress.png");
		selected = ZwoptexManager.makeSprite("setting_press.png");
		disabled = ZwoptexManager.makeSprite("setting_unpress.png");
		clicked = ZwoptexManager.makeSprite("setting_press.png");
		settingButton = Button.make(normal, selected, disabled, clicked, this,
				"setting");
		// Uses the share button's width, so any part of the setting button wider than that starts
		// off the left edge.
		settingButton.setAnchorX(1);
		settingButton.setPosition(shareButton.getWidth() * 0.92f,
				size.height * 0.85f);
		addChild(settingButton);
		settingButton.setVisible(false);
		settingButton.autoRelease();
		
		// When music is persisted as off, the volume set above is overridden with 0 and the off
		// image is used; both branches route clicks to musicOn, which toggles.
		if (mainActivity.dataUtil.getMusicOn()) {
			musicButton = Button.make(R.drawable.music_on,
					R.drawable.music_on, this, "musicOn");
		}else {
			com.wiyun.engine.sound.AudioManager.setBackgroundVolume(0);
			musicButton = Button.make(R.drawable.music_off,
					R.drawable.music_off, this, "musicOn");
		}
		
		// Centered inside the setting button, so it slides along with it.
		musicButton.setPosition(settingButton.getWidth() / 2,
				settingButton.getHeight() / 2);
		settingButton.addChild(musicButton);
		musicButton.autoRelease();

		if (mainActivity.dataUtil.getAudioOn()) {
			audioButton = Button.make(R.drawable.yinxiao_on,
					R.drawable.yinxiao_on, this, "audioOn");
		}else {
			com.wiyun.engine.sound.AudioManager.setEffectVolume(0);
			audioButton = Button.make(R.drawable.yinxiao_off,
					R.drawable.yinxiao_off, this, "audioOn");
		}
		
		audioButton.setPosition(audioButton.getWidth() * 0.6f,
				settingButton.getHeight() / 2);
		settingButton.addChild(audioButton);
		audioButton.autoRelease();

		// 设置按钮动画
		this.moveBy = MoveBy.make(
				0.3f,
				settingButton.getWidth() - shareButton.getWidth()
						* 0.92f, 0.0f);
		moveBy.setCallback(new Action.Callback() {

			@Override
			public void onStart(int arg0) {
				isMoving = true;
			}

			@Override
			public void onStop(int arg0) {
				isMoving = false;
				isOPened = true;
			}

			@Override
			public void onUpdate(int arg0, float arg1) {

			}
		});

		// The reverse moves by the opposite offset; it needs its own callback to clear isOPened.
		this.moveByback = (MoveBy) moveBy.reverse();
		moveByback.setCallback(new Action.Callback() {

			@Override
			public void onStart(int arg0) {
				isMoving = true;
			}

			@Override
			public void onStop(int arg0) {
				isMoving = false;
				isOPened = false;
			}

			@Override
			public void onUpdate(int arg0, float arg1) {

			}
		});

		normal = ZwoptexManager.makeSprite("start_unpress.png");
		selected = ZwoptexManager.makeSprite("start_press");
		disabled = ZwoptexManager.makeSprite("start_unpress.png");
		clicked = ZwoptexManager.makeSprite("start_press");
		startGameButton = Button.make(normal, selected, disabled, clicked,
				this, "startGame");
		startGameButton
				.setPosition(size.width * 0.75f, size.height * 0.45f);
		addChild(startGameButton);
		startGameButton.setVisible(false);
		startGameButton.autoRelease();

		normal = ZwoptexManager.makeSprite("help_unpress.png");
		selected = ZwoptexManager.makeSprite("help_press.png");
		disabled = ZwoptexManager.makeSprite("help_unpress.png");
		clicked = ZwoptexManager.makeSprite("help_press.png");
		helpButton = Button.make(normal, selected, disabled, clicked, this,
				"help");
		// Help sits one button height plus 10 dp below start, shifted 20 dp left; exit sits below
		// help, shifted 20 dp right of start, giving a staggered column.
		helpButton.setPosition(startGameButton.getPositionX() - p2d(20), startGameButton.getPositionY()-startGameButton.getHeight()-p2d(10));
		addChild(helpButton);
		helpButton.setVisible(false);
		helpButton.autoRelease();

		normal = ZwoptexManager.makeSprite("exit_unpress.png");
		selected = ZwoptexManager.makeSprite("exit_press.png");
		disabled = ZwoptexManager.makeSprite("exit_unpress.png");
		clicked = ZwoptexManager.makeSprite("exit_press.png");
		exitButton = Button.make(normal, selected, disabled, clicked, this,
				"exit");
		exitButton.setPosition(startGameButton.getPositionX() + p2d(20), helpButton.getPositionY()-helpButton.getHeight()-p2d(10));
		addChild(exitButton);
		exitButton.setVisible(false);
		exitButton.autoRelease();

		// 开始游戏logo进入场景
		MoveBy moveBy = (MoveBy) MoveBy.make(0.5f, 0,
				-startLogoBGSprite.getHeight()).autoRelease();
		moveBy.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int arg0, float arg1) {

			}

			@Override
			public void onStop(int arg0) {
				ScaleTo scaleTo = (ScaleTo) ScaleTo
						.make(0.5f, 0f, 1f).autoRelease();
				scaleTo.setCallback(new Action.Callback() {

					@Override
					public void onUpdate(int arg0, float arg1) {

					}

					@Override
					public void onStop(int arg0) {
						startButton.setVisible(true);
						// The prompt is disabled here; taps reach startClick through
						// wyTouchesBegan.
						startButton.setEnabled(false);
						// A fade from 0 to 255 over 0.8 s followed by its reverse, repeated
						// forever, gives a 1.6 s blink.
						FadeTo fadeTo = (FadeTo) FadeTo.make(0.8f,
								0, 255).autoRelease();
						FadeTo backFadeTo = (FadeTo) fadeTo
								.reverse().autoRelease();
						Sequence sequence = (Sequence) Sequence.make(
								fadeTo, backFadeTo).autoRelease();
						RepeatForever fade = (RepeatForever) RepeatForever
								.make(sequence).autoRelease();
						startButton.runAction(fade);

						// Gates startClick, so taps before the intro finishes do nothing.
						isShow = true;
					}

					@Override
					public void onStart(int arg0) {

					}
				});
				startLogoSprite.runAction(scaleTo);
			}

			@Override
			public void onStart(int arg0) {

			}
		});
		startLogoBGSprite.runAction(moveBy);
	}

	private void show(Node node) {
		// Fades from alpha 0 to 255 over 0.8 s.
		FadeTo fadeTo = (FadeTo) FadeTo.make(0.8f, 0, 255).autoRelease();
		node.runAction(fadeTo);
	}

	public void more() {

	}

	public void startClick() {
		// Starts music, stops the blink, shrinks the banner to 0.75 scale over 0.5 s and reveals
		// the menus.
		if (isShow) {
			playBgMusic();
			startButton.stopAllActions();
			startButton.setVisible(false);
			ScaleTo scaleTo = (ScaleTo) ScaleTo.make(0.5f, 1f, 0.75f)
					.autoRelease();
			startLogoBGSprite.runAction(scaleTo);
			showMenus();
			new Thread() {
				public void run() {
					mainActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
						}
					});
				}
			}.start();
		}
	}

	/**
	 * Each button is made visible before its fade starts, since they were hidden in initViews.
	 */
	private void showMenus() {
		startGameButton.setVisible(true);
		helpButton.setVisible(true);
		exitButton.setVisible(true);
		settingButton.setVisible(true);
		shareButton.setVisible(true);
		show(startGameButton);
		show(helpButton);
		show(exitButton);
		show(settingButton);
		show(shareButton);
	}

	/**
	 * Toggles from the persisted flag rather than the button image. Turning on recomputes the
	 * fraction from the current stream volume, so system volume changes made since init are picked
	 * up; the new state is then saved.
	 */
	public void musicOn() {
		if (mainActivity.dataUtil.getMusicOn()) {
			Texture2D texture = (Texture2D) Texture2D
					.makePNG(R.drawable.music_off).autoRelease();
			musicButton
					.setTexture(texture, texture, texture, texture);
			com.wiyun.engine.sound.AudioManager.setBackgroundVolume(0);
			mainActivity.dataUtil.setMusic(false);
		} else {
			Texture2D texture = (Texture2D) Texture2D
					.makePNG(R.drawable.music_on).autoRelease();
			musicButton
					.setTexture(texture, texture, texture, texture);
			float maxVolunme = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float audioVolunme = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			currentMusicVol = audioVolunme / maxVolunme;
			com.wiyun.engine.sound.AudioManager.setBackgroundVolume(currentMusicVol);
			mainActivity.dataUtil.setMusic(true);
		}
	}

	/**
	 * Mirrors musicOn for effects, using STREAM_ALARM and the audio flag.
	 */
	public void audioOn() {
		if (mainActivity.dataUtil.getAudioOn()) {
			Texture2D texture = (Texture2D) Texture2D
					.makePNG(R.drawable.yinxiao_off).autoRelease();
			audioButton
					.setTexture(texture, texture, texture, texture);
			com.wiyun.engine.sound.AudioManager.setEffectVolume(0);
			mainActivity.dataUtil.setAudio(false);
		} else {
			Texture2D texture = (Texture2D) Texture2D
					.makePNG(R.drawable.yinxiao_on).autoRelease();
			audioButton
					.setTexture(texture, texture, texture, texture);
			float maxVolunme = am
					.getStreamMaxVolume(AudioManager.STREAM_ALARM);
			float audioVolunme = am
					.getStreamVolume(AudioManager.STREAM_ALARM);
			currentAudioVol = audioVolunme / maxVolunme;
			com.wiyun.engine.sound.AudioManager.setEffectVolume(currentAudioVol);
			mainActivity.dataUtil.setAudio(true);
		}
	}

	/**
	 * The press sound always plays, but a slide is started only when none is running; isOPened
	 * chooses the direction.
	 */
	public void setting() {
		playPressSound();
		if (!isMoving) {
			if (isOPened) {
				settingButton.runAction(moveByback);
			} else {
				settingButton.runAction(moveBy);
			}
		}
	}

	/**
	 * Sends a plain-text SEND intent whose subject and body come from string resources, wrapped in
	 * a chooser titled with the share string.
	 */
	public void share() {
		playPressSound();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT,
				mainActivity.getString(R.string.share));
		intent.putExtra(Intent.EXTRA_TEXT,
				mainActivity.getString(R.string.sharecontent));
		mainActivity.startActivity(Intent.createChooser(intent,
				mainActivity.getString(R.string.share)));
	}

	/**
	 * Music is stopped before the level-select scene is pushed on top of this one.
	 */
	public void startGame() {
		playPressSound();
		stopBgMusic();
		 Director.getInstance().pushScene(new SelectLevelScence(mainActivity));
	}

	public void help() {
		playPressSound();
		 Director.getInstance().pushScene(new HelpScence(mainActivity));
	}

	/**
	 * The two slide actions, created in initViews without autoRelease, are handed to autorelease
	 * before mainActivity.exit().
	 */
	public void exit() {
		moveBy.autoRelease();
		moveByback.autoRelease();
		mainActivity.exit();
	}

	@Override
	public void jDraw() {

	}

	@Override
	public void jOnEnter() {
		Log.d("startLayer", "jOnEnter");
	}

	@Override
	public void jOnEnterTransitionDidFinish() {
		Log.d("startLayer", "jOnEnterTransitionDidFinish");
	}

	@Override
	public void jOnExit() {
		Log.d("startLayer", "jOnExit");
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		// A tap anywhere acts like the start prompt only after the intro and only while the share
		// button is hidden, that is, before the menus appear; every touch is consumed by returning
		// true.
		if (isShow && !shareButton.isVisible()) {
			startClick();
		}
		return true;
	}
	
	/**
	 * Converts a dp value to pixels for the menu spacing offsets.
	 */
	public  float p2d(float p){
		return ResolutionIndependent.resolveDp(p);
	}
}
