/*
 * Ends a classic game by forcing its FINISH state, then checks both ways from the result screen
 * back to the main menu: back answered with dialog 2's positive button, and the Quit button.
 */
package com.rennevex.fruit;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import com.rennevex.fruit.scene.FruitScene;

import org.junit.Test;

public class ResultTest extends GameTest {
	private void classicGameOver() {
		startClassic();
		FruitScene game = game();
		onUpdateThread(() -> game.setState(FruitScene.FINISH));
		waitFor(() -> activity.getState() == PiPoFruitActivity.RESULT, 5000);
	}

	@Test
	public void backThenOkOnAResultReturnsToTheMainMenu() {
		classicGameOver();
		back();
		answerDialog(2, AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> activity.getState() == PiPoFruitActivity.MENUSCENE, 5000);
		// The engine must show the menu's own scene, not only report the MENUSCENE state.
		assertEquals(activity.menu.getScene(), activity.getEngine().getScene());
	}

	@Test
	public void quitOnTheClassicResultReturnsToTheMainMenu() {
		classicGameOver();
		tap(157, 406); // Quit
		waitFor(() -> activity.getState() == PiPoFruitActivity.MENUSCENE, 5000);
		assertEquals(activity.menu.getScene(), activity.getEngine().getScene());
	}
}
