/*
 * Plays or unloads one effect by the id its SoundPool gave it; the pool is shared with every other
 * loaded sound.
 */
package com.rennovel.framework.impl;

import android.media.SoundPool;

import com.rennovel.framework.Sound;

/**
 * One effect loaded into a SoundPool.
 */
public class AndroidSound implements Sound {
	int soundId;
	SoundPool soundPool;

	public AndroidSound(SoundPool soundPool, int soundId) {
		this.soundId = soundId;
		this.soundPool = soundPool;
	}

	@Override
	public void play(float volume) {
		// Same volume on both channels, priority 0, no loop and normal rate 1.
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}

	@Override
	public void playLoop(float volume) {
		// A loop count of -1 repeats the effect until it is stopped.
		soundPool.play(soundId, volume, volume, 0, -1, 1);
	}

	@Override
	public void dispose() {
		soundPool.unload(soundId);
	}
}
