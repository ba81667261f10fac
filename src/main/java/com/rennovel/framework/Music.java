/*
 * Contract for a controllable music track: start, pause and stop, looping, volume, state queries
 * and dispose.
 */
package com.rennovel.framework;

public interface Music {
	public void play();
	public void stop();
	public void pause();
	public void setLooping(boolean isLooping);
	public void dispose();
	public boolean isLooping();
	public boolean isPlaying();
	public boolean isStopped();
	public void setVolume(float volume);
}
