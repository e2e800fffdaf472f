package com.ww.game.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

public class SoundUtil {
	public static final int sheepsound = 0;
	public static final int jiantasheji = 1;
	private Context context;
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;
	private AudioManager mgr;

	public SoundUtil(Context c) {
		context = c;
		initAudio();
	}

	public void initAudio() {
		initSounds();
	}

	public void initSounds() {
		// Up to 10 streams can play at once on the music stream.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 6);
		soundPoolMap = new HashMap<Integer, Integer>();
		mgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public void loadSfx(int resId, int soundId) {
		// The map is keyed by soundId; play looks a sound up by that same id, so an id never loaded
		// throws there.
		soundPoolMap.put(soundId, soundPool.load(context, resId, soundId));
	}

	public void play(int sound, int uLoop) {
		// Both channels play at the music stream's volume as a share of its maximum; the loop
		// count is uLoop.
		float volume = (float) mgr.getStreamVolume(AudioManager.STREAM_MUSIC) / mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		soundPool.play(soundPoolMap.get(sound).intValue(), volume, volume, 1, uLoop, 1.0F);
	}
	
	public void close(){
		soundPool.release();
	}
}
