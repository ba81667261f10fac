/*
 * Loads audio from the app's assets: music becomes an AndroidMusic over the file's descriptor, and
 * each sound effect is loaded into the one SoundPool this object owns and wrapped with the id the
 * pool returns. A file that cannot be opened turns its IOException into a RuntimeException naming
 * the file.
 */
package com.rennovel.framework.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.rennovel.framework.Audio;
import com.rennovel.framework.Music;
import com.rennovel.framework.Sound;

import java.io.IOException;

/**
 * Audio over the files of the app's assets: effects through one SoundPool, music through MediaPlayer.
 */
public class AndroidAudio implements Audio {
	AssetManager assets;
	SoundPool soundPool;

	public AndroidAudio(Activity activity) {
		// The hardware volume keys then adjust the music stream, the same stream the pool plays
		// effects on.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.assets = activity.getAssets();
		// At most 20 effects sound at once; the last argument is the sample-rate quality, unused
		// here.
		this.soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
	}

	@Override
	public Music newMusic(String filename) {
		try {
			return new AndroidMusic(assets.openFd(filename));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music '" + filename + "'", e);
		}
	}

	@Override
	public Sound newSound(String filename) {
		try {
			AssetFileDescriptor assetDescriptor = assets.openFd(filename);
			// The id returned by load is what AndroidSound later plays and unloads.
			return new AndroidSound(soundPool, soundPool.load(assetDescriptor, 0));
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load sound '" + filename + "'", e);
		}
	}
}
