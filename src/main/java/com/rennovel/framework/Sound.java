/*
 * Contract for a sound effect played once or looped at a given volume, then disposed.
 */
package com.rennovel.framework;

public interface Sound {
	public void play(float volume);
	public void playLoop(float volume);
	public void dispose();
}
