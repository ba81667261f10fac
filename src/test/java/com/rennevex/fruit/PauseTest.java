/*
 * Drives the pause overlay of a classic game through Play, Replay and Quit, each reached by
 * pressing back, which shows the overlay as a child scene of the game's scene.
 */
package com.rennevex.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.rennevex.fruit.scene.FruitScene;

import org.junit.Test;

public class PauseTest extends GameTest {
	@Test
	public void backPausesThenPlayReplayAndQuit() {
		startClassic();
		FruitScene game = game();
		back();
		waitFor(() -> game.getScene().getChildScene() != null, 2000);
		tap(335, 240); // Play
		waitFor(() -> game.getScene().getChildScene() == null, 2000);

		back();
		tap(464, 240); // Replay
		// Replay counts only when activity.game is a new FruitScene object and the state is
		// PLAYSCENE again, so resuming the old game would not pass.
		waitFor(() -> activity.game != game && activity.getState() == PiPoFruitActivity.PLAYSCENE, 5000);
		FruitScene replayed = game();
		assertEquals(FruitScene.CLASSIC_0, replayed.stateScene);
		assertEquals(replayed.getScene(), activity.getEngine().getScene());

		back();
		assertNotNull(replayed.getScene().getChildScene());
		tap(687, 427); // Quit
		waitFor(() -> activity.getState() == PiPoFruitActivity.MENUSCENE, 5000);
		assertEquals(activity.menu.getScene(), activity.getEngine().getScene());
		assertNull(replayed.getScene().getChildScene());
	}
}
