/*
 * Keeps one lazily made instance and a static SoundPool of up to four streams on the music stream.
 * Each initSounds call makes a new pool.
 */
package com.evdanix.mohamad_amer;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * The app's sound pool. The app plays and names no sound, so loadSounds loads none.
 */
public class SoundManager {

	private static SoundManager _instance;
	private static SoundPool mSoundPool;

	private SoundManager() {
	}

	/**
	 * synchronized so two threads cannot each create an instance.
	 */
	public static synchronized SoundManager getInstance() {
		if (_instance == null) {
			_instance = new SoundManager();
		}
		return _instance;
	}

	public static void initSounds(Context theContext) {
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
	}

	public static void loadSounds() {
	}
}
