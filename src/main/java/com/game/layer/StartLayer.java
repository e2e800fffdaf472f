/*
 * Builds the game's title screen and handles its menus and sound settings. Construction preloads
 * sound effects, reads the window size, then builds the sprites, buttons and looping animations. A
 * touch anywhere, or the pulsing start prompt, reveals the menu buttons and starts the background
 * music. The settings tab slides open and closed through two paired move actions, and its two
 * child buttons toggle music and effects. Each toggle stores its flag through the activity's data
 * store and sets the engine volume from the current system stream volume.
 */
package com.game.layer;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;
import android.view.MotionEvent;

import com.game.scence.SelectLevelScence;
import com.game.util.Constance;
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

public class StartLayer extends Layer implements INodeVirtualMethods {
	
	public MoveBy moveBy;
	public MoveBy moveByback;
	public WYSize size;
	
	Button settingButton;
	Button musicButton = null;
	Button audioButton = null;
	Button startGameButton;
	Button exitButton;
	
	AudioManager am;
	MainActivity mainActivity;
	private Button startButton;
	
	/**
	 * Registers this object as the target of the engine's j* callbacks. init() runs before that
	 * registration, so building the views does not depend on those callbacks.
	 */
	public StartLayer (MainActivity activity){
		this.mainActivity = activity;
		setTouchEnabled(true);
		init();
		this.setJavaVirtualMethods(this);
		autoRelease(true);
	}
	
	/**
	 * Loops the title music; startClick() calls this when the menus appear.
	 */
	public void playBgMusic(){
		com.wiyun.engine.sound.AudioManager.playBackgroundMusic(R.raw.startlay_bg,3,-1);		
	}
	
	public void stopBgMusic(){
		com.wiyun.engine.sound.AudioManager.stopBackgroundMusic();
	}
	
	public void playPressSound(){
		com.wiyun.engine.sound.AudioManager.playEffect(R.raw.startlay_press);
	}
	
	/**
	 * Sounds, then window size, then views. initViews() needs the size that initDatas() stores.
	 */
	private void init() {
		initSounds();
		initDatas();
		initViews();
	}

	/**
	 * Loads each effect ahead of time so the first press plays without a loading delay.
	 */
	public void initSounds(){
		com.wiyun.engine.sound.AudioManager.preloadEffect(R.raw.startlay_press, 3);
		
		com.wiyun.engine.sound.AudioManager.preloadEffect(R.raw.sound_props_press, 2);
		com.wiyun.engine.sound.AudioManager.preloadEffect(R.raw.sound_equip, 2);	
		com.wiyun.engine.sound.AudioManager.preloadEffect(R.raw.sound_buy, 2);	
		com.wiyun.engine.sound.AudioManager.preloadEffect(R.raw.sound_unequip, 2);	
		com.wiyun.engine.sound.AudioManager.preloadEffect(R.raw.sound_update, 2);	
		com.wiyun.engine.sound.AudioManager.preloadEffect(R.raw.sound_updatefull, 2);	
		com.wiyun.engine.sound.AudioManager.preloadEffect(R.raw.sound_coin, 2);	
			
		com.wiyun.engine.sound.AudioManager.preloadEffect(R.raw.biglevel_click, 3);
		com.wiyun.engine.sound.AudioManager.preloadEffect(R.raw.level_click, 1);
		com.wiyun.engine.sound.AudioManager.preloadEffect(R.raw.biglevel_click, 3);
	}
	
	private void initDatas() {
		size = Director.getInstance().getWindowSize();		
	}
	
