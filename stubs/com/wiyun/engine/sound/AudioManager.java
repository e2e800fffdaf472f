// Stand-in for the WiEngine 2D engine's audio: plays nothing, but keeps what it was asked to play and at what volume.
package com.wiyun.engine.sound;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AudioManager {
	/** The background music asked for last, or -1. */
	public static int backgroundMusic = -1;
	public static boolean musicPlaying, musicPaused;
	public static float backgroundVolume = 1, effectVolume = 1;
	public static final Set<Integer> loadedEffects = new HashSet<Integer>();
	/** Every effect played, in order. */
	public static final List<Integer> playedEffects = new ArrayList<Integer>();

	public static void preloadBackgroundMusic(int resId, int format) {
	}

	public static void playBackgroundMusic(int resId) {
		playBackgroundMusic(resId, 0, -1);
	}

	/**
	 * The format and loop count are ignored here, whereas WiEngine uses them to decode and repeat
	 * the music.
	 */
	public static void playBackgroundMusic(int resId, int format, int loops) {
		backgroundMusic = resId;
		musicPlaying = true;
		musicPaused = false;
	}

	public static void stopBackgroundMusic() {
		musicPlaying = musicPaused = false;
	}

	public static void pauseBackgroundMusic() {
		musicPaused = musicPlaying;
	}

	public static void resumeBackgroundMusic() {
		musicPaused = false;
	}

	public static void setBackgroundVolume(float volume) {
		backgroundVolume = volume;
	}

	public static void setEffectVolume(float volume) {
		effectVolume = volume;
	}

	public static void preloadEffect(int resId, int format) {
		synchronized (loadedEffects) {
			loadedEffects.add(resId);
		}
	}

	public static void playEffect(int resId) {
		playedEffects.add(resId);
	}

	public static void playEffect(int resId, int format) {
		playEffect(resId);
	}

	public static void removeEffect(int resId) {
		synchronized (loadedEffects) {
			loadedEffects.remove(resId);
		}
	}

	public static void removeAllEffects() {
		synchronized (loadedEffects) {
			loadedEffects.clear();
		}
	}
}
