/*
 * Wraps an Android SoundPool for short sound effects. loadSfx maps a caller-chosen ID to the
 * handle the pool returns, and play looks that handle up. A sound must be loaded before it is
 * played; otherwise the lookup yields null and unboxing it throws NullPointerException. After
 * close, the pool is released and should not be used.
 */
package com.game.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundUtil {

	/**
	 * IDs that callers pass to loadSfx and play.
	 */
	public static final int sheepsound = 0;
	public static final int jiantasheji = 1;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	private AudioManager mgr;
	private Context context;

	public SoundUtil(Context context) {
		this.context = context;
		initAudio();
	}

	public void initAudio() {
		initSounds();
	}

	public void initSounds() {
		// The pool allows up to 10 sounds at once and plays them on the music stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 6);
		soundPoolMap = new HashMap<Integer, Integer>();
		mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public void loadSfx(int raw, int ID) {
		// Keeps the returned handle under ID; ID is also passed as the load priority.
		soundPoolMap.put(ID, soundPool.load(context, raw, ID));
	}

	public void play(int sound, int uLoop) {
		// Uses the current music stream volume for both channels, priority 1 and normal rate 1.0f;
		// uLoop 0 plays once and -1 loops forever.
		soundPool.play(soundPoolMap.get(sound), mgr.getStreamVolume(AudioManager.STREAM_MUSIC), mgr
				.getStreamVolume(AudioManager.STREAM_MUSIC), 1, uLoop, 1.0f);
	}

	public void close() {
		soundPool.release();
	}
}