	float currentMusicVol;
	float currentAudioVol;
	/**
	 * The music level is the system music volume as a fraction of its maximum. For example, 7 of
	 * 15 gives about 0.47. Effects use the alarm stream the same way.
	 */
	private void initViews() {
		am = (AudioManager) mainActivity.getSystemService(Context.AUDIO_SERVICE);
		float max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		currentMusicVol = current / max;
		
		max = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
		current = am.getStreamVolume(AudioManager.STREAM_ALARM);
		
		currentAudioVol = current / max;
		
		com.wiyun.engine.sound.AudioManager.setBackgroundVolume(currentMusicVol);
		com.wiyun.engine.sound.AudioManager.setEffectVolume(currentAudioVol);
		
		Texture2D tex = (Texture2D) Texture2D.makePNG(R.drawable.startlayer_tex).autoRelease();
		// Registers the atlas under Constance.KAISHITEX. Every later ZwoptexManager.makeSprite
		// frame name is looked up in it, so this must come first.
		ZwoptexManager.addZwoptex(Constance.KAISHITEX, R.raw.startlayer_tex, tex);

		Sprite bjSprite = Sprite.make((Texture2D) Texture2D.makeJPG(R.drawable.startbj).autoRelease());
		bjSprite.setAutoFit(true);
		bjSprite.setContentSize(size.width, size.height);
		bjSprite.setPosition(size.width / 2, size.height / 2);
		addChild(bjSprite);
		bjSprite.autoRelease();
		
		Sprite namesSprite = (Sprite) Sprite.make((Texture2D) Texture2D.makePNG(R.drawable.name).autoRelease()).autoRelease();
		// Pins the title's top edge to the top of the window.
		namesSprite.setPosition(size.width / 2, size.height - namesSprite.getHeight() / 2);
		addChild(namesSprite);
		
		// All four states share one frame. The button starts invisible and at alpha 0.
		startButton = Button.make(ZwoptexManager.makeSprite("start_click.png"),ZwoptexManager.makeSprite("start_click.png"), ZwoptexManager.makeSprite("start_click.png"),
		        ZwoptexManager.makeSprite("start_click.png"), this, "startClick");
		startButton.setPosition(size.width * 0.5f, size.height * 0.5f);
		addChild(startButton);
		startButton.setAlpha(0);
		startButton.setVisible(false);
		startButton.autoRelease();
		
		settingButton = Button.make(ZwoptexManager.makeSprite("setting_unpress.png"),
		        ZwoptexManager.makeSprite("setting_press.png"), ZwoptexManager.makeSprite("setting_unpress.png"), ZwoptexManager.makeSprite("setting_press.png"), this, "setting");
	
		// With anchor X at 1, the position marks the button's right edge. Placing it at 0.36 of
		// its width leaves only the right 36% on screen, and the rest hangs off the left edge.
		settingButton.setAnchorX(1);
		settingButton.setPosition(settingButton.getWidth() * 0.36f, size.height * 0.85f
				- settingButton.getHeight() * 0.6f);
		addChild(settingButton);
		settingButton.setVisible(false);
		settingButton.autoRelease();
		
		// A stored "off" flag overrides the volume set from the system level above, so the game
		// starts silent for that channel.
		if (mainActivity.dataUtil.getMusicOn()) {
			musicButton = Button.make(R.drawable.music_on,R.drawable.music_on, this, "musicOn");
		} else {
			com.wiyun.engine.sound.AudioManager.setBackgroundVolume(0);
			musicButton = Button.make(R.drawable.music_off,R.drawable.music_off, this, "musicOn");
		}
		
		// The coordinates are local to settingButton, because the button is added as its child and
		// slides with the panel.
		musicButton.setPosition(
				settingButton.getWidth() / 2 - p2d(1),
				settingButton.getHeight() / 2 + p2d(1));
		settingButton.addChild(musicButton);
		musicButton.autoRelease();
		
		if (mainActivity.dataUtil.getAudioOn()) {
			audioButton = Button.make(R.drawable.yinxiao_on,R.drawable.yinxiao_on,this, "audioOn");
		} else {
			com.wiyun.engine.sound.AudioManager.setEffectVolume(0);
			audioButton = Button.make(R.drawable.yinxiao_off,R.drawable.yinxiao_off,this, "audioOn");
		}
		
		audioButton.setPosition(audioButton.getWidth() * 0.75f,
				settingButton.getHeight() / 2 + p2d(1));
		settingButton.addChild(audioButton);
		audioButton.autoRelease();
		
		// slide the settings panel open; the reverse action closes it
		moveBy = MoveBy.make(0.3f, settingButton.getWidth() - settingButton.getWidth() * 0.36f, 0);
		moveBy.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int aId, float aT) {
				
			}

