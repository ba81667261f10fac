/*
 * Checks that the looping menu track plays at start, that the game track replaces it once a
 * classic game begins and follows the activity's pause and resume, and that slicing plays sounds
 * through the music object's SoundPool.
 */
package com.rennevex.fruit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import java.util.List;

import org.junit.Test;

public class SoundTest extends GameTest {
	@Test
	public void musicSwapsWithTheStateAndPausesWithTheApp() {
		assertTrue(activity.nhacmenu.isPlaying());
		assertFalse(activity.nhacnen.isPlaying());
		assertTrue(activity.nhacmenu.isLooping());

		startClassic();
		assertTrue(activity.nhacnen.isPlaying());
		assertFalse(activity.nhacmenu.isPlaying());

		controller.pause();
		assertFalse(activity.nhacnen.isPlaying());
		controller.resume();
		assertTrue(activity.nhacnen.isPlaying());
	}

	@Test
	public void slicingPlaysTheSliceSound() {
		SoundPool pool = field(activity.music, "soundPool");
		// Robolectric's SoundPool shadow records each play call in this list, read here through
		// field().
		List<?> played = field(shadowOf(pool), "playedSounds");
		int before = played.size();
		startClassic(); // two slices in the menus
		// The test asks for at least two more plays, not exactly two, so any other plays along the
		// way do not fail it.
		assertTrue(played.size() >= before + 2);
	}
}
