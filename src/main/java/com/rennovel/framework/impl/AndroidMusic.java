/*
 * Wraps one MediaPlayer for one track and uses isPrepared to know whether the next play needs a
 * prepare first. The constructor prepares at once and sets the flag; stop and the end of playback
 * clear it, and play prepares again before starting while it is clear. The flag is read and
 * written under this object's lock in play, stop and onCompletion, and isStopped reports its
 * opposite.
 */
package com.rennovel.framework.impl;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.rennovel.framework.Music;

import java.io.IOException;

/**
 * A track played by a MediaPlayer that is prepared at once. Pausing a track that is not playing
 * does nothing; stopping it needs a new prepare before it can play again.
 */
public class AndroidMusic implements Music, MediaPlayer.OnCompletionListener {
	MediaPlayer mediaPlayer;
	boolean isPrepared = false;

	public AndroidMusic(AssetFileDescriptor assetDescriptor) {
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(assetDescriptor.getFileDescriptor(),
					assetDescriptor.getStartOffset(), assetDescriptor.getLength());
			mediaPlayer.prepare();
			// The completion listener is set only after a successful prepare, so a failed load
			// throws before any callback is set.
			isPrepared = true;
			mediaPlayer.setOnCompletionListener(this);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load music", e);
		}
	}

	@Override
	public void play() {
		// A track that is already playing is left as it is, so calling play repeatedly does not
		// restart it.
		if (mediaPlayer.isPlaying())
			return;
		try {
			synchronized (this) {
				if (!isPrepared)
					mediaPlayer.prepare();
				isPrepared = true;
				mediaPlayer.start();
			}
		} catch (IOException e) {
			throw new RuntimeException("Couldn't play music", e);
		}
	}

	@Override
	public void stop() {
		mediaPlayer.stop();
		synchronized (this) {
			isPrepared = false;
		}
	}

	@Override
	public void pause() {
		if (mediaPlayer.isPlaying())
			mediaPlayer.pause();
	}

	@Override
	public void setLooping(boolean isLooping) {
		mediaPlayer.setLooping(isLooping);
	}

	@Override
	public void setVolume(float volume) {
		mediaPlayer.setVolume(volume, volume);
	}

	@Override
	public boolean isPlaying() {
		return mediaPlayer.isPlaying();
	}

	@Override
	public boolean isStopped() {
		// True after stop or after playback reached its end, until the next play.
		return !isPrepared;
	}

	@Override
	public boolean isLooping() {
		return mediaPlayer.isLooping();
	}

	@Override
	public void dispose() {
		// Stop only while playing, then always release the player; the object cannot play after
		// this.
		if (mediaPlayer.isPlaying())
			mediaPlayer.stop();
		mediaPlayer.release();
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		synchronized (this) {
			// Marks the track as finished, so isStopped reports true and the next play prepares
			// before starting.
			isPrepared = false;
		}
	}
}
