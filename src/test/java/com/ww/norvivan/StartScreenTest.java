/*
 * Robolectric tests of the start screen cover its menus and sliding settings panel, and the music
 * and effect toggles and how they carry over to a fresh activity. They also cover the exit dialog,
 * opened by its button and by the back key, with the resources confirming it releases, the gift
 * and rate actions, and a loading screen whose type has no loader. startScreen() starts a Play,
 * waits for StartScence and taps at (400, 240) to pass the prompt. AudioManager's volumes, music
 * id and playing flag are static, so resetAudio restores them after each test. The first test also
 * calls it itself after setting the stream volumes.
 */
package com.ww.norvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.game.layer.LoadingLayer;
import com.game.layer.StartLayer;
import com.game.scence.LoadingScence;
import com.game.scence.StartScence;
import com.game.util.Constance;
import com.nd.dianjin.DianJinPlatform;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ProgressTimer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.ZwoptexManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
	@After
	public void resetAudio() {
		AudioManager.backgroundVolume = AudioManager.effectVolume = 1;
		AudioManager.backgroundMusic = -1;
		AudioManager.musicPlaying = false;
	}

	/** Starts and taps through the first loading screen and the start prompt: the start screen with its menus. */
	static StartLayer startScreen(Play play) {
		play.load();
		StartLayer layer = play.until(StartScence.class).startLayer;
		// One second of engine time after the tap lets the menus come in.
		play.tapAt(400, 240).run(1);
		return layer;
	}

	private static int image(Button b) {
		// Resource id of the button's normal-state image, which tells the on and off icons apart.
		return ((Sprite) b.getNormal()).getTexture().getResourceId();
	}

	@Test
	public void menusSettingsPanelAndSoundTogglesThatHoldOnTheNextStart() {
		Play play = new Play();
		android.media.AudioManager am = (android.media.AudioManager) play.activity.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 6, 0);
		am.setStreamVolume(android.media.AudioManager.STREAM_ALARM, 3, 0);
		// Expected volumes are each stream's level over its maximum: 6 on the music stream for
		// music, 3 on the alarm stream for effects.
		float music = 6f / am.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
		float effects = 3f / am.getStreamMaxVolume(android.media.AudioManager.STREAM_ALARM);
		// Restores the static audio fields before the screen starts, so values left by an earlier
		// test cannot match by chance.
		resetAudio();
		StartLayer layer = startScreen(play);
		for (String menu : new String[] { "startGameButton", "exitButton", "settingButton" })
			assertTrue(Play.<Node>field(layer, menu).isVisible());
		for (String image : new String[] { "selected", "focused" }) { // frame start_press of startlayer_tex.plist
			Sprite pressed = Play.field(Play.field(layer, "startGameButton"), image);
			assertEquals(R.drawable.startlayer_tex, pressed.getTexture().getResourceId());
			assertEquals(242, pressed.getTextureRect().origin.x, 0);
			assertEquals(72, pressed.getTextureRect().origin.y, 0);
		}
		assertEquals(R.raw.startlay_bg, AudioManager.backgroundMusic);
		assertTrue(AudioManager.musicPlaying);
		// Music starts at the music stream's ratio and is playing.
		assertEquals(music, AudioManager.backgroundVolume, 1e-6);

		Button panel = Play.field(layer, "settingButton");
		float x = panel.getPositionX();
		WYPoint knob = panel.convertToWorldSpace(panel.getWidth() * 0.9f, panel.getHeight() / 2); // the part on screen
		play.tapAt(knob.x, knob.y).run(0.5);
		// Half a second after a tap on the knob, the panel has slid right by 0.64 of its width.
		assertEquals(x + panel.getWidth() * 0.64f, panel.getPositionX(), 0.01);
		Button musicButton = Play.field(layer, "musicButton"), effectButton = Play.field(layer, "audioButton");
		play.tap(musicButton).tap(effectButton);
		assertEquals(R.drawable.music_off, image(musicButton));
		assertEquals(R.drawable.yinxiao_off, image(effectButton));
		// With both toggles off, the static volumes are 0.
		assertEquals(0, AudioManager.backgroundVolume, 0);
		assertEquals(0, AudioManager.effectVolume, 0);
		// The knob is measured again because the panel has moved. A tap there slides the panel
		// back to x.
		knob = panel.convertToWorldSpace(panel.getWidth() * 0.9f, panel.getHeight() / 2);
		play.tapAt(knob.x, knob.y).run(0.5);
		assertEquals(x, panel.getPositionX(), 0.01);

		play = new Play(); // the screen built again keeps the choice
		layer = startScreen(play);
		musicButton = Play.field(layer, "musicButton");
		effectButton = Play.field(layer, "audioButton");
		assertEquals(R.drawable.music_off, image(musicButton));
		assertEquals(R.drawable.yinxiao_off, image(effectButton));
		assertEquals(0, AudioManager.backgroundVolume, 0);
		assertEquals(0, AudioManager.effectVolume, 0);
		// The knob point from the first screen is reused because the new screen lays it out in the
		// same place. Turning both toggles on restores the stream ratios.
		play.tapAt(knob.x, knob.y).run(0.5).tap(musicButton).tap(effectButton);
		assertEquals(R.drawable.music_on, image(musicButton));
		assertEquals(R.drawable.yinxiao_on, image(effectButton));
		assertEquals(music, AudioManager.backgroundVolume, 1e-6);
		assertEquals(effects, AudioManager.effectVolume, 1e-6);
	}

	@Test
	public void exitDialogByButtonAndBackKeyGiftAndRate() {
		Play play = new Play();
		StartLayer layer = startScreen(play);
		Scene start = play.scene();
		play.tap(Play.field(layer, "exitButton")).run(0.1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(play.activity.getString(R.string.leavetitle), shadowOf(dialog).getTitle().toString());
		assertEquals(play.activity.getString(R.string.leavemes), shadowOf(dialog).getMessage().toString());
		assertEquals(R.drawable.icon, shadowOf(((android.widget.ImageView) dialog.findViewById(android.R.id.icon)).getDrawable()).getCreatedFromResId());
		// The neutral button closes the dialog and leaves the same start scene current.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		play.run(0.1);
		assertFalse(dialog.isShowing());
		assertSame(start, play.scene());

		int walls = DianJinPlatform.getOfferWallShowCount();
		// The gift button opens the offer wall once.
		play.tap(Play.button(layer, "showGift"));
		assertEquals(walls + 1, DianJinPlatform.getOfferWallShowCount());
		layer.rate(); // no button of the start screen calls it
		Intent market = shadowOf(play.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// rate() starts a market view intent for the app's own package.
		assertEquals("market://details?id=com.ww.norvivan", market.getDataString());

		// Back on the start screen opens the exit dialog again.
		play.back();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// the loading screen's exit took the start screen's atlas with its own; one to release
		ZwoptexManager.addZwoptex(Constance.KAISHITEX, R.raw.startlayer_tex, Texture2D.makePNG(R.drawable.startlayer_tex));
		// Before confirming, the background texture is loaded and at least one effect is loaded.
		assertTrue(TextureManager.getInstance().hasTexture(R.drawable.startbj) && !AudioManager.loadedEffects.isEmpty());
		// Confirming ends the scene and finishes the activity. It releases the atlas, the
		// background texture and every loaded effect.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		play.run(0.1);
		assertFalse(dialog.isShowing());
		assertNull(play.scene());
		assertTrue(play.activity.isFinishing());
		assertFalse(ZwoptexManager.hasZwoptex(Constance.KAISHITEX));
		assertFalse(TextureManager.getInstance().hasTexture(R.drawable.startbj));
		assertTrue(AudioManager.loadedEffects.isEmpty());
		assertNull(shadowOf(play.activity).getNextStartedActivity()); // no gift page unless paid
	}

	@Test
	public void aLoadingScreenOfNoTypeWaitsForTheFallbackAndBackLeavesOnlyTheFirstType() {
		Play play = new Play().run(0.1);
		play.activity.scenceType = 1; // no loader and no scene for it: set only here
		Director.getInstance().replaceScene(new LoadingScence(play.activity));
		LoadingScence loading = (LoadingScence) play.scene();
		LoadingLayer layer = loading.loadingLayer;
		ProgressTimer bar = Play.field(layer, "loadpreSpriteProgressTimer");
		Button start = Play.field(layer, "startButton");
		// For the first 5 s the bar stays at 0 and the start button stays hidden. Neither a tap
		// nor back changes the scene or finishes the activity.
		play.run(5).tapAt(400, 240).back();
		assertEquals(0, bar.getPercentage(), 0);
		assertFalse(start.isVisible());
		assertSame(loading, play.scene());
		assertFalse(play.activity.isFinishing());
		play.run(5);
		// By 10 s the bar is full and the start button shows.
		assertEquals(100, bar.getPercentage(), 0);
		assertTrue(start.isVisible());
		play.tapAt(400, 240).run(1);
		// The tap hides the start button, yet the same loading scene stays current.
		assertFalse(start.isVisible());
		assertSame(loading, play.scene());

		// With type 0, back finishes the activity, clears the scene and releases the load bar
		// texture.
		play.activity.scenceType = 0;
		play.back();
		assertTrue(play.activity.isFinishing());
		assertNull(play.scene());
		assertFalse(TextureManager.getInstance().hasTexture(R.drawable.load_bar1));
	}
}