			@Override
			public void onStart(int aId) {
				isMoving = true;
			}

			@Override
			public void onStop(int aId) {
				isMoving = false;
				isOPened = true;
			}
			
		});
		// The reverse slides the tab back by the same 128 pixels, and its stop callback marks the
		// tab closed.
		moveByback = (MoveBy) moveBy.reverse();
		moveByback.setCallback(new Action.Callback() {

			@Override
			public void onUpdate(int aId, float aT) {
								
			}

			@Override
			public void onStart(int aId) {
				isMoving = true;
			}

			@Override
			public void onStop(int aId) {
				isMoving = false;
				isOPened = false;
			}
			
		});
		
		startGameButton = Button.make(ZwoptexManager.makeSprite("start_unpress.png"),
		        ZwoptexManager.makeSprite("start_press"), ZwoptexManager.makeSprite("start_unpress.png"),
		        ZwoptexManager.makeSprite("start_press"), this, "startGame");
		startGameButton.setPosition(
				size.width * 0.85f,
				size.height * 0.6f);
		addChild(startGameButton);
		startGameButton.setVisible(false);
		startGameButton.autoRelease();
	
		exitButton = Button.make(ZwoptexManager.makeSprite("exit_unpress.png"),
		        ZwoptexManager.makeSprite("exit_press.png"), ZwoptexManager.makeSprite("exit_unpress.png")
		        , ZwoptexManager.makeSprite("exit_press.png"), this, "exit");
		// Stacks exit directly under the start-game button with a 10 dp gap between their edges.
		exitButton
		        .setPosition(
		                startGameButton.getPositionX(),
		                startGameButton.getPositionY() - startGameButton.getHeight() / 2 - exitButton.getHeight() / 2
		                        - p2d(10));
		addChild(exitButton);
		exitButton.setVisible(false);
		exitButton.autoRelease();
	
		startButton.setVisible(true);
		// The prompt is disabled, so a press on it does not call startClick. wyTouchesBegan
		// reaches startClick instead.
		startButton.setEnabled(false);
		
		// Fades from 0 to 255 in 0.8 s and back again, over and over, so the prompt pulses.
		FadeTo fadeTo = (FadeTo) FadeTo.make(0.8f, 0, 255).autoRelease();
		FadeTo backFadeTo = (FadeTo) fadeTo.reverse().autoRelease();
		Sequence sequence = (Sequence) Sequence.make(fadeTo, backFadeTo).autoRelease();
		RepeatForever repeatForever = (RepeatForever) RepeatForever.make(sequence).autoRelease();
		startButton.runAction(repeatForever);
		// Marks that the prompt is showing, so the next touch may reveal the menus.
		isShow= true;
		
		Button giftButton = Button.make(R.drawable.gift,R.drawable.gift, this, "showGift");
		giftButton.setPosition(size.width - giftButton.getWidth()/2, giftButton.getHeight()/2);
		addChild(giftButton);
		giftButton.autoRelease();
		
		// Shrinks the gift button from scale 1 to 0.8 in 0.5 s and back, repeating forever.
		ScaleTo scaleTo = (ScaleTo) ScaleTo.make(0.5f, 1, 0.8f).autoRelease(); 
		ScaleTo backScaleTo = (ScaleTo) scaleTo.reverse().autoRelease();
		Sequence sequence2 = (Sequence) Sequence.make(scaleTo,backScaleTo).autoRelease();
		RepeatForever repeatForever2 = (RepeatForever) RepeatForever.make(sequence2).autoRelease();
		giftButton.runAction(repeatForever2);
	}
		
	public void showGift(){
		mainActivity.showGift();
	}
	
	boolean isMoving;
	boolean isOPened;
	
	
	
	/**
	 * Fades the node from alpha 0 to 255 over 0.8 s.
	 */
	private void show(Node node){
		FadeTo fadeTo = (FadeTo) FadeTo.make(0.8f, 0, 255).autoRelease();
		node.runAction(fadeTo);
	}
	
	boolean isShow;
	/**
	 * Stops the pulse and hides the prompt before the three menu buttons fade in.
	 */
	public void startClick() {
		if(isShow){
			playBgMusic();
			startButton.stopAllActions();
			startButton.setVisible(false);
			showMenus();
			new Thread() {
				public void run() {
					mainActivity.runOnUiThread(new Runnable() {
						public void run() {
						}				});
				}
			}.start();
			
		}
	}
	
	/**
	 * Each button is made visible first and then faded in with its own new FadeTo.
	 */
	private void showMenus() {
		startGameButton.setVisible(true);
		exitButton.setVisible(true);
		settingButton.setVisible(true);
		
		show(startGameButton);
		show(exitButton);
		show(settingButton);
		
	}
	public void rate(){
		mainActivity.rate();
	}
	
	/**
	 * Toggles from the stored flag rather than the button's image. Turning on reads the system
	 * music volume again, so changes made since start are picked up. The same texture goes on all
	 * four button states.
	 */
	public void musicOn() {
		if (mainActivity.dataUtil.getMusicOn()) {
			Texture2D texture2d = (Texture2D) Texture2D.makePNG(R.drawable.music_off).autoRelease();
			musicButton.setTexture(texture2d,texture2d,texture2d,texture2d);
			com.wiyun.engine.sound.AudioManager.setBackgroundVolume(0);
			mainActivity.dataUtil.setMusic(false);
		} else {
			Texture2D texture2d = (Texture2D) Texture2D.makePNG(R.drawable.music_on).autoRelease();
			musicButton.setTexture(texture2d,texture2d,texture2d,texture2d);
			float max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			currentMusicVol = current / max;
			
			com.wiyun.engine.sound.AudioManager.setBackgroundVolume(currentMusicVol);
			mainActivity.dataUtil.setMusic(true);
		}
	}
	
	/**
	 * Works like musicOn() but for effects, with the level taken from the alarm stream.
	 */
	public void audioOn() {
		if (mainActivity.dataUtil.getAudioOn()) {
			Texture2D texture2d = (Texture2D) Texture2D.makePNG(R.drawable.yinxiao_off).autoRelease();
			audioButton.setTexture(texture2d,texture2d,texture2d,texture2d);
			com.wiyun.engine.sound.AudioManager.setEffectVolume(0);
			mainActivity.dataUtil.setAudio(false);
		} else {
			Texture2D texture2d= (Texture2D) Texture2D.makePNG(R.drawable.yinxiao_on).autoRelease();
			audioButton.setTexture(texture2d,texture2d,texture2d,texture2d);
			float max = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
			float current = am.getStreamVolume(AudioManager.STREAM_ALARM);
			
			currentAudioVol = current / max;
			
			com.wiyun.engine.sound.AudioManager.setEffectVolume(currentAudioVol);
			mainActivity.dataUtil.setAudio(true);

		}

	}

	/**
	 * The click sound plays on every tap. While a slide is running, taps are ignored so the action
	 * is not restarted partway; otherwise the tab opens or closes based on isOPened.
	 */
	public void setting() {
		playPressSound();
		if (isMoving) {

		} else {
			if (isOPened)
				settingButton.runAction(moveByback);
			else {
				settingButton.runAction(moveBy);
			}

		}
	}

	/**
	 * Stops the title music before pushing the level-select scene on top of this one.
	 */
	public void startGame() {
		playPressSound();
		stopBgMusic();
		Director.getInstance().pushScene(new SelectLevelScence(mainActivity));
	}
	
	public void exit() {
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
	
	/**
	 * Converts a dp length to pixels for the current screen.
	 */
	public float p2d(float dp) {
		return ResolutionIndependent.resolveDp(dp);
	}
	
	/**
	 * Hands the two reusable slide actions back to automatic release. They were created without it
	 * because setting() runs them again and again.
	 */
	public void release() {
		moveBy.autoRelease();
		moveByback.autoRelease();
	}
	
	/**
	 * While the menus are hidden, any touch acts like pressing the start prompt. Once
	 * settingButton is visible, touches here do nothing more. The method returns true for every
	 * touch.
	 */
	public boolean wyTouchesBegan(MotionEvent event) {
		if (isShow) {
			if(!settingButton.isVisible()){
				startClick();
			}
		}
		return true;
	}

}
